/*
 * Stand-in for the outside Lucene addition org.apache.lucene.search.MatrixQuery2: a query over a
 * matrix of tokens and fields. Each token is one clause group that matches when the token is in
 * any field: it scores the best of the maxFields plus the sum of the other fields, each at its
 * boost (boosts[i] for maxFields[i], then boosts[maxFields.length + j] for fields[j]; all 1 when
 * boosts is null).
 */
package org.apache.lucene.search;

import org.apache.lucene.index.Term;

public class MatrixQuery2 extends Go2MapBooleanQuery {
	private static final long serialVersionUID = 1L;

	private final String[] maxFields;
	private final String[] fields;
	private final float[] boosts;

	public MatrixQuery2(String[] maxFields, String[] fields, float[] boosts) {
		this.maxFields = maxFields;
		this.fields = fields == null ? new String[0] : fields;
		this.boosts = boosts;
	}

	public void addToken(String term, float boost, boolean required, boolean prohibited) {
		if (term == null || term.length() == 0)
			return;
		DisjunctionMaxQuery best = new DisjunctionMaxQuery(0f);
		for (int i = 0; i < maxFields.length; i++)
			best.add(termQuery(maxFields[i], term, i));
		BooleanQuery group = new BooleanQuery();
		group.add(best, BooleanClause.Occur.SHOULD);
		for (int j = 0; j < fields.length; j++)
			group.add(termQuery(fields[j], term, maxFields.length + j), BooleanClause.Occur.SHOULD);
		group.setBoost(boost);
		add(group, required, prohibited);
	}

	private Query termQuery(String field, String term, int i) {
		TermQuery q = new TermQuery(new Term(field, term));
		if (boosts != null && i < boosts.length)
			q.setBoost(boosts[i]);
		return q;
	}
}
