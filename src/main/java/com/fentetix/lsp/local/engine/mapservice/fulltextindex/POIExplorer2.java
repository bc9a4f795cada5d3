/*
 * Declares the remote search contract that POIProductor binds in the RMI registry as POIManager2,
 * using the object from POIExplorerImp2.getInstance(). Because Naming.rebind takes a Remote, this
 * interface is a Remote type through MaitCheck, and every method declares RemoteException. Most
 * methods return a SearchResult. The searches come in overload families that differ in what they
 * take: a double[] area or scope, a key or udid with a radius, x and y with a radius, a Geom, or a
 * boundary string. They also differ in whether they take layer lists or an appId.
 */
package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import com.fentetix.dp.Geom;
import com.fentetix.lsp.local.engine.mapservice.Category;
import com.fentetix.lsp.local.engine.mapservice.Cities;
import com.fentetix.lsp.local.engine.mapservice.SearchResult;

import common.lib.MaitCheck;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import queryanalyse.analyse.QueryInfo;

public abstract interface POIExplorer2 extends MaitCheck
{
  /**
   * This method and the other three that take List<String> layers are the only ones that also
   * carry both an attachedData map and a debug flag. Most others use raw ArrayList parameters,
   * whose element types the compiler does not check.
   */
  public abstract SearchResult getSearchResult_Scope(String poiKey, String className, Category[] categories, int poiStart, int poiEnd, String appId, List<String> layers, String address, double[] area, String lastCity, byte scopeLevel, List<String> gradeList, double poiAlike, int searchType, int sortType, double localx, double localy, String reqid, Map<String, String> attachedData, boolean debug)
    throws RemoteException;

  /**
   * Takes the same arguments as getSearchResult_Scope, except that className, area, lastCity and
   * scopeLevel are replaced by a udid, x and y, and a double[] radius.
   */
  public abstract SearchResult getSearchResult_Radius(String udid, double x, double y, String address, String poiKey, Category[] categories, int poiStart, int poiEnd, String appId, List<String> layers, double[] radius, List<String> gradeList, double poiAlike, int searchType, int sortType, double localx, double localy, String reqid, Map<String, String> attachedData, boolean debug)
    throws RemoteException;

  /**
   * Takes only a list of udids, a sort type and the request context, with no key, area or start
   * and end ints.
   */
  public abstract SearchResult getSearchResult_UdidList(List<String> udidList, int sortType, String reqid, Map<String, String> attachedData, boolean debug)
    throws RemoteException;

  /**
   * Returns Cities rather than a SearchResult and takes a key and categories together. The
   * poiCityCnts overloads near the end take one or the other, with layerIds.
   */
  public abstract Cities poiCityCnts(String poiKey, Category[] categories, ArrayList layers, String reqid, Map<String, String> attachedData)
    throws RemoteException;

  /**
   * These three overloads differ only from the seventh argument on: a boolean onlyPoint, an int
   * named search, or onlyPoint followed by sortType. Because the first two differ only by boolean
   * versus int, the static type of that argument at the call site picks the method.
   */
  public abstract SearchResult getSearchResult(String poiKey, double poiAlike, int poiStart, int poiEnd, ArrayList layers, ArrayList gradeList, boolean onlyPoint, String uvid)
    throws RemoteException;

  public abstract SearchResult getSearchResult(String poiKey, double poiAlike, int poiStart, int poiEnd, ArrayList layers, ArrayList gradeList, int search, String uvid)
    throws RemoteException;

  public abstract SearchResult getSearchResult(String poiKey, double poiAlike, int poiStart, int poiEnd, ArrayList layers, ArrayList gradeList, boolean onlyPoint, int sortType, String uvid)
    throws RemoteException;

  /**
   * The AppId forms take an appId string where the two overloads above take a layers list. The
   * second form adds sortType before uvid.
   */
  public abstract SearchResult getSearchResult_AppId(String poiKey, double poiAlike, int poiStart, int poiEnd, String appId, ArrayList gradeList, boolean onlyPoint, String uvid)
    throws RemoteException;

