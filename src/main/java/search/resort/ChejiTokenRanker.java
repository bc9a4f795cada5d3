/*
 * Scores how closely the query tokens match a document's caption and alias fields by overriding
 * the default ranker's sloppy bonus. sloppy reads caption_slop, alias_slop and nontrust_alias_slop
 * from the document and picks the best variant of each with LCSSimilarity.findCommonElements. It
 * then raises doc.score to the Lucene-normalised hit ratio. Along the way the helpers set
 * exact-match flags and a 1.5 score on the shared DocumentElement, so they change the document as
 * well as returning a result.
 */
package search.resort;

import common.lib.Log;

import go2maplucene.sentenceSpliter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.lucene.search.Similarity;

public class ChejiTokenRanker extends DefaultRanker {
	/**
	 * Holds the winning variant's terms and its two counts from findCommonElements; toString feeds
	 * the trace log in sloppy.
	 */
	private static final class BestResult {
		@Override
		public String toString() {
			return "BestResult [" + "results="
					+ Arrays.toString(results) + " ," + "terms="
					+ Arrays.toString(terms) + " ]";
		}

		String[] terms;
		int[] results;

		BestResult(String[] terms, int[] results) {
			this.terms = terms;
			this.results = results;
		}
	}

	private String[] tokens;

	/**
	 * Splits the query with sentenceSpliter; the other constructor takes tokens that were already
	 * split.
	 */
	public ChejiTokenRanker(String query) {
		super(query);
		tokens = sentenceSpliter.tokenize(query);
	}

	public ChejiTokenRanker(String query, String[] tokens) {
		super(query);
		this.tokens = tokens;
	}

	/**
	 * Compares the arrays after joining each with no separator, so differently split tokens such
	 * as [a, bc] and [ab, c] still count as equal; a null on either side gives false.
	 */
	public boolean tokensEqual(String[] leftTerms, String[] rightTerms) {
		if ((leftTerms == null) || (rightTerms == null)
				)
			return false;
		String leftString = StringUtils.join(leftTerms, "");
		String rightString = StringUtils.join(rightTerms, "");
		if (leftString.equals(rightString)) {
			return true;
		} else
			return false;
	}

	/**
	 * 针对同义词的所有组合求最佳匹配
	 * 
	 * @param value
	 * @param doc
	 * @return
	 */
	private BestResult getSynBestResult(String value, DocumentElement doc,
			Boolean isAliasTrusted) {
		// Expands '#'-separated slots, each holding '|' alternatives, into combinations the same
		// way AliasSynExpand does, and keeps the best one.
		if (value == null)
			return null;

		// Starts from zero counts and no terms, so a variant can win only if it has at least one
		// hit.
		int[] bestResults = { 0, 0 };
		String[] bestTerms = new String[] {};

		// 将所有组合sentenceString
		ArrayList<List<String>> termsVector = new ArrayList<List<String>>();
		int totalNum = 1;
		ArrayList<Long> lengthList = new ArrayList<Long>();

		for (String topWords : value.split("#")) {
			String[] terms = topWords.split("\\|");
			termsVector.add(Arrays.asList(terms));
			totalNum *= terms.length;
			lengthList.add(0l + terms.length);
		}
		if (Log.logger.isDebugEnabled()) {
			Log.logger.debug("totalNum \t" + totalNum);
		}
		// Caps the work at 200 combinations; because the first slot changes fastest, the cap cuts
		// off combinations that use high-indexed alternatives in later slots.
		totalNum = Math.min(200, totalNum);
		for (int i = 0; i < totalNum; i++) {
			int idx = i;
			String thisAlias = "";
			for (int j = 0; j < lengthList.size(); j++) {
				List<String> terms = termsVector.get(j);
				String term = terms.get(idx % terms.size());
				// Empty terms and the literal string "null" are skipped, so placeholder slots add
				// nothing to the variant.
				if (term.length() > 0 && !term.equals("null"))
					if (thisAlias.isEmpty()) {
						thisAlias = term;
					} else {
						thisAlias = thisAlias + " " + term;
					}
				idx /= terms.size();
			}
			// 相似比较
			String[] thisTerms = thisAlias.split(" ");
			int[] results = LCSSimilarity.findCommonElements(tokens, thisTerms);
			// Ranks by more hit groups first, then by a higher second count, then by fewer terms;
			// {2,3} with 4 terms beats {2,3} with 5 terms but loses to {2,4}.
			if ((results[0] > bestResults[0])
					|| ((results[0] == bestResults[0]) && (results[1] > bestResults[1]))
					|| ((results[0] == bestResults[0])
							&& (results[1] == bestResults[1])
							&& (thisTerms.length < bestTerms.length))) {
				bestTerms = thisTerms;
				bestResults = results;
			}
			// 分词拼接后相等，或者全部命中，都视为完全匹配
			boolean tkEqual = tokensEqual(tokens, thisTerms);
			// Exact when the joined strings agree, or when every token hits and the variant has as
			// many terms as the query; the flags and the 1.5 score are set even if another variant
			// wins the ranking.
			if (tkEqual
					|| ((tokens.length == results[0]) && (tokens.length == thisTerms.length))) {
				doc.isAliasEquals = true;
				doc.isWholeTermsHit = true;
				doc.score = 1.5;
				if (isAliasTrusted) {
					doc.isAliasTrustEqual = true;
				}
				if (Log.logger.isDebugEnabled()) {
					Log.logger.debug(doc.isWholeTermsHit + "\t"
							+ doc.isCaptionEquals + "\t" + doc.isAliasEquals);
				}

			}
		}
		return new BestResult(bestTerms, bestResults);
	}

