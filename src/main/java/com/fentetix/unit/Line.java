/*
 * Tests whether two multi-part polylines cross and reports one crossing point. isL2LIntersect
 * walks the parts of the first geometry. isRegionLine walks the parts of the second. issLPoint
 * tries every segment pair of two parts. isCrossing solves a single pair, and isLine confirms the
 * candidate lies on both segments. Each level returns on the first hit, so the point reported is
 * the first crossing in this nesting order, not the nearest one.
 */
package com.fentetix.unit;

import com.fentetix.dp.geom.LineGeom;
import com.fentetix.util.DoublePoint;
import com.fentetix.util.DoublePointArray;

public class Line {

	/**
	 * 判断两条线是否相交，若相交则将交点写入p。
	 * @exception ArithmeticException
	 */
	public static boolean isL2LIntersect(LineGeom lGeom1, LineGeom lGeom2,
			DoublePoint p,double tolerance) throws ArithmeticException {
		// p is written only when a crossing is found, so it must be non-null in that case; on
		// false it keeps its previous value.
		boolean intersection = false;
		int lineGeomPartNum1= lGeom1.getPartNum();
		DoublePointArray[] dps=lGeom1.dps;
		double[] point = new double[2];
		for (int i = 0; i < lineGeomPartNum1; i++) {
			double[] ordinate = dps[i].toDoubleArray();
			intersection = isRegionLine(ordinate, lGeom2, point,tolerance);
			if (intersection) {
				p.x=point[0];
				p.y=point[1];
				return intersection;
			}
		}
		return intersection;
	}

	public static double getLineLength(LineGeom lGeom) {
		double lineLength = 0;

		for (int i = 0; i < lGeom.getPartNum(); i++) {
			lineLength += lGeom.getPartLine(i).getLength();
		}
		return lineLength;
	}

	private static boolean isRegionLine(double[] l1, LineGeom lGeom,
			double[] XY,double tolerance) {
		boolean intersection = false;
		int linePartNum = lGeom.getPartNum();
		DoublePointArray[] dps = lGeom.dps;
		for (int i = 0; i < linePartNum; i++) {
			double[] ordinate = dps[i].toDoubleArray();
			intersection = issLPoint(l1, ordinate, XY,tolerance);
			if (intersection) {
				return intersection;
			}
		}
		return intersection;
	}

	private static boolean issLPoint(double[] l1, double[] l2, double[] XY,double tolerance) {
		boolean intersection = false;
		double[] line1 = new double[4];
		double[] line2 = new double[4];
		// Coordinates are flat x,y pairs, so n points give n-1 segments. An array with fewer than
		// two points yields no segments and false.
		int num1 = l1.length / 2 - 1;
		int num2 = l2.length / 2 - 1;
		for (int i = 0; i < num1; i++) {
			line1[0] = l1[2 * i];
			line1[1] = l1[2 * i + 1];
			line1[2] = l1[2 * i + 2];
			line1[3] = l1[2 * i + 3];
			for (int j = 0; j < num2; j++) {
				line2[0] = l2[2 * j];
				line2[1] = l2[2 * j + 1];
				line2[2] = l2[2 * j + 2];
				line2[3] = l2[2 * j + 3];
				intersection = isCrossing(line1, line2, XY,tolerance);
				if (intersection) {
					return intersection;
				}
			}
		}
		return intersection;
	}

