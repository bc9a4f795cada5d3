package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import static org.junit.Assert.assertEquals;

import com.fentetix.lsp.local.engine.mapservice.CategoryNum;

import java.util.ArrayList;

import org.junit.Test;

/** Equal category counts compare equal, and the accurate count works on a new tool. */
public class BinSortToolTest {
	@Test
	public void equalCountsAndAccurateCount() {
		BinSortTool tool = new BinSortTool(new ArrayList(), 10, "餐饮", 1, null, null, false, new ResultHolder(),
				new SearchContext(), "t");
		CategoryNum a = new CategoryNum(), b = new CategoryNum();
		a.num = b.num = 3;
		assertEquals(0, tool.new CategoryListComparator().compare(a, b));
		assertEquals(0, tool.acurateNum());
	}
}
