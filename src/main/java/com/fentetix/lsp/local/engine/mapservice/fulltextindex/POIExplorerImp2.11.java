package com.fentetix.lsp.local.engine.mapservice.fulltextindex;
import com.fentetix.dp.Geom;
import com.fentetix.geom.Rectangle;
import com.fentetix.lsp.local.engine.mapservice.Category;
import com.fentetix.lsp.local.engine.mapservice.InnerResult;
import com.fentetix.lsp.local.engine.mapservice.InnerResultSet;
import com.fentetix.lsp.local.engine.mapservice.SearchResult;
import com.fentetix.lsp.local.engine.mapservice.refineaddress.AddressManager;
import com.fentetix.lsp.local.engine.mapservice.refineaddress.DiversionResult;
import com.fentetix.mapservice.cityinfo.DistrictInView;
import com.fentetix.util.AreaUtil;
import com.fentetix.util.SegTermUtil;
import com.fentetix.util.SegTerms;
import com.sogou.map.thrift.search.rpc.LuceneResultItem;
import common.lib.Log;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.lucene.search.BooleanQuery;
import search.util.RmiUtils;
import search.util.SearchParam;
import search.util.SearchResultDistance;

/**
 * Remote scope-search service. Each call runs a search pass and then up to three fallback passes,
 * and it logs the outcome.
 */
