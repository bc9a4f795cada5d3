/*
 * Runs three POIManager2.getSearchResult_AppId overloads after Server.start has run once for the
 * class, and compares the captions of their results.
 */
package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/** An app's private data: its appId selects the layers searched. */
public class AppIdSearchTest {
	/**
	 * Raw empty list, passed wherever a search takes a list argument.
	 */
	static final ArrayList E = new ArrayList();

	@BeforeClass
	public static void start() throws Exception {
		Server.start();
	}

	@Test
	public void appSeesOnlyItsLayers() throws Exception {
		// Same keyword and page, with only the appId changed: 1361 gives one caption and 2001
		// gives none.
		assertEquals(Arrays.asList("中关村充电站"),
				Server.captions(POIManager2.getSearchResult_AppId("充电站", 0.5, 0, 10, "1361", E, false)));
		assertTrue(Server.captions(POIManager2.getSearchResult_AppId("充电站", 0.5, 0, 10, "2001", E, false)).isEmpty());
	}

	@Test
	public void keywordAroundPoiIsKept() throws Exception {
		// Searches the keyword around UID 20000008 with radius 1000 in 北京市, and the keyword result
		// is kept.
		assertEquals(Arrays.asList("中关村充电站"), Server.captions(POIManager2.getSearchResult_AppId("20000008", "充电站",
				"北京市", new double[] {1000}, null, 0, 10, 0.5, "1361", E, false, 0, null, "t5")));
	}

	@Test
	public void distanceSortTypeIsPassedOn() throws Exception {
		// With a 20000 radius and SORT_TYPE_DISTANCE passed, both parking lots come back in this
		// order.
		assertEquals(Arrays.asList("中关村广场停车场", "国贸停车场"), Server.captions(POIManager2.getSearchResult_AppId(
				"20000008", new double[] {20000}, "停车场", 0, 10, 0.5, "1361", E, false, POIManager2.SORT_TYPE_DISTANCE, "t6")));
	}
}
