/*
 * Stand-in for the outside geometry library's polygon: one ring (type 3) or several (type 7); a
 * ring need not repeat its first point.
 */
package com.fentetix.dp.geom;

import com.fentetix.dp.Geom;
import com.fentetix.util.DoublePointArray;

public class RegionGeom extends Geom {
	/** flags (the coordinate system code) are not used. */
	public RegionGeom(DoublePointArray[] rings, int flags) {
		super(rings, rings.length > 1 ? 7 : 3);
	}

	/** Each ring x0,y0,x1,y1,... */
	public RegionGeom(double[][] rings, int flags) {
		this(parts(rings), flags);
	}
}
