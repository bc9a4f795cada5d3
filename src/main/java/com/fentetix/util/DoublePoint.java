package com.fentetix.util;

import java.io.Serializable;

/**
 * A point in the planar (Mercator metre) coordinates of the data; also an out-parameter of the
 * distance methods.
 */
public class DoublePoint implements Serializable {
	public double x;
	public double y;

	public DoublePoint() {
	}

	public DoublePoint(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
