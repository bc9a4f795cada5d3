package search.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import berkeleydb.util.LocalStruct;

/** A full name match: the caption with its bracketed part cut off, or an alias, equals the term. */
public class MobileEngineResuleSelectorTest {
	@Test
	public void captionWithoutBracketsMatchesItsName() {
		LocalStruct ls = new LocalStruct();
		ls.caption = "天安门";
		assertTrue(MobileEngineResuleSelector.nameFullMatched("天安门", ls));
	}
}
