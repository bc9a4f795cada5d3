/*
 * Stand-in for the outside geometry library, district family: a polygon of rings in planar
 * (Mercator metre) coordinates, each the outline of one part (a ring need not repeat its first
 * point), and their box.
 */
package com.fentetix.geom;

import com.fentetix.util2.DoublePoint;
import com.fentetix.util2.DoublePointArray;

public class RegionGeom {
	public final DoublePointArray[] rings;
	private final Rectangle bound = new Rectangle();

	/** flags (the coordinate system code) are not used. */
	public RegionGeom(DoublePointArray[] rings, int flags) {
		this.rings = rings;
		for (DoublePointArray ring : rings) {
			for (DoublePoint p : ring.points) {
				bound.merge(new Rectangle(p.x, p.y, p.x, p.y));
			}
		}
	}

	public Rectangle getBound() {
		return bound;
	}
}