	/**
	 * 判断两线段p1和p2是否相交，若相交则将交点坐标写入XY。
	 */
	private static boolean isCrossing(double[] p1, double[] p2, double[] XY,double tolerance) {
		boolean intersection = false;
		double[] xy = new double[2];
		// Both segments are slanted here. Pairs whose slopes differ by no more than tolerance
		// squared count as parallel and never cross, even when they overlap on one line.
		if (Math.abs(p2[2] - p2[0]) > tolerance
				&& Math.abs(p1[2] - p1[0]) > tolerance) {
			if (Math.abs((p1[3] - p1[1]) / (p1[2] - p1[0]) - (p2[3] - p2[1])
					/ (p2[2] - p2[0])) > tolerance*tolerance) {
				// Solving y1+k1(x-x1) = y2+k2(x-x2) gives x = (y2-y1+k1*x1-k2*x2)/(k1-k2). For
				// example, p1 (0,0)-(2,2) and p2 (0,2)-(2,0) have k1=1 and k2=-1, giving x=2/2=1
				// and y=(1-0)*(-1)+2=1.
				xy[0] = ((p2[1] - p1[1]) + p1[0] * (p1[3] - p1[1])
						/ (p1[2] - p1[0]) - p2[0] * (p2[3] - p2[1])
						/ (p2[2] - p2[0]))
						/ (((p1[3] - p1[1]) / (p1[2] - p1[0])) - ((p2[3] - p2[1]) / (p2[2] - p2[0])));
				xy[1] = ((xy[0] - p2[0]) * (p2[3] - p2[1])) / (p2[2] - p2[0])
						+ p2[1];
				intersection = isLine(p1, p2, xy,tolerance);
			} else {
				intersection = false;
			}
		} else if (Math.abs(p2[2] - p2[0]) < tolerance
				&& Math.abs(p1[2] - p1[0]) > tolerance) {
			xy[0] = p2[0];
			xy[1] = (xy[0] - p1[0]) * (p1[3] - p1[1]) / (p1[2] - p1[0])
					+ p1[1];
			intersection = isLine(p1, p2, xy,tolerance);
		}
		else if (Math.abs(p2[2] - p2[0]) > tolerance
				&& Math.abs(p1[2] - p1[0]) < tolerance) {
			xy[0] = p1[0];
			xy[1] = (xy[0] - p2[0]) * (p2[3] - p2[1]) / (p2[2] - p2[0])
					+ p2[1];
			intersection = isLine(p1, p2, xy,tolerance);

		}
		// 两线段均竖直且x不同，不相交
		else if (Math.abs(p1[0] - p2[0]) > tolerance) {
			intersection = false;
		}
		// 两线段均竖直且x相同，取p1落在p2的y范围内的端点为交点，p1两端都不在时取p2的起点(p2在p1内)
		else {
			xy[0] = p1[0];
			// Tries p1's start, then p1's end, as a point inside p2's y-range, and falls back to
			// p2's start. For example, p1 (0,0)-(0,4) and p2 (0,2)-(0,6) reject (0,0) and pick
			// (0,4).
			xy[1] = isLine(p1, p2, new double[] { p1[0], p1[1] }, tolerance) ? p1[1]
					: isLine(p1, p2, new double[] { p1[2], p1[3] }, tolerance) ? p1[3] : p2[1];
			intersection = isLine(p1, p2, xy, tolerance);
		}
		// XY is filled only on success and only if it has two slots, so a caller can pass null
		// just to test for a crossing.
		if (intersection && XY != null && XY.length == 2) {
			XY[0] = xy[0];
			XY[1] = xy[1];
		}
		return intersection;
	}

	// 判断点p是否同时落在两线段上
	private static boolean isLine(double[] p1, double[] p2, double[] p,double tolerance) {
		boolean intersection = false;
		if (Math.abs(p1[2] - p1[0]) > tolerance	&& Math.abs(p2[2] - p2[0]) > tolerance) {
			// For a range [a,b], |b-a|-|a-v|-|b-v| is 0 when v lies between a and b and negative
			// otherwise: with a=0 and b=2, v=1 gives 0 and v=3 gives -4. Slanted segments are
			// checked on x and vertical ones on y.
			if (Math.abs((Math.abs(p1[2] - p1[0]) - Math.abs(p1[0] - p[0])	- Math.abs(p1[2] - p[0])))< tolerance
					&& Math.abs((Math.abs(p2[2] - p2[0]) - Math.abs(p2[0] - p[0]) - Math.abs(p2[2] - p[0]))) < tolerance) {
				intersection = true;
			}
		} else if (Math.abs(p2[2] - p2[0]) < tolerance
				&& Math.abs(p1[2] - p1[0]) > tolerance) {

			if (Math.abs((Math.abs(p1[2] - p1[0]) - Math.abs(p1[0] - p[0]) - Math.abs(p1[2] - p[0])))< tolerance
					&& Math.abs((Math.abs(p2[3] - p2[1]) - Math.abs(p2[1] - p[1]) - Math.abs(p2[3] - p[1]))) < tolerance) {
				intersection = true;
			}
		} else if (Math.abs(p2[2] - p2[0]) > tolerance
				&& Math.abs(p1[2] - p1[0]) < tolerance) {

			if (Math.abs((Math.abs(p1[3] - p1[1]) - Math.abs(p1[1] - p[1]) - Math.abs(p1[3] - p[1]))) < tolerance
					&& Math.abs((Math.abs(p2[2] - p2[0]) - Math.abs(p2[0] - p[0]) - Math.abs(p2[2] - p[0]))) < tolerance){
				intersection = true;
			}
		} else {

			if (Math.abs((Math.abs(p1[3] - p1[1]) - Math.abs(p1[1] - p[1]) - Math.abs(p1[3] - p[1]))) < tolerance
					&& Math.abs((Math.abs(p2[3] - p2[1]) - Math.abs(p2[1] - p[1]) - Math.abs(p2[3] - p[1]))) < tolerance){
				intersection = true;
			}
		}

		return intersection;
	}
}
