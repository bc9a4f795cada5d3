package com.fentetix.lsp.local.engine.mapservice.fulltextindex;
import berkeleydb.util.LocalStruct;
import com.fentetix.lsp.local.engine.mapservice.Category;
import com.fentetix.lsp.local.engine.mapservice.InnerResult;
import com.fentetix.lsp.local.engine.mapservice.SearchResult;
import common.lib.Log;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import queryanalyse.analyse.QueryInfo;
import queryanalyse.key.MainSubKey;
import search.util.CityNearby;
import search.util.CityTownChoose;
import search.util.SearchResultUtils;
import search.util.SubcategoryJudge;

public class POIExplorerImp2 extends UnicastRemoteObject implements POIExplorer2{
	@Override
	public SearchResult getSearchResult_Scope_QueryInfo(String poiKey,
			String className, Category[] categories, int poiStart, int poiEnd,
			String appId, List<String> layers, String address, double[] area,
			String lastCity, byte scopeLevel, List<String> gradeList,
			double poiAlike, int searchType, int sortType, double localx,
			double localy, String reqid, QueryInfo qi,
			Map<String, String> attachedData, boolean debug)
			throws RemoteException {
				
		// query type 807: main query plus sub key
		if (qi.getQueryType() == 807
				) {
			// 807 queries are expected to carry a MainSubKey; any other key type throws
			// ClassCastException.
			QueryInfo placenameInfo = ((MainSubKey) qi.getSearchKey()).getMainQi();
			placenameInfo.getQuery();
			((MainSubKey) qi.getSearchKey()).getSubName();
			
//			1、如果类型是地点，根据按照类型判断
			boolean isCitySubWay = isCitySubway(qi, lastCity);
			if (isCitySubWay && (placenameInfo.getQueryType() == 4
					|| placenameInfo.getQueryType() == 3
					|| placenameInfo.getQueryType() == 1
					|| placenameInfo.getQueryType() == 2)) {
				String cityName = placenameInfo.getQuery();
				Category ct = new Category("交通出行", new String[] { "地铁站" });
				Category[] categoriesSubway = new Category[] { ct };
				// Keeps only the lowest bit of the scope level, so 3 becomes 1 and 2 becomes 0;
				// the city-wide subway search is scoped by the city name instead.
				scopeLevel = (byte) (scopeLevel & 1);
				// attachedData is shared across calls, so this filter is put just before the
				// search and removed after it.
				attachedData.put("filterSubcategory", "地铁站");
				SearchResult citySubwayResult = getSearchResult_Scope_QI("", "", categoriesSubway,
						poiStart, poiEnd, appId, layers, address, area, cityName,
						scopeLevel, gradeList, poiAlike, searchType, sortType,
						localx, localy, reqid, attachedData, debug);

				attachedData.remove("filterSubcategory");
				return citySubwayResult;
			}
		}

//		 CITY+CITY_*
		HashMap<String, String> infosMap = qi.resolveQueryinfo();
		if (infosMap != null && infosMap.containsKey("city")
				&& infosMap.containsKey("afterCity")) {
			String regionName = "";
			String city = infosMap.get("city");
			boolean startWithCity = true;
			// A lastCity that already begins with the city named in the query, such as "北京市" for
			// "北京", skips the city-plus-remainder search.
			if (city != null && !city.isEmpty() && lastCity != null
					&& !lastCity.isEmpty() && lastCity.startsWith(city)) {
				startWithCity = false;
			}
			if (startWithCity) {
				String afterCity = infosMap.get("afterCity");
				String province = infosMap.get("province");
				if (qi.getQueryType() == 16
						&& qi.getCity() != null && qi.getCity().length() > 0
						&& qi.getInfos().size() == 2) {
					regionName = afterCity;
					attachedData.put("regionName", regionName);
				}
				attachedData.put("cityInQuery", city);
				attachedData.put("afterCityInQuery", afterCity);
				try {
					SearchResult srCity = getSearchResult_Scope_QI(poiKey, className,
							categories, poiStart, poiEnd, appId, layers, address,
							area, lastCity, scopeLevel, gradeList, poiAlike,
							searchType, sortType, localx, localy, reqid,
							attachedData, debug);
					return srCity;
				} catch (RemoteException e) {

					// Logs the failure and rethrows it unchanged to the remote caller.
					Log.logger.error(Log.getErrorInfoFromException(e));
					throw e;
				}
			}
		}

		SearchResult sr = null;

		// Every non-807 query returns inside this block, so everything after it handles 807
		// queries only.
		if (qi.getQueryType() != 807) {
//			实体名-》城市名 eg:肯德基 北京。
			String tmpCity = lastCity;
			if (tmpCity == null || tmpCity.isEmpty()) {
				tmpCity = area2City(area);
			}
			List<String> nbCities = CityNearby.getInstance().cityNB
					.get(tmpCity);
			// Retries the neighbour lookup with the "市" suffix, for example "北京" becomes "北京市".
			if (nbCities == null && !tmpCity.endsWith("市")) {
				nbCities = CityNearby.getInstance().cityNB.get(tmpCity + "市");
			}
			boolean canChangeCity = false;
			String goingDestCity = lastCity;
			if (nbCities != null
					&& CityTownChoose.getInstance().townCities
							.containsKey(poiKey)) {
				List<String> citiesOriginal = CityTownChoose.getInstance().townCities
						.get(poiKey);
				// Filters a copy, so removing cities never changes the shared townCities list.
				List<String> cities = new ArrayList<String>(citiesOriginal);
				Log.logger.info(poiKey + "\t:\t" + cities);
				Iterator<String> itor = cities.iterator();
				while (itor.hasNext()) {
					String nCity = itor.next();
					if (nbCities.contains(nCity)) {
						continue;
					}
					itor.remove();
				}
				// The city may be switched only when exactly one neighbouring city carries this
				// POI key.
				if (cities != null && cities.size() == 1) {
					canChangeCity = true;
					goingDestCity = cities.iterator().next();
					Log.logger.info(poiKey + "\t:change city\t" + goingDestCity);
				}
			}

//			默认搜索方式
			sr = getSearchResult_Scope(poiKey, className, categories, poiStart,
					poiEnd, appId, layers, address, area, lastCity, scopeLevel,
					gradeList, poiAlike, searchType, sortType, localx, localy,
					reqid, attachedData, debug);
			// The neighbouring city is tried only when the search in lastCity gives no good
			// result.
			if (!SearchResultUtils.isGood(sr) && canChangeCity) {
				sr = getSearchResult_Scope(poiKey, className, categories,
						poiStart, poiEnd, appId, layers, address, area,
						goingDestCity, scopeLevel, gradeList, poiAlike,
						searchType, sortType, localx, localy, reqid,
						attachedData, debug);
			}
			return sr;
		}

		attachedData.put("phraseStrings", poiKey);
		attachedData.put("phraseStringsFields", "caption_index,alias");
		// Clears the lowest bit of the scope level, so 3 becomes 2 and 5 becomes 4; the same mask
		// is used in the nationwide retry below.
		sr = getSearchResult_Scope_QI(poiKey, className, categories, poiStart, poiEnd,
				appId, layers, address, area, lastCity, (byte) (scopeLevel >> 1 << 1),
				gradeList, poiAlike, searchType, sortType, localx, localy,
				reqid, attachedData, debug);
		attachedData.remove("phraseStrings");
		attachedData.remove("phraseStringsFields");
		String firstPostionID = "";
		int cntNumber= 0 ;
		String removeDataids = "";
		if (sr != null && sr.getInnerResultSet() != null) {
			ArrayList uidList = sr.getInnerResultSet().getUIDList();
			if (uidList != null && !uidList.isEmpty()) {
				// cntNumber ends up equal to the number of phrase hits, and removeDataids lists
				// each dataid followed by a comma.
				for (Object oj : uidList) {
					InnerResult ir = (InnerResult) oj;
					LocalStruct ls = ir.getLocalStruct();
					String keywords = ls.keywords;
					removeDataids += ls.dataid + ",";
					if (keywords.contains("parent")) {
					}
					cntNumber++;
				}
				InnerResult ir = (InnerResult) uidList.get(0);
				LocalStruct ls = ir.getLocalStruct();
				// Only a first hit marked exactMatch is passed on as firstDataid to the radius
				// search.
				if(ls.keywords != null && ls.keywords.contains("exactMatch")){
					firstPostionID = ls.dataid;
				}
			}

		} else {
			// 扩大范围 伪全国

			attachedData.put("phraseStrings", poiKey);
			attachedData.put("phraseStringsFields", "caption_index,alias");
			SearchResult srQG = getSearchResult_Scope_QI(poiKey, className, categories,
					poiStart, poiEnd, appId, layers, address, null, "全国",
					(byte)(scopeLevel >> 1 << 1), gradeList, poiAlike, searchType, sortType, localx,
					localy, reqid, attachedData, debug);
			attachedData.remove("phraseStrings");
			attachedData.remove("phraseStringsFields");
			if (srQG != null && srQG.getInnerResultSet() != null) {
				return srQG;
			}
		}

		// This always holds here, because other query types have already returned.
		if (qi.getQueryType() == 807 
				) {
			QueryInfo placenameInfo = ((MainSubKey) qi.getSearchKey()).getMainQi();
			placenameInfo.getQuery();
			((MainSubKey) qi.getSearchKey()).getSubName();
			if (placenameInfo.getQueryType() == 8) {
				String roadName = placenameInfo.getQuery();
				Log.logger.info(roadName + "\t附近的地铁站");
				SearchResult roadSR = getSearchResult_Scope_QI(roadName,
						className, categories, poiStart, poiEnd, appId, layers,
						address, area, lastCity, scopeLevel, gradeList,
						poiAlike, searchType, sortType, localx, localy, reqid,
						attachedData, debug);
				// Falls back to the phrase result, which may be null, when the road itself is not
				// found.
				if(roadSR == null || roadSR.getInnerResultSet() == null){
					return sr;
				}
				ArrayList uidList = roadSR.getInnerResultSet().getUIDList();
				if(uidList == null || uidList.isEmpty()){
					return sr;
				}
				InnerResult ir = (InnerResult) uidList.get(0);
				LocalStruct ls = ir.getLocalStruct();
				String subcategory = ls.subcategory;
				String caption = ls.caption;
				// The road case always sorts by this fixed type instead of the caller's sortType;
				// the county case keeps sortType.
				int distanceSortType = 2;// 准则2
				// Uses the road hit as the radius centre only when it is a road whose caption
				// matches the query exactly.
				if (SubcategoryJudge.isRoad(subcategory)
						&& caption.equals(roadName)) {
					String uid = ls.uid;
					Category ct = new Category("交通出行", new String[] { "地铁站" });
					Category[] categoriesSubway = new Category[] { ct };
					double[] radius = new double[] { 1000, 2000, 5000 };

					if (!firstPostionID.isEmpty()) {
						attachedData.put("firstDataid", firstPostionID);
					}
					attachedData.put("filterSubcategory", "地铁站");
					attachedData.put("removeDataids", removeDataids);
					attachedData.put("extendRadius", "gotStop");
					// Shifts the subway page past the phrase hits already returned. With poiStart
					// 0, poiEnd 10 and 3 phrase hits, the subway range ends at 7; with poiStart
					// 20, the range becomes 17 to poiEnd-3. A nonzero start no greater than the
					// hit count is left unchanged.
					int categoryStart = poiStart, categoryEnd = poiEnd;
					if(categoryStart == 0){
						categoryEnd -= cntNumber;
						// Nothing is left for subway hits when the phrase hits fill the whole
						// requested page.
						if(categoryEnd <= 0){
							return sr;
						}
					}else{
						if(poiStart > cntNumber){
							categoryStart -= cntNumber;
							categoryEnd -= cntNumber;
						}
					}
					SearchResult roadSubWaySr = getSearchResult_Radius(uid, 0, 0,
							address, null,
							categoriesSubway, categoryStart, categoryEnd,
							appId, layers, radius, gradeList, poiAlike,
							searchType, distanceSortType, localx, localy, reqid,
							attachedData, debug);

					attachedData.remove("firstDataid");
					attachedData.remove("removeDataids");
					attachedData.remove("filterSubcategory");

					if(categoryStart == 0){
						if(sr != null && sr.getInnerResultSet() != null){
//							增加选项
							if(sr.getInnerResultSet().getUIDList().size() > 0){
								if(roadSubWaySr != null && roadSubWaySr.getInnerResultSet() != null){
									ArrayList uidList1 = roadSubWaySr.getInnerResultSet().getUIDList();
									if(uidList1 == null || uidList1.isEmpty()){
										
									}else{
										InnerResult ir1 = (InnerResult) uidList1.get(0);
										LocalStruct ls2 = ir1.getLocalStruct();
										ls2.keywords += "&choice=0";
									}
								}
							}
							if(roadSubWaySr != null && roadSubWaySr.getInnerResultSet() != null){
								// Appends the subway hits after the phrase hits and sums both
								// total counts.
								sr.getInnerResultSet().getUIDList().addAll(roadSubWaySr.getInnerResultSet().getUIDList());
								sr.getInnerResultSet().setTotalCount(roadSubWaySr.getInnerResultSet().getTotalCount() + sr.getInnerResultSet().getTotalCount());
							}
						}else{
							return roadSubWaySr;
						}
					}else{
						
						
						return roadSubWaySr;
					}
					return sr;

				}
			} else if (placenameInfo.getQueryType() == 4
					|| placenameInfo.getQueryType() == 3
					|| placenameInfo.getQueryType() == 1
					|| placenameInfo.getQueryType() == 2) {
				String cityName = placenameInfo.getQuery();
				Category ct = new Category("交通出行", new String[] { "地铁站" });
				Category[] categoriesSubway = new Category[] { ct };
				scopeLevel = (byte) (scopeLevel & 1);
				SearchResult citySubwayResult = getSearchResult_Scope_QI("", "", categoriesSubway,
						poiStart, poiEnd, appId, layers, address, area, cityName,
						scopeLevel, gradeList, poiAlike, searchType, sortType,
						localx, localy, reqid, attachedData, debug);

				return citySubwayResult;
			} else if (placenameInfo.getQueryType() == 6
					|| placenameInfo.getQueryType() == 5) {
				String countyName = placenameInfo.getQuery();
				Log.logger.info(countyName + "\t附近的地铁站");
				Category ct = new Category("交通出行", new String[] { "地铁站" });
				Category[] categoriesSubway = new Category[] { ct };
				// Starts at 0 so the county itself comes first and can serve as the radius centre.
				SearchResult ctSR = getSearchResult_Scope_QI(countyName,
						className, categoriesSubway, 0, poiEnd, appId, layers, address,
						area, lastCity, scopeLevel, gradeList, poiAlike, searchType,
						sortType, localx, localy, reqid, attachedData, debug);
				if(ctSR == null || ctSR.getInnerResultSet() == null){
					return sr;
				}
				ArrayList uidList = ctSR.getInnerResultSet().getUIDList();
				if(uidList == null ||uidList.isEmpty()){
					return sr;
				}
				InnerResult ir = (InnerResult) uidList.get(0);
				LocalStruct ls = ir.getLocalStruct();
				String subcategory = ls.subcategory;
				String caption = ls.caption;
				Log.logger.info(caption + "\t" + subcategory);
				String uid = ls.uid;
				Category ctcr = new Category("交通出行", new String[] { "地铁站" });
				Category[] categoriesSubwayC = new Category[] { ctcr };
				double[] cradius = new double[] { 1000, 2000, 5000 };

				if (!firstPostionID.isEmpty()) {
					attachedData.put("firstDataid", firstPostionID);
				}
				attachedData.put("filterSubcategory", "地铁站");

				SearchResult countySubWaySr = getSearchResult_Radius(uid, 0, 0,
						address, null,
						categoriesSubwayC, poiStart, poiEnd, appId, layers, cradius,
						gradeList, poiAlike, searchType, sortType, localx, localy,
						reqid, attachedData, debug);

				attachedData.remove("firstDataid");
				attachedData.remove("filterSubcategory");

				return countySubWaySr;
			}
		}
		
		// Runs one more search for 807 queries that gave no result set, this time without the
		// phrase fields and with the full scope level.
		if(sr == null || sr.getInnerResultSet() == null){
			sr = getSearchResult_Scope_QI(poiKey, className, categories, poiStart, poiEnd,
					appId, layers, address, area, lastCity, scopeLevel,
					gradeList, poiAlike, searchType, sortType, localx, localy,
					reqid, attachedData, debug);
		}
		return sr;
	}
	
}
