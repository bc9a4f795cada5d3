package sogou.search.invertedindex.single.util;

/**
 * @description 原始索引相关的工具类</br>
 *              包括建立索引以及查询索引的相关函数，以及相关路径的静态变量
 */
public class IndexUtil {
	/**
	 * Character set name used by the index utilities. The paths below are relative to the working
	 * directory.
	 */
	public static final String DEFAULT_CHARSET = "GBK";
	// 工作路径
	private static String path = "./";
	// 索引文件所在文件夹路径文件名
	private static String indexFilePathName = path + "index_file";
	// 索引目录临时文件的存放地址
	private static String indexFileTemple = path + "index_";

	public static String getIndexFileTemple() {
		return indexFileTemple;
	}

	/**
	 * 
	 * @param array
	 *            查询数组
	 * @param value
	 *            目标值
	 * @return 返回等于目标值的索引，否则返回最后一个小于目标值的array数组索引</br>
	 *         如果所有值均大于目标值，返回起始位置0
	 */
	public static int findPosPre(int[] array, int value) {
		// On an empty array, endPos is -1, the loop is skipped and 0 is returned.
		return findPosPre(array, value, 0, array.length - 1);
	}

	/**
	 * 
	 * @param array
	 *            查询数组
	 * @param value
	 *            目标值
	 * @return 返回等于目标值的索引，否则返回第一个大于目标值的array数组索引</br>
	 *         如果所有值均小于目标值，返回最后一个索引
	 */
	public static int findPosSuff(int[] array, int value) {
		// On an empty array this returns -1.
		return findPosSuff(array, value, 0, array.length - 1);
	}

	/**
	 * 
	 * @param array
	 *            查询数组
	 * @param value
	 *            目标值
	 * @param startPos
	 *            查询起始位置
	 * @param endPos
	 *            查询最终为止
	 * @return 返回等于目标值的索引，否则返回最后一个小于目标值的array数组索引</br>
	 *         如果所有值均大于目标值，返回startPos
	 */
	public static int findPosPre(int[] array, int value, int startPos,
			int endPos) {
		int start = startPos;
		int end = endPos;
		int mid = 0;
		int curValue = 0;
		// The array must be ascending between startPos and endPos. With duplicates, any one of the
		// equal indexes may be returned.
		while (start <= end) {
			mid = (start + end) / 2;
			curValue = array[mid];
			if (curValue > value) {
				end = mid - 1;
			} else {
				if (curValue < value) {
					start = mid + 1;
				} else {
					return mid;
				}
			}
		}
		// 如果end不小于startPos则表示在二分法查找中存在小于value的值
		return (end < startPos) ? startPos : end;
	}

	/**
	 * 
	 * 
	 * @param array
	 *            查询数组
	 * @param value
	 *            目标值
	 * @param startPos
	 *            查询起始位置
	 * @param endPos
	 *            查询终末位置
	 * @return 返回等于目标值的索引，否则返回第一个大于目标值的array数组索引</br>
	 *         如果所有值均小于目标值，返回endPos
	 */

	public static int findPosSuff(int[] array, int value, int startPos,
			int endPos) {
		int start = startPos;
		int end = endPos;
		int mid = 0;
		int curValue = 0;
		while (start <= end) {
			mid = (start + end) / 2;
			curValue = array[mid];
			if (curValue > value) {
				end = mid - 1;
			} else {
				if (curValue < value) {
					start = mid + 1;
				} else {
					return mid;
				}
			}
		}
		// 如果start不大于endPos则表示在二分法查找中存在大于value的值
		return (start > endPos) ? endPos : start;
	}
}
