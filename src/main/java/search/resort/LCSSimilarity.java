/*
 * Scores how alike two names or token lists are by the length of their longest common contiguous
 * run. The LCS overloads find that length with a table of run lengths, and the similar overloads
 * divide it by the shorter input's length through normalize.
 */
package search.resort;

import java.util.HashSet;
import java.util.Set;

/**
 * The Class LCSSimilarity.
 */
public class LCSSimilarity {

	/**
	 * 计算最长公共子串
	 * 
	 * 
	 * @param charA
	 *            第一个字符串
	 * @param charB
	 *            第二个字符串
	 * @return 最长公共子串的长度
	 */
	public static int LCS(char[] charA, char[] charB) {
		// Null or empty input scores 0, which also keeps the [0] reads below in range.
		if (charA == null || charA.length < 1 || charB == null
				|| charB.length < 1) {
			return 0;
		}
		int lcs = 0;
		// matrix[i][j] is the length of the common run ending at charA[i] and charB[j]; the answer
		// is the largest cell, not the last one.
		int[][] matrix = new int[charA.length][charB.length];
		for (int i = 0; i < charA.length; i++) {
			matrix[i][0] = charA[i] == charB[0] ? 1 : 0;
			lcs = (matrix[i][0] > lcs) ? matrix[i][0] : lcs;
		}

		for (int j = 0; j < charB.length; j++) {
			matrix[0][j] = charA[0] == charB[j] ? 1 : 0;
			lcs = (matrix[0][j] > lcs) ? matrix[0][j] : lcs;
		}

		for (int i = 1; i < charA.length; i++) {
			for (int j = 1; j < charB.length; j++) {
				// A mismatch resets the run to 0, which keeps it contiguous: "ABCD" against "XBCY"
				// reaches 2 at the C and returns 2.
				matrix[i][j] = charA[i] == charB[j] ? (matrix[i - 1][j - 1] + 1)
						: 0;
				lcs = (matrix[i][j] > lcs) ? matrix[i][j] : lcs;
			}
		}
		return lcs;
	}

	/**
	 * Returns {longest run of equal consecutive tokens, number of distinct arrayA tokens present
	 * anywhere in arrayB}, both 0 for null or empty arrays.
	 */
	public static int[] findCommonElements(String[] arrayA, String arrayB[]) {
		int[] results = new int[2];
		results[0] = 0;
		results[1] = 0;
		if (arrayA == null || arrayA.length < 1 || arrayB == null
				|| arrayB.length < 1) {
			return results;
		}

		int lcs = 0;
		int[][] matrix = new int[arrayA.length][arrayB.length];
		boolean[] appearsA = new boolean[arrayA.length];
		for (int i = 0; i < arrayA.length; i++) {
			boolean b = arrayA[i].equals(arrayB[0]);
			appearsA[i] = b;
			matrix[i][0] = b ? 1 : 0;
			lcs = (matrix[i][0] > lcs) ? matrix[i][0] : lcs;
		}
		for (int j = 0; j < arrayB.length; j++) {
			boolean b = arrayA[0].equals(arrayB[j]);
			// appearsA[0] was already set while pairing with arrayB[0], so matches here only OR
			// into it.
			appearsA[0] = b ? b : appearsA[0];
			matrix[0][j] = b ? 1 : 0;
			lcs = (matrix[0][j] > lcs) ? matrix[0][j] : lcs;
		}

		for (int i = 1; i < arrayA.length; i++) {
			for (int j = 1; j < arrayB.length; j++) {
				boolean b = arrayA[i].equals(arrayB[j]);
				appearsA[i] = b ? b : appearsA[i];
				matrix[i][j] = b ? (matrix[i - 1][j - 1] + 1) : 0;
				lcs = (matrix[i][j] > lcs) ? matrix[i][j] : lcs;
			}
		}

		results[0] = lcs;
		Set<String> sets = new HashSet<String>();
		for (int i = 0; i < appearsA.length; i++) {
			if (appearsA[i]) {
				sets.add(arrayA[i]);
			}
		}
		results[1] = sets.size();
		return results;
	}

	/**
	 * Lcs.
	 * 
	 * @param arrayA
	 *            the array a
	 * @param arrayB
	 *            the array b
	 * @return the int
	 */
	public static int LCS(String[] arrayA, String arrayB[]) {
		int[] results = findCommonElements(arrayA, arrayB);
		return results[0];
	}

	/**
	 * 归一化处理
	 * 
	 * 
	 * @param lcs
	 *            最长公共子串长度
	 * @param maxlcs
	 *            序列长度较小的字符串长度
	 * @return 相似度 范围为[0~1]
	 */
	protected static float normalize(int lcs, int maxlcs) {
		// Runs of 0 or 1 score 0, so one shared character is not treated as similar; longer runs
		// are divided by the shorter input length.
		if (lcs <= 1) {
			return 0f;
		}
		double value = (double) lcs / maxlcs;
		return (float) value;
	}

	/**
	 * 计算相似度
	 * 
	 * 
	 * @param a
	 * @param b
	 * @return 相似度 范围为[0~1]
	 */
	public static float similar(char[] a, char[] b) {
		int lcs = LCS(a, b);
		// A one-element b found in a scores 1 / a.length, e.g. 0.25 for four characters, instead
		// of the 0 normalize would give.
		if (b.length == 1 && lcs == 1) {
			return (float) 1 / a.length;
		}
		// "朝阳医院" against "朝阳中医医院" shares runs of two at most, giving 2 / 4 = 0.5.
		return normalize(lcs, a.length > b.length ? b.length : a.length);

	}

	/**
	 * Similar.
	 * 
	 * @param a
	 *            the a
	 * @param b
	 *            the b
	 * @return the float
	 */
	public static float similar(String a, String b) {
		return similar(a.toCharArray(), b.toCharArray());
	}
	
	public static float similar(String[] a, String[] b) {
		int lcs = LCS(a, b);
		if (b.length == 1 && lcs == 1) {
			return (float) 1 / a.length;
		}
		return normalize(lcs, a.length > b.length ? b.length : a.length);
	}

	public static void main(String[] args) {
		System.out.println(similar("朝阳医院", "北京朝阳医院"));
		System.out.println(similar("朝阳医院", "朝阳中医医院"));
		System.out.println(similar("上海复旦大学", "上海复旦大学医学院"));
		System.out.println(similar("上海复旦大学", "复旦大学"));
		System.out.println(similar("理工大学", "理工大学幼儿园"));
		System.out.println(similar("理工大学", "北京理工大学"));
		
		String[] arrayA = {"农贸", "市场", "市场"};
		String[] arrayB = {"白沙", "市场"};
		int[] results = findCommonElements(arrayA, arrayB);
		System.out.println(results[0] + ", " + results[1]);
		
		String str = "北师大 东门,北京 师大 东门";
		// Splits on each space or comma, giving five tokens here.
		String[] array = str.split(" |,");
		System.out.println(array.length);
	}
}
