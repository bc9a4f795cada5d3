/*
 * Stand-in for the outside helper common.lib.WhiteFilter: the white list of POI UIDs that rank
 * first, read once from stubs/data/white_uids.txt.
 */
package common.lib;

import java.util.HashSet;
import java.util.Set;

public class WhiteFilter {
	private static final Set<String> UIDS = new HashSet<String>(WordList.lines("white_uids.txt"));

	// Built per document, so it holds nothing of its own; the flag is not used.
	public WhiteFilter(boolean flag) {
	}

	public boolean isWhite(String uid) {
		return uid != null && UIDS.contains(uid);
	}
}
