/*
 * Stand-in for the outside geometry library, district family: polygon area.
 */
package com.fentetix.util2;

import com.fentetix.geom.RegionGeom;

public class Area {
	/** Sum of the ring areas in square Mercator metres (shoelace formula). */
	public static double getRegionArea(RegionGeom region) {
		double sum = 0;
		for (DoublePointArray ring : region.rings) {
			DoublePoint[] p = ring.points;
			double a = 0;
			for (int i = 0, j = p.length - 1; i < p.length; j = i++) {
				a += p[j].x * p[i].y - p[i].x * p[j].y;
			}
			sum += Math.abs(a) / 2;
		}
		return sum;
	}
}
