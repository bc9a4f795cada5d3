/*
 * Tests Line.isL2LIntersect for a vertical first segment and for collinear vertical segments,
 * checking which point of an overlap is reported.
 */
package com.fentetix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fentetix.dp.geom.LineGeom;

import org.junit.Test;

/** Crossings of two lines. */
public class LineTest {
	static boolean cross(double[] a, double[] b, DoublePoint p) {
		return Line.isL2LIntersect(new LineGeom(new double[][] { a }, 0), new LineGeom(new double[][] { b }, 0), p, 0.001);
	}

	@Test
	public void verticalFirstSegment() {
		DoublePoint p = new DoublePoint();
		assertTrue(cross(new double[] { 1, -1, 1, 1 }, new double[] { 0, 0, 2, 0 }, p));
		assertEquals(1, p.x, 1e-9);
		assertEquals(0, p.y, 1e-9);
		assertFalse(cross(new double[] { 5, -1, 5, 1 }, new double[] { 0, 0, 2, 0 }, p));
	}

	@Test
	public void overlappingVerticalSegments() {
		DoublePoint p = new DoublePoint();
		// Both lie on x=3 and overlap from y 1 to 2; the expected point is (3,2), the first
		// segment's end.
		assertTrue(cross(new double[] { 3, 0, 3, 2 }, new double[] { 3, 1, 3, 5 }, p));
		assertEquals(3, p.x, 1e-9);
		assertEquals(2, p.y, 1e-9);
		// Here the second segment lies inside the first, and the expected point is its start, y=1.
		assertTrue(cross(new double[] { 3, 0, 3, 4 }, new double[] { 3, 1, 3, 3 }, p));
		assertEquals(1, p.y, 1e-9);
		// Same x but y ranges 0..1 and 2..5 share no point.
		assertFalse(cross(new double[] { 3, 0, 3, 1 }, new double[] { 3, 2, 3, 5 }, p));
	}
}
