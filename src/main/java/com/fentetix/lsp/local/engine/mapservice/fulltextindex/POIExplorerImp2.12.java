package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import berkeleydb.index.Functions;
import com.fentetix.dp.Geom;
import com.fentetix.geom.Rectangle;
import com.fentetix.lsp.local.engine.mapservice.Category;
import com.fentetix.lsp.local.engine.mapservice.InnerResult;
import com.fentetix.lsp.local.engine.mapservice.InnerResultSet;
import com.fentetix.lsp.local.engine.mapservice.SearchResult;
import com.fentetix.mapservice.cityinfo.DistrictInView;
import com.fentetix.unit.Distance;
import com.fentetix.util.AreaUtil;
import com.fentetix.util.DoublePoint;
import com.sogou.map.thrift.search.rpc.LuceneResultItem;
import common.lib.Log;

import go2maplucene.sentenceSpliter;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.PhraseQuery;

import queryanalyse.analyse.QueryInfo;
import queryanalyse.segment.TrieSegmenter;
import search.resort.DocumentElement;
import search.util.DumpUtils;
import search.util.NetMergerObj;
import search.util.SearchParam;
import search.util.SearchResultDistance;

import sogou.search.invertedindex.single.read.IndexReadBin;

public class POIExplorerImp2 extends UnicastRemoteObject implements POIExplorer2 {

