package com.fentetix.lsp.local.engine.mapservice.fulltextindex;
import berkeleydb.util.LocalStruct;
import com.fentetix.dp.Geom;
import com.fentetix.dp.geom.PointGeom;
import com.fentetix.lsp.local.engine.mapservice.Category;
import com.fentetix.lsp.local.engine.mapservice.Cities;
import com.fentetix.lsp.local.engine.mapservice.InnerResult;
import com.fentetix.lsp.local.engine.mapservice.InnerResultSet;
import com.fentetix.lsp.local.engine.mapservice.SearchResult;
import com.fentetix.lsp.local.engine.mapservice.refineaddress.AddressManager;
import com.fentetix.lsp.local.engine.mapservice.refineaddress.DiversionResult;
import com.fentetix.util.Constants;
import com.fentetix.util.SegTermUtil;
import com.fentetix.util.SegTerms;
import com.sogou.map.rpc.CityCntsGather;
import com.sogou.map.rpc.QueryParams;
import com.sogou.map.rpc.address.ServerAddressFactory;
import com.sogou.map.task.CityCntsTask;
import com.sogou.map.thrift.search.rpc.CityCntsRequest;
import com.sogou.map.thrift.search.rpc.CityCntsResponse;
import com.sogou.map.thrift.search.rpc.LuceneResultItem;
import common.lib.Log;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.TermQuery;
import search.policy.TrafficCategoryPolicy;
import search.util.ChejiStructurePoiHelper;
import search.util.InnerResultPackage;
import search.util.RmiUtils;
import search.util.ShangQuan;

public class POIExplorerImp2 extends UnicastRemoteObject implements POIExplorer2 {
	
