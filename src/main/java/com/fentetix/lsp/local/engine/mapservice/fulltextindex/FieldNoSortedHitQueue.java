/*
 * A Lucene PriorityQueue of fixed capacity whose lessThan never reports one hit below another, so
 * it imposes no order among hits.
 */
package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import org.apache.lucene.util.PriorityQueue;

public class FieldNoSortedHitQueue extends PriorityQueue {
	FieldNoSortedHitQueue(int size) {
		initialize(size);
	}

	@Override
	protected boolean lessThan(Object a, Object b) {
		return false;
	}
}
