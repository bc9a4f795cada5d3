package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import com.fentetix.lsp.local.engine.mapservice.InnerResult;
import com.fentetix.lsp.local.engine.mapservice.InnerResultSet;
import com.fentetix.lsp.local.engine.mapservice.SearchResult;
import com.fentetix.mapservice.cityinfo.DistrictInView;
import com.fentetix.util.MatchJudge;
import com.sogou.map.thrift.search.rpc.LuceneResultItem;
import common.lib.Log;
import common.lib.Number;

import go2maplucene.sentenceSpliter;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause.Occur;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.MatrixQuery2;
import org.apache.lucene.search.PhraseQuery;
import org.apache.lucene.search.TermQuery;
import search.util.RmiUtils;

public class POIExplorerImp2 extends UnicastRemoteObject  implements POIExplorer2 {
	public static POIExplorer2 explorer = null;
	@Override
	@SuppressWarnings("rawtypes")
	public SearchResult getSearchResult_SubDoor(String prefix,
			String main, String subNodeName, String city,
			boolean requestMatchExactly, int poiStart, int poiEnd,
			double[] area, ArrayList layers, ArrayList gradeList,
			int geomType, int sortType, byte widenType, String reqid)
			throws RemoteException {
		long funStartTime = System.currentTimeMillis();
    	Log.logger.info("getSearchResult_SubDoor");
    	SearchResult result = new SearchResult();
    	BooleanQuery query = new BooleanQuery();
    	RequestParam param = new RequestParam();
    	BooleanQuery cityQuery = new BooleanQuery();
        if(!StringUtils.isEmpty(city) && !"全国".equals(city)){
            cityQuery = createAreaQuery(param, city); 
            // Zero boost makes the city clause a pure filter. It restricts hits without changing
            // their scores.
            cityQuery.setBoost(0f);
            query.add(cityQuery, Occur.MUST);
        }

    
         BooleanQuery mainSub  = new BooleanQuery();
         String[] maxFieldsArr = null;
         float[]  boostsArr   = null;
    	if (prefix != null && prefix.length() != 0) {
    		if (prefix.equals("NotSure")) {
    			prefix = "";
    		}
            maxFieldsArr = new String[]{"caption_index", "alias","aliasidx0","aliasidx1","aliasidx2","aliasidx3","aliasidx4","keyword",
            "province", "city", "county","xiangZhen","address"};
            // With a prefix, the administrative and address fields are searchable at boost 0.
            // Prefix tokens can match there, but only name-like fields add score.
            boostsArr = new float[]{1f,1f,1f,1f,1f,1f,1f,1f,0,0,0,0,0};
    	} else {
            maxFieldsArr = new String[]{"caption_index", "alias","aliasidx0","aliasidx1","aliasidx2","aliasidx3","aliasidx4","keyword"};
            boostsArr = new float[]{1f,1f,1f,1f,1f,1f,1f,1f};
    	}

        
        MatrixQuery2 mq = new MatrixQuery2(maxFieldsArr, new String[0], boostsArr);            
        String[] parts = sentenceSpliter.getString(
                Number.transDigital(prefix+main)).split("  ");
        for (String p : parts)
            mq.addToken(p, 1.f, true, false);
        mainSub.add(mq, Occur.MUST);
        
        
        BooleanQuery subQuery = new BooleanQuery();
        BooleanQuery subPart1 = new BooleanQuery();
        // Every character of subNodeName must appear in "slave". The order of MUST clauses is
        // irrelevant, so the reverse loop changes nothing.
        for (int i = subNodeName.length() - 1; i > -1; i--) {
            TermQuery tq = new TermQuery(new Term("slave", subNodeName.charAt(i) + ""));
            subPart1.add(tq, Occur.MUST);
        }
        subPart1.setBoost(6.0f);

        PhraseQuery subPart2 = new PhraseQuery();
        String[] subTerms = sentenceSpliter.getString(Number.
                transDigital(subNodeName)).split("  ");
        for (int i = 0; i < subTerms.length; i++)
            subPart2.add(new Term("caption_index", subTerms[i]));
        subQuery.add(subPart1, Occur.SHOULD);
        subQuery.add(subPart2, Occur.SHOULD);
        // A match needs either the per-character clause (boost 6) or the caption phrase. The whole
        // part is then damped to 0.1 against the main-name match.
        subQuery.setMinimumNumberShouldMatch(1);
        subQuery.setBoost(0.1f);
        mainSub.add(subQuery, Occur.MUST);
        
        BooleanQuery phrBoolean = new BooleanQuery();
        String fName = main+subNodeName;
        PhraseQuery phQuery_address = new PhraseQuery();
        PhraseQuery phQuery = new PhraseQuery();
        String fNameSegs = sentenceSpliter.getString(Number.transDigital(fName));
        String fNameTerms[] = fNameSegs.split("  ");
        for (int i = 0; i < fNameTerms.length; i++){
        	phQuery_address.add(new Term("address", fNameTerms[i]));
        }
        phrBoolean.add(phQuery_address, Occur.MUST);
        if (prefix.length()> 0) {
        	MatrixQuery2 mq2 = new MatrixQuery2(maxFieldsArr, new String[0], boostsArr);            
            String[] parts2 = sentenceSpliter.getString(
                    Number.transDigital(prefix)).split("  ");
            for (String p : parts2)
                mq2.addToken(p, 1.f, true, false);
           phrBoolean.add(mq2, Occur.MUST);
        }
        // This alternative needs an address phrase of main+subNodeName plus the prefix tokens. At
        // boost 0.001 it only surfaces documents the first clause misses.
        phrBoolean.setBoost(0.001f);
        query.add(mainSub, Occur.SHOULD);
        query.add(phrBoolean, Occur.SHOULD);//此子查询得分比第一个子查询低
        // At least one of the two SHOULD clauses must match. The city clause stays MUST.
        query.setMinimumNumberShouldMatch(1);
        
        CatsHolder ch = null;
        double[] mbr = null;
    		  
        String resortKeyword = main + subNodeName;
        // main and subNodeName are segmented separately, so no segment spans the join.
        // resortKeyword is the joined form.
        String ss = sentenceSpliter.getString(Number.transDigital(main+" "+subNodeName));
        String[] terms = ss.split("  ");

        List<LuceneResultItem> luceneResultItems = POIExplorerResource
                .getInstance().collectFromRemoteLucene(city, query, mbr,
                        layers, 500, reqid);
    	ResultHolder resultHolder = new ResultHolder();
    	SearchContext context = new SearchContext();
    	boolean isMobileEntity = (checkMask(sortType, 7) == 1);
        BinSortTool bsTool = new BinSortTool(gradeList, 500,resortKeyword,
        		1, true, 0,
                ch, terms, false, true, isMobileEntity, resultHolder, context, reqid);

        int docid = 0; 
        boolean binsortFlag = false;
        int docCount = 0;
        HashSet<String> complexDoors = new HashSet<String>(Arrays.asList(new String[]{"西南门","东南门","东北门","西北门","东1门","东2门","东3门","东4门",
        		"西1门","西2门","西3门","西4门","北1门","北2门","北3门","北4门","南1门","南2门","南3门","南4门"}));
        // Find the first item in Lucene order that matches exactly and use it as the anchor. Only
        // when its caption contains '-' are competing door items pruned. The loop stops at the
        // first anchor either way.
        if (requestMatchExactly) {
            //判断是否有精确命中的建筑物
            int i = 0;
        	while (i < luceneResultItems.size()) {
                LuceneResultItem luceneResultItem = luceneResultItems.get(i);
                Map<String, String> doc = luceneResultItem.docmap;
                boolean fullMatch = false;
                boolean mainMatch = false;               
                if (MatchJudge.isFullMatch(terms, doc)) {
                    fullMatch = true;
                }
                // A two-character door such as "北门" can still anchor on a caption ending in a
                // three-character compound door such as "西北门". This happens when main plus that
                // door fully matches. The length above 3 ensures something precedes the door.
                if(!fullMatch && subNodeName.length() == 2 ){
                	String cap = doc.get("caption_index");
                	if (cap.length()>3 && complexDoors.contains(cap.substring(cap.length()-3))) {
                		String  termsTemp[] = sentenceSpliter.getString(Number.transDigital(main+" "+cap.substring(cap.length()-3))).split("  ");
                		if (MatchJudge.isFullMatch(termsTemp, doc)){
                			mainMatch = true;
                		}
                	}
                }

                if ((fullMatch || mainMatch)) {                    
                	String docCaption = doc.get("caption_index");
                	if (docCaption != null && docCaption.indexOf("-") != -1 ){
                		String mainCaption =docCaption.substring(0, docCaption.indexOf("-"));
                		// Walk backwards so that removing item j never shifts an item still to be
                		// visited. Index i is not used after this loop, because the break below
                		// follows it.
                		for (int j = luceneResultItems.size()-1; j >-1; j--){
                			if(j== i) continue;
                			Map<String, String> tempDoc = luceneResultItems.get(j).docmap;
                			String mainCap = tempDoc.get("caption_index");
                			if(fullMatch){
                				// For a matched caption "A-B", an item captioned "AB" or
                				// main+subNodeName is kept as an equivalent of the matched one.
                				String matchCatpion1 = mainCaption + docCaption.substring(docCaption.indexOf("-")+1);
                				String matchCatpion2 = main + subNodeName;
                				if (mainCap.equals(matchCatpion1) || mainCap.equals(matchCatpion2))
                					 continue;
                			}
                            if (mainMatch) {
                            	String matchCatpion1 = mainCaption + subNodeName;
                				String matchCatpion2 = main + subNodeName;
                				if (mainCap.equals(matchCatpion1) || mainCap.equals(matchCatpion2))
                					 continue;
                            }
                            // Another item is removed only when all of these hold. It ends in 门 or
                            // contains subNodeName. It does not fully match the terms. It is not a
                            // single-dash child of the matched caption's main part (for example
                            // "A-东门" is kept for main part "A", but "A-东门-1" and "B-东门" are not).
                            if((mainCap==null || mainCap.charAt(mainCap.length()-1) =='门' || mainCap.indexOf(subNodeName) != -1 )
                            		&& !MatchJudge.isFullMatch(terms, tempDoc)
                            		&& (mainCap==null || mainCap.indexOf('-') == -1   
                                    || !mainCap.startsWith(mainCaption+"-") 
                                    || mainCap.lastIndexOf('-') != mainCap.indexOf('-'))){
                            	luceneResultItems.remove(j);
                            }
                		}
                		
                	}
                    break;
                }
                i++;
            }

        }
        
        for (int i = 0; i < luceneResultItems.size(); i++) {
            LuceneResultItem luceneResultItem = luceneResultItems.get(i);
            double DocScore = luceneResultItem.score;
            docid = luceneResultItem.docid;
            Map<String, String> doc = luceneResultItem.docmap;
            binsortFlag = bsTool.collect(doc, DocScore,docid);
            docCount ++;

        }
        InnerResultSet set = bsTool.getSortedList(explorer, reqid, poiStart, poiEnd);
    		String segwords = sentenceSpliter.getString(prefix+main+subNodeName);
    		set.setWordSegment(segwords);
    		set.setCategoryList(bsTool.getCategoryList(bsTool.categoryNameMap));
        // On an empty page inside a specific city, try a scope search on main alone. It is
        // returned only if its top hit carries "exactMatch". Otherwise the whole search is
        // repeated nationwide. The recursion ends because "全国" fails the city test here and below.
        if (set.getSize() == 0){
        	
            if ((city .length() > 0 && city .indexOf("全国")== -1)) {
            		SearchResult sr =  getSearchResult_Scope(
                            main,
                            null,
                            null,
                            poiStart, poiEnd, null, layers,
                            null,
                            area,
                            city,  (byte)0, gradeList,
                            0.0,
                            geomType,sortType,0.0, 0.0, reqid, new HashMap<>(), false);
            			InnerResultSet setTemp = sr.getInnerResultSet();
            			if((setTemp == null || setTemp.getSize() ==0 ) || setTemp.getResult(0).getLocalStruct().keywords.indexOf("exactMatch")== -1){
            				set = null;
            				return getSearchResult_SubDoor(prefix, main, subNodeName, "全国", requestMatchExactly, poiStart, poiEnd, area, layers, gradeList, geomType, sortType, widenType, reqid);
            			}else{
								return sr;
            			}
            }
            else
            	set = null;
        }
        else{
        	// A weak best hit (text match under 0.7) on the first page in a specific city also
        	// triggers one nationwide retry.
        	if(  poiStart==0  && set.getResult(0).getTextMatchVal() < 0.7 && (city .length() > 0 && city .indexOf("全国")== -1)){
        		return getSearchResult_SubDoor(prefix, main, subNodeName, "全国", requestMatchExactly, poiStart, poiEnd, area, layers, gradeList, geomType, sortType, widenType, reqid);
        		
        	}
		// approx is min(docCount, docNumber). For example, 500 collected and docNumber 120 gives
		// filterDocs 380 and a total of 120. If docNumber exceeds docCount, filterDocs is 0 and
		// the total is docCount.
		int filterDocs = Math.max(0,docCount - bsTool.docNumber());
		int approx = docCount - filterDocs;
		set.setTotalCount(approx);
        }
        POIExplorerResource.redstr(set, main+" "+subNodeName,main+" "+subNodeName,ss);
		result.setOtherCityFlag(true);
        result.setInnerResultSet(set);
        String types = ""+geomType;
		Log.logger.info("search_scope_|"
				+ (System.currentTimeMillis() - funStartTime) + "|" + poiStart
				+ "|" + poiEnd + "|"
				+ (set == null ? 0 : set.getSize()) + "|" + ""
				+ "|" + prefix + main + subNodeName + "|" + "" + "|"
				+ "" + "|" + RmiUtils.getRemoteHost()
				+ "|" + reqid + "|" + types);
    	POIExplorerResource.perfMonitor.addRecord("getSearchResult_SubDoor", System.currentTimeMillis()-funStartTime);
        logDataid(6, prefix+main+subNodeName, set); 
    	return result;
	}
	