  public abstract SearchResult getSearchResult_AppId(String poiKey, double poiAlike, int poiStart, int poiEnd, String appId, ArrayList gradeList, boolean onlyPoint, int sortType, String uvid)
    throws RemoteException;

  /**
   * In this address form, address, addrSize, addrAlike and radius come before the key, start, end,
   * similarity and layer arguments. The AppId form below swaps layers for appId.
   */
  public abstract SearchResult getSearchResult(String address, int addrSize, double addrAlike, double radius, String poiKey, int poiStart, int poiEnd, double poiAlike, ArrayList layers, ArrayList gradeList, boolean onlyPoint, String uvid)
    throws RemoteException;

  public abstract SearchResult getSearchResult_AppId(String address, int addrSize, double addrAlike, double radius, String poiKey, int poiStart, int poiEnd, double poiAlike, String appId, ArrayList gradeList, boolean onlyPoint, String uvid)
    throws RemoteException;

  /**
   * Searches around a uniqueID with one radius. The _GEOM form below adds a leading Geom, the same
   * type that OutlineUtil.getGeomMap returns.
   */
  public abstract SearchResult getSearchResult(String uniqueID, double radius, String poiKey, int poiStart, int poiEnd, double poiAlike, ArrayList layers, ArrayList gradeList, boolean onlyPoint, String uvid)
    throws RemoteException;

  public abstract SearchResult getSearchResult_GEOM(Geom geom, String uniqueID, double radius, String poiKey, int poiStart, int poiEnd, double poiAlike, ArrayList layers, ArrayList gradeList, boolean onlyPoint, String uvid)
    throws RemoteException;

  /**
   * A double radius and a double[] radius are separate overloads here and in the pairs below. A
   * numeric argument and an array argument therefore resolve to different methods.
   */
  public abstract SearchResult getSearchResult_AppId(String uniqueID, double radius, String poiKey, int poiStart, int poiEnd, double poiAlike, String appId, ArrayList gradeList, boolean onlyPoint, String uvid)
    throws RemoteException;

  public abstract SearchResult getSearchResult_AppId(String uniqueID, double[] radius, String poiKey, int poiStart, int poiEnd, double poiAlike, String appId, ArrayList gradeList, boolean onlyPoint, String uvid)
    throws RemoteException;

  /**
   * These are the Geom-first counterparts of the two uniqueID AppId overloads above, again split
   * by scalar versus array radius.
   */
  public abstract SearchResult getSearchResult_AppId_GEOM(Geom geom, String uniqueID, double radius, String poiKey, int poiStart, int poiEnd, double poiAlike, String appId, ArrayList gradeList, boolean onlyPoint, String uvid)
    throws RemoteException;

  public abstract SearchResult getSearchResult_AppId_GEOM(Geom geom, String uniqueID, double[] radius, String poiKey, int poiStart, int poiEnd, double poiAlike, String appId, ArrayList gradeList, boolean onlyPoint, String uvid)
    throws RemoteException;

  /**
   * Adds sortType and a double[] area after onlyPoint. The next overload differs only in taking a
   * double[] radius.
   */
  public abstract SearchResult getSearchResult_AppId(String udid, double radius, String poiKey, int poiStart, int poiEnd, double poiAlike, String appId, ArrayList gradeList, boolean onlyPoint, int sortType, double[] area, String uvid)
    throws RemoteException;

  public abstract SearchResult getSearchResult_AppId(String udid, double[] radius, String poiKey, int poiStart, int poiEnd, double poiAlike, String appId, ArrayList gradeList, boolean onlyPoint, int sortType, double[] area, String uvid)
    throws RemoteException;

