/*
 * Stand-in for the outside query analyser's segmenter; only its token information is used.
 */
package queryanalyse.segment;

public class TrieSegmenter {
	/** What the word list says of a word: type 131072 for a category word, else 0. */
	public static class TokenInfo {
		public int type;
	}
}
