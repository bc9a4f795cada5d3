package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fentetix.lsp.local.engine.mapservice.InnerResult;

import org.junit.Test;

/** Ties compare equal; among exact names the higher POI type (city over plain POI) comes first. */
public class InnerResultCompareTest {
	static InnerResultCompare result(String uid, long manual) {
		return new InnerResultCompare(new InnerResult(uid, 0.8f, manual, 0));
	}

	@Test
	public void tiesAndPoiType() {
		InnerResultCompare a = result("1", Elem.TotalEqual), b = result("2", Elem.TotalEqual);
		assertEquals(0, a.compareTo(b));
		assertEquals(0, b.compareTo(a));
		assertTrue(result("3", Elem.TotalEqual | 2).compareTo(a) < 0);
	}
}
