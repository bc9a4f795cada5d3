/*
 * Stand-in for the outside geometry library, district family: a ring: its points in order.
 */
package com.fentetix.util2;

public class DoublePointArray {
	public final DoublePoint[] points;

	public DoublePointArray(DoublePoint[] points) {
		this.points = points;
	}
}