	@Override
	public SearchResult getSearchResult_PoiPoi(String suggestCity,
			String leftPoi, String rightPoi, int poiStart, int poiEnd,
			double[] area, String lastCity, ArrayList layers,
			ArrayList gradeList, int geomType, int sortType, byte widenType,
			QueryInfo qi, String reqid, Map<String, String> attachedData)
			throws RemoteException {
		// 扫描 POI 左右词
		long begin = System.currentTimeMillis();

		/**
		 * 如果有建议城市,则使用top10筛选后的上下文约束,如果没有再使用老策略
		 */
		if (suggestCity != null) {
			try {
				// Gives the callee a map to write into when the caller passed none.
				if (attachedData == null) {
					attachedData = new HashMap<String, String>();
				}
				SearchResult ret = getSearchResult_PoiPoi_TOPN(suggestCity,
						leftPoi, rightPoi, poiStart, poiEnd, area, lastCity,
						layers, gradeList, geomType, sortType, widenType, qi,
						reqid, attachedData);
				if (ret == null || ret.getInnerResultSet() == null
						|| ret.getInnerResultSet().getUIDList() == null
						|| ret.getInnerResultSet().getUIDList().size() == 0) {
					// If the first attempt yields no UIDs, it is retried once with "全国" as
					// lastCity. That second result is returned even if it is also empty.
					ret = getSearchResult_PoiPoi_TOPN(suggestCity, leftPoi,
							rightPoi, poiStart, poiEnd, area, "全国", layers,
							gradeList, geomType, sortType, widenType, qi,
							reqid, attachedData);
				}
				return ret;
			} catch (Exception e) {
				Log.logger.error(Log.getErrorInfoFromException(e));
				return null;
			}
		}

		// ---------下面是老策略 -----------//
		SearchResult result = new SearchResult();

		String zhensegwords = sentenceSpliter
				.getString(common.lib.Number.transDigital(leftPoi));
		String cunsegwords = sentenceSpliter
				.getString(common.lib.Number.transDigital(rightPoi));

		PhraseQuery phQuery_zhen = new PhraseQuery();
		PhraseQuery phQuery_cun = new PhraseQuery();
		// Splitting on single spaces yields empty strings around repeated or edge spaces. These
		// are skipped so the phrase holds real terms only.
		for (String term : zhensegwords.split(" ")) {
			if (!term.isEmpty()) {
				phQuery_zhen.add(new Term("caption_index", term));
			}
		}
		for (String term : cunsegwords.split(" ")) {
			if (!term.isEmpty()) {
				phQuery_cun.add(new Term("caption_index", term));
			}
		}
		// Both phrases are SHOULD, so a document matching either one is returned.
		BooleanQuery searchQuery = new BooleanQuery();
		searchQuery.add(phQuery_cun, BooleanClause.Occur.SHOULD);
		searchQuery.add(phQuery_zhen, BooleanClause.Occur.SHOULD);

		// 检索lucene得到结果
		List<LuceneResultItem> luceneResultItems = POIExplorerResource.getInstance()
				.collectFromRemoteLucene(null, searchQuery, null, layers, 500,
						reqid);

		// 村和镇生成相应的列表，获取到文档的几何数据，以及排序策略，然后得到舍去不合要求的结果
		ArrayList<DocumentElement> zhenList = new ArrayList<DocumentElement>();
		ArrayList<Geom> zhenGeomList = new ArrayList<Geom>();
		ArrayList<DocumentElement> cunList = new ArrayList<DocumentElement>();
		ArrayList<Geom> cunGeomList = new ArrayList<Geom>();

		ResultHolder resultHolder = new ResultHolder();
		SearchContext context = new SearchContext();
		CatsHolder ch = null;

		String[] terms = cunsegwords.split(" ");

		boolean isMobileEntity = SearchParam.checkMask(sortType, 7) == 1 ? true
				: false;

		BinSortTool bsTool = new BinSortTool(gradeList, 500, rightPoi, 1, true,
				0, ch, terms, false, true, isMobileEntity, resultHolder,
				context, reqid);

		for (int i = 0; i < luceneResultItems.size(); i++) {
			LuceneResultItem luceneResultItem = luceneResultItems.get(i);
			int docid = luceneResultItem.docid;
			Map<String, String> doc = luceneResultItem.docmap;

			String caption_index = (String) luceneResultItem.getDocmap().get(
					"caption_index");

			bsTool.collect(doc, 1d, docid);
		}
		for (DocumentElement ele : bsTool.resorter.documents) {
			String caption_index = ele.get("caption_index");
			String strGeometry = ele.get("geom");
			// Only exact caption matches are kept. A document whose caption equals neither word is
			// dropped even though Lucene returned it.
			if (caption_index.equals(leftPoi)) {
				zhenList.add(ele);
				Geom geometry = Functions.rebuildGeom2(strGeometry);
				zhenGeomList.add(geometry);
			} else if (caption_index.equals(rightPoi)) {
				cunList.add(ele);
				Geom geometry = Functions.rebuildGeom2(strGeometry);
				cunGeomList.add(geometry);
			}
		}

		double distanceTolerance = 20000;

		ArrayList<DocumentElement> retCunList = new ArrayList<DocumentElement>();
		ArrayList<DocumentElement> retCunSuggCityList = new ArrayList<DocumentElement>();

		Map<String, ArrayList<DocumentElement>> zhenNearestCun = new HashMap<String, ArrayList<DocumentElement>>();

		for (int i = 0; i < cunGeomList.size(); i++) {
			DocumentElement cunEle = cunList.get(i);
			Geom cunGeometry = cunGeomList.get(i);

			double minDistance = Double.MAX_VALUE;

			// Stays "" when the city has no left match. minDistance then stays at MAX_VALUE, which
			// fails the 20000 check below, so "" never becomes a key.
			String nearestZhenDataid = "";
			for (int j = 0; j < zhenGeomList.size(); j++) {
				DocumentElement zhenEle = zhenList.get(j);
				// Only pairs in the same city are compared. A pair whose distance throws is
				// skipped.
				if (zhenEle.city.equals(cunEle.city)) {
					Geom zhenGeometry = zhenGeomList.get(j);

					int tolerance = 0;
					DoublePoint point1 = new DoublePoint();
					DoublePoint point2 = new DoublePoint();
					try {
						double distance = Distance.getDistance(cunGeometry,
								zhenGeometry, point1, point2, tolerance);
						// With <=, a tie goes to the later left match.
						if (distance <= minDistance) {
							minDistance = distance;
							nearestZhenDataid = zhenEle.dataID;
						}
					} catch (com.fentetix.unit.ArithmeticException e) {
						e.printStackTrace();
					}
				}
			}
			// scope distance tolerance
			if (minDistance <= distanceTolerance) {
				cunEle.setDistance(minDistance);
				if (!zhenNearestCun.containsKey(nearestZhenDataid)) {
					zhenNearestCun.put(nearestZhenDataid,
							new ArrayList<DocumentElement>());
				}
				ArrayList<DocumentElement> cl = zhenNearestCun
						.get(nearestZhenDataid);
				cl.add(cunEle);

				if (cunEle.city.equals(suggestCity)) {
					retCunSuggCityList.add(cunEle);
				}
			}
		}

		Comparator<DocumentElement> comparator = new DocumentElement.DistanceComparator();
		// Each left match keeps just the first of its right matches after sorting with the
		// distance comparator.
		for (String nearestZhenDataid : zhenNearestCun.keySet()) {
			ArrayList<DocumentElement> cl = zhenNearestCun
					.get(nearestZhenDataid);
			if (cl.size() == 1) {
				retCunList.add(cl.get(0));
			} else {
				Collections.sort(cl, comparator);
				retCunList.add(cl.get(0));
			}
		}

		// 如果建议的城市上有相关的poi则优先返回,否则如果有,则返回全部的poi,如果都没有则直接返回空结果
		if (!retCunSuggCityList.isEmpty()) {
			retCunList = retCunSuggCityList;

		}

		// cun 根据距离排序
		Collections.sort(retCunList, comparator);

		ArrayList<InnerResult> irs = new ArrayList<InnerResult>(
				retCunList.size());

		// poiStart is inclusive and poiEnd exclusive, clipped to the list size. For example, 0..10
		// on 4 items gives 4.
		for (int i = poiStart; i < poiEnd && i < retCunList.size(); i++) {
			InnerResult IR = new InnerResult();
			DocumentElement ele = retCunList.get(i);
			IR.setLocalStruct(ele.toStruct(0));
			irs.add(IR);
		}
		InnerResultSet IRS = new InnerResultSet(irs);
		// 没有poi
		if (IRS.getSize() == 0) {
			IRS = null;
		} else {
			IRS.setTotalCount(retCunList.size());
		}
		result.setOtherCityFlag(true);
		result.setInnerResultSet(IRS);

		return result;

	}

