package com.fentetix.util;

import java.io.Serializable;

/**
 * One part of a geometry: its points in order (a line, or a ring that need not repeat its first point).
 */
public class DoublePointArray implements Serializable {
	private final DoublePoint[] points;

	public DoublePointArray(DoublePoint[] points) {
		this.points = points;
	}

	/** The points as one flat list x0,y0,x1,y1,... */
	public double[] toDoubleArray() {
		double[] xy = new double[points.length * 2];
		for (int i = 0; i < points.length; i++) {
			xy[2 * i] = points[i].x;
			xy[2 * i + 1] = points[i].y;
		}
		return xy;
	}
}
