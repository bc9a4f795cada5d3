/*
 * Decides which city a query belongs to. It builds a query from the terms and lastCity with
 * ShengshiquQuery and fetches up to 500 items from the remote Lucene service.
 * ResultAnalyze.matchCities then fills two city-count maps, using a BinSortTool scorer. A fixed
 * order of rules turns those maps into the returned city list.
 */
package search.util;

import com.fentetix.lsp.local.engine.mapservice.Category;
import com.fentetix.lsp.local.engine.mapservice.SearchResult;
import com.fentetix.lsp.local.engine.mapservice.fulltextindex.BinSortTool;
import com.fentetix.lsp.local.engine.mapservice.fulltextindex.POIExplorerResource;
import com.fentetix.lsp.local.engine.mapservice.fulltextindex.ResultHolder;
import com.fentetix.lsp.local.engine.mapservice.fulltextindex.SearchContext;
import com.sogou.map.thrift.search.rpc.LuceneResultItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.lucene.search.BooleanQuery;

public class CityResultSearch {
	public List<String> cityQueryResult(
			String poiKey,
			String className,
			Category[] categories,
			int poiStart,
			int poiEnd,
			String appId,
			List<String> layers,
			String address,
			double[] area,
			String lastCity,
			byte scopeLevel,					
			List<String> gradeList,
			double poiAlike,
			int searchType,
			int sortType,
			double localx, double localy,
			String reqid,
			Map<String, String> attachedData,
			String [] terms,
			boolean debug) {
		List<String> retCities = new ArrayList<String>();
		SearchResult innerResultSet = new SearchResult();
		
		ShengshiquQuery ssqQuery = new ShengshiquQuery(terms,lastCity);
		BooleanQuery ssqBq = ssqQuery.createQuery();
		ArrayList<String> layersArrayList = new ArrayList<String>();
		if(layers!=null){
			layersArrayList.addAll(layers);
		}
		List<LuceneResultItem> luceneResultItems = 
				POIExplorerResource.getInstance().collectFromRemoteLucene(lastCity, ssqBq, null, layersArrayList, 500, reqid);
		//这里，采用 BinSortTool 进行城市结果打分
		ResultHolder resultHolder = new ResultHolder();
		SearchContext context = new SearchContext();
		// SearchParam.checkMask(sortType, 7) returning 1 marks a mobile entity for the scorer.
		boolean isMobileEntity = (SearchParam.checkMask(sortType, 7) == 1);
		ArrayList<String> gradeArrayList = new ArrayList<String>();
		if(gradeList!=null){
			gradeArrayList.addAll(gradeList);
		}
		BinSortTool bsTool = new BinSortTool(gradeArrayList, 500, poiKey, 1, true, 0, null,
				terms, false, true, isMobileEntity, resultHolder, context, reqid);
		// Both maps are filled by matchCities, and their keys are what the rules below compare
		// with lastCity.
		Map<String,Integer> wholeHitCities = new HashMap<String,Integer>();
		Map<String,Integer> allCities = new HashMap<String,Integer>();
		ResultAnalyze.matchCities(lastCity, poiKey, luceneResultItems, bsTool, wholeHitCities, allCities);
		
		//lastCity在命中城市中则直接用lastCity
		if(wholeHitCities.containsKey(lastCity)){
			retCities.add(lastCity);
			return retCities;
		}
		if(allCities.containsKey(lastCity)){
			retCities.add(lastCity);
			return retCities;
		}
		
		if(!wholeHitCities.isEmpty()){
			retCities.addAll(wholeHitCities.keySet());
			return retCities;
		}
		if(!allCities.isEmpty()){
			//某一个与其它要差的很多，这个优先，否则，不返回
			int num1 = 0;
			int num2 = 0;
			String city1 = "";
			String city2 = "";
			// One pass tracks the largest and second-largest counts, and on a tie the later key
			// becomes first; {A:40, B:5, C:8} gives num1=40 for A and num2=8 in any iteration
			// order.
			for (String key : allCities.keySet()) {
				int value = allCities.get(key);
				if(value >= num1){
					num2 = num1;
					city2 = city1;
					num1 = value;
					city1 = key;
				}else if(value >= num2){
					num2 = value;
					city2 = key;
				}
			}
			// The top city wins only if its count exceeds 30 and the runner-up's is under 10, so
			// the example above returns [A] while {A:40, B:12} returns an empty list.
			if(num1 > 30 && num2 < 10 && city1 != null && !city1.isEmpty()){
				retCities.add(city1);
				return retCities;
			}else{
				return new ArrayList<String>();
			}
		}
		return retCities;
	}
}