	/**
	 * 
	 * @param value
	 * @return result[0]存放有多少组的hits个数， result[1]存放有当前alias总共多少个字段，
	 *         重复的字段，为了分数考虑,不能去重
	 */
	private BestResult getBestResultAlias(String value, DocumentElement doc,
			Boolean isAliasTrusted) {
		// A blank field gives null, which sloppy treats as no alias match.
		if (value == null || value.trim().length() <= 0)
			return null;

		value = value.toLowerCase();
		// Aliases are compared one comma-separated entry at a time; entries containing '|' go
		// through the combination search, and the others are split on spaces and compared
		// directly.
		String[] array = value.split(",");
		int[] bestResults = { 0, 0 };
		String[] bestTerms = new String[] {};

		for (int i = 0; i < array.length; i++) {
			String alias = array[i];
			String[] terms = array[i].split(" ");
			int[] results = { 0, 0 };
			// 含有"|"时拆分获取里面的同义词
			if (alias.contains("|")) {
				BestResult br = getSynBestResult(alias, doc, isAliasTrusted);
				results = br.results;
				terms = br.terms;
			} else {
				results = LCSSimilarity.findCommonElements(tokens, terms);
				if ((tokens.length == results[0])
						&& (tokens.length == terms.length)) {

					doc.isAliasEquals = true;
					doc.isWholeTermsHit = true;
					doc.score = 1.5;
					if (isAliasTrusted) {
						doc.isAliasTrustEqual = true;
					}
					if (Log.logger.isDebugEnabled()) {
						Log.logger.debug(doc.isWholeTermsHit + "\t"
								+ doc.isCaptionEquals + "\t" + doc.isAliasEquals);
					}

				}
			}
			if ((results[0] > bestResults[0])
					|| ((results[0] == bestResults[0]) && (results[1] > bestResults[1]))
					|| ((results[0] == bestResults[0])
							&& (results[1] == bestResults[1]) && (terms.length < bestTerms.length))) {
				bestTerms = terms;
				bestResults = results;
			}
		}
		return new BestResult(bestTerms, bestResults);
	}

