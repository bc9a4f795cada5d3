/*
 * Stand-in for the outside helper common.lib.CallBackRule: the words a query may drop to recall
 * more POIs (附近, 地址, 怎么走, ...), listed in stubs/data/callback_words.txt.
 */
package common.lib;

import java.util.HashSet;
import java.util.Set;

public class CallBackRule {
	private static final Set<String> WORDS = new HashSet<String>(WordList.lines("callback_words.txt"));

	public static boolean isRule(String term) {
		return term != null && WORDS.contains(term.trim());
	}
}
