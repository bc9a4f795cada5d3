/*
 * Stand-in for the outside geometry library, district family: clipping a polygon to a box.
 */
package com.fentetix.util2;

import com.fentetix.geom.RegionGeom;
import com.fentetix.util.DoubleRect;

import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

public class Clipper {
	/** The part of region inside r, or null when none is. */
	public static RegionGeom clipRegion(RegionGeom region, DoubleRect r) {
		java.awt.geom.Area a = new java.awt.geom.Area(Cross.path(region));
		a.intersect(new java.awt.geom.Area(new Rectangle2D.Double(r.xmin, r.ymin, r.xmax - r.xmin, r.ymax - r.ymin)));
		List<DoublePointArray> rings = new ArrayList<DoublePointArray>();
		List<DoublePoint> ring = new ArrayList<DoublePoint>();
		double[] c = new double[6];
		for (PathIterator it = a.getPathIterator(null); !it.isDone(); it.next()) {
			if (it.currentSegment(c) == PathIterator.SEG_CLOSE) {
				rings.add(new DoublePointArray(ring.toArray(new DoublePoint[0])));
				ring.clear();
			} else {
				ring.add(new DoublePoint(c[0], c[1]));
			}
		}
		return rings.isEmpty() ? null : new RegionGeom(rings.toArray(new DoublePointArray[0]), 262148);
	}
}