  /**
   * Here searchType is a double. In contrast, getSearchResult_Scope, getSearchResult_Radius,
   * getSearchResult_Scope_QueryInfo and getSearchResult_Radius_extendCity take it as an int.
   */
  public abstract SearchResult getSearchResult_AppId(String key, String searchKey, String lastCityName, double[] dpbscope, Category[] categorys, int start, int finish, double searchType, String appId, ArrayList layers, boolean returnPointIndex, int sortType, double[] pos, String reqid)
    throws RemoteException;

  /**
   * This is the Geom form of a key and radius search with appId, layers, sortType and a double[]
   * pos.
   */
  public abstract SearchResult getSearchResult_AppId_GEOM(Geom geom, String key, double radius, String searchKey, int start, int finish, double searchType, String appId, ArrayList layers, boolean returnPointIndex, int sortType, double[] pos, String reqid)
    throws RemoteException;

  /**
   * This form has no key. In this start and finish group, each getSearchResult form takes both
   * pcaLayers and layerIds. Its AppId counterpart takes appId in the pcaLayers slot, as the next
   * method does.
   */
  public abstract SearchResult getSearchResult(int start, int finish, double searchType, Category[] cs, double[] dpbscope, ArrayList pcaLayers, ArrayList layerIds, boolean returnPointIndex, String reqid)
    throws RemoteException;

  public abstract SearchResult getSearchResult_AppId(int start, int finish, double searchType, Category[] cs, double[] dpbscope, String appId, ArrayList layerIds, boolean returnPointIndex, String reqid)
    throws RemoteException;

  /**
   * These are key and dpbscope searches with no categories. The second overload adds sortType
   * before reqid.
   */
  public abstract SearchResult getSearchResult(String searchKey, int start, int finish, double searchType, double[] dpbscope, ArrayList pcaLayers, ArrayList layerIds, boolean returnPointIndex, String reqid)
    throws RemoteException;

  public abstract SearchResult getSearchResult(String searchKey, int start, int finish, double searchType, double[] dpbscope, ArrayList pcaLayers, ArrayList layerIds, boolean returnPointIndex, int sortType, String reqid)
    throws RemoteException;

  /**
   * These are the AppId versions of the two key and dpbscope searches above, and again only the
   * second takes sortType.
   */
  public abstract SearchResult getSearchResult_AppId(String szkey, int start, int finish, double searchType, double[] dpbscope, String appId, ArrayList layerIds, boolean returnPointIndex, String reqid)
    throws RemoteException;

  public abstract SearchResult getSearchResult_AppId(String szkey, int start, int finish, double searchType, double[] dpbscope, String appId, ArrayList layerIds, boolean returnPointIndex, int sortType, String reqid)
    throws RemoteException;

  /**
   * This pair takes only the dpbscope rectangle and layer arguments, with no key or categories.
   */
  public abstract SearchResult getSearchResult(int start, int finish, double searchType, double[] dpbscope, ArrayList pcaLayers, ArrayList layerIds, boolean returnPointIndex, String reqid)
    throws RemoteException;

  public abstract SearchResult getSearchResult_AppId(int start, int finish, double searchType, double[] dpbscope, String appId, ArrayList layerIds, boolean returnPointIndex, String reqid)
    throws RemoteException;

  /**
   * One overload takes a searchKey and the other a Category array. Both take categoryNameKey and a
   * double[] mapScope with appId.
   */
  public abstract SearchResult getViewCagegoryNameSearchResult(String searchKey, String categoryNameKey, int start, int finish, double searchType, double[] mapScope, String appId, ArrayList layerIds, boolean returnPointIndex, String reqid)
    throws RemoteException;

  public abstract SearchResult getViewCagegoryNameSearchResult(Category[] cs, String categoryNameKey, int start, int finish, double searchType, double[] mapScope, String appId, ArrayList layerIds, boolean returnPointIndex, String reqid)
    throws RemoteException;