    /**
     * Returns true when the counted results all lie in one city, or all "exactMatch" results lie
     * in one city. Returns false on a null or empty list.
     */
    private boolean isOnlyCityOrExactMatch(InnerResultSet innerResultSet, boolean startsWithCity ){
        boolean result = true;
        
        do {
            if( innerResultSet == null || innerResultSet.getUIDList()== null){
                result = false; 
                break ;
            }                       
            ArrayList uidList = innerResultSet.getUIDList();
            if(uidList == null || uidList.size() == 0) {
                result = false;  
                break ;
            }
            Map<String, Integer> cityMap = new HashMap<String, Integer>(uidList.size());
            Set<String> exactMatchCityMap = new HashSet<String>(10);
            InnerResult innerResult;
            int volidCount = 0;
          
            String city; 
            String keywords;
            int cityCount;
            
            // This splits on a single space. When the segment yields more than two pieces and
            // startsWithCity is false, counting stops at the first result below 0.5 text match.
            String[] terms = innerResultSet.getWordSegment().split(" ");
            boolean termsOmit = true;
            if (terms != null && terms.length <= 2 ){
            	termsOmit = false;
            }
            cityMap.clear();
            exactMatchCityMap.clear();
            for (int i = 0; i <uidList.size() ; i ++) {
                innerResult = (InnerResult) uidList.get(i);
                if (innerResult.getTextMatchVal() < 0.5 && termsOmit && !startsWithCity ){
                	break;
                }
                volidCount++;
                city = innerResult.getLocalStruct().city;
                keywords = innerResult.getLocalStruct().keywords;
                if (keywords != null && keywords.contains("exactMatch")){
                    exactMatchCityMap.add(city);
                }
                cityCount = 1;
               
                if (cityMap.containsKey(city)) {
                    cityCount = cityMap.get(city) + 1;                   
                }
                cityMap.put(city, cityCount);
               
            }       
            if (cityMap.size() == 1 
                    || exactMatchCityMap.size() == 1) {
            }else 
                result = false;
            

        } while (false);
        return result;
        
    }
    /**
     * Returns true on a null or empty list. Leading bus-line and subway-line results are skipped.
     * The first other result decides: true only if its text match is below 0.4. A list made only
     * of lines gives false.
     */
    private boolean isNeedResearch(InnerResultSet innerResultSet){
    	boolean result = false;
    	do {
            if( innerResultSet == null || innerResultSet.getUIDList()== null){
                result = true; 
                break ;
            }                       
            ArrayList uidList = innerResultSet.getUIDList();
            if(uidList == null || uidList.size() == 0) {
                result = true;  
                break ;
            }
            String _subcategory;
            for (int i = 0; i <uidList.size() ; i ++) {	         
	                _subcategory = ((InnerResult) uidList.get(i)).getLocalStruct().subcategory;
	                if("公交线路".equals(_subcategory) ||"地铁线".equals(_subcategory)){
	                	
	                	continue;
	                }else{
		                if (((InnerResult) uidList.get(i)).getTextMatchVal()<0.4) {
		                	result = true;
		                }
		                	
	                	break;
	                }
	                
            }      
    	} while (false);
		return result;
    	
    }
	/**
	 * Each '|'-separated phrase of two or more segments becomes a zero-boost MUST phrase filter
	 * over phTerms. It is added only when its segments occur consecutively in the segmented
	 * querySource, or it starts with an Arabic or Chinese digit. Single-segment phrases add
	 * nothing.
	 */
	private void makePhraseQuery(String querySource, String queryPhrase, BooleanQuery query,  String[] phTerms) {
		if (phTerms == null)
			phTerms =  new String[]{"caption_index", "alias", "address", "keyword"};
        String[] ss = queryPhrase.split("\\|");
        String[] searchTerms = sentenceSpliter.getString(Number.transDigital(querySource)).split("  ");
        for (String s : ss) {
            String[] partsTemp = sentenceSpliter.getString(Number.transDigital(s)).split("  ");
            if (partsTemp.length > 1) {
                boolean canUsePhrase = false;
                for (int j = 0; j < searchTerms.length; j++) {
                    if (searchTerms[j].equals(partsTemp[0])) {
                        int k = 1;
                        // The empty-body loop counts how many consecutive segments match from
                        // position j.
                        for (; k < partsTemp.length && j + k < searchTerms.length && searchTerms[j + k].equals(partsTemp[k]); k++);
                        if (k == partsTemp.length) {
                            canUsePhrase = true;
                            break;
                        }
                    }
                }
                if (canUsePhrase || "0123456789零一二三四五六七八九".indexOf(partsTemp[0].charAt(0)) != -1) {
                    BooleanQuery bqTemp = new BooleanQuery();
                    for (String t : phTerms) {
                        PhraseQuery pqTemp = new PhraseQuery();
                        for (String p : partsTemp)
                            pqTemp.add(new Term(t, p));
                        bqTemp.add(pqTemp, Occur.SHOULD);
                    }        
                    bqTemp.setMinimumNumberShouldMatch(1);
                    bqTemp.setBoost(0f);
                    query.add(bqTemp, Occur.MUST);
                }
            }
        }
		
	}
	/**
	 * Only the first ten results are examined. A city named in the query wins first. Otherwise a
	 * city holding over half of the examined results wins (6 of 10 is enough, 5 of 10 is not).
	 * Failing that, a top score over 0.6 that is at least twice the second wins. Otherwise returns
	 * null.
	 */
	private String getMainCityOfResult(String queryString ,List<LuceneResultItem> luceneResultItems ){	
		
		if (luceneResultItems == null || luceneResultItems.size() == 0)
			return null;
		int resCount = luceneResultItems.size();
		if (resCount >= 10) {
			resCount = 10;
		}
        String firCity = luceneResultItems.get(0).docmap.get("city");
    	if( resCount ==1)
    		return firCity;
        String cityTemp = firCity;
		// The trailing 市 is dropped only from names longer than two characters, so a two-character
		// name is never cut to one character.
		if (cityTemp.length() > 2 && cityTemp.charAt(cityTemp.length() - 1) == '市') {
			cityTemp = cityTemp.substring(0, cityTemp.length() - 1);
		}
		if (queryString.indexOf(cityTemp) != -1) {
			return firCity;
		}
		String secCity = luceneResultItems.get(1).docmap.get("city");
		if (secCity.equals(firCity)==false ){
			cityTemp = secCity;
			if (cityTemp.length() > 2 && cityTemp.charAt(cityTemp.length() - 1) == '市') {
				cityTemp = cityTemp.substring(0, cityTemp.length() - 1);
			}
			if (queryString.indexOf(cityTemp) != -1) {
				return secCity;
			}
		}
		
    	int firCityCount =1;
		int secCityCount =1;
		
		if (firCity.equals(secCity)){			
	        firCityCount = 2;
	        for (int i = 2; i < resCount; i++) {
	            if (firCity.equals(luceneResultItems.get(i).docmap.
	                    get("city"))) {
	                firCityCount ++;
	                
	            }
	        }
	        if (firCityCount / (float) resCount > 0.5) {
	            return firCity;
	        }

		}else{
		
	        for (int i = 2; i < resCount; i++) {
	            if (firCity.equals(luceneResultItems.get(i).docmap.
	                    get("city"))) {
	                firCityCount++;
	                
	            }else if (secCity.equals(luceneResultItems.get(i).docmap.get("city"))){
	            	secCityCount++;
	            }
	        }
	        if (firCityCount / (float) resCount > 0.5) {
	            return firCity;
	        }
	        if (secCityCount / (float) resCount > 0.5) {
	            return secCity;
	        }
	        

		}

	
		if (luceneResultItems.get(0).getScore() > 0.6 && luceneResultItems.get(0).getScore()/ luceneResultItems.get(1).getScore()  >=2) {
			return firCity;
		}
		return null;


	}

