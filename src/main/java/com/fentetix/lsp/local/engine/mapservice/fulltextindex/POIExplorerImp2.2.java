package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import berkeleydb.index.Functions;
import com.geocoding.service.GeoHitDoc;
import com.geocoding.service.GeoHits;
import com.fentetix.dp.Geom;
import com.fentetix.dp.geom.PointGeom;
import com.fentetix.lsp.local.engine.mapservice.InnerResultSet;
import com.fentetix.unit.Distance;
import com.fentetix.util.Constants;
import com.fentetix.util.DoublePoint;
import com.fentetix.util.DoubleRect;
import com.sogou.map.thrift.search.rpc.LuceneResultItem;
import common.lib.Log;
import common.rank.POIRank;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.ScoreDoc;

import search.TokenRanker;
import search.resort.DocumentElement;
import search.util.RmiUtils;
import search.util.Util;

public class POIExplorerImp2 extends UnicastRemoteObject implements POIExplorer2 {
	public static POIExplorer2 explorer;
	private InnerResultSet getInnerResultKernal(String source, 
			String origSegString,
			String origSegTerms,
			String[] terms, 
			String regionalism, 
			BooleanQuery query, 
			double dbAlike, 
			int start, int end, 
			Geom geom, 
			double radius, 
			ArrayList layers, 
			ArrayList gradeList,
			int searchType, 
			int sortType, 
			int searchScope,
			boolean needCenter, 
			double[] area, 
			String reqid, 
			CatsHolder ch, 
			boolean isNeedSearch,
			boolean isNeedGeo, 
			boolean isAddress,
			ResultHolder resultHolder,
			SearchContext context
			){
				String baksource = source;
				// Taken before radius is capped at 10000, so a request of 20000 still searches a
				// 30000 box while radius becomes 10000.
				double thisRadius = radius*1.5;
				
				double minScore = 0;
				double maxPoiRank = 1;
				int classCount = query.getClauses().length;
				if (source != null && classCount > 1) {
					// A floor that rises with clause count: 3 clauses give 1 - 1/2 = 0.5 plus
					// extraScore. It stays 0 with no source or a single clause.
					minScore = 1.0f - 1.0f/(classCount-1) + POIExplorerResource.getInstance().extraScore;
				}
				
				DoubleRect dr = null;
				long beginTime = 0;
				long endTime = 0;
				Geom centerPoint = null;
				
				beginTime = System.currentTimeMillis();
				int mainsearch = this.getSearchField(sortType);
				int transSortType = this.getSortType(sortType);
				boolean isEntity = isEntity(sortType);
				boolean isMobileEntity = isMobileEntity(sortType);
				boolean isVirtualAddress = isVirtualAddress(sortType);
				int srcSortType =  sortType;
				// The mask checks above must read the raw sortType; from here on it holds
				// getSortType's translated value, which drives every later sortType comparison.
				sortType = transSortType;
				
				int hitsLength = 0;
				int allHitsLen = 0;
				int searchHitsLen = 0;
				int geoHitsLen = 0;
				GeoHits geoHits = new GeoHits();
				int fetchLuceneRec =0;
				fetchLuceneRec = Math.max(fetchLuceneRec, Constants.minLuceneRec);
				fetchLuceneRec = Math.min(fetchLuceneRec, Constants.maxLuceneRec);
				
				// Only source is cleared; baksource keeps the original text for geocoding and
				// redstr.
				if (source !=null && source.startsWith(POIExplorerResource.getInstance().REDSTR)) {
					source = null;
				}
				
				if (radius > 10000) radius = 10000;
				if (end > 1000) end = 1000;
				int nSize = Math.min(end,500000);
				
				double[] mbr = new double[4];
				if (geom == null) 
				{
					mbr = null;
				}
				else 
				{
					// A negative radius means no distance sorting. The box then uses a fixed 2000
					// instead of 1.5 times the radius.
					if(radius < 0){ // 不支持距离排序
						thisRadius = 2000;
					}
					
					dr = geom.getBounds().enlargeDoubleRect(thisRadius);
					mbr[0] = dr.xmin;
					mbr[1] = dr.ymin;
					mbr[2] = dr.xmax;
					mbr[3] = dr.ymax;
					
					double[] point = new double[2];
					point[0] = (dr.xmax-dr.xmin)/2+dr.xmin;
					point[1] = (dr.ymax-dr.ymin)/2+dr.ymin;
					// With needCenter, distances are measured from the midpoint of the enlarged
					// box; otherwise from the given geometry itself.
					if (needCenter) {
						centerPoint = new PointGeom(point,262148);
					}else {
						centerPoint = geom;
					}
				}
				
				int bizvr = Constants.bizvr;
				try{
					int totalCnt = 0;
					int maxSize = 0;
					int qCount = 0;
					int totalhints = 0;
					double maxRadius = 30*thisRadius;
					
					ScoreDoc[][] arrHits = new ScoreDoc[0][0];
					int arrhitlen = arrHits.length;
					long qtime = 0;
					long ctime = 0;
					
					
					List<LuceneResultItem> luceneResultItems = new ArrayList<LuceneResultItem>();
					if(isNeedSearch){
						// Map-point requests fetch up to 10000 items unless bizvr is 1. This reads
						// context, so context must be non-null whenever a search runs with bizvr
						// other than 1.
						int maxFetch = 500;
						if(Constants.bizvr==1){
							maxFetch = 500;
						}else if (context.isMapPointFamily()) {
							maxFetch = 10000;
						}
						luceneResultItems = POIExplorerResource.getInstance().collectFromRemoteLucene(regionalism, query, mbr, layers,maxFetch,reqid);
					}
					
					hitsLength = luceneResultItems.size();
					totalCnt = totalCnt + hitsLength;
					allHitsLen = arrhitlen + 1;
					searchHitsLen = arrhitlen;
					
					geoHitsLen = 1;
					// The isNeedGeo argument is ignored and replaced by isAddress. A "noGEO" key
					// in the attached data turns geocoding off.
					isNeedGeo = isAddress;
					if(context != null ){
						Map<String, String> attatchedData = context.getAttachedData();
						if(attatchedData != null && attatchedData.containsKey("noGEO")) isNeedGeo = false;
					}
					// && binds tighter than ||. The geocoder runs for address queries, or when
					// search field 5 is not used, Lucene found nothing and bizvr is 0. Both cases
					// need geo enabled and more than one layer.
					if(isNeedGeo && layers != null && layers.size()>1 && (mainsearch != 5 && totalCnt==0 && bizvr == 0 || isAddress))
					{
						endTime = System.currentTimeMillis();
						Log.logger.info("Word:" + source + " retnull Time:"+ (endTime-beginTime) 
								+"ms Count:"+ totalCnt + " q:" + qtime + " reqid:" + reqid );
						if(Constants.useGeocoding == 1){
							beginTime = System.currentTimeMillis();
							
							geoHits = searchGeo(geoHits, layers, regionalism, geom, isAddress, isVirtualAddress, baksource, source, ch, terms, context, reqid);
							
							if(geoHits!=null && geoHits.length()>0){
								if(maxSize<geoHits.length()) maxSize = geoHits.length();
								totalCnt = totalCnt + geoHits.length();
								geoHitsLen = geoHits.length();
							}
							endTime = System.currentTimeMillis();
							Log.logger.info("Word:" + source + " geoTime:"+ (endTime-beginTime) +"ms Count:"+ geoHitsLen+" reqid:" + reqid );
						}
						// Neither Lucene nor the geocoder found anything, so return null before
						// building a sorter.
						if(totalCnt==0)
						{
							endTime = System.currentTimeMillis();
							Log.logger.info("Word:"+ source+" Time:"+ (endTime-beginTime) +"ms Count 0 " +"userreq" +" reqid:" + reqid + " remote: " + RmiUtils.getRemoteHost());
							return null;
						}
					}
					
					int cycleNum = 0;
					int skipDocs = 0;
					int maxNum = getPOISize(nSize, 500);
					if(radius > 0 || thisRadius>0)
					{
						nSize = maxSize;
						maxNum = totalhints + 1;
					}
					
					maxNum = Math.min(maxNum, Constants.maxLen);
					boolean binsortFlag = false;
					BinSortTool bsTool = null;
					if (sortType == 2) {
						bsTool = new BinSortTool(gradeList, maxNum, source, searchScope, false,bizvr,ch,terms,isAddress,isEntity,isMobileEntity,resultHolder,context,reqid);
					}else {
						bsTool = new BinSortTool(gradeList, maxNum, source, searchScope, true,bizvr,ch,terms,isAddress,isEntity,isMobileEntity,resultHolder,context,reqid);
					}
					int docCount = 0;
					double[][] distances = new double[allHitsLen][maxSize];
					double minDistance = 10;
					
					double minValue = 0.00001; 
					boolean mustPoint = false;
					cycleNum = 0;
					if(geom!=null&&(!needCenter)){
						int gType = geom.getGeomType();
						if(gType!=1 && gType!=5){
							mustPoint = true;
						}
					}
					
					long loopNumber = 0;
					float maxSearchScore = 0;
					cycleNum = 0;
					LuceneResultItem luceneResultItem;
					
					double distance = -1.0;
					long allsize = 0;
					int startPos = 0;
					for (int i = startPos; i < luceneResultItems.size(); i++) {
						luceneResultItem = luceneResultItems.get(i);
						double DocScore = luceneResultItem.score;
						int docid = luceneResultItem.docid;
						Map<String, String> doc = luceneResultItem.docmap;
						boolean disFlag = false;
					
						if(geom==null){
							disFlag = true;
						}else{
							boolean needDis = false;
							String strGeom = (String)doc.get("geom");
							Geom geom1 = Functions.rebuildGeom2(strGeom);
							// 由于数据库中的地点有的是线，有的是点，所以这里需要取到距离最近的点。
							DoublePoint point1 = new DoublePoint();
							DoublePoint point2 = new DoublePoint();
							// Map-point requests drop every item farther than radius plus 0.00001;
							// a negative radius drops them all. context must be non-null whenever
							// geom is given.
							if (context.isMapPointFamily()) {
								distance = Distance.getDistance(centerPoint, geom1,point1,point2,0);
								if (!needDis && (radius >=0 &&distance <= (radius+minValue))) {
								}else {
									continue;
								}
							}else {
								distance = Distance.getDistance(centerPoint, geom1,point1,point2,0);
							}
							
							// Stored as text so later sorting and output can read the distance
							// from the document map.
							doc.put("distance",""+distance);
							// For center types 7 and 3, no score is blended in; only items at
							// distance 0 or less are kept.
							if(centerPoint.getGeomType()!=7&&centerPoint.getGeomType()!=3){
								if(radius<0||(needCenter&&radius==0))
								{needDis = true;}
								if(needDis || radius>=0){
									disFlag = true;
									float poirankf = 0f;
									POIRank poirank = POIExplorerResource.getInstance().poirank;
									POIRank.RankHolder rh = poirank.getRank(docid, doc);
									if (rh != null) {
										poirankf = rh.pr;
										resultHolder.hasReliablePoiRank = rh.isRelaible;
									}
									doc.put("poirank",""+poirankf);
									doc.put("LScore",""+DocScore);
									// With maxPoiRank 1, poirank 0.8 and Lucene score 2 give
									// PScore 0.4.
									doc.put("PScore",""+poirankf/(double)maxPoiRank*DocScore*0.25);
									if(sortType == 0&&distance>0){
										// The distance>0 guards avoid dividing by zero; an item
										// exactly at the center keeps its text score. Under
										// sortType 2, distance 50 gives 10/50 = 0.2.
										DocScore = rank(DocScore,minDistance/distance,poirankf/(double)maxPoiRank);
									}else if(sortType == 2&&distance>0){
										DocScore = (float)(minDistance/distance);
									}else if(sortType == 1){
										DocScore = rank(DocScore,0,poirankf/(double)maxPoiRank);
									}
								}
							}else if(distance<=0){
								disFlag = true;
							}
						}
						
						if (disFlag) {
							binsortFlag = bsTool.collect(doc, DocScore, docid);
							docCount++;
						}
					}
					for (int geoIdx=0;geoIdx<geoHits.length();geoIdx++){
						int geoDodID = geoHits.id(geoIdx);
						Document geoDoc = geoHits.doc(geoIdx);
						Map<String,String> docMap = new HashMap<String, String>();
						List<Field> fields = geoDoc.getFields();
						for(int k=0;k<fields.size();k++){
							docMap.put(fields.get(k).name(), fields.get(k).stringValue());
						}
						// Geo hits are placed just above 0.8: a geocoder score of 0.5 gives 0.85.
						double geoDocScore = 0.8f+geoHits.score(geoIdx)/10;
						int docid = geoHits.id(geoIdx) + POIExplorerResource.maxdocid;
						
						binsortFlag = bsTool.collect(docMap, geoDocScore, geoDodID);
						
						docCount++;
					}
					
					InnerResultSet set = bsTool.getSortedList(explorer, reqid,start, end);
					POIExplorerResource.redstr(set, baksource,origSegString,origSegTerms);
					set.setCategoryList(bsTool.getCategoryList(bsTool.categoryNameMap));
					
					int filterDocs = 0;
					int approx = 0;
					// An empty page yields null rather than an empty set, so callers must handle
					// null.
					if (set.getSize() == 0) {
						endTime = System.currentTimeMillis();
						Log.logger.info("Word:" + source + " retnull Time:" + (endTime-beginTime) + 
								"ms Count:0 q:" + qtime + " " + "userreq" + " reqid:" + reqid + " remote: " + RmiUtils.getRemoteHost());
						return null;
					}else{
						if (dbAlike == 0)// 严格匹配默认显示0
						{
							// approx works out to min(docCount, docNumber). For example, 120
							// collected and 80 kept gives filter 40 and approx 80.
							filterDocs = Math.max(0, docCount - bsTool.	docNumber());
							approx = docCount - filterDocs;
						} else
							approx = set.getSize();

						set.setTotalCount(approx);
					}
					endTime = System.currentTimeMillis();
					Log.logger.info("Word:"+ source+" Time:"+ (endTime-beginTime) +"ms Count:"+ set.getTotalCount()
							+" filter:"+ filterDocs + " q:"+ qtime + " c:"+ ctime 
							+ " collect:"+ cycleNum + " start:"+ start 
							+ " end:"+ end + " "+ "userreq" + " reqid:"+ reqid + " remote: " + RmiUtils.getRemoteHost());
					return set;
					
				}catch (Exception e) {
					Log.logger.error(Log.getErrorInfoFromException(e));
					e.printStackTrace();
					endTime = System.currentTimeMillis();
					Log.logger.info("Word:" + source + " reqerror Time:" + (endTime-beginTime) + 
							"ms Count:0 " + "userreq" + " reqid:" + reqid + " remote: " + RmiUtils.getRemoteHost());
					return null;
				} finally{
				}
	}
	
