/*
 * Holds the processed key, its segmented string and the term array built from it.
 */
package com.fentetix.util;

public class SegTerms {
	public final String source;
	public final String segSource;
	public final String[] terms;

	public SegTerms(final String source, final String segSource,
			final String[] terms) {
		this.source = source;
		this.segSource = segSource;
		this.terms = terms;
	}
}
