package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import com.fentetix.coordsys.Convertor_LL_Mer;
import com.fentetix.dp.Geom;
import com.fentetix.lsp.local.engine.mapservice.Category;
import com.fentetix.lsp.local.engine.mapservice.Cities;
import com.fentetix.lsp.local.engine.mapservice.SearchResult;
import common.lib.Log;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Remote (RMI) search service. Each overload builds its own attachedData map, puts a distinct
 * "fun" code in it, and hands its arguments to the shared getSearchResult_Scope or
 * getSearchResult_Radius call with fixed defaults filled in. The "fun" codes differ across
 * overloads, so a new overload should take a code not used here.
 */
public class POIExplorerImp2 extends UnicastRemoteObject implements POIExplorer2 {
	

	@Override
	public SearchResult getSearchResult_AppId(String key,String searchKey, String lastCityName, double[] dpbscope, Category[] categorys, int start, int finish, double searchType, String appId, ArrayList layers,boolean returnPointIndex, int sortType, double[] pos, String reqid) throws RemoteException {
		// A fresh map is built on every call, so concurrent remote calls never share or overwrite
		// each other's attached data.
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "16");
		// The map holds only strings, so numbers are stored as text; sortType 3 becomes "3".
		attachedData.put("sorttype", sortType+"");
		
