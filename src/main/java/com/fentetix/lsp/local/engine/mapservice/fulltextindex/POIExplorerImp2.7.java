package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import berkeleydb.index.Functions;

import com.geocoding.segment.Sentense;
import com.geocoding.service.GeoHits;
import com.geocoding.service.GeocodingManager;
import com.fentetix.dp.Geom;
import com.fentetix.dp.geom.PointGeom;
import com.fentetix.dp.geom.RegionGeom;
import com.fentetix.lsp.local.engine.mapservice.Category;
import com.fentetix.lsp.local.engine.mapservice.InnerResultSet;
import com.fentetix.lsp.local.engine.mapservice.SearchResult;
import com.fentetix.util.BizCircleGeomUtil;
import com.fentetix.util.SegTermUtil;
import com.fentetix.util.SegTerms;
import com.sogou.map.thrift.search.rpc.LuceneResultItem;
import common.lib.Log;

import go2maplucene.sentenceSpliter;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Go2MapBooleanQuery;
import org.apache.lucene.search.TermQuery;
import search.util.PoiCategoryWords;
import search.util.RmiUtils;

public class POIExplorerImp2 extends UnicastRemoteObject implements POIExplorer2{
	
	
		  
		public String getQueryStr(Category[] condition){
		    	StringBuffer sb = new StringBuffer();
		    	String keyword = null;
		    	boolean first = true;
		    	try{
			    	for (int i = 0; i < condition.length; i++) {
			    		keyword = condition[i].getKeyWord();
			    		if( null != keyword) {
				    		// For a "red:" keyword, REDSTR is written once, ahead of the first
				    		// such keyword. The prefix is then cut by REDSTR's length, not by the
				    		// length of "red:".
				    		if(keyword.startsWith("red:")) {
				    			if(first) {
				    				first = false;
				    				sb.append(POIExplorerResource.getInstance().REDSTR);
				    			}
				    			keyword = keyword.substring(POIExplorerResource.getInstance().REDSTR.length());
				    		}
				    		// Each keyword is prefixed with a space, and the final trim removes
				    		// the leading one. Null keywords are skipped.
				    		sb.append(" " + keyword);
			    		}
			    	}
		    	}catch (Exception e) {
		    		Log.logger.error(Log.getErrorInfoFromException(e));
				}
		    	return sb.toString().trim();
		}

	    
	   
