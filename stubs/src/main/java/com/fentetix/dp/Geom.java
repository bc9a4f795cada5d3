/*
 * Stand-in for the outside geometry library's base geometry: parts of points in the planar
 * (Mercator metre) coordinates of the data, a type code (1 point, 5 points, 2 line, 6 lines,
 * 3 region, 7 region of several rings), bounds, nodes, and the text form of
 * berkeleydb.index.Functions as toString().
 */
package com.fentetix.dp;

import com.fentetix.util.DoublePoint;
import com.fentetix.util.DoublePointArray;
import com.fentetix.util.DoubleRect;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Arrays;

public abstract class Geom implements Serializable {
	/** The points, the lines or the rings. */
	public DoublePointArray[] dps;
	private final int type;

	protected Geom(DoublePointArray[] dps, int type) {
		this.dps = dps;
		this.type = type;
	}

	/** Parts from flat x0,y0,x1,y1,... lists. */
	protected static DoublePointArray[] parts(double[][] xy) {
		DoublePointArray[] a = new DoublePointArray[xy.length];
		for (int i = 0; i < xy.length; i++) {
			DoublePoint[] p = new DoublePoint[xy[i].length / 2];
			for (int k = 0; k < p.length; k++) {
				p[k] = new DoublePoint(xy[i][2 * k], xy[i][2 * k + 1]);
			}
			a[i] = new DoublePointArray(p);
		}
		return a;
	}

	public int getGeomType() {
		return type;
	}

	public int getPartNum() {
		return dps.length;
	}

	/** All nodes of all parts as one flat list x0,y0,x1,y1,... */
	public double[] getNodes() {
		double[] all = new double[0];
		for (DoublePointArray p : dps) {
			double[] xy = p.toDoubleArray();
			all = Arrays.copyOf(all, all.length + xy.length);
			System.arraycopy(xy, 0, all, all.length - xy.length, xy.length);
		}
		return all;
	}

	public DoubleRect getBounds() {
		DoubleRect r = new DoubleRect(Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);
		double[] n = getNodes();
		for (int i = 0; i + 1 < n.length; i += 2) {
			r.xmin = Math.min(r.xmin, n[i]);
			r.ymin = Math.min(r.ymin, n[i + 1]);
			r.xmax = Math.max(r.xmax, n[i]);
			r.ymax = Math.max(r.ymax, n[i + 1]);
		}
		return r;
	}

	/** The text form: type code, ':', then the parts separated by ';', each "x0,y0,x1,y1,...". */
	public String toString() {
		StringBuilder s = new StringBuilder().append(type).append(':');
		for (int i = 0; i < dps.length; i++) {
			double[] xy = dps[i].toDoubleArray();
			for (int k = 0; k < xy.length; k++) {
				s.append(k > 0 ? "," : i > 0 ? ";" : "").append(BigDecimal.valueOf(xy[k]).toPlainString());
			}
		}
		return s.toString();
	}
}