  /**
   * These forms take a cityName, layerPCAIds, layerIds and two ints, searchRelation and
   * searchMode. The next overload adds a byte returnPointCenter before reqid, and the third takes
   * a Category array in place of the condition string.
   */
  public abstract SearchResult getSearchResult(String searchCondition, int start, int finish, double searchType, double[] scope, String cityName, ArrayList layerPCAIds, ArrayList layerIds, int searchRelation, int searchMode, String reqid)
    throws RemoteException;

  public abstract SearchResult getSearchResult(String searchCondition, int start, int finish, double searchType, double[] scope, String cityName, ArrayList layerPCAIds, ArrayList layerIds, int searchRelation, int searchMode, byte returnPointCenter, String reqid)
    throws RemoteException;

  public abstract SearchResult getSearchResult(Category[] cs, int start, int finish, double searchType, double[] scope, String cityName, ArrayList layerPCAIds, ArrayList layerIds, int searchRelation, int searchMode, String reqid)
    throws RemoteException;

  /**
   * A key and radius search that also takes categories and a searchKey. It is followed by a
   * double[] radius form and a Geom form.
   */
  public abstract SearchResult getSearchResult(String key, double radius, int start, int finish, double searchType, Category[] cs, String searchKey, ArrayList pcaLayers, ArrayList layerIds, boolean returnPointIndex, String reqid)
    throws RemoteException;

  public abstract SearchResult getSearchResult(String key, double[] radius, int start, int finish, double searchType, Category[] cs, String searchKey, ArrayList pcaLayers, ArrayList layerIds, boolean returnPointIndex, String reqid)
    throws RemoteException;

  public abstract SearchResult getSearchResult_GEOM(Geom geom, String key, double radius, int start, int finish, double searchType, Category[] cs, String searchKey, ArrayList pcaLayers, ArrayList layerIds, boolean returnPointIndex, String reqid)
    throws RemoteException;

  /**
   * These are AppId forms of the key and radius searches. The later ones add sortType and a
   * double[] pos, and they keep the scalar versus array radius and _GEOM splits.
   */
  public abstract SearchResult getSearchResult_AppId(String key, double radius, int start, int finish, double searchType, Category[] cs, String searchKey, String appId, ArrayList layerIds, boolean returnPointIndex, String reqid)
    throws RemoteException;

  public abstract SearchResult getSearchResult_AppId_GEOM(Geom geom, String key, double radius, int start, int finish, double searchType, Category[] cs, String searchKey, String appId, ArrayList layerIds, boolean returnPointIndex, String reqid)
    throws RemoteException;

  public abstract SearchResult getSearchResult_AppId(String key, double radius, int start, int finish, double searchType, Category[] cs, String searchKey, String appId, ArrayList layerIds, boolean returnPointIndex, int sortType, double[] pos, String reqid)
    throws RemoteException;

  public abstract SearchResult getSearchResult_AppId(String key, double[] radius, int start, int finish, double searchType, Category[] cs, String searchKey, String appId, ArrayList layerIds, boolean returnPointIndex, int sortType, double[] pos, String reqid)
    throws RemoteException;

  public abstract SearchResult getSearchResult_AppId_GEOM(Geom geom, String key, double radius, int start, int finish, double searchType, Category[] cs, String searchKey, String appId, ArrayList layerIds, boolean returnPointIndex, int sortType, double[] pos, String reqid)
    throws RemoteException;

  /**
   * In the boundary forms, a String boundary takes the place of the double[] dpbscope used above.
   * Only the AppId overload with searchRelation and searchMode takes both.
   */
  public abstract SearchResult getSearchResult(int start, int finish, double searchType, Category[] cs, String boundary, ArrayList pcaLayers, ArrayList layerIds, boolean returnPointIndex, String reqid)
    throws RemoteException;

  public abstract SearchResult getSearchResult_AppId(int start, int finish, double searchType, Category[] cs, String boundary, String appId, ArrayList layerIds, boolean returnPointIndex, String reqid)
    throws RemoteException;

