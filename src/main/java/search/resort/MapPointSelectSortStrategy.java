/*
 * Orders map points for a Comparator sort: first by distance tier, then by a category score read
 * from a file, then by raw distance. init must run before sorting. It fills distanceSpecifies from
 * a comma list and cateSubScoreMap from the file, and compare reads those two.
 */
package search.resort;

import common.lib.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.LineIterator;

public class MapPointSelectSortStrategy implements Comparator<DocumentElement>{
	public final int DistanceTotalScore = 100;
	public final int DistanceLevelScore = 10;
	
	public final int CateSubTotalScore = 10000;
	public final int CateSubLevelScore = 100;
	public Map<String, Integer> cateSubScoreMap = new HashMap<String, Integer>();
	
	public ArrayList<Integer> distanceSpecifies = new ArrayList<Integer>();
	public Map<Integer, Integer> distanceScoreMap = new HashMap<Integer, Integer>();
	
	private static MapPointSelectSortStrategy instance = null;
	
	
	public void init(String dadianDistance, String dadianCategoryFilename){
		//1、先处理距离（逗号分隔的距离档位）
		if(dadianDistance != null){
			String[] words = dadianDistance.split(",");
			int idx = 0;
			for(String word : words){
				idx ++;
				int distance = Integer.parseInt(word);
				distanceSpecifies.add(distance);
				// Tier n, counting from 1, scores 100 − 10·n, so "500,1000" maps 500 to 90 and
				// 1000 to 80.
				distanceScoreMap.put(distance, DistanceTotalScore - DistanceLevelScore * idx);
			}
		}
		
		//2、处理业务数据
		int lineno = 0;
		File file = new File(dadianCategoryFilename);
		LineIterator it = null;
        try {
        	it = FileUtils.lineIterator(file);
		} catch (IOException e) {
			Log.logger.error(dadianCategoryFilename + "\t" + Log.getErrorInfoFromException(e));
			e.printStackTrace();
		}
        // If the file cannot be opened, the error is logged and cateSubScoreMap stays empty, so no
        // key counts as configured.
        if (it == null)
        	return;
        try {
            while (it.hasNext()) {
                String line = it.nextLine();
                if(line.startsWith("#"))
                	continue;
                if(!line.contains("-"))
                	continue;
                // Only lines that pass both checks raise lineno, so comment lines and lines
                // without a dash do not shift the scores.
                lineno++;
                String[] words = line.split(",");
                int idx = 0;
                for(String word : words){
                	// Words on counted line n score 10000 − 100·n: 9900 for the first line and
                	// 9800 for the second, so earlier lines rank higher. A word repeated on a
                	// later line keeps the later, lower score.
                	int score = CateSubTotalScore - CateSubLevelScore * lineno - idx;
                	cateSubScoreMap.put(word, score);
                	System.out.println(word + "\t" + score);
                }
            }
        } finally {
            LineIterator.closeQuietly(it);
        }

	}
	
	//得到第一个大于该距离的距离档位，没有则返回Integer.MAX_VALUE（排在所有档位之后）
	public int getCeilDistance(double distance){
		int ret = Integer.MAX_VALUE;
		for(int mark : distanceSpecifies){
			// The scan runs in list order, so the bounds must be ascending. The test is strict, so
			// with "500,1000" a distance of exactly 500 lands in the 1000 tier.
			if(distance < mark){
				ret = mark;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Returns -1 when the first point should sort earlier. With bounds "500,1000", 300 m beats 800
	 * m on tier alone, whatever the categories; 1200 m and 5000 m tie on tier and are decided by
	 * category.
	 */
	public int compare(double distance1, double distance2, String category1, String category2,String subcategory1,String subcategory2){
		int first = -1, second = 1;
		
		//1、比较距离
		int dist1 = getCeilDistance(distance1);
		int dist2 = getCeilDistance(distance2);
		if(dist1 < dist2)
			return first;
		else if(dist1 > dist2)
			return second;
		
		//2、比较得分
		String key1 = category1 + "-" + subcategory1;
		// Keys are built as category-subcategory and must match the file's words exactly, with no
		// trimming.
		String key2 = category2 + "-" + subcategory2;
		// A point whose category key is not configured sorts after one whose key is; two such points
		// fall through to the distance.
		if(!cateSubScoreMap.containsKey(key1) && cateSubScoreMap.containsKey(key2))
			return second;
		if(!cateSubScoreMap.containsKey(key2) && cateSubScoreMap.containsKey(key1))
			return first;
		
		int r1 = cateSubScoreMap.containsKey(key1) ? cateSubScoreMap.get(key1) : 0;
		int r2 = cateSubScoreMap.containsKey(key2) ? cateSubScoreMap.get(key2) : 0;
		
		if(r1 > r2)
			return first;
		else if(r2 > r1)
			return second;
	
		//3、比较距离谁更近
		if(distance1 < distance2)
			return first;
		else if(distance1 > distance2)
			return second;
		else
			return 0;
	}
	
	@Override
	public int compare(DocumentElement o1, DocumentElement o2) {
		int ret = compare(o1.distance, o2.distance, o1.category, o2.category, o1.subCategory, o2.subCategory);		
		Log.logger.debug("compare:\t" + ret + "\t" + o1.distance + "\t" + o2.distance + "\t" + o1.category + "\t" + o2.category + "\t" + o1.subCategory + "\t" + o2.subCategory);
		return ret;
	}
	
	public static void main(String[] args) {
		
	}
}