	private BestResult getBestResultCaption(String value, DocumentElement doc) {
		if (value == null || value.trim().length() <= 0)
			return null;
		value = value.toLowerCase();
		String[] array = value.split(",");
		// Seeding with the first caption means a caption result is always returned, unlike the
		// alias helper; the loop checks index 0 again so that its exact-match flags still get set.
		String[] bestTerms = array[0].split(" ");
		int[] bestResults = LCSSimilarity.findCommonElements(tokens, bestTerms);
		for (int i = 0; i < array.length; i++) {
			String[] terms = array[i].split(" ");
			int[] results = LCSSimilarity.findCommonElements(tokens, terms);
			if ((results[0] > bestResults[0])
					|| ((results[0] == bestResults[0]) && (results[1] > bestResults[1]))
					|| ((results[0] == bestResults[0])
							&& (results[1] == bestResults[1]) && (terms.length < bestTerms.length))) {
				bestTerms = terms;
				bestResults = results;
			}
			if (results[0] == tokens.length
					&& terms.length == tokens.length) {
				doc.isCaptionEquals = true;
				doc.isWholeTermsHit = true;
				// Uses max rather than assigning 1.5, so a higher score already on the document is
				// kept.
				doc.score = Math.max(doc.score, 1.5);
				if (Log.logger.isDebugEnabled()) {
					Log.logger.debug(doc.isWholeTermsHit + "\t"
							+ doc.isCaptionEquals + "\t" + doc.isAliasEquals);
				}

			}
		}
		return new BestResult(bestTerms, bestResults);
	}

	/*
	 * 返回和lucene norm的计算一致
	 */
	private float norm(float value) {
		// Round-trips the value through Lucene's one-byte norm encoding, so the ratio carries the
		// same coarse precision as stored norms.
		byte b = Similarity.encodeNorm(value);
		value = Similarity.decodeNorm(b);
		return value;
	}

	/*
	 * 处理各种权重，将alias_slop caption_slop 转化为doc项
	 * 命中数大于1时返回命中数/10，否则返回0
	 */
	@Override
	float sloppy(DocumentElement doc) {
		// With no tokens nothing can match, so there is no bonus.
		if (tokens == null)
			return 0.0f;

		String dataid = doc.dataID;
		String caption_slop = doc.get("caption_slop");
		int sloppyName = 0;

		// 为了得到caption_slop分数
		BestResult captionBR = getBestResultCaption(caption_slop, doc);
		if (captionBR != null) {
			sloppyName = captionBR.results[0];
			doc.captionHits = captionBR.results[1];
			// Ratio of the second count to the winning caption's term count, e.g. 3 over 4 terms
			// gives 0.75 before norm.
			float f = (float) doc.captionHits / captionBR.terms.length;
			f = norm(f);
			doc.score = Math.max(f, doc.score);
		}

		int maxAliasHits = 0;
		String alias_slop = doc.get("alias_slop");
		String nontrust_alias_slop = doc.get("nontrust_alias_slop");
		// Trusted and non-trusted aliases are scored the same way; only the trusted pass sets
		// isAliasTrustEqual on an exact match.
		String[] aliasSlopes = { alias_slop, nontrust_alias_slop };
		Boolean[] trusted = { true, false };
		float sloppyAlias = 0f;
		for (int i = 0; i < aliasSlopes.length; i++) {
			// 为了得到alias_slop分数
			String slop = aliasSlopes[i];
			Boolean isTrust = trusted[i];
			long t1 = System.currentTimeMillis();
			BestResult aliasBR = getBestResultAlias(slop, doc, isTrust);
			long t2 = System.currentTimeMillis();
			if (aliasBR == null || aliasBR.results[0] == 0) {
				continue;
			}
			if (Log.logger.isTraceEnabled()) {
				Log.logger.trace(aliasBR + " aliasSlop:\t" + slop);
			}
			sloppyAlias = Math.max(sloppyAlias, (float) aliasBR.results[0]);
			maxAliasHits = Math.max(maxAliasHits, aliasBR.results[1]);
			doc.maxHits = Math.max(doc.maxHits, aliasBR.results[1]);
			float f = (float) aliasBR.results[1] / aliasBR.terms.length;
			f = norm(f);
			doc.score = Math.max(f, doc.score);
		}
		// Replaces the maxHits gathered in the loop with the larger of the caption and alias hit
		// counts.
		doc.maxHits = Math.max(doc.captionHits, maxAliasHits);
		doc.aliasHits = maxAliasHits;
		// 得出文本差异最大的索引字段，文本差异只为微调
		float sloppy = Math.max(sloppyName, sloppyAlias);
		// A best hit count of 1 or less gives no bonus; 3 hits give 0.3, which matchRank applies
		// as score × 1.3.
		return (sloppy > 1) ? (sloppy / 10) : 0.0f;
	}
}