		// This forwards with a zero center and no category name.
		return getSearchResult_Radius(key, 0d, 0d, null, null, categorys, start, finish, appId, (ArrayList)null, dpbscope, layers, searchType, 320, 0, 0, 0, reqid,attachedData,false);
	}


	@Override
	public SearchResult getSearchResult_AppId_GEOM(Geom geom,String key,double radius,String searchKey,int start,int finish,double searchType,String appId,ArrayList layers,boolean returnPointIndex,int sortType,double[] pos,String reqid)throws RemoteException {	
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "17");
		attachedData.put("sorttype", sortType+"");
		// The single radius is wrapped in a one-element array, because the radius call takes an
		// array of radii.
		return getSearchResult_Radius(key,0d,0d,null,searchKey,null,start,finish,appId,(ArrayList)null,new double[]{radius},layers,searchType,320,0,0,0,reqid,attachedData,false);
	}
	
	@Override
	public SearchResult getSearchResult(int start, int finish, double searchType, Category[] cs, double[] dpbscope, ArrayList pcaLayers, ArrayList layerIds, boolean returnPointIndex, String reqid) throws RemoteException {
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "18");
		// Box searches with no sort or relation given pass the defaults used throughout this
		// class: (byte)1, 320 and a sort of 0.
		return getSearchResult_Scope(null,null,cs,start,finish,null,pcaLayers,null,dpbscope,null,(byte)1,layerIds,searchType,320,0,0,0,reqid,attachedData,false);
	}

	@Override
	public SearchResult getSearchResult_AppId(int start,int finish,double searchType,Category[] cs,double[] dpbscope,String appId,ArrayList layerIds,boolean returnPointIndex,String reqid)throws RemoteException{
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "19");
		return getSearchResult_Scope(null,null,cs,start,finish,appId,(ArrayList)null,null,dpbscope,null,(byte)1,layerIds,searchType,320,0,0,0,reqid,attachedData,false);
	}

	@Override
	public SearchResult getSearchResult(String searchKey, int start, int finish, double searchType, double[] dpbscope, ArrayList pcaLayers, ArrayList layerIds, boolean returnPointIndex, String reqid)throws RemoteException {
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "20");
		return getSearchResult_Scope(searchKey,null,null,start,finish,null,pcaLayers,null,dpbscope,null,(byte)1,layerIds,searchType,320,0,0,0,reqid,attachedData,false);
	}	
	

	@Override
	public SearchResult getSearchResult(String searchKey,int start,int finish,double searchType,double[] dpbscope,ArrayList pcaLayers,ArrayList layerIds,boolean returnPointIndex,int sortType,String reqid)throws RemoteException {	
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "21");
		attachedData.put("sorttype", sortType+"");
		// sortType is both recorded in the map and passed as the sort argument.
		return getSearchResult_Scope(searchKey,null,null,start,finish,null,pcaLayers,null,dpbscope,null,(byte)1,layerIds,searchType,320,sortType,0,0,reqid,attachedData,false);
	}

	@Override
	public SearchResult getSearchResult_AppId(String szkey,int start,int finish,double searchType,double[] dpbscope,String appId,ArrayList layerIds,boolean returnPointIndex,String reqid)throws RemoteException {
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "22");
		return getSearchResult_Scope(szkey,null,null,start,finish,appId,(ArrayList)null,null,dpbscope,null,(byte)1,layerIds,searchType,320,0,0,0,reqid,attachedData,false);
	}
	

	@Override
	public SearchResult getSearchResult_AppId(String szkey,int start,int finish,double searchType,double[] dpbscope,String appId,ArrayList layerIds,boolean returnPointIndex,int sortType,String reqid)throws RemoteException {	
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "23");
		attachedData.put("sorttype", sortType+"");
		return getSearchResult_Scope(szkey,null,null,start,finish,appId,(ArrayList)null,null,dpbscope,null,(byte)1,layerIds,searchType,320,sortType,0,0,reqid,attachedData,false);
	}
	

	@Override
	public SearchResult getSearchResult(int start,int finish,double searchType,double[] dpbscope,ArrayList pcaLayers,ArrayList layerIds,boolean returnPointIndex,String reqid)throws RemoteException {	
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "24");
		// Only a four-element box {x1, y1, x2, y2} is searched. Null or any other length returns
		// null, so callers must handle a null result.
		if(dpbscope!=null&&dpbscope.length==4){
			// search around the box center, radius is half the diagonal, capped at 5000
			double centerx=(dpbscope[0]+dpbscope[2])/2;
			double centery=(dpbscope[1]+dpbscope[3])/2;
			// For a diagonal of 4000 the radius is 2000. A diagonal of 12000 halves to 6000, which
			// is cut to 5000. A zero-size box gives 0, which is also replaced by 5000, so the
			// radius is never zero or negative.
			double radius=Convertor_LL_Mer.DistanceMer(dpbscope[0],dpbscope[1],dpbscope[2],dpbscope[3]);
			radius=radius/2;
			if(radius<=0||radius>5000)radius=5000;
			// The box is turned into a circle search, so points near the box corners but outside
			// the circle are not covered.
			return getSearchResult_Radius(null,centerx,centery,null,null,null,start,finish,null,pcaLayers,new double[]{radius},layerIds,searchType,320,0,0,0,reqid,attachedData,false);
		}
		return null;
	}

	@Override
	public SearchResult getSearchResult_AppId(int start,int finish,double searchType,double[] dpbscope,String appId,ArrayList layerIds,boolean returnPointIndex,String reqid)throws RemoteException {	
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "25");
		// Same box-to-circle conversion as the overload without appId, but it filters by appId
		// instead of PCA layers.
		if(dpbscope!=null&&dpbscope.length==4){
			double centerx=(dpbscope[0]+dpbscope[2])/2;
			double centery=(dpbscope[1]+dpbscope[3])/2;
			// Units are those returned by DistanceMer, and the 5000 cap is applied in those same
			// units.
			double radius=Convertor_LL_Mer.DistanceMer(dpbscope[0],dpbscope[1],dpbscope[2],dpbscope[3]);
			radius=radius/2;
			if(radius<=0||radius>5000)radius=5000;
			return getSearchResult_Radius(null,centerx,centery,null,null,null,start,finish,appId,(ArrayList)null,new double[]{radius},layerIds,searchType,320,0,0,0,reqid,attachedData,false);
		}
		return null;
	}
	

	
	@Override
	public SearchResult getViewCagegoryNameSearchResult(String searchKey,String categoryNameKey,int start,int finish,double searchType,double[] mapScope,String appId,ArrayList layerIds,boolean returnPointIndex,String reqid)throws RemoteException{
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "26");
		return getSearchResult_Scope(searchKey,categoryNameKey,null,start,finish,appId,(ArrayList)null,null,mapScope,null,(byte)1,layerIds,searchType,320,0,0,0,reqid,attachedData,false);		
	}

	@Override
	public SearchResult getViewCagegoryNameSearchResult(Category[] cs,String categoryNameKey,int start,int finish,double searchType,double[] mapScope,String appId,ArrayList layerIds,boolean returnPointIndex,String reqid)throws RemoteException{	

		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "27");
		return getSearchResult_Scope(null,categoryNameKey,cs,start,finish,appId,(ArrayList)null,null,mapScope,null,(byte)1,layerIds,searchType,320,0,0,0,reqid,attachedData,false);
	}

	@Override
	public SearchResult getSearchResult(String searchCondition,int start,int finish,double searchType,double[] scope,String cityName,ArrayList layerPCAIds,ArrayList layerIds,int searchRelation,int searchMode,String reqid)throws RemoteException {
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "28");
		attachedData.put("sorttype", searchMode+"");
		// searchMode is recorded under the "sorttype" key and passed in the sort position.
		return getSearchResult_Scope(searchCondition,null,null,start,finish,null,layerPCAIds,null,scope,cityName,(byte)1,layerIds,searchType,320,searchMode,0,0,reqid,attachedData,false);
	}
	

	@Override
	public SearchResult getSearchResult(String searchCondition,int start,int finish,double searchType,double[] scope,String cityName,ArrayList layerPCAIds,ArrayList layerIds,int searchRelation,int searchMode,byte returnPointCenter,String reqid)throws RemoteException {	
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "29");
		attachedData.put("sorttype", searchMode+"");
		// searchRelation is recorded under "searchtype", and returnPointCenter under "widenType".
		attachedData.put("searchtype", searchRelation+"");
		attachedData.put("widenType", returnPointCenter+"");
		// Unlike the fixed defaults elsewhere, this overload passes the caller's returnPointCenter
		// and searchRelation through in place of (byte)1 and 320.
		SearchResult r=getSearchResult_Scope(searchCondition,null,null,start,finish,null,layerPCAIds,null,scope,cityName,returnPointCenter,layerIds,searchType,searchRelation,searchMode,0,0,reqid,attachedData,false);
		return r;
	}

	@Override
	public SearchResult getSearchResult(Category[] cs,int start,int finish,double searchType,double[] scope,String cityName,ArrayList layerPCAIds,ArrayList layerIds,int searchRelation,int searchMode,String reqid)throws RemoteException{
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "30");
		attachedData.put("sorttype", searchMode+"");
		attachedData.put("searchtype", searchRelation+"");
		// searchMode and searchRelation are recorded in the map only; the call itself passes the
		// defaults 320 and 0.
		return getSearchResult_Scope(null,null,cs,start,finish,null,layerPCAIds,null,scope,cityName,(byte)1,layerIds,searchType,320,0,0,0,reqid,attachedData,false);
	}
	

	@Override
	public SearchResult getSearchResult(String key, double radius, int start, int finish, double searchType, Category[] cs, String searchKey, ArrayList pcaLayers, ArrayList layerIds, boolean returnPointIndex, String reqid) throws RemoteException {
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "31");
		// The single radius is wrapped in a one-element array, the same shape the array overload
		// passes straight through.
		return getSearchResult_Radius(key,0d,0d,null,searchKey,cs,start,finish,null,pcaLayers,new double[]{radius},layerIds,searchType,320,0,0,0,reqid,attachedData,false);
	}
	

	@Override
	public SearchResult getSearchResult(String key, double[] radius, int start, int finish, double searchType, Category[] cs, String searchKey, ArrayList pcaLayers, ArrayList layerIds,boolean returnPointIndex, String reqid) throws RemoteException {
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "32");
		// The radius array is passed as given, so its length and contents are whatever the caller
		// sent.
		return getSearchResult_Radius(key,0d,0d,null,searchKey,cs,start,finish,null,pcaLayers,radius,layerIds,searchType,320,0,0,0,reqid,attachedData,false);
	}
	

	@Override
	public SearchResult getSearchResult_GEOM(Geom geom,String key,double radius,int start,int finish,double searchType,Category[] cs,String searchKey,ArrayList pcaLayers,ArrayList layerIds,boolean returnPointIndex,String reqid)throws RemoteException {	
		// This overload runs no search; it logs its number and always returns null.
		SearchResult r=null;
		Log.logger.info("getSearchResult_No.33");
		return r;
	}
	

	@Override
	public SearchResult getSearchResult_AppId(String key, double radius, int start, int finish, double searchType, Category[] cs, String searchKey, String appId, ArrayList layerIds, boolean returnPointIndex, String reqid) throws RemoteException {	
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "34");
		return getSearchResult_Radius(key,0d,0d,null,searchKey,cs,start,finish,appId,(ArrayList)null,new double[]{radius},layerIds,searchType,320,0,0,0,reqid,attachedData,false);
	}
	

	@Override
	public SearchResult getSearchResult_AppId_GEOM(Geom geom,String key,double radius,int start,int finish,double searchType,Category[] cs,String searchKey,String appId,ArrayList layerIds,boolean returnPointIndex,String reqid)throws RemoteException {
		// This overload runs no search; it logs its number and always returns null.
		SearchResult r=null;
		Log.logger.info("getSearchResult_No.35");
		return r;
	}
	

	@Override
	public SearchResult getSearchResult_AppId(String key, double radius, int start, int finish, double searchType, Category[] cs, String searchKey, String appId, ArrayList layerIds, boolean returnPointIndex, int sortType, double[] pos, String reqid) throws RemoteException {	
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "36");
		attachedData.put("sorttype", sortType+"");
		// sortType is both recorded in the map and passed as the sort argument.
		return getSearchResult_Radius(key,0d,0d,null,searchKey,cs,start,finish,appId,(ArrayList)null,new double[]{radius},layerIds,searchType,320,sortType,0,0,reqid,attachedData,false);
	}
	

	@Override
	public SearchResult getSearchResult_AppId(String key, double[] radius, int start, int finish, double searchType, Category[] cs, String searchKey, String appId, ArrayList layerIds, boolean returnPointIndex, int sortType, double[] pos, String reqid) throws RemoteException {	
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "37");
		attachedData.put("sorttype", sortType+"");
		return getSearchResult_Radius(key,0d,0d,null,searchKey,cs,start,finish,appId,(ArrayList)null,radius,layerIds,searchType,320,sortType,0,0,reqid,attachedData,false);
	}
	

	@Override
	public SearchResult getSearchResult_AppId_GEOM(Geom geom,String key,double radius,int start,int finish,double searchType,Category[] cs,String searchKey,String appId,ArrayList layerIds,boolean returnPointIndex,int sortType,double[] pos,String reqid)throws RemoteException {	
		// This overload runs no search; it logs its number and always returns null.
		SearchResult r=null;
		Log.logger.info("getSearchResult_No.38");
		return r;
	}
	

	@Override
	public SearchResult getSearchResult(int start,int finish,double searchType,Category[] cs,String boundary,ArrayList pcaLayers,ArrayList layerIds,boolean returnPointIndex,String reqid)throws RemoteException {	
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "39");
		// Here the area is a boundary string rather than a box, so the box argument is null and
		// the boundary fills the position used for the city name in the other scope calls.
		return getSearchResult_Scope(null,null,cs,start,finish,null,pcaLayers,null,null,boundary,(byte)1,layerIds,searchType,320,0,0,0,reqid,attachedData,false);
	}

	@Override
	public SearchResult getSearchResult_AppId(int start,int finish,double searchType,Category[] cs,String boundary,String appId,ArrayList layerIds,boolean returnPointIndex,String reqid)throws RemoteException{
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "40");
		return getSearchResult_Scope(null,null,cs,start,finish,appId,(ArrayList)null,null,null,boundary,(byte)1,layerIds,searchType,320,0,0,0,reqid,attachedData,false);
	}
	
		
	@Override
	public SearchResult getSearchResult(String szkey,int start,int finish,double searchType,String boundary,ArrayList pcaLayers,ArrayList layerIds,boolean returnPointIndex,String reqid)throws RemoteException {	
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "41");
		return getSearchResult_Scope(szkey,null,null,start,finish,null,pcaLayers,null,null,boundary,(byte)1,layerIds,searchType,320,0,0,0,reqid,attachedData,false);
	}
	

	@Override
	public SearchResult getSearchResult(String szkey,int start,int finish,double searchType,String boundary,ArrayList pcaLayers,ArrayList layerIds,boolean returnPointIndex,int sortType,String reqid)throws RemoteException {	
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "42");
		attachedData.put("sorttype", sortType+"");
		return getSearchResult_Scope(szkey,null,null,start,finish,null,pcaLayers,null,null,boundary,(byte)1,layerIds,searchType,320,0,0,0,reqid,attachedData,false);
	}

	@Override
	public SearchResult getSearchResult(String szkey,int start,int finish,double searchType,String boundary,ArrayList pcaLayers,ArrayList layerIds,int searchRelation,String reqid)throws RemoteException {	
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "43");
		attachedData.put("searchtype", searchRelation+"");
		// searchRelation replaces the default 320 here, and is also recorded under "searchtype".
		return getSearchResult_Scope(szkey,null,null,start,finish,null,pcaLayers,null,null,boundary,(byte)1,layerIds,searchType,searchRelation,0,0,0,reqid,attachedData,false);
	}

	@Override
	public SearchResult getSearchResult(String szkey,int start,int finish,double searchType,String boundary,ArrayList pcaLayers,ArrayList layerIds,int searchRelation,int searchMode,String reqid)throws RemoteException {	
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "44");
		attachedData.put("sorttype", searchMode+"");
		attachedData.put("searchtype", searchRelation+"");
		// This overload passes (byte)0 where the other boundary searches pass (byte)1, and it
		// forwards searchRelation in place of 320.
		return getSearchResult_Scope(szkey,null,null,start,finish,null,pcaLayers,null,null,boundary,(byte)0,layerIds,searchType,searchRelation,0,0,0,reqid,attachedData,false);
	}

	@Override
	public SearchResult getSearchResult_AppId(String szkey,int start,int finish,double searchType,String boundary,String appId,ArrayList layerIds,boolean returnPointIndex,String reqid)throws RemoteException {
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "45");
		return getSearchResult_Scope(szkey,null,null,start,finish,appId,(ArrayList)null,null,null,boundary,(byte)1,layerIds,searchType,320,0,0,0,reqid,attachedData,false);
	}

	@Override
	public SearchResult getSearchResult_AppId(String szkey,int start,int finish,double searchType,String boundary,String appId,ArrayList layerIds,boolean returnPointIndex,int sortType,String reqid)throws RemoteException {	
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "46");
		attachedData.put("sorttype", sortType+"");
		return getSearchResult_Scope(szkey,null,null,start,finish,appId,null,null,null,boundary,(byte)1,layerIds,searchType,320,0,0,0,reqid,attachedData,false);
	}
	

	@Override
	public SearchResult getSearchResult_AppId(String szkey,int start,int finish,double searchType,String boundary,double[] dpbscope,String appId,ArrayList layerIds,boolean returnPointIndex,int searchRelation,int searchMode,String reqid)throws RemoteException {
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "47");
		attachedData.put("sorttype", searchMode+"");
		attachedData.put("searchtype", searchRelation+"");
		// Both a box and a boundary string are forwarded, so the scope call receives both.
		return getSearchResult_Scope(szkey,null,null,start,finish,appId,null,null,dpbscope,boundary,(byte)1,layerIds,searchType,320,0,0,0,reqid,attachedData,false);
	}
	

	@Override
	public SearchResult getCityCagegoryNameSearchResult(String szkey,String categoryNameKey,int start,int finish,double searchType,String boundary,String appId,ArrayList layerIds,boolean returnPointIndex,String reqid)throws RemoteException {	

		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "48");
		return getSearchResult_Scope(szkey,categoryNameKey,null,start,finish,appId,null,null,null,boundary,(byte)1,layerIds,searchType,320,0,0,0,reqid,attachedData,false);
	}

	@Override
	public SearchResult getCityCagegoryNameSearchResult(Category[] cs,String categoryNameKey,int start,int finish,double searchType,String boundary,String appId,ArrayList layerIds,boolean returnPointIndex,String reqid)throws RemoteException{
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "49");
		return getSearchResult_Scope(null,categoryNameKey,cs,start,finish,appId,null,null,null,boundary,(byte)1,layerIds,searchType,320,0,0,0,reqid,attachedData,false);
	}

	/**
	 * Counts POIs per city by keyword. The category argument is passed as null.
	 */
	@Override
	public Cities poiCityCnts(String szkey,ArrayList layerIds,String reqid) throws RemoteException{
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "poiCityCnts_poiKey");
		return poiCityCnts(szkey, null, layerIds, reqid,new HashMap<String,String>());
	}
	
	/**
	 * Counts POIs per city by category. The keyword argument is passed as null.
	 */
	@Override
	public Cities poiCityCnts(Category[] cs,ArrayList layerIds,String reqid) throws RemoteException{
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "poiCityCnts_categories");
		return poiCityCnts(null, cs, layerIds, reqid,new HashMap<String,String>());
	}
	
}