	    /**
	     * 
	     * @param poiKey -- 关键字搜索(含类型） 如 :"福建饭店"
	     * @param poiStart -- 结果开始索引
	     * @param poiEnd -- 结果结束索引
	     * @param poiAlike -- 备用字段
	     * @param x -- 中心点被搜索点围绕的中心点x坐标
	     * @param y -- 中心点被搜索点围绕的中心点y坐标
	     * @param radius --y距离 单位：米
	     * @param layers -- 输出的点层
	     * @param gradeList -- 过滤的等级列表
	     * @param onlyPoint -- true：只搜索点数据，false:搜索点和面数据
	     * @param sortType -- 排序类型
	     * @param reqid
	     */
		public SearchResult getSearchResult(
				String poiKey, int poiStart, int poiEnd,
				double poiAlike, double x, double y,
				double radius, ArrayList layers,
				ArrayList gradeList, boolean onlyPoint, int sortType, String reqid) throws java.rmi.RemoteException{
			
		
	    	// A null or whitespace-only key returns null before any timing or logging.
	    	if(poiKey==null||poiKey.trim().length()==0){
	    		return null; 
	    	}
	    	
	    	long beginTime=System.currentTimeMillis();
	    	
				try{
					
					int mainsearch = getSearchField(sortType);
					
					double[] point = new double[2];
					point[0] = x;
					point[1] = y;
					// The point keeps the caller's x and y in that order.
					Geom geom = new PointGeom(point, 0x00040004);
					Log.logger.info("Func:xy-keyword-2 reqid:" + reqid);
					long start = System.currentTimeMillis();
					SegTerms st = SegTermUtil.getSegTerms(poiKey,true);
					boolean isAddress=false;
					// The address check runs before the st null test, so it is evaluated even when
					// segmentation fails.
					isAddress = new AddressJudge().isAddressJudge(poiKey,reqid);
					if(st == null) {
						return null;
					}
					BooleanQuery bq = null;
					// Address input always uses createQuery. createMainQuery is used only for
					// non-address input when sortType or the derived search field equals 5.
					if(!isAddress){
						if( sortType == 5||mainsearch == 5)
							bq = createMainQuery(st.source, st.terms);
						else 
							bq = createQuery(st.source, st.terms);
					}
					else{
						bq = createQuery(st.source, st.terms);
					}
					// Categories come from the same segmentation used to build the query.
					CatsHolder ch = getCategories(st.terms,st.source);
					ResultHolder resultHolder = new ResultHolder();
					SearchContext context = new SearchContext();				
					
					// Point-only searches switch the search type from 7 to 1. No other value is
					// chosen here.
					int searchType = 7;//输入为new的search方式是采用输入的点
					if(onlyPoint)
						searchType = 1;
					
					// The segmented source is passed twice, as both the source and its backup.
					InnerResultSet innerResultSet = getInnerResultKernal(
						st.source, st.source,st.segSource, st.terms,
						poiKey,bq, poiAlike, poiStart, 
						poiEnd,geom, radius, layers,
						gradeList,searchType, sortType, -1, true, null, reqid, ch, true, true, isAddress,resultHolder,context);
					SearchResult sr = null;
					long end = System.currentTimeMillis();
					Log.logger.info("Func:xy-keyword-2 reqid:" + reqid + ", timecost:" + (end - start) + " ms");
					sr =new SearchResult(innerResultSet);
					return sr;
				}
				catch (Exception ex) {
					Log.logger.error(Log.getErrorInfoFromException(ex));
					ex.printStackTrace();
					long endTime=System.currentTimeMillis();
					Log.logger.info("Word:"
							+ poiKey + " reterror Time:"
							+ (endTime - beginTime) + "ms Count:0 reqid:"+reqid);
					return null;
				}
	    }
	  
	    
	    /**
	     * 类别处理
	     * @param terms
	     * @param source
	     * @return
	     */
	    private CatsHolder getCategories(String[] terms,String source){
	    	CatsHolder ret = new CatsHolder();
	    	// Null or empty terms return a holder with no categories set.
	    	if (terms != null && terms.length > 0){
	    		// Categories recognised over the whole sentence take priority. The last-term
	    		// fallback below runs only when they are null or empty.
	    		Set<PoiCategoryWords.Category> catCats = PoiCategoryWords.getInstance().getCats(source);
				ret.catCats = catCats;
				//基于句的分词没有认出总纲,则基于串分词,最后一个词
				if(catCats == null || catCats.size() == 0){
					String lastTerm = terms[terms.length - 1];
					if(PoiCategoryWords.getInstance().isCategory(lastTerm)){
						ret.strCats.add(PoiCategoryWords.getInstance().getCategory(lastTerm));
					}
				}	    	    	
	    	}
	    	return ret;
	    }


	    private Geom getGeomByUid(String uniqueID) {
	    	Geom result = null;
			
			
			try {
				if (uniqueID == null) {
					Log.logger.info("getGeomByUid->UniqueId is null");
					return null;
				}
				Term term = new Term("UID", uniqueID);
				TermQuery query = new TermQuery(term);
				
				BooleanQuery bq = new BooleanQuery();
				bq.add(query, BooleanClause.Occur.MUST);
				
				List<LuceneResultItem> luceneResultItems = new ArrayList<LuceneResultItem>();
				luceneResultItems = POIExplorerResource.getInstance().collectFromRemoteLucene(null, bq, null, null, 10,
						"getGeomByUid");
				
				// Only the first hit is used, whatever its score.
				for (   Iterator iterator = luceneResultItems.iterator();   iterator.hasNext();   ) {
					LuceneResultItem luceneResultItem = (LuceneResultItem) iterator.next();
					double DocScore = luceneResultItem.score;
					Map<String, String> doc = luceneResultItem.docmap;
					String strGeom = doc.get("geom");
					result = Functions.rebuildGeom2(strGeom);
					break;
				}
				
				// A business-circle geometry for this UID replaces the index geometry, even when
				// the index gave none.
				if (BizCircleGeomUtil.geomMap.containsKey(uniqueID)) {
					result = BizCircleGeomUtil.bizCircleGeom(uniqueID);
				}
			} catch (Exception e) {
				Log.logger.error(Log.getErrorInfoFromException(e));
				e.printStackTrace();
				return null;
			}
			return result;
		}	
	   
