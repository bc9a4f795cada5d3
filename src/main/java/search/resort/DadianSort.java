/*
 * Orders search results by distance tier first, then by a category-subcategory rank loaded from a
 * file, then by raw distance. A lazily created single instance reads the tier list
 * (dadianDistance) and the category file path (dadianCategory) from the index resource bundle in
 * init. Each distance maps to the first tier it falls below. Results in the same tier therefore
 * tie on distance and are decided by category rank, with exact distance as the last tie-break.
 */
package search.resort;

import common.lib.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.LineIterator;

/**
 * 按距离档位以及类别小类对结果进行排序比较
 * 
 * 
 */
public class DadianSort {
	/**
	 * 距离对排序的影响，总共100分
	 */
	public final int DistanceTotalScore = 100;
	/**
	 * 距离打分档，每个档位最多10分
	 */
	public final int DistanceLevelScore = 10;
	/**
	 * 类别以及小类总共的分数，对搜索没有影响, 类别和小类的竖分权重要远大于distance的权重，以免影响到distance的结果，
	 * 同时类别和小类本身的竖分权重需要符合区域的常识
	 */
	public final int CateSubTotalScore = 10000;
	/**
	 * 类别和小类，没个档位占的分数
	 */
	public final int CateSubLevelScore = 100;
	/**
	 * 类别以及小类，以"-"号分割，顺序小的分数高,第一个类别，所有小类都会有一个最高分，
	 * 但需要符合最多cateSubLevel的倍数，否则会和排在其后的大类混在一起
	 */
	public Map<String, Integer> cateSubScoreMap = new HashMap<String, Integer>();
	/**
	 * 距离的档位，单位为米
	 */
	public ArrayList<Integer> distanceSpecifies = new ArrayList<Integer>();
	/**
	 * Maps each tier to 100 minus 10 per position, so the first tier gets 90 and the second 80.
	 */
	public Map<Integer, Integer> distanceScoreMap = new HashMap<Integer, Integer>();
	/**
	 * 常量自己实现单态
	 */
	private static DadianSort instance = null;

	private DadianSort() {
		init();
	}

	/**
	 * Tiers must be listed in ascending order in the bundle, because getCeilDistance takes the
	 * first tier larger than the distance.
	 */
	public void init() {
		// ------------->设置距离说明档
		String dadianDistance = ResourceBundle.getBundle("index").getString(
				"dadianDistance");
		if (dadianDistance != null) {
			String[] words = dadianDistance.split(",");
			int idx = 0;
			for (String word : words) {
				idx++;
				int distance = Integer.parseInt(word);
				distanceSpecifies.add(distance);
				distanceScoreMap.put(distance, DistanceTotalScore
						- DistanceLevelScore * idx);// 允许10个档次并列
			}
		}

		// 设置类别和小类说明档
		String fileName = ResourceBundle.getBundle("index").getString(
				"dadianCategory");
		int lineNo = 0;
		File file = new File(fileName);
		LineIterator it = null;
		try {
			it = FileUtils.lineIterator(file);
		} catch (IOException e) {
			Log.logger.error(fileName + "\t"
					+ Log.getErrorInfoFromException(e));
			e.printStackTrace();
		}
		try {
			while (it.hasNext()) {
				String line = it.nextLine();
				// Comment lines and lines without '-' are skipped and do not advance lineNo, so
				// only counted lines set a rank.
				if (line.startsWith("#") || (!line.contains("-"))) {
					continue;
				}
				lineNo++;
				String[] words = line.split(",");
				int idx = 0;
				for (String word : words) {
					int score = CateSubTotalScore - CateSubLevelScore
							* lineNo - idx;// 允许100以内的小类并列
					cateSubScoreMap.put(word, score);
					System.out.println(word + "\t" + score);
				}
			}
		} finally {
			LineIterator.closeQuietly(it);
		}
	}

	public static DadianSort getInstance() {
		if (instance == null) {
			synchronized (DadianSort.class) {
				instance = new DadianSort();
			}
		}
		return instance;
	}

	/**
	 * 返回graterThan距离 ,在设置档位之后，适用于使用DistanceScoreMap
	 */
	public int getCeilDistance(double distance) {
		// Returns Integer.MAX_VALUE, after every tier, when the distance is not below any tier.
		int ret = Integer.MAX_VALUE;
		for (int mark : distanceSpecifies) {
			if (distance < mark) {
				ret = mark;
				break;
			}
		}
		return ret;
	}

	/**
	 * 第一个大于第二个，返回负。说明第一个排在第二个的前面
	 */
	public int compare(double distance1, double distance2, String category1,
			String category2, String subcategory1, String subcategory2) {
		// 小于即最大
		int AMax = -1, ASmall = 1;
		// Distance
		int dist1 = getCeilDistance(distance1);
		int dist2 = getCeilDistance(distance2);
		// The earlier tier wins: with tiers 500 and 1000, distances 300 and 700 map to 500 and
		// 1000, so the first sorts ahead.
		if (dist1 < dist2) {
			return AMax;
		} else if (dist1 > dist2) {
			return ASmall;
		}
		// Category and SubCategory
		String key1 = category1 + "-" + subcategory1;
		String key2 = category2 + "-" + subcategory2;
		// A pair that is not in the map sorts after one that is; two such pairs fall through to the
		// distance.
		if (!cateSubScoreMap.containsKey(key1) && cateSubScoreMap.containsKey(key2)) {
			return ASmall;
		} else if (!cateSubScoreMap.containsKey(key2) && cateSubScoreMap.containsKey(key1)) {
			return AMax;
		}
		// An absent key counts as 0, which matters only when both keys are absent and they tie.
		int r1 = cateSubScoreMap.containsKey(key1) ? cateSubScoreMap.get(key1) : 0;
		int r2 = cateSubScoreMap.containsKey(key2) ? cateSubScoreMap.get(key2) : 0;
		if (r1 > r2) {
			return AMax;
		} else if (r2 > r1) {
			return ASmall;
		}
		// 确保前四个如果相等，以后的都相等,不影响后续排序，确保distance最真实
		if (distance1 < distance2) {
			return AMax;// 第一个距离近
		} else if (distance1 > distance2) {
			return ASmall;
		}
		return 0;
	}

	/**
	 * 参杂了搜索项目的依赖，不易使用
	 */
	public int compare(DocumentElement o1, DocumentElement o2) {
		// Adapts DocumentElement fields to the six-argument compare; a negative result puts o1
		// first.
		int ret = compare(o1.distance, o2.distance, o1.category, o2.category,
				o1.subCategory, o2.subCategory);
		if (Log.logger.isTraceEnabled()) {
			Log.logger.trace("compare:\t" + ret + "\t" + o1.distance + "\t"
					+ o2.distance + "\t" + o1.category + "\t" + o2.category
					+ "\t" + o1.subCategory + "\t" + o2.subCategory);
		}
		return ret;
	}

	public static void main(String[] args) {
		// Demo run that needs both bundle keys and the category file to be present.
		DadianSort instance = DadianSort.getInstance();
		double d1 = 110, d2 = 120;
		String category1 = "房地产", category2 = "场馆会所", subcategory1 = "写字楼", subcategory2 = "俱乐部";
		int compareResult = instance.compare(d1, d2, category1, category2,
				subcategory1, subcategory2);
		System.out.println(compareResult);
	}

}
