/*
 * Stand-in for the outside dictionary common.text.words.Words: words too common to search on
 * alone (酒店, 银行, ...), listed in stubs/data/highfreq_words.txt.
 */
package common.text.words;

import java.util.HashSet;
import java.util.Set;

import common.lib.WordList;

public class Words {
	private static final Set<String> HIGH_FREQ = new HashSet<String>(WordList.lines("highfreq_words.txt"));

	public static boolean isHighFreqWord(String word) {
		return word != null && HIGH_FREQ.contains(word.trim().toLowerCase());
	}
}
