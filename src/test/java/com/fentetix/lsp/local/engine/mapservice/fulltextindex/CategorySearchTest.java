/*
 * Runs the category overloads of POIManager2.getSearchResult, passing Category arrays in place of
 * a keyword. One search is limited to a city and the other goes around a point.
 */
package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import static org.junit.Assert.assertEquals;

import com.fentetix.lsp.local.engine.mapservice.Category;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/** Searches by categories instead of a keyword. */
public class CategorySearchTest {
	static final ArrayList E = new ArrayList();

	@BeforeClass
	public static void start() throws Exception {
		Server.start();
	}

	@Test
	public void bigCategoryInCity() throws Exception {
		// A big category with null subcategories, searched in 北京市.
		Category[] bank = {new Category("金融银行", null, true)};
		assertEquals(Arrays.asList("中国工商银行(中关村支行)"),
				Server.captions(POIManager2.getSearchResult(0, 10, 0.5, bank, "北京市", E, E, false)));
		// A null entry ahead of the category must give the same single caption as the array
		// without it.
		Category[] withNull = {null, new Category("金融银行", null, true)};
		assertEquals(Arrays.asList("中国工商银行(中关村支行)"),
				Server.captions(POIManager2.getSearchResult(0, 10, 0.5, withNull, "北京市", E, E, false)));
	}

	@Test
	public void subcategoryAroundPointKeepsTheRadius() throws Exception {
		// Subcategory 快餐 of 餐饮服务 around a point with radius 1000 must give exactly the two
		// fast-food places, in this order.
		Category[] fast = {new Category("餐饮服务", new String[] {"快餐"}, true)};
		assertEquals(Arrays.asList("肯德基(中关村店)", "麦当劳(中关村店)"), Server.captions(
				POIManager2.getSearchResult(0, 10, 0.5, fast, 12948271.3, 4863559.4, 1000, E, E, false)));
	}
}
