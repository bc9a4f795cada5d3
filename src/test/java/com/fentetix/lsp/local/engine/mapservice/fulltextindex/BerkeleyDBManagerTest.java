package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** A folder without a database environment is an error for the caller. */
public class BerkeleyDBManagerTest {
	@Test
	public void missingEnvironment() throws Exception {
		File dir = Files.createTempDirectory("bdb").toFile();
		try {
			new BerkeleyDBManager(dir.getPath());
			fail();
		} catch (RuntimeException e) {
		} finally {
			dir.delete();
		}
	}
}
