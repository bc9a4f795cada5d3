package com.fentetix.lsp.local.engine.mapservice.fulltextindex;
import com.fentetix.dp.Geom;
import com.fentetix.geom.Rectangle;
import com.fentetix.lsp.local.engine.mapservice.Category;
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
import search.util.CityNearby;
import search.util.RmiUtils;
import search.util.ShengshiquQuery;

/**
 * RMI remote object serving scoped POI searches.
 */
public class POIExplorerImp2 extends UnicastRemoteObject implements POIExplorer2{

	/**
	 * Picks the city a key most likely refers to. The order is: lastCity as a whole hit, then
	 * lastCity as any hit, then every other whole-hit city, then a single dominant partial-hit
	 * city. Otherwise it returns an empty list.
	 */
	public List<String> cityQueryResult(String poiKey, String className,
			Category[] categories, int poiStart, int poiEnd, String appId,
			List<String> layers, String address, double[] area, String lastCity,
			byte scopeLevel, List<String> gradeList, double poiAlike,
			int searchType, int sortType, double localx, double localy,
			String reqid, Map<String, String> attachedData, String[] terms,
			boolean debug) {
		List<String> retCities = new ArrayList<String>();
		new SearchResult();
		ShengshiquQuery ssqQuery = new ShengshiquQuery(terms, lastCity);
		BooleanQuery ssqBq = ssqQuery.createQuery();
		ArrayList<String> layersArrayList = new ArrayList<String>();
		if (layers != null) {
			layersArrayList.addAll(layers);
		}

		List<LuceneResultItem> luceneResultItems = POIExplorerResource.getInstance().
				collectFromRemoteLucene(lastCity, ssqBq, null, layersArrayList, 500,
						reqid);

		ResultHolder resultHolder = new ResultHolder();
		SearchContext context = new SearchContext();
		boolean isMobileEntity = checkMask(sortType, 7) == 1;
		ArrayList<String> gradeArrayList = new ArrayList<String>();
		if (gradeList != null) {
			gradeArrayList.addAll(gradeList);
		}
		BinSortTool bsTool = new BinSortTool(gradeArrayList, 500, poiKey, 1,
				true, 0, null, terms, false, true, isMobileEntity,
				resultHolder, context,reqid);

		Map<String,Integer> wholeHitCities = new HashMap<String,Integer>();
		Map<String,Integer> allCities = new HashMap<String,Integer>();
		// matchCities fills both maps, keyed by city. The values in allCities are compared below
		// as hit counts.
		matchCities(lastCity,poiKey, luceneResultItems, bsTool, wholeHitCities,
				allCities);

		// 在之前城市名命中
		if(wholeHitCities.containsKey(lastCity)){
			retCities.add(lastCity);
			return retCities;
		}
		if(allCities.containsKey(lastCity)){
			retCities.add(lastCity);
			return retCities;
		}
		
		// 其他城市整串命中
		if(!wholeHitCities.isEmpty()){
			retCities.addAll(wholeHitCities.keySet());
			return retCities;
		}
		// 其他城市分串命中
		if(!allCities.isEmpty()){
			int num1 = 0;
			int num2 = 0;
			String city1 = "";
			String city2 = "";
			for(String key : allCities.keySet()){
				int value = allCities.get(key);
				// Using >= means that on a tie the later key takes the lead and the earlier one
				// becomes the runner-up, so two equal counts never pass the test below.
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
			// A single city is chosen only if its count is above 30 and the runner-up's is below
			// 10. For example, {A:40, B:5} gives [A], while {A:40, B:12} or {A:35, B:35} gives an
			// empty list. city1 stays "" if no key ever became the leader.
			if(num1 > 30 && num2 < 10 && (city1 != null && !city1.isEmpty())){
				retCities.add(city1);
				return retCities;
			}
			return new ArrayList<String>();
		}
		
		return retCities;
	}

	/**
	 * Maps a view rectangle to the best district name. It returns "" if the area is invalid, has
	 * fewer than 4 values, matches no district, or the lookup throws.
	 */
	public String area2City(double[] area) {
		String ltCity = "";
		if (AreaUtil.isValid(area)) {
			DistrictInView best = null;
			if (area != null && area.length >= 4) {
				try {
					Rectangle rect = new Rectangle(area[0], area[1], area[2],
							area[3]);
					double[] params = { 0.7, 0.35 };
					best = POIExplorerResource.getInstance().country.getBestDistrictInView(
							rect, params);
					if (best == null) {
						Log.logger.info("No city is in view! rect is:"
								+ area[0] + ',' + area[1] + ',' + area[2] + ','
								+ area[3]);
					} else {
						ltCity = best.getName();
						ltCity = getArea(ltCity);

					}
				} catch (Exception e) {
					Log.logger.error("getviewCityQuery error : ", e);
				}
			}
		}
		return ltCity;
	}
	

	@Override
	public SearchResult getSearchResult_Scope(String poiKey, String className,
			Category[] categories, int poiStart, int poiEnd,
			String appId, List<String> layers, String address, double[] area,
			String lastCity, byte scopeLevel, List<String> gradeList,
			double poiAlike, int searchType, int sortType,
			double localx, double localy, String reqid,
			Map<String, String> attachedData, boolean debug)
			throws RemoteException {
		long funStartTime = System.currentTimeMillis();
		SearchResult result = new SearchResult();
		BooleanQuery query = new BooleanQuery();
		Set<String> cateFilter = new HashSet<String>();
		RequestParam param = new RequestParam();
		// attachedData is read here, so it must not be null.
		String funsource = StringUtils.isEmpty(attachedData.get("fun")) ? ""
				: attachedData.get("fun");
		StringBuffer categoryBfr = new StringBuffer();

		boolean firstCity = true;
		boolean extendCountry = true;

		// Bit 1 of scopeLevel sets firstCity and bit 0 sets extendCountry, so 3 sets both, 2 sets
		// only firstCity and 1 sets only extendCountry.
		firstCity = (scopeLevel >> 1 & 0x1) == 1;
		extendCountry = (scopeLevel & 0x1) == 1;

		boolean querySingleIndex = false;
		if (attachedData != null
				&& attachedData.containsKey("useSingleIndex")) {
			querySingleIndex = true;
		}

		boolean startsWithCity = false;
		boolean useCityStartStrategy = true;
		boolean queryStartWithSameCity = false;
		if (!StringUtils.isEmpty(appId)) {
			// A non-empty appId replaces the layers passed in.
			layers = POIExplorerResource.getInstance().getLayersByAppId(appId);
		}

		// Normalises lastCity through cityNameMap when the name is known.
		if (lastCity != null && lastCity.length() > 0
				&& POIExplorerResource.cityNameMap.containsKey(lastCity)) {
			lastCity = POIExplorerResource.cityNameMap.get(lastCity);
		}

		String[] terms = new String[] {};
		String[] origTerms = new String[] {};
		boolean firstTermSingle = false;
		SegTerms st = SegTermUtil.getSegTerms(poiKey, false);
		if (st != null) {
			terms = st.terms;
			origTerms = st.terms;
		}

		if (poiKey != null && extendCountry && terms != null && terms.length > 1
				&& !terms[0].equals("中国")) {
			String ct = terms[0];
			if (ct != null && ct.length() == 1) {
				firstTermSingle = true;
			}

			boolean oriG = false;
			String[] ws = { "", "区", "县", "市" };
			// Tries the first term bare and with the suffixes 区, 县 and 市 against the province,
			// city and country maps. The first match stops the loop.
			for (String w : ws) {
				String t = ct + w;
				oriG = (POIExplorerResource.provinceNameMap.containsKey(t) || POIExplorerResource.cityNameMap
						.containsKey(t)) || POIExplorerResource.countryNameMap.containsKey(t);
				if (oriG) {
					break;
				}
			}

			if (oriG) {
				// 地址特殊处理
				if (terms.length <= 1 || !terms[1].contains("路")) {
					startsWithCity = true;
				}

				// The prefix test runs in both directions, so "X" and "X市" count as the same city.
				if (lastCity != null
						&& (lastCity.startsWith(terms[0]) || terms[0]
								.startsWith(lastCity))) {
					queryStartWithSameCity = true;
				}
			}
		}

		Geom geom = null;
		if (!StringUtils.isEmpty(address)) {
			DiversionResult dr = AddressManager.divert(address);
			if (dr != null && !StringUtils.isEmpty(dr.uid)) {
				geom = getGeomByUid(dr.uid);
			}
		}

		// With no address geometry and no usable city, the city is taken from the view area before
		// city matching, so cityQueryResult sees that city.
		if (geom == null
				&& (StringUtils.isEmpty(lastCity) || "全国"
						.equals(lastCity))) {
			if (AreaUtil.isValid(area)) {
				DistrictInView best = null;
				if (area != null && area.length >= 4) {
					try {
						Rectangle rect = new Rectangle(area[0], area[1],
								area[2], area[3]);
						double[] params = { 0.7, 0.35 };
						best = POIExplorerResource.getInstance().country.getBestDistrictInView(
								rect, params);
						if (best == null) {
							Log.logger
									.info("No city is in view! rect is:"
											+ area[0] + ',' + area[1]
											+ ',' + area[2] + ',' + area[3]);
						} else {
							lastCity = best.getName();
							lastCity = getArea(lastCity);

						}
					} catch (Exception e) {
						Log.logger.error("getviewCityQuery error : ", e);
					}
				}
			}
		}

		if (startsWithCity) {
			// 城市名匹配
			List<String> cities = cityQueryResult(poiKey, className,
					categories, poiStart, poiEnd, appId, layers, address, area,
					lastCity, scopeLevel, gradeList, poiAlike, searchType,
					sortType, localx, localy, reqid, attachedData, terms,
					debug);

			// One city replaces lastCity. Several cities end the search early with otherCityFlag
			// set and no result set. An empty list leaves lastCity unchanged.
			if (cities.size() == 1) {
				lastCity = cities.get(0);
			}else if(cities.size() >0){
				result.setOtherCityFlag(true);
				result.setInnerResultSet(null);
				return result;
			}
		}

		// A geometry resolved from the address replaces any city or area clause.
		if (geom == null) {
			if (!StringUtils.isEmpty(lastCity)
					&& !"全国".equals(lastCity)) {
				BooleanQuery cityQuery = createAreaQuery(param, lastCity);
				// The area clause is required with boost 0, so it filters hits without changing
				// their scores.
				cityQuery.setBoost(0.0f);
				query.add(cityQuery, true, false);
			} else if (AreaUtil.isValid(area)) {
				DistrictInView best = null;

				if (area != null && area.length >= 4) {
					try {
						Rectangle rect = new Rectangle(area[0], area[1],
								area[2], area[3]);
						double[] params = { 0.7, 0.35 };
						best = POIExplorerResource.getInstance().country.getBestDistrictInView(
								rect, params);
						if (best == null) {
							Log.logger
									.info("No city is in view! rect is:"
											+ area[0] + ',' + area[1]
											+ ',' + area[2] + ',' + area[3]);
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
					if (queryCities.getClauses().length > 0) {
						query.add(queryCities, true, false);
					}
				}
			}
		}

		CatsHolder ch = null;
		String origSegTerms = poiKey;
		BooleanQuery keyQuery = new BooleanQuery();
		boolean isAddress = false;
		if (!StringUtils.isEmpty(poiKey)) {
			if (attachedData.get("phraseStrings") != null) {
				makePhraseQuery(poiKey, attachedData.get("phraseStrings"),
						query, null);
			}

			int mainsearch = getSearchField(sortType);
			st = SegTermUtil.getSegTerms(poiKey, true);
			origSegTerms = st.segSource;
			isAddress = new AddressJudge().isAddressJudge(poiKey, reqid);
			if (st != null) {
				// Non-address keys with sortType 5, or search field 5, use unextended segmentation
				// and the main query. All other keys use createQuery.
				if (!isAddress
						&& (sortType == 5
								|| mainsearch == 5)) {
					st = SegTermUtil.getSegTerms(poiKey, false);
					keyQuery = createMainQuery(st.source, st.terms);
				} else {
					st = SegTermUtil.getSegTerms(poiKey, true);
					keyQuery = createQuery(st.source, st.terms);
				}

				terms = st.terms;
				ch = getCategories(st.terms, st.source);
			}

			query.add(keyQuery, true, false);
		} else if (categories != null && categories.length > 0) {
			// With no key text, the key string and query come from the categories.
			poiKey = getQueryStr(categories);
			keyQuery = createQuery(categories, null);

			// When className equals the first category, the search uses a single big-category
			// query on className that keeps the first keyword.
			if (className != null
					&& className.equals(categories[0].getCategory())) {
				Category ca2 = new Category();
				ca2.setCategory(className);
				ca2.setBigCateFlag(true);
				ca2.setKeyWord(categories[0].getKeyWord());
				Category[] car = { ca2 };
				keyQuery = createQuery(car, null);
			}

			query.add(keyQuery, true, false);
			// Collects category keywords for the log line only, skipping nulls: "a", null, "b"
			// gives "a,b".
			for (int i = 0; i < categories.length; i++) {
				if (categories[i].getKeyWord() != null) {
					if (categoryBfr.length() > 0) {
						categoryBfr.append(",");
					}

					categoryBfr.append(categories[i].getKeyWord());
				}
			}

		} else if (!StringUtils.isEmpty(className)) {
		}

		ResultHolder resultHolder = new ResultHolder();
		SearchContext context = new SearchContext();
		context.cateFilter = cateFilter;
		context.setAttachedData(attachedData);

		StringBuffer funstamp = new StringBuffer("search");
		InnerResultSet innerResultSet = null;
		if (Log.logger.isDebugEnabled()) {
			Log.logger.debug("querySingleIndex:\t" + querySingleIndex);
		}
		if (querySingleIndex) {
			// layers and gradeList must be ArrayList instances or null, or these casts throw
			// ClassCastException.
			innerResultSet = getInnerResultSingleIndex(poiKey, poiKey, origSegTerms,
					terms, lastCity, query, 0, poiStart, poiEnd, geom, 0, (ArrayList<String>) layers,
					(ArrayList<String>) gradeList, searchType, sortType,
					param.searchRange, false, area, reqid, ch, true, true,
					isAddress, resultHolder, context);
		} else {
			innerResultSet = getInnerResultKernal(poiKey, poiKey, origSegTerms, terms,
					lastCity, query, 0, poiStart, poiEnd, geom, 0, (ArrayList<String>) layers,
					(ArrayList<String>) gradeList, searchType, sortType,
					param.searchRange, false, area, reqid, ch, true, true,
					isAddress, resultHolder, context);
		}
		
		try {
			// 以城市名开头且无结果时，去掉城市名后在该城市内重新搜索
			boolean noResult = innerResultSet == null
					|| innerResultSet.getUIDList() == null
					|| innerResultSet.getUIDList().size() == 0;
			// Runs only on the first page with no hits, when the key starts with a region name,
			// the scope may widen, and that region differs from lastCity.
			if (poiStart == 0 && noResult && startsWithCity && extendCountry
					&& !queryStartWithSameCity) {
				if (!querySingleIndex) {
					int lengthDiff = poiKey.length() - terms[0].length();
					if (poiKey != null && poiKey.length() > terms[0].length()) {
						String suffix = poiKey.substring(terms[0].length());
						// Requires the text after the region term to be a known city suffix word
						// or longer than 2 characters. For example, a 6-character key with a
						// 2-character region term gives lengthDiff 4.
						if (POIExplorerResource.citySuffixWord.contain(suffix)
								|| lengthDiff > 2) {
							BooleanQuery queryInCity = new BooleanQuery();
							BooleanQuery cityQuery = createAreaQuery(param,
									terms[0]);
							cityQuery.setBoost(0.0f);
							queryInCity.add(cityQuery, true, false);
							// Here lastCity takes the raw first term, not a name normalised
							// through cityNameMap.
							lastCity = terms[0];

							String[] termsSeg = terms;
							int mainsearch = getSearchField(sortType);
							st = SegTermUtil.getSegTerms(suffix, true);
							origSegTerms = st.segSource;
							isAddress = new AddressJudge().isAddressJudge(
									suffix, reqid);
							BooleanQuery keyQueryInCity = new BooleanQuery();
							if (st != null) {
								if (!isAddress
										&& (sortType == 5
												|| mainsearch == 5)) {
									st = SegTermUtil.getSegTerms(suffix, false);
									keyQueryInCity = createMainQuery(st.source,
											st.terms);
								} else {
									st = SegTermUtil.getSegTerms(suffix, true);
									keyQueryInCity = createQuery(st.source,
											st.terms);
								}

								termsSeg = st.terms;
								ch = getCategories(st.terms, st.source);
							}

							queryInCity.add(keyQueryInCity, true, false);
							innerResultSet = getInnerResultKernal(poiKey, poiKey,
									origSegTerms, termsSeg, lastCity,
									queryInCity, 0, poiStart, poiEnd, geom, 0,
									(ArrayList<String>) layers, (ArrayList<String>) gradeList,
									searchType, sortType, param.searchRange,
									false, area, reqid, ch, true, true,
									isAddress, resultHolder, context);
						}
					}
				}
			}

			// Runs a nationwide search with the keyword query alone: no city clause, no area, and
			// lastCity "全国".
			if (poiStart == 0 && isNeedResearch(innerResultSet)
					&& extendCountry && !querySingleIndex) {
					funstamp.append("china");
					
					query = new BooleanQuery();
					query.add(keyQuery, true, false);
					if (attachedData.get("phraseStrings") != null) {
						makePhraseQuery(poiKey,
								attachedData.get("phraseStrings"), query, null);
					}

					InnerResultSet _innerResultSet = getInnerResultKernal(poiKey, poiKey,
							origSegTerms, terms, "全国", query, 0, poiStart,
							poiEnd, geom, 0, (ArrayList<String>) layers, (ArrayList<String>) gradeList,
							searchType, sortType, param.searchRange, false,
							null, reqid, ch, true, true, false,
							resultHolder, context);
					// 全国搜索结果不是只有城市或精确命中时，不使用该结果
					if (_innerResultSet != null
							&& !isOnlyCityOrExactMatch(_innerResultSet,
									startsWithCity)) {
						funstamp.append("mcity");
						_innerResultSet = null;
					} else {
						innerResultSet = POIExplorerResource.getInstance().ChangeInnerResult(
								innerResultSet, _innerResultSet, poiKey);

						if (isNeedResearch(innerResultSet)) {
							funstamp.append("tcity");
							int maxTryNum = 4;
							String newPoiKey = poiKey;
							// 逐次去掉首个词作为城市，在该城市内重新搜索
							while (isNeedResearch(innerResultSet) && maxTryNum-- > 0) {
								if (!StringUtils.isEmpty(newPoiKey)) {
									st = SegTermUtil.getSegTerms(newPoiKey, false);
									String targetCity = st.terms[0];
									newPoiKey = newPoiKey.substring(targetCity.length());
									if (!StringUtils.isEmpty(newPoiKey)) {
										st = SegTermUtil.getSegTerms(newPoiKey, false);

										String[] newTerms = st.terms;
										String mappedCity;
										if ((mappedCity = POIExplorerResource.provinceNameMap
												.get(targetCity)) != null
												|| (mappedCity = POIExplorerResource.cityNameMap
														.get(targetCity)) != null
												|| (mappedCity = POIExplorerResource.countryNameMap
														.get(targetCity)) != null) {
											targetCity = mappedCity;
											// Drops the mapped city name plus one more character
											// from the front of the segmented source. A
											// 3-character mapped name removes 4 characters. Any
											// exception here is caught and logged by the outer
											// handler.
											String targetOrigSegTerms = origSegTerms
													.substring(targetCity.length() + 1);
											query = new BooleanQuery();

											BooleanQuery _cityQuery = createAreaQuery(
													param, targetCity);
											_cityQuery.setBoost(0.0f);
											query.add(_cityQuery, true, false);

											BooleanQuery _query = createMainQuery(
													st.source, st.terms);

											query.add(_query, true, false);
											isAddress = new AddressJudge()
													.isAddressJudge(poiKey, reqid);
											InnerResultSet __innerResultSet = getInnerResultKernal(
													newPoiKey, newPoiKey, targetOrigSegTerms,
													newTerms, targetCity, query, 0,
													poiStart, poiEnd, geom, 0,
													(ArrayList<String>) layers,
													(ArrayList<String>) gradeList, searchType,
													sortType, param.searchRange,
													false, null, reqid, ch, true,
													true, isAddress,
													resultHolder, context);

											innerResultSet = POIExplorerResource
													.getInstance().ChangeInnerResult(
															innerResultSet,
															__innerResultSet,
															poiKey);
										}
									}
								} else {
									break;
								}
							}
						}
					}
			}
		} catch (Exception e) {
			Log.logger.error("extendCountry search error : ", e);
		}

		// 仍需重搜时，统计短语查询结果所在城市，能确定城市时在该城市内重新搜索
		if (poiStart == 0 && isNeedResearch(innerResultSet)
				&& !querySingleIndex) {
			Map<String, Integer> cityMapCnts = new HashMap<String, Integer>();
			BooleanQuery cityCntsQuery = createCityCntsPhraseQuery(origTerms);
			List<LuceneResultItem> luceneResultItems = POIExplorerResource.getInstance().
					collectFromRemoteLucene(lastCity, cityCntsQuery, null, (ArrayList<String>) layers, 500, reqid);
			for (LuceneResultItem item : luceneResultItems) {
				String rCity = (String) item.docmap.get("city");
				int num = 1;
				if (cityMapCnts.containsKey(rCity)) {
					num += cityMapCnts.get(rCity);
				}
				cityMapCnts.put(rCity, num);
			}

			boolean jumpCity = false;
			if (cityMapCnts.size() == 1) {
				Set<String> cs = cityMapCnts.keySet();
				for (String c : cs) {
					lastCity = c;
					jumpCity = true;
				}
			} else if (cityMapCnts.size() > 1) {
				String tmpCity = CityNearby.getInstance().filterCityMapCnts(lastCity, cityMapCnts);
				if (!StringUtils.isEmpty(tmpCity)) {
					lastCity = tmpCity;
					jumpCity = true;
				}
			}

			if (jumpCity) {
				query = new BooleanQuery();
				BooleanQuery cityQuery = createAreaQuery(param, lastCity);
				cityQuery.setBoost(0.0f);
				query.add(cityQuery, true, false);
				
				int mainsearch = getSearchField(sortType);
				origSegTerms = st.segSource;
				isAddress = new AddressJudge().isAddressJudge(poiKey, reqid);
				if (st != null) {
					if (!isAddress
							&& (sortType == 5
									|| mainsearch == 5)) {
						st = SegTermUtil.getSegTerms(poiKey, false);
						keyQuery = createMainQuery(st.source, st.terms);
					} else {
						st = SegTermUtil.getSegTerms(poiKey, true);
						keyQuery = createQuery(st.source, st.terms);
					}

					terms = st.terms;
					ch = getCategories(st.terms, st.source);
				}

				query.add(keyQuery, true, false);
				innerResultSet = getInnerResultKernal(poiKey, poiKey,
						origSegTerms, terms, lastCity, query, 0,
						poiStart, poiEnd, geom, 0, (ArrayList<String>) layers,
						(ArrayList<String>) gradeList, searchType, sortType,
						param.searchRange, false, area, reqid, ch, true, true,
						isAddress, resultHolder, context);
				
			}
		}
		String types = "searchtype="
				+ (attachedData.get("searchtype") == null ? ""
						: attachedData.get("searchtype"))
				+ ",sorttype="
				+ (attachedData.get("sorttype") == null ? ""
						: attachedData.get("sorttype"))
				+ ",widenType="
				+ (attachedData.get("widenType") == null ? ""
						: attachedData.get("widenType"));
		// The fields are separated by |: source, elapsed ms, start, end, result size, stage marks
		// such as "searchchinatcity", key, class, categories, remote host, request id and types.
		Log.logger.info("search_scope_" + funsource + "|"
				+ (System.currentTimeMillis() - funStartTime) + "|" + poiStart
				+ "|" + poiEnd + "|"
				+ (innerResultSet == null ? 0 : innerResultSet.getSize()) + "|"
				+ funstamp.toString() + "|" + poiKey + "|" + className + "|"
				+ categoryBfr.toString() + "|" + RmiUtils.getRemoteHost() + "|"
				+ reqid + "|" + types);

		logDataid(1, poiKey, innerResultSet);

		// otherCityFlag is set on this path as well as on the early return.
		result.setOtherCityFlag(true);
		result.setInnerResultSet(innerResultSet);

		// Records the total elapsed time under "scope".
		POIExplorerResource.perfMonitor.addRecord("scope",
				System.currentTimeMillis() - funStartTime);
		return result;
	}

}
