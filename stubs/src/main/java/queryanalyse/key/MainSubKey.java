/*
 * Stand-in for the outside query analyser's key of a "place + sub-name" query (中关村地铁站): the
 * place's own analysis and the sub-name.
 */
package queryanalyse.key;

import java.io.Serializable;

import queryanalyse.analyse.QueryInfo;

public class MainSubKey implements Serializable {
	private static final long serialVersionUID = 1L;
	private final QueryInfo mainQi;
	private final String subName;

	public MainSubKey(QueryInfo mainQi, String subName) {
		this.mainQi = mainQi;
		this.subName = subName;
	}

	public QueryInfo getMainQi() {
		return mainQi;
	}

	public String getSubName() {
		return subName;
	}
}
