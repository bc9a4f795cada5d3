/*
 * Tests the mask and caption scoring of TokenRanker.sloppy on an Elem whose slop fields hold
 * space-separated words, with province and city both set to 北京市.
 */
package search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.fentetix.lsp.local.engine.mapservice.fulltextindex.Elem;
import com.fentetix.lsp.local.engine.mapservice.fulltextindex.ResultHolder;
import com.fentetix.lsp.local.engine.mapservice.fulltextindex.SearchContext;

/** The context words (mask entries, place words) that the ranker wraps around a name. */
public class TokenRankerTest {
	private static float sloppy(Elem elem, String query) {
		// Each call builds a new ranker, ResultHolder and SearchContext, so no state carries over
		// between calls.
		return new TokenRanker(query, query.split(" "), null, false).sloppy(elem, new ResultHolder(), new SearchContext());
	}

	private static Elem elem(String caption, String masks) {
		Map<String, String> doc = new HashMap<String, String>();
		doc.put("caption_slop", caption);
		doc.put("caption_slop_mask", masks);
		doc.put("province_store", "北京市");
		doc.put("city_store", "北京市");
		doc.put("UID", "1");
		return new Elem(doc, 0, 0, null, null);
	}

	@Test
	public void adjacentHitsNotAdjacentInTheEntryTakeTheWholeEntry() {
		String[] q = {"门诊", "部", "人民医院"};
		// The weights are 0.8 times 0.9 for the mask similarity and 0.2 for the caption. The mask
		// side is measured against the whole entry followed by the caption, 门诊 住院 部 人民医院, even
		// though the query's adjacent 门诊 部 are split by 住院 there.
		float expected = 0.8f * 0.9f * LCSSimilarity.similarcaptionmask(q, "门诊 住院 部 人民医院".split(" "))
				+ 0.2f * LCSSimilarity.similarcaption(q, new String[]{"人民医院"});
		assertEquals(expected, sloppy(elem("人民医院", "门诊 住院 部"), "门诊 部 人民医院"), 0.0001f);
	}

	@Test
	public void placeWordsBeforeTheMaskAllLeadTheName() {
		Elem elem = elem("人民医院", "急诊");
		sloppy(elem, "中国 北京 急诊 人民医院");
		// Only the maskExactMatch flag that sloppy sets on the elem is checked; the returned score
		// is ignored.
		assertTrue(elem.maskExactMatch);
	}
}