public class POIExplorerImp2 extends UnicastRemoteObject implements
    POIExplorer2 {

  /*
   * 范围搜索
   */
  @Override
  public SearchResult getSearchResult_Scope_QI(String poiKey,
      String className, Category[] categories, int poiStart, int poiEnd,
      String appId, List<String> layers, String address, double[] area,
      String lastCity, byte scopeLevel, List<String> gradeList,
      double poiAlike, int searchType, int sortType, double localx, double localy, String reqid,
      Map<String, String> attachedData, boolean debug) throws RemoteException {

    long funStartTime = System.currentTimeMillis();

    SearchResult result = new SearchResult();
    BooleanQuery query = new BooleanQuery();
    Set<String> cateFilter = new HashSet<String>();
    RequestParam param = new RequestParam();
    // funsource is empty when attachedData or its "fun" entry is missing. It appears only in the
    // log line.
    String funsource = attachedData == null || StringUtils.isEmpty(attachedData.get("fun")) ? "" : attachedData.get("fun");
    StringBuffer categoryBfr = new StringBuffer();
    boolean firstCity = true;
    boolean extendCountry = true;
    // scopeLevel is a bit field. Bit 1 (value 2) sets firstCity and bit 0 (value 1) sets
    // extendCountry. For example, 3 turns on both, 2 turns on firstCity only, and 0 turns on
    // neither.
    firstCity = (scopeLevel >> 1 & 0x0001) == 1;
    extendCountry = (scopeLevel & 0x0001) == 1;

    // From here on attachedData is never null, so the later get calls need no null check.
    if (attachedData == null) {
      attachedData = new HashMap<String, String>();
    }

    boolean startsWithCity = false;
    boolean useCityStartStrategy = true;
    boolean queryStartWithSameCity = false;

    if (!StringUtils.isEmpty(appId)) {
      // A non-empty appId replaces the caller's layers entirely.
      layers = POIExplorerResource.getInstance().getLayersByAppId(appId);
    }

    // 将城市名称统一为标准格式。
    if (lastCity != null && lastCity.length() > 0
        && POIExplorerResource.cityNameMap.containsKey(lastCity)) {
      lastCity = (String) POIExplorerResource.cityNameMap.get(lastCity);
    }

    String[] terms = new String[] {};
    String[] origTerms = new String[] {};// 原始没有城市信息的分词结果；
    boolean firstTermSingle = false;
    SegTerms st = SegTermUtil.getSegTerms(poiKey,false);

    if(st != null){
    	terms = st.terms;
    	origTerms = st.terms;
    }

    String queryCity = "";
    String afterCity = "";
    // Both keys must be present. startsWithCity gates the in-city retry and the final city-count
    // retry.
    if(attachedData!= null && attachedData.containsKey("cityInQuery") && attachedData.containsKey("afterCityInQuery")){
    	queryCity = attachedData.get("cityInQuery");
    	afterCity = attachedData.get("afterCityInQuery");
    	startsWithCity = true;
    }

    // fid 搜索
    Geom geom = null;
    // When the address diverts to a uid with a geometry, no city clause is added at any later
    // stage of the first pass.
    if(!StringUtils.isEmpty(address)){
    	DiversionResult dr = AddressManager.divert(address);
		if(dr != null && !StringUtils.isEmpty(dr.uid)){
			geom = getGeomByUid(dr.uid);
		}
    }

    // 如果当前搜索范围是"全国" 或者 lastCity为空，则取视野内最合适的城市名作为 lastCity。
    if (geom == null
        && (StringUtils.isEmpty(lastCity) || "全国".equals(lastCity))
        && AreaUtil.isValid(area)) {
      DistrictInView best = null;
      if (area != null && area.length >= 4) {
        try {
          Rectangle rect = new Rectangle(area[0], area[1], area[2],
              area[3]);
          double[] params = new double[] { 0.7, 0.35 };
          best = POIExplorerResource.getInstance().country
              .getBestDistrictInView(rect, params);
          if (best == null) {
            Log.logger.info("No city is in view! rect is:" + area[0]
                + "," + area[1] + "," + area[2] + "," + area[3]);
          } else {
            lastCity = best.getName();
            lastCity = getArea(lastCity);
          }
        } catch (Exception e) {
          Log.logger.error("getviewCityQuery error : ", e);
        }
      }
    }

    if (geom == null) {
      if (!StringUtils.isEmpty(lastCity) && !"全国".equals(lastCity)) {
        BooleanQuery cityQuery = createAreaQuery(param, lastCity);
        // A required clause with zero boost restricts results to the city without changing their
        // scores. In add(q, true, false), true means required and false means not prohibited.
        cityQuery.setBoost(0.0f);
        query.add(cityQuery, true, false);
      } else if (AreaUtil.isValid(area)) {
        DistrictInView best = null;
        if (area != null && area.length >= 4) {
          try {
            Rectangle rect = new Rectangle(area[0], area[1], area[2],
                area[3]);
            double[] params = new double[] { 0.7, 0.35 };
            best = POIExplorerResource.getInstance().country
                .getBestDistrictInView(rect, params);
            if (best == null) {
              Log.logger.info("No city is in view! rect is:"
                  + area[0] + "," + area[1] + "," + area[2] + ","
                  + area[3]);
            } else {
              lastCity = best.getName();
              lastCity = getArea(lastCity);
            }
          } catch (Exception e) {
            Log.logger.error("getviewCityQuery error : ", e);
          }
        }

        if (best != null && !StringUtils.isEmpty(lastCity)) {
          BooleanQuery queryCities = getviewCityQuery(param, best,
              lastCity);
          queryCities.setBoost(0.0f);
          // The view-city query is added only when it has clauses.
          if (queryCities.getClauses().length > 0) {
            query.add(queryCities, true, false);
          }
        }
      }
    }

    // poi关键词搜索
    CatsHolder ch = null;
    String origSegTerms = poiKey;
    BooleanQuery keyQuery = new BooleanQuery();
    boolean isAddress = false;
    if (!StringUtils.isEmpty(poiKey)) {
      // 短语处理
    	if(attachedData.get("phraseStrings") != null){
    		String[] phTerms = null;
    		if(attachedData.containsKey("phraseStringsFields")){
    			String phraseStringsFields = attachedData.get("phraseStringsFields");
    			phTerms = phraseStringsFields.split(",");
    		}
    		makePhraseQuery(poiKey, attachedData.get("phraseStrings"), query, phTerms);
    	}

    	int mainsearch = SearchParam.getSearchField(sortType);

    	st = SegTermUtil.getSegTerms(poiKey,true);

    	//保留分词字典分词结果
    	origSegTerms = st.segSource;
    	isAddress = new AddressJudge().isAddressJudge(poiKey, reqid);
		if (st != null) {
		  // If the query is not an address and sortType or the main search field is 5, it uses
		  // plain segmentation with createMainQuery. Otherwise it uses dictionary segmentation
		  // with createQuery.
		  if( !isAddress && (sortType == 5 || mainsearch == 5)){
			st = SegTermUtil.getSegTerms(poiKey, false);
			keyQuery = createMainQuery(st.source, st.terms);
		  }else{

			st = SegTermUtil.getSegTerms(poiKey,true);
			keyQuery = createQuery(st.source, st.terms);
		  }

		  terms = st.terms;
		  ch = getCategories(st.terms, st.source);
		}
		query.add(keyQuery, true, false);
    }

    // category branch : 类别 与 综合搜索
    else if (categories != null && categories.length > 0) {
      // poiKey becomes the category query string, so logs and the search kernel see that string
      // instead.
      poiKey = getQueryStr(categories);

      // 构建类别查询串
      keyQuery = createQuery(categories, null);

      // 以类别做查询，父类 classname 的别名化
      if (className != null && className.equals(categories[0].getCategory())) {
        Category ca2 = new Category();
        ca2.setCategory(className);
        ca2.setBigCateFlag(true);
        ca2.setKeyWord(categories[0].getKeyWord());
        Category[] car = new Category[] { ca2 };
        keyQuery = createQuery(car, null);
      }

      query.add(keyQuery, true, false);
      // 统计用
      for (int i = 0; i < categories.length; i++) {
        if (categories[i].getKeyWord() != null) {
          if (categoryBfr.length() > 0) {
            categoryBfr.append(",");
          }
          categoryBfr.append(categories[i].getKeyWord());
        }
      }
    }

    // category branch : 类别 与 类别搜索 : 非综合搜索
    else if (!StringUtils.isEmpty(className)) {
    }

	ResultHolder resultHolder = new ResultHolder();

	SearchContext context = new SearchContext();
	context.setAttachedData(attachedData);

	if(startsWithCity){
		context.queryStartWithCity = true;
	}

	context.cateFilter = cateFilter;

	context.setAttachedData(attachedData);

    StringBuffer funstamp = new StringBuffer("search");//search表示以搜索库进行搜索，扩展搜索时追加后缀
    // query branch
    InnerResultSet innerResultSet = getInnerResultKernal(poiKey, poiKey,
    		origSegTerms, terms, lastCity, query, 0.0, poiStart, poiEnd, geom, 0.0,
        (ArrayList) layers, (ArrayList) gradeList, searchType, sortType, param.searchRange, false, area,reqid,ch,true,true,isAddress,resultHolder,context);

    try {

		boolean noResult = innerResultSet == null
						  || innerResultSet.getUIDList() == null
						  || innerResultSet.getUIDList().size() == 0;

		// 首页无结果且查询以城市名开头时，去掉开头的城市名，在该城市内重新搜索
		if( poiStart == 0 && noResult && startsWithCity && extendCountry && !queryStartWithSameCity){
			//剩余的字符串长度
			int lengthDiff = poiKey.length() - terms[0].length();
			if (poiKey != null && poiKey.length() > terms[0].length()) {
			  String suffix = poiKey.substring(terms[0].length());
			  // The retry runs only when the text after the first term is a known city-suffix word
			  // or is longer than 2 characters. For example, a 6-character key whose first term is
			  // 2 characters leaves 4 characters, so it retries.
			  if (POIExplorerResource.citySuffixWord.contain(suffix)
				  || lengthDiff > 2) {
				//临时构造的地级市查询串
				BooleanQuery queryInCity = new BooleanQuery();
				BooleanQuery cityQuery = createAreaQuery(param, terms[0]);
				cityQuery.setBoost(0.0f);
				queryInCity.add(cityQuery, true, false);
				// lastCity now holds the first term, and the later stages and the log use that
				// value.
				lastCity = terms[0];

				String[] termsSeg = terms;
				int mainsearch = SearchParam.getSearchField(sortType);

				st = SegTermUtil.getSegTerms(suffix,true);
				//保留分词字典分词结果
				origSegTerms = st.segSource;
		    isAddress = new AddressJudge().isAddressJudge(suffix, reqid);

		    BooleanQuery keyQueryInCity = new BooleanQuery();
				if (st != null) {
				  if( !isAddress && (sortType == 5 || mainsearch == 5)){
					st = SegTermUtil.getSegTerms(suffix, false);
					keyQueryInCity = createMainQuery(st.source, st.terms);
				  }else{

					st = SegTermUtil.getSegTerms(suffix,true);
					keyQueryInCity = createQuery(st.source, st.terms);
				  }

				  termsSeg = st.terms;
				  ch = getCategories(st.terms, st.source);
				}
				queryInCity.add(keyQueryInCity, true, false);
				// The in-city result replaces the first result whether or not it is better.
				innerResultSet = getInnerResultKernal(poiKey, poiKey,
	            origSegTerms, termsSeg, lastCity, queryInCity, 0.0, poiStart, poiEnd,
	            geom, 0.0, (ArrayList) layers, (ArrayList) gradeList, searchType, sortType, param.searchRange, false, area,reqid,ch,
	            true,true,isAddress,resultHolder,context);
			  }
			}
		}





      // 以上查询结果不满足时，扩展到全国搜索
      if (poiStart == 0 && isNeedResearch(innerResultSet,queryCity) && extendCountry) {
        funstamp.append("china");// 扩展到全国
        query = new BooleanQuery();
        query.add(keyQuery, true, false);

        if(attachedData.get("phraseStrings") != null){
      		makePhraseQuery(poiKey, attachedData.get("phraseStrings"), query, null);
      	}

        InnerResultSet _innerResultSet = getInnerResultKernal(poiKey,
            poiKey, origSegTerms, terms, "全国", query, 0.0, poiStart, poiEnd,
            geom, 0.0, (ArrayList) layers, (ArrayList) gradeList, searchType, sortType, param.searchRange, false, null,reqid,ch,true,
            true,false,resultHolder, context);
        // innerResultSet becomes whatever ChangeInnerResult returns for the previous and
        // nationwide sets.
        innerResultSet = POIExplorerResource.getInstance()
            .ChangeInnerResult(innerResultSet, _innerResultSet, poiKey);

        // 全国仍不满足时，在查询中的城市内以城市名之后的部分再搜索
        if (isNeedResearch(innerResultSet,queryCity)) {
          funstamp.append("tcity");// 尝试推导城市
          String newPoiKey = poiKey;
          int maxTryNum = 4;
          if (isNeedResearch( innerResultSet,queryCity) && maxTryNum-- > 0 && !StringUtils.isEmpty(afterCity)) {
            st = SegTermUtil.getSegTerms(newPoiKey, false);
            if(!StringUtils.isEmpty(afterCity)){
            	st = SegTermUtil.getSegTerms(afterCity, false);
            	String[] newTerms = st.terms;
                String targetCity = queryCity;
                if (!StringUtils.isEmpty(queryCity)) {
                  // 在指定城市内,以城市名之后的部分做搜索
                  String targetOrigSegTerms = origSegTerms.substring(targetCity.length() + 1);
                  query = new BooleanQuery();
            	  BooleanQuery _cityQuery = createAreaQuery(param,targetCity);
                  _cityQuery.setBoost(0.0f);
                  query.add(_cityQuery, true, false);
            	  BooleanQuery _query = createMainQuery(st.source, st.terms);
            	  query.add(_query, true, false);

            	isAddress = new AddressJudge().isAddressJudge(poiKey, reqid);
                InnerResultSet __innerResultSet =
                    getInnerResultKernal(newPoiKey, newPoiKey,
                    		targetOrigSegTerms, newTerms,targetCity, query, 0.0, poiStart, poiEnd, geom, 0.0, (ArrayList) layers,
                        (ArrayList) gradeList, searchType, sortType, param.searchRange,
                        false, null,reqid,ch,true,true,isAddress,resultHolder,context);
                innerResultSet = POIExplorerResource.getInstance()
                    .ChangeInnerResult(innerResultSet, __innerResultSet,
                        poiKey);
              }
            }
          }
        }
      }
    } catch (Exception e) {
      Log.logger.error("extendCountry search error : ", e);
    }

    // 仍不满足时统计结果所在城市；只有一个城市时，在该城市内重新搜索
    if (poiStart == 0 && isNeedResearch(innerResultSet,queryCity) && extendCountry && startsWithCity) {
      Map<String, Integer> cityMapCnts = new HashMap<String, Integer>();
      BooleanQuery cityCntsQuery = createCityCntsPhraseQuery(origTerms);
      List<LuceneResultItem> luceneResultItems = POIExplorerResource.getInstance()
          .collectFromRemoteLucene(lastCity, cityCntsQuery, null, (ArrayList) layers, 500, reqid);

      for (LuceneResultItem item : luceneResultItems) {
        String rCity = (String) item.docmap.get("city");
        int num = 1;
        if (cityMapCnts.containsKey(rCity)) {
          num = num + cityMapCnts.get(rCity).intValue();
        }
        cityMapCnts.put(rCity, num);
      }

      // A retry happens only when exactly one city was found. With zero or several cities, the
      // result is left as is.
      if (cityMapCnts.size() == 1) {
        Set<String> cs = cityMapCnts.keySet();
        for (String c : cs) {
          lastCity = c;
        }
        query = new BooleanQuery();
        BooleanQuery cityQuery = createAreaQuery(param, lastCity);
        cityQuery.setBoost(0.0f);
        query.add(cityQuery, true, false);
        int mainsearch = SearchParam.getSearchField(sortType);

        //保留分词字典分词结果
        origSegTerms = st.segSource;
        isAddress = new AddressJudge().isAddressJudge(poiKey, reqid);
        if (st != null) {
          if( !isAddress && (sortType == 5 || mainsearch == 5)){
            st = SegTermUtil.getSegTerms(poiKey, false);
            keyQuery = createMainQuery(st.source, st.terms);
          }else{
            st = SegTermUtil.getSegTerms(poiKey, true);
            keyQuery = createQuery(st.source, st.terms);
          }

          terms = st.terms;
          ch = getCategories(st.terms, st.source);
        }
        query.add(keyQuery, true, false);

        innerResultSet = getInnerResultKernal(poiKey, poiKey,
            origSegTerms, terms, lastCity, query, 0.0, poiStart, poiEnd,
            geom, 0.0, (ArrayList) layers, (ArrayList) gradeList, searchType, sortType, param.searchRange, false, area,reqid,ch,true,true,isAddress,resultHolder,context);
      }
    }

    String types = "searchtype=" + (attachedData.get("searchtype") == null ? "" : attachedData.get("searchtype"))
    		+ ",sorttype=" + (attachedData.get("sorttype") == null ? "" : attachedData.get("sorttype"))
    		+ ",widenType=" + (attachedData.get("widenType") == null ? "" : attachedData.get("widenType"));

    Log.logger.info("search" + "_scope_" + funsource
    		+ "|" + (System.currentTimeMillis() - funStartTime)
    		+ "|" + poiStart + "|" + poiEnd
            + "|" + (innerResultSet == null ? 0 : innerResultSet.getSize())
            + "|" + funstamp.toString()
            + "|" + poiKey
            + "|" + className
            + "|" + categoryBfr.toString()
            + "|" + RmiUtils.getRemoteHost()
            + "|" + reqid
            + "|" + types);

    // Logs the result ids under type 1 for this query.
    logDataid(1, poiKey, innerResultSet);
    result.setOtherCityFlag(true);
    result.setInnerResultSet(innerResultSet);
    POIExplorerResource.perfMonitor.addRecord("scope",
        System.currentTimeMillis() - funStartTime);

    return result;
  }

	/**
	 * Returns true for an empty result, or when every result has provider 2. It also returns true
	 * when the first result mentions the query city nowhere in its caption, province, city or
	 * county. If the first result is tagged exactMatch it returns false at once.
	 */
	private boolean isNeedResearch(InnerResultSet innerResultSet,String queryCityName) {
		boolean result = false;
		if (innerResultSet == null ||
			innerResultSet.getUIDList() == null  ||
			innerResultSet.getUIDList().size() == 0) {
			result = true;
			return result;
		}
		ArrayList  uidList = innerResultSet.getUIDList();
		InnerResult ir = (InnerResult) uidList.get(0);
		ir.getManualVal();

		if(ir.getLocalStruct().keywords.contains("exactMatch")){
			result = false;
			return result;
		}

		// 结果全部来自垂直数据时需重新查询
		if (ir.getProvider() == 2) {
			boolean shouldDiscard = true;
			for (Object obj : uidList) {
				InnerResult ir1 = (InnerResult) obj;
				if (ir1.getProvider() != 2) {
					shouldDiscard = false;
					break;
				}
			}

			if (shouldDiscard) {
				result = true;
				return result;
			}
		}
		// 指定的城市索引找到的数据不是指定城市的
		if (queryCityName != null && !queryCityName.isEmpty()) {
			boolean cityValid = false; // 验证指定城市的数据
			String queryCityShortName = queryCityName;
		 	// A trailing 市 or 县 is stripped, so captions using the short name or its digit form
		 	// still count as a match.
		 	if (queryCityName.endsWith("市") || queryCityName.endsWith("县")) {
		 		queryCityShortName = queryCityName.substring(0, queryCityName.length() - 1);
		 	}
			String digitalQueryCityName = common.lib.Number.transDigitalWord(queryCityShortName);

			if (!ir.getLocalStruct().caption.contains(queryCityName)
				&& !ir.getLocalStruct().caption.contains(queryCityShortName)
				&& !ir.getLocalStruct().caption.contains(digitalQueryCityName)
				&& !ir.getLocalStruct().province.contains(queryCityName)
				&& !ir.getLocalStruct().city.contains(queryCityName)
				&& !ir.getLocalStruct().county.contains(queryCityName)) {
				cityValid = false;
				result = true;
				return result;
			}
			cityValid = true;
		}

		// Only the first result that is not a bus or subway line is checked. It needs research
		// when its text match is below 0.4. If every result is such a line, the answer is false.
		for (int i = 0; i < uidList.size(); i++) {
			ir = (InnerResult) uidList.get(i);
			String _subcategory = ir.getLocalStruct().subcategory;
			if ("公交线路".equals(_subcategory) || "地铁线".equals(_subcategory)) {
				continue;
			}
			if (((InnerResult) uidList.get(i)).getTextMatchVal() < 0.4) {
				result = true;
			}

			return result;
		}
		return result;
	}

	@Override
	public SearchResult getSearchResult_PoiPoi_TOP10(String suggestCity,
			String leftPoi, String rightPoi, int poiStart, int poiEnd,
			double[] area, String lastCity, ArrayList layers,
			ArrayList gradeList, int geomType, int sortType, byte widenType, String reqid,
			Map<String, String> attachedData) throws RemoteException {

		SearchResult ret = new SearchResult();
		String className = "";
		Category[] categories = null;
		double poiAlike = 0;
		int searchType = 320;
		double localx = 0.0d;
		double localy = 0.0d;
		String address = null;
		String appId = "1361";
		byte scopeLevel = 0;
		boolean debug = false;
		// Both sides are searched with identical parameters except the key. scopeLevel 0 turns off
		// the city-prefix retries and the nationwide extension.
		SearchResult leftResult = (SearchResult)
				getSearchResult_Scope_QI(leftPoi, className, categories, poiStart,
						poiEnd, appId, (List<String>)layers, address, area, lastCity,
						scopeLevel, (List<String>)gradeList, poiAlike, searchType, sortType,
						localx, localy, reqid, attachedData, debug);

		SearchResult rightResult = (SearchResult)
				getSearchResult_Scope_QI(rightPoi, className, categories, poiStart,
						poiEnd, appId, (List<String>)layers, address, area, lastCity,
						scopeLevel, (List<String>)gradeList, poiAlike, searchType, sortType,
						localx, localy, reqid, attachedData, debug);

		List<InnerResult> tmp;
		int distanceTolerance = 10000;
		tmp = new ArrayList<InnerResult>();

		ArrayList<ArrayList<Double>> dtArrays = SearchResultDistance.SearchResult2SearchResult(leftResult, rightResult);
		if (dtArrays.isEmpty()){
			return ret;
		}
		// valid is indexed by position in the right-hand result list. An entry is marked when any
		// left result lies within tolerance of that right result.
		int valid[] = new int[dtArrays.get(0).size()];
		boolean hasValid = false;
		for(int i=0; i<dtArrays.size(); i++) {
			ArrayList<Double> dts = dtArrays.get(i);
			for(int j=0; j<dts.size(); j++) {
				Double distance = dts.get(j);
				if (distance < distanceTolerance) {
					hasValid = true;
					valid[j] = 1;
					Log.logger.info("[" + i + " , " + j + " ]\t" + distance);
				}
			}
		}
		// If no pair is within tolerance, the caller gets an empty SearchResult.
		if (! hasValid) return ret;
		ArrayList r = rightResult.getInnerResultSet().getUIDList();
		// Removes entries from the back so the indices still to be checked stay valid. The right
		// result's UID list is pruned in place and then returned. The left result is used only for
		// the distance check.
		for(int i=valid.length-1; i>=0; i--) {
			int v = valid[i];
			if (v == 0)
				r.remove(i);
		}

		return rightResult;
	}
}
