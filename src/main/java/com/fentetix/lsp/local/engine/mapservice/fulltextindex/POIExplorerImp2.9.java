package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import com.fentetix.dp.Geom;
import com.fentetix.lsp.local.engine.mapservice.Category;
import com.fentetix.lsp.local.engine.mapservice.SearchResult;
import common.lib.Log;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.PhraseQuery;

import queryanalyse.analyse.QueryInfo;
import queryanalyse.key.MainSubKey;

/**
 * Remote implementation of POIExplorer2. Every entry point either delegates to one shared search
 * path, tagging the request with a function number under "fun" in attachedData, or only logs its
 * number and returns null.
 */
public class POIExplorerImp2
    extends UnicastRemoteObject
    implements POIExplorer2 {

  /**
   * 1、半径分圆、矩形，多圆周搜索（函数号：50a、50b）
   */
  @Override
  public SearchResult getSearchResult(int poiStart,
                                      int poiEnd,
                                      double poiAlike,
                                      Category[] cawhat,
                                      double x,
                                      double y,
                                      double[] radius,
                                      ArrayList layers,
                                      ArrayList gradeList,
                                      boolean onlyPoint,
                                      int sortType,
                                      String uvid,
                                      ArrayList documentFilters) throws
      RemoteException {
    HashMap<String,String> attachedData = new HashMap<String,String>();
    attachedData.put("fun", "50a");
    attachedData.put("sorttype",""+sortType);
    // The multi-circle and single-circle overloads reach the same radius search. Only the "fun"
    // tag ("50a", "50b", "51", "52") tells them apart downstream, so keep these tags distinct when
    // adding overloads.
    return getSearchResult_Radius(null,
                                  x,
                                  y,
                                  null,
                                  null,
                                  cawhat,
                                  poiStart,
                                  poiEnd,
                                  null,
                                  layers,
                                  radius,
                                  gradeList,
                                  poiAlike,
                                  320, //特殊坐标系
                                  sortType,
                                  0.,
                                  0.,
                                  uvid,
                                  attachedData,
                                  false);
  }

  /**
   * 1、半径分圆、矩形，单圆周搜索（函数号：50a、50b）
   */
  @Override
  public SearchResult getSearchResult(int poiStart,
                                      int poiEnd,
                                      double poiAlike,
                                      Category[] cawhat,
                                      double x,
                                      double y,
                                      double radius,
                                      ArrayList layers,
                                      ArrayList gradeList,
                                      boolean onlyPoint,
                                      int sortType,
                                      String uvid,
                                      ArrayList documentFilters) throws
      RemoteException {
    HashMap<String,String> attachedData = new HashMap<String,String>();
    attachedData.put("fun", "50b");
    attachedData.put("sorttype",""+sortType);
    // A single radius is wrapped in a one-element array so the multi-radius path serves both
    // forms.
    return getSearchResult_Radius(null,
                                  x,
                                  y,
                                  null,
                                  null,
                                  cawhat,
                                  poiStart,
                                  poiEnd,
                                  null,
                                  layers,
                                  new double[] {
                                  radius},
                                  gradeList,
                                  poiAlike,
                                  320, //特殊坐标系
                                  sortType,
                                  0.,
                                  0.,
                                  uvid,
                                  attachedData,
                                  false);
  }

  /**
   * 2、半径分圆、矩形，非多圆周搜索（函数号：51、52）
   */
  @Override
  public SearchResult getSearchResult(int poiStart,
                                      int poiEnd,
                                      double poiAlike,
                                      Category[] cawhat,
                                      double x,
                                      double y,
                                      double[] radius,
                                      ArrayList layers,
                                      ArrayList gradeList,
                                      boolean onlyPoint,
                                      int sortType,
                                      String uvid) throws RemoteException {
    HashMap<String,String> attachedData = new HashMap<String,String>();
    attachedData.put("fun", "51");
    attachedData.put("sorttype",""+sortType);
    return getSearchResult_Radius(null,
                                  x,
                                  y,
                                  null,
                                  null,
                                  cawhat,
                                  poiStart,
                                  poiEnd,
                                  null,
                                  layers,
                                  radius,
                                  gradeList,
                                  poiAlike,
                                  320, //特殊坐标系
                                  sortType,
                                  0.,
                                  0.,
                                  uvid,
                                  attachedData,
                                  false);
  }

  /**
   * 2、半径分圆、矩形，非多圆周搜索（函数号：51、52）
   */
  @Override
  public SearchResult getSearchResult(int poiStart,
                                      int poiEnd,
                                      double poiAlike,
                                      Category[] cawhat,
                                      double x,
                                      double y,
                                      double radius,
                                      ArrayList layers,
                                      ArrayList gradeList,
                                      boolean onlyPoint,
                                      int sortType,
                                      String uvid) throws RemoteException {
    HashMap<String,String> attachedData = new HashMap<String,String>();
    attachedData.put("fun", "52");
    attachedData.put("sorttype",""+sortType);
    return getSearchResult_Radius(null,
                                  x,
                                  y,
                                  null,
                                  null,
                                  cawhat,
                                  poiStart,
                                  poiEnd,
                                  null,
                                  layers,
                                  new double[] {
                                  radius},
                                  gradeList,
                                  poiAlike,
                                  320, //特殊坐标系
                                  sortType,
                                  0.,
                                  0.,
                                  uvid,
                                  attachedData,
                                  false);
  }

  /**
   * 3、半径无类别搜索（函数号：53、54）
   */
  @Override
  public SearchResult getSearchResult(String whatbind//关键字
                                      , int poiStart//开始检索的序号
                                      , int poiEnd//检索到的序号
                                      , double poiAlike//匹配品质
                                      , double x, double y, double[] radius
                                      , ArrayList layers, ArrayList gradeList
                                      , boolean onlyPoint, String reqid) throws
      RemoteException {
    HashMap<String,String> attachedData = new HashMap<String,String>();
    attachedData.put("fun", "53");
    // The keyword overloads without a sortType pass 0 as the sort type and put no "sorttype" entry
    // in attachedData. The category overloads always add one.
    return getSearchResult_Radius(null,
                                  x,
                                  y,
                                  null,
                                  whatbind,
                                  null,
                                  poiStart,
                                  poiEnd,
                                  null,
                                  layers,
                                  radius,
                                  gradeList,
                                  poiAlike,
                                  320, //特殊坐标系
                                  0,
                                  0.,
                                  0.,
                                  reqid,
                                  attachedData,
                                  false);
  }

  /**
   * 3、半径无类别搜索（函数号：53、54）
   */
  @Override
  public SearchResult getSearchResult(String whatbind//关键字
                                      , int poiStart//开始检索的序号
                                      , int poiEnd//检索到的序号
                                      , double poiAlike//匹配品质
                                      , double x, double y, double radius
                                      , ArrayList layers, ArrayList gradeList
                                      , boolean onlyPoint, String reqid) throws
      RemoteException {
    HashMap<String,String> attachedData = new HashMap<String,String>();
    attachedData.put("fun", "54");
    return getSearchResult_Radius(null,
                                  x,
                                  y,
                                  null,
                                  whatbind,
                                  null,
                                  poiStart,
                                  poiEnd,
                                  null,
                                  layers,
                                  new double[] {
                                  radius},
                                  gradeList,
                                  poiAlike,
                                  320, //特殊坐标系
                                  0,
                                  0.,
                                  0.,
                                  reqid,
                                  attachedData,
                                  false);
  }

  /**
   * 4、半径有关键字搜索（函数号：55）
   * 增加按最短距离最大距离的排序 
   */
  @Override
  public SearchResult getSearchResult(String whatbind//关键字
                                      , int poiStart//开始检索的序号
                                      , int poiEnd//检索到的序号
                                      , double poiAlike//匹配品质
                                      , double x, double y, double[] radius
                                      , ArrayList layers, ArrayList gradeList
                                      , boolean onlyPoint  
                                      , int sortType
                                      , String reqid) throws RemoteException {
    // Unlike 53 and 54, this keyword search passes the caller's sortType both to the search and as
    // "sorttype".
    HashMap<String,String> attachedData = new HashMap<String,String>();
    attachedData.put("fun", "55");
    attachedData.put("sorttype",""+sortType);
    return getSearchResult_Radius(null,
                                  x,
                                  y,
                                  null,
                                  whatbind,
                                  null,
                                  poiStart,
                                  poiEnd,
                                  null,
                                  layers,
                                  radius,
                                  gradeList,
                                  poiAlike,
                                  320, //特殊坐标系
                                  sortType,  
                                  0.,
                                  0.,                                          
                                  reqid,
                                  attachedData,
                                  false);
  }
  
  @Override
  public ArrayList getNearPointClassList(int poiStart, int poiEnd, double poiAlike,
                                         double[] data, ArrayList layers, ArrayList classList,
                                         String uvid) throws RemoteException {
    Log.logger.info("getSearchResult_No.56");
    return null;
  }

  /**
   * 7、在某城市下全数据搜索
   */
  @Override
  public SearchResult getSearchResult_AllData(String what, int s, int e,
                                              double alike, String cityName,
                                              String appId,
                                              ArrayList gradeList,
                                              boolean onlyPoint,
                                              String reqid) throws
      RemoteException {
    Log.logger.info("getSearchResult_No.57");
    return null;
  }

  /**
   * 8、UID查询（函数号：58）
   */
  @Override
  public SearchResult getSearchResult_by_UID(String uid, String reqid) throws
      RemoteException {
    // A single UID becomes a one-element list for the list lookup, with sort type 0. Function 59
    // differs only in passing the caller's sort type.
    HashMap<String,String> attachedData = new HashMap<String,String>();
    attachedData.put("fun", "58");
    List<String> udidList = new ArrayList<String>();
    udidList.add(uid);
    return getSearchResult_UdidList(udidList,0,reqid,attachedData,false);
  }

  /**
   * 8、UID查询（函数号：59）
   */
  @Override
  public SearchResult getSearchResult_by_UID(String uid, int sortType,String reqid) throws
      RemoteException {
    HashMap<String,String> attachedData = new HashMap<String,String>();
    attachedData.put("fun", "59");
    List<String> udidList = new ArrayList<String>();
    udidList.add(uid);
    return getSearchResult_UdidList(udidList,sortType,reqid,attachedData,false);
  }

  /**
   * 10、全国类别查询
   */
  @Override
  public SearchResult[] getSearchResult_Citys(String whatBind, int start, int end
                                              , double alike
                                              , String regionalism
                                              , String appId
                                              , ArrayList gradeList
                                              , boolean onlyPoint, String reqid)
      throws RemoteException {
    Log.logger.info("getSearchResult_No.60");
    return null;
  }

  /**
   * 11、某类中按关键字搜索（函数号：61） 
   */
  @Override
  public SearchResult getSearchResult_UID_CategoryName(String uniqueID,
      double radius,
      String whatbind, String categoryName, int start, int end, double alike,
      String appId, String reqid) throws
      RemoteException {
    HashMap<String,String> attachedData = new HashMap<String,String>();
    attachedData.put("fun", "61");
    // The search is centred on uniqueID, so x and y are passed as 0. Layers and gradeList are null
    // here, and the coordinate-system and sort arguments are fixed at 1 rather than 320.
    return getSearchResult_Radius(uniqueID,
                                  0.,
                                  0.,
                                  null,
                                  whatbind,
                                  null,
                                  start,
                                  end,
                                  appId,
                                  null,
                                  new double[] {
                                  radius},
                                  null,
                                  alike,
                                  1, //特殊坐标系
                                  1, //排序
                                  0.,
                                  0.,  
                                  reqid,
                                  attachedData,
                                  false);
  }

  /**
   * 12、某类中按类别搜索（函数号：62） 
   */
  @Override
  public SearchResult getSearchResult_UID_CategoryName(String uniqueID,
      double radius,
      Category[] cawhat,
      String categoryName,
      int start,
      int end,
      double alike,
      String appId,
      String reqid) throws RemoteException {
    HashMap<String,String> attachedData = new HashMap<String,String>();
    attachedData.put("fun", "62");
    // Same call shape as function 61, with categories in place of the keyword.
    return getSearchResult_Radius(uniqueID,
                                  0.,
                                  0.,
                                  null,
                                  null,
                                  cawhat,
                                  start,
                                  end,
                                  appId,
                                  null,
                                  new double[] {
                                  radius},
                                  null,
                                  alike,
                                  1, //特殊坐标系
                                  1, //排序
                                  0.,
                                  0.,                                          
                                  reqid,
                                  attachedData,
                                  false);
  }

  /**
   * 13、某类中按关键字搜索（GEOM搜索）
   */
  @Override
  public SearchResult getSearchResult_UID_CategoryName_GEOM(Geom geom,
      String uniqueID,
      double buff,
      String whatbind,
      String categoryName, int start, int end,
      double alike, String appId,
      String reqid) throws
      RemoteException {
    Log.logger.info("getSearchResult_No.63");
    return null;
  }

  /**
   * 14、某类中按类别搜索（GEOM搜索）
   */
  @Override
  public SearchResult getSearchResult_UID_CategoryName_GEOM(Geom geom,
      String uniqueID, double buff
      , Category[] ca, String categoryName, int start, int end
      , double alike, String appId, String reqid) throws RemoteException {
    Log.logger.info("getSearchResult_No.64");
    return null;
  }


  /**
   * 15、根据uid列表查询
   */
  @Override
  public SearchResult getSearchResultByIdList(String who, ArrayList list,
                                              String uvid) throws
      RemoteException {
    HashMap<String,String> attachedData = new HashMap<String,String>();
    attachedData.put("fun", "65");
    // The caller's list is handed over as it is, with sort type 0.
    return getSearchResult_UdidList(list,0,uvid,attachedData,false);   
  }

  /**28、分区域搜索接口（全库搜索接口）（函数号：66）*/
  @Override
  public SearchResult getSearchResult(Category[] categorys, String bind,
                                      int start,
                                      int end, double alike, double[] areaRect,
                                      String lastCity, ArrayList bindFields,
                                      ArrayList orderFields, int regionFilterType,
                                      int sortType,
                                      String reqid) throws RemoteException {
    // regionFilterType is recorded under "searchtype" next to "sorttype". The scope search
    // receives areaRect and lastCity together with a fixed byte value of 1.
    HashMap<String, String> attachedData = new HashMap<String, String>();
    attachedData.put("fun", "66");
    attachedData.put("sorttype",""+sortType);
    attachedData.put("searchtype",""+regionFilterType);
    return getSearchResult_Scope(bind, null, categorys, start, end, null, bindFields, null,areaRect,lastCity,
        (byte)1, orderFields, alike, 320, sortType,
        0., 0., reqid,attachedData,false);
  }
  
  
  /**
   * Builds one phrase query per field in maxFields, each holding all terms in array order. The
   * clauses are SHOULD, so a document matches if the whole phrase appears in any one of these
   * fields. For terms {"a","b"} that gives eight phrase clauses, "a b" on caption_index, alias,
   * aliasidx0 through aliasidx4 and caption_mask.
   */
  BooleanQuery createCityCntsPhraseQuery (String[] terms ){
    BooleanQuery ret = new BooleanQuery();
    String[] maxFields = {
        "caption_index",
        "alias",
        "aliasidx0",
        "aliasidx1",
        "aliasidx2",
        "aliasidx3",
        "aliasidx4",
        "caption_mask"};
    
    String[] mainfields = {
        "subcategory",
        "label",
        "province",
        "city",
        "county"};

    float[] mainboosts = {
        1f,1f,1f,1f,1f,
        1f,1f,1f,
        0f,0.5f,0.5f,0.001f,0.001f,
        0f};

    for( String field : maxFields ){

      PhraseQuery phQuery = new PhraseQuery();
      for ( String term : terms ){
        // Terms go into the index as given, with no analysis here, so callers must pass tokens in
        // the form the index holds, in the order they should appear.
        Term termA = new Term( field , term);
        phQuery.add( termA );
      }
      ret.add( phQuery ,BooleanClause.Occur.SHOULD);
    }
    return ret;
  }
  
  /**
   * Only query type 807 can return true, and its search key is cast to MainSubKey without a check,
   * so a type-807 QueryInfo whose key has another class throws ClassCastException. Every other
   * query type, and a null lastCity wherever a city prefix is required, gives false.
   */
  boolean isCitySubway( QueryInfo qi, String lastCity ){
    if( qi.getQueryType() == 807 ){
      //地点名
      QueryInfo placenameInfo = ( ( MainSubKey ) qi.getSearchKey() ).getMainQi();
      String placenameString = placenameInfo.getQuery();
      ( ( MainSubKey ) qi.getSearchKey() ).getSubName();
      // The main query's own type must be 1, 2, 3 or 4; any other type falls through to false.
      if( placenameInfo.getQueryType() == 4 
          || placenameInfo.getQueryType() == 3
          || placenameInfo.getQueryType() == 1
          || placenameInfo.getQueryType() == 2 ){

        // Types 1, 2 and 3 are accepted without looking at the name; only type 4 goes on to the
        // name checks below, and a type-4 name not listed there ends as false.
        if( placenameInfo.getQueryType()!= 4  )
          return true;
        
        // 1 首选检查排除
        if( placenameString.equals( "桃园" ) ){
          return false;
        }
        // This name counts only when the last city starts with 北京; elsewhere it is rejected.
        if( placenameString.equals( "朝阳" ) ){
          if( lastCity != null &&
              lastCity.startsWith( "北京" ) ){
            return true;
          }else
            return false;
        }

        // This name counts only when the last city itself starts with the same name.
        if( placenameString.equals( "黄山" ) ){
          if( lastCity != null &&
              lastCity.startsWith( "黄山" ) ){
            return true;
          }else
            return false;
        }
        
        if( placenameString.equals( "中山" ) ||
            placenameString.equals( "南昌" ) ||
            placenameString.equals( "云林" ) ){
          return true;
        }
      }
    }

    return false;
  }

}
