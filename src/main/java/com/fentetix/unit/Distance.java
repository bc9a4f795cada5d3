package com.fentetix.unit;

import com.fentetix.dp.Geom;
import com.fentetix.util.DoublePoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shortest distance between two geometries in the planar (Mercator metre) coordinates of the data.
 */
public class Distance {

	/**
	 * 0 when the geometries cross or touch, or when a node of one lies in a region (types 3, 7) of
	 * the other. The closest points on a and on b go into pa and pb unless they are null. The scan
	 * stops at the first distance within tolerance. A null or empty geometry throws
	 * ArithmeticException.
	 */
	public static double getDistance(Geom a, Geom b, DoublePoint pa, DoublePoint pb, double tolerance) {
		double[][] sa = parts(a), sb = parts(b);
		double[] r = { Double.MAX_VALUE, 0, 0, 0, 0 };
		if (!inside(sa, b, sb, r) && !inside(sb, a, sa, r)) {
			scan: for (double[] p : sa) {
				for (double[] q : sb) {
					for (int i = 0; i < Math.max(2, p.length - 2); i += 2) {
						for (int j = 0; j < Math.max(2, q.length - 2); j += 2) {
							segments(p, i, q, j, r);
							if (r[0] <= tolerance) {
								break scan;
							}
						}
					}
				}
			}
		}
		if (pa != null) {
			pa.x = r[1];
			pa.y = r[2];
		}
		if (pb != null) {
			pb.x = r[3];
			pb.y = r[4];
		}
		return r[0];
	}

	/** Each point alone, each line, each ring closed. */
	private static double[][] parts(Geom g) {
		List<double[]> l = new ArrayList<double[]>();
		int type = g == null ? 0 : g.getGeomType();
		for (int i = 0; g != null && i < g.getPartNum(); i++) {
			double[] p = g.dps[i].toDoubleArray();
			int n = p.length;
			if (type == 1 || type == 5) {
				for (int k = 0; k < n; k += 2) {
					l.add(new double[] { p[k], p[k + 1] });
				}
			} else if (n > 0) {
				if ((type == 3 || type == 7) && (p[0] != p[n - 2] || p[1] != p[n - 1])) {
					p = Arrays.copyOf(p, n + 2);
					p[n] = p[0];
					p[n + 1] = p[1];
				}
				l.add(p);
			}
		}
		if (l.isEmpty()) {
			throw new ArithmeticException("empty geometry");
		}
		return l.toArray(new double[0][]);
	}

	/** Whether a node of s lies in region g (rings: even-odd rule); r then holds that node. */
	private static boolean inside(double[][] s, Geom g, double[][] rings, double[] r) {
		if (g.getGeomType() != 3 && g.getGeomType() != 7) {
			return false;
		}
		for (double[] p : s) {
			for (int k = 0; k < p.length; k += 2) {
				boolean in = false;
				for (double[] q : rings) {
					for (int i = 0, j = q.length - 2; i < q.length; j = i, i += 2) {
						if ((q[i + 1] > p[k + 1]) != (q[j + 1] > p[k + 1])
								&& p[k] < (q[j] - q[i]) * (p[k + 1] - q[i + 1]) / (q[j + 1] - q[i + 1]) + q[i]) {
							in = !in;
						}
					}
				}
				if (in) {
					keep(r, 0, p[k], p[k + 1], p[k], p[k + 1]);
					return true;
				}
			}
		}
		return false;
	}

	/** Segment i of p against segment j of q; a part of one point is a segment of length 0. */
	private static void segments(double[] p, int i, double[] q, int j, double[] r) {
		int i2 = Math.min(i + 2, p.length - 2), j2 = Math.min(j + 2, q.length - 2);
		double x1 = p[i], y1 = p[i + 1], x2 = p[i2], y2 = p[i2 + 1];
		double u1 = q[j], v1 = q[j + 1], u2 = q[j2], v2 = q[j2 + 1];
		double d1 = cross(u1, v1, u2, v2, x1, y1), d2 = cross(u1, v1, u2, v2, x2, y2);
		if (d1 * d2 < 0 && cross(x1, y1, x2, y2, u1, v1) * cross(x1, y1, x2, y2, u2, v2) < 0) {
			double t = d1 / (d1 - d2), x = x1 + (x2 - x1) * t, y = y1 + (y2 - y1) * t;
			keep(r, 0, x, y, x, y);
			return;
		}
		near(x1, y1, u1, v1, u2, v2, r, true);
		near(x2, y2, u1, v1, u2, v2, r, true);
		near(u1, v1, x1, y1, x2, y2, r, false);
		near(u2, v2, x1, y1, x2, y2, r, false);
	}

	private static double cross(double ax, double ay, double bx, double by, double px, double py) {
		return (bx - ax) * (py - ay) - (by - ay) * (px - ax);
	}

	/** Point (px, py) of one geometry against a segment of the other. */
	private static void near(double px, double py, double x1, double y1, double x2, double y2, double[] r,
			boolean onA) {
		double dx = x2 - x1, dy = y2 - y1, l = dx * dx + dy * dy;
		double t = l == 0 ? 0 : Math.max(0, Math.min(1, ((px - x1) * dx + (py - y1) * dy) / l));
		double qx = x1 + t * dx, qy = y1 + t * dy, d = Math.hypot(px - qx, py - qy);
		if (onA) {
			keep(r, d, px, py, qx, qy);
		} else {
			keep(r, d, qx, qy, px, py);
		}
	}

	private static void keep(double[] r, double d, double ax, double ay, double bx, double by) {
		if (d < r[0]) {
			r[0] = d;
			r[1] = ax;
			r[2] = ay;
			r[3] = bx;
			r[4] = by;
		}
	}
}
