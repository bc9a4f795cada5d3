/*
 * Stand-in for the outside index helper common.lib.TermDocs: the ids of the documents filed under
 * a key (a caption or a cluster id).
 */
package common.lib;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TermDocs {
	private final Map<String, Set<Integer>> docs = new HashMap<String, Set<Integer>>();

	public void add(String key, int docid) {
		docs.computeIfAbsent(key, k -> new HashSet<Integer>()).add(docid);
	}

	/** The doc ids (Integer) filed under key; an empty set when there are none. */
	public Set getDocs(String key) {
		Set<Integer> set = docs.get(key);
		return set == null ? Collections.emptySet() : set;
	}
}
