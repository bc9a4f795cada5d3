/*
 * Classifies POIs by exact string match on fixed category and subcategory names, and returns false
 * for null input. The element overloads forward the element's subCategory to the string versions.
 */
package search.util;

import search.resort.DocumentElement;

public class SubcategoryJudge {   
	public static Boolean isRoad(DocumentElement elem){
		return isRoad(elem.subCategory);
	}
	
	public static Boolean isBusRailWayStation(DocumentElement elem){
		return isBusRailWayStation(elem.subCategory);
	}
	
	/**
	 * Only the category is checked, and only against three names; the subcategory argument is
	 * ignored.
	 */
	public static Boolean needDistanceCompare(String category,String subcategory){
		Boolean ret = false;
		if(category != null
				&&(category.equals("购物场所")
						||category.equals("大型商场")
						||category.equals("休闲娱乐"))){
			ret = true;
			return ret;
		}  
		return ret;
	}
	public static Boolean isBusRailWayStation(String subcategory){
		Boolean ret = false;
		if(subcategory==null)
			return ret;
		if(!subcategory.equals("地铁站")
				&&!subcategory.equals("公交车站"))
		{
			return ret;
		}
		return true;
	}
	public static Boolean isRoad(String subcategory){
		Boolean ret = false;
		if(subcategory==null)
			return ret;
		if(!subcategory.equals("道路")
				&&!subcategory.equals("国道")
				&&!subcategory.equals("省道县道"))
		{
			return ret;
		}
		return true;
	}
	
}
