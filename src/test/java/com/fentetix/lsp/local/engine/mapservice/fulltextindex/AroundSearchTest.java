package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** Searches around a point, a POI or an address, and the radius search that widens to the city. */
public class AroundSearchTest {
	static final ArrayList E = new ArrayList();
	static final double X = 12948271.3, Y = 4863559.4; // 中关村大厦

	@BeforeClass
	public static void start() throws Exception {
		Server.start();
	}

	@Test
	public void aroundPointKeepsTheNearOnes() throws Exception {
		List<String> near = Arrays.asList("肯德基(中关村店)");
		assertEquals(near, Server.captions(POIManager2.getSearchResult("肯德基", 0, 10, 0.5, X, Y, 1000, E, E, false)));
		assertEquals(near, Server.captions(POIManager2.getSearchResult("肯德基", 0, 10, 0.5, X, Y, 1000, E, E, false,
				POIManager2.SORT_TYPE_DISTANCE, "t3")));
	}

	@Test
	public void aroundPoiAndAddress() throws Exception {
		List<String> near = Arrays.asList("肯德基(中关村店)", "麦当劳(中关村店)");
		assertEquals(near, Server.captions(POIManager2.getSearchResult("20000008", 1000, "快餐", 0, 10, 0.5, E, E, false)));
		assertEquals(near, Server.captions(POIManager2.getSearchResult("中关村大街27号", 1, 0.5, 1000, "快餐", 0, 10, 0.5,
				E, E, false)));
	}

	@Test
	public void emptyRadiusWidensToTheCity() throws Exception {
		// 颐和园 is far from the point in 上海市, so the search falls back to 北京市.
		assertEquals("颐和园", Server.captions(new POIManager2().getSearchResult_Radius_extendCity(null, 13525284.7,
				3663918.0, null, "颐和园", null, 0, 10, null, E, new double[] {1000}, null, "北京市", E, 0.5, 0, 0, 0, 0,
				"t4", new HashMap<String, String>(), false)).get(0));
	}
}
