/*
 * Pairs each A item with the B items lying in the same or an adjacent grid cell, for arbitrary
 * Object payloads whose x*10000+y cell numbers the caller supplies. getNetEleListByInputA spreads
 * each A item over the nine cells around its own, and getNetEleListByInputB groups B items by
 * cell. mergeResult sorts the B groups and binary-searches each A cell, mapping every A item to
 * the B items of its nine cells. The merge time is logged at debug level.
 */
package search.util;

import berkeleydb.util.LocalStruct;

import common.lib.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 传入两个NetInputObj链表（一般A小B大）
 * 
 * 返回合并结果
 * 
 */
public class NetMergerObj {

	public static class NetEle {
		// 存储一个区域的ele
		ArrayList<NetInputObj> relateInputs;
		// 编号
		int eleNumber;

		public NetEle(int eleNum, ArrayList<NetInputObj> relInput) {
			this.relateInputs = relInput;
			this.eleNumber = eleNum;
		}
	}

	public static class NetInputObj {
		// 输入
		public Object ir;
		// 所属编号
		int eleNumber;

		/**
		 * No cell is computed here. eleNumber must already be x*10000+y with y below 10000 for
		 * getSurroundEle to decode it.
		 */
		public NetInputObj(Object ir, int eleNum) {
			this.ir = ir;
			this.eleNumber = eleNum;
		}
	}

	/**
	 * 主函数
	 */
	public static HashMap<NetInputObj, ArrayList<NetInputObj>> getMergeResult(
			ArrayList<NetInputObj> inputA, ArrayList<NetInputObj> inputB) {
		// 把A链表变成网格的数组，每个元素包含的实体都是与自己相邻的网格数量规格链表
		NetEle[] AList = getNetEleListByInputA(inputA);
		// 把B链表变成网格的数组，每个元素包含的实体都是B自己网格的链表（也就是只归网格ID）
		NetEle[] BList = getNetEleListByInputB(inputB);
		// The clock starts after both grids are built, so the logged cost covers only the sort and
		// search.
		long timeStart = System.currentTimeMillis();
		// 根据上面两个链表状数组匹配，并保存到map中
		HashMap<NetInputObj, ArrayList<NetInputObj>> ret = mergeResult(AList,
				BList);
		if (Log.logger.isDebugEnabled()) {
			Log.logger.debug("getMergeResult cost:\t"
					+ (System.currentTimeMillis() - timeStart));
		}
		return ret;
	}

	/**
	 * 合并A/B数据
	 */
	private static HashMap<NetInputObj, ArrayList<NetInputObj>> mergeResult(
			NetEle[] aList, NetEle[] bList) {
		// Keys are NetInputObj instances compared by identity, and A items whose nine cells hold
		// no B item get no entry.
		HashMap<NetInputObj, ArrayList<NetInputObj>> ret = new HashMap<NetInputObj, ArrayList<NetInputObj>>();
		// 收索前，先根据网格编号排序
		Collections.sort(Arrays.asList(bList), new Comparator<NetEle>() {
			@Override
			public int compare(NetEle o1, NetEle o2) {
				return o1.eleNumber - o2.eleNumber;
			}
		});

		// 循环，二分法找A在B中的元素
		for (NetEle a : aList) {
			NetEle findResult = binarySearch(a, bList, 0, bList.length - 1);
			// 如果找到了，遍历A/B中所有的元素，并保存到map中
			if (findResult != null) {
				for (NetInputObj inputA : a.relateInputs) {
					if (ret.containsKey(inputA)) {
						ret.get(inputA).addAll(findResult.relateInputs);
					} else {
						ArrayList<NetInputObj> temp = new ArrayList<NetInputObj>();
						temp.addAll(findResult.relateInputs);
						ret.put(inputA, temp);
					}
				}
			}
		}
		return ret;
	}

	/**
	 * 二分法快速查找
	 */
	private static NetEle binarySearch(NetEle a, NetEle[] bList, int i, int j) {
		// Searches bList[i..j] recursively and returns null once the range is empty.
		if (i > j) {
			return null;
		} else {
			int k = (i + j) / 2;
			if (a.eleNumber == bList[k].eleNumber) {
				return bList[k];
			} else if (a.eleNumber < bList[k].eleNumber) {
				return binarySearch(a, bList, i, k - 1);
			} else {
				return binarySearch(a, bList, k + 1, j);
			}
		}
	}