	private InnerResultSet getInnerResultSingleIndex(String source, 
			String origSegString,
			String origSegTerms,
			String[] terms, 
			String regionalism, 
			BooleanQuery query, 
			double dbAlike, 
			int begin, int end, 
			Geom geom, 
			double radius, 
			ArrayList layers, 
			ArrayList gradeList,
			int searchType, 
			int sortType, 
			int searchScope,
			boolean needCenter, 
			double[] area, 
			String reqid, 
			CatsHolder ch, 
			boolean isNeedSearch,
			boolean isNeedGeo, 
			boolean isAddress,
			ResultHolder resultHolder,
			SearchContext context){
				
				long beginTime = 0;
				long endTime = 0;
				
				beginTime = System.currentTimeMillis();
				int transSortType = this.getSortType(sortType);
				boolean isMobileEntity = isMobileEntity(sortType);
				boolean tryAllCountryResult = false;
				sortType = transSortType;
				// Blank or null input returns null before any remote call.
				if(source==null||source.length()==0) return null;
				if (end > 1000) end = 1000;
				try{
					long qtime = 0;
					long ctime = 0;
					
					List<LuceneResultItem> luceneResultItems = new ArrayList<LuceneResultItem>();
					if(isNeedSearch){
						int maxFetch = 500;
						if(Constants.bizvr==1){
							maxFetch = 500;
						}else if (context.isMapPointFamily()) {
							maxFetch = 1000;
						}
						luceneResultItems = POIExplorerResource.getInstance().collectFromRemoteUseSingleIndex(regionalism,source, query, layers,maxFetch,reqid);
						// An empty or null regional result is retried for the whole country.
						// regionalism must be non-null here.
						if(luceneResultItems==null||(luceneResultItems.size()==0&&!regionalism.equals("全国"))){
							tryAllCountryResult = true;
							luceneResultItems = POIExplorerResource.getInstance().collectFromRemoteUseSingleIndex("全国",source, query, layers,maxFetch,reqid);
							
							// Nationwide results are kept only for the main city; with no main
							// city, everything is cleared.
							String mainCity = getMainCityOfResult(source,luceneResultItems);
							if(mainCity==null) {
								luceneResultItems.clear();
							}else {
								// Walks backwards so removing an item never shifts the ones still
								// to be checked.
								for(int i=luceneResultItems.size()-1;i>-1;i--) {
									if(!mainCity.equals(luceneResultItems.get(i).docmap.get("city"))) {
										luceneResultItems.remove(i);
									}
								}
							}
						}
					}
					
					// Unlike the kernel path, the cap is a fixed 500, bizvr is 0 and the entity
					// flag is always true, whatever sortType holds.
					BinSortTool bsTool = new BinSortTool(gradeList, 500, source, searchScope, true,0,ch,terms,isAddress,true,isMobileEntity,resultHolder,context,reqid);
					
					int docCount = 0;
					int docid = 0;
					for (int i = 0; i < luceneResultItems.size(); i++) {
						LuceneResultItem luceneResultItem = luceneResultItems.get(i);
						double DocScore = luceneResultItem.score;
						docid = luceneResultItem.docid;
						Map<String, String> doc = luceneResultItem.docmap;
						bsTool.collect(doc, DocScore, docid);
						docCount++;
					}
					
					InnerResultSet set = bsTool.getSortedList(explorer, reqid,begin, end);
					POIExplorerResource.redstr(set, source,origSegString,origSegTerms);
					set.setCategoryList(bsTool.getCategoryList(bsTool.categoryNameMap));
					
					int filterDocs = 0;
					int approx = 0;
					if (set.getSize() == 0) {
						endTime = System.currentTimeMillis();
						Log.logger.info("Word:" + source + " retnull Time:" + (endTime-beginTime) + 
								"ms Count:0 q:" + qtime + " " + "userreq" + " reqid:" + reqid + " remote: " + RmiUtils.getRemoteHost());
						return null;
					}else{
						if (dbAlike == 0)// 严格匹配默认显示0
						{
							filterDocs = Math.max(0, docCount - bsTool.	docNumber());
							approx = docCount - filterDocs;
						} else
							approx = set.getSize();

						set.setTotalCount(approx);
					}
					endTime = System.currentTimeMillis();
					Log.logger.info("Word:"+ source+" Time:"+ (endTime-beginTime) +"ms Count:"+ set.getTotalCount()
							+" filter:"+ filterDocs + " q:"+ qtime + " c:"+ ctime 
							+ " start:"+ begin 
							+ " end:"+ end + " "+ "userreq" + " reqid:"+ reqid + " remote: " + RmiUtils.getRemoteHost());
					return set;
					
				}catch (Exception e) {
					Log.logger.error(Log.getErrorInfoFromException(e));
					endTime = System.currentTimeMillis();
					Log.logger.info("Word:" + source + " reqerror Time:" + (endTime-beginTime) + 
							"ms Count:0 " + "userreq" + " reqid:" + reqid + " remote: " + RmiUtils.getRemoteHost());
					return null;
				} finally{
				}
	}

