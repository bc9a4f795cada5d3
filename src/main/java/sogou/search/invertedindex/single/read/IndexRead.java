/*
 * Holds an inverted index once a subclass's indexReadInit fills it: postings rows, a per-document
 * location array and a map from term string to row number, all exposed through getters.
 */
package sogou.search.invertedindex.single.read;

import java.io.File;
import java.util.Map;

import search.util.LargeIntArray;

public abstract class IndexRead {
	protected int[][] docIndexTwoDimArray;
	protected int[][] locIndexTwoDimArray;
	protected LargeIntArray locArray = new LargeIntArray();
	protected Map<String, Integer> stringToIndexNumMap;

	public abstract void indexReadInit(File indexFile, File charFile);

	public int[][] getDocIndexTwoDimArray() {
		return docIndexTwoDimArray;
	}

	public int[][] getLocIndexTwoDimArray() {
		return locIndexTwoDimArray;
	}

	public Map<String, Integer> getStringToIndexArrayMap() {
		return stringToIndexNumMap;
	}

}
