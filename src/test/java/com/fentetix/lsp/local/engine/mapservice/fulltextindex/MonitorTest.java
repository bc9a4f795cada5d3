/*
 * Checks the running server over RMI and through its HTTP monitor. get retries each page every 250
 * ms, so a monitor that is still starting doesn't fail the first request.
 */
package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.URL;
import java.rmi.Naming;

import org.apache.commons.io.IOUtils;
import org.junit.BeforeClass;
import org.junit.Test;

/** The update flags and liveness probe over RMI, and the HTTP monitor. */
public class MonitorTest {
	@BeforeClass
	public static void start() throws Exception {
		Server.start();
	}

	private static String get(String path) throws Exception {
		for (int i = 0;; i++) {
			try {
				return IOUtils.toString(new URL("http://127.0.0.1:8800" + path), "UTF-8");
			} catch (IOException e) {
				// i runs from 0 to 20, so the last IOException is thrown after 20 sleeps, about
				// five seconds.
				if (i == 20)
					throw e;
				Thread.sleep(250);
			}
		}
	}

	@Test
	public void flagsAreFixedAndTheServerAnswersTheProbe() throws Exception {
		POIExplorer2 server = (POIExplorer2) Naming.lookup("//127.0.0.1:1099/POIManager2");
		// The setters get the opposite values, yet the getters must still report updating false
		// and update OK true.
		server.setUpdating(true);
		server.setUpdateOK(false);
		assertFalse(server.getUpdating());
		assertTrue(server.getUpdateOK());
		assertTrue(server.check("POIManager2"));
	}

	@Test
	public void queryEchoesItsParameters() throws Exception {
		// /query must return its request parameters as a JSON object.
		assertEquals("{\"poiKey\":\"abc\"}", get("/query?poiKey=abc"));
	}

	@Test
	public void pagesShowSettingsNodesAndSystem() throws Exception {
		String conf = get("/confinfo");
		// /confinfo must show the RMI address, a node marked offline and the monitor port, and
		// must close the HTML page. /ruok must return the same page.
		assertTrue(conf.contains("127.0.0.1:1099<hr>"));
		assertTrue(conf.contains("127.0.0.1:20002</a>(offline)"));
		assertTrue(conf.contains("monitorPort=8800"));
		assertTrue(conf.endsWith("</body></html>"));
		assertEquals(conf, get("/ruok"));
		// /sysinfo must list JVM properties, java.version among them.
		assertTrue(get("/sysinfo").contains("java.version :" + System.getProperty("java.version")));
	}
}
