/*
 * Decides whether a second point should be chosen over a first, using a fixed priority list of
 * subcategories, a bonus for business-district points and poi rank. init must run once before use;
 * it turns the list into the rank map that Subcategory2Rank and isChoose read.
 */
package search.resort;

import common.lib.Log;

import java.util.HashMap;
import java.util.Map;

import search.util.SubcategoryJudge;

public class SubcategoryChooseStrategy {
	public int subcategoryRank = 0;
	public static Map<String, Integer> sub2rank = new HashMap<String, Integer>();
	
	//子类按优先级从高到低排列，越靠前优先级越高
	public static String[] subs = new String[]{
		"商圈",
		"知名大学",
		"研究生院",
		"大学", 
		"科研院所",
		"知名中学",
		"知名小学",
		"知名幼儿园",
		"大专",
		"中专",
		"一般中学",
		"一般小学",
		"一般幼儿园",
		"三级医院",
		"二级医院",
		"一级医院",
		"一般医院",
		"5A4A景点",
		"1-3A景点",
		"知名景点",
		"景点",
		"教堂",
		"度假村",
		"绿地点",	
		"公园",
		"机场",
		"航站楼",
		"大型火车站",
		"火车站", 
		"居民小区",	
		"高速公路",
		"国道",
		"省道县道",
		"道路",	
		"立交桥",
		"普通结果",
		"地铁站",
		"公交车站",
		"地名",
		"乡镇",	
		"村庄",
	};
	
	
	public static void init(){
		for(int i = 0; i < subs.length; i++){
			String subcatgory = subs[i];
			// The first of the 41 entries gets 41 and the last gets 1.
			int rank = subs.length - i;
			sub2rank.put(subcatgory, rank);
		}
	}
	public static int Subcategory2Rank(String subcategory){
		if(subcategory == null)
			return 0;
		if(sub2rank.containsKey(subcategory)){
			return sub2rank.get(subcategory);
		}
		// Unlisted subcategories rank as 普通结果, which is 6. Before init the map is empty, so this
		// lookup returns null, which cannot unbox to int.
		return sub2rank.get("普通结果");
	}
	
	//距离超过2000米时按子类优先级和poi rank选择，否则只选择同子类的非道路结果
	public static boolean isChoose(double distance, String dataid1, String category1, String subcategory1, int poirank1, boolean isShangquan1, 
			String dataid2, String category2, String subcategory2, int poirank2, boolean isShangquan2){
		boolean choose = false;
		int subRank1 = Subcategory2Rank(subcategory1);
		int subRank2 = Subcategory2Rank(subcategory2);
		// Adding 1000 puts any business-district point above every listed subcategory.
		if(isShangquan1)
			subRank1 += 1000;
		if(isShangquan2)
			subRank2 += 1000;
		if(distance > 2000.0){
			if(subRank2 == subRank1){
				// An equal or lower subcategory still wins when its poi rank is within one:
				// poirank1 5 against poirank2 4 chooses the second.
				if(poirank2 + 1 >= poirank1)	//poi rank增加1分的加权机制
					choose = true;	
			}else if(subRank2 > subRank1){
				choose = true;
			}else if(subRank2 < subRank1){
				if(poirank2 + 1 >= poirank1)	//poi rank增加1分的加权机制
					choose = true;	
			}
		}else{
			if(!SubcategoryJudge.isRoad(subcategory2) && subcategory1.equals(subcategory2)){
				choose = true;
			}
		}
		
		if(Log.logger.isDebugEnabled()){
			Log.logger.debug("distanceChoose:\t" + distance + "\t" + choose + "\t" + subcategory2 + "t" + dataid2);
		}
		return choose;
	}
	
	public static void main(String[] args) {
		new SubcategoryChooseStrategy();
		SubcategoryChooseStrategy.init();
		for(String s : subs){
			int rank = SubcategoryChooseStrategy.Subcategory2Rank(s);
			System.out.println(s + "\t" + rank);
		}
	}
}