  /**
   * These two differ from the next two only in taking a boolean returnPointIndex where those take
   * an int searchRelation, so the argument type selects the method.
   */
  public abstract SearchResult getSearchResult(String szkey, int start, int finish, double searchType, String boundary, ArrayList pcaLayers, ArrayList layerIds, boolean returnPointIndex, String reqid)
    throws RemoteException;

  public abstract SearchResult getSearchResult(String szkey, int start, int finish, double searchType, String boundary, ArrayList pcaLayers, ArrayList layerIds, boolean returnPointIndex, int sortType, String reqid)
    throws RemoteException;

  /**
   * searchRelation takes the slot of returnPointIndex, and the second overload adds searchMode in
   * the slot that sortType holds above.
   */
  public abstract SearchResult getSearchResult(String szkey, int start, int finish, double searchType, String boundary, ArrayList pcaLayers, ArrayList layerIds, int searchRelation, String reqid)
    throws RemoteException;

  public abstract SearchResult getSearchResult(String szkey, int start, int finish, double searchType, String boundary, ArrayList pcaLayers, ArrayList layerIds, int searchRelation, int searchMode, String reqid)
    throws RemoteException;

  /**
   * These are boundary searches with appId. The third overload alone also takes a dpbscope
   * rectangle, searchRelation and searchMode.
   */
  public abstract SearchResult getSearchResult_AppId(String szkey, int start, int finish, double searchType, String boundary, String appId, ArrayList layerIds, boolean returnPointIndex, String reqid)
    throws RemoteException;

  public abstract SearchResult getSearchResult_AppId(String szkey, int start, int finish, double searchType, String boundary, String appId, ArrayList layerIds, boolean returnPointIndex, int sortType, String reqid)
    throws RemoteException;

  public abstract SearchResult getSearchResult_AppId(String szkey, int start, int finish, double searchType, String boundary, double[] dpbscope, String appId, ArrayList layerIds, boolean returnPointIndex, int searchRelation, int searchMode, String reqid)
    throws RemoteException;

  /**
   * These are the boundary-string counterparts of getViewCagegoryNameSearchResult, which takes a
   * mapScope array instead.
   */
  public abstract SearchResult getCityCagegoryNameSearchResult(String szkey, String categoryNameKey, int start, int finish, double searchType, String boundary, String appId, ArrayList layerIds, boolean returnPointIndex, String reqid)
    throws RemoteException;

  public abstract SearchResult getCityCagegoryNameSearchResult(Category[] cs, String categoryNameKey, int start, int finish, double searchType, String boundary, String appId, ArrayList layerIds, boolean returnPointIndex, String reqid)
    throws RemoteException;

  /**
   * City counts take either a key or a Category array with layerIds. POIExplorer2RMI's versions
   * also take an extra int.
   */
  public abstract Cities poiCityCnts(String szkey, ArrayList layerIds, String reqid)
    throws RemoteException;

  public abstract Cities poiCityCnts(Category[] cs, ArrayList layerIds, String reqid)
    throws RemoteException;

  /**
   * These category searches take x and y with a radius. The first two also take a trailing
   * documentFilters list, and each pair is split by array versus scalar radius.
   */
  public abstract SearchResult getSearchResult(int poiStart, int poiEnd, double poiAlike, Category[] cawhat, double x, double y, double[] radius, ArrayList layers, ArrayList gradeList, boolean onlyPoint, int sortType, String uvid, ArrayList documentFilters)
    throws RemoteException;

  public abstract SearchResult getSearchResult(int poiStart, int poiEnd, double poiAlike, Category[] cawhat, double x, double y, double radius, ArrayList layers, ArrayList gradeList, boolean onlyPoint, int sortType, String uvid, ArrayList documentFilters)
    throws RemoteException;

  public abstract SearchResult getSearchResult(int poiStart, int poiEnd, double poiAlike, Category[] cawhat, double x, double y, double[] radius, ArrayList layers, ArrayList gradeList, boolean onlyPoint, int sortType, String uvid)
    throws RemoteException;