	/**
	 * Acts only when both isAddress and isVirtualAddress are set. It keeps the leading run of at
	 * most 3 hits scoring above 0.79: scores 0.9, 0.85, 0.7 keep two. If the first scores 0.79 or
	 * less, an empty GeoHits is returned rather than the input.
	 */
	private GeoHits prePrecessAddress(boolean isAddress,boolean isVirtualAddress,GeoHits geoHits,String baksource,String source,CatsHolder ch,String[] terms,SearchContext context){
			
				if (!isAddress || !isVirtualAddress) return geoHits;
				if (geoHits ==null || geoHits.length() == 0) return geoHits;
				int count = Math.min(3, geoHits.length());
				int index = -1;
				for (int i=0;i<count;i++){
					float score =  geoHits.score(i);
					if (score>0.79f) {
						index =i;
					}else {
						break;
					}
				}
				GeoHits tempGeoHits = new GeoHits();
				if (index>-1) {
					for (int i=0;i<=index;i++){
						GeoHitDoc gDoc = geoHits.getGeoHitDoc(i);
						// Only the first hit is checked. If it is not an exact match, its Document
						// is changed in place into a virtual POI.
						if (i==0) {
							if(source!=null){
								source = Util.sbc2dbc(source);
							}
							TokenRanker ranker = new TokenRanker(source == null ? "" : common.lib.Number
									.transDigital(source), terms,ch,isAddress);
							Document doc = gDoc.doc;
							Map<String, String> docMap = new HashMap<String, String>();
							List<Field> fields = doc.getFields();
							for (int k = 0; k < fields.size(); k++) {
								docMap.put(fields.get(k).name(), fields.get(k)
										.stringValue());
							}
							Elem elem = new Elem(docMap);
							ranker.sloppy(elem,new ResultHolder(),new SearchContext());
							
							if (!elem.exatcMatch) {
								Field lowScoreF = doc.getField("lowscorekey");
								// A low-score key on the first hit discards every hit.
								if(lowScoreF!=null){
									//当在搜索低分query时，取消自动query相关
									return tempGeoHits;
								}
								Field cst = doc.getField("caption_store");
								if (cst!=null) {
									cst.setValue(baksource);
								}
								Field csl = doc.getField("caption_slop");
								if (csl!=null) {
									csl.setValue(packTerms(terms));
								}
								
								doc.add(Field.UnIndexed("virtualPoi", "1"));
								Field u = doc.getField("UID");
								if(u!=null) u.setValue("virtual");
								Field d = doc.getField("dataid");
								if(d!=null) d.setValue("virtual");
								
								context.hasVirtualResult = true;
							}
						}
						tempGeoHits.add(i, gDoc);
					}
				}
				geoHits = tempGeoHits;
		return geoHits;
	}
	
