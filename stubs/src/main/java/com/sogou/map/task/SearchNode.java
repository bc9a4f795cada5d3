/*
 * Stand-in for the search nodes that the outside RPC package com.<vendor>.map.task reaches: each
 * node group is an in-process Lucene 2.4 index (RAMDirectory) of the POIs of the cities it holds,
 * built from the POI file when Initializer.exec() runs. Tasks run on daemon threads.
 *
 * POI file (UTF-8, lines starting with # skipped), one POI a line, TAB-separated:
 *   0 dataid  1 UID  2 caption  3 aliases (",")  4 category  5 subcategory  6 province  7 city
 *   8 county  9 xiangZhen  10 address  11 phone  12 geom (berkeleydb.index.Functions text, Mercator
 *   metres)  13 layerID  14 labels (",")  15 keyword  16 parent dataid (of a child POI)
 *   17 more stored fields "name=value;..." (poidesc and navcoding also searched, sinfo is stored
 *   as sinfo_store and searched as sinfo).
 * The doc index of a POI (its rank among the POIs) is the docid of its hits, as in the binary
 * inverted index in data/. Text is indexed as the words of sentenceSpliter.getString (after
 * Number.transDigital), the way the query builders segment keys: one term a word at consecutive
 * positions, the values of one field 100 positions apart. province, city, county and xiangZhen
 * also hold the whole and the short name, UID, dataid, layerID and datasource one term, "slave"
 * the characters of the door name after "-" and "single" those of the name and aliases.
 */
package com.sogou.map.task;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.WhitespaceAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause.Occur;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.DocIdSet;
import org.apache.lucene.search.Filter;
import org.apache.lucene.search.HitCollector;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.store.RAMDirectory;
import org.apache.lucene.util.DocIdBitSet;

import com.fentetix.lsp.local.engine.mapservice.Category;
import com.sogou.map.common.ServiceAddress;
import com.sogou.map.rpc.Gather;
import com.sogou.map.rpc.address.ServerAddressFactory;
import com.sogou.map.thrift.search.rpc.CityCntsRequest;
import com.sogou.map.thrift.search.rpc.CityCntsResponse;
import com.sogou.map.thrift.search.rpc.LuceneResultItem;
import com.sogou.map.thrift.search.rpc.SearchRequest;
import com.sogou.map.thrift.search.rpc.SearchResponse;

import common.lib.Log;
import common.lib.Number;
import go2maplucene.sentenceSpliter;