		/**
		 * For positive limitNum and non-negative nSize this always returns the next multiple of
		 * limitNum strictly above nSize, because tmp * limitNum never exceeds nSize. For example,
		 * nSize 25 and limitNum 10 give 30, and nSize 30 gives 40, not 30. A limitNum of zero
		 * throws ArithmeticException.
		 */
		int getPOISize(int nSize , int limitNum) {
			int tmp = nSize / limitNum;
			if (((tmp + 1) * limitNum) > nSize) return limitNum * (tmp + 1);
			else return (limitNum * tmp);
		}
	    /**
	     * Builds a closed rectangle ring from mbrGrid[0..3], so the array needs at least four
	     * values. The five points are (g0,g1), (g0,g3), (g2,g3), (g2,g1) and (g0,g1) again, with
	     * the first point repeated to close the ring. For example, {0,0,10,5} gives
	     * (0,0),(0,5),(10,5),(10,0),(0,0).
	     */
	    protected static Geom getMbrGeom(double[] mbrGrid) {
			double[][] mbr2 = new double[1][10];
			
			mbr2[0][0] = mbrGrid[0];
			mbr2[0][1] = mbrGrid[1];
			
			mbr2[0][2] = mbrGrid[0];
			mbr2[0][3] = mbrGrid[3];
			
			mbr2[0][4] = mbrGrid[2];
			mbr2[0][5] = mbrGrid[3];
			
			mbr2[0][6] = mbrGrid[2];
			mbr2[0][7] = mbrGrid[1];
			
			mbr2[0][8] = mbrGrid[0];
			mbr2[0][9] = mbrGrid[1];

			Geom mbrGeom = new RegionGeom(mbr2, 0x00040004);
			return mbrGeom;
			
		}
	    
		public BooleanQuery getQuery(String source) {
	    	BooleanQuery query = new BooleanQuery();
            BooleanQuery qtext;
    	  	BooleanQuery qcaption;BooleanQuery qalias;
    	  	Go2MapBooleanQuery q;
    	  	// Consecutive spaces produce empty keys, which are skipped.
    	  	String[] keys = source.split(" ");
    	  	for(int j = 0; j < keys.length; j++) {
    	  		if(keys[j].length() > 0) {
    	   		    q = new Go2MapBooleanQuery();
    		  		qtext = new BooleanQuery();
    		  	 	qcaption = new BooleanQuery();
    		  	 	qalias = new BooleanQuery();
    		  		String result = sentenceSpliter.getString(keys[j]);
    		  		// sentenceSpliter output is split on two spaces, which separate the segmented
    		  		// words.
    		  		String[] words = result.split("  ");
    		  		int length = words.length;
    		  		for( int i = 0; i < length; i++ ) {
    		  			// All words must appear in caption_index, or else all in alias. Each key's
    		  			// group is optional, so a document matching any one key is a hit.
    		  			qcaption.add(new TermQuery(new Term("caption_index", words[i])),
    		  					true, false);
    		  			qalias.add(new TermQuery(new Term("alias", words[i])),
    		  					true, false);
    		  		}
    		  		qtext.add(qcaption, false, false);
    		  		qtext.add(qalias, false, false);
    		  		
    		  		q.add(qtext, false, false);
    	    		query.add(q, false, false);  
    	  		}
    	  	}	
	    	return query;
	    }
	    /**
	     * These flags are fixed: callers always see "not updating" and "update OK", and both
	     * setters have no effect.
	     */
	    public boolean getUpdating(){
	    	return false;
	    }
	    public boolean getUpdateOK(){
	    	return true;
	    }
	    public void setUpdating(boolean u){
	    	
	    }
	    public void setUpdateOK(boolean u){
	    	
	    }
	    public String getArea(String regionalism){
		  	  // The first map containing the name supplies the value. Unknown names and any
		  	  // exception return the input unchanged.
		  	  try{
			  	  if(POIExplorerResource.provinceNameMap.containsKey(regionalism))
			  		  return POIExplorerResource.provinceNameMap.get(regionalism);
			  	  else if(POIExplorerResource.cityNameMap.containsKey(regionalism))
			  		  return POIExplorerResource.cityNameMap.get(regionalism);
			  	  else if(POIExplorerResource.countryNameMap.containsKey(regionalism))
			  		  return POIExplorerResource.countryNameMap.get(regionalism);
			  	  else
			  		  return regionalism;
		  	  }
		  	  catch(Exception e)
		  	  {
		  		  return regionalism;
		  	  }
	    }