  public abstract SearchResult getSearchResult(int poiStart, int poiEnd, double poiAlike, Category[] cawhat, double x, double y, double radius, ArrayList layers, ArrayList gradeList, boolean onlyPoint, int sortType, String uvid)
    throws RemoteException;

  /**
   * These string-keyed x and y searches are split by array versus scalar radius. Only the last two
   * take sortType.
   */
  public abstract SearchResult getSearchResult(String whatbind, int poiStart, int poiEnd, double poiAlike, double x, double y, double[] radius, ArrayList layers, ArrayList gradeList, boolean onlyPoint, String reqid)
    throws RemoteException;

  public abstract SearchResult getSearchResult(String whatbind, int poiStart, int poiEnd, double poiAlike, double x, double y, double radius, ArrayList layers, ArrayList gradeList, boolean onlyPoint, String reqid)
    throws RemoteException;

  public abstract SearchResult getSearchResult(String poiKey, int poiStart, int poiEnd, double poiAlike, double x, double y, double radius, ArrayList layers, ArrayList gradeList, boolean onlyPoint, int sortType, String reqid)
    throws RemoteException;

  public abstract SearchResult getSearchResult(String whatbind, int poiStart, int poiEnd, double poiAlike, double x, double y, double[] radius, ArrayList layers, ArrayList gradeList, boolean onlyPoint, int sortType, String reqid)
    throws RemoteException;

  /**
   * Returns a raw ArrayList rather than a SearchResult and takes a double[] data and a classList.
   */
  public abstract ArrayList getNearPointClassList(int poiStart, int poiEnd, double poiAlike, double[] data, ArrayList layers, ArrayList classList, String uvid)
    throws RemoteException;

  /**
   * Two boolean flags, each with a remote getter and setter. POIExplorer2RMI declares the same
   * four methods.
   */
  public abstract boolean getUpdating()
    throws RemoteException;

  public abstract boolean getUpdateOK()
    throws RemoteException;

  public abstract void setUpdating(boolean u)
    throws RemoteException;

  public abstract void setUpdateOK(boolean u)
    throws RemoteException;

  /**
   * Returns a single String for a data id rather than a result set.
   */
  public abstract String getUIDbyDataid(String dataid, String reqid)
    throws RemoteException;

  /**
   * Takes a cityName and appId with no area or radius arguments.
   */
  public abstract SearchResult getSearchResult_AllData(String what, int s, int e, double alike, String cityName, String appId, ArrayList gradeList, boolean onlyPoint, String reqid)
    throws RemoteException;

  /**
   * The second overload differs only in taking sortType.
   */
  public abstract SearchResult getSearchResult_by_UID(String uid, String reqid)
    throws RemoteException;

  public abstract SearchResult getSearchResult_by_UID(String uid, int sortType, String reqid)
    throws RemoteException;

  /**
   * Returns an array of SearchResult and takes a regionalism string with appId.
   */
  public abstract SearchResult[] getSearchResult_Citys(String whatBind, int start, int end, double alike, String regionalism, String appId, ArrayList gradeList, boolean onlyPoint, String reqid)
    throws RemoteException;

  /**
   * Each of these four takes a uniqueID, a categoryName and either a whatbind string or a Category
   * array. The _GEOM forms add a Geom and name the distance buff.
   */
  public abstract SearchResult getSearchResult_UID_CategoryName(String uniqueID, double radius, String whatbind, String categoryName, int start, int end, double alike, String appId, String reqid)
    throws RemoteException;

  public abstract SearchResult getSearchResult_UID_CategoryName_GEOM(Geom geom, String uniqueID, double buff, String whatbind, String categoryName, int start, int end, double alike, String appId, String reqid)
    throws RemoteException;

  public abstract SearchResult getSearchResult_UID_CategoryName(String uniqueID, double radius, Category[] cawhat, String categoryName, int start, int end, double alike, String appId, String reqid)
    throws RemoteException;