	// poi => poi 使用top10的搜索得到约束搜索结果
	public SearchResult getSearchResult_PoiPoi_TOPN(String suggestCity,
			String leftPoi, String rightPoi, int poiStart, int poiEnd,
			double[] area, String lastCity, ArrayList layers,
			ArrayList gradeList, int geomType, int sortType, byte widenType,
			QueryInfo qi, String reqid, Map<String, String> attachedData)
			throws RemoteException {

		SearchResult ret = new SearchResult();
		SearchResult leftResult;
		SearchResult rightResult;

		// The left side is fetched up to 100 results and the right side up to 1000, whatever page
		// was asked for.
		int leftPoiStart = 0;
		int leftPoiEnd = 100;

		int rightPoiStart = 0;
		int rightPoiEnd = 1000;

		String className = "";
		byte scopeLevel = 0;

		boolean IsRightPOICate = false;
		boolean IsLeftPOICate = false;

		TrieSegmenter.TokenInfo rightInfo = qi.getStringToken(rightPoi);
		TrieSegmenter.TokenInfo leftInfo = qi.getStringToken(leftPoi);

		// replace city's area by viewed city's area
		String areaCity = lastCity;
		// The in-view district replaces the city only when no usable lastCity is given and area is
		// valid. areaCity feeds only the category index lookups; the scope searches still use
		// lastCity.
		if ((StringUtils.isEmpty(areaCity) || areaCity.equals("全国"))
				&& AreaUtil.isValid(area)) {
			DistrictInView best = null;
			if (area != null && area.length >= 4) {
				try {
					Rectangle rect = new Rectangle(area[0], area[1], area[2],
							area[3]);
					double[] params = new double[] { 0.7, 0.35 }; // 点和面的参数
					best = POIExplorerResource.getInstance().country
							.getBestDistrictInView(rect, params);
					if (best == null) {
						Log.logger.info("No city is in view! rect is:"
								+ area[0] + "," + area[1] + "," + area[2] + ","
								+ area[3]);
					} else {
						areaCity = best.getName();
						areaCity = getArea(areaCity); // 自定义市的名字
					}
				} catch (Exception e) {
					Log.logger.error("getviewCityQuery error : ", e);
				}
			}
		}

		// Token type 131072 is what sets the Cate flags, and the four branches below are chosen by
		// the two flags.
		if (leftInfo != null && leftInfo.type == 131072) {
			IsLeftPOICate = true;
		}
		if (rightInfo != null && rightInfo.type == 131072) {
			IsRightPOICate = true;
		}

		if (IsRightPOICate && !IsLeftPOICate) {
			leftResult = getSearchResult_Scope_QI(leftPoi, className, null,
					leftPoiStart, leftPoiEnd,
					"1361", layers, null, area,
					lastCity, scopeLevel, gradeList, 0d,
					320, sortType, 0d, 0d, reqid,
					attachedData, false);

			IndexReadBin irb = IndexReadBin.getInstance();
			ArrayList<NetMergerObj.NetInputObj> netInputObjList = irb
					.getCategoryResult(areaCity, rightPoi);

			Set<String> dataids = SearchResultDistance
					.SearchResult2SearchResultDistanceFilterLeftPoiRightCate(
							leftResult, netInputObjList);
			List<String> dataidList = new ArrayList<String>();
			int idx = 0;
			for (String dataid : dataids) {
				// Copies ids in the set's iteration order and stops at the first index the
				// condition rejects.
				if (idx < poiStart || idx <= poiEnd) {
					dataidList.add(dataid);
				} else {
					break;
				}
				idx++;
			}
			SearchResult sr = this.getSearchResult_UdidList(dataidList,
					sortType, reqid, attachedData, false);
			return sr;
		}
		if (IsLeftPOICate && IsRightPOICate) {
			Log.logger.info("分类词附近的分类词");
			IndexReadBin irb = IndexReadBin.getInstance();
			Set<String> dataids = irb.cateANearByCateB(areaCity, leftPoi,
					rightPoi);
			List<String> dataidList = new ArrayList<String>();
			int idx = 0;
			for (String dataid : dataids) {
				if (idx < poiStart || idx <= poiEnd) {
					dataidList.add(dataid);
				} else {
					break;
				}
				idx++;
			}
			SearchResult sr = this.getSearchResult_UdidList(dataidList,
					sortType, reqid, attachedData, false);
			return sr;
		}
		if (IsLeftPOICate && !IsRightPOICate) {
			Log.logger.info("分类词附近的关键词");
			IndexReadBin irb = IndexReadBin.getInstance();
			ArrayList<NetMergerObj.NetInputObj> netInputObjList = irb
					.getCategoryResult(areaCity, leftPoi);
			rightResult = getSearchResult_Scope_QI(rightPoi, className, null,
					rightPoiStart, rightPoiEnd,
					"1361", layers, null, area,
					lastCity, scopeLevel, gradeList, 0d,
					320, sortType, 0d, 0d, reqid,
					attachedData, false);
			SearchResult sr = SearchResultDistance
					.SearchResult2SearchResultDistanceFilterLeftCateRightPoiObj(
							netInputObjList, rightResult);
			return sr;
		}

		// poi 的 poi 检索
		Log.logger.info("[ " + leftPoi + " , " + rightPoi + " ]");
		leftResult = getSearchResult_Scope_QI(leftPoi, className, null,
				leftPoiStart, leftPoiEnd, "1361",
				layers, null, area, lastCity, scopeLevel, gradeList, 0d,
				320, sortType, 0d, 0d, reqid, attachedData,
				false);

		rightResult = getSearchResult_Scope_QI(rightPoi, className, null,
				rightPoiStart, rightPoiEnd, "1361",
				layers, null, area, lastCity, scopeLevel, gradeList, 0d,
				320, sortType, 0d, 0d, reqid, attachedData,
				false);

		int distanceTolerance = 11000;
		ArrayList<ArrayList<Double>> dtArrays = new ArrayList<ArrayList<Double>>();
		SearchResult sr = SearchResultDistance.SearchResult2SearchResultDistanceFilter(leftResult,
				rightResult);
		// When the filtered pairing gives a result, it wins and is paged by poiStart and poiEnd.
		// The manual distance matrix below runs only when it is null.
		if (sr != null) {
			InnerResultSet tmp = SearchResultDistance.SearchResultDistanceInnerOut(sr.getInnerResultSet(),
					IsRightPOICate);
			sr.setInnerResultSet(tmp);

			InnerResultSet inRet = SearchResultDistance
					.InnerResultSetSubList(sr.getInnerResultSet(), poiStart,
							poiEnd);
			ret.setInnerResultSet(inRet);
			if (Log.logger.isDebugEnabled()) {
				DumpUtils.innerResultSet(inRet);
			}
			return ret;
		}
		dtArrays = SearchResultDistance.SearchResult2SearchResult(leftResult,
				rightResult);
		if (dtArrays.isEmpty()) {
			return ret;
		}
		// One slot per column of the distance rows, taken from the first row. Column j stands for
		// the j-th right result, so the rows are expected to be equally long.
		int[] valid = new int[dtArrays.get(0).size()];

		// 初始化
		boolean hasValid = false;
		double minDistance = Double.MAX_VALUE;

		for (int i = 0; i < dtArrays.size(); i++) {
			ArrayList<Double> dts = dtArrays.get(i);
			for (int j = 0; j < dts.size(); j++) {
				Double distance = dts.get(j);
				if (minDistance > distance) {
					minDistance = distance;
				}

				// A right result is kept if any left result lies closer than 11000. minDistance is
				// only used for the log line when nothing passes.
				if (distance < distanceTolerance) {
					hasValid = true;
					valid[j] = 1;
					Log.logger.info("[" + i + " , " + j + " ]\t" + distance);
				}
			}
		}

		if (!hasValid) {
			Log.logger.info("minDistance is:\t" + minDistance);
			return ret;
		}

		ArrayList r = rightResult.getInnerResultSet().getUIDList();

		// Walks backwards so that removing an entry never shifts the positions still to be
		// checked. Right results whose slot in valid stayed 0 are dropped from the UID list in
		// place, and the trimmed right result is returned.
		for (int i = valid.length - 1; i >= 0; i--) {
			int v = valid[i];
			if (v == 0) {
				r.remove(i);
			}
		}
		return rightResult;
	}

