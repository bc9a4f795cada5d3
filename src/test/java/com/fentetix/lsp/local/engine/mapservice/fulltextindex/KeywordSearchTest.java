package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

public class KeywordSearchTest {
	@BeforeClass
	public static void start() throws Exception {
		Server.start();
	}

	@Test
	public void keywordInCityFindsNamedPoi() throws Exception {
		assertTrue(Server.captions(POIManager2.getSearchResult("肯德基", 0.5, 0, 10, "北京市",
				new ArrayList(), new ArrayList(), false, "t1")).contains("肯德基(中关村店)"));
	}
}
