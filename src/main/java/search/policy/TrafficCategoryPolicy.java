/*
 * Replaces the caller's radius tiers with fixed 1000, 2000 and 5000 metre tiers only when exactly
 * one radius and one category are given and that category and each of its subcategories match the
 * fixed transit strings; otherwise the input comes back unchanged.
 */
package search.policy;

import com.fentetix.lsp.local.engine.mapservice.Category;

/**
 * 
 * 公交车站，地铁站做特殊处理，搜索半径档位为1km, 2km, 5km
 * 
 * 
 */

public class TrafficCategoryPolicy {
	public static double[] process(double[] radius , Category[] categories)
	{
		double[] ret = {1000,2000,5000};
		if (categories == null || categories.length != 1) 
			return radius;
		if (radius == null || radius.length != 1) 
			return radius;
		if (categories.length == 1) {
			Category cate = categories[0];
			if (!cate.getCategory().equals("交通出行")){
				return radius;
			}
			String[] subcategories = cate.getSubCategory();
			// An empty subcategory array skips this loop, so the fixed tiers are returned.
			for (String subcategory : subcategories) {
				if (subcategory == null)
					return radius;
				if ((subcategory != null && subcategory.equals("公交车站")) || 
						subcategory.equals("地铁站")) {
				}else {
					return radius;
				}
			}
			
		}
		
		return ret;
	}
}
