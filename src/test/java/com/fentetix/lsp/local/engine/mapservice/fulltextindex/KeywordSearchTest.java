/*
 * Runs keyword overloads of POIManager2.getSearchResult in a city, nationwide and inside a view,
 * and also poiCityCnts. inCity covers the in-city case with the first ten results and empty lists.
 * Checks compare captions, and use sets where the order isn't checked.
 */
package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fentetix.lsp.local.engine.mapservice.Category;
import com.fentetix.lsp.local.engine.mapservice.SearchResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** Keyword searches in a city, nationwide and in a view, and the counts per city. */
public class KeywordSearchTest {
	static final ArrayList E = new ArrayList();

	@BeforeClass
	public static void start() throws Exception {
		Server.start();
	}

	/**
	 * Callers pass 0 except where a named sort type is being tested.
	 */
	private static List<String> inCity(String key, String city, int sortType) throws Exception {
		return Server.captions(POIManager2.getSearchResult(key, 0.5, 0, 10, city, E, E, false, sortType, "t1"));
	}

	@Test
	public void keywordInCityFindsNamedPoi() throws Exception {
		assertTrue(Server.captions(POIManager2.getSearchResult("肯德基", 0.5, 0, 10, "北京市",
				new ArrayList(), new ArrayList(), false, "t1")).contains("肯德基(中关村店)"));
	}

	@Test
	public void cityChoice() throws Exception {
		// A city in the keyword wins over the city argument. A district passed as the city gives
		// the store in it.
		assertEquals(Arrays.asList("肯德基(陆家嘴店)"), inCity("上海肯德基", "北京市", 0));
		assertEquals(Arrays.asList("肯德基(陆家嘴店)"), inCity("肯德基", "浦东", 0));
		assertEquals(Arrays.asList("肯德基(中关村店)"), inCity("肯德基", "海淀", 0));
	}

	@Test
	public void emptyKeywordFindsNothing() throws Exception {
		// An empty keyword and an all-space keyword must both return no captions.
		assertTrue(inCity("", "北京市", 0).isEmpty());
		assertTrue(inCity("  ", "北京市", 0).isEmpty());
	}

	@Test
	public void mainFieldSortTypeSkipsTheDescription() throws Exception {
		// 4号线 finds 中关村地铁站 only through its description, so SORT_TYPE_MAINFIELD finds nothing.
		assertEquals(Arrays.asList("中关村地铁站"), inCity("4号线", "北京市", 0));
		assertTrue(inCity("4号线", "北京市", POIManager2.SORT_TYPE_MAINFIELD).isEmpty());
	}

	@Test
	public void nationwidePagesCoverAllCities() throws Exception {
		// The first page is start 0 to end 2 and the next is 2 to 4. The total count of 4 spans
		// all cities, and the two pages together hold all four stores.
		SearchResult first = POIManager2.getSearchResult("肯德基", 0.5, 0, 2, E, E, false, "t2");
		SearchResult second = POIManager2.getSearchResult("肯德基", 0.5, 2, 4, E, E, false, "t2");
		assertEquals(4, second.getInnerResultSet().getTotalCount());
		HashSet<String> all = new HashSet<String>(Server.captions(first));
		all.addAll(Server.captions(second));
		assertEquals(new HashSet<String>(Arrays.asList("肯德基(国贸店)", "肯德基(中关村店)", "肯德基(西湖店)",
				"肯德基(陆家嘴店)")), all);
	}

	@Test
	public void viewSearchesTheCityInView() throws Exception {
		// Four numbers bound the view. The keyword search in it must give exactly the two 北京市
		// stores, compared as a set.
		double[] view = {12947000, 4862000, 12950000, 4865000};
		assertEquals(new HashSet<String>(Arrays.asList("肯德基(国贸店)", "肯德基(中关村店)")), new HashSet<String>(
				Server.captions(POIManager2.getSearchResult("肯德基", 0, 10, 0.5, view, E, E, false))));
		// Layer search in the same view: layer 1000 must include 中关村大厦 and leave out 故宫博物院.
		List<String> layer = Server.captions(POIManager2.getSearchResult(0, 10, 0.5, view,
				new ArrayList(Arrays.asList("1000")), E, false));
		assertTrue(layer.contains("中关村大厦") && !layer.contains("故宫博物院"));
	}

	@Test
	public void countsPerCity() throws Exception {
		// For 肯德基 the counts are {2, 1, 1}, matching the four stores found nationwide. The
		// fast-food category gives {3, 2, 1}.
		assertArrayEquals(new int[] {2, 1, 1}, POIManager2.poiCityCnts("肯德基", E).citycnts);
		Category[] fast = {new Category("餐饮服务", new String[] {"快餐"}, true)};
		assertArrayEquals(new int[] {3, 2, 1}, POIManager2.poiCityCnts(fast, E).citycnts);
	}
}
