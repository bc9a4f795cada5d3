/*
 * Decides whether query terms fully match one of a document's caption or alias variants, taken
 * from the comma-separated caption_slop and alias_slop fields. Each variant is lowercased, split
 * on single spaces and passed with the terms to LCSSimilarity.findCommonElements. A variant is a
 * full match when the first result value equals the term count and the variant has exactly that
 * many words. Alias variants containing '|' are first expanded into word combinations, and a
 * missing or blank field yields false.
 */
package com.fentetix.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import search.resort.LCSSimilarity;

public class MatchJudge {
	public static boolean isFullMatch(String[] terms, Map<String, String> doc) {
		return isCaptionFullMatch(terms, doc) || isAliasFullMatch(terms, doc);
	}

	public static boolean isCaptionFullMatch(String[] terms,
			Map<String, String> doc) {
		boolean isFullMatch = false;
		String captionSlop = doc.get("caption_slop");
		if (captionSlop == null || captionSlop.trim().length() <= 0) {
			return isFullMatch;
		}
		captionSlop = captionSlop.toLowerCase();
		String[] capArray = captionSlop.split(",");
		// The first variant is tested before the loop, using the same rule the loop applies from
		// index 1 onward.
		String[] bestTerms = capArray[0].split(" ");
		int bestResults[] = LCSSimilarity.findCommonElements(terms, bestTerms);
		if ((bestResults[0] == terms.length)
				&& (bestTerms.length == terms.length)) {
			return true;
		}
		for (int i = 1; i < capArray.length; i++) {
			bestTerms = capArray[i].split(" ");
			int results[] = LCSSimilarity.findCommonElements(terms, bestTerms);
			if ((results[0] == terms.length)
					&& (bestTerms.length == terms.length)) {
				return true;
			}
		}
		return isFullMatch;
	}

	public static boolean isAliasFullMatch(String[] terms,
			Map<String, String> doc) {
		boolean isFullMatch = false;
		String aliasSlop = doc.get("alias_slop");
		if (aliasSlop == null || aliasSlop.trim().length() <= 0) {
			return isFullMatch;
		}
		aliasSlop = aliasSlop.toLowerCase();
		String[] aliArray = aliasSlop.split(",");
		for (int i = 0; i < aliArray.length; i++) {
			String alias = aliArray[i];
			String[] aliasTerms = aliArray[i].split(" ");
			if (alias.contains("|")) {
				// Expansion: '#' separates word slots and '|' separates the choices within a slot,
				// so "a|b#c|d|e" gives 2*3 = 6 candidate phrases.
				ArrayList<List<String>> termsVector = new ArrayList<List<String>>();
				int totalNum = 1;
				ArrayList<Long> lengthList = new ArrayList<Long>();
				for (String topWords : alias.split("#")) {
					String tempTerms[] = topWords.split("\\|");
					termsVector.add(Arrays.asList(tempTerms));
					totalNum *= tempTerms.length;
					lengthList.add(0L + tempTerms.length);
				}
				// At most 200 combinations are tried.
				totalNum = Math.min(200, totalNum);
				for (int j = 0; j < totalNum; j++) {
					// j is decoded as a mixed-radix number with the first slot varying fastest. In
					// the example above, j=3 picks choice 3%2=1 ("b"), then 1%3=1 ("d"), giving "b
					// d".
					int idx = j;
					String thisAlias = "";
					for (int k = 0; k < lengthList.size(); k++) {
						List<String> tempTerms = termsVector.get(k);
						String term = tempTerms.get(idx % tempTerms.size());
						// Empty choices and the literal "null" add no word, which lets a slot be
						// optional.
						if (term.length() > 0 && !term.equals("null")) {
							if (thisAlias.isEmpty()) {
								thisAlias = term;
							} else {
								thisAlias = thisAlias + " " + term;
							}
						}
						idx /= tempTerms.size();
					}
					String thisTerms[] = thisAlias.split(" ");
					int tempResults[] = LCSSimilarity.findCommonElements(terms,
							thisTerms);
					if (terms.length == tempResults[0]
							&& terms.length == thisTerms.length) {
						return true;
					}
				}
			} else {
				int[] results = LCSSimilarity.findCommonElements(terms, aliasTerms);
				if ((terms.length == results[0])
						&& (terms.length == aliasTerms.length)) {
					return true;
				}
			}
		}
		return isFullMatch;
	}

}
