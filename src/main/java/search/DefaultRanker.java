/*
 * Scores a search hit by blending the engine's similarity score with a sloppy caption-similarity
 * score, then adding bonuses from document hit counts and category matches. The page, user and
 * other rank parts are all zero. matchRank stores the raw score on the element, computes the
 * sloppy score from the query and the document's caption_slop field, and hands both to
 * doMatchRank. doMatchRank also sets holder.hasMatchCatsResult when a category boost applies.
 * explain builds a Lucene Explanation tree that mirrors the rank parts and their boosts.
 */
package search;

import com.fentetix.lsp.local.engine.mapservice.fulltextindex.CatsHolder;
import com.fentetix.lsp.local.engine.mapservice.fulltextindex.Elem;
import com.fentetix.lsp.local.engine.mapservice.fulltextindex.ResultHolder;
import com.fentetix.lsp.local.engine.mapservice.fulltextindex.SearchContext;

import java.util.HashMap;
import java.util.Map;

import org.apache.lucene.search.Explanation;

import search.util.PoiCategoryWords;

public class DefaultRanker extends Ranker {

	/**
	 * Extra score added in doMatchRank for a document whose subcategory equals one of these keys,
	 * whether or not any query category matched.
	 */
	public static final Map<String, Float> subCatToCategoryBonous = new HashMap<String, Float>();

	static {
		subCatToCategoryBonous.put("4-5\u661f\u7ea7",
				new Float(0.35));
		subCatToCategoryBonous.put("5A4A\u666f\u70b9",
				new Float(0.35));
		subCatToCategoryBonous.put("1-3A\u666f\u70b9",
				new Float(0.30));
		subCatToCategoryBonous.put("\u77e5\u540d\u666f\u70b9",
				new Float(0.25));
	}

	/**
	 * Added once for each unit of dupCaptionCount, and for each unit of maskHitCount when
	 * captionHitCount is positive.
	 */
	private static final float DEFAULT_MASK_TERM_WEIGHT = 0.1f;
	/**
	 * Applies when the category holder supplies catCats and the exact category and subcategory
	 * pair is among them.
	 */
	private static final float DEFAULT_MOREPRECISE_CATEGORY_BOOST = 0.5f;
	private static final float DEFAULT_CATEGORY_BOOST = 0.2f;
	public static final float DEFAULT_SIMILARITY_BOOST = 0.35f;
	public static final float DEFAULT_SLOPPY_BOOST = 0.65f;
	private float similarityBoost = DEFAULT_SIMILARITY_BOOST;
	private float sloppyBoost = DEFAULT_SLOPPY_BOOST;

	String query;
	CatsHolder ch;

	public DefaultRanker(String query, CatsHolder ch) {
		this.query = query;
		this.ch = ch;
	}

	/**
	 * Keeps the unadjusted score on elem._origScore before the sloppy score is computed and
	 * combined with it.
	 */
	@Override
	public float matchRank(Elem elem, float score, ResultHolder holder,
			SearchContext context) {
		float similarityScore = score;
		elem._origScore = score;
		float sloppyScore = sloppy(elem, holder, context);
		return doMatchRank(elem, holder, similarityScore, sloppyScore);
	}

	public float doMatchRank(Elem elem, ResultHolder holder,
			float similarityScore, float sloppyScore) {
		int dupCaptionHitCount = 0;

		// A non-numeric count is ignored and leaves the score unchanged. In the mask pair below,
		// if either field fails to parse, the addition is skipped.
		String dupCaptionHitCountField = elem._doc.get("dupCaptionCount");
		if (dupCaptionHitCountField != null) {
			try {
				dupCaptionHitCount = Integer.parseInt(dupCaptionHitCountField);
				similarityScore += DEFAULT_MASK_TERM_WEIGHT * dupCaptionHitCount;
			} catch (NumberFormatException e) {
			}
		}
		String maskHitCountField = elem._doc.get("maskHitCount");
		String captionHitCountField = elem._doc.get("captionHitCount");

		if (maskHitCountField != null && captionHitCountField != null) {
			try {
				int maskHitCount = Integer.parseInt(maskHitCountField);
				int captionHitCount = Integer.parseInt(captionHitCountField);
				if (captionHitCount > 0)
					similarityScore += DEFAULT_MASK_TERM_WEIGHT * maskHitCount;
			} catch (NumberFormatException e) {
			}
		}

		// Worked example: a score of 2.0 with dupCaptionCount 3 becomes 2.3, and with a sloppy
		// score of 0.8 the result is 2.3*0.35 + 0.8*0.65 = 1.325 before bonuses.
		float ret = similarityScore * similarityBoost + sloppyScore
				* sloppyBoost;
		boolean addedScore = false;
		String category = elem._doc.get("category");
		String subCategory = elem._doc.get("subcategory");
		// When catCats is set, only the exact pair counts (+0.5). Otherwise the category, or
		// failing that the subcategory, being in strCats adds 0.2, at most once.
		if (ch != null && ch.hasCats()) {
			if (ch.catCats != null) {
				if (ch.catCats.contains(new PoiCategoryWords.Category(category,
						subCategory))) {
					ret += DEFAULT_MOREPRECISE_CATEGORY_BOOST;
					addedScore = true;
				}
			} else {
				if (category != null && ch.strCats.contains(category)) {
					ret += DEFAULT_CATEGORY_BOOST;
					addedScore = true;
				}
				if (!addedScore && (subCategory != null)
						&& ch.strCats.contains(subCategory)) {
					ret += DEFAULT_CATEGORY_BOOST;
					addedScore = true;
				}
			}
		}
		// Flags the holder when this element received a category boost; the flag is never cleared
		// here.
		if (addedScore)
			holder.hasMatchCatsResult = true;
		if (subCategory != null && subCategory.trim().length() > 0) {
			Float categoryBonous = subCatToCategoryBonous.get(subCategory);
			if (categoryBonous != null) {
				ret += categoryBonous;
			}
		}
		return ret;
	}

