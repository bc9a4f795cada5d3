package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import com.fentetix.lsp.local.engine.mapservice.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the server once per test run as POIProductor.main does, and reads results.
 */
public class Server {
	private static boolean started = false;

	public static synchronized void start() throws Exception {
		if (!started) {
			POIProductor.main(new String[0]);
			started = true;
		}
	}

	/** The captions of a result's POIs, in order; empty for a null result. */
	public static List<String> captions(SearchResult r) {
		List<String> list = new ArrayList<String>();
		if (r != null && r.getInnerResultSet() != null)
			for (int i = 0; i < r.getInnerResultSet().getSize(); i++)
				list.add(r.getInnerResultSet().getResult(i).getLocalStruct().caption);
		return list;
	}
}