	/**
	 * Digits are normalised before comparing. A key ending in a digit, such as "3", must equal
	 * "3号", "3号楼" or "3号院" exactly. Any other key only needs to end the caption. A non-empty
	 * keySuffix ending the caption also counts. keyMain must be non-empty.
	 */
	private boolean isCaptionEqual(String capTemp, String keyMain, String keySuffix){
		if (capTemp == null)
			return false;
		keyMain = Number.transDigital(keyMain);	
		capTemp = Number.transDigital(capTemp);		
		if (Character.isDigit(keyMain.charAt(keyMain.length()-1))){
			if (capTemp.equals(keyMain+"号")||capTemp.equals(keyMain+"号楼")||capTemp.equals(keyMain+"号院")){
				return true;
			}
		}else if (capTemp.endsWith(keyMain)){
			return true;
		}
		if (keySuffix != null && keySuffix.length() > 0  && capTemp.endsWith(keySuffix) ){
			return true;
		}
		return false;
	}
	public BooleanQuery getviewCityQuery(RequestParam param, DistrictInView best,
			String lastCity) {      
		BooleanQuery queryCities = new BooleanQuery();
		BooleanQuery qLastCity = null;
		boolean dealLastCity = false;
		boolean queryLastCity = true;
		boolean queryCity = true;
		Vector<DistrictInView> allCitiesInView = best.getCountry().
				getAllCities();
        // City names are mapped through cityNameMap before comparing. Only a lastCity found among
        // the cities in view adds its area clause.
        for (int j = 0; j < allCitiesInView.size(); j++) {
            String regCity = allCitiesInView.get(j).
                    getName();
            if (POIExplorerResource.cityNameMap.containsKey(regCity)) {
                regCity = (String) POIExplorerResource.cityNameMap.get(regCity);
            }
            if (regCity.equals(lastCity)) {
                BooleanQuery qCity = createAreaQuery(param, lastCity);
                if (qCity != null)
                    queryCities.add(qCity, false, false);
                if(regCity.equals(lastCity)) 
                	dealLastCity = true;
                queryLastCity = false;
                break;
            }
        }

        if (best.getType() == 1) {				
			if (dealLastCity == false) {
				BooleanQuery qCity = createAreaQuery(param, best.getName());
				if (qCity != null)
					queryCities.add(qCity, false, false);
				queryCity = true;
			}
			String city = (String) POIExplorerResource.cityNameMap
					.get(best.getName());
			int k =0;
			for (; k <POIExplorerResource.zhixiaCity.length; k++) {
				if (city.equals(POIExplorerResource.zhixiaCity[k])){
					break;
				}
			}
		} else if (best.getType() == 3) {
			queryLastCity =false;
			queryCity = false;
		} else if (best.getType() == 2) {
			BooleanQuery qCity = createAreaQuery(param, best.getName());
			if (qCity != null)
				queryCities
						.add(qCity, false, false);
			queryCity = true;
		}	
		// queryCity is false only for type 3. Every other type leaves the city clauses at boost 0,
		// so they filter without scoring.
		if (queryCities != null){	
	        if (queryCity)
	        	queryCities.setBoost(0f);
		}
		return queryCities;
	}
}