public class SearchNode {
	private static final String[] KEY_FIELDS = {"caption_index", "alias", "keyword", "subcategory", "label"};
	private static final String[] AREA_FIELDS = {"province", "city", "county", "xiangZhen"};
	private static final ExecutorService exec = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "search-node");
		t.setDaemon(true);
		return t;
	});
	private static Map<String, SearchNode> nodes = new HashMap<String, SearchNode>();

	private static class Poi {
		Map<String, String> doc = new HashMap<String, String>();
		String[] area;
		String layer;
		double[] box = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
		int city;
	}

	/** City names by city index; all POIs by doc index. */
	private List<String> cities;
	private List<Poi> pois;
	/** Doc index of each Lucene document of this node. */
	private final List<Integer> ids = new ArrayList<Integer>();
	private IndexSearcher searcher;

	/**
	 * Builds one node a group (group -> cities it holds, null for all), replacing the old ones.
	 * cityFile is the program's city list "city<TAB>first<TAB>last" (GBK); its line order gives the
	 * city indexes. ssqFile ("id<TAB>province,city,county") and csFile ("id<TAB>category<TAB>
	 * subcategory") are the program's tables of csssq_code_store (category id * 10000 + region id),
	 * stored for the POIs they name; either may be null.
	 */
	public static synchronized void build(Map<String, Set<String>> groups, File poiFile, File cityFile, File ssqFile,
			File csFile) throws IOException {
		List<String> cs = new ArrayList<String>();
		for (String l : Files.readAllLines(cityFile.toPath(), Charset.forName("GBK")))
			if (l.trim().length() > 0)
				cs.add(l.split("\t")[0]);
		Map<String, Integer> ssq = table(ssqFile), cats = table(csFile);
		List<Poi> ps = new ArrayList<Poi>();
		List<Map<String, List<Token>>> terms = new ArrayList<Map<String, List<Token>>>();
		for (String l : Files.readAllLines(poiFile.toPath(), StandardCharsets.UTF_8)) {
			if (l.trim().length() > 0 && !l.startsWith("#")) {
				Poi p = new Poi();
				terms.add(read(l, p));
				p.city = indexOf(cs, p.area[1]);
				Integer r = ssq.get(p.area[0] + "," + p.area[1] + "," + p.area[2]);
				Integer c = cats.get(p.doc.get("category") + "\t" + p.doc.get("subcategory"));
				if (r != null || c != null)
					p.doc.put("csssq_code_store", "" + ((c == null ? 0 : c) * 10000 + (r == null ? 0 : r)));
				ps.add(p);
			}
		}
		Map<String, SearchNode> ns = new LinkedHashMap<String, SearchNode>();
		for (Map.Entry<String, Set<String>> g : groups.entrySet()) {
			SearchNode n = new SearchNode();
			n.cities = cs;
			n.pois = ps;
			RAMDirectory dir = new RAMDirectory();
			IndexWriter w = new IndexWriter(dir, new WhitespaceAnalyzer(), true, IndexWriter.MaxFieldLength.UNLIMITED);
			for (int i = 0; i < ps.size(); i++) {
				if (g.getValue() == null || indexOf(new ArrayList<String>(g.getValue()), ps.get(i).area[1]) >= 0) {
					Document d = new Document();
					for (Map.Entry<String, List<Token>> f : terms.get(i).entrySet())
						d.add(new Field(f.getKey(), new Tokens(f.getValue())));
					w.addDocument(d);
					n.ids.add(i);
				}
			}
			w.close();
			n.searcher = new IndexSearcher(dir);
			ns.put(g.getKey(), n);
		}
		nodes = ns;
		Log.logger.info("search nodes: " + ns.keySet() + ", " + ps.size() + " POIs");
	}

	/** Entry -> id of an "id<TAB>entry" table (UTF-8, # lines skipped); empty without the file. */
	private static Map<String, Integer> table(File f) throws IOException {
		Map<String, Integer> t = new HashMap<String, Integer>();
		if (f != null)
			for (String l : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8))
				if (!l.startsWith("#") && l.indexOf('\t') > 0)
					t.put(l.substring(l.indexOf('\t') + 1), Integer.valueOf(l.substring(0, l.indexOf('\t')).trim()));
		return t;
	}

	/** Runs a job on the group's node; the gather gets null when no active node of the group answers. */
	static <T> void submit(final String group, final Gather<T> gather, final Function<SearchNode, T> job) {
		exec.execute(() -> {
			T r = null;
			try {
				SearchNode n = nodes.get(group);
				boolean up = false;
				for (ServiceAddress a : ServerAddressFactory.getAddresses(group))
					up |= a.isActive();
				if (n != null && up)
					r = job.apply(n);
			} catch (Exception e) {
				Log.logger.error("search node " + group + ": " + Log.getErrorInfoFromException(e));
			} finally {
				gather.complete(r);
			}
		});
	}

	/** The hits of the request's query in its city, area and layers, best first, at most fetchnum. */
	SearchResponse search(SearchRequest req) {
		try {
			Query q = (Query) new ObjectInputStream(new ByteArrayInputStream(req.bqbytes)).readObject();
			Map<String, String> ex = req.extras;
			if (ex != null && "true".equals(ex.get("useSingleWordIndex"))) {
				// The single-character index: every character of the words must be in the name or
				// an alias; the word query only adds to the score.
				BooleanQuery chars = new BooleanQuery();
				String w = ex.get("queryWords") == null ? "" : ex.get("queryWords").toLowerCase();
				for (int i = 0; i < w.length(); i++)
					if (!Character.isWhitespace(w.charAt(i)))
						chars.add(new TermQuery(new Term("single", "" + w.charAt(i))), Occur.MUST);
				BooleanQuery both = new BooleanQuery();
				both.add(chars, Occur.MUST);
				both.add(q, Occur.SHOULD);
				q = both;
			}
			BitSet ok = new BitSet();
			for (int i = 0; i < ids.size(); i++) {
				Poi p = pois.get(ids.get(i));
				if (inCity(p, req.city) && inArea(p, req.areas) && inLayers(p, req.layers))
					ok.set(i);
			}
			List<LuceneResultItem> items = new ArrayList<LuceneResultItem>();
			for (ScoreDoc sd : searcher.search(q, filter(ok), Math.max(1, req.fetchnum)).scoreDocs) {
				int id = ids.get(sd.doc);
				items.add(new LuceneResultItem(id, sd.score, new HashMap<String, String>(pois.get(id).doc)));
			}
			SearchResponse r = new SearchResponse();
			r.luceneResultItems = new ArrayList<List<LuceneResultItem>>();
			r.luceneResultItems.add(items);
			return r;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The POIs of the layers that the key (each word in a name, alias, keyword, subcategory or
	 * label) or else the categories find, counted by city index.
	 */
	CityCntsResponse count(CityCntsRequest req) {
		try {
			BooleanQuery q = new BooleanQuery();
			if (req.poiKey != null && req.poiKey.trim().length() > 0) {
				for (String w : seg(req.poiKey)) {
					BooleanQuery any = new BooleanQuery();
					for (String f : KEY_FIELDS)
						any.add(new TermQuery(new Term(f, w)), Occur.SHOULD);
					q.add(any, Occur.MUST);
				}
			} else if (req.categories != null) {
				Category[] cs = (Category[]) new ObjectInputStream(new ByteArrayInputStream(req.categories)).readObject();
				for (int i = 0; cs != null && i < cs.length; i++)
					if (cs[i] != null)
						q.add(category(cs[i]), Occur.SHOULD);
			}
			BitSet ok = new BitSet();
			for (int i = 0; i < ids.size(); i++)
				if (inLayers(pois.get(ids.get(i)), req.layers))
					ok.set(i);
			final int[] n = new int[cities.size()];
			searcher.search(q, filter(ok), new HitCollector() {
				public void collect(int doc, float score) {
					int c = pois.get(ids.get(doc)).city;
					if (c >= 0 && c < n.length)
						n[c]++;
				}
			});
			CityCntsResponse r = new CityCntsResponse();
			r.citycnts = new ArrayList<Integer>();
			for (int c : n)
				r.citycnts.add(c);
			return r;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** As the category query of the search: big category words, one subcategory's words, the keyword's words in name or alias. */
	private static BooleanQuery category(Category c) {
		BooleanQuery q = new BooleanQuery();
		if (c.getBigCateFlag() && c.getCategory() != null)
			q.add(all("category", c.getCategory()), Occur.MUST);
		if (c.getSubCategory() != null) {
			BooleanQuery any = new BooleanQuery();
			for (String s : c.getSubCategory())
				if (s != null)
					any.add(all("subcategory", s), Occur.SHOULD);
			if (any.clauses().size() > 0)
				q.add(any, Occur.MUST);
		}
		if (c.getKeyWord() != null) {
			BooleanQuery any = new BooleanQuery();
			any.add(all("caption_index", c.getKeyWord()), Occur.SHOULD);
			any.add(all("alias", c.getKeyWord()), Occur.SHOULD);
			q.add(any, Occur.MUST);
		}
		return q;
	}

	private static BooleanQuery all(String field, String text) {
		BooleanQuery q = new BooleanQuery();
		for (String w : seg(text))
			q.add(new TermQuery(new Term(field, w)), Occur.MUST);
		return q;
	}

	private static Filter filter(final BitSet ok) {
		return new Filter() {
			public DocIdSet getDocIdSet(IndexReader reader) {
				return new DocIdBitSet(ok);
			}
		};
	}

	private static boolean inCity(Poi p, String city) {
		if (city == null || city.length() == 0 || "全国".equals(city))
			return true;
		for (String a : p.area)
			if (sameName(a, city))
				return true;
		return false;
	}

	private static boolean inArea(Poi p, List<Double> a) {
		if (a == null || a.size() < 4)
			return true;
		return p.box[0] <= Math.max(a.get(0), a.get(2)) && p.box[2] >= Math.min(a.get(0), a.get(2))
				&& p.box[1] <= Math.max(a.get(1), a.get(3)) && p.box[3] >= Math.min(a.get(1), a.get(3));
	}

	private static boolean inLayers(Poi p, List<?> layers) {
		if (layers == null || layers.isEmpty())
			return true;
		for (Object l : layers)
			if (String.valueOf(l).equals(p.layer))
				return true;
		return false;
	}

	/** "北京" names "北京市", "浙江" "浙江省", "浦东" "浦东新区": the short names indexed in read. */
	private static boolean sameName(String name, String asked) {
		return name.equals(asked) || asked.length() >= 2 && name.startsWith(asked)
				&& name.substring(asked.length()).matches("新区|省|市|区|县");
	}

	private static int indexOf(List<String> names, String name) {
		for (int i = 0; i < names.size(); i++)
			if (sameName(names.get(i), name) || sameName(name, names.get(i)))
				return i;
		return -1;
	}

	/** Fills p from a POI line; returns the terms of each indexed field. */
	private static Map<String, List<Token>> read(String line, Poi p) {
		String[] c = new String[18];
		String[] v = line.split("\t", -1);
		for (int i = 0; i < c.length; i++)
			c[i] = i < v.length ? v[i].trim() : "";
		Map<String, List<Token>> t = new LinkedHashMap<String, List<Token>>();
		Map<String, String> d = p.doc;
		String caption = c[2];
		String mask = caption.replaceAll("[(（].*", "");
		String[] aliases = c[3].length() == 0 ? new String[0] : c[3].split(",");
		String[] labels = c[14].length() == 0 ? new String[0] : c[14].split(",");
		p.area = new String[] {c[6], c[7], c[8], c[9]};
		p.layer = c[13];
		String[] names = {"dataid", "UID", "caption_store", "caption_index", "caption_slop", "caption_slop_mask",
				"alias_store", "alias_slop", "category", "subcategory", "province", "province_store", "city",
				"city_store", "county", "county_store", "xiangZhen", "address_store", "address_slop", "phone",
				"geom", "layerID", "label", "label_slop", "keyword"};
		String[] values = {c[0], c[1], caption, caption, slop(caption), slop(mask), c[3], slop(aliases), c[4],
				c[5], c[6], c[6], c[7], c[7], c[8], c[8], c[9], c[10], slop(c[10]), c[11], c[12], c[13], c[14],
				slop(labels), c[15]};
		for (int i = 0; i < names.length; i++)
			if (values[i].length() > 0)
				d.put(names[i], values[i]);
		if (c[16].length() > 0)
			d.put("parentInfo_store", "parentDataId=" + c[16].replaceFirst("^1_", ""));
		text(t, "caption_index", caption);
		text(t, "caption_mask", mask);
		for (int i = 0; i < aliases.length; i++) {
			text(t, "alias", aliases[i]);
			if (i < 5)
				text(t, "aliasidx" + i, aliases[i]);
		}
		text(t, "category", c[4]);
		text(t, "subcategory", c[5]);
		for (int i = 0; i < AREA_FIELDS.length; i++) {
			text(t, AREA_FIELDS[i], p.area[i]);
			term(t, AREA_FIELDS[i], p.area[i]);
			term(t, AREA_FIELDS[i], p.area[i].replaceFirst("(?<=..)(新区|省|市|区|县)$", ""));
		}
		text(t, "address", c[10]);
		text(t, "phone", c[11]);
		term(t, "phone", c[11]);
		for (String l : labels)
			text(t, "label", l);
		text(t, "keyword", c[15]);
		term(t, "dataid", c[0]);
		term(t, "UID", c[1]);
		term(t, "layerID", c[13]);
		chars(t, "single", caption + c[3]);
		if (caption.indexOf('-') >= 0)
			chars(t, "slave", caption.substring(caption.lastIndexOf('-') + 1));
		for (String kv : c[17].split(";")) {
			int e = kv.indexOf('=');
			if (e <= 0)
				continue;
			String k = kv.substring(0, e).trim(), x = kv.substring(e + 1).trim();
			d.put("sinfo".equals(k) ? "sinfo_store" : k, x);
			if ("poidesc".equals(k) || "navcoding".equals(k) || "sinfo".equals(k))
				text(t, k, x);
			else if ("datasource".equals(k))
				term(t, k, x);
		}
		double[] xy = numbers(c[12].replaceFirst("^\\d+:", ""));
		for (int i = 0; i + 1 < xy.length; i += 2) {
			p.box[0] = Math.min(p.box[0], xy[i]);
			p.box[1] = Math.min(p.box[1], xy[i + 1]);
			p.box[2] = Math.max(p.box[2], xy[i]);
			p.box[3] = Math.max(p.box[3], xy[i + 1]);
		}
		return t;
	}

	private static double[] numbers(String s) {
		String[] n = s.split("[,;]");
		double[] r = new double[s.trim().length() == 0 ? 0 : n.length];
		for (int i = 0; i < r.length; i++)
			r[i] = Double.parseDouble(n[i].trim());
		return r;
	}

	/** The words of the text as the query builders segment it. */
	static List<String> seg(String s) {
		List<String> out = new ArrayList<String>();
		if (s != null)
			for (String w : sentenceSpliter.getString(Number.transDigital(s)).split("  "))
				if (w.trim().length() > 0)
					out.add(w.trim());
		return out;
	}

	/** Words space-separated, values comma-separated: the *_slop form the rankers read. */
	private static String slop(String... values) {
		StringBuilder sb = new StringBuilder();
		for (String v : values) {
			if (sb.length() > 0)
				sb.append(',');
			sb.append(String.join(" ", seg(v)));
		}
		return sb.toString();
	}

	private static void text(Map<String, List<Token>> t, String field, String text) {
		int gap = t.containsKey(field) ? 100 : 1;
		for (String w : seg(text)) {
			add(t, field, w, gap);
			gap = 1;
		}
	}

	private static void term(Map<String, List<Token>> t, String field, String term) {
		if (term.length() > 0)
			add(t, field, term, 1);
	}

	private static void chars(Map<String, List<Token>> t, String field, String text) {
		text = text.toLowerCase();
		for (int i = 0; i < text.length(); i++)
			if (Character.isLetterOrDigit(text.charAt(i)))
				add(t, field, "" + text.charAt(i), 1);
	}

	private static void add(Map<String, List<Token>> t, String field, String term, int inc) {
		Token k = new Token(term, 0, term.length());
		k.setPositionIncrement(inc);
		t.computeIfAbsent(field, f -> new ArrayList<Token>()).add(k);
	}

	/** The prepared terms of one field. */
	private static class Tokens extends TokenStream {
		private final List<Token> list;
		private int i;

		Tokens(List<Token> list) {
			this.list = list;
		}

		public Token next() {
			return i < list.size() ? (Token) list.get(i++).clone() : null;
		}
	}
}