	/**
	 * 通过A链表数据，生成新的A链表：x-1~x+1,y-1~y+1范围内的所有网格
	 */
	private static NetEle[] getNetEleListByInputA(
			ArrayList<NetInputObj> inputA) {
		ArrayList<NetEle> ret = new ArrayList<NetEle>();
		HashMap<Integer, NetEle> retMap = new HashMap<Integer, NetEle>();
		// Each A item is added to nine cells, so one item appears in up to nine groups.
		for (NetInputObj input : inputA) {
			// 遍历A链表，取得经纬度数字格式编码。加到所有相邻的网格链表内。
			int eleNum = input.eleNumber;
			// 取得以ele为中心的周围编号
			int[] toSearch = getSurroundEle(eleNum);
			// 根据所有周围的编号，加入本次遍历结果中
			for (int num : toSearch) {
				// 当前要找的网格已存在
				if (retMap.containsKey(num)) {
					NetEle ele = retMap.get(num);
					ele.relateInputs.add(input);
				}
				// 当前要找的网格不存在
				else {
					ArrayList<NetInputObj> tempInputList = new ArrayList<NetInputObj>();
					tempInputList.add(input);
					NetEle toAdd = new NetEle(num, tempInputList);
					ret.add(toAdd);
					retMap.put(num, toAdd);
				}
			}
		}
		return ret.toArray(new NetEle[0]);
	}

	/**
	 * 通过B链表数据，生成新的B链表：按各自所属网格分组
	 */
	private static NetEle[] getNetEleListByInputB(
			ArrayList<NetInputObj> inputB) {
		ArrayList<NetEle> ret = new ArrayList<NetEle>();
		HashMap<Integer, NetEle> retMap = new HashMap<Integer, NetEle>();
		// Every cell number gets a single group, so the search finds at most one match.
		for (NetInputObj input : inputB) {
			// 遍历B链表，取得网格ID
			int eleNum = input.eleNumber;
			// 当前要找的网格已存在
			if (retMap.containsKey(eleNum)) {
				NetEle ele = retMap.get(eleNum);
				ele.relateInputs.add(input);
			}
			// 当前要找的网格不存在
			else {
				// 新增一个链表
				ArrayList<NetInputObj> tempInputList = new ArrayList<NetInputObj>();
				tempInputList.add(input);
				NetEle toAdd = new NetEle(eleNum, tempInputList);
				ret.add(toAdd);
				retMap.put(eleNum, toAdd);
			}
		}
		return ret.toArray(new NetEle[0]);
	}

	/**
	 * 返回以eleNum为中心的周围格子的经纬度编号数组
	 */
	private static int[] getSurroundEle(int eleNum) {
		ArrayList<Integer> ret = new ArrayList<Integer>();
		// 求得x,y
		int x = eleNum / 10000;
		int y = eleNum % 10000;
		// 编号 = x * 10000 + y
		ret.add((x - 1) * 10000 + (y - 1));
		ret.add((x - 0) * 10000 + (y - 1));
		ret.add((x + 1) * 10000 + (y - 1));

		ret.add((x - 1) * 10000 + (y - 0));
		ret.add((x - 0) * 10000 + (y - 0));
		ret.add((x + 1) * 10000 + (y - 0));

		ret.add((x - 1) * 10000 + (y + 1));
		ret.add((x - 0) * 10000 + (y + 1));
		ret.add((x + 1) * 10000 + (y + 1));

		int[] retInts = new int[ret.size()];
		for (int i = 0; i < ret.size(); i++) {
			retInts[i] = ret.get(i);
		}
		return retInts;
	}

	/**
	 * 测试方法
	 */
	public static void main(String[] args) {
		// 测试数据，为测试性能，未改成随机数据
		// A
		ArrayList<NetInputObj> inputA = new ArrayList<NetInputObj>();
		// Only builds four structures and runs no merge.
		LocalStruct lsa = new LocalStruct();
		lsa.caption = "华联A";
		LocalStruct lsb = new LocalStruct();
		lsb.caption = "华联B";
		LocalStruct lsc = new LocalStruct();
		lsc.caption = "华联C";
		LocalStruct lsd = new LocalStruct();
		lsd.caption = "华联D";
		
	}
}
