/*
 * Provides the base ranking that the resort rankers extend. matchRank scales the document's
 * existing score by one plus a sloppy bonus, while the page, user and other ranks are zero here.
 * explain rebuilds the same arithmetic as a Lucene Explanation tree, using the mrBoost, urBoost,
 * prBoost and orBoost values from Ranker.
 */
package search.resort;

import org.apache.lucene.search.Explanation;

public class DefaultRanker extends Ranker{
	String query;
	public DefaultRanker(String query){
		this.query = query;
	}
	@Override
	public float matchRank(DocumentElement doc) {
		float sloppyValue = sloppy(doc);
		// For example, a score of 1.5 with a sloppy bonus of 0.3 gives 1.95.
		return (float)doc.score * (1.0f+sloppyValue);
	}

	@Override
	public float pageRank(DocumentElement doc) {
		return 0;
	}
	
	@Override
	public float userRank(DocumentElement doc) {
		return 0;
	}
	
	@Override
	public float otherRank(DocumentElement doc) {
		return 0;
	}

	float sloppy(DocumentElement doc) {
		// Subclasses such as ChejiTokenRanker replace this bonus; the default compares the raw
		// query with the caption index.
		return LCSSimilarity.similar(query, doc.captionIndex);
	}

	/**
	 * Builds a node with boost and value children, leaving its own value and description for the
	 * caller to set.
	 */
	private Explanation explain(float value, float boost, String valueDesc, String boostDesc) {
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
	public Explanation explain(DocumentElement doc) {
		// No explanation is built when there is no query.
		if(query == null)
			return null;

		Explanation result = new Explanation();
		result.setValue(rank(doc));
		result.setDescription("rank, sum of : ");
		
		// 匹配排序
		Explanation mrExpl =new Explanation();
		Explanation mrValueExpl =new Explanation();
		float similarity = (float)doc.score;
		// sloppy runs again here; in ChejiTokenRanker that call can raise doc.score and set flags,
		// so similarity is read before it.
		float sloppyValue = sloppy(doc);
		float matchRank = similarity * (1.0f + sloppyValue);
		mrValueExpl.setValue(matchRank);
		mrValueExpl.setDescription("value(match rank), sum of : ");
		Explanation simExpl = explain(similarity, 1.0f, "value(similarity)", "boost(similarity)");
		simExpl.setValue(similarity);
		simExpl.setDescription("lucene similarity, product of : ");
		Explanation sloppyExpl = explain(sloppyValue, similarity, "value(sloppy)", "boost(sloppy)");
		sloppyExpl.setValue(sloppyValue * similarity);
		sloppyExpl.setDescription("sloppy, product of : ");
		mrValueExpl.addDetail(simExpl);
		mrValueExpl.addDetail(sloppyExpl);
		Explanation mrBoostExpl = new Explanation();
		mrBoostExpl.setValue(mrBoost);
		mrBoostExpl.setDescription("boost(match rank)");
		// The match-rank total is mrBoost times score × (1 + sloppy), the same product matchRank
		// returns, scaled by the boost.
		mrExpl.setValue(mrBoostExpl.getValue()*mrValueExpl.getValue());
		mrExpl.setDescription("match rank, product of : ");
		mrExpl.addDetail(mrBoostExpl);
		mrExpl.addDetail(mrValueExpl);
		
		Explanation urExpl = explain(userRank(doc), urBoost, "value(user rank)", "boost(user rank)");
		urExpl.setValue(urBoost * userRank(doc));
		urExpl.setDescription("user rank, product of : ");
		
		Explanation prExpl = explain(pageRank(doc), prBoost, "value(page rank)", "boost(page rank)"); 
		prExpl.setValue( prBoost * pageRank(doc) );
		prExpl.setDescription("page rank, product of : ");
		
		Explanation orExpl = explain(otherRank(doc), orBoost, "value(other rank)", "boost(other rank)");
		orExpl.setValue(orBoost * otherRank(doc));
		orExpl.setDescription("other rank, product of : ");
		
		result.addDetail(mrExpl);
		result.addDetail(urExpl);
		result.addDetail(prExpl);
		result.addDetail(orExpl);

		return result;
	}
}