	    /**
	     * 行政区划过滤：按省、市（直辖市按省级处理）、县构建区划查询，
	     * 并把区划级别写入 param.searchRange（1 省级，2 市级，3 县级）
	     */
	    private BooleanQuery createAreaQuery(RequestParam param, String regionalism) {
		  	  BooleanQuery query1 = new BooleanQuery();
		  	  int i=-1;
		  	  int searchRange = -1;    //上级区划用于参数传递
		  	  //区划为空
		  	  if(regionalism == null || regionalism.trim().length() == 0) {
		  		  return null;
		  	  }
		  	  // The maps are checked in the order province, city, county, so a name present in
		  	  // several maps takes the first match.
		  	  if(POIExplorerResource.provinceNameMap.containsKey(regionalism)) {
			  		  String city = POIExplorerResource.provinceNameMap.get(regionalism);
			  		  String segwords = sentenceSpliter.getString(city);
			  		  String[] terms = segwords.split("  ");
			  		  for(int j = 0; j <terms.length; j ++) {//查省含有这个子串的地方
			  			  // Every segmented word is a required clause, so all of them must match
			  			  // the "province" field.
			  			  query1.add(new TermQuery(new Term("province", terms[j])), true, false);
			  		  }
			  		  searchRange = 1;
			  	  }
		  	  else if(POIExplorerResource.cityNameMap.containsKey(regionalism)) {
			  		  String city = POIExplorerResource.cityNameMap.get(regionalism);
			  		  // A city found in zhixiaCity is searched on the "city" field but reported as
			  		  // level 1, the same level as a province.
			  		  for(i = 0; i < POIExplorerResource.zhixiaCity.length; i++) {
			  			  if(city.equals(POIExplorerResource.zhixiaCity[i])) {
					  			  searchRange = 1;
					  			  String segwords = sentenceSpliter.getString(city);
						  		  String[] terms = segwords.split("  ");
						  		  for(int j = 0; j <terms.length; j ++) {
						  			  query1.add(new TermQuery(new Term("city", terms[j])), true, false);
						  		  }
					  			  break;
			  			  }
			  		  }	
			  		  // A non-direct-administered city falls through to here with searchRange
			  		  // still -1, so it is queried on the same "city" field but marked level 2.
			  		  if(searchRange == -1) {
			  			  String segwords = sentenceSpliter.getString(city);
				  		  String[] terms = segwords.split("  ");
				  		  for(int j = 0; j <terms.length; j ++) {
				  			  query1.add(new TermQuery(new Term("city", terms[j])), true, false);
				  		  }
				  		  searchRange = 2;
			  		  }
			  		  if(searchRange == -1) {
			  			  query1 = null;
			  		  }
		  	  }
		  	  else if(POIExplorerResource.countryNameMap.containsKey(regionalism)) {
		  		  // The county branch segments the input regionalism, not the mapped value held in
		  		  // city.
		  		  String city = POIExplorerResource.countryNameMap.get(regionalism);
		  		  String segwords = sentenceSpliter.getString(regionalism);
		  		  String[] terms = segwords.split("  ");
		  		  for(int j = 0; j <terms.length; j ++) {
		  			  query1.add(new TermQuery(new Term("county", terms[j])), true, false);
		  		  }
		  		  searchRange = 3;
		  	   }
		  	  // A name found in no map still reaches here: it returns an empty query and writes
		  	  // -1. Blank input returns null earlier and leaves param.searchRange unchanged.
		  	  param.searchRange = searchRange;
		  	  return query1;
		  }
	    
		

	 
	    public String getUIDbyDataid(String dataid, String reqid) throws RemoteException{
	    	long beginTime = System.currentTimeMillis();
	    
			try {
				Log.logger.info("Func:dataid-dataid reqid:" + reqid);
				long btime = 0, etime = 0;
				btime = System.currentTimeMillis();
				Term term = new Term("dataid", dataid);
				TermQuery query = new TermQuery(term);
				
				BooleanQuery bq = new BooleanQuery();
				bq.add(query, BooleanClause.Occur.MUST);
				
				List<LuceneResultItem> luceneResultItems = new ArrayList<LuceneResultItem>();
				luceneResultItems = POIExplorerResource.getInstance().collectFromRemoteLucene(null, bq, null, null, 10,
						reqid);
				
				// Returns the UID of the first hit. The elapsed time is logged only when nothing
				// is found.
				for (   Iterator iterator = luceneResultItems.iterator();   iterator.hasNext();   ) {
					LuceneResultItem luceneResultItem = (LuceneResultItem) iterator.next();
					Map<String, String> doc = luceneResultItem.docmap;
					return (String) (doc.get("UID"));
				}
				
				etime = System.currentTimeMillis();
				Log.logger.info("dataid:" + dataid + " time:" + (etime - btime) + "ms null "
						+
						"userreq" + " reqid:" + reqid +" remote: "
						+ RmiUtils.getRemoteHost());
				return null;
			} catch (Exception e) {
				e.printStackTrace();
				long endTime=System.currentTimeMillis();
				Log.logger.info("dataid:" + dataid + " reterror Time:"
						+ (endTime - beginTime) + "ms Count:0 " +
						"userreq"+ " reqid:" + reqid +" remote: "
						+ RmiUtils.getRemoteHost());
				return null;

			}
	    }
	    
	  
		/**
		 * Always reports true for any key.
		 */
		public boolean check(String key) throws RemoteException {
			return true;
		}
		