  public abstract SearchResult getSearchResult_UID_CategoryName_GEOM(Geom geom, String uniqueID, double buff, Category[] ca, String categoryName, int start, int end, double alike, String appId, String reqid)
    throws RemoteException;

  /**
   * Takes a who string and a raw list, with no paging or area arguments.
   */
  public abstract SearchResult getSearchResultByIdList(String who, ArrayList list, String uvid)
    throws RemoteException;

  /**
   * Takes bindFields and orderFields lists plus an int regionFilterType.
   */
  public abstract SearchResult getSearchResult(Category[] categorys, String bind, int start, int end, double alike, double[] areaRect, String lastCity, ArrayList bindFields, ArrayList orderFields, int regionFilterType, int sortType, String reqid)
    throws RemoteException;

  /**
   * The key is split into keyPrefix, keyMain and keySuffix. This overload differs from the next
   * only in its trailing attachedData map.
   */
  public abstract SearchResult getSearchResult_PhraseQuery(String keyPrefix, String keyMain, String keySuffix, int poiStart, int poiEnd, double[] area, String lastCity, ArrayList layers, ArrayList gradeList, int geomType, int sortType, byte widenType, String reqid, Map<String, String> attachedData)
    throws RemoteException;

  public abstract SearchResult getSearchResult_PhraseQuery(String keyPrefix, String keyMain, String keySuffix, int poiStart, int poiEnd, double[] area, String lastCity, ArrayList layers, ArrayList gradeList, int geomType, int sortType, byte widenType, String reqid)
    throws RemoteException;

  /**
   * Takes a list of cities, keywords, a resortKeyword, and wordsFields as a list of string lists.
   */
  public abstract SearchResult getSearchResult_AtSpecifyFiled(ArrayList<String> citys, String keywords, String resortKeyword, ArrayList<ArrayList<String>> wordsFields, int poiStart, int poiEnd, double[] area, ArrayList layers, ArrayList gradeList, int geomType, int sortType, byte widenType, String reqid)
    throws RemoteException;

  /**
   * Takes prefix, main, subNodeName and city strings with a boolean requestMatchExactly.
   */
  public abstract SearchResult getSearchResult_SubDoor(String prefix, String main, String subNodeName, String city, boolean requestMatchExactly, int poiStart, int poiEnd, double[] area, ArrayList layers, ArrayList gradeList, int geomType, int sortType, byte widenType, String reqid)
    throws RemoteException;

  /**
   * Takes exactly the parameters of getSearchResult_Scope with a QueryInfo inserted before
   * attachedData.
   */
  public abstract SearchResult getSearchResult_Scope_QueryInfo(String poiKey, String className, Category[] categories, int poiStart, int poiEnd, String appId, List<String> layers, String address, double[] area, String lastCity, byte scopeLevel, List<String> gradeList, double poiAlike, int searchType, int sortType, double localx, double localy, String reqid, QueryInfo qi, Map<String, String> attachedData, boolean debug)
    throws RemoteException;

  /**
   * Takes a suggestCity with leftPoi and rightPoi strings and a QueryInfo.
   */
  public abstract SearchResult getSearchResult_PoiPoi(String suggestCity, String leftPoi, String rightPoi, int poiStart, int poiEnd, double[] area, String lastCity, ArrayList layers, ArrayList gradeList, int geomType, int sortType, byte widenType, QueryInfo qi, String reqid, Map<String, String> attachedData)
    throws RemoteException;

  /**
   * Takes the parameters of getSearchResult_Radius with area and lastCity inserted after radius.
   */
  public abstract SearchResult getSearchResult_Radius_extendCity(String udid, double x, double y, String address, String poiKey, Category[] categories, int poiStart, int poiEnd, String appId, List<String> layers, double[] radius, double[] area, String lastCity, List<String> gradeList, double poiAlike, int searchType, int sortType, double localx, double localy, String reqid, Map<String, String> attachedData, boolean debug)
    throws RemoteException;
}
