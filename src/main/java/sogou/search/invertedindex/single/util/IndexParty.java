/*
 * Holds one posting row per query character, made of document IDs and parallel short info values,
 * and narrows them to a result set of document IDs with per-row info. The constructor seeds the
 * result with a slice of row 0 capped at maxMergeNum. Compacting row curIndex takes setCurIndex,
 * which allocates that row's result slot, before the three-argument setCharInfo and setResult move
 * kept entries to the front. creatResult trims the tables to the result length and rebuilds the
 * query-order view, and repeatCharFilter drops documents whose repeated characters occur too few
 * times.
 */
package sogou.search.invertedindex.single.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * @description 按照汉字拆包并进行相关处理之后的原始索引类
 * 
 */
public class IndexParty {
	/**
	 * Selects the low four bits of an info value, which isRepeatCaption compares with a repeat
	 * count, so the compared value ranges over 0..15.
	 */
	private static final int CHAR_NUM_FILTER = 0xf;
	// 文档起始位置数组
	private int[] posStartArray;
	// 文档终末位置数组
	private int[] posEndArray;
	// 文档ID的二维数组
	private int[][] docIDArray;
	// 汉字信息的二维数组（顺序随机）
	private short[][] charInfoArray;
	// 过滤后各个文档中的汉字信息
	private short[][] charInfoResult;
	// 按查询串顺序排列的汉字信息的二维数组[arrayIndex][docID] docID按从小到大排列
	private short[][] charInfoArrayStrOrder;
	// 过滤后的文档ID输出数组
	private int[] docIDResult;
	/**
	 * Number of leading valid entries in docIDResult and the result rows; the arrays can stay
	 * longer until creatResult trims them.
	 */
	private int resultLength;
	// 当前处理的数组索引
	private int curIndex;
	// 当前拆包类对应的汉字及其信息的映射关系
	private Map<Character, Integer> charToCharInfoMap;
	// 当前查询串字符顺序
	private String singleStr;
	// 查询串
	private String queryStr;

	public IndexParty(char[] charArray, int[][] docIDArray,
			short[][] charInfoArray, String queryStr, String singleStr,
			int[] posStartArray, int[] posEndArray, int maxMergeNum) {
		// Row 0's range size, capped at maxMergeNum: posStart[0]=3 and posEnd[0]=9 give 7, and
		// maxMergeNum 5 gives 5, with an end position of 3+5-1=7.
		int firstMergeResultLength = ((posEndArray[0] - posStartArray[0] + 1) < maxMergeNum) ? (posEndArray[0]
				- posStartArray[0] + 1)
				: maxMergeNum;
		int firstDocIDArrayEndPos = posStartArray[0] + firstMergeResultLength
				- 1;
		this.posStartArray = posStartArray;
		this.posEndArray = posEndArray;

		this.docIDArray = docIDArray;
		this.charInfoArray = charInfoArray;

		this.charInfoResult = new short[charInfoArray.length][];
		// Only row 0's result slot is filled here; the other rows stay null until setCurIndex
		// allocates them, so the two-argument setCharInfo throws NullPointerException before that.
		charInfoResult[0] = shortArrayCopy(charInfoArray[0],
				posStartArray[0], firstDocIDArrayEndPos);
		this.charToCharInfoMap = new HashMap<Character, Integer>();

		// If a character appears twice in charArray, its later index wins.
		for (int i = 0; i < charArray.length; i++) {
			charToCharInfoMap.put(charArray[i], i);
		}

		this.docIDResult = intArrayCopy(docIDArray[0], posStartArray[0],
				firstDocIDArrayEndPos);
		this.resultLength = firstMergeResultLength;
		this.singleStr = singleStr;
		this.queryStr = queryStr;
	}

	/**
	 * @param intArray
	 *            int数组
	 * @return 复制完成的int数组
	 */
	private static int[] intArrayCopy(int[] intArray) {
		int[] intArrayCopy = new int[intArray.length];
		System.arraycopy(intArray, 0, intArrayCopy, 0, intArray.length);
		return intArrayCopy;
	}

	private static int[] intArrayCopy(int[] intArray, int startPos, int endPos) {
		int copyLength = endPos - startPos + 1;
		int[] intArrayCopy = new int[copyLength];
		System.arraycopy(intArray, startPos, intArrayCopy, 0, copyLength);
		return intArrayCopy;
	}

	private static short[] shortArrayCopy(short[] shortArray, int startPos,
			int endPos) {
		int copyLength = endPos - startPos + 1;
		short[] shortArrayCopy = new short[copyLength];
		System.arraycopy(shortArray, startPos, shortArrayCopy, 0, copyLength);
		return shortArrayCopy;
	}

