package com.fentetix.util;

import com.fentetix.dp.Geom;

/**
 * The geometry distance of com.fentetix.unit.Distance, under the name DocumentResorter uses.
 */
public class Distance {
	public static double getDistance(Geom a, Geom b, DoublePoint pa, DoublePoint pb, double tolerance) {
		return com.fentetix.unit.Distance.getDistance(a, b, pa, pb, tolerance);
	}
}