		 private GeoHits searchGeo(GeoHits geoHits, ArrayList layers,String regionalism,Geom geom,
				 Boolean isAddress, Boolean isVirtualAddress, String baksource, String source,
				 CatsHolder ch, String[] terms, SearchContext context,String reqid){
		    	
		    	try{
		    		// The first geocoding attempt uses the character-filtered source with digits
		    		// converted. If it gets no hits, it retries with the raw source.
		    		String transSource = common.lib.Number.transDigital(POIExplorerResource.getInstance().charFilter.filter(source));
		    		String geoSource = Sentense.geoAddress(transSource, regionalism);
		    		
		    		geoHits = GeocodingManager.geo(geoSource, layers,regionalism, geom,reqid);
		    		if(geoHits==null||geoHits.length()==0){
		    			geoSource = Sentense.geoAddress(source, regionalism);
		    			geoHits = GeocodingManager.geo(geoSource, layers, regionalism, geom,reqid);
		    		}
		    		// Post-processing runs on whatever the retry returned, including a null or
		    		// empty result.
		    		geoHits = prePrecessAddress(isAddress, isVirtualAddress, geoHits, baksource, source, ch, terms, context);
		    	}
		    	catch(Exception e){
		    		Log.logger.info("geo error:"+e.toString());
		    		Log.logger.error(Log.getErrorInfoFromException(e));
		    	}
		    	
		    	return geoHits;
		    }
		 
		 
		/**
		 * @param poiKey
		 * @param poiAlike
		 * @param poiStart
		 * @param poiEnd
		 * @param layers
		 * @param gradeList
		 * @param onlyPoint -- 现在这个参数看起来是没有用的
		 * @param uvid
		 * @return
		 * @throws RemoteException
		 */
		public com.fentetix.lsp.local.engine.mapservice.SearchResult getSearchResult(
				java.lang.String poiKey, double poiAlike, int poiStart,
				int poiEnd, java.util.ArrayList layers,
				java.util.ArrayList gradeList, boolean onlyPoint, String uvid)
				throws java.rmi.RemoteException {
			// Each public overload writes its own "fun" number into attachedData before
			// delegating. Overloads that take a sortType also record it under "sorttype".
			HashMap<String, String> attachedData = new HashMap<String, String>();
	     	attachedData.put("fun", "1");
	     	
	     	return this.getSearchResult_Scope(poiKey, null, null, poiStart,
	     			poiEnd, null, layers, null, null, null, (byte)1, gradeList,
	     			poiAlike, 320, 0, 0, 0, uvid, attachedData, false);
		}


		/**
		 * @param poiKey
		 * @param poiAlike
		 * @param poiStart
		 * @param poiEnd
		 * @param layers
		 * @param gradeList
		 * @param search -- 现在这个参数看起来是没有用的
		 * @param uvid
		 * @return
		 * @throws RemoteException
		 */
		public com.fentetix.lsp.local.engine.mapservice.SearchResult getSearchResult(
				java.lang.String poiKey, double poiAlike, int poiStart,
				int poiEnd, java.util.ArrayList layers,
				java.util.ArrayList gradeList, int search, String uvid)
				throws java.rmi.RemoteException {
			
			HashMap<String, String> attachedData = new HashMap<String, String>();
	     	attachedData.put("fun", "2");
	     	
	     	return this.getSearchResult_Scope(poiKey, null, null, poiStart, poiEnd,
	     			null, layers, null, null, null, (byte)1, gradeList,
	     			poiAlike, 320, 0, 0, 0, uvid, attachedData, false);
		}


