/*
 * Stand-in for the outside synonym engine: the other names of a word, from
 * stubs/data/synonyms.txt (one group of names of the same thing a line, separated by commas).
 */
package index.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.lucene.document.Field;

import common.lib.WordList;

public class SynonymEngine {
	private static final List<String> groups = WordList.lines("synonyms.txt");

	/**
	 * An "alias" field holding the word's other names, comma-separated; null when it has none.
	 * The two other arguments (callers pass "") are not used.
	 */
	public static Field parser(String word, String s1, String s2) {
		List<String> other = new ArrayList<String>();
		for (String g : groups) {
			List<String> names = Arrays.asList(g.split("\\s*,\\s*"));
			if (names.contains(word))
				for (String n : names)
					if (!n.equals(word) && !other.contains(n))
						other.add(n);
		}
		return other.isEmpty() ? null : new Field("alias", String.join(",", other), Field.Store.YES, Field.Index.NO);
	}
}
