/*
 * Judges how many leading search results are worth keeping by walking their text-match scores in
 * rank order and stopping at the first sharp fall.
 */
package com.fentetix.biz;

import com.fentetix.lsp.local.engine.mapservice.InnerResult;
import com.fentetix.lsp.local.engine.mapservice.InnerResultSet;
import com.fentetix.lsp.local.engine.mapservice.SearchResult;

public class VRRule {
	public VRRule() {
	}

	/**
	 * Returns 0 to 5. It stops before a score under 0.3, before a fall of over 20% from a first
	 * score above 0.9, or when the relative fall grows by over 20% past the second result's fall;
	 * any exception returns the count reached.
	 */
	public static int cac(SearchResult spSearchResult) {
		int validCount = 0;
		int maxValidCount = 5;
		double highScoreFlag = 0.9;
		double MinFlag = 0.3;
		double firstScore = 0.0;

		// 下面3变量是要找一个下降速度比较平滑的来说
		double deviationConst = 0.2;
		double deviation = 0.0;
		double newDeviation = 0.0;
		try {
			InnerResultSet QueryResultSet = spSearchResult.getInnerResultSet();
			InnerResult[] spResult = QueryResultSet.toArray();
			for (int i = 0; i < spResult.length; i++) {

				double score = spResult[i].getTextMatchVal();
				if (score < MinFlag) {
					return validCount;
				}
				if (i == 0) { // 第一个自身
					firstScore = score;
					deviation = 0.0;
				} else {
					deviation = (firstScore - score) / firstScore;
					//如果结果在0.9以上分，，那么和第一个的差别不能大于0.2，否则认为现在正在下降。
					if (firstScore > highScoreFlag && deviation > deviationConst) {
						return validCount;
					}
					if (i == 1) {
						newDeviation = deviation;
						// Keeps the divisor used below nonzero when the first two scores tie.
						if (newDeviation == 0.0) {
							newDeviation = 0.00001;
						}

					} else {
						// E.g. scores 1.0, 0.95, 0.85: the falls are 0.05 then 0.15, and
						// (0.15-0.05)/0.05 = 2 > 0.2, so cac returns 2.
						deviation = (deviation - newDeviation) / newDeviation;
						if (deviation > 0.2) {
							return validCount;
						}
					}
				}
				validCount++;
				if (validCount >= maxValidCount) {
					break;
				}
			}
			return validCount;
		} catch (Exception e) {
			return validCount;
		}

	}
}