		/**
		 * @param poiKey
		 * @param poiAlike
		 * @param poiStart
		 * @param poiEnd
		 * @param layers
		 * @param gradeList
		 * @param onlyPoint -- 现在这个参数看起来是没有用的
		 * @param sortType -- 排序类型
		 * @param uvid
		 * @return
		 * @throws RemoteException
		 */
		public com.fentetix.lsp.local.engine.mapservice.SearchResult getSearchResult(
				java.lang.String poiKey, double poiAlike, int poiStart,
				int poiEnd, java.util.ArrayList layers,
				java.util.ArrayList gradeList, boolean onlyPoint, int sortType,
				String uvid) throws java.rmi.RemoteException {
			
			HashMap<String, String> attachedData = new HashMap<String, String>();
	     	attachedData.put("fun", "3");
	     	attachedData.put("sorttype",
	     			String.valueOf(sortType));
	     	
	     	return this.getSearchResult_Scope(poiKey, null, null, poiStart, poiEnd,
	     			null, layers, null, null, null, (byte)1, gradeList, poiAlike,
	     			320, sortType, 0, 0, uvid, attachedData, false);
		}


		/**
		 * @param poiKey
		 * @param poiAlike
		 * @param poiStart
		 * @param poiEnd
		 * @param appId
		 * @param gradeList
		 * @param onlyPoint -- 现在这个参数看起来是没有用的
		 * @param uvid
		 * @return
		 * @throws RemoteException
		 */
		public com.fentetix.lsp.local.engine.mapservice.SearchResult getSearchResult_AppId(
				java.lang.String poiKey, double poiAlike, int poiStart,
				int poiEnd, java.lang.String appId, java.util.ArrayList gradeList,
				boolean onlyPoint, String uvid) throws java.rmi.RemoteException {
			
			HashMap<String, String> attachedData = new HashMap<String, String>();
	     	attachedData.put("fun", "4");
	     	return this.getSearchResult_Scope(poiKey, null, null, poiStart, poiEnd,
	     			appId, null, null, null, null, (byte)1, gradeList, poiAlike,
	     			320, 0, 0, 0, uvid, attachedData, false);
		}


		/**
		 * @param poiKey
		 * @param poiAlike
		 * @param poiStart
		 * @param poiEnd
		 * @param appId
		 * @param gradeList
		 * @param onlyPoint -- 现在这个参数看起来是没有用的
		 * @param sortType -- 排序类型
		 * @param uvid
		 * @return
		 * @throws RemoteException
		 */
		public com.fentetix.lsp.local.engine.mapservice.SearchResult getSearchResult_AppId(
				java.lang.String poiKey, double poiAlike, int poiStart,
				int poiEnd, java.lang.String appId, java.util.ArrayList gradeList,
				boolean onlyPoint, int sortType, String uvid)
				throws java.rmi.RemoteException {
			
			HashMap<String, String> attachedData = new HashMap<String, String>();
	     	attachedData.put("fun", "5");
	     	attachedData.put("sorttype",
	     			String.valueOf(sortType));
	     	
	     	return this.getSearchResult_Scope(poiKey, null, null, poiStart, poiEnd,
	     			appId, null, null, null, null, (byte)1, gradeList, poiAlike,
	     			320, sortType, 0, 0, uvid, attachedData, false);
		}


		/**
		 * @param address
		 * @param addrSize
		 * @param addrAlike
		 * @param radius
		 * @param poiKey
		 * @param poiStart
		 * @param poiEnd
		 * @param poiAlike
		 * @param layers
		 * @param gradeList
		 * @param onlyPoint -- 现在这个参数看起来是没有用的
		 * @param uvid
		 * @return
		 * @throws RemoteException
		 */
		public com.fentetix.lsp.local.engine.mapservice.SearchResult getSearchResult(
				java.lang.String address, int addrSize, double addrAlike,
				double radius, java.lang.String poiKey, int poiStart, int poiEnd,
				double poiAlike, java.util.ArrayList layers,
				java.util.ArrayList gradeList, boolean onlyPoint, String uvid)
				throws java.rmi.RemoteException {
			
			HashMap<String, String> attachedData = new HashMap<String, String>();
	     	attachedData.put("fun", "6");
	     	// The single radius is wrapped in a one-element array for the radius-based search.
	     	// addrSize and addrAlike are not passed on.
	     	return this.getSearchResult_Radius(null, 0, 0, address, poiKey, null,
	     			poiStart, poiEnd, null, layers, (new double[]{radius}),
	     			gradeList, poiAlike, 320, 0, 0, 0, uvid, attachedData, false);
		}


