/*
 * Looks POIs up through POIManager2 by UID, by dataid and by a mixed id list, and compares
 * captions.
 */
package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/** Lookups by UID, dataid and id list, with a parent's children. */
public class LookupTest {
	@BeforeClass
	public static void start() throws Exception {
		Server.start();
	}

	@Test
	public void byUidAndDataid() throws Exception {
		assertEquals(Arrays.asList("中关村大厦"), Server.captions(POIManager2.getSearchResult_by_UID("20000008")));
		// Dataid 1_09000001011 must map back to UID 20000011.
		assertEquals("20000011", POIManager2.getUIDbyDataid("1_09000001011"));
		// The "uid" list mixes a UID and a dataid, and the expected captions follow the list
		// order.
		assertEquals(Arrays.asList("肯德基(中关村店)", "东方明珠广播电视塔"), Server.captions(POIManager2.getSearchResultByIdList(
				"uid", new ArrayList(Arrays.asList("20000011", "1_09000001033")), "t7")));
	}

	@Test
	public void entitySortTypeAddsTheChildren() throws Exception {
		// Sort type 0 returns only the parent. Sort type 64 adds its three gates after it.
		assertEquals(Arrays.asList("清华大学"), Server.captions(POIManager2.getSearchResult_by_UID("20000002", 0, "t7")));
		assertEquals(Arrays.asList("清华大学", "清华大学-西门", "清华大学-东门", "清华大学-南门"),
				Server.captions(POIManager2.getSearchResult_by_UID("20000002", 64, "t7")));
	}
}
