package sogou.search.invertedindex.single.search;

import java.util.Map;

import sogou.search.invertedindex.single.read.IndexRead;

/**
 * Shared limits and a read-only lookup over the per-term document-id and location tables taken
 * from an IndexRead.
 */
public class IndexSearch {
	// 部分合并时取出的最大容器数
	public static final int DEFAULT_MAX_MERGE_RESULT_NUM = Integer.MAX_VALUE;
	/**
	 * Both defaults are Integer.MAX_VALUE, so taking the smaller of one of them and a real count
	 * always gives the count.
	 */
	public static final int DEFAULT_MAX_DOCID = Integer.MAX_VALUE;
	// 要查询的文档的二维数组，第一维代表所检索的字或词的的索引，
	// 第二维代表包含该字或词的所有文档的id，从小到大排列存放
	private int[][] docIndexTwoDimArray;
	// 文档号对应的字或词在各个文档中的出现位置编号的二维数组
	private int[][] locIndexTwoDimArray;
	// 存放中文字及其对应的在二维数组中存放的索引位置的Map
	private Map<String, Integer> stringToIndexNumMap;

	/**
	 * @param indexRead
	 *            需要进行二维数组检索的类实例
	 */
	public IndexSearch(IndexRead indexRead) {
		this.docIndexTwoDimArray = indexRead.getDocIndexTwoDimArray();
		this.locIndexTwoDimArray = indexRead.getLocIndexTwoDimArray();
		this.stringToIndexNumMap = indexRead.getStringToIndexArrayMap();
	}

	/**
	 * 判断查询串中的汉字是否存在于索引中
	 * 
	 * @param str
	 *            查询的汉字（词）
	 * @return 汉字（词）是否存在于二维数组构建的索引中
	 */
	private boolean indexContainStr(String str) {
		// A key that is present counts as contained even if it maps to null.
		if (!stringToIndexNumMap.containsKey(str)) {
			return false;
		}
		return true;
	}

	public void getIndexOriginal(String str) {
		// A term that is not in the map, or maps to null, returns with no effect.
		if (stringToIndexNumMap.get(str) == null) {
			return;
		}
		// 原始的按文档排序的文档位置数组
		// Both tables are indexed by the same row number from the map, so row i of each describes
		// the same term.
		int[] docIDOriginal = docIndexTwoDimArray[stringToIndexNumMap.get(str)];
		int[] locInfoOriginal = locIndexTwoDimArray[stringToIndexNumMap.get(str)];

		// Both arrays get one slot per document id of the term.
		int[] posStartArray = new int[docIDOriginal.length]; // 文档位置首偏移量数组
		int[] posEndArray = new int[docIDOriginal.length]; // 文档位置尾偏移量数组

	}

}
