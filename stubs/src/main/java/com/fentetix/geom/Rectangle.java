/*
 * Stand-in for the outside geometry library, district family: a box in planar (Mercator metre)
 * coordinates.
 */
package com.fentetix.geom;

import com.fentetix.util.DoubleRect;
import com.fentetix.util2.DoublePoint;

public class Rectangle {
	public double xmin = Double.MAX_VALUE, ymin = Double.MAX_VALUE, xmax = -Double.MAX_VALUE, ymax = -Double.MAX_VALUE;

	/** An empty box: it meets nothing, and a merge replaces it. */
	public Rectangle() {
	}

	public Rectangle(double xmin, double ymin, double xmax, double ymax) {
		this.xmin = xmin;
		this.ymin = ymin;
		this.xmax = xmax;
		this.ymax = ymax;
	}

	/** Grows this box to cover r too. */
	public void merge(Rectangle r) {
		xmin = Math.min(xmin, r.xmin);
		ymin = Math.min(ymin, r.ymin);
		xmax = Math.max(xmax, r.xmax);
		ymax = Math.max(ymax, r.ymax);
	}

	/** Whether the boxes share a point. */
	public boolean intersect(Rectangle r) {
		return xmin <= r.xmax && r.xmin <= xmax && ymin <= r.ymax && r.ymin <= ymax;
	}

	/** Whether this box lies inside r. */
	public boolean within(Rectangle r) {
		return xmin >= r.xmin && xmax <= r.xmax && ymin >= r.ymin && ymax <= r.ymax;
	}

	public boolean contains(DoublePoint p) {
		return p.x >= xmin && p.x <= xmax && p.y >= ymin && p.y <= ymax;
	}

	/** The centre. */
	public DoublePoint getCentriod() {
		return new DoublePoint((xmin + xmax) / 2, (ymin + ymax) / 2);
	}

	public DoubleRect toDoubleRect() {
		return new DoubleRect(xmin, ymin, xmax, ymax);
	}
}
