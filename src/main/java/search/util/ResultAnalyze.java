package search.util;

import com.fentetix.lsp.local.engine.mapservice.fulltextindex.BinSortTool;
import com.sogou.map.thrift.search.rpc.LuceneResultItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import search.resort.DocumentElement;

public class ResultAnalyze {
	
	/**
	 * Feeds every Lucene item's doc map, score and docid to bsTool.collect, then rescores the
	 * resorter's documents. Each document's city is then counted in allCities, and also in
	 * wholeHitsCity when all query terms hit. Both maps are only added to, so counts from earlier
	 * calls carry over.
	 */
	public static void matchCities(String city,String poikey,List<LuceneResultItem> luceneResultItems,BinSortTool bsTool,Map<String,Integer> wholeHitsCity,Map<String,Integer> allCities){
		Map<String, String> doc;
		
		Map<DocumentElement, CharSequence> eleQCharSeqMap = new HashMap<DocumentElement, CharSequence>();
		// 实际的文档数
		int docid = 0;
		int docCount = 0;
		for (int i = 0; i < luceneResultItems.size(); i++) {
			LuceneResultItem luceneResultItem = luceneResultItems.get(i);
			double DocScore = luceneResultItem.score;
			docid=luceneResultItem.docid;
			doc=luceneResultItem.docmap;
			//---------------------rescore-------------------------		
			bsTool.collect(doc, DocScore, docid);
			docCount++;
		}
		//对收集到的document重新打分
		bsTool.resorter.rescore(bsTool.resorter.documents);
		for(DocumentElement element : bsTool.resorter.documents){
			String eleCity=element.city;
			if(element.isWholeTermsHit){
				if(wholeHitsCity.containsKey(eleCity)){
					Integer num=wholeHitsCity.get(eleCity);
					num++;
					wholeHitsCity.put(eleCity, num);
				}else{
					wholeHitsCity.put(eleCity, 1);
				}
			}
			if(allCities.containsKey(eleCity)){
				Integer num=allCities.get(eleCity);
				num++;
				allCities.put(eleCity,num);
			}else{
				allCities.put(eleCity, 1);
			}
		}
	}
	

}
