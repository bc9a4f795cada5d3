/*
 * Stand-in for the outside geometry library, district family: point-in-polygon test.
 */
package com.fentetix.util2;

import com.fentetix.geom.RegionGeom;

import java.awt.geom.Path2D;

public class Cross {
	/** Whether p lies in the region (even-odd rule over its rings). */
	public static boolean pointWithinRegion(DoublePoint p, RegionGeom region) {
		return path(region).contains(p.x, p.y);
	}

	/** The rings as one closed path. */
	static Path2D path(RegionGeom region) {
		Path2D.Double path = new Path2D.Double(Path2D.WIND_EVEN_ODD);
		for (DoublePointArray ring : region.rings) {
			for (int i = 0; i < ring.points.length; i++) {
				if (i == 0) {
					path.moveTo(ring.points[i].x, ring.points[i].y);
				} else {
					path.lineTo(ring.points[i].x, ring.points[i].y);
				}
			}
			path.closePath();
		}
		return path;
	}
}
