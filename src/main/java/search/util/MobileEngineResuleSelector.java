/*
 * Decides how many leading results of a ranked search list to keep for a query term, returning
 * that count or -1. chooseResultForSearch tests the first result with nameFullMatched. If it
 * matches, the unbroken run of exact matches from the top is kept. Otherwise cac cuts the list at
 * the first steep score drop, and filterTermResult then cuts where cacTermScore, built on
 * cacTermValue, shows weaker coverage of the segmented query.
 */
package search.util;

import berkeleydb.util.LocalStruct;

import com.fentetix.lsp.local.engine.mapservice.InnerResult;
import com.fentetix.lsp.local.engine.mapservice.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class MobileEngineResuleSelector {
	/**
	 * True when the keywords set exactMatch to 1, when the caption minus its bracketed part equals
	 * the term, or when a comma-separated alias equals it exactly, with no trimming or case
	 * folding.
	 */
	public static boolean nameFullMatched(String term, LocalStruct ls) {
		// 名称（去掉括号部分）或别名完整匹配时返回true
		String exactMatch = getKeywordValue(ls, "exactMatch");
		if ("1".equals(exactMatch)) {
			return true;
		}
		String caption = ls.caption;
		// Full-width brackets become ASCII, then only the text before the first '(' and after the
		// first ')' is kept, so "东门(北口)站" becomes "东门站".
		caption = caption.replaceAll("（", "(").replaceAll("）", ")");
		String capH = "";
		String capT = "";
		if (caption.indexOf('(') >= 0)
			capH = caption.substring(0, caption.indexOf('('));
		if (caption.indexOf(')') >= 0)
			capT = caption.substring(caption.indexOf(')') + 1,
					caption.length());
		if (caption.indexOf('(') >= 0 || caption.indexOf(')') >= 0)
			caption = capH + capT;
		if (term.equals(caption)) {
			return true;
		}
		String alias = ls.alias;
		if (alias == null || "".equals(alias)) {
			return false;
		} else {
			String[] arrAlias = alias.split(",");
			if (arrAlias == null || arrAlias.length <= 0) {
				return false;
			} else {
				for (int i = 0; i < arrAlias.length; i++) {
					if (term.equals(arrAlias[i])) {
						return true;
					}
				}
				return false;
			}
		}
	}

	/**
	 * Splits keywords on '&' and returns what follows the first '=' of the first entry starting
	 * with key. Because this is a prefix test, key "exact" would also hit "exactMatch=1", and an
	 * entry without '=' comes back whole. Returns null for a null ls, empty keywords, no match or
	 * any exception.
	 */
	public static String getKeywordValue(LocalStruct ls, String key) {
		// 从keywords中取某个配置项的值
		try {
			if (ls == null)
				return null;
			if (ls.keywords == null || "".equals(ls.keywords))
				return null;
			String[] arr = ls.keywords.split("&");
			if (arr == null || arr.length <= 0)
				return null;
			for (int i = 0; i < arr.length; i++) {
				if (arr[i].startsWith(key)) {
					return arr[i].substring(arr[i].indexOf('=') + 1,
							arr[i].length());
				}
			}
			return null;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	
	public static final class ResultChooserResult {
		private boolean chosen = false;
		private SearchResult chosenResult;
		private int countBeforeChosen;

		public ResultChooserResult() {

		}

		public boolean isChosen() {
			return chosen;
		}

		public void setChosen(boolean chosen) {
			this.chosen = chosen;
		}

		public SearchResult getChosenResult() {
			return chosenResult;
		}

		public void setChosenResult(SearchResult chosenResult) {
			this.chosenResult = chosenResult;
		}

		public int getCountBeforeChosen() {
			return countBeforeChosen;
		}

		public void setCountBeforeChosen(int countBeforeChosen) {
			this.countBeforeChosen = countBeforeChosen;
		}
	}

	/**
	 * Returns how many top results to keep. Example on the exact-match path: if results 0 and 1
	 * match but result 2 does not, the loop stops at 2 and returns 2, even if later results match
	 * again.
	 */
	public static int chooseResultForSearch(List<InnerResult> uidList, String term, String segment) {
		if (uidList == null || uidList.size() == 0) {
			return -1;
		}
		ArrayList choiclyResultList = new ArrayList();

		InnerResult firstResult = uidList.get(0);
		LocalStruct firstStruct = firstResult.getLocalStruct();

		boolean firstRecordFullMatched = nameFullMatched(term, firstStruct);

		if (firstRecordFullMatched) {
			choiclyResultList.add(firstResult);
			if (uidList.size() > 1) {
				for (int i = 1; i < uidList.size(); i++) {
					InnerResult currentResult = uidList.get(i);
					LocalStruct currentPoi = currentResult.getLocalStruct();
					if (nameFullMatched(term, currentPoi)) {
						choiclyResultList.add(currentResult);
					} else {
						break;
					}
				}
			}
		} else {
			int choiceCount = cac(uidList);
			if (choiceCount == 0) {
				// 不给结果
				return -1;
			}
			for (int i = 0; i < choiceCount; i++) {
				choiclyResultList.add(uidList.get(i));
			}
			// At least the first entry survives here, because the coverage cut needs a previous
			// score before it can fire.
			choiclyResultList = filterTermResult(choiclyResultList, segment);
		}
		// Keeping every result, or none, counts as no selection.
		if (choiclyResultList.size() == 0
				|| choiclyResultList.size() >= uidList.size())
			return -1;
		return choiclyResultList.size();
	}

	/**
	 * Counts leading results whose text-match score falls by at most 20 percent from the one
	 * before. Example: scores 10, 9, 6 give drops of 0.1 and 0.33, so the count is 2. After a
	 * score of 0 the ratio is NaN or negative infinity, which never exceeds 0.2. An exception
	 * returns the count reached so far.
	 */
	public static int cac(List<InnerResult> uidList) {
		int resultCount = 0;
		double dropMaskContrast = 0.2;
		double lastScore = 0;
		try {
			InnerResult[] ir = uidList.toArray(new InnerResult[0]);
			for (int i = 0; i < ir.length; i++) {
				double score = ir[i].getTextMatchVal();
				if (i == 0) {
				} else {
					double contrast = (lastScore - score) / lastScore;
					// 分数相对上一条下降超过阈值时截断
					if (contrast > dropMaskContrast) {
						break;
					}
				}
				lastScore = score;
				resultCount++;
			}
		} catch (Exception e) {
		}
		return resultCount;
	}

	/**
	 * Keeps results in order until the coverage score falls below the previous one. Scores 2, 2, 1
	 * keep two, while 0 then 2 keep both because rises pass. Returns null on empty input and the
	 * input unchanged on an exception.
	 */
	public static ArrayList filterTermResult(ArrayList uidList, String segment) {
		try {
			if (uidList == null || uidList.size() == 0)
				return null;
			int curRes = -1;
			int lastRes = -1;
			ArrayList newList = new ArrayList();
			for (int i = 0; i < uidList.size(); i++) {
				InnerResult ir = (InnerResult) uidList.get(i);
				LocalStruct ls = ir.getLocalStruct();
				curRes = cacTermScore(ls, segment);
				// 覆盖程度比上一条低时截断
				if ((lastRes == 2 && (curRes == 1 || curRes == 0))
						|| (lastRes == 1 && curRes == 0)) {
					break;
				}
				newList.add(ir);
				lastRes = curRes;
			}
			if (newList.size() > 0)
				return newList;
			return null;
		} catch (Exception ex) {
			return uidList;
		}
	}

	/**
	 * Caption and aliases are joined and split on commas, each name is scored alone, and the best
	 * score, 0 to 2, wins.
	 */
	public static int cacTermScore(LocalStruct ls, String segment) {
		// 名称及各别名中取最高的覆盖分
		int result = 0;
		try {
			String name = ls.caption;
			if (ls.alias != null && !"".equals(ls.alias)) {
				name = name + "," + ls.alias;
			}
			String[] names = name.split(",");
			for (int i = 0; i < names.length; i++) {
				int r = cacTermValue(names[i], segment);
				if (r > result) {
					result = r;
				}
			}
		} catch (Exception ex) {
		}
		return result;
	}

	/**
	 * Both sides are upper-cased and passed through ChineseST.toChineseNumber. A name gets 1 if
	 * every whitespace-separated term is a substring of it, plus 1 if every one of its characters,
	 * ASCII brackets dropped, occurs in the joined terms. Example: name "ABC" with segment "A BC"
	 * scores 2, and "ABCD" scores 1.
	 */
	public static int cacTermValue(String name, String segment) {
		// 名称包含所有分词得1分，分词覆盖名称所有字得1分
		int coverName = 0;
		int coverTerm = 0;
		try {
			if (segment != null && !"".equals(segment) && !"".equals(name)) {
				coverName = 1;
				coverTerm = 1;
				String[] terms = segment.split("\\s+");
				String caption = ChineseST.toChineseNumber(name.toUpperCase());
				for (int i = 0; i < terms.length; i++) {
					if (caption.indexOf(ChineseST.toChineseNumber(terms[i].toUpperCase())) < 0) {
						coverName = 0;
						break;
					}
				}
				String strTerm = "";
				for (int i = 0; i < terms.length; i++) {
					strTerm = strTerm + terms[i];
				}
				strTerm = ChineseST.toChineseNumber(strTerm.toUpperCase());
				String[] captionChar = caption.replaceAll("\\(", "")
						.replaceAll("\\)", "").split("");
				for (int i = 0; i < captionChar.length; i++) {
					if (strTerm.indexOf(ChineseST.toChineseNumber(captionChar[i].toUpperCase())) < 0) {
						coverTerm = 0;
						break;
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return coverTerm + coverName;
	}
}