	private String packTerms(String[] terms){
			
				// Joins with single spaces: {"a","b"} gives "a b"; null or empty gives "".
				if (terms==null||terms.length==0) return "";
				StringBuilder ret = new StringBuilder();
				for (int i=0;i<terms.length-1;i++){
					ret.append(terms[i]).append(" ");
				}
				ret.append(terms[terms.length-1]);
				return ret.toString();
	}
	
	private boolean isEntity(int sortType){
			
				return checkMask(sortType, 6) == 1;
					
	}
	
	private boolean isMobileEntity(int sortType){
			
				return checkMask(sortType, 7) == 1;
					
	}
	
	private boolean isVirtualAddress(int sortType) {
		//由于sortType在非地址检索模式下，高位是0，所以这里支持只取地址属性，再对比
			
				return checkMask(sortType, 8) == 1;
	}
	
	/**
	 * Collects every item into bsTool, rescores, then counts per city. Counts are added to the
	 * given maps, never reset, so repeated calls accumulate.
	 */
	public void matchCities(String city, String poikey,
			List<LuceneResultItem> luceneResultItems, BinSortTool bsTool,
			Map<String, Integer> wholeHitsCity,
			Map<String, Integer> allCities ){
			
				Map<String,Set<String>> allCityMap = new HashMap<String ,Set<String>>();
				int docid = 0;
				boolean binsortFlag = false;
				int docCount = 0;
				for (int i = 0; i < luceneResultItems.size(); i++) {
					LuceneResultItem luceneResultItem = luceneResultItems.get(i);
					double DocScore = luceneResultItem.score;
					docid = luceneResultItem.docid;
					Map<String, String> doc = luceneResultItem.docmap;
					binsortFlag = bsTool.collect(doc, DocScore, docid);
					docCount++;
				}
				
				// Counting runs over all collected documents only after rescore.
				bsTool.resorter.rescore(bsTool.resorter.documents);
				for (DocumentElement element : bsTool.resorter.documents) {
					String eleCity = element.city;
					if (element.isWholeTermsHit) {
						if (wholeHitsCity.containsKey(eleCity)) {
							Integer num = wholeHitsCity.get(eleCity);
							num++;
							wholeHitsCity.put(eleCity, num);
						}else {
							wholeHitsCity.put(eleCity, 1);
						}
					}
					
					if (allCities.containsKey(eleCity)) {
						Integer num = allCities.get(eleCity);
						num++;
						allCities.put(eleCity, num);
					}else {
						allCities.put(eleCity, 1);
					}
				}
	}
}
