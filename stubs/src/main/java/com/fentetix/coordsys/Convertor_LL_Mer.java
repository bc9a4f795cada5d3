/*
 * Stand-in for the outside geometry library's coordinate converter: the distance between two
 * points given in the planar (Mercator metre) coordinates of the data.
 */
package com.fentetix.coordsys;

public class Convertor_LL_Mer {
	/** Straight-line distance in Mercator metres. */
	public static double DistanceMer(double x1, double y1, double x2, double y2) {
		return Math.hypot(x2 - x1, y2 - y1);
	}
}
