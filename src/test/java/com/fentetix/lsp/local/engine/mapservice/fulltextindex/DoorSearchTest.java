/*
 * Covers three POIManager2 searches: door-number phrases, rows of per-field sub-queries, and
 * sub-doors under 清华大学. Each helper fixes paging at 0 to 10 and fills in empty lists, zeros and a
 * tag, so every call passes only what it varies. Each check compares captions.
 */
package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** Door numbers, queries at specified fields and sub-doors. */
public class DoorSearchTest {
	@BeforeClass
	public static void start() throws Exception {
		Server.start();
	}

	/**
	 * Phrase search for main with the given prefix in 北京市. The third text argument stays empty.
	 */
	private static List<String> door(String prefix, String main) throws Exception {
		return Server.captions(POIManager2.getSearchResult_PhraseQuery(prefix, main, "", 0, 10, null, "北京市",
				new ArrayList(), new ArrayList(), 0, 0, (byte) 0, "t8"));
	}

	/**
	 * city may list several cities joined by commas. row becomes the only row: its first cell is a
	 * count, and each further cell is a tab-separated query made of text, '|'-joined fields, a
	 * number and a query type.
	 */
	private static List<String> fields(String city, String... row) throws Exception {
		ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
		rows.add(new ArrayList<String>(Arrays.asList(row)));
		return Server.captions(POIManager2.getSearchResult_AtSpecifyFiled(new ArrayList<String>(Arrays.asList(city.split(","))),
				"肯德基", "", rows, 0, 10, null, new ArrayList(), new ArrayList(), 0, 0, (byte) 0, "t9"));
	}

	private static List<String> subDoor(String sub) throws Exception {
		return subDoor("", sub, "北京市");
	}

	/**
	 * Sub-door search under main 清华大学. prefix and city may be null.
	 */
	private static List<String> subDoor(String prefix, String sub, String city) throws Exception {
		return Server.captions(POIManager2.getSearchResult_SubDoor(prefix, "清华大学", sub, city, 0, 10, null,
				new ArrayList(), new ArrayList(), 0, 0, (byte) 0, "t10"));
	}

	@Test
	public void doorNumberMatchesThePhrase() throws Exception {
		assertEquals(Arrays.asList("中关村大厦"), door("", "中关村大街27号"));
		// Word order counts: the door number written in reverse finds nothing.
		assertEquals(Arrays.asList(), door("", "27号中关村大街"));
	}

	@Test
	public void unmatchedPrefixIsDropped() throws Exception {
		// A prefix that no result matches is dropped, so it doesn't empty the result.
		assertEquals(Arrays.asList("中关村大厦"), door("上海", "中关村大街27号"));
	}

	@Test
	public void specifiedFieldsRowNeedsItsCount() throws Exception {
		String kfc = "肯德基\tcaption_index|alias\t1\tTermQuery", door = "中关村大街19号\taddress\t1\tPhraseQuery";
		// With count 1 the row gives two captions. Raising the count to 2 leaves only 肯德基(中关村店).
		assertEquals(2, fields("北京市", "1", kfc, door).size());
		assertEquals(Arrays.asList("肯德基(中关村店)"), fields("北京市", "2", kfc, door));
	}

	@Test
	public void severalCitiesKeepTheFirstWithHits() throws Exception {
		// Cities are tried in the order given. 上海市 has hits, so only its store comes back. For 灵隐寺
		// neither city gives anything.
		assertEquals(Arrays.asList("肯德基(陆家嘴店)"), fields("上海市,北京市", "1", "肯德基\tcaption_index\t1\tTermQuery"));
		assertEquals(Arrays.asList(), fields("上海市,北京市", "1", "灵隐寺\tcaption_index\t1\tTermQuery"));
	}

	@Test
	public void badSpecifiedFieldsRowIsRefused() throws Exception {
		try {
			// A query cell with two parts instead of four must be refused with a RemoteException
			// whose message contains "Bad Parament!".
			fields("北京市", "1", "肯德基\tcaption_index");
			fail();
		} catch (RemoteException e) {
			assertTrue(e.getMessage().contains("Bad Parament!"));
		}
	}

	@Test
	public void subDoorFindsTheGate() throws Exception {
		assertEquals(Arrays.asList("清华大学-东门"), subDoor("东门"));
		// A null prefix gives the same gate as an empty one. With a null city the search returns
		// nothing.
		assertEquals(Arrays.asList("清华大学-东门"), subDoor(null, "东门", "北京市"));
		assertEquals(Arrays.asList(), subDoor("", "北门", null));
	}

	@Test
	public void missingSubDoorFallsBackToTheExactMain() throws Exception {
		// 北门 is not found, so the result must start with the main POI 清华大学 itself.
		assertEquals("清华大学", subDoor("北门").get(0));
	}
}
