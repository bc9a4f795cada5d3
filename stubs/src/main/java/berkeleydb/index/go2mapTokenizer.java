/*
 * Stand-in for the outside index library's payload tokenizer: the words of a name (as the
 * segmenter stand-in splits it) with the weight each carries in it. A word weighs its length in
 * characters; a category word of the word list (餐厅, 地铁站, ...) names no particular place and
 * weighs half as much.
 */
package berkeleydb.index;

import java.util.HashMap;
import java.util.Map;

import go2maplucene.sentenceSpliter;

public class go2mapTokenizer {
	/** Word -> weight; null when the text holds no word. */
	public static Map<String, Double> payloadTokenize(String text) {
		Map<String, Double> m = new HashMap<String, Double>();
		for (String w : sentenceSpliter.tokenize(text))
			m.put(w, "cat".equals(sentenceSpliter.kind(w)) ? w.length() / 2.0 : w.length());
		return m.isEmpty() ? null : m;
	}
}
