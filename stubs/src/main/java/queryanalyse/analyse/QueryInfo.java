/*
 * Stand-in for the outside query analyser's result, which the client builds from the query text
 * (new QueryInfo(query)) with the division tree and the word list of the other stand-ins. Types:
 *   807  a place, then 地铁站 or 地铁 (附近, 的 between are dropped); the search key is a MainSubKey
 *        of the place's own QueryInfo and 地铁站;
 *   1 province, 2 city, 3 city without 市, 4 county without 区/县/新区, 5 county, 6 town or street
 *        office, 8 road (ends in 路, 街, 大道, 巷, 胡同);
 *   16   a city, then a county or road (北京海淀区): infos are the two parts;
 *   0    anything else.
 * A query that starts with a city (北京肯德基) resolves to its city, the rest and the province.
 */
package queryanalyse.analyse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import go2maplucene.sentenceSpliter;
import jglas.Admin;
import jglas.CAdcode;
import queryanalyse.key.MainSubKey;
import queryanalyse.segment.TrieSegmenter;

public class QueryInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final Pattern SUBWAY = Pattern.compile("(.+?)(附近的?|的)?地铁站?");
	private final String query;
	private int type;
	private Object key;
	private String city;
	private final HashMap<String, String> resolved = new HashMap<String, String>();
	private final List<String> infos = new ArrayList<String>();

	public QueryInfo(String query) {
		this.query = query;
		key = query;
		infos.add(query);
		Matcher m = SUBWAY.matcher(query);
		if (m.matches()) {
			type = 807;
			key = new MainSubKey(new QueryInfo(m.group(1)), "地铁站");
			return;
		}
		type = place(query);
		for (int i = query.length() - 1; type == 0 && i > 1; i--) {
			String c = query.substring(0, i), after = query.substring(i);
			int t = place(c);
			if (t == 2 || t == 3) {
				Admin a = Admin.getInstance();
				city = c;
				infos.set(0, c);
				infos.add(after);
				resolved.put("city", c);
				resolved.put("afterCity", after);
				resolved.put("province", a.fname(a.parent(new CAdcode(a.codes(c).get(0)))));
				t = place(after);
				type = t == 4 || t == 5 || t == 6 || t == 8 ? 16 : 0;
				break;
			}
		}
	}

	/** The place kind of a text (see above), 0 for none. */
	private static int place(String s) {
		Admin a = Admin.getInstance();
		for (String c : a.codes(s)) {
			switch (new CAdcode(c).getCodeLevel(c)) {
			case CL_PROVINCE:
				return 1;
			case CL_CITY:
				return s.endsWith("市") ? 2 : 3;
			case CL_COUNTY:
				return 5;
			default:
				return 6;
			}
		}
		if (!a.codes(s + "区").isEmpty() || !a.codes(s + "县").isEmpty() || !a.codes(s + "新区").isEmpty())
			return 4;
		return s.length() > 1 && s.matches(".*(路|街|大道|巷|胡同)") ? 8 : 0;
	}

	public int getQueryType() {
		return type;
	}

	public Object getSearchKey() {
		return key;
	}

	public String getQuery() {
		return query;
	}

	/** The city the query starts with, null if none. */
	public String getCity() {
		return city;
	}

	public List<String> getInfos() {
		return infos;
	}

	/** "city", "afterCity" and "province" of a query that starts with a city; else empty. */
	public HashMap<String, String> resolveQueryinfo() {
		return resolved;
	}

	/** The word-list information of a word, null when the list does not hold it. */
	public TrieSegmenter.TokenInfo getStringToken(String word) {
		String kind = sentenceSpliter.kind(word);
		if (kind == null)
			return null;
		TrieSegmenter.TokenInfo t = new TrieSegmenter.TokenInfo();
		t.type = "cat".equals(kind) ? 131072 : 0;
		return t;
	}
}
