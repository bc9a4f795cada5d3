/*
 * Stand-in for the outside geometry library's polyline: one line (type 2) or several (type 6).
 */
package com.fentetix.dp.geom;

import com.fentetix.dp.Geom;

public class LineGeom extends Geom {
	/** Each part x0,y0,x1,y1,...; flags (the coordinate system code) are not used. */
	public LineGeom(double[][] lines, int flags) {
		super(parts(lines), lines.length > 1 ? 6 : 2);
	}

	public LineGeom getPartLine(int i) {
		return new LineGeom(new double[][] { dps[i].toDoubleArray() }, 0);
	}

	/** Sum of the segment lengths of all parts. */
	public double getLength() {
		double len = 0;
		for (int i = 0; i < dps.length; i++) {
			double[] xy = dps[i].toDoubleArray();
			for (int k = 2; k + 1 < xy.length; k += 2) {
				len += Math.hypot(xy[k] - xy[k - 2], xy[k + 1] - xy[k - 1]);
			}
		}
		return len;
	}
}
