/*
 * An ArrayList capped at a given size: once maxSize elements are present, the single-argument add
 * stores nothing and returns false.
 */
package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import java.util.ArrayList;

class FixSizeList<T> extends ArrayList<T> {
	private static final long serialVersionUID = 1L;

	private int maxSize;

	public FixSizeList(int maxSize) {
		this.maxSize = maxSize;
	}

	@Override
	public boolean add(T record) {
		if (size() >= maxSize) {
			return false;
		}
		return super.add(record);
	}
}
