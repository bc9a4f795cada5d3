/*
 * Stand-in for the outside geometry library's point: one point (type 1) or several (type 5).
 */
package com.fentetix.dp.geom;

import com.fentetix.dp.Geom;

public class PointGeom extends Geom {
	/** xy: x0,y0,x1,y1,...; flags (the coordinate system code) are not used. */
	public PointGeom(double[] xy, int flags) {
		super(parts(new double[][] { xy }), xy.length > 2 ? 5 : 1);
	}
}
