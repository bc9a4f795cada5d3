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
  public abstract SearchResult getSearchResult_Scope(String paramString1, String paramString2, Category[] paramArrayOfCategory, int paramInt1, int paramInt2, String paramString3, List<String> paramList1, String paramString4, double[] paramArrayOfDouble, String paramString5, byte paramByte, List<String> paramList2, double paramDouble1, int paramInt3, int paramInt4, double paramDouble2, double paramDouble3, String paramString6, Map<String, String> paramMap, boolean paramBoolean)
    throws RemoteException;

  public abstract SearchResult getSearchResult_Radius(String paramString1, double paramDouble1, double paramDouble2, String paramString2, String paramString3, Category[] paramArrayOfCategory, int paramInt1, int paramInt2, String paramString4, List<String> paramList1, double[] paramArrayOfDouble, List<String> paramList2, double paramDouble3, int paramInt3, int paramInt4, double paramDouble4, double paramDouble5, String paramString5, Map<String, String> paramMap, boolean paramBoolean)
    throws RemoteException;

  public abstract SearchResult getSearchResult_UdidList(List<String> paramList, int paramInt, String paramString1, Map<String, String> paramMap, boolean paramBoolean)
    throws RemoteException;

  public abstract Cities poiCityCnts(String paramString1, Category[] paramArrayOfCategory, ArrayList paramArrayList, String paramString2, Map<String, String> paramMap)
    throws RemoteException;

  public abstract SearchResult getSearchResult(String paramString1, double paramDouble1, int paramInt1, int paramInt2, ArrayList paramArrayList1, ArrayList paramArrayList2, boolean paramBoolean, String paramString2)
    throws RemoteException;

  public abstract SearchResult getSearchResult(String paramString1, double paramDouble1, int paramInt1, int paramInt2, ArrayList paramArrayList1, ArrayList paramArrayList2, int paramInt3, String paramString2)
    throws RemoteException;

  public abstract SearchResult getSearchResult(String paramString1, double paramDouble1, int paramInt1, int paramInt2, ArrayList paramArrayList1, ArrayList paramArrayList2, boolean paramBoolean, int paramInt3, String paramString2)
    throws RemoteException;

  public abstract SearchResult getSearchResult_AppId(String paramString1, double paramDouble1, int paramInt1, int paramInt2, String paramString2, ArrayList paramArrayList, boolean paramBoolean, String paramString3)
    throws RemoteException;

  public abstract SearchResult getSearchResult_AppId(String paramString1, double paramDouble1, int paramInt1, int paramInt2, String paramString2, ArrayList paramArrayList, boolean paramBoolean, int paramInt3, String paramString3)
    throws RemoteException;

  public abstract SearchResult getSearchResult(String paramString1, int paramInt1, double paramDouble1, double paramDouble2, String paramString2, int paramInt2, int paramInt3, double paramDouble3, ArrayList paramArrayList1, ArrayList paramArrayList2, boolean paramBoolean, String paramString3)
    throws RemoteException;

  public abstract SearchResult getSearchResult_AppId(String paramString1, int paramInt1, double paramDouble1, double paramDouble2, String paramString2, int paramInt2, int paramInt3, double paramDouble3, String paramString3, ArrayList paramArrayList, boolean paramBoolean, String paramString4)
    throws RemoteException;

  public abstract SearchResult getSearchResult(String paramString1, double paramDouble1, String paramString2, int paramInt1, int paramInt2, double paramDouble2, ArrayList paramArrayList1, ArrayList paramArrayList2, boolean paramBoolean, String paramString3)
    throws RemoteException;

  public abstract SearchResult getSearchResult_GEOM(Geom paramGeom, String paramString1, double paramDouble1, String paramString2, int paramInt1, int paramInt2, double paramDouble2, ArrayList paramArrayList1, ArrayList paramArrayList2, boolean paramBoolean, String paramString3)
    throws RemoteException;

  public abstract SearchResult getSearchResult_AppId(String paramString1, double paramDouble1, String paramString2, int paramInt1, int paramInt2, double paramDouble2, String paramString3, ArrayList paramArrayList, boolean paramBoolean, String paramString4)
    throws RemoteException;

  public abstract SearchResult getSearchResult_AppId(String paramString1, double[] paramArrayOfDouble, String paramString2, int paramInt1, int paramInt2, double paramDouble, String paramString3, ArrayList paramArrayList, boolean paramBoolean, String paramString4)
    throws RemoteException;

  public abstract SearchResult getSearchResult_AppId_GEOM(Geom paramGeom, String paramString1, double paramDouble1, String paramString2, int paramInt1, int paramInt2, double paramDouble2, String paramString3, ArrayList paramArrayList, boolean paramBoolean, String paramString4)
    throws RemoteException;

  public abstract SearchResult getSearchResult_AppId_GEOM(Geom paramGeom, String paramString1, double[] paramArrayOfDouble, String paramString2, int paramInt1, int paramInt2, double paramDouble, String paramString3, ArrayList paramArrayList, boolean paramBoolean, String paramString4)
    throws RemoteException;

  public abstract SearchResult getSearchResult_AppId(String paramString1, double paramDouble1, String paramString2, int paramInt1, int paramInt2, double paramDouble2, String paramString3, ArrayList paramArrayList, boolean paramBoolean, int paramInt3, double[] paramArrayOfDouble, String paramString4)
    throws RemoteException;

  public abstract SearchResult getSearchResult_AppId(String paramString1, double[] paramArrayOfDouble, String paramString2, int paramInt1, int paramInt2, double paramDouble, String paramString3, ArrayList paramArrayList, boolean paramBoolean, int paramInt3, double[] paramArrayOfDouble1, String paramString4)
    throws RemoteException;

  public abstract SearchResult getSearchResult_AppId(String paramString1, String paramString2, String paramString3, double[] paramArrayOfDouble, Category[] paramArrayOfCategory, int paramInt1, int paramInt2, double paramDouble, String paramString4, ArrayList paramArrayList, boolean paramBoolean, int paramInt3, double[] paramArrayOfDouble1, String paramString5)
    throws RemoteException;

  public abstract SearchResult getSearchResult_AppId_GEOM(Geom paramGeom, String paramString1, double paramDouble1, String paramString2, int paramInt1, int paramInt2, double paramDouble2, String paramString3, ArrayList paramArrayList, boolean paramBoolean, int paramInt3, double[] paramArrayOfDouble, String paramString4)
    throws RemoteException;

  public abstract SearchResult getSearchResult(int paramInt1, int paramInt2, double paramDouble, Category[] paramArrayOfCategory, double[] paramArrayOfDouble, ArrayList paramArrayList1, ArrayList paramArrayList2, boolean paramBoolean, String paramString)
    throws RemoteException;

  public abstract SearchResult getSearchResult_AppId(int paramInt1, int paramInt2, double paramDouble, Category[] paramArrayOfCategory, double[] paramArrayOfDouble, String paramString1, ArrayList paramArrayList, boolean paramBoolean, String paramString2)
    throws RemoteException;

  public abstract SearchResult getSearchResult(String paramString1, int paramInt1, int paramInt2, double paramDouble, double[] paramArrayOfDouble, ArrayList paramArrayList1, ArrayList paramArrayList2, boolean paramBoolean, String paramString2)
    throws RemoteException;

  public abstract SearchResult getSearchResult(String paramString1, int paramInt1, int paramInt2, double paramDouble, double[] paramArrayOfDouble, ArrayList paramArrayList1, ArrayList paramArrayList2, boolean paramBoolean, int paramInt3, String paramString2)
    throws RemoteException;

  public abstract SearchResult getSearchResult_AppId(String paramString1, int paramInt1, int paramInt2, double paramDouble, double[] paramArrayOfDouble, String paramString2, ArrayList paramArrayList, boolean paramBoolean, String paramString3)
    throws RemoteException;

  public abstract SearchResult getSearchResult_AppId(String paramString1, int paramInt1, int paramInt2, double paramDouble, double[] paramArrayOfDouble, String paramString2, ArrayList paramArrayList, boolean paramBoolean, int paramInt3, String paramString3)
    throws RemoteException;

  public abstract SearchResult getSearchResult(int paramInt1, int paramInt2, double paramDouble, double[] paramArrayOfDouble, ArrayList paramArrayList1, ArrayList paramArrayList2, boolean paramBoolean, String paramString)
    throws RemoteException;

  public abstract SearchResult getSearchResult_AppId(int paramInt1, int paramInt2, double paramDouble, double[] paramArrayOfDouble, String paramString1, ArrayList paramArrayList, boolean paramBoolean, String paramString2)
    throws RemoteException;

  public abstract SearchResult getViewCagegoryNameSearchResult(String paramString1, String paramString2, int paramInt1, int paramInt2, double paramDouble, double[] paramArrayOfDouble, String paramString3, ArrayList paramArrayList, boolean paramBoolean, String paramString4)
    throws RemoteException;

  public abstract SearchResult getViewCagegoryNameSearchResult(Category[] paramArrayOfCategory, String paramString1, int paramInt1, int paramInt2, double paramDouble, double[] paramArrayOfDouble, String paramString2, ArrayList paramArrayList, boolean paramBoolean, String paramString3)
    throws RemoteException;

  public abstract SearchResult getSearchResult(String paramString1, int paramInt1, int paramInt2, double paramDouble, double[] paramArrayOfDouble, String paramString2, ArrayList paramArrayList1, ArrayList paramArrayList2, int paramInt3, int paramInt4, String paramString3)
    throws RemoteException;

  public abstract SearchResult getSearchResult(String paramString1, int paramInt1, int paramInt2, double paramDouble, double[] paramArrayOfDouble, String paramString2, ArrayList paramArrayList1, ArrayList paramArrayList2, int paramInt3, int paramInt4, byte paramByte, String paramString3)
    throws RemoteException;

  public abstract SearchResult getSearchResult(Category[] paramArrayOfCategory, int paramInt1, int paramInt2, double paramDouble, double[] paramArrayOfDouble, String paramString1, ArrayList paramArrayList1, ArrayList paramArrayList2, int paramInt3, int paramInt4, String paramString2)
    throws RemoteException;

  public abstract SearchResult getSearchResult(String paramString1, double paramDouble1, int paramInt1, int paramInt2, double paramDouble2, Category[] paramArrayOfCategory, String paramString2, ArrayList paramArrayList1, ArrayList paramArrayList2, boolean paramBoolean, String paramString3)
    throws RemoteException;

  public abstract SearchResult getSearchResult(String paramString1, double[] paramArrayOfDouble, int paramInt1, int paramInt2, double paramDouble, Category[] paramArrayOfCategory, String paramString2, ArrayList paramArrayList1, ArrayList paramArrayList2, boolean paramBoolean, String paramString3)
    throws RemoteException;

  public abstract SearchResult getSearchResult_GEOM(Geom paramGeom, String paramString1, double paramDouble1, int paramInt1, int paramInt2, double paramDouble2, Category[] paramArrayOfCategory, String paramString2, ArrayList paramArrayList1, ArrayList paramArrayList2, boolean paramBoolean, String paramString3)
    throws RemoteException;

  public abstract SearchResult getSearchResult_AppId(String paramString1, double paramDouble1, int paramInt1, int paramInt2, double paramDouble2, Category[] paramArrayOfCategory, String paramString2, String paramString3, ArrayList paramArrayList, boolean paramBoolean, String paramString4)
    throws RemoteException;

  public abstract SearchResult getSearchResult_AppId_GEOM(Geom paramGeom, String paramString1, double paramDouble1, int paramInt1, int paramInt2, double paramDouble2, Category[] paramArrayOfCategory, String paramString2, String paramString3, ArrayList paramArrayList, boolean paramBoolean, String paramString4)
    throws RemoteException;

  public abstract SearchResult getSearchResult_AppId(String paramString1, double paramDouble1, int paramInt1, int paramInt2, double paramDouble2, Category[] paramArrayOfCategory, String paramString2, String paramString3, ArrayList paramArrayList, boolean paramBoolean, int paramInt3, double[] paramArrayOfDouble, String paramString4)
    throws RemoteException;

  public abstract SearchResult getSearchResult_AppId(String paramString1, double[] paramArrayOfDouble, int paramInt1, int paramInt2, double paramDouble, Category[] paramArrayOfCategory, String paramString2, String paramString3, ArrayList paramArrayList, boolean paramBoolean, int paramInt3, double[] paramArrayOfDouble1, String paramString4)
    throws RemoteException;

  public abstract SearchResult getSearchResult_AppId_GEOM(Geom paramGeom, String paramString1, double paramDouble1, int paramInt1, int paramInt2, double paramDouble2, Category[] paramArrayOfCategory, String paramString2, String paramString3, ArrayList paramArrayList, boolean paramBoolean, int paramInt3, double[] paramArrayOfDouble, String paramString4)
    throws RemoteException;

  public abstract SearchResult getSearchResult(int paramInt1, int paramInt2, double paramDouble, Category[] paramArrayOfCategory, String paramString1, ArrayList paramArrayList1, ArrayList paramArrayList2, boolean paramBoolean, String paramString2)
    throws RemoteException;

  public abstract SearchResult getSearchResult_AppId(int paramInt1, int paramInt2, double paramDouble, Category[] paramArrayOfCategory, String paramString1, String paramString2, ArrayList paramArrayList, boolean paramBoolean, String paramString3)
    throws RemoteException;

  public abstract SearchResult getSearchResult(String paramString1, int paramInt1, int paramInt2, double paramDouble, String paramString2, ArrayList paramArrayList1, ArrayList paramArrayList2, boolean paramBoolean, String paramString3)
    throws RemoteException;

  public abstract SearchResult getSearchResult(String paramString1, int paramInt1, int paramInt2, double paramDouble, String paramString2, ArrayList paramArrayList1, ArrayList paramArrayList2, boolean paramBoolean, int paramInt3, String paramString3)
    throws RemoteException;

  public abstract SearchResult getSearchResult(String paramString1, int paramInt1, int paramInt2, double paramDouble, String paramString2, ArrayList paramArrayList1, ArrayList paramArrayList2, int paramInt3, String paramString3)
    throws RemoteException;

  public abstract SearchResult getSearchResult(String paramString1, int paramInt1, int paramInt2, double paramDouble, String paramString2, ArrayList paramArrayList1, ArrayList paramArrayList2, int paramInt3, int paramInt4, String paramString3)
    throws RemoteException;

  public abstract SearchResult getSearchResult_AppId(String paramString1, int paramInt1, int paramInt2, double paramDouble, String paramString2, String paramString3, ArrayList paramArrayList, boolean paramBoolean, String paramString4)
    throws RemoteException;

  public abstract SearchResult getSearchResult_AppId(String paramString1, int paramInt1, int paramInt2, double paramDouble, String paramString2, String paramString3, ArrayList paramArrayList, boolean paramBoolean, int paramInt3, String paramString4)
    throws RemoteException;

  public abstract SearchResult getSearchResult_AppId(String paramString1, int paramInt1, int paramInt2, double paramDouble, String paramString2, double[] paramArrayOfDouble, String paramString3, ArrayList paramArrayList, boolean paramBoolean, int paramInt3, int paramInt4, String paramString4)
    throws RemoteException;

  public abstract SearchResult getCityCagegoryNameSearchResult(String paramString1, String paramString2, int paramInt1, int paramInt2, double paramDouble, String paramString3, String paramString4, ArrayList paramArrayList, boolean paramBoolean, String paramString5)
    throws RemoteException;

  public abstract SearchResult getCityCagegoryNameSearchResult(Category[] paramArrayOfCategory, String paramString1, int paramInt1, int paramInt2, double paramDouble, String paramString2, String paramString3, ArrayList paramArrayList, boolean paramBoolean, String paramString4)
    throws RemoteException;

  public abstract Cities poiCityCnts(String paramString1, ArrayList paramArrayList, String paramString2)
    throws RemoteException;

  public abstract Cities poiCityCnts(Category[] paramArrayOfCategory, ArrayList paramArrayList, String paramString)
    throws RemoteException;

  public abstract SearchResult getSearchResult(int paramInt1, int paramInt2, double paramDouble1, Category[] paramArrayOfCategory, double paramDouble2, double paramDouble3, double[] paramArrayOfDouble, ArrayList paramArrayList1, ArrayList paramArrayList2, boolean paramBoolean, int paramInt3, String paramString, ArrayList paramArrayList3)
    throws RemoteException;

  public abstract SearchResult getSearchResult(int paramInt1, int paramInt2, double paramDouble1, Category[] paramArrayOfCategory, double paramDouble2, double paramDouble3, double paramDouble4, ArrayList paramArrayList1, ArrayList paramArrayList2, boolean paramBoolean, int paramInt3, String paramString, ArrayList paramArrayList3)
    throws RemoteException;

  public abstract SearchResult getSearchResult(int paramInt1, int paramInt2, double paramDouble1, Category[] paramArrayOfCategory, double paramDouble2, double paramDouble3, double[] paramArrayOfDouble, ArrayList paramArrayList1, ArrayList paramArrayList2, boolean paramBoolean, int paramInt3, String paramString)
    throws RemoteException;

  public abstract SearchResult getSearchResult(int paramInt1, int paramInt2, double paramDouble1, Category[] paramArrayOfCategory, double paramDouble2, double paramDouble3, double paramDouble4, ArrayList paramArrayList1, ArrayList paramArrayList2, boolean paramBoolean, int paramInt3, String paramString)
    throws RemoteException;

  public abstract SearchResult getSearchResult(String paramString1, int paramInt1, int paramInt2, double paramDouble1, double paramDouble2, double paramDouble3, double[] paramArrayOfDouble, ArrayList paramArrayList1, ArrayList paramArrayList2, boolean paramBoolean, String paramString2)
    throws RemoteException;

  public abstract SearchResult getSearchResult(String paramString1, int paramInt1, int paramInt2, double paramDouble1, double paramDouble2, double paramDouble3, double paramDouble4, ArrayList paramArrayList1, ArrayList paramArrayList2, boolean paramBoolean, String paramString2)
    throws RemoteException;

  public abstract SearchResult getSearchResult(String paramString1, int paramInt1, int paramInt2, double paramDouble1, double paramDouble2, double paramDouble3, double paramDouble4, ArrayList paramArrayList1, ArrayList paramArrayList2, boolean paramBoolean, int paramInt3, String paramString2)
    throws RemoteException;

  public abstract SearchResult getSearchResult(String paramString1, int paramInt1, int paramInt2, double paramDouble1, double paramDouble2, double paramDouble3, double[] paramArrayOfDouble, ArrayList paramArrayList1, ArrayList paramArrayList2, boolean paramBoolean, int paramInt3, String paramString2)
    throws RemoteException;

  public abstract ArrayList getNearPointClassList(int paramInt1, int paramInt2, double paramDouble, double[] paramArrayOfDouble, ArrayList paramArrayList1, ArrayList paramArrayList2, String paramString)
    throws RemoteException;

  public abstract boolean getUpdating()
    throws RemoteException;

  public abstract boolean getUpdateOK()
    throws RemoteException;

  public abstract void setUpdating(boolean paramBoolean)
    throws RemoteException;

  public abstract void setUpdateOK(boolean paramBoolean)
    throws RemoteException;

  public abstract String getUIDbyDataid(String paramString1, String paramString2)
    throws RemoteException;

  public abstract SearchResult getSearchResult_AllData(String paramString1, int paramInt1, int paramInt2, double paramDouble, String paramString2, String paramString3, ArrayList paramArrayList, boolean paramBoolean, String paramString4)
    throws RemoteException;

  public abstract SearchResult getSearchResult_by_UID(String paramString1, String paramString2)
    throws RemoteException;

  public abstract SearchResult getSearchResult_by_UID(String paramString1, int paramInt, String paramString2)
    throws RemoteException;

  public abstract SearchResult[] getSearchResult_Citys(String paramString1, int paramInt1, int paramInt2, double paramDouble, String paramString2, String paramString3, ArrayList paramArrayList, boolean paramBoolean, String paramString4)
    throws RemoteException;

  public abstract SearchResult getSearchResult_UID_CategoryName(String paramString1, double paramDouble1, String paramString2, String paramString3, int paramInt1, int paramInt2, double paramDouble2, String paramString4, String paramString5)
    throws RemoteException;

  public abstract SearchResult getSearchResult_UID_CategoryName_GEOM(Geom paramGeom, String paramString1, double paramDouble1, String paramString2, String paramString3, int paramInt1, int paramInt2, double paramDouble2, String paramString4, String paramString5)
    throws RemoteException;

  public abstract SearchResult getSearchResult_UID_CategoryName(String paramString1, double paramDouble1, Category[] paramArrayOfCategory, String paramString2, int paramInt1, int paramInt2, double paramDouble2, String paramString3, String paramString4)
    throws RemoteException;

  public abstract SearchResult getSearchResult_UID_CategoryName_GEOM(Geom paramGeom, String paramString1, double paramDouble1, Category[] paramArrayOfCategory, String paramString2, int paramInt1, int paramInt2, double paramDouble2, String paramString3, String paramString4)
    throws RemoteException;

  public abstract SearchResult getSearchResultByIdList(String paramString1, ArrayList paramArrayList, String paramString2)
    throws RemoteException;

  public abstract SearchResult getSearchResult(Category[] paramArrayOfCategory, String paramString1, int paramInt1, int paramInt2, double paramDouble, double[] paramArrayOfDouble, String paramString2, ArrayList paramArrayList1, ArrayList paramArrayList2, int paramInt3, int paramInt4, String paramString3)
    throws RemoteException;

  public abstract SearchResult getSearchResult_PhraseQuery(String paramString1, String paramString2, String paramString3, int paramInt1, int paramInt2, double[] paramArrayOfDouble, String paramString4, ArrayList paramArrayList1, ArrayList paramArrayList2, int paramInt3, int paramInt4, byte paramByte, String paramString5, Map<String, String> paramMap)
    throws RemoteException;

  public abstract SearchResult getSearchResult_PhraseQuery(String paramString1, String paramString2, String paramString3, int paramInt1, int paramInt2, double[] paramArrayOfDouble, String paramString4, ArrayList paramArrayList1, ArrayList paramArrayList2, int paramInt3, int paramInt4, byte paramByte, String paramString5)
    throws RemoteException;

  public abstract SearchResult getSearchResult_AtSpecifyFiled(ArrayList<String> paramArrayList1, String paramString1, String paramString2, ArrayList<ArrayList<String>> paramArrayList, int paramInt1, int paramInt2, double[] paramArrayOfDouble, ArrayList paramArrayList2, ArrayList paramArrayList3, int paramInt3, int paramInt4, byte paramByte, String paramString3)
    throws RemoteException;

  public abstract SearchResult getSearchResult_SubDoor(String paramString1, String paramString2, String paramString3, String paramString4, boolean paramBoolean, int paramInt1, int paramInt2, double[] paramArrayOfDouble, ArrayList paramArrayList1, ArrayList paramArrayList2, int paramInt3, int paramInt4, byte paramByte, String paramString5)
    throws RemoteException;

  public abstract SearchResult getSearchResult_Scope_QueryInfo(String paramString1, String paramString2, Category[] paramArrayOfCategory, int paramInt1, int paramInt2, String paramString3, List<String> paramList1, String paramString4, double[] paramArrayOfDouble, String paramString5, byte paramByte, List<String> paramList2, double paramDouble1, int paramInt3, int paramInt4, double paramDouble2, double paramDouble3, String paramString6, QueryInfo paramQueryInfo, Map<String, String> paramMap, boolean paramBoolean)
    throws RemoteException;

  public abstract SearchResult getSearchResult_PoiPoi(String paramString1, String paramString2, String paramString3, int paramInt1, int paramInt2, double[] paramArrayOfDouble, String paramString4, ArrayList paramArrayList1, ArrayList paramArrayList2, int paramInt3, int paramInt4, byte paramByte, QueryInfo paramQueryInfo, String paramString5, Map<String, String> paramMap)
    throws RemoteException;

  public abstract SearchResult getSearchResult_Radius_extendCity(String paramString1, double paramDouble1, double paramDouble2, String paramString2, String paramString3, Category[] paramArrayOfCategory, int paramInt1, int paramInt2, String paramString4, List<String> paramList1, double[] paramArrayOfDouble1, double[] paramArrayOfDouble2, String paramString5, List<String> paramList2, double paramDouble3, int paramInt3, int paramInt4, double paramDouble4, double paramDouble5, String paramString6, Map<String, String> paramMap, boolean paramBoolean)
    throws RemoteException;
}