	/**
	 * @param intArrayTwoDim
	 *            二维int数组
	 * @return 复制完成的二维数组
	 */
	private static int[][] intArrayTwoDimCopy(int[][] intArrayTwoDim) {
		int[][] intArrayTwoDimCopy = new int[intArrayTwoDim.length][];
		int curArrayLength = 0;
		for (int i = 0; i < intArrayTwoDim.length; i++) {
			curArrayLength = intArrayTwoDim[i].length;
			intArrayTwoDimCopy[i] = new int[curArrayLength];
			System.arraycopy(intArrayTwoDim[i], 0, intArrayTwoDimCopy[i], 0,
					curArrayLength);
		}
		return intArrayTwoDimCopy;
	}

	/**
	 * @param shortArrayTwoDim
	 *            二维short数组
	 * @return 完成复制的二维short数组
	 */
	private static short[][] shortArrayTwoDimcopy(short[][] shortArrayTwoDim) {
		short[][] shortArrayTwoDimCopy = new short[shortArrayTwoDim.length][];
		int curArrayLength = 0;
		for (int i = 0; i < shortArrayTwoDim.length; i++) {
			curArrayLength = shortArrayTwoDim[i].length;
			shortArrayTwoDimCopy[i] = new short[curArrayLength];
			System.arraycopy(shortArrayTwoDim[i], 0, shortArrayTwoDimCopy[i], 0,
					curArrayLength);
		}
		return shortArrayTwoDimCopy;
	}

	/**
	 * @return 与原始搜索串中相同字符顺序的二维数组
	 */
	private short[][] creatCharInfoArrayStrOrder() {
		// 提取原始搜索串中所有的关键字
		char[] queryStrCharArray = singleStr.toCharArray();
		// 生成最终返回的搜索串字符顺序数组
		short[][] charInfoArrayStrOrder = new short[charInfoArray.length][];
		// 从字符顺序数组中逐个抽取字符的信息
		for (int i = 0; i < queryStrCharArray.length; i++) {
			// There is one output slot per row, so singleStr must be no longer than the number of
			// rows, and each of its characters must be in the map.
			charInfoArrayStrOrder[i] = getCharInfoByChar(queryStrCharArray[i]);
		}
		return charInfoArrayStrOrder;
	}

	public short[] getCharInfoByChar(char curChar) {
		// Reads the filtered result rows, whereas setCharInfoByChar writes charInfoArray; an
		// unmapped character throws NullPointerException when the null Integer is unboxed.
		return charInfoResult[charToCharInfoMap.get(curChar)];
	}

	public int[] getDocIDByIndex(int index) {
		return docIDArray[index];
	}

	public int[][] getDocIDArray() {
		return docIDArray;
	}

	public int[] getPosStartArray() {
		return posStartArray;
	}

	public int[] getPosEndArray() {
		return posEndArray;
	}

	public int[] getDocIDResult() {
		return docIDResult;
	}

	public short[][] getCharInfoResult() {
		return charInfoResult;
	}

	public short[][] getCharInfoArrayStrOrder() {
		return charInfoArrayStrOrder;
	}

	public int getResultLength() {
		return resultLength;
	}

	public int getTotalArrayNum() {
		return docIDArray.length;
	}

	public void setResultLength(int newResultLength) {
		this.resultLength = newResultLength;
	}

	public void setCharInfoByChar(char curChar, short[] charInfo) {
		charInfoArray[charToCharInfoMap.get(curChar)] = charInfo;
	}

	public void setDocIDResult(int[] docIDResult) {
		this.docIDResult = docIDResult;
	}

	public void setCurIndex(int newIndex) {
		// Only the upper bound is checked, and a negative index fails when the row is allocated;
		// the new row, sized to the current resultLength, replaces any earlier one.
		if (newIndex >= docIDArray.length) {
			throw new RuntimeException("curIndex out of bounds");
		}
		curIndex = newIndex;
		charInfoResult[curIndex] = new short[resultLength];
	}

	public final void setCharInfo(int charInfoIndexNew, int charInfoIndexOld) {
		for (int i = 0; i < charInfoResult.length; i++) {
			charInfoResult[i][charInfoIndexNew] = charInfoResult[i][charInfoIndexOld];
		}
	}

	public final void setCharInfo(int charInfoIndexNew, int charInfoIndexOld,
			int charInfoIndexLong) {
		// Rows before curIndex move an entry from column old to column new, and the current row
		// takes its entry from position long of its full charInfoArray row; later rows are
		// untouched.
		for (int i = 0; i < curIndex; i++) {
			charInfoResult[i][charInfoIndexNew] = charInfoResult[i][charInfoIndexOld];
		}
		charInfoResult[curIndex][charInfoIndexNew] = charInfoArray[curIndex][charInfoIndexLong];
	}

	public final void setResult(int resultIndexNew, int resultIndexOld) {
		docIDResult[resultIndexNew] = docIDResult[resultIndexOld];
	}

	public static final void setResult(int[] resultArray, int resultIndexNew,
			int[] originalArray, int resultIndexOld) {
		resultArray[resultIndexNew] = originalArray[resultIndexOld];
	}