	@Override
	public SearchResult getSearchResult_Radius(String udid, double x, double y, String address, String poiKey, 
			Category[] categories, int poiStart, int poiEnd, String appId, List<String> layers, double [] radius,
			List<String> gradeList, double poiAlike,
			int searchType, int sortType, double localx, double localy, String reqid, 
			Map<String, String> attachedData, boolean debug) throws RemoteException {
		long funStartTime = System.currentTimeMillis();
		SearchResult result = new SearchResult();
		BooleanQuery query = null;
		Set<String> cateFilter = new HashSet<String>();

		boolean needCenter = false;

		StringBuffer radiusBfr = new StringBuffer();
		StringBuffer categoryBfr = new StringBuffer();
		
		// attachedData must be non-null. A missing "fun" entry becomes an empty tag in the log
		// line.
		String funsource = StringUtils.isEmpty(attachedData.get("fun")) ? "" : attachedData.get("fun");
	
		// A non-empty appId overrides the layers passed in by the caller.
		if (!StringUtils.isEmpty(appId)) {
			layers = POIExplorerResource.getInstance().getLayersByAppId(appId);
		}

		Geom geom = null;
		// The geometry comes from the first of these that applies: udid, then positive
		// coordinates, then a geocoded address. Otherwise geom stays null.
		if (!StringUtils.isEmpty(udid)) {
			// A "1_" id is a dataid. Its outline is looked up first, with the uid's geometry used
			// as a fallback, and udid is converted to a uid in both cases.
			if(udid.startsWith("1_")){
				String dataid = udid;
				geom = OutlineUtil.getInstance().getGeomMap(dataid);
				if (geom == null){
					udid = getUIDbyDataid(udid, reqid);
					geom = getGeomByUid(udid);
				}
				udid = getUIDbyDataid(udid, reqid);
			}

			if (geom == null) {
            	geom = getGeomByUid(udid);
			}
		} else if (x > 0 && y > 0) {
			double[] point = { x, y }; 
			geom = new PointGeom(point, 262148);
		} else if (!StringUtils.isEmpty(address)) {
			DiversionResult dr = AddressManager.divert(address);
			if ( dr != null && !StringUtils.isEmpty(dr.uid) ){
				geom = getGeomByUid(dr.uid);
			}
		}

		// For geometry types 7 and 3 the radii are replaced by the single value 0, so the loop
		// below makes exactly one pass with no centre requirement.
		if ( geom != null && (geom.getGeomType() == 7 || geom.getGeomType() == 3) ) {
			radius = new double[]{0};
			needCenter = false;
		}

		CatsHolder ch = null;
		String[] terms = null;
		if(!StringUtils.isEmpty(poiKey)){

			int mainsearch = getSearchField(sortType);
			SegTerms st = SegTermUtil.getSegTerms(poiKey, true);
			terms = st.terms;
			boolean isAddress = false;
			isAddress = new AddressJudge().isAddressJudge(poiKey, reqid);
			if (st != null) {
				// Non-address keys with sortType 5, or a main search field of 5, are segmented
				// with the flag false and use the main query.
				if (!isAddress && (sortType == 5 || mainsearch == 5)) {
					st = SegTermUtil.getSegTerms(poiKey, false);
					query = createMainQuery(st.source, st.terms);
				} else {
					st = SegTermUtil.getSegTerms(poiKey, true);
					query = createQuery(st.source, st.terms);
				}
				if(attachedData.get("phraseStrings") != null){
					makePhraseQuery(poiKey, attachedData.get("phraseStrings"), query, null);
				}
				ch = getCategories(st.terms, st.source);
			}
		}else{
			if (categories != null && categories.length > 0) {
				// poiKey is rebuilt from the categories, and categoryBfr collects their keywords
				// comma-separated for the log.
				radius = TrafficCategoryPolicy.process(radius,categories);
				poiKey = getQueryStr(categories);
				query = createQuery(categories, null);
				radius = TrafficCategoryPolicy.process(radius,categories);
				for (int i=0; i<categories.length; i++) {
					if (categories[i].getKeyWord() != null) {
						if(categoryBfr.length()>0){
							categoryBfr.append(",");
						}
						categoryBfr.append(categories[i].getKeyWord());
					}
				}
			}
			else{
				BooleanQuery qLayers = new BooleanQuery();
				// This is a static Lucene limit, so it applies to every BooleanQuery in the
				// process. Layer clauses are optional, so any listed layer matches. Here layers
				// must be non-null.
				BooleanQuery.setMaxClauseCount(3000);
				for (int i = 0; i < layers.size(); i++) {
					String layer = layers.get(i);
					if(!layer.equals("7416") && !layer.equals("7436"))
						qLayers.add(new TermQuery(new Term("layerID", layers.get(i))),
							false, false);
				}
				query= qLayers;
			}
		}


		ResultHolder resultHolder = new ResultHolder();
		SearchContext context=new SearchContext();

		context.setAttachedData(attachedData);
		context.cateFilter = cateFilter;
		InnerResultSet innerResultSet = null;
		
		StringBuffer funstamp = new StringBuffer();
		try {
			// Radii are tried in array order. The loop stops at the first non-empty result that
			// needs no further search, or at the first non-empty result for a category query. If
			// every radius comes back empty, the result of the last radius is kept. An exception
			// ends the loop and keeps whatever was last assigned, which may be null.
			for (int i=0; i<radius.length; i++) {
				if(radiusBfr.length()>0){
					radiusBfr.append(",");
				}
				radiusBfr.append(radius[i]);
				funstamp.append("_"+radius[i]);
				innerResultSet = getInnerResultKernal(poiKey,poiKey,poiKey,terms,null, query,
						poiAlike, poiStart, poiEnd, geom, radius[i], (ArrayList) layers,
						(ArrayList) gradeList, 7, sortType, -1, needCenter,
						null, reqid, ch,true, true,false,resultHolder,context);
				// 结果非空且无需扩大半径（或为分类查询）时跳出分段半径循环
				if((!isNeedResearch(innerResultSet) || (categories != null && categories.length >= 1))
						&& innerResultSet != null && innerResultSet.getUIDList() != null && innerResultSet.getUIDList().size() != 0)
					break;
			}
		} catch (Exception e) {
			Log.logger.error("radius search error : ",e);
		}

		result.setOtherCityFlag(true);
		result.setInnerResultSet(innerResultSet);

		logDataid(2,poiKey,innerResultSet);

		// Missing attached values are logged as empty strings.
		String types = "searchtype="+(attachedData.get("searchtype")==null?"":attachedData.get("searchtype"))+","+
				"sorttype="+(attachedData.get("sorttype")==null?"":attachedData.get("sorttype"))+","+
				"widenType="+(attachedData.get("widenType")==null?"":attachedData.get("widenType"));
		Log.logger.info("search_radius_"+funsource+"|"+(System.currentTimeMillis()-funStartTime)+"|"+
				poiStart+"|"+poiEnd+"|"+(innerResultSet==null?0:innerResultSet.getSize())+"|"+funstamp.toString()+"|"+
				udid+"|"+x+","+y+"|"+address+"|"+poiKey+"|"+categoryBfr.toString()+"|"+
				radiusBfr.toString()+"|"+ RmiUtils.getRemoteHost()+"|"+reqid+"|"+types);
		POIExplorerResource.perfMonitor.addRecord("radius",System.currentTimeMillis()-funStartTime);
		return result;
	}

