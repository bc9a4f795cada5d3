package search.resort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The caption and alias scoring of car-device searches. */
public class ChejiTokenRankerTest {
	private static DocumentElement rank(String field, String value, String field2, String value2) {
		Map<String, String> d = new HashMap<String, String>();
		d.put(field, value);
		if (field2 != null)
			d.put(field2, value2);
		DocumentElement doc = new DocumentElement(0, d, 0, 0, "北京饭店", "北京饭店");
		new ChejiTokenRanker("北京饭店", new String[] {"北京", "饭店"}).sloppy(doc);
		return doc;
	}

	@Test
	public void onlyCaptionEqualToTheQueryIsAWholeHit() {
		DocumentElement doc = rank("caption_slop", "北京 饭店", null, null);
		assertTrue(doc.isCaptionEquals && doc.isWholeTermsHit);
	}

	@Test
	public void aliasHitsOfBothAliasFields() {
		// The trusted alias hits both tokens in four terms, the other one hits one.
		DocumentElement doc = rank("alias_slop", "北京 饭店 东 楼", "nontrust_alias_slop", "北京 西");
		assertEquals(2, doc.aliasHits);
		assertEquals(2, doc.maxHits);
		assertEquals(0.5, doc.score, 0.001);
	}
}