	/**
	 * Page, user and other ranks contribute nothing for this ranker.
	 */
	@Override
	public float pageRank(Elem elem, ResultHolder holder) {
		return 0;
	}

	@Override
	public float userRank(Elem elem, ResultHolder holder) {
		return 0;
	}

	@Override
	public float otherRank(Elem elem, ResultHolder holder) {
		return 0;
	}

	/**
	 * The sloppy score compares the whole query string with the document's caption_slop field.
	 */
	float sloppy(Elem elem, ResultHolder holder, SearchContext context) {
		return LCSSimilarity.similar(query,
				elem._doc.get("caption_slop"));
	}

	/**
	 * Replaces the 0.35 default weight of the similarity score used in doMatchRank and explain.
	 */
	public void setSimilarityBoost(float boost) {
		similarityBoost = boost;
	}

	public void setSloppyBoost(float boost) {
		sloppyBoost = boost;
	}

	/**
	 * Builds a node whose details are the boost followed by the value; callers set the node's own
	 * value and description.
	 */
	private Explanation explain(float value, float boost, String valueDesc,
			String boostDesc) {
		Explanation result = new Explanation();
		Explanation boostExpl = new Explanation();
		boostExpl.setValue(boost);
		boostExpl.setDescription(boostDesc);
		result.addDetail(boostExpl);
		Explanation valueExpl = new Explanation();
		valueExpl.setValue(value);
		valueExpl.setDescription(valueDesc);
		result.addDetail(valueExpl);
		return result;
	}

	@Override
	public Explanation explain(Elem elem, float score, ResultHolder holder,
			SearchContext context) {
		// Without a query, no explanation is produced.
		if (query == null)
			return null;
		Explanation result = new Explanation();
		// The top-level value comes from rank. The match-rank detail below combines only the raw
		// score and the sloppy score with their boosts, leaving out the hit-count and category
		// additions that doMatchRank applies.
		result.setValue(rank(elem, score, holder, context));
		result.setDescription("rank, sum of : ");

		// match rank
		Explanation mrExpl = new Explanation();
		Explanation mrValueExpl = new Explanation();

		// similarity score
		float similarityScore = score;
		float sloppyScore = sloppy(elem, holder, context);
		float matchRank = similarityScore * similarityBoost + sloppyScore
				* sloppyBoost;
		mrValueExpl.setValue(matchRank);
		mrValueExpl.setDescription("value(match rank), sum of : ");
		Explanation simExpl = explain(similarityScore, similarityBoost,
				"value(similarity)", "boost(similarity)");
		simExpl.setValue(similarityScore * similarityBoost);
		simExpl.setDescription("lucene similarity, product of : ");
		Explanation sloppyExpl = explain(sloppyScore, sloppyBoost,
				"value(sloppy)", "boost(sloppy)");
		sloppyExpl.setValue(sloppyScore * sloppyBoost);
		sloppyExpl.setDescription("sloppy, product of : ");
		mrValueExpl.addDetail(simExpl);
		mrValueExpl.addDetail(sloppyExpl);

		Explanation mrBoostExpl = new Explanation();
		mrBoostExpl.setValue(mrBoost);
		mrBoostExpl.setDescription("boost(match rank)");

		// The match-rank node is the product of the inherited mrBoost and the weighted sum built
		// above.
		mrExpl.setValue(mrBoostExpl.getValue() * mrValueExpl.getValue());
		mrExpl.setDescription("match rank, product of : ");
		mrExpl.addDetail(mrBoostExpl);
		mrExpl.addDetail(mrValueExpl);

		// user rank
		Explanation urExpl = explain(userRank(elem, holder),
				urBoost, "value(user rank)", "boost(user rank)");
		urExpl.setValue(urBoost * userRank(elem, holder));
		urExpl.setDescription("user rank, product of : ");

		// page rank
		Explanation prExpl = explain(pageRank(elem, holder),
				prBoost, "value(page rank)", "boost(page rank)");
		prExpl.setValue(prBoost * pageRank(elem, holder));
		prExpl.setDescription("page rank, product of : ");

		// other rank
		Explanation orExpl = explain(otherRank(elem, holder),
				orBoost, "value(other rank)", "boost(other rank)");
		orExpl.setValue(orBoost * otherRank(elem, holder));
		orExpl.setDescription("other rank, product of : ");

		result.addDetail(mrExpl);
		result.addDetail(urExpl);
		result.addDetail(prExpl);
		result.addDetail(orExpl);
		return result;
	}
}
