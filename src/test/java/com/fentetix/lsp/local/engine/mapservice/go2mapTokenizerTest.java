package com.fentetix.lsp.local.engine.mapservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import org.junit.Test;

/** An empty field gives no tokens; a failing read is reported, not replaced by a later NPE. */
public class go2mapTokenizerTest {
	@Test
	public void emptyAndFailingInput() throws Exception {
		assertNull(new go2mapTokenizer(new StringReader("")).next());
		try {
			new go2mapTokenizer(new Reader() {
				public int read(char[] buf, int off, int len) throws IOException {
					throw new IOException("read failed");
				}
				public void close() {
				}
			});
			fail();
		} catch (RuntimeException e) {
			assertEquals("read failed", e.getCause().getMessage());
		}
	}
}