		/**
		 * @param address
		 * @param addrSize
		 * @param addrAlike
		 * @param radius
		 * @param poiKey
		 * @param poiStart
		 * @param poiEnd
		 * @param poiAlike
		 * @param appId
		 * @param gradeList
		 * @param onlyPoint -- 现在这个参数看起来是没有用的
		 * @param uvid
		 * @return
		 * @throws RemoteException
		 */
		public com.fentetix.lsp.local.engine.mapservice.SearchResult getSearchResult_AppId(
				java.lang.String address, int addrSize, double addrAlike,
				double radius, java.lang.String poiKey, int poiStart, int poiEnd,
				double poiAlike, java.lang.String appId, java.util.ArrayList gradeList,
				boolean onlyPoint, String uvid) throws java.rmi.RemoteException {
			
			HashMap<String, String> attachedData = new HashMap<String, String>();
	     	attachedData.put("fun", "7");
	     	
	     	return this.getSearchResult_Radius(null, 0, 0, address, poiKey, null,
	     			poiStart, poiEnd, appId, null, (new double[]{radius}),
	     			gradeList, poiAlike, 320, 0, 0, 0, uvid, attachedData, false);
		}


		/**
		 * @param uniqueID
		 * @param radius
		 * @param poiKey
		 * @param poiStart
		 * @param poiEnd
		 * @param poiAlike
		 * @param layers
		 * @param gradeList
		 * @param onlyPoint -- 现在这个参数看起来是没有用的
		 * @param uvid
		 * @return
		 * @throws RemoteException
		 */
		public com.fentetix.lsp.local.engine.mapservice.SearchResult getSearchResult(
				java.lang.String uniqueID, double radius, java.lang.String poiKey,
				int poiStart, int poiEnd, double poiAlike,
				java.util.ArrayList layers, java.util.ArrayList gradeList,
				boolean onlyPoint, String uvid) throws java.rmi.RemoteException {
			
			HashMap<String, String> attachedData = new HashMap<String, String>();
	     	attachedData.put("fun", "8");
	     	
	     	return this.getSearchResult_Radius(uniqueID, 0, 0, null, poiKey, null,
	     			poiStart, poiEnd, null, layers, (new double[]{radius}),
	     			gradeList, poiAlike, 320, 0, 0, 0, uvid, attachedData, false);
		}


		/**
		 * @param geom
		 * @param uniqueID
		 * @param radius
		 * @param poiKey
		 * @param poiStart
		 * @param poiEnd
		 * @param poiAlike
		 * @param layers
		 * @param gradeList
		 * @param onlyPoint -- 现在这个参数看起来是没有用的
		 * @param uvid
		 * @return
		 * @throws RemoteException
		 */
		public com.fentetix.lsp.local.engine.mapservice.SearchResult getSearchResult_GEOM(
				com.fentetix.dp.Geom geom, java.lang.String uniqueID,
				double radius, java.lang.String poiKey, int poiStart, int poiEnd,
				double poiAlike, java.util.ArrayList layers,
				java.util.ArrayList gradeList, boolean onlyPoint, String uvid)
				throws java.rmi.RemoteException {
			
			// This variant only logs and always returns null.
			Log.logger.info("getSearchResult_No.9");
	        return null;
		}


		/**
		 * @param uniqueID
		 * @param radius
		 * @param poiKey
		 * @param poiStart
		 * @param poiEnd
		 * @param poiAlike
		 * @param appId
		 * @param gradeList
		 * @param onlyPoint -- 现在这个参数看起来是没有用的
		 * @param uvid
		 * @return
		 * @throws RemoteException
		 */
		public com.fentetix.lsp.local.engine.mapservice.SearchResult getSearchResult_AppId(
				java.lang.String uniqueID, double radius, java.lang.String poiKey,
				int poiStart, int poiEnd, double poiAlike,
				java.lang.String appId, java.util.ArrayList gradeList,
				boolean onlyPoint, String uvid) throws java.rmi.RemoteException {
			
			HashMap<String, String> attachedData = new HashMap<String, String>();
	     	attachedData.put("fun", "10");
	     	return this.getSearchResult_Radius(uniqueID, 0, 0, null, poiKey, null,
	     			poiStart, poiEnd, appId, null, (new double[]{radius}),
	     			gradeList, poiAlike, 320, 0, 0, 0, uvid, attachedData, false);
		}


