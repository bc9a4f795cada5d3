package com.fentetix.util;

/**
 * A box in the planar (Mercator metre) coordinates, e.g. the bounds of a geometry.
 */
public class DoubleRect {
	public double xmin, ymin, xmax, ymax;

	public DoubleRect(double xmin, double ymin, double xmax, double ymax) {
		this.xmin = xmin;
		this.ymin = ymin;
		this.xmax = xmax;
		this.ymax = ymax;
	}

	/** A new box grown by r on every side. */
	public DoubleRect enlargeDoubleRect(double r) {
		return new DoubleRect(xmin - r, ymin - r, xmax + r, ymax + r);
	}
}
