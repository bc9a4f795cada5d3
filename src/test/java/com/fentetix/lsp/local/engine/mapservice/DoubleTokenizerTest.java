/*
 * Checks that each reader passed to DoubleTokenizer.getInstance is read on its own. tokens pulls
 * tokens through next() until it returns null and collects each term. A longer input runs first,
 * so any of its leftover chars would show up in the next result.
 */
package com.fentetix.lsp.local.engine.mapservice;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.lucene.analysis.Token;
import org.junit.Test;

/** The shared tokenizer reads just the chars of the input it is given. */
public class DoubleTokenizerTest {
	static List<String> tokens(String text) throws Exception {
		DoubleTokenizer t = DoubleTokenizer.getInstance(new StringReader(text));
		List<String> out = new ArrayList<String>();
		for (Token tok = t.next(); tok != null; tok = t.next())
			out.add(tok.term());
		return out;
	}

	@Test
	public void readsOnlyTheNewInput() throws Exception {
		tokens("北京大学");
		// After the four-char input, a two-char input must give exactly one term.
		assertEquals("[AB]", tokens("AB").toString());
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 500; i++)
			sb.append("AB ");
		// 500 space-separated "AB" pairs, 1,500 chars in all, must give exactly 500 terms.
		assertEquals(500, tokens(sb.toString()).size());
	}
}
