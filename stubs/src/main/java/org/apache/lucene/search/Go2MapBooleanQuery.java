/*
 * Stand-in for the outside Lucene addition of this name: a BooleanQuery that still takes the old
 * add(query, required, prohibited) form.
 */
package org.apache.lucene.search;

public class Go2MapBooleanQuery extends BooleanQuery {
	private static final long serialVersionUID = 1L;

	public void add(Query query, boolean required, boolean prohibited) {
		add(query, required ? BooleanClause.Occur.MUST
				: prohibited ? BooleanClause.Occur.MUST_NOT : BooleanClause.Occur.SHOULD);
	}
}
