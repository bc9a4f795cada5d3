package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** A white-listed UID (stubs/data/white_uids.txt) carries the white-list bit of the manual score. */
public class ElemTest {
	@Test
	public void whiteListBit() {
		Map<String, String> doc = new HashMap<String, String>();
		doc.put("UID", "20000028");
		assertEquals(Elem.IsWhite, new Elem(doc).manualScore & Elem.IsWhite);
		doc.put("UID", "20000002");
		assertEquals(0, new Elem(doc).manualScore & Elem.IsWhite);
	}
}