	public void logDataid(int type,String poikey,InnerResultSet irs){
		try{

			// Nothing is logged when there is no result list.
			if(irs==null || irs.getUIDList()==null) return;

			ArrayList<InnerResult> lls = irs.getUIDList();
			String log = "query_dataid|"+type+"|"+poikey;
			for(InnerResult ir:lls){
				if(ir!=null && ir.getLocalStruct()!=null){
					String dataid = ir.getLocalStruct().dataid;
					log +="|"+dataid;
				}
			}

			Log.logger.info(log);

		}catch(Exception e){
			Log.logger.error(Log.getErrorInfoFromException(e));
		}
	}

	@Override
	public SearchResult getSearchResult_UdidList(List<String> udidList, int sortType,
												 String reqid, Map<String, String> attachedData, boolean debug) throws RemoteException {
		long funStartTime = 0;
		long etime = 0;

		funStartTime = System.currentTimeMillis();

		String funsource = StringUtils.isEmpty(attachedData.get("fun")) ? "" : attachedData.get("fun");
		try {
			Map<String, String> doc = null;
			BooleanQuery query = new BooleanQuery();
			TermQuery tq = null;
			for (int i=0; i<udidList.size(); i++) {
				try {
					if (udidList.get(i) != null) {
						String id = udidList.get(i);
						// Ids starting with "1_" are matched on the dataid field and all others on
						// UID. Clauses are neither required nor prohibited, so a document matching
						// any id is returned. Null ids are skipped, and an id that throws is
						// skipped after its stack trace is printed.
						if (id.startsWith("1_")) {
							tq = new TermQuery(new  Term("dataid", id));
						} else {
							tq = new TermQuery(new  Term("UID", id));
						}
						query.add(tq, false, false);
					}
				}catch(Exception e){e.printStackTrace();}
			}
			int maxNum = 0;
			int allNum = 0;
			int maxFetch = 500;
			if (Constants.bizvr == 1) {
				maxFetch = 500; 
			}
			List<LuceneResultItem> luceneResultItems = new ArrayList<LuceneResultItem>();
			luceneResultItems = POIExplorerResource.getInstance().collectFromRemoteLucene(null,query,null,null,maxFetch,reqid);
			int docid = 0;
			InnerResultSet set=new InnerResultSet();
			int count = 0;
			ArrayList<InnerResult> irs = new ArrayList<InnerResult>();
			for (LuceneResultItem luceneResultItem : luceneResultItems) {
				docid = luceneResultItem.docid;
				doc = luceneResultItem.docmap;
				// There is no reference point in a list lookup, so distance is set to -1.
				doc.put("distance", "-1");
				doc.put("docid", ""+docid);
				InnerResult ir =new InnerResult();
				ir.setTextMatchVal((float)luceneResultItem.score);
				ir.setLocalStruct(LocalStructUtil.getStruct(new Elem(doc)));
				set.addInnerResult(ir);
				irs.add(ir);
				count++;
			}

			InnerResultPackage.addAdditional(irs);
			set.setTotalCount(count);

			SearchResult result = new SearchResult(set);
			if ( result != null && result.getInnerResultSet() != null && result.getInnerResultSet().getSize() > 0 ) {
				// Only the first count entries, the ones read from Lucene, are checked for
				// children. Children appended during the loop sit at later indices and are never
				// expanded themselves.
				for (int i =0; i < count; i++) {
					InnerResult ir = (InnerResult) set.getResult(i);
					String dataId = ir.getLocalStruct().dataid;
					boolean isShangquanPoi = ShangQuan.getInstance().isShangQuanPoi(dataId);
					if(isShangquanPoi){
						ir.getLocalStruct().keywords = ir.getLocalStruct().keywords + "&" + "isShangquanPOI=1";
					}

					if (ChejiStructurePoiHelper.getInstance().isMainStructure(dataId)) {
						String id4Child = dataId;
						// The parent id is passed on without its "1_" prefix, so "1_123" becomes
						// "123".
						if(id4Child.startsWith("1_")){
							id4Child = id4Child.substring(2);
						}

						// Every child inherits the parent's text score. size starts from the
						// current set size and grows by one per child, so the total count covers
						// the parents plus all children added so far.
						double score = ir.getTextMatchVal();
						int size = result.getInnerResultSet().getSize();
						List<LocalStruct> sons = null;
						// Sort types that are neither entity nor mobile entity get no children.
						if (isEntity(sortType)) {
							sons = ChejiStructurePoiHelper.getInstance().getPCSonIds(dataId);
						} else if (isMobileEntity(sortType)) {
							sons = ChejiStructurePoiHelper.getInstance().getMobileSonIds(dataId);
						}
						if (sons != null) {
							for (LocalStruct ls : sons) {
								InnerResult lir = new InnerResult();
								boolean hasChilden = false;
								List<LocalStruct> pcSonIds = ChejiStructurePoiHelper.getInstance().getPCSonIds(ls.dataid);
								if(pcSonIds != null && pcSonIds.size() > 0){
									hasChilden = true;
								}
								else {
									List<LocalStruct> mobileSonIds = ChejiStructurePoiHelper.getInstance().getMobileSonIds(ls.dataid);
									if(mobileSonIds != null && mobileSonIds.size() > 0){
										hasChilden = true;
									}
								}
								if(hasChilden){
									// An empty keywords string gets the flag without a leading
									// '&'. Otherwise the flag is appended once.
									if(StringUtils.isEmpty(ls.keywords)){
										ls.keywords = "hasChildren=1";
									} else if (!ls.keywords.contains("&hasChildren=1")) {
										ls.keywords = ls.keywords + "&hasChildren=1";
									}
								}

								// parentDataId is written to a clone and the clone is stored. The
								// contains check keeps the key from being appended twice.
								if (!ls.keywords.contains("parentDataId")) {
									LocalStruct tmpLs = InnerResultPackage.cloneLocalStruct( ls );
									tmpLs.keywords = tmpLs.keywords + "&" + "parentDataId" + "=" + id4Child;
									ls = tmpLs;
								}

								lir.setLocalStruct(ls);
								lir.setTextMatchVal((float)score);
								size++;

								set.addInnerResult(lir);
							}
							set.setTotalCount(size);
						}
					}
				}
			}
			etime = System.currentTimeMillis();
			Log.logger.info("Word:"+null+" sortType:"+sortType+" Time:"+(etime-funStartTime)+"ms "+"userreq"+" reqid:"+reqid + " remote: "+RmiUtils.getRemoteHost());
			Log.logger.info("search_uidlist_"+funsource+"|"+(System.currentTimeMillis()-funStartTime)+"|"+udidList.size()+"|"+(result.getInnerResultSet()==null?0:result.getInnerResultSet().getSize())+"|"+RmiUtils.getRemoteHost()+"|"+reqid);
			POIExplorerResource.perfMonitor.addRecord("uidlist",System.currentTimeMillis()-funStartTime);
			return result;
		} catch (Exception e) {
			Log.logger.error("uidlist fun error : ",e);
			etime = System.currentTimeMillis();
			Log.logger.info("Word:"+null+" sortType:"+sortType+" reterror Time:"+(etime-funStartTime)+"ms "+"Count:"+0+" "+"userreq"+" reqid:"+reqid + " remote: "+RmiUtils.getRemoteHost());
			
		}		
		// Reached only when an exception escapes the block above.
		return null;
	}

	
	@Override
	public Cities poiCityCnts(String poiKey, Category[] categories,
							  ArrayList layers ,String reqid, Map<String, String> attachedData) throws RemoteException {
		long startTime = System.currentTimeMillis();
		Cities ret = null;
		String funsource = StringUtils.isEmpty(attachedData.get("fun")) ? "" : attachedData.get("fun");

		Log.logger.info("Func_new:poiCityCnts reqid:"+reqid);
		
		try {
			String[] groupNames = ServerAddressFactory.getGroupNames();
			CityCntsResponse[] responses = new CityCntsResponse[groupNames.length];
			CityCntsGather[] gathers = new CityCntsGather[groupNames.length];
			// Every group's task is started before any response is awaited. Responses are then
			// collected in group order.
			for(int g = 0;g<groupNames.length;g++){
				gathers[g] = new CityCntsGather();
				CityCntsRequest request = new CityCntsRequest();
				// poiKey takes precedence. Categories are serialized and sent only when poiKey is
				// empty.
				if(!StringUtils.isEmpty(poiKey)){
					request.setPoiKey(poiKey);
				}else{
					request.setCategories(ByteUtil.ObjectToByte(categories));
				}
				request.setLayers(layers);
				request.setUvid(reqid);
				QueryParams qp = new QueryParams();
				CityCntsTask mainSearchTask = new CityCntsTask(request,gathers[g],qp,groupNames[g]);
				mainSearchTask.execute();
			}
			System.currentTimeMillis();
			for(int g = 0;g<groupNames.length;g++){
				gathers[g].waitComplete();
				responses[g] = gathers[g].getResponse();
				if(responses[g]!=null && responses[g].getCitycnts()!=null){
					List<Integer> citycnts = responses[g].getCitycnts();
					// Cities is sized from the first group with counts, and the other groups are
					// summed into it index by index. If no group answers, null is returned.
					if(ret == null){
						ret = new Cities(responses[g].getCitycnts().size());
					}
					for(int i =0;i<citycnts.size();i++){
						ret.citycnts[i] += citycnts.get(i);
					}
				}
			}
		} catch (Exception e) {
			// Counts summed before the failure are still returned.
			Log.logger.error("interface 4 error:",e);
		}
		Log.logger.info("search_citycnt_"+funsource+"|"+(System.currentTimeMillis()-startTime) + "|"+poiKey+"|"+categories+"|"
				+ RmiUtils.getRemoteHost()+"|"+reqid);
		POIExplorerResource.perfMonitor.addRecord("citycnt",System.currentTimeMillis()-startTime);

		return ret;
	}

	@Override
	public SearchResult getSearchResult_PhraseQuery(String keyPrefix,
													 String keyMain, String keySuffix, int poiStart,int poiEnd,
													 double[] area, String lastCity, ArrayList layers,ArrayList gradeList,
													 int geomType, int sortType, byte widenType, String reqid)
			throws RemoteException {
		return getSearchResult_PhraseQuery(keyPrefix,keyMain,keySuffix,poiStart, poiEnd, area, lastCity, layers,
				gradeList, geomType, sortType, widenType, reqid,null);
	}
}