	@Override
	public SearchResult getSearchResult_Radius_extendCity(String udid,
			double x, double y, String address, String poiKey,
			Category[] categories, int poiStart, int poiEnd, String appId,
			List<String> layers, double[] radius, double[] area,
			String lastCity, List<String> gradeList, double poiAlike,
			int searchType, int sortType, double localx, double localy,
			String reqid, Map<String, String> attachedData, boolean debug)
			throws RemoteException {

		SearchResult radiusResult = getSearchResult_Radius(udid, x, y, address,
				poiKey, categories, poiStart, poiEnd, appId, layers, radius,
				gradeList, poiAlike, searchType, sortType, localx, localy,
				reqid, attachedData, debug);
		// Falls back to a city-scope search only when the radius search gives no result, no set or
		// a null UID list. An empty non-null list is returned as it is.
		if (radiusResult == null
				|| radiusResult.getInnerResultSet() == null
				|| radiusResult.getInnerResultSet().getUIDList() == null) {

			String className = "";
			byte scopeLevel = 0;

			SearchResult cityResult = getSearchResult_Scope_QI(poiKey,
					className, categories, poiStart, poiEnd, appId, layers,
					address, area, lastCity, scopeLevel, gradeList, poiAlike,
					searchType, sortType, localx, localy, reqid, attachedData,
					debug);
			return cityResult;
		}
		return radiusResult;

	}

}