		/**
		 * @param uniqueID
		 * @param radius
		 * @param poiKey
		 * @param poiStart
		 * @param poiEnd
		 * @param poiAlike
		 * @param appId
		 * @param gradeList
		 * @param onlyPoint -- 现在这个参数看起来是没有用的
		 * @param uvid
		 * @return
		 * @throws RemoteException
		 */
		public com.fentetix.lsp.local.engine.mapservice.SearchResult getSearchResult_AppId(
				java.lang.String uniqueID, double[] radius, java.lang.String poiKey,
				int poiStart, int poiEnd, double poiAlike,
				java.lang.String appId, java.util.ArrayList gradeList,
				boolean onlyPoint, String uvid) throws java.rmi.RemoteException {
			
			HashMap<String, String> attachedData = new HashMap<String, String>();
	     	attachedData.put("fun", "11");
	     	
	     	// The radius array is forwarded as given, so its length is whatever the caller
	     	// supplied.
	     	return this.getSearchResult_Radius(uniqueID, 0, 0, null, poiKey, null,
	     			poiStart, poiEnd, appId, null, radius, gradeList, poiAlike, 320,
	     			0, 0, 0, uvid, attachedData, false);
		}


		/**
		 * @param geom
		 * @param uniqueID
		 * @param radius
		 * @param poiKey
		 * @param poiStart
		 * @param poiEnd
		 * @param poiAlike
		 * @param appId
		 * @param gradeList
		 * @param onlyPoint -- 现在这个参数看起来是没有用的
		 * @param uvid
		 * @return
		 * @throws RemoteException
		 */
		public com.fentetix.lsp.local.engine.mapservice.SearchResult getSearchResult_AppId_GEOM(
				com.fentetix.dp.Geom geom, java.lang.String uniqueID,
				double radius, java.lang.String poiKey, int poiStart, int poiEnd,
				double poiAlike, java.lang.String appId,
				java.util.ArrayList gradeList, boolean onlyPoint, String uvid)
				throws java.rmi.RemoteException {
			
			// This variant only logs and always returns null.
			Log.logger.info("getSearchResult_No.12");
	        return null;
		}


		/**
		 * @param geom
		 * @param uniqueID
		 * @param radius
		 * @param poiKey
		 * @param poiStart
		 * @param poiEnd
		 * @param poiAlike
		 * @param appId
		 * @param gradeList
		 * @param onlyPoint -- 现在这个参数看起来是没有用的
		 * @param uvid
		 * @return
		 * @throws RemoteException
		 */
		public com.fentetix.lsp.local.engine.mapservice.SearchResult getSearchResult_AppId_GEOM(
				com.fentetix.dp.Geom geom, java.lang.String uniqueID,
				double[] radius, java.lang.String poiKey, int poiStart, int poiEnd,
				double poiAlike, java.lang.String appId,
				java.util.ArrayList gradeList, boolean onlyPoint, String uvid)
				throws java.rmi.RemoteException {
			
			// This variant only logs and always returns null.
			Log.logger.info("getSearchResult_No.13");
	        return null;
		}

		
		public com.fentetix.lsp.local.engine.mapservice.SearchResult getSearchResult_AppId(
				java.lang.String udid,
				double radius, java.lang.String poiKey,
				int poiStart, int poiEnd, double poiAlike,
				java.lang.String appId, java.util.ArrayList gradeList,
				boolean onlyPoint, 
				int sortType,double [] area, String uvid) throws RemoteException {
			
			HashMap<String, String> attachedData = new HashMap<String, String>();
	     	attachedData.put("fun", "14");
	     	// sortType is recorded only in attachedData. The positional sort argument passed on is
	     	// 0, and area is not forwarded.
	     	attachedData.put("sorttype",
	     			String.valueOf(sortType));
	     	
	     	return this.getSearchResult_Radius(udid, 0, 0, 
	     			null, poiKey, null,
	     			poiStart, poiEnd, appId, null, 
	     			(new double[]{radius}), 
	     			gradeList, poiAlike, 320, 
	     			0, 0, 0, uvid, attachedData, false);
		}
		
		public com.fentetix.lsp.local.engine.mapservice.SearchResult getSearchResult_AppId(
				java.lang.String udid,
				double[] radius, java.lang.String poiKey,
				int poiStart, int poiEnd, double poiAlike,
				java.lang.String appId, java.util.ArrayList gradeList,
				boolean onlyPoint, 
				int sortType,double [] area, String uvid) throws RemoteException {
			
			HashMap<String, String> attachedData = new HashMap<String, String>();
	     	attachedData.put("fun", "15");
	     	// sortType is recorded only in attachedData. The positional sort argument passed on is
	     	// 0, and area is not forwarded.
	     	attachedData.put("sorttype",
	     			String.valueOf(sortType));
	     	
	     	return this.getSearchResult_Radius(udid, 0, 0, 
	     			null, poiKey, null,
	     			poiStart, poiEnd, appId, null, 
	     			radius, 
	     			gradeList, poiAlike, 320, 
	     			0, 0, 0, uvid, attachedData, false);
		}
}