	public void creatResult() {
		int indexNum = charInfoArray.length;
		short[][] charInfoArrayNew = new short[indexNum][];
		// Copies prefixes of the charInfoArray rows, so each row must hold at least resultLength
		// entries or arraycopy throws IndexOutOfBoundsException.
		int[] docIDResultNew = new int[resultLength];
		// 对所有文档位置数组的信息
		for (int i = 0; i < indexNum; i++) {
			charInfoArrayNew[i] = new short[resultLength];
			// 对每个文档的结果的信息进行复制
			System.arraycopy(charInfoArray[i], 0, charInfoArrayNew[i], 0,
					resultLength);
		}
		System.arraycopy(docIDResult, 0, docIDResultNew, 0, resultLength);
		docIDResult = docIDResultNew;
		charInfoArray = charInfoArrayNew;
		charInfoArrayStrOrder = creatCharInfoArrayStrOrder();
	}

	public void creatResult(int maxMergeIndexNum) {
		// Keeps at most maxMergeIndexNum entries, so resultLength 8 with a limit of 5 keeps 5, yet
		// resultLength itself is not reduced.
		int resultNum = (resultLength < maxMergeIndexNum) ? resultLength
				: maxMergeIndexNum;
		int indexNum = charInfoArray.length;
		short[][] charInfoArrayNew = new short[indexNum][];
		int[] docIDResultNew = new int[resultNum];
		// 对所有文档位置数组的信息
		for (int i = 0; i < indexNum; i++) {
			charInfoArrayNew[i] = new short[resultNum];
			// 对每个文档的结果的信息进行复制
			System.arraycopy(charInfoArray[i], 0, charInfoArrayNew[i], 0,
					resultNum);
		}
		System.arraycopy(docIDResult, 0, docIDResultNew, 0, resultNum);
		docIDResult = docIDResultNew;
		charInfoArray = charInfoArrayNew;
		charInfoArrayStrOrder = creatCharInfoArrayStrOrder();
	}

	public void repeatCharFilter() {
		HashSet<Character> charSet = new HashSet<Character>();
		HashMap<Character, Integer> repeatCharMap = new HashMap<Character, Integer>();
		// 找中搜索串中重复出现的字符
		for (char curChar : queryStr.toCharArray()) {
			if (charSet.contains(curChar)) {
				if (repeatCharMap.containsKey(curChar)) {
					repeatCharMap.put(curChar, repeatCharMap.get(curChar) + 1);
				} else {
					repeatCharMap.put(curChar, 2);
				}
			} else {
				charSet.add(curChar);
			}
		}
		// 如果搜索串中没有重复的字符，直接不执行此查询直接返回即可
		if (repeatCharMap.isEmpty()) {
			return;
		}
		int repeatCharIndex = 0;
		// This local array shadows the field; its rows are the charInfoResult rows themselves, so
		// the compaction below edits the arrays it reads.
		short[][] charInfoArray = new short[repeatCharMap.size()][];
		short[] charRepeatNum = new short[repeatCharMap.size()];
		// 在固定长度的数组中赋初始值
		for (Map.Entry<Character, Integer> entry : repeatCharMap.entrySet()) {
			charInfoArray[repeatCharIndex] = getCharInfoByChar(entry.getKey());
			charRepeatNum[repeatCharIndex] = entry.getValue().shortValue();
			repeatCharIndex++;
		}
		// 结果指针
		int repeatResultIndex = 0;
		// 对所有结果逐一判定是否该结果所在的文档中所有的关键字出现的次数不小于此关键字在搜索串中出现的次数
		for (int i = 0; i < resultLength; i++) {
			// 对所有关键字
			// 找出每个出现的字符在当前文档中的信息
			if (isRepeatCaption(charInfoArray, charRepeatNum, i)) {
				// One forward pass is enough because repeatResultIndex never exceeds i, so each
				// column is read before any write reaches it.
				setResult(repeatResultIndex, i);
				// 转移重套汉字信息信息
				setCharInfo(repeatResultIndex, i);
				repeatResultIndex++;
			}
		}
		// The kept count becomes the length before creatResult trims the tables to it.
		setResultLength(repeatResultIndex);
		creatResult();
	}

	/**
	 * 判断当前文档是否包含此搜索串要求的重复次数的所有关键字
	 * 
	 * @param charInfoArray
	 *            搜索串中出现次数不少于2次的关键字的char的short打包信息
	 * @param charRepeatNum
	 *            上面关键字的重复次数
	 * @param index
	 *            关键字在各个文档中的索引号
	 * @return 是否当前文档符合数目的所有关键字
	 */
	private static boolean isRepeatCaption(short[][] charInfoArray,
			short[] charRepeatNum, int index) {
		for (int i = 0; i < charInfoArray.length; i++) {
			// Info 0x0023 yields 3, which meets a repeat count of 2; any single shortfall rejects
			// the document.
			if ((charInfoArray[i][index] & CHAR_NUM_FILTER) < charRepeatNum[i]) {
				return false;
			}
		}
		return true;
	}

}
