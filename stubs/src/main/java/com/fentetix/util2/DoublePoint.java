/*
 * Stand-in for the outside geometry library, district family: a point in planar (Mercator metre)
 * coordinates.
 */
package com.fentetix.util2;

public class DoublePoint {
	public double x, y;

	public DoublePoint(double x, double y) {
		this.x = x;
		this.y = y;
	}

	/** A copy. */
	public DoublePoint toDoublePoint() {
		return new DoublePoint(x, y);
	}
}
