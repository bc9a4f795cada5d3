/*
 * Covers POIManager2.getSearchResult_PoiPoi, which pairs a left keyword with a right one, and
 * getSearchResult_Scope_QueryInfo, which a QueryInfo built from the query text drives. near builds
 * its QueryInfo as left + "附近的" + right, so it agrees with the two keywords. analysed varies only
 * the query, the last city and the scope level.
 */
package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import queryanalyse.analyse.QueryInfo;

/** POI near POI, and the searches that a query analysis drives. */
public class PoiNearPoiTest {
	@BeforeClass
	public static void start() throws Exception {
		Server.start();
	}

	/**
	 * city is the suggested city and may be null. start and end pick the page, and 北京市 goes in as
	 * the separate city argument.
	 */
	private static List<String> near(String city, String left, String right, int start, int end) throws Exception {
		return Server.captions(POIManager2.getSearchResult_PoiPoi(city, left, right, start, end, null, "北京市",
				new ArrayList(), new ArrayList(), 0, 0, (byte) 0, new QueryInfo(left + "附近的" + right), "t11",
				new HashMap<String, String>()));
	}

	/**
	 * scopeLevel is narrowed to a byte. The query text is given both as the first argument and
	 * inside the QueryInfo.
	 */
	private static List<String> analysed(String query, String lastCity, int scopeLevel) throws Exception {
		return Server.captions(POIManager2.getSearchResult_Scope_QueryInfo(query, "", null, 0, 10, null,
				new ArrayList<String>(), null, null, lastCity, (byte) scopeLevel, new ArrayList<String>(), 0.5, 0, 0, 0, 0,
				"t12", new QueryInfo(query), new HashMap<String, String>(), false));
	}

	@Test
	public void keywordNearKeywordKeepsTheCloseOnes() throws Exception {
		// Only the 肯德基 near 中关村 may come back.
		assertEquals(Arrays.asList("肯德基(中关村店)"), near("北京市", "中关村", "肯德基", 0, 10));
	}

	@Test
	public void categoryWordsUseTheInvertedIndex() throws Exception {
		// 停车场 and 银行 are category words. Each pair must give only the single POI that matches the
		// right side.
		assertEquals(Arrays.asList("中关村广场停车场"), near("北京市", "必胜客", "停车场", 0, 10));
		assertEquals(Arrays.asList("中关村广场停车场"), near("北京市", "银行", "停车场", 0, 10));
		assertEquals(Arrays.asList("肯德基(中关村店)"), near("北京市", "银行", "肯德基", 0, 10));
	}

	@Test
	public void categoryPagesHoldTheirOwnIds() throws Exception {
		// Each page of a category pairing holds its own ids. Pages 0 to 1 and 1 to 2 each give one
		// result, and the two differ.
		List<String> first = near("北京市", "肯德基", "停车场", 0, 1);
		assertEquals(1, first.size());
		assertEquals(1, near("北京市", "快餐", "停车场", 1, 2).size());
		assertNotEquals(first, near("北京市", "肯德基", "停车场", 1, 2));
	}

	@Test
	public void withoutSuggestedCityExactCaptionsArePaired() throws Exception {
		// With no suggested city, exact captions on both sides still pair up.
		assertEquals(Arrays.asList("中关村大厦"), near(null, "清华大学", "中关村大厦", 0, 10));
	}

	@Test
	public void subwayNearRoadIsSearchedAroundTheRoad() throws Exception {
		// With a road on the left, the subway station is searched around 中关村大街.
		assertEquals(Arrays.asList("中关村地铁站"), analysed("中关村大街附近的地铁站", "北京市", 1));
	}

	@Test
	public void placeKindsChooseTheArea() throws Exception {
		// A place kind in the query sets the area: 上海 overrides last city 北京市, 朝阳 narrows to its
		// station, and 北京海淀区 returns the district itself.
		assertEquals(new HashSet<String>(Arrays.asList("南京东路地铁站", "陆家嘴地铁站")),
				new HashSet<String>(analysed("上海地铁站", "北京市", 1)));
		assertEquals(Arrays.asList("国贸地铁站"), analysed("朝阳地铁站", "北京市", 1));
		assertEquals(Arrays.asList("海淀区"), analysed("北京海淀区", "上海市", 1));
	}

	@Test
	public void townKeyMovesToTheOneNeighbourCityHoldingIt() throws Exception {
		// At scope level 0, a town key searched from 上海市 moves to the one neighbouring city that
		// holds it. From 北京市 nothing is found.
		assertEquals(Arrays.asList("灵隐寺"), analysed("灵隐街道", "上海市", 0));
		assertEquals(Arrays.asList(), analysed("灵隐街道", "北京市", 0));
	}
}
