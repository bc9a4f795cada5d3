package com.fentetix.util;

import com.fentetix.coordsys.Convertor_LL_Mer;

public class UtilGeom {

	/**
	 * Distance from (x, y) to the chain of nodes x0,y0,x1,y1,...: to its closest point, found by
	 * projection onto each segment, measured with Convertor_LL_Mer.DistanceMer. A single node is a
	 * point; no node throws com.fentetix.unit.ArithmeticException.
	 */
	public static double distanceMerLL(double x, double y, double[] nodes) {
		if (nodes == null || nodes.length < 2) {
			throw new com.fentetix.unit.ArithmeticException("no nodes");
		}
		double best = Double.MAX_VALUE, bx = 0, by = 0;
		for (int i = 0; i < Math.max(2, nodes.length - 2); i += 2) {
			int k = Math.min(i + 2, nodes.length - 2);
			double dx = nodes[k] - nodes[i], dy = nodes[k + 1] - nodes[i + 1], l = dx * dx + dy * dy;
			double t = l == 0 ? 0 : Math.max(0, Math.min(1, ((x - nodes[i]) * dx + (y - nodes[i + 1]) * dy) / l));
			double qx = nodes[i] + t * dx, qy = nodes[i + 1] + t * dy, d = Math.hypot(x - qx, y - qy);
			if (d < best) {
				best = d;
				bx = qx;
				by = qy;
			}
		}
		return Convertor_LL_Mer.DistanceMer(x, y, bx, by);
	}
}
