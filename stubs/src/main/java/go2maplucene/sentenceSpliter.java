/*
 * Stand-in for the outside Chinese word segmenter go2maplucene.sentenceSpliter: forward maximum
 * matching over stubs/data/words.txt ("word" or "word<TAB>cat" for a category word) and the names
 * of stubs/data/admin.txt. Other letters stand alone, runs of digits and of Latin letters stay
 * whole (lower-cased), anything else only separates words. A leading "red:" (the highlight
 * marker) is not text and is dropped.
 */
package go2maplucene;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import common.lib.WordList;

public class sentenceSpliter {
	/** Word of the list -> its kind ("cat" or ""). */
	private static final Map<String, String> words = new HashMap<String, String>();
	private static int maxLen = 1;

	static {
		for (String l : WordList.lines("words.txt"))
			add(l.split("\t"), 0);
		for (String l : WordList.lines("admin.txt"))
			add(l.split("\t"), 1);
	}

	private static void add(String[] cols, int at) {
		String w = cols[at].trim().toLowerCase();
		words.put(w, at == 0 && cols.length > 1 ? cols[1].trim() : "");
		maxLen = Math.max(maxLen, w.length());
	}

	/** The words, two spaces between them. */
	public static String getString(String s) {
		return String.join("  ", split(s));
	}

	public static String[] tokenize(String s) {
		return split(s).toArray(new String[0]);
	}

	/** The kind of a listed word ("cat" for a category word, else ""), null if not listed. */
	public static String kind(String w) {
		return w == null ? null : words.get(w.toLowerCase());
	}

	private static List<String> split(String s) {
		List<String> out = new ArrayList<String>();
		if (s == null)
			return out;
		if (s.startsWith("red:"))
			s = s.substring(4);
		s = s.toLowerCase();
		int n = s.length();
		for (int i = 0; i < n;) {
			int j = i + 1;
			for (int k = Math.min(n, i + maxLen); k > j; k--) {
				if (words.containsKey(s.substring(i, k))) {
					j = k;
					break;
				}
			}
			int c = type(s.charAt(i));
			if (j == i + 1 && c > 0) {
				while (j < n && type(s.charAt(j)) == c)
					j++;
			} else if (j == i + 1 && c < 0) {
				i = j;
				continue;
			}
			out.add(s.substring(i, j));
			i = j;
		}
		return out;
	}

	/** 1 digit, 2 Latin letter, 0 other letter, -1 separator. */
	private static int type(char c) {
		if (Character.isDigit(c))
			return 1;
		if (!Character.isLetter(c))
			return -1;
		return c < 128 ? 2 : 0;
	}
}
