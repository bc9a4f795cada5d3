/*
 * Finds whether two multi-part polylines cross and, if so, one crossing point. Control runs from
 * the parts of the first geometry, through the parts of the second, to every segment pair. Each
 * pair is solved by line equations, then the candidate is accepted only if it lies inside both
 * segments. The first pair found ends every loop, so the point depends on segment order, not
 * distance. Total length is a plain sum over parts.
 */
package com.fentetix.util;

import com.fentetix.dp.geom.LineGeom;

public class Line {

	/**
	 * 判断两条线是否相交，若相交则将交点写入p。
	 * @param lGeom1
	 * @param lGeom2
	 * @param p
	 * @exception ArithmeticException
	 */
	public static boolean isL2LIntersect(LineGeom lGeom1, LineGeom lGeom2,
			DoublePoint p,double tolerance) throws ArithmeticException {
		boolean intersection = false;
		int lineGeomPartNum1= lGeom1.getPartNum();
		DoublePointArray[] dps=lGeom1.dps;
		// One scratch buffer is shared down the call chain and filled only for a crossing pair, so
		// it holds the answer whenever true comes back.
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

	/**
	 * 获得line的总长度
	 * @param lGeom
	 * @return
	 */
	public static double getLineLength(LineGeom lGeom) {
		double lineLength = 0;

		// A geometry with no parts has length 0.
		for (int i = 0; i < lGeom.getPartNum(); i++) {
			lineLength += lGeom.getPartLine(i).getLength();
		}
		return lineLength;
	}

	/**
	 * 判断线(l1)与lGeom的各部分是否相交，交点坐标记入XY。
	 * @param l1 线
	 * @return 相交则true, 不相交则false
	 */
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

	/**
	 * 判断两连续有序点(l1)和另一连续有序点(l2)由哪些线段相交, 并
	 * 定出一个交点。
	 * @param l1   连续型线1
	 * @param l2   连续型线2
	 * @return  相交true, 不相交false
	 */
	private static boolean issLPoint(double[] l1, double[] l2, double[] XY,double tolerance) {
		boolean intersection = false;
		double[] line1 = new double[4];
		double[] line2 = new double[4];
		// Flat x,y arrays with n points give n-1 segments; fewer than two points means no segments
		// and a false result.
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
	 * 用一对坐标记录一点作为两线段交点的坐标,判断两线段p1和p2是否
	 * 相交，若相交则计算其交点坐标。
	 * @param p1  线段1
	 * @param p2  线段2
	 * @param XY  两线段p1和p2的交点坐标
	 * @return 相交为true，不相交为false
	 */
	private static boolean isCrossing(double[] p1, double[] p2, double[] XY,double tolerance) {
		boolean intersection = false;
		double[] xy = new double[2];
		if (Math.abs(p2[2] - p2[0]) > tolerance
				&& Math.abs(p1[2] - p1[0]) > tolerance) {
			// Slopes differing by no more than tolerance squared count as parallel, so overlapping
			// collinear slanted segments are reported as not crossing.
			if (Math.abs((p1[3] - p1[1]) / (p1[2] - p1[0]) - (p2[3] - p2[1])
					/ (p2[2] - p2[0])) > tolerance*tolerance) {
				// *****首先求出两直线的交点坐标。如果存在，则将交点坐标进一步判断！*****
				// y=y0+k*(x-x0);y=k1*(x-x1)+y1;求得坐标后，进行下一步判断
				xy[0] = ((p2[1] - p1[1]) + p1[0] * (p1[3] - p1[1])
						/ (p1[2] - p1[0]) - p2[0] * (p2[3] - p2[1])
						/ (p2[2] - p2[0]))
						/ (((p1[3] - p1[1]) / (p1[2] - p1[0])) - ((p2[3] - p2[1]) / (p2[2] - p2[0])));
				// For example, p1 (0,0)-(2,2) and p2 (0,2)-(2,0) have k1=1 and k2=-1, so
				// x=(2-0+0-0)/(1+1)=1 and y=(1-0)*(-1)+2=1, which isLine finds inside both
				// segments.
				xy[1] = ((xy[0] - p2[0]) * (p2[3] - p2[1])) / (p2[2] - p2[0])
						+ p2[1];
				intersection = isLine(p1, p2, xy,tolerance);
			} else {
				intersection = false;
			}
		} else if (Math.abs(p2[2] - p2[0]) < tolerance
				&& Math.abs(p1[2] - p1[0]) > tolerance) {
			// ***p2竖直, x=x0时************
			// y=k1*(x-x1)+y1,x=x0;求得坐标后，进行下一步判断
			xy[0] = p2[0];
			// For example, p2 (1,0)-(1,5) and p1 (0,0)-(2,2) give (1,1). isLine then checks x
			// against p1's range and y against p2's range.
			xy[1] = (xy[0] - p1[0]) * (p1[3] - p1[1]) / (p1[2] - p1[0])
					+ p1[1];
			intersection = isLine(p1, p2, xy,tolerance);
		}
		// *******p1竖直时*********
		// x=x1,y=k2*(x-x2)+y2;求得坐标后，进行下一步判断
		else if (Math.abs(p2[2] - p2[0]) > tolerance
				&& Math.abs(p1[2] - p1[0]) < tolerance) {
			xy[0] = p1[0];
			xy[1] = (xy[0] - p2[0]) * (p2[3] - p2[1]) / (p2[2] - p2[0])
					+ p2[1];
			intersection = isLine(p1, p2, xy,tolerance);

		}
		// 两线段均竖直且x不同时，不相交
		else if (Math.abs(p1[0] - p2[0]) > tolerance) {
			intersection = false;
		}
		// ************两线段均竖直且x相同时**************
		// 取p1落在p2的y范围内的端点为交点，p1两端都不在时取p2的起点(p2在p1内)。该点落在两线段上则相交
		else {
			xy[0] = p1[0];
			// For example, p1 (0,0)-(0,4) and p2 (0,2)-(0,6): (0,0) is outside p2's y-range and
			// (0,4) is inside, so y=4.
			xy[1] = isLine(p1, p2, new double[] { p1[0], p1[1] }, tolerance) ? p1[1]
					: isLine(p1, p2, new double[] { p1[2], p1[3] }, tolerance) ? p1[3] : p2[1];
			intersection = isLine(p1, p2, xy, tolerance);
		}
		// XY is left untouched on failure or when it lacks exactly two slots, so null is allowed.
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
			// otherwise: with a=0 and b=2, v=1 gives 0 and v=3 gives -4. Only x is tested for
			// slanted segments and only y for vertical ones.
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
