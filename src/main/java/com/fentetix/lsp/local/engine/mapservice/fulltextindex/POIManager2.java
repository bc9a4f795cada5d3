/*
 * Static client front end that forwards map search calls (SearchResult, Cities and class-list
 * lookups) to a remote POIExplorer2 service over Java RMI. When the class loads, it installs an
 * RMI security manager if none is set and reads a '~'-separated server list from Config2.xml
 * beside the security policy file. It then starts a MaintThread over those servers. Each remote
 * call fetches a proxy with maintThread.getAlive(getID()) and passes its arguments on; overloads
 * without a uvid supply "default", and many single-radius overloads wrap the radius in a
 * one-element array. Most wrappers catch java.rmi.ConnectException, fetch a second proxy and
 * repeat the call once, while some return null or rethrow instead; any other RemoteException goes
 * straight to the caller.
 */
package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import com.fentetix.lsp.local.engine.mapservice.Category;
import com.fentetix.lsp.local.engine.mapservice.Cities;
import com.fentetix.lsp.local.engine.mapservice.SearchResult;

import common.lib.Log;
import common.lib.MaintThread;

import java.io.File;
import java.rmi.ConnectException;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import queryanalyse.analyse.QueryInfo;

public class POIManager2{

  /**
   * Plain int codes that this class never interprets. They are public, static and not final, so
   * any code can reassign them while running. The values do not form one range: MASK_RES_BRIEF
   * shares 5 with SORT_TYPE_MAINFIELD and SEARCH_MAIN1, so a bare 5 does not show which group it
   * came from.
   */
  public static int MASK_GEO_POINT = 0;
  public static int MASK_GEO_LINE = 1;
  public static int MASK_GEO_POLYGON = 2;
  public static int MASK_GEO_OTHER = 3;
  public static int MASK_RES_BRIEF = 5;
  public static int MASK_RADIUS_AUTO = 6;
  /**
   * Sort codes exposed by name for callers. Every wrapper below forwards its sortType argument
   * unchanged, so whatever these values select is decided by the remote service, not here.
   */
  public static int SORT_TYPE_ZONGHE = 0;
  public static int SORT_TYPE_MATCH = 1;
  public static int SORT_TYPE_DISTANCE = 2;
  public static int SORT_TYPE_MAINFIELD = 5;
  /**
   * The three MAINFIELD codes are 32 plus 1, 2 and 4 (33, 34, 36). The MAINFIELDENTITY codes
   * further down follow the same steps from 96 (97, 98, 100), so a new member of either group
   * should keep that spacing if other code relies on it.
   */
  public static int SORT_TYPE_MAINFIELD_DIS = 36;
  public static int SORT_TYPE_MAINFIELD_MATCH = 34;
  public static int SORT_TYPE_MAINFIELD_ZONGHE = 33;

  /**
   * Four consecutive codes from 5 to 8. The overloads that take an int search argument pass it on
   * without a range check, so nothing in this class limits callers to these values.
   */
  public static int SEARCH_MAIN1 = 5;
  public static int SEARCH_MAIN2 = 6;
  public static int SEARCH_MAIN3 = 7;
  public static int SEARCH_MAIN4 = 8;

  /**
   * Entity variants of the main-field sort codes; like the others they are only constants and are
   * forwarded untouched when a caller passes them as sortType.
   */
  public static int SORT_TYPE_MAINFIELDENTITY_DIS = 100;
  public static int SORT_TYPE_MAINFIELDENTITY_MATCH = 98;
  public static int SORT_TYPE_MAINFIELDENTITY_ZONGHE = 97;

  /**
   * Index field names published as shared strings. The wrappers here pass query text straight
   * through and never consult them, so a change here only affects code that refers to these names
   * directly.
   */
  public static String CAPTION_FIELD_NAME = "caption_index";
  public static String CAPTION_MASK_FIELD_NAME = "caption_mask";
  public static String ADDRESS_FIELD_NAME = "address";
  public static String ALIAS_FIELD_NAME = "alias";
  public static String SUBCATEGORY_FIELD_NAME = "subcategory";

  /**
   * Server entries read from Config2.xml. getServerIP writes this field as a side effect as well
   * as returning it, and the static block hands it to MaintThread. It stays null when the file is
   * absent or cannot be read.
   */
  private static String Servers[];

  /**
   * Public array that starts as null. Every method below declares its own local variable named
   * rmi, which shadows this field, so the proxies those methods fetch are never stored here.
   */
  public static POIExplorer2 rmi[] = null;

  /**
   * Call counter read and advanced only inside getID, which holds the class lock while doing so.
   */
  private static long cnt = 0;

  private static int serverCnt;

  /**
   * Single source of remote proxies shared by all wrappers. It is created once in the static block
   * and stays null when no server list was read; in that case the first getAlive call in any
   * wrapper throws NullPointerException.
   */
  private static MaintThread maintThread;

  static{
    // Runs once when the class loads. Any exception is only printed, so the class still loads and
    // the failure shows up later as calls on a null maintThread.
    try{
      // Sets the RMI security manager only if none is installed, so an existing manager is kept
      // and is not replaced.
      if (System.getSecurityManager() == null){
        System.setSecurityManager(new RMISecurityManager());
      }

      // The security manager is installed before the config file is read and before the
      // maintenance thread starts, so both run with it in place.
      Servers = getServerIP();

      // A MaintThread is created only when a server list exists. The label "POIManager2" is passed
      // to it together with the servers.
      if (Servers != null){
        maintThread = new MaintThread(Servers, "POIManager2");
        maintThread.start();
      }
    }
    catch (Exception ex){
      ex.printStackTrace();

    }
  }

  /**
   * Finds the RMI server list in a Config2.xml file placed in the same directory as the security
   * policy file. It returns null if the file does not exist or if anything fails on the way.
   * Failures include a missing java.security.policy property (substring on null), a policy path
   * shorter than ten characters, a parse error, or a document without an RMI element.
   */
  private static String[] getServerIP() {
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // Turns off external general and parameter entities, so parsing the config does not load
      // outside content named inside the XML.
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

      DocumentBuilder builder = factory.newDocumentBuilder();

      // The directory comes from the java.security.policy system property. The config therefore
      // has to sit next to whatever policy file the JVM was started with.
      String path = System.getProperties().getProperty("java.security.policy");
      // Cuts the last ten characters off the policy path, which presumes the policy file name is
      // exactly ten characters long. Example: "/srv/conf/policy.txt" becomes "/srv/conf/", so the
      // file looked up is "/srv/conf/Config2.xml". A policy file with a longer or shorter name
      // yields the wrong directory.
      path = path.substring(0, path.length() - 10);

      File file = new File(path + "Config2.xml");

      // A missing file is not treated as an error. Returning null simply leaves the static block
      // without a MaintThread.
      if (!file.exists()) {
        return null;
      }

      // Parses the whole file with the builder configured above. Parse exceptions are caught below
      // and turn into a null result.
      Document document = builder.parse(file);

      // Takes the first RMI element found anywhere under the root. If there is none, item(0) gives
      // null and getAttribute then throws, which the catch block turns into null.
      Element elm = (Element)document.getDocumentElement().getElementsByTagName("RMI").
              item(0);

      // Trims only the outer ends of the attribute before splitting on '~'. For example,
      // "hostA~hostB" gives two entries, but " hostA ~ hostB " gives "hostA " and " hostB" with
      // the inner spaces kept.
      Servers = elm.getAttribute("Servers").trim().split("~");
    }
    catch (Exception e) {
      // Any failure is printed and reported as null, so the static initializer and the caller
      // cannot tell a missing file from a bad one.
      e.printStackTrace();
      return null;
    }
    return Servers;
  }

  /**
   * Scoped search that passes all twenty arguments to the remote method in the same order. It has
   * no ConnectException handling, so a connection failure reaches the caller as a RemoteException
   * with no second attempt.
   */
  public static SearchResult getSearchResult_Scope(String poiKey, String className, Category[] categories,
                                                   int poiStart, int poiEnd, String appId,
                                                   List<String> layers, String address, double[] area,
                                                   String lastCity, byte scopeLevel,
                                                   List<String> gradeList, double poiAlike,
                                                   int searchType, int sortType, double localx, double localy,
                                                   String reqid, Map<String, String> attachedData, boolean debug) throws RemoteException{
    // A fresh getID value is drawn before asking for the proxy. Which server that value leads to
    // is decided inside MaintThread.
    POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
    return rmi.getSearchResult_Scope(poiKey, className, categories, poiStart, poiEnd,
                                     appId, layers, address, area,
                                     lastCity, scopeLevel, gradeList, poiAlike,
                                     searchType, sortType, localx, localy, reqid, attachedData, debug);
  }

  /**
   * Radius search with explicit centre coordinates, radius array and local coordinates, all
   * forwarded unchanged. Like the scope search, it makes a single attempt and lets every
   * RemoteException propagate.
   */
  public static SearchResult getSearchResult_Radius(String udid, double x, double y, String address, String poiKey, Category[] categories,
                                                    int poiStart, int poiEnd, String appId,
                                                    List<String> layers, double[] radius,
                                                    List<String> gradeList, double poiAlike,
                                                    int searchType, int sortType, double localx, double localy,
                                                    String reqid, Map<String, String> attachedData, boolean debug) throws RemoteException{
    POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
    return rmi.getSearchResult_Radius(udid, x, y, address, poiKey, categories, poiStart, poiEnd,
            appId, layers, radius, gradeList, poiAlike,
            searchType, sortType, localx, localy, reqid, attachedData, debug);
  }

  /**
   * Looks up results for a list of udids with a single remote attempt; a connection failure is not
   * retried.
   */
  public static SearchResult getSearchResult_UdidList(List<String> udidList, int sortType, String reqid,
                                                      Map<String, String> attachedData, boolean debug) throws RemoteException{
    POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
    return rmi.getSearchResult_UdidList(udidList, sortType, reqid, attachedData, debug);
  }

  /**
   * Per-city counts for a key and categories, forwarded in one attempt with no retry. The layers
   * list is a raw ArrayList and is passed through without checks.
   */
  public static Cities poiCityCnts(String poiKey, Category[] categories, ArrayList layers, String reqid, Map<String, String> attachedData) throws RemoteException{
    POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
    return rmi.poiCityCnts(poiKey, categories, layers, reqid, attachedData);
  }

  /**
   * Convenience form that fixes uvid to "default" and hands off to the retrying overload below.
   */
  public static SearchResult getSearchResult(String poiKey, double poiAlike,
                                             int poiStart, int poiEnd, ArrayList layers, ArrayList gradeList, boolean onlyPoint) throws
          RemoteException {
    return getSearchResult(poiKey, poiAlike, poiStart, poiEnd, layers, gradeList,
                           onlyPoint, "default");
  }

  /**
   * Point search with one retry. On ConnectException it asks MaintThread for another proxy using a
   * new getID value and repeats the identical call once. It does not log the first failure, and if
   * the retry also fails, that exception propagates.
   */
  public static SearchResult getSearchResult(String poiKey, double poiAlike,
                                             int poiStart, int poiEnd,
                                             ArrayList layers,
                                             ArrayList gradeList,
                                             boolean onlyPoint, String uvid) throws
          RemoteException {
    POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
    try {
      return rmi.getSearchResult(poiKey, poiAlike, poiStart, poiEnd, layers,
                                 gradeList, onlyPoint, uvid);

    }
    catch (java.rmi.ConnectException ce) {
      // The second proxy is requested with a new id; whether it is a different server from the one
      // that failed depends on MaintThread.getAlive.
      rmi = (POIExplorer2) maintThread.getAlive(getID());
      return rmi.getSearchResult(poiKey, poiAlike, poiStart, poiEnd, layers,
                                 gradeList, onlyPoint, uvid);

    }
  }

  /**
   * Same point search with a sortType code. The first ConnectException is logged before the single
   * retry; a second failure propagates to the caller.
   */
  public static SearchResult getSearchResult(String poiKey, double poiAlike,
                                             int poiStart, int poiEnd,
                                             ArrayList layers,
                                             ArrayList gradeList,
                                             boolean onlyPoint,
                                             int sortType, String uvid) throws
          RemoteException {
    POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
    try {
      return rmi.getSearchResult(poiKey, poiAlike, poiStart, poiEnd, layers,
                                 gradeList, onlyPoint, sortType, uvid);

    }
    catch (java.rmi.ConnectException ce) {
      // Logging comes before the retry, so the first failure is recorded even when the retry
      // succeeds and the caller sees a normal result.
      Log.logger.error(Log.getErrorInfoFromException(ce));
      rmi = (POIExplorer2) maintThread.getAlive(getID());
      return rmi.getSearchResult(poiKey, poiAlike, poiStart, poiEnd, layers,
                                 gradeList, onlyPoint, sortType, uvid);

    }
  }

  /**
   * Fixes uvid to "default" for the int search variant.
   */
  public static SearchResult getSearchResult(String poiKey, double poiAlike,
                                             int poiStart, int poiEnd,
                                             ArrayList layers,
                                             ArrayList gradeList, int search) throws RemoteException {
    return getSearchResult(poiKey, poiAlike, poiStart, poiEnd, layers,
            gradeList, search, "default");
  }

  /**
   * Same retry pattern, with an int search code in place of onlyPoint. The code is forwarded
   * without validation.
   */
  public static SearchResult getSearchResult(String poiKey, double poiAlike,
                                             int poiStart, int poiEnd,
                                             ArrayList layers,
                                             ArrayList gradeList, int search, String uvid) throws RemoteException {
    POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
    try {
      return rmi.getSearchResult(poiKey, poiAlike, poiStart, poiEnd, layers,
                                 gradeList, search, uvid);
    }
    catch (java.rmi.ConnectException ce) {
      Log.logger.error(Log.getErrorInfoFromException(ce));
      rmi = (POIExplorer2) maintThread.getAlive(getID());
      return rmi.getSearchResult(poiKey, poiAlike, poiStart, poiEnd, layers,
                                 gradeList, search, uvid);
    }
  }

  /**
   * Address-based search with uvid fixed to "default".
   */
  public static SearchResult getSearchResult(String address,
                                             int addrSize,
                                             double addrAlike,
                                             double radius, String poiKey,
                                             int poiStart, int poiEnd,
                                             double poiAlike,
                                             ArrayList layers, ArrayList gradeList, boolean onlyPoint) throws RemoteException {
    return getSearchResult(address, addrSize, addrAlike, radius, poiKey, poiStart,
                           poiEnd, poiAlike, layers, gradeList, onlyPoint, "default");
  }

  /**
   * Address-centred search. address, addrSize, addrAlike and radius come before the key and reach
   * the remote method in that order. The call is retried once on ConnectException after logging.
   */
  public static SearchResult getSearchResult(String address,
                                             int addrSize,
                                             double addrAlike,
                                             double radius, String poiKey,
                                             int poiStart, int poiEnd,
                                             double poiAlike,
                                             ArrayList layers,
                                             ArrayList gradeList,
                                             boolean onlyPoint, String uvid) throws
          RemoteException {
    POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
    try {
      return rmi.getSearchResult(address, addrSize, addrAlike, radius, poiKey,
                                 poiStart, poiEnd, poiAlike, layers, gradeList,
                                 onlyPoint, uvid);

    }
    catch (java.rmi.ConnectException ce) {
      Log.logger.error(Log.getErrorInfoFromException(ce));
      rmi = (POIExplorer2) maintThread.getAlive(getID());
      return rmi.getSearchResult(address, addrSize, addrAlike, radius, poiKey,
                                 poiStart, poiEnd, poiAlike, layers, gradeList,
                                 onlyPoint, uvid);

    }
  }

  /**
   * Id-centred search with a single radius and uvid "default".
   */
  public static SearchResult getSearchResult(String uniqueID, double radius, String poiKey,
          int poiStart, int poiEnd, double poiAlike,
          ArrayList layers, ArrayList gradeList, boolean onlyPoint) throws RemoteException {
      return getSearchResult(uniqueID, radius, poiKey, poiStart,  poiEnd, poiAlike, layers, gradeList, onlyPoint, "default");
  }

  /**
   * Unlike most id-centred overloads, this one passes radius as a single double to the remote
   * side. It therefore reaches a different remote overload from the array-based ones below, and a
   * change to one does not carry over to the other.
   */
  public static SearchResult getSearchResult(String uniqueID, double radius, String poiKey,
          int poiStart, int poiEnd, double poiAlike,
          ArrayList layers, ArrayList gradeList, boolean onlyPoint, String uvid) throws
 RemoteException {
      POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
      try {
          return rmi.getSearchResult(uniqueID, radius, poiKey, poiStart, poiEnd, poiAlike, layers, gradeList, onlyPoint, uvid);
      } catch (java.rmi.ConnectException ce) {
          Log.logger.error(Log.getErrorInfoFromException(ce));
          rmi = (POIExplorer2) maintThread.getAlive(getID());
          return rmi.getSearchResult(uniqueID, radius, poiKey, poiStart, poiEnd, poiAlike, layers, gradeList, onlyPoint, uvid);
      }
  }

  /**
   * Category search over a double[] data argument, with uvid "default".
   */
  public static SearchResult getSearchResult(int poiStart, int poiEnd,
                                             double poiAlike, Category[] categories,
                                             double[] data, ArrayList layers,
                                             ArrayList gradeList, boolean onlyPoint) throws RemoteException {
    return getSearchResult(poiStart, poiEnd, poiAlike, categories, data, layers,
            gradeList, onlyPoint, "default");
  }

  /**
   * Forwards categories and the data array unchanged, with one logged retry on ConnectException.
   */
  public static SearchResult getSearchResult(int poiStart, int poiEnd,
                                             double poiAlike, Category[] categories,
                                             double[] data, ArrayList layers,
                                             ArrayList gradeList, boolean onlyPoint, String uvid) throws RemoteException {
    POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
    try {
      return rmi.getSearchResult(poiStart, poiEnd, poiAlike, categories, data,
                                 layers, gradeList, onlyPoint, uvid);
    }
    catch (java.rmi.ConnectException ce) {
      Log.logger.error(Log.getErrorInfoFromException(ce));
      rmi = (POIExplorer2) maintThread.getAlive(getID());
      return rmi.getSearchResult(poiStart, poiEnd, poiAlike, categories, data,
                                 layers, gradeList, onlyPoint, uvid);

    }
  }

  /**
   * Key search over a data array, with uvid "default".
   */
  public static SearchResult getSearchResult(String poiKey,
                                             int poiStart, int poiEnd, double
                                             poiAlike, double[] data,
                                             ArrayList layers,
                                             ArrayList gradeList,
                                             boolean onlyPoint) throws RemoteException {
    return getSearchResult(poiKey, poiStart, poiEnd, poiAlike, data, layers,
            gradeList, onlyPoint, "default");
  }

  /**
   * Here the local parameter order poiKey, poiStart, poiEnd, poiAlike matches the remote call
   * directly, unlike the regionalism overloads further down.
   */
  public static SearchResult getSearchResult(String poiKey,
                                             int poiStart, int poiEnd, double
                                             poiAlike, double[] data,
                                             ArrayList layers,
                                             ArrayList gradeList,
                                             boolean onlyPoint, String uvid) throws
          RemoteException {
    POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
    try {
      return rmi.getSearchResult(poiKey, poiStart, poiEnd, poiAlike, data,
                                 layers, gradeList, onlyPoint, uvid);
    }
    catch (java.rmi.ConnectException ce) {
      Log.logger.error(Log.getErrorInfoFromException(ce));
      rmi = (POIExplorer2) maintThread.getAlive(getID());
      return rmi.getSearchResult(poiKey, poiStart, poiEnd, poiAlike, data,
                                 layers, gradeList, onlyPoint, uvid);
    }
  }

  /**
   * The final String is named reqid but takes the slot uvid has in neighbouring overloads; it is
   * forwarded in that position after sortType.
   */
  public static SearchResult getSearchResult(String poiKey,
                                             int poiStart, int poiEnd, double poiAlike, double[] data,
                                             ArrayList layers,
                                             ArrayList gradeList,
                                             boolean onlyPoint, int sortType,
                                             String reqid) throws
          RemoteException {
    POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
    try {
      return rmi.getSearchResult(poiKey, poiStart, poiEnd, poiAlike, data,
                                 layers, gradeList, onlyPoint, sortType, reqid);
    }
    catch (java.rmi.ConnectException ce) {
      Log.logger.error(Log.getErrorInfoFromException(ce));
      rmi = (POIExplorer2) maintThread.getAlive(getID());
      return rmi.getSearchResult(poiKey, poiStart, poiEnd, poiAlike, data,
                                 layers, gradeList, onlyPoint, sortType, reqid);

    }
  }

  /**
   * Data-only search with no key or categories, and uvid "default".
   */
  public static SearchResult getSearchResult(int poiStart, int poiEnd,
                                             double poiAlike, double[] data,
                                             ArrayList layers,
                                             ArrayList gradeList,
                                             boolean onlyPoint) throws RemoteException {
    return getSearchResult(poiStart, poiEnd, poiAlike, data, layers, gradeList,
                           onlyPoint, "default");
  }

  /**
   * Retries once after logging if the first proxy refuses the connection.
   */
  public static SearchResult getSearchResult(int poiStart, int poiEnd,
                                             double poiAlike, double[] data,
                                             ArrayList layers,
                                             ArrayList gradeList,
                                             boolean onlyPoint, String uvid) throws RemoteException {
    POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
    try {
      return rmi.getSearchResult(poiStart, poiEnd, poiAlike, data, layers,
                                 gradeList, onlyPoint, uvid);
    }
    catch (java.rmi.ConnectException ce) {
      Log.logger.error(Log.getErrorInfoFromException(ce));
      rmi = (POIExplorer2) maintThread.getAlive(getID());
      return rmi.getSearchResult(poiStart, poiEnd, poiAlike, data, layers,
                                 gradeList, onlyPoint, uvid);
    }
  }

  /**
   * Regional key search with uvid "default". It keeps this method's own parameter order, with
   * poiAlike before the range.
   */
  public static SearchResult getSearchResult(String poiKey, double poiAlike,
                                             int poiStart, int poiEnd,
                                             String regionalism,
                                             ArrayList layers,
                                             ArrayList gradeList,
                                             boolean onlyPoint) throws
          RemoteException {
    return getSearchResult(poiKey, poiAlike, poiStart, poiEnd, regionalism, layers, gradeList, onlyPoint, "default");
  }

  /**
   * The local signature takes poiAlike before poiStart and poiEnd, but the remote call receives it
   * after them. Callers must use the local order, and any edit to the forward has to keep this
   * swap.
   */
  public static SearchResult getSearchResult(String poiKey, double poiAlike,
          int poiStart, int poiEnd,
          String regionalism,
          ArrayList layers,
          ArrayList gradeList,
          boolean onlyPoint, String uvid) throws
          RemoteException {
      POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
      try {
          return rmi.getSearchResult(poiKey, poiStart, poiEnd, poiAlike, regionalism, layers,
                  gradeList, onlyPoint, uvid);
      } catch (java.rmi.ConnectException ce) {
          Log.logger.error(Log.getErrorInfoFromException(ce));
          rmi = (POIExplorer2) maintThread.getAlive(getID());
          return rmi.getSearchResult(poiKey, poiStart, poiEnd, poiAlike, regionalism, layers,
                  gradeList, onlyPoint, uvid);
      }
  }

  /**
   * Same reordering of poiAlike as above, plus sortType. It reaches the same remote method as the
   * overload further down that already takes poiStart and poiEnd before poiAlike.
   */
  public static SearchResult getSearchResult(String poiKey, double poiAlike,
                                             int poiStart, int poiEnd,
                                             String regionalism,
                                             ArrayList layers,
                                             ArrayList gradeList,
                                             boolean onlyPoint,
                                             int sortType, String uvid) throws
          RemoteException {
    POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
    try {
      return rmi.getSearchResult(poiKey, poiStart, poiEnd, poiAlike,
                                 regionalism, layers, gradeList, onlyPoint,
                                 sortType, uvid);
    }
    catch (java.rmi.ConnectException ce) {
      Log.logger.error(Log.getErrorInfoFromException(ce));
      rmi = (POIExplorer2) maintThread.getAlive(getID());
      return rmi.getSearchResult(poiKey, poiStart, poiEnd, poiAlike,
                                 regionalism, layers, gradeList, onlyPoint,
                                 sortType, uvid);
    }
  }

  /**
   * Regional search with an int search code and uvid "default".
   */
  public static SearchResult getSearchResult(String poiKey, double poiAlike,
                                             int poiStart, int poiEnd,
                                             String regionalism,
                                             ArrayList layers,
                                             ArrayList gradeList, int search) throws RemoteException {
    return getSearchResult(poiKey, poiAlike, poiStart, poiEnd, regionalism, layers, gradeList, search, "default");
  }

  /**
   * Moves poiAlike behind the result range when calling the remote method, as in the other
   * regionalism overloads.
   */
  public static SearchResult getSearchResult(String poiKey, double poiAlike,
                                             int poiStart, int poiEnd,
                                             String regionalism,
                                             ArrayList layers,
                                             ArrayList gradeList, int search, String uvid) throws RemoteException {
    POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
    try {
      return rmi.getSearchResult(poiKey, poiStart, poiEnd, poiAlike, regionalism, layers,
                                 gradeList, search,uvid);
    }
    catch (java.rmi.ConnectException ce) {
      Log.logger.error(Log.getErrorInfoFromException(ce));
      rmi = (POIExplorer2) maintThread.getAlive(getID());
      return rmi.getSearchResult(poiKey, poiStart, poiEnd, poiAlike, regionalism, layers,
                                 gradeList, search, uvid);

    }
  }

  /**
   * Category search inside a region, with uvid "default".
   */
  public static SearchResult getSearchResult(int poiStart, int poiEnd,
                                             double poiAlike, Category[] categories,
                                             String regionalism,
                                             ArrayList layers,
                                             ArrayList gradeList, boolean onlyPoint) throws RemoteException {
    return getSearchResult(poiStart, poiEnd, poiAlike, categories, regionalism, layers, gradeList, onlyPoint, "default");
  }

  /**
   * Forwards categories and regionalism in the same order, with one logged retry.
   */
  public static SearchResult getSearchResult(int poiStart, int poiEnd,
                                             double poiAlike, Category[] categories,
                                             String regionalism,
                                             ArrayList layers,
                                             ArrayList gradeList, boolean onlyPoint, String uvid) throws RemoteException {
    POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
    try {
      return rmi.getSearchResult(poiStart, poiEnd, poiAlike, categories, regionalism, layers, gradeList, onlyPoint,uvid);
    }
    catch (java.rmi.ConnectException ce) {
      Log.logger.error(Log.getErrorInfoFromException(ce));
      rmi = (POIExplorer2) maintThread.getAlive(getID());
      return rmi.getSearchResult(poiStart, poiEnd, poiAlike, categories,  regionalism, layers, gradeList, onlyPoint, uvid);

    }
  }


  /**
   * Wraps the single radius in a one-element array and passes null for szKey. It ends in the
   * double[] overload below that takes szKey and uvid, with uvid "default".
   */
  public static SearchResult getSearchResult(String uniqueID,
                                             double radius, int poiStart,
                                             int poiEnd, double poiAlike,
                                             Category[] categories,
                                             ArrayList layers, ArrayList gradeList,	boolean onlyPoint) throws RemoteException {
    return getSearchResult(uniqueID, new double[] {radius}, poiStart, poiEnd, poiAlike,
                           categories, null, layers, gradeList,onlyPoint, "default");
  }

  /**
   * Like the previous overload, but forwards the caller's szKey instead of null.
   */
  public static SearchResult getSearchResult(String uniqueID,
                                             double radius, int poiStart,
                                             int poiEnd, double poiAlike,
                                             Category[] categories,
                                             String szKey,
                                             ArrayList layers, ArrayList gradeList,	boolean onlyPoint) throws RemoteException {
    return getSearchResult(uniqueID, new double[] {radius}, poiStart, poiEnd, poiAlike,
                           categories, szKey, layers, gradeList,onlyPoint, "default");
  }

  /**
   * Scalar-radius form that keeps the caller's uvid and sets szKey to null before reaching the
   * array overload.
   */
  public static SearchResult getSearchResult(String uniqueID,
                                             double radius, int poiStart,
                                             int poiEnd, double poiAlike,
                                             Category[] categories,
                                             ArrayList layers, ArrayList gradeList,	boolean onlyPoint, String uvid) throws RemoteException {
    return getSearchResult(uniqueID, new double[] {radius}, poiStart, poiEnd, poiAlike,
                           categories, null, layers, gradeList,onlyPoint, uvid);
  }
  /**
   * The only wrapper here that neither retries nor returns null on ConnectException. It logs the
   * exception, prints it to standard output and rethrows it, so callers always see the connection
   * failure.
   */
  public static SearchResult getSearchResult(String uniqueID,
                                             double[] radius, int poiStart,
                                             int poiEnd, double poiAlike,
                                             Category[] categories,
                                             String szKey,
                                             ArrayList layers,
                                             ArrayList gradeList,
                                             boolean onlyPoint, String uvid) throws
          RemoteException {
    // ret is only returned after the remote call completes, so the value handed back is exactly
    // what the remote method produced.
    SearchResult ret = null;
    POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());

    try {
      ret = rmi.getSearchResult(uniqueID, radius, poiStart, poiEnd, poiAlike,
                                categories, szKey, layers, gradeList,
                                onlyPoint, uvid);
    }
    catch (java.rmi.ConnectException ce) {
      Log.logger.error(Log.getErrorInfoFromException(ce));
      System.out.println(ce);
      throw ce;
    }
    return ret;
  }

  /**
   * Wraps the scalar radius into a one-element array and delegates to the rethrowing overload
   * above.
   */
  public static SearchResult getSearchResult(String uniqueID,
                                             double radius, int poiStart, int poiEnd,
                                             double poiAlike,
                                             Category[] categories,
                                             String szKey,
                                             ArrayList layers,
                                             ArrayList gradeList,
                                             boolean onlyPoint, String uvid) throws
          RemoteException {
    return getSearchResult(uniqueID, new double[] {radius}, poiStart, poiEnd,
                           poiAlike, categories, szKey, layers, gradeList,
                           onlyPoint,uvid);
  }

  /**
   * City counts for a key, with uvid "default".
   */
  public static Cities poiCityCnts(String poiKey, ArrayList layers) throws RemoteException{
    return poiCityCnts(poiKey, layers, "default");
  }

  /**
   * Counts per city for a key, with one retry on ConnectException after logging.
   */
  public static Cities poiCityCnts(String poiKey, ArrayList layers, String uvid) throws RemoteException{
    POIExplorer2 rmi = (POIExplorer2)maintThread.getAlive(getID());
    try{
      return rmi.poiCityCnts(poiKey, layers, uvid);
    }
    catch(java.rmi.ConnectException ce){
      Log.logger.error(Log.getErrorInfoFromException(ce));
      rmi = (POIExplorer2)maintThread.getAlive(getID());
      return rmi.poiCityCnts(poiKey, layers, uvid);
    }
  }

  /**
   * City counts for categories, with uvid "default".
   */
  public static Cities poiCityCnts(Category[] categories, ArrayList layers) throws RemoteException {
    return poiCityCnts(categories, layers, "default");
  }

  /**
   * Category-based city counts, retried once on a refused connection.
   */
  public static Cities poiCityCnts(Category[] categories, ArrayList layers, String uvid) throws
          RemoteException {
    POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
    try {
      return rmi.poiCityCnts(categories, layers, uvid);
    }
    catch (java.rmi.ConnectException ce) {
      Log.logger.error(Log.getErrorInfoFromException(ce));
      rmi = (POIExplorer2) maintThread.getAlive(getID());
      return rmi.poiCityCnts(categories, layers, uvid);
    }

  }

  /**
   * App-scoped key search with uvid "default".
   */
  public static SearchResult getSearchResult_AppId(String poiKey, double poiAlike, int poiStart,
                                             int poiEnd, String appId, ArrayList gradeList, boolean onlyPoint) throws RemoteException {
    return getSearchResult_AppId(poiKey, poiAlike, poiStart, poiEnd, appId, gradeList, onlyPoint, "default");
  }

  /**
   * Forwards all arguments in their local order, with one logged retry.
   */
  public static SearchResult getSearchResult_AppId(String poiKey, double poiAlike, int poiStart,
                                             int poiEnd, String appId, ArrayList gradeList, boolean onlyPoint, String uvid) throws RemoteException {
    POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
    try {
        return rmi.getSearchResult_AppId(poiKey, poiAlike, poiStart, poiEnd, appId, gradeList, onlyPoint,uvid);

    }
    catch (java.rmi.ConnectException ce) {
        Log.logger.error(Log.getErrorInfoFromException(ce));
        rmi = (POIExplorer2) maintThread.getAlive(getID());
        return rmi.getSearchResult_AppId(poiKey, poiAlike, poiStart, poiEnd, appId, gradeList, onlyPoint,uvid);

    }
  }

  /**
   * App-scoped key search with a sortType code, retried once on ConnectException.
   */
  public static SearchResult getSearchResult_AppId(String poiKey, double poiAlike,
          int poiStart, int poiEnd,
          String appId, ArrayList gradeList, boolean onlyPoint, int sortType, String uvid) throws
          RemoteException {
      POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
      try {
          return rmi.getSearchResult_AppId(poiKey, poiAlike, poiStart, poiEnd, appId, gradeList, onlyPoint, sortType, uvid);
      } catch (java.rmi.ConnectException ce) {
          Log.logger.error(Log.getErrorInfoFromException(ce));
          rmi = (POIExplorer2) maintThread.getAlive(getID());
          return rmi.getSearchResult_AppId(poiKey, poiAlike, poiStart, poiEnd, appId, gradeList, onlyPoint, sortType, uvid);
      }

  }

  /**
   * App-scoped address search with uvid "default".
   */
  public static SearchResult getSearchResult_AppId(String address, int addrSize, double addrAlike, double radius,
          String poiKey, int poiStart,
          int poiEnd, double poiAlike,
          String appId, ArrayList gradeList, boolean onlyPoint) throws RemoteException {
    return getSearchResult_AppId(address, addrSize, addrAlike, radius, poiKey, poiStart,
            poiEnd, poiAlike, appId, gradeList, onlyPoint, "default");
  }

  /**
   * Address, addrSize, addrAlike and radius are forwarded ahead of the key as in the non-app
   * variant, with one retry.
   */
  public static SearchResult getSearchResult_AppId(String address, int addrSize, double addrAlike, double radius,
          String poiKey, int poiStart,
          int poiEnd, double poiAlike,
          String appId, ArrayList gradeList, boolean onlyPoint, String uvid) throws RemoteException {
    POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
    try {
        return rmi.getSearchResult_AppId(address, addrSize, addrAlike, radius, poiKey, poiStart, poiEnd,
                poiAlike, appId, gradeList, onlyPoint,uvid);

    }
    catch (java.rmi.ConnectException ce) {
        Log.logger.error(Log.getErrorInfoFromException(ce));
        rmi = (POIExplorer2) maintThread.getAlive(getID());
        return rmi.getSearchResult_AppId(address, addrSize, addrAlike, radius, poiKey, poiStart, poiEnd,
                poiAlike, appId, gradeList, onlyPoint,uvid);

    }
  }

  /**
   * Id-centred app search with a radius array and uvid "default".
   */
  public static SearchResult getSearchResult_AppId(String uniqueID, double[] radius,
          String poiKey, int poiStart,
          int poiEnd, double poiAlike,
          String appId, ArrayList gradeList, boolean onlyPoint) throws RemoteException {
    return getSearchResult_AppId(uniqueID, radius, poiKey, poiStart,  poiEnd, poiAlike, appId, gradeList, onlyPoint, "default");
  }

  /**
   * Wraps the scalar radius so the call ends in the array overload below.
   */
  public static SearchResult getSearchResult_AppId(String uniqueID, double radius,
          String poiKey, int poiStart,
          int poiEnd, double poiAlike,
          String appId, ArrayList gradeList, boolean onlyPoint) throws RemoteException {
    return getSearchResult_AppId(uniqueID, new double[]{radius}, poiKey, poiStart,  poiEnd, poiAlike, appId, gradeList, onlyPoint,"default");
  }

  /**
   * App-scoped id search over a radius array, retried once on ConnectException.
   */
  public static SearchResult getSearchResult_AppId(String uniqueID, double[] radius,
  		  String poiKey, int poiStart,
  		  int poiEnd, double poiAlike,
  		  String appId, ArrayList gradeList, boolean onlyPoint, String uvid) throws RemoteException {
      POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
      try {
    	  return rmi.getSearchResult_AppId(uniqueID, radius, poiKey, poiStart,  poiEnd, poiAlike, appId, gradeList, onlyPoint,uvid);

      } catch (java.rmi.ConnectException ce) {
          Log.logger.error(Log.getErrorInfoFromException(ce));
          rmi = (POIExplorer2) maintThread.getAlive(getID());
          return rmi.getSearchResult_AppId(uniqueID, radius, poiKey, poiStart,  poiEnd, poiAlike, appId, gradeList, onlyPoint, uvid);

      }
  }

  /**
   * Scalar-radius form that keeps the caller's uvid and wraps the radius for the array overload.
   */
  public static SearchResult getSearchResult_AppId(String uniqueID, double radius,
  		  String poiKey, int poiStart,
  		  int poiEnd, double poiAlike,
  		  String appId, ArrayList gradeList, boolean onlyPoint,String uvid) throws RemoteException {
    return getSearchResult_AppId(uniqueID, new double[]{radius}, poiKey, poiStart,  poiEnd, poiAlike, appId, gradeList, onlyPoint,uvid);
  }


  /**
   * Adds uvid "default" and goes to the array-radius sortType overload, which in turn adds a null
   * area.
   */
  public static SearchResult getSearchResult_AppId(String uniqueID, double[] radius,
          String poiKey, int poiStart,
          int poiEnd, double poiAlike,
          String appId, ArrayList gradeList, boolean onlyPoint,int sortType) throws RemoteException {
    return getSearchResult_AppId(uniqueID, radius, poiKey, poiStart, poiEnd, poiAlike, appId, gradeList, onlyPoint, sortType,"default");
  }

  /**
   * Wraps the radius and fixes uvid to "default", ending in the same sortType chain.
   */
  public static SearchResult getSearchResult_AppId(String uniqueID, double radius,
          String poiKey, int poiStart,
          int poiEnd, double poiAlike,
          String appId, ArrayList gradeList, boolean onlyPoint, int sortType) throws RemoteException{
	  return getSearchResult_AppId(uniqueID, new double[]{radius}, poiKey, poiStart, poiEnd, poiAlike, appId, gradeList, onlyPoint, sortType,"default");
  }

  /**
   * Wraps the radius and supplies null for area, reaching the full udid overload below that takes
   * area.
   */
  public static SearchResult getSearchResult_AppId(String uniqueID, double radius,
                                                   String poiKey, int poiStart,
                                                   int poiEnd, double poiAlike,
                                                   String appId,
                                                   ArrayList gradeList,
                                                   boolean onlyPoint,
                                                   int sortType, String uvid) throws
		  RemoteException {
	  return getSearchResult_AppId(uniqueID, new double[]{radius}, poiKey, poiStart, poiEnd, poiAlike, appId, gradeList, onlyPoint, sortType, null,uvid);
  }

  /**
   * Supplies a null area so that array-radius sortType calls end in the full overload below.
   */
  public static SearchResult getSearchResult_AppId(String uniqueID, double[] radius,
          String poiKey, int poiStart,
          int poiEnd, double poiAlike,
          String appId, ArrayList gradeList, boolean onlyPoint,int sortType, String uvid) throws RemoteException {
	  return getSearchResult_AppId(uniqueID, radius, poiKey, poiStart, poiEnd, poiAlike, appId, gradeList, onlyPoint, sortType,null,uvid);
  }

  /**
   * Full id-centred app search with area. On ConnectException it logs and returns null instead of
   * making a second call. A null result can therefore mean a connection failure as well as
   * whatever the remote side returns.
   */
  public static SearchResult getSearchResult_AppId(String udid, double[] radius,
                                                   String poiKey, int poiStart,
                                                   int poiEnd, double poiAlike,
                                                   String appId,
                                                   ArrayList gradeList,
                                                   boolean onlyPoint,
                                                   int sortType, double[] area, String uvid) throws
		  RemoteException {
	  POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
			  try {
				  return rmi.getSearchResult_AppId(udid, radius, poiKey, poiStart, poiEnd, poiAlike, appId, gradeList, onlyPoint, sortType, area, uvid);
				  
			  } catch (java.rmi.ConnectException ce) {
                  rmi = (POIExplorer2) maintThread.getAlive(getID());
				  Log.logger.error(Log.getErrorInfoFromException(ce));
				  return null;
			  }
  }
  
  
  /**
   * Keyword, city and category search around a udid. A refused connection is logged and answered
   * with null rather than retried.
   */
  public static SearchResult getSearchResult_AppId(String udid, String keyword, String lastCity, double[] radius,
                                                   Category[] categories, int poiStart, int poiEnd, double poiAlike, 
                                                   String appId, ArrayList gradeList,boolean onlyPoint, 
                                                   int sortType, double[] area, String uvid) throws RemoteException {
	  POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
	  try {
          return rmi.getSearchResult_AppId(udid, keyword, lastCity, radius, categories, poiStart, poiEnd, poiAlike, appId, gradeList, onlyPoint, sortType, area, uvid);
		  
      } catch (java.rmi.ConnectException ce) {
          rmi = (POIExplorer2) maintThread.getAlive(getID());
          Log.logger.error(Log.getErrorInfoFromException(ce));
          return null;
	  }
		  	  
  }

  /**
   * Category search over a data array for an app, with uvid "default".
   */
  public static SearchResult getSearchResult_AppId(int poiStart, int poiEnd,
                                             double poiAlike, Category[] categories,
                                             double[] data, String appId, ArrayList gradeList,boolean onlyPoint) throws RemoteException {
    return getSearchResult_AppId(poiStart, poiEnd, poiAlike, categories, data, appId, gradeList, onlyPoint,"default");
  }

  /**
   * Forwards the categories and data array unchanged, with one retry after logging.
   */
  public static SearchResult getSearchResult_AppId(int poiStart, int poiEnd,
                                             double poiAlike, Category[] categories,
                                             double[] data, String appId, ArrayList gradeList,boolean onlyPoint, String uvid) throws RemoteException {

      POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
      try {
          return rmi.getSearchResult_AppId(poiStart, poiEnd, poiAlike, categories, data, appId, gradeList, onlyPoint,uvid);

      } catch (java.rmi.ConnectException ce) {
          rmi = (POIExplorer2) maintThread.getAlive(getID());
          Log.logger.error(Log.getErrorInfoFromException(ce));
          return rmi.getSearchResult_AppId(poiStart, poiEnd, poiAlike, categories, data, appId, gradeList, onlyPoint,uvid);

      }
  }


  /**
   * Fixes sortType to 0 and uvid to "default". With these types the call resolves to the
   * sortType-and-uvid overload below.
   */
  public static SearchResult getSearchResult_AppId(String poiKey,
                                             int poiStart, int poiEnd, double poiAlike,
                                             double[] data, String appId,
                                             ArrayList gradeList,
                                             boolean onlyPoint) throws RemoteException {
    return getSearchResult_AppId(poiKey, poiStart, poiEnd, poiAlike, data, appId, gradeList, onlyPoint,0,"default");
  }

  /**
   * Passes sortType 0 together with the caller's uvid to the same overload.
   */
  public static SearchResult getSearchResult_AppId(String poiKey,
                                             int poiStart, int poiEnd, double poiAlike,
                                             double[] data, String appId,
                                             ArrayList gradeList,
                                             boolean onlyPoint, String uvid) throws
          RemoteException {
    return getSearchResult_AppId(poiKey, poiStart, poiEnd, poiAlike, data, appId, gradeList, onlyPoint,0, uvid);
  }

  /**
   * Keeps the caller's sortType and adds uvid "default".
   */
  public static SearchResult getSearchResult_AppId(String poiKey,
          int poiStart, int poiEnd, double poiAlike,
          double[] data, String appId,
          ArrayList gradeList,
          boolean onlyPoint, int sortType) throws RemoteException {
	  return getSearchResult_AppId(poiKey, poiStart, poiEnd, poiAlike, data, appId, gradeList, onlyPoint,sortType,"default");
  }

  /**
   * App search over a key and data array, with one retry on ConnectException. All three overloads
   * above end here.
   */
  public static SearchResult getSearchResult_AppId(String poiKey,
                                             int poiStart, int poiEnd, double poiAlike,
                                             double[] data, String appId,
                                             ArrayList gradeList,
                                             boolean onlyPoint,int sortType, String uvid) throws RemoteException {

      POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
      try {
          return rmi.getSearchResult_AppId(poiKey, poiStart, poiEnd, poiAlike, data, appId, gradeList, onlyPoint,sortType, uvid);

      } catch (java.rmi.ConnectException ce) {
          rmi = (POIExplorer2) maintThread.getAlive(getID());
          Log.logger.error(Log.getErrorInfoFromException(ce));
          return rmi.getSearchResult_AppId(poiKey, poiStart, poiEnd, poiAlike, data, appId, gradeList, onlyPoint,sortType, uvid);

      }
  }
  /**
   * Data-only app search with uvid "default".
   */
  public static SearchResult getSearchResult_AppId(int poiStart, int poiEnd,
                                             double poiAlike,
                                             double[] data, String appId,
                                             ArrayList gradeList,
                                             boolean onlyPoint) throws
          RemoteException {
    return getSearchResult_AppId(poiStart, poiEnd, poiAlike, data, appId,
            gradeList, onlyPoint, "default");
  }

  /**
   * Forwards the data array and appId unchanged, retrying once after logging.
   */
  public static SearchResult getSearchResult_AppId(int poiStart, int poiEnd,
                                             double poiAlike,
                                             double[] data, String appId,
                                             ArrayList gradeList,
                                             boolean onlyPoint, String uvid) throws
          RemoteException {
      POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
      try {
          return rmi.getSearchResult_AppId(poiStart, poiEnd, poiAlike, data, appId,
                  gradeList, onlyPoint,uvid);

      } catch (java.rmi.ConnectException ce) {
          rmi = (POIExplorer2) maintThread.getAlive(getID());
          Log.logger.error(Log.getErrorInfoFromException(ce));
          return rmi.getSearchResult_AppId(poiStart, poiEnd, poiAlike, data, appId,
                  gradeList, onlyPoint,uvid);
      }

  }

  /**
   * Regional app search with uvid "default".
   */
  public static SearchResult getSearchResult_AppId(String poiKey, double poiAlike, int poiStart,
                                             int poiEnd, String regionalism, String appId, ArrayList gradeList, boolean onlyPoint) throws RemoteException {
    return getSearchResult_AppId(poiKey, poiAlike, poiStart, poiEnd, regionalism, appId, gradeList, onlyPoint,"default");
  }

  /**
   * The local order puts poiAlike before poiStart and poiEnd, while the remote call puts it after
   * them, as in the non-app regionalism overloads.
   */
  public static SearchResult getSearchResult_AppId(String poiKey, double poiAlike, int poiStart,
                                             int poiEnd, String regionalism, String appId, ArrayList gradeList, boolean onlyPoint, String uvid) throws RemoteException {
      POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
      try {
          return rmi.getSearchResult_AppId(poiKey, poiStart, poiEnd, poiAlike, regionalism, appId, gradeList, onlyPoint,uvid);

      } catch (java.rmi.ConnectException ce) {
          rmi = (POIExplorer2) maintThread.getAlive(getID());
          Log.logger.error(Log.getErrorInfoFromException(ce));
          return rmi.getSearchResult_AppId(poiKey, poiStart, poiEnd, poiAlike, regionalism, appId, gradeList, onlyPoint,uvid);

      }

  }


  /**
   * Category and region app search with uvid "default".
   */
  public static SearchResult getSearchResult_AppId(int poiStart, int poiEnd,
                                             double poiAlike, Category[] categories,
                                             String regionalism, String appId, ArrayList gradeList, boolean onlyPoint) throws RemoteException {
                                             	
   return getSearchResult_AppId(poiStart, poiEnd, poiAlike, categories, regionalism, appId, gradeList, onlyPoint, "default");
  }

  /**
   * Forwards categories and regionalism in order, with one logged retry.
   */
  public static SearchResult getSearchResult_AppId(int poiStart, int poiEnd,
                                             double poiAlike, Category[] categories,
                                             String regionalism, String appId, ArrayList gradeList, boolean onlyPoint, String uvid) throws RemoteException {

      POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
      try {
          return rmi.getSearchResult_AppId(poiStart, poiEnd, poiAlike, categories, regionalism, appId, gradeList, onlyPoint,uvid);

      } catch (java.rmi.ConnectException ce) {
          rmi = (POIExplorer2) maintThread.getAlive(getID());
          Log.logger.error(Log.getErrorInfoFromException(ce));
          return rmi.getSearchResult_AppId(poiStart, poiEnd, poiAlike, categories, regionalism, appId, gradeList, onlyPoint,uvid);

      }

  }


  /**
   * Passes null as szKey and "default" as uvid. With eleven arguments this resolves to the szKey
   * overload below, not to the ten-argument uvid form.
   */
  public static SearchResult getSearchResult_AppId(String uniqueID, double radius,
		  int poiStart, int poiEnd,
                                             double poiAlike, Category[] categories, String appId,
                                             ArrayList gradeList,boolean onlyPoint) throws RemoteException {
	return getSearchResult_AppId(uniqueID, radius, poiStart, poiEnd, poiAlike, categories, null, appId, gradeList, onlyPoint, "default");
  }

  /**
   * Keeps the caller's szKey and adds uvid "default".
   */
  public static SearchResult getSearchResult_AppId(String uniqueID, double radius,
            int poiStart, int poiEnd,
            double poiAlike, Category[] categories, String szKey, String appId,
            ArrayList gradeList,boolean onlyPoint) throws RemoteException {
	 return getSearchResult_AppId(uniqueID, radius, poiStart, poiEnd, poiAlike, categories, szKey, appId, gradeList, onlyPoint, "default");
}

  /**
   * Supplies a null szKey while keeping the caller's uvid.
   */
  public static SearchResult getSearchResult_AppId(String uniqueID, double radius,
		  int poiStart, int poiEnd,
                                             double poiAlike, Category[] categories, String appId,
                                             ArrayList gradeList,boolean onlyPoint, String uvid) throws RemoteException {
	return getSearchResult_AppId(uniqueID, radius, poiStart, poiEnd, poiAlike, categories, null, appId, gradeList, onlyPoint, uvid);
  }

  /**
   * Id-centred category app search with a scalar radius; the radius is not wrapped here and
   * reaches the remote side as a single double. Retried once on ConnectException.
   */
  public static SearchResult getSearchResult_AppId(String uniqueID, double radius,
          int poiStart, int poiEnd,
          double poiAlike, Category[] categories, String szKey, String appId,
          ArrayList gradeList,boolean onlyPoint, String uvid) throws RemoteException {
      POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());

      try {
          return rmi.getSearchResult_AppId(uniqueID, radius, poiStart, poiEnd, poiAlike, categories, szKey, appId, gradeList, onlyPoint,uvid);
      } catch (java.rmi.ConnectException ce) {
          rmi = (POIExplorer2) maintThread.getAlive(getID());
          Log.logger.error(Log.getErrorInfoFromException(ce));
          return rmi.getSearchResult_AppId(uniqueID, radius, poiStart, poiEnd, poiAlike, categories, szKey, appId, gradeList, onlyPoint,uvid);
      }
  }

  /**
   * Adds a null szKey and uvid "default". Through the szKey overload below, the call also gets a
   * null area.
   */
  public static SearchResult getSearchResult_AppId(String uniqueID, double radius,
          int poiStart, int poiEnd,
          double poiAlike, Category[] categories, String appId,
          ArrayList gradeList,boolean onlyPoint, int sortType) throws RemoteException {
	return getSearchResult_AppId(uniqueID, radius, poiStart, poiEnd, poiAlike, categories, null, appId, gradeList, onlyPoint, sortType, "default");
  }

  /**
   * Keeps szKey and adds uvid "default", ending in the same area-taking overload.
   */
  public static SearchResult getSearchResult_AppId(String uniqueID, double radius,
                                        		   int poiStart, int poiEnd,
                                        		   double poiAlike, Category[] categories, String szKey, String appId,
                                        		   ArrayList gradeList, boolean onlyPoint, int sortType) throws RemoteException {
	  return getSearchResult_AppId(uniqueID, radius, poiStart, poiEnd, poiAlike, categories, szKey, appId, gradeList, onlyPoint, sortType,"default");
  }

  /**
   * Supplies a null szKey and keeps the caller's uvid and sortType.
   */
  public static SearchResult getSearchResult_AppId(String uniqueID, double radius,
		  int poiStart, int poiEnd,
		  double poiAlike, Category[] categories, String appId,
		  ArrayList gradeList,boolean onlyPoint, int sortType,String uvid) throws RemoteException {
	  return getSearchResult_AppId(uniqueID, radius, poiStart, poiEnd, poiAlike, categories, null, appId, gradeList, onlyPoint, sortType,uvid);
  }

  /**
   * Array-radius variant that does not delegate. It calls the remote method directly with null
   * szKey and null area, so the caller cannot set either.
   */
  public static SearchResult getSearchResult_AppId(String uniqueID, double[] radius,
                                         		   int poiStart, int poiEnd,
                                         		   double poiAlike, Category[] categories, String appId,
                                         		   ArrayList gradeList,boolean onlyPoint, int sortType,String uvid) throws RemoteException {
	    POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
	    
	    try {
	    	return rmi.getSearchResult_AppId(uniqueID, radius, poiStart, poiEnd, poiAlike, categories, null, appId, gradeList, onlyPoint, sortType, null,uvid);
	    	
	    } catch (java.rmi.ConnectException ce) {
	    	// 重新获取远程对象后重试一次
	        rmi = (POIExplorer2) maintThread.getAlive(getID());
	        Log.logger.error(Log.getErrorInfoFromException(ce));
	        return rmi.getSearchResult_AppId(uniqueID, radius, poiStart, poiEnd, poiAlike, categories, null, appId, gradeList, onlyPoint, sortType, null,uvid);
	    }

  }
  
  /**
   * Adds a null area and passes on to the full scalar-radius overload below.
   */
  public static SearchResult getSearchResult_AppId(String uniqueID, double radius,
                                         		   int poiStart, int poiEnd,
                                         		   double poiAlike, Category[] categories, String szKey, String appId,
                                         		   ArrayList gradeList,boolean onlyPoint, int sortType,String uvid) throws RemoteException {
	  return getSearchResult_AppId(uniqueID, radius, poiStart, poiEnd, poiAlike, categories, szKey, appId, gradeList, onlyPoint, sortType,null,uvid);
  }  
  
  /**
   * Full scalar-radius app search with szKey, sortType and area. The overloads above reach it with
   * null for whichever of these they lack.
   */
  public static SearchResult getSearchResult_AppId(String uniqueID, double radius,
          								  		   int poiStart, int poiEnd,
          								  		   double poiAlike, Category[] categories, String szKey, String appId,
          								  		   ArrayList gradeList,boolean onlyPoint, int sortType, double[] area,String uvid) throws RemoteException {
	  POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
	  
	  try {
		  return rmi.getSearchResult_AppId(uniqueID, radius, poiStart, poiEnd, poiAlike, categories, szKey, appId, gradeList, onlyPoint, sortType, area, uvid);
	
	  } catch (java.rmi.ConnectException ce) {
		  rmi = (POIExplorer2) maintThread.getAlive(getID());
		  Log.logger.error(Log.getErrorInfoFromException(ce));
		  return rmi.getSearchResult_AppId(uniqueID, radius, poiStart, poiEnd, poiAlike, categories, szKey, appId, gradeList, onlyPoint, sortType, area,uvid);
	  }	  
	  
  }

  /**
   * Key search with uvid "default".
   */
  public static SearchResult getSearchResult(String poiKey,
        double poiAlike, int poiStart, int poiEnd,
        ArrayList layers) throws RemoteException {
     return  getSearchResult(poiKey,poiAlike, poiStart, poiEnd,layers, "default");
  }

  /**
   * Calls the remote point search with gradeList fixed to null and onlyPoint fixed to true, so
   * callers of this form cannot set either.
   */
  public static SearchResult getSearchResult(String poiKey,
                                                   double poiAlike,
                                                   int poiStart, int poiEnd,
                                                   ArrayList layers,String uvid) throws RemoteException {
      POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
      try {
          return rmi.getSearchResult(poiKey,poiAlike, poiStart, poiEnd, layers,null,true, uvid);
      } catch (java.rmi.ConnectException ce) {
          rmi = (POIExplorer2) maintThread.getAlive(getID());
          Log.logger.error(Log.getErrorInfoFromException(ce));
          return  rmi.getSearchResult(poiKey,poiAlike, poiStart, poiEnd,layers,null,true, uvid);

      }
  }

  /**
   * Regional key search with uvid "default".
   */
  public static SearchResult getSearchResult(String poiKey, double poiAlike,
                                             int poiStart, int poiEnd,
                                             String regionalism,
                                             ArrayList layers) throws
          RemoteException {
    return getSearchResult(poiKey,poiAlike,poiStart, poiEnd, regionalism,layers, "default");
   }

   /**
    * Like the form above, it fixes gradeList to null and onlyPoint to true; poiAlike also moves
    * behind the result range for the remote call.
    */
   public static SearchResult getSearchResult(String poiKey, double poiAlike,
                                              int poiStart, int poiEnd,
                                              String regionalism,
                                              ArrayList layers,String uvid) throws
           RemoteException {
       POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
       try {
           return rmi.getSearchResult(poiKey, poiStart, poiEnd, poiAlike, regionalism, layers, null,true, uvid);
       } catch (java.rmi.ConnectException ce) {
           rmi = (POIExplorer2) maintThread.getAlive(getID());
           Log.logger.error(Log.getErrorInfoFromException(ce));
           return rmi.getSearchResult(poiKey, poiStart, poiEnd, poiAlike, regionalism, layers, null,true, uvid);
       }
   }


  /**
   * Id-centred category search with szKey and uvid "default".
   */
  public static SearchResult getSearchResult(String uniqueID, double radius, int poiStart, int poiEnd, double poiAlike, Category[] categories, String szKey, ArrayList layers) throws RemoteException {
                                        return getSearchResult(uniqueID, radius, poiStart, poiEnd, poiAlike, categories, szKey, layers, "default");

  }
  /**
   * Supplies a null szKey and uvid "default".
   */
  public static SearchResult getSearchResult(String uniqueID, double radius, int poiStart, int poiEnd, double poiAlike, Category[] categories, ArrayList layers) throws RemoteException {
                                           return getSearchResult(uniqueID, radius, poiStart, poiEnd, poiAlike, categories, null, layers, "default");

   }
  /**
   * Supplies a null szKey and keeps the caller's uvid.
   */
  public static SearchResult getSearchResult(String uniqueID, double radius, int poiStart, int poiEnd, double poiAlike, Category[] categories, ArrayList layers,String uvid)
                                             throws RemoteException {
    return getSearchResult(uniqueID,radius,poiStart,poiEnd,poiAlike,categories,null,layers, uvid);
  }
  /**
   * Wraps the radius in a one-element array and fixes gradeList to null and onlyPoint to false.
   * This differs from the key-only forms above, which fix onlyPoint to true.
   */
  public static SearchResult getSearchResult(String uniqueID, double radius, int poiStart, int poiEnd, double poiAlike, Category[] categories, String szKey, ArrayList layers,String uvid)
  throws RemoteException {
    POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
    try {
      return rmi.getSearchResult(uniqueID, new double[] {radius}, poiStart, poiEnd, poiAlike, categories, szKey, layers,null,false, uvid);

    }
    catch (java.rmi.ConnectException ce) {
        rmi = (POIExplorer2) maintThread.getAlive(getID());
        Log.logger.error(Log.getErrorInfoFromException(ce));
        return rmi.getSearchResult(uniqueID, new double[] {radius}, poiStart,  poiEnd, poiAlike, categories, szKey, layers,null,false, uvid);

    }
  }

  /**
   * Near-point class listing with uvid "default".
   */
  public static ArrayList getNearPointClassList(int poiStart, int poiEnd,
                                            double poiAlike, double[] data,
                                            ArrayList layers,
                                            ArrayList classList) throws
          RemoteException {
    return getNearPointClassList(poiStart, poiEnd, poiAlike, data, layers, classList, "default");
  }

  /**
   * Returns the raw ArrayList the remote method produces, with one retry on ConnectException after
   * logging.
   */
  public static ArrayList getNearPointClassList(int poiStart, int poiEnd,
                                            double poiAlike, double[] data,
                                            ArrayList layers,
                                            ArrayList classList,
                                            String uvid) throws
          RemoteException {
    POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
    try {
      return rmi.getNearPointClassList(poiStart, poiEnd, poiAlike, data, layers,
                                       classList, uvid);
    }
    catch (java.rmi.ConnectException ce) {
        rmi = (POIExplorer2) maintThread.getAlive(getID());
        Log.logger.error(Log.getErrorInfoFromException(ce));
        return rmi.getNearPointClassList(poiStart, poiEnd, poiAlike, data, layers,
                                         classList, uvid);

    }
  }

  /**
   * Whole-dataset search by city name, with uvid "default".
   */
  public static SearchResult getSearchResult_AllData(String what,   int poiStart,
                                                   int poiEnd,	double poiAlike,
                                                   String cityName,
                                                   String appId,
                                                   ArrayList gradeList,
                                                   boolean onlyPoint) throws
		  RemoteException {
	  return getSearchResult_AllData(what, poiStart, poiEnd,	poiAlike, cityName,appId,gradeList, onlyPoint,"default");
  }

  /**
   * Forwards the search text, city name and appId unchanged, retrying once if the connection is
   * refused.
   */
  public static SearchResult getSearchResult_AllData(String what,   int poiStart,
                                                     int poiEnd,	double poiAlike,
                                                     String cityName,
                                                     String appId,
                                                     ArrayList gradeList,
                                                     boolean onlyPoint, String uvid) throws
		  RemoteException {
      POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
      try {
          return rmi.getSearchResult_AllData(what, poiStart, poiEnd, poiAlike,
                                             cityName,appId, gradeList, onlyPoint, uvid);
      } catch (java.rmi.ConnectException ce) {
          rmi = (POIExplorer2) maintThread.getAlive(getID());
          Log.logger.error(Log.getErrorInfoFromException(ce));
          return rmi.getSearchResult_AllData(what, poiStart, poiEnd, poiAlike,
                                               cityName,appId, gradeList, onlyPoint, uvid);

      }
  }

  /**
   * Id translation with uvid "default".
   */
  public static String getUIDbyDataid(String dataid) throws RemoteException {
      return getUIDbyDataid(dataid, "default");
  }

  /**
   * Translates a data id into a uid with a single attempt. A refused connection is logged and
   * reported as null, so null may mean a connection failure.
   */
  public static String getUIDbyDataid(String dataid,String uvid) throws RemoteException {
      POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
      try {
          return rmi.getUIDbyDataid(dataid, uvid);

      } catch (java.rmi.ConnectException ce) {
          Log.logger.error(Log.getErrorInfoFromException(ce));
          return null;
      }
  }


  /**
   * Single-uid lookup with uvid "default".
   */
  public static SearchResult getSearchResult_by_UID(String uid) throws RemoteException {
      return getSearchResult_by_UID(uid, "default");
  }

  /**
   * Ids beginning with "1_" are first converted with getUIDbyDataid on the same proxy, and only
   * the converted uid is used for the lookup. Other ids go straight to the lookup. A
   * ConnectException in either step returns null without a retry.
   */
  public static SearchResult getSearchResult_by_UID(String uid, String uvid) throws RemoteException {
      POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
      try {
          if(uid.startsWith("1_"))
          {
                  uid = rmi.getUIDbyDataid(uid, uvid);
          }
          return rmi.getSearchResult_by_UID(uid, uvid);
      }
      catch (java.rmi.ConnectException ce) {
          Log.logger.error(Log.getErrorInfoFromException(ce));
          return null;
      }
  }

  /**
   * Uid lookup with a sortType code. It skips the "1_" conversion done above and retries once on
   * ConnectException.
   */
  public static SearchResult getSearchResult_by_UID(String uid, int sortType,
    String uvid) throws RemoteException {

      POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
      try {
          return rmi.getSearchResult_by_UID(uid, sortType, uvid);

      }catch (java.rmi.ConnectException ce) {
         rmi = (POIExplorer2) maintThread.getAlive(getID());
         Log.logger.error(Log.getErrorInfoFromException(ce));
         return rmi.getSearchResult_by_UID(uid, sortType, uvid);

      }
  }

  /**
   * Multi-city search with uvid "default".
   */
  public static SearchResult[] getSearchResult_Citys(String poiKey, int poiStart,
                                               int poiEnd, double poiAlike,
                                               String regionalism, String appId,
                                               ArrayList gradeList,
                                               boolean onlyPoint) throws RemoteException {
    return getSearchResult_Citys(poiKey, poiStart, poiEnd, poiAlike, regionalism, appId, gradeList, onlyPoint, "default");
  }

  /**
   * Returns the remote array of per-city results as is, with one logged retry.
   */
  public static SearchResult[] getSearchResult_Citys(String poiKey, int poiStart,
                                               int poiEnd, double poiAlike,
                                               String regionalism, String appId,
                                               ArrayList gradeList,
                                               boolean onlyPoint, String uvid) throws
          RemoteException {
      POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
      try {
          return rmi.getSearchResult_Citys(poiKey, poiStart, poiEnd, poiAlike,
                                           regionalism, appId, gradeList, onlyPoint, uvid);
      } catch (java.rmi.ConnectException ce) {
          rmi = (POIExplorer2) maintThread.getAlive(getID());
          Log.logger.error(Log.getErrorInfoFromException(ce));
          return rmi.getSearchResult_Citys(poiKey, poiStart, poiEnd, poiAlike,
                                                     regionalism, appId, gradeList, onlyPoint, uvid);

      }
  }

  /**
   * Category-name search within a data array, with uvid "default".
   */
  public static SearchResult getViewCagegoryNameSearchResult(String what, String className, int poiStart,
                                                int poiEnd, double poiAlike,
                                                double[] data, String appid,
                                                ArrayList gradeList, boolean onlyPoint) throws
          RemoteException {
      return getViewCagegoryNameSearchResult(what, className, poiStart, poiEnd, poiAlike, data , appid, gradeList, onlyPoint, "default");
  }

  /**
   * Forwards the text, class name and data array unchanged, with one retry after logging.
   */
  public static SearchResult getViewCagegoryNameSearchResult(String what, String className, int poiStart,
                                                             int poiEnd, double poiAlike,
                                                             double[] data, String appid,
                                                             ArrayList gradeList, boolean onlyPoint, String uvid) throws
          RemoteException {
      POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
      try {
          return rmi.getViewCagegoryNameSearchResult(what, className, poiStart, poiEnd, poiAlike, data, appid, gradeList, onlyPoint, uvid);
      } catch (java.rmi.ConnectException ce) {
          rmi = (POIExplorer2) maintThread.getAlive(getID());
          Log.logger.error(Log.getErrorInfoFromException(ce));
          return rmi.getViewCagegoryNameSearchResult(what, className, poiStart, poiEnd, poiAlike, data, appid, gradeList, onlyPoint, uvid);

      }

  }



  /**
   * Category-name search within a region, with uvid "default".
   */
  public static SearchResult getCityCagegoryNameSearchResult(String what, String className, int poiStart,
                                               int poiEnd, double poiAlike,
                                               String regionalism, String appid,
                                               ArrayList gradeList, boolean onlyPoint) throws
          RemoteException {
    return getCityCagegoryNameSearchResult(what, className, poiStart, poiEnd, poiAlike, regionalism, appid, gradeList, onlyPoint, "default");
  }

  /**
   * Forwards the region and class name in order, with one retry on a refused connection.
   */
  public static SearchResult getCityCagegoryNameSearchResult(String what, String className, int poiStart,
                                                   int poiEnd, double poiAlike,
                                                   String regionalism, String appid,
                                                   ArrayList gradeList, boolean onlyPoint, String uvid) throws
          RemoteException {
	  POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
	  try {
          return rmi.getCityCagegoryNameSearchResult(what, className, poiStart, poiEnd, poiAlike, regionalism, appid, gradeList, onlyPoint, uvid);

      } catch (java.rmi.ConnectException ce) {
          rmi = (POIExplorer2) maintThread.getAlive(getID());
          Log.logger.error(Log.getErrorInfoFromException(ce));
          return rmi.getCityCagegoryNameSearchResult(what, className, poiStart, poiEnd, poiAlike, regionalism, appid, gradeList, onlyPoint, uvid);

      }

  }


  /**
   * Id-centred category-name search with uvid "default".
   */
  public static SearchResult getSearchResult_UID_CategoryName(String uniqueID, double radius,
                                               String poiKey, String categoryName,
                                               int poiStart, int poiEnd,
                                               double poiAlike, String appId) throws RemoteException {
    return getSearchResult_UID_CategoryName(uniqueID, radius, poiKey, categoryName, poiStart, poiEnd, poiAlike, appId, "default");
  }

  /**
   * Keeps the single radius as a double for the remote call and retries once after a
   * ConnectException.
   */
  public static SearchResult getSearchResult_UID_CategoryName(String uniqueID, double radius,
                                                              String poiKey, String categoryName,
                                                              int poiStart, int poiEnd,
                                                              double poiAlike, String appId, String uvid) throws
          RemoteException {
      POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
      try {
          return rmi.getSearchResult_UID_CategoryName(uniqueID, radius, poiKey, categoryName, poiStart, poiEnd, poiAlike, appId, uvid);

      } catch (java.rmi.ConnectException ce) {
          rmi = (POIExplorer2) maintThread.getAlive(getID());
          Log.logger.error(Log.getErrorInfoFromException(ce));
          return rmi.getSearchResult_UID_CategoryName(uniqueID, radius, poiKey, categoryName, poiStart, poiEnd, poiAlike, appId, uvid);
      }
  }

  /**
   * Category-array version of the data-based category-name search, with uvid "default".
   */
  public static SearchResult getViewCagegoryNameSearchResult(Category[] ca, String className, int poiStart,
                                                int poiEnd, double poiAlike,
                                                double[] data, String appid,
                                                ArrayList gradeList, boolean onlyPoint) throws
          RemoteException {
      return getViewCagegoryNameSearchResult(ca, className, poiStart, poiEnd, poiAlike, data, appid, gradeList, onlyPoint,"default");
  }

  /**
   * Same forwarding as the String-keyed version, but with a Category array as the first argument.
   */
  public static SearchResult getViewCagegoryNameSearchResult(Category[] ca, String className, int poiStart,
                                                   int poiEnd, double poiAlike,
                                                   double[] data, String appid,
                                                   ArrayList gradeList, boolean onlyPoint, String uvid) throws
          RemoteException {
      POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
      try {
          return rmi.getViewCagegoryNameSearchResult(ca, className, poiStart, poiEnd, poiAlike, data, appid, gradeList, onlyPoint, uvid);

      } catch (java.rmi.ConnectException ce) {
          rmi = (POIExplorer2) maintThread.getAlive(getID());
          Log.logger.error(Log.getErrorInfoFromException(ce));
          return rmi.getViewCagegoryNameSearchResult(ca, className, poiStart, poiEnd, poiAlike, data, appid, gradeList, onlyPoint, uvid);
      }

  }

  /**
   * Category-array version of the regional category-name search, with uvid "default".
   */
  public static SearchResult getCityCagegoryNameSearchResult(Category[] ca, String className, int poiStart,
                                               int poiEnd, double poiAlike,
                                               String regionalism, String appid,
                                               ArrayList gradeList, boolean onlyPoint) throws
          RemoteException {
    return getCityCagegoryNameSearchResult(ca, className, poiStart, poiEnd, poiAlike, regionalism, appid, gradeList, onlyPoint, "default");
  }

  /**
   * Forwards categories, region and class name, with one logged retry.
   */
  public static SearchResult getCityCagegoryNameSearchResult(Category[] ca, String className, int poiStart,
                                 int poiEnd, double poiAlike,
                                 String regionalism, String appid,
                                 ArrayList gradeList, boolean onlyPoint, String uvid) throws
          RemoteException {
	  POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
	  try {
          return rmi.getCityCagegoryNameSearchResult(ca, className, poiStart, poiEnd, poiAlike, regionalism, appid, gradeList, onlyPoint, uvid);

      } catch (java.rmi.ConnectException ce) {
          rmi = (POIExplorer2) maintThread.getAlive(getID());
          Log.logger.error(Log.getErrorInfoFromException(ce));
          return rmi.getCityCagegoryNameSearchResult(ca, className, poiStart, poiEnd, poiAlike, regionalism, appid, gradeList, onlyPoint, uvid);

      }

  }


  /**
   * Category-array version of the id-centred category-name search, with uvid "default".
   */
  public static SearchResult getSearchResult_UID_CategoryName(String uniqueID, double radius,
                                     Category[] ca,
                                     String categoryName,
                                     int poiStart, int poiEnd,
                                     double poiAlike, String appId) throws RemoteException {
    return getSearchResult_UID_CategoryName(uniqueID, radius, ca, categoryName,poiStart, poiEnd, poiAlike, appId, "default");
  }

  /**
   * Forwards the categories and the scalar radius unchanged, with one retry on ConnectException.
   */
  public static SearchResult getSearchResult_UID_CategoryName(String uniqueID, double radius,
                                                              Category[] ca,
                                                              String categoryName,
                                                              int poiStart, int poiEnd,
                                                              double poiAlike, String appId, String uvid) throws
          RemoteException {
      POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
      try {
          return rmi.getSearchResult_UID_CategoryName(uniqueID, radius, ca, categoryName, poiStart, poiEnd, poiAlike, appId, uvid);

      } catch (java.rmi.ConnectException ce) {
          rmi = (POIExplorer2) maintThread.getAlive(getID());
          Log.logger.error(Log.getErrorInfoFromException(ce));
          return rmi.getSearchResult_UID_CategoryName(uniqueID, radius, ca, categoryName, poiStart, poiEnd, poiAlike, appId, uvid);

      }
  }
  /**
   * Synchronized on the class, so concurrent callers never share a value. It returns the count
   * before incrementing, so the first call gives 0, the next 1, and so on.
   */
  private static synchronized long getID(){
    return cnt++;
  }

  /**
   * Returns true for every id; the argument is not read.
   */
  public static boolean currValid(int id) {
    return true;
  }

  /**
   * Point-and-category search with an explicit centre, with uvid "default"; it goes through the
   * uvid overload, which adds sortType 1.
   */
  public static SearchResult getSearchResult(int poiStart, int poiEnd,
          double poiAlike, Category[] categories,double x, double y, double[] radius,
          ArrayList layers, ArrayList gradeList,boolean onlyPoint) throws RemoteException {
      return  getSearchResult(poiStart, poiEnd,poiAlike, categories,x, y, radius,layers, gradeList,onlyPoint,"default");
  }

  /**
   * Wraps the scalar radius and adds uvid "default", ending in the same sortType-1 path.
   */
  public static SearchResult getSearchResult(int poiStart, int poiEnd,
          double poiAlike, Category[] categories,double x, double y, double radius,
          ArrayList layers, ArrayList gradeList,boolean onlyPoint) throws RemoteException {
      return  getSearchResult(poiStart, poiEnd,poiAlike, categories,x, y, new double[]{radius},layers, gradeList,onlyPoint,"default");
  }

  /**
   * Fixes sortType to 1 and calls the array-radius sortType overload further down, which has no
   * document filter.
   */
  public static SearchResult getSearchResult(int poiStart, int poiEnd,
          double poiAlike, Category[] categories,double x, double y, double[] radius,
          ArrayList layers, ArrayList gradeList,boolean onlyPoint,
          String uvid) throws RemoteException {
      return  getSearchResult(poiStart, poiEnd,poiAlike, categories,x, y, radius,layers, gradeList,onlyPoint,1,uvid);
  }

  /**
   * Wraps the radius and fixes sortType to 1 before reaching the same array overload.
   */
  public static SearchResult getSearchResult(int poiStart, int poiEnd,
          double poiAlike, Category[] categories,double x, double y, double radius,
          ArrayList layers, ArrayList gradeList,boolean onlyPoint,
          String uvid) throws RemoteException {
      return  getSearchResult(poiStart, poiEnd,poiAlike, categories,x, y, new double[]{radius},layers, gradeList,onlyPoint,1,uvid);
  }

  /**
   * Centre-and-radius category search that also passes a documentFilter list through to the remote
   * side, with one retry after logging.
   */
  public static SearchResult getSearchResult(int poiStart, int poiEnd,
          double poiAlike, Category[] categories,double x, double y, double[] radius,
          ArrayList layers, ArrayList gradeList,boolean onlyPoint,int sortType,
          String uvid, ArrayList documentFilter) throws RemoteException {
      POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
      try {
          return rmi.getSearchResult(poiStart, poiEnd,poiAlike, categories, x, y, radius, layers, gradeList,onlyPoint,sortType,uvid,documentFilter);
      } catch (java.rmi.ConnectException ce) {
          rmi = (POIExplorer2) maintThread.getAlive(getID());
          Log.logger.error(Log.getErrorInfoFromException(ce));
          return rmi.getSearchResult(poiStart, poiEnd,poiAlike, categories, x, y, radius, layers, gradeList,onlyPoint,sortType,uvid,documentFilter);
      }
  }

  /**
   * Scalar-radius counterpart of the filtered search; the radius is wrapped before each of the two
   * attempts.
   */
  public static SearchResult getSearchResult(int poiStart, int poiEnd,
          double poiAlike, Category[] categories,double x, double y, double radius,
          ArrayList layers, ArrayList gradeList,boolean onlyPoint,int sortType,
          String uvid, ArrayList documentFilter) throws RemoteException {
      POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
      try {
          return rmi.getSearchResult(poiStart, poiEnd,poiAlike, categories, x, y, new double[]{radius}, layers, gradeList,onlyPoint,sortType,uvid,documentFilter);
      } catch (java.rmi.ConnectException ce) {
          rmi = (POIExplorer2) maintThread.getAlive(getID());
          Log.logger.error(Log.getErrorInfoFromException(ce));
          return rmi.getSearchResult(poiStart, poiEnd,poiAlike, categories, x, y, new double[]{radius}, layers, gradeList,onlyPoint,sortType,uvid,documentFilter);
      }
  }

  /**
   * Array-radius category search with sortType and no document filter, with one retry on
   * ConnectException.
   */
  public static SearchResult getSearchResult(int poiStart, int poiEnd,
	          double poiAlike, Category[] categories,double x, double y, double[] radius,
	          ArrayList layers, ArrayList gradeList,boolean onlyPoint,int sortType,
	          String uvid) throws RemoteException {
	      POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
	      try {
	          return rmi.getSearchResult(poiStart, poiEnd,poiAlike, categories, x, y, radius, layers, gradeList,onlyPoint,sortType,uvid);
	      } catch (java.rmi.ConnectException ce) {
	          rmi = (POIExplorer2) maintThread.getAlive(getID());
	          Log.logger.error(Log.getErrorInfoFromException(ce));
	          return rmi.getSearchResult(poiStart, poiEnd,poiAlike, categories, x, y, radius, layers, gradeList,onlyPoint,sortType,uvid);
	      }
  }
  
  /**
   * Wraps the scalar radius for both the first call and the retry; this reaches the same remote
   * overload as the method above.
   */
  public static SearchResult getSearchResult(int poiStart, int poiEnd,
	          double poiAlike, Category[] categories,double x, double y, double radius,
	          ArrayList layers, ArrayList gradeList,boolean onlyPoint,int sortType,
	          String uvid) throws RemoteException {
	      POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
	      try {
	          return rmi.getSearchResult(poiStart, poiEnd,poiAlike, categories, x, y, new double[]{radius}, layers, gradeList,onlyPoint,sortType,uvid);
	      } catch (java.rmi.ConnectException ce) {
	          rmi = (POIExplorer2) maintThread.getAlive(getID());
	          Log.logger.error(Log.getErrorInfoFromException(ce));
	          return rmi.getSearchResult(poiStart, poiEnd,poiAlike, categories, x, y, new double[]{radius}, layers, gradeList,onlyPoint,sortType,uvid);
	      }
}
  
  
  
  /**
   * Key search around x and y with a radius array, with uvid "default".
   */
  public static SearchResult getSearchResult(String poiKey, int poiStart, int poiEnd,
	        double poiAlike, double x, double y,double[] radius,
	        ArrayList layers, ArrayList gradeList,boolean onlyPoint)  throws RemoteException {
      return getSearchResult(poiKey, poiStart, poiEnd,poiAlike, x, y, radius, layers, gradeList, onlyPoint,"default");
  }

  /**
   * Wraps the scalar radius and fixes uvid to "default".
   */
  public static SearchResult getSearchResult(String poiKey, int poiStart, int poiEnd,
        double poiAlike, double x, double y,double radius,
        ArrayList layers, ArrayList gradeList,boolean onlyPoint)  throws RemoteException {
      return getSearchResult(poiKey, poiStart, poiEnd,poiAlike, x, y, new double[]{radius}, layers, gradeList, onlyPoint,"default");
  }

  /**
   * Forwards the key, centre and radius array to the remote point search, retrying once after a
   * refused connection.
   */
  public static SearchResult getSearchResult(String poiKey, int poiStart, int poiEnd,
	        double poiAlike, double x, double y,double[] radius,
	        ArrayList layers, ArrayList gradeList,boolean onlyPoint,
	        String uvid)  throws RemoteException {
      POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
      try {
          return rmi.getSearchResult(poiKey, poiStart, poiEnd,poiAlike, x, y, radius, layers, gradeList, onlyPoint,uvid);
      } catch (java.rmi.ConnectException ce) {
          rmi = (POIExplorer2) maintThread.getAlive(getID());
          Log.logger.error(Log.getErrorInfoFromException(ce));
          return rmi.getSearchResult(poiKey, poiStart, poiEnd,poiAlike, x, y, radius, layers, gradeList, onlyPoint,uvid);
      	}
  }

  /**
   * Wraps the scalar radius while keeping the caller's uvid.
   */
  public static SearchResult getSearchResult(String poiKey, int poiStart, int poiEnd,
        double poiAlike, double x, double y,double radius,
        ArrayList layers, ArrayList gradeList,boolean onlyPoint,
        String uvid)  throws RemoteException {
      return getSearchResult(poiKey, poiStart, poiEnd,poiAlike, x, y, new double[]{radius}, layers, gradeList, onlyPoint,uvid);
  }

  /**
   * With sortType, the scalar radius is not wrapped: it is sent to the remote side as a single
   * double. This reaches a different remote overload from the array form below.
   */
  public static SearchResult getSearchResult(String poiKey, int poiStart, int poiEnd,
          double poiAlike, double x, double y,double radius,
          ArrayList layers, ArrayList gradeList,boolean onlyPoint,
          int sortType,String uvid)  throws RemoteException {
      POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
      try {
          return rmi.getSearchResult(poiKey, poiStart, poiEnd,poiAlike, x, y, radius, layers, gradeList, onlyPoint,sortType,uvid);
      } catch (java.rmi.ConnectException ce) {
          rmi = (POIExplorer2) maintThread.getAlive(getID());
          Log.logger.error(Log.getErrorInfoFromException(ce));
          return rmi.getSearchResult(poiKey, poiStart, poiEnd,poiAlike, x, y, radius, layers, gradeList, onlyPoint,sortType,uvid);
      	}
  }

  /**
   * Array-radius key search with sortType, retried once on ConnectException.
   */
  public static SearchResult getSearchResult(String poiKey, int poiStart, int poiEnd,
    double poiAlike, double x, double y,double[] radius,
    ArrayList layers, ArrayList gradeList,boolean onlyPoint,
    int sortType,String uvid)  throws RemoteException {
      POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
      try {
          return rmi.getSearchResult(poiKey, poiStart, poiEnd,poiAlike, x, y, radius, layers, gradeList, onlyPoint,sortType,uvid);
      } catch (java.rmi.ConnectException ce) {
          rmi = (POIExplorer2) maintThread.getAlive(getID());
          Log.logger.error(Log.getErrorInfoFromException(ce));
          return rmi.getSearchResult(poiKey, poiStart, poiEnd,poiAlike, x, y, radius, layers, gradeList, onlyPoint,sortType,uvid);
      	}
  }

  /**
   * Fixes uvid to "default". Because poiKey is a String, the call resolves to the String-keyed
   * area overload, not to the category one that follows.
   */
  public static SearchResult getSearchResult(String poiKey, int poiStart, int poiEnd,
          double poiAlike, double[] area, String lastCity,
          ArrayList layers, ArrayList gradeList, int geomType,int sortType) throws RemoteException {
      return getSearchResult(poiKey, poiStart, poiEnd, poiAlike, area, lastCity, layers, gradeList, geomType, sortType,"default");
  }

  /**
   * Category search inside an area with a geomType and sortType, forwarded unchanged with one
   * retry.
   */
  public static SearchResult getSearchResult(Category[] categorys, int poiStart, int poiEnd,
          double poiAlike, double[] area, String lastCity,
          ArrayList layers, ArrayList gradeList, int geomType,int sortType,
          String uvid) throws RemoteException {
      POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
      try {
          return rmi.getSearchResult(categorys, poiStart, poiEnd, poiAlike,
                                     area, lastCity, layers, gradeList,geomType,sortType,uvid);
      } catch (java.rmi.ConnectException ce) {
          rmi = (POIExplorer2) maintThread.getAlive(getID());
          Log.logger.error(Log.getErrorInfoFromException(ce));
          return rmi.getSearchResult(categorys, poiStart, poiEnd, poiAlike,
                                     area, lastCity, layers, gradeList,geomType,sortType,uvid);
      }
  }

  /**
   * Key search inside an area with a last-city hint, a geomType and sortType, with one retry after
   * logging.
   */
  public static SearchResult getSearchResult(String poiKey, int poiStart, int poiEnd,
    double poiAlike, double[] area, String lastCity,
    ArrayList layers, ArrayList gradeList, int geomType,int sortType,
    String uvid) throws RemoteException {
      POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
      try {
          return rmi.getSearchResult(poiKey, poiStart, poiEnd, poiAlike,
                                     area, lastCity, layers, gradeList,geomType,sortType,uvid);
      } catch (java.rmi.ConnectException ce) {
          rmi = (POIExplorer2) maintThread.getAlive(getID());
          Log.logger.error(Log.getErrorInfoFromException(ce));
          return rmi.getSearchResult(poiKey, poiStart, poiEnd, poiAlike,
                                     area, lastCity, layers, gradeList,geomType,sortType,uvid);
      }
  }

  /**
   * Same area key search with an extra widenType byte, which is passed on just before uvid.
   */
  public static SearchResult getSearchResult(String poiKey, int poiStart, int poiEnd,
    double poiAlike, double[] area, String lastCity,
    ArrayList layers, ArrayList gradeList, int geomType,int sortType,
    byte widenType,
    String uvid) throws RemoteException {
      POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
      try {
          return rmi.getSearchResult(poiKey, poiStart, poiEnd, poiAlike,
                                     area, lastCity, layers, gradeList,geomType,sortType,widenType,uvid);
      } catch (java.rmi.ConnectException ce) {
          rmi = (POIExplorer2) maintThread.getAlive(getID());
          Log.logger.error(Log.getErrorInfoFromException(ce));
          return rmi.getSearchResult(poiKey, poiStart, poiEnd, poiAlike,
                                     area, lastCity, layers, gradeList,geomType,sortType,widenType,uvid);
      }
  }

  /**
   * Looks up results for a list of ids of the given type, retrying once after a refused
   * connection.
   */
  public static SearchResult getSearchResultByIdList(String idType, ArrayList idlist, String reqid) throws
      RemoteException {
    POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
    try {
      return rmi.getSearchResultByIdList(idType, idlist, reqid);

    } catch (java.rmi.ConnectException ce) {
        rmi = (POIExplorer2) maintThread.getAlive(getID());
        Log.logger.error(Log.getErrorInfoFromException(ce));
        return rmi.getSearchResultByIdList(idType, idlist, reqid);
  }
  }

  /**
   * Regional key search whose parameter order already matches the remote method; it reaches the
   * same remote call as the poiAlike-first overload further up.
   */
  public static SearchResult getSearchResult(String poiKey, int poiStart, int poiEnd,
                                             double poiAlike,
                                             String regionalism,
                                             ArrayList layers,
                                             ArrayList gradeList,
                                             boolean onlyPoint,
                                             int sortType, String uvid) throws
          RemoteException {
    POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
    try {
      return rmi.getSearchResult(poiKey, poiStart, poiEnd, poiAlike,
                                 regionalism, layers, gradeList, onlyPoint,
                                 sortType, uvid);
    }
    catch (java.rmi.ConnectException ce) {
      Log.logger.error(Log.getErrorInfoFromException(ce));
      rmi = (POIExplorer2) maintThread.getAlive(getID());
      return rmi.getSearchResult(poiKey, poiStart, poiEnd, poiAlike,
                                 regionalism, layers, gradeList, onlyPoint,
                                 sortType, uvid);
    }
  }


  /**
   * Regional key search with both a search code and a sortType, forwarded in the same order as the
   * local parameters.
   */
  public static SearchResult getSearchResult(String poiKey, int poiStart, int poiEnd,
                                                   double poiAlike,
                                                   String regionalism,
                                                   ArrayList layers,
                                                   ArrayList gradeList,
                                                   int search,int sortType, String uvid) throws RemoteException {
      POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
      try {
          return rmi.getSearchResult(poiKey, poiStart, poiEnd, poiAlike, regionalism,	layers, gradeList,search,sortType,uvid);
      } catch (java.rmi.ConnectException ce) {
          Log.logger.error(Log.getErrorInfoFromException(ce));
          rmi = (POIExplorer2) maintThread.getAlive(getID());
          return rmi.getSearchResult(poiKey, poiStart,  poiEnd, poiAlike, regionalism,	layers, gradeList,search,sortType, uvid);
      }
  }

  /**
   * Calls the remote area-and-geometry app search with area null and geomType 0, so this form
   * cannot restrict by area or geometry.
   */
  public static SearchResult getSearchResult_AppId(String poiKey, int poiStart, int poiEnd,
                                             double poiAlike,
                                             String regionalism, String appId,
                                             ArrayList gradeList,
                                             boolean onlyPoint,
                                             int sortType,String uvid)
		  throws RemoteException {
	  // The fixed null and 0 are repeated in the retry, so both attempts send the same request.
	  POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());

	  try {
          return rmi.getSearchResult_AppId(poiKey, poiStart, poiEnd, poiAlike,
                                     regionalism, null, appId, gradeList, onlyPoint, 0, sortType, uvid);
	  }
	  catch (java.rmi.ConnectException ce) {
		  Log.logger.error(Log.getErrorInfoFromException(ce));
		  rmi = (POIExplorer2) maintThread.getAlive(getID());
		  return rmi.getSearchResult_AppId(poiKey, poiStart, poiEnd, poiAlike,
				  							regionalism, null,  appId, gradeList, onlyPoint, 0, sortType, uvid);
	  }
  }

  /**
   * Full regional app search where the caller supplies area and geomType; the form above reaches
   * the same remote method with null and 0.
   */
  public static SearchResult getSearchResult_AppId(String poiKey, int poiStart, int poiEnd,
          double poiAlike,
          String regionalism, double[] area, String appId,
          ArrayList gradeList,
          boolean onlyPoint, int geomType,
          int sortType,String uvid)
	  throws RemoteException {
	  POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());

	  try {
		  return rmi.getSearchResult_AppId(poiKey, poiStart, poiEnd, poiAlike,
				  regionalism, area, appId, gradeList,
	          		onlyPoint, geomType,sortType,uvid);
	  }
	  catch (java.rmi.ConnectException ce) {
		  Log.logger.error(Log.getErrorInfoFromException(ce));
		  rmi = (POIExplorer2) maintThread.getAlive(getID());
		  return rmi.getSearchResult_AppId(poiKey, poiStart, poiEnd, poiAlike,
	  				regionalism, area,  appId, gradeList, onlyPoint, geomType, sortType, uvid);
	  }
}

  /**
   * Combines categories and a key in one area search, retrying once after logging the connection
   * failure.
   */
  public static SearchResult getSearchResult(Category[] categorys, String poiKey, int poiStart, int poiEnd,
	          double poiAlike, double[] area, String lastCity,
	          ArrayList layers, ArrayList gradeList, int geomType,int sortType, String uvid) throws RemoteException {
	      POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
	      try {
	          return rmi.getSearchResult(categorys, poiKey, poiStart, poiEnd, poiAlike,
	                                     area, lastCity, layers, gradeList,geomType,sortType,uvid);
	      } catch (java.rmi.ConnectException ce) {
	          Log.logger.error(Log.getErrorInfoFromException(ce));
	          rmi = (POIExplorer2) maintThread.getAlive(getID());
	          return rmi.getSearchResult(categorys, poiKey, poiStart, poiEnd, poiAlike,
                      area, lastCity, layers, gradeList,geomType,sortType, uvid);
	      }
	  }

  /**
   * Three-part phrase query that sends null for attachedData. A refused connection is printed,
   * logged and answered with null, with no retry.
   */
  public static SearchResult getSearchResult_PhraseQuery(String keyPrefix, String keyMain, String keySuffix, 
          int poiStart, int poiEnd,
          double[] area, String lastCity,
          ArrayList layers, ArrayList gradeList, 
          int geomType,int sortType, byte widenType, String reqid) throws RemoteException {
      POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
      
      try {
          return rmi.getSearchResult_PhraseQuery(keyPrefix, keyMain, keySuffix, poiStart, poiEnd,
                                     area, lastCity, layers, gradeList,geomType,sortType,widenType,reqid,null);          
      } catch (java.rmi.ConnectException ce) {
             ce.printStackTrace();
             Log.logger.error(Log.getErrorInfoFromException(ce));
             return null;
      }
  }
  
  /**
   * Same phrase query, but passes the caller's attachedData map; a refused connection still yields
   * null.
   */
  public static SearchResult getSearchResult_PhraseQuery(String keyPrefix, String keyMain, String keySuffix, 
                                           int poiStart, int poiEnd,
                                           double[] area, String lastCity,
                                           ArrayList layers, ArrayList gradeList, 
                                           int geomType, int sortType, byte widenType, String reqid, Map<String, String> attachedData) throws RemoteException {
      POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
      
      try {
          return rmi.getSearchResult_PhraseQuery(keyPrefix, keyMain, keySuffix, poiStart, poiEnd, area, lastCity, layers, gradeList, geomType, sortType, widenType, reqid, attachedData);          
      } catch (java.rmi.ConnectException ce) {
             ce.printStackTrace();
             Log.logger.error(Log.getErrorInfoFromException(ce));
             return null;
      }
  }

  /**
   * Searches given city names with per-word field lists. A ConnectException is logged and printed,
   * and the method returns null instead of retrying.
   */
  public static SearchResult getSearchResult_AtSpecifyFiled(ArrayList<String> citys, String keywords,String resortKeyword,
                                                              ArrayList<ArrayList<String>> wordsFileds, int poiStart, int poiEnd,
                                                              double[] area, ArrayList layers, ArrayList gradeList, 
                                                              int geomType, int sortType, byte widenType, String reqid)throws RemoteException{
      
      POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
      try {
          return rmi.getSearchResult_AtSpecifyFiled(citys, keywords, resortKeyword, wordsFileds, poiStart, poiEnd, area, layers, gradeList, geomType,sortType, widenType, reqid);
      } catch (java.rmi.ConnectException ce) {
             Log.logger.error(Log.getErrorInfoFromException(ce));
             ce.printStackTrace();
             return null;
      }
  }

    /**
     * Sub-entrance search where the caller chooses requestMatchExactly. A refused connection
     * yields null without a retry.
     */
    public static SearchResult getSearchResult_SubDoor(String prefix, 
	    					String main, 
	    					String subNodeName,
	    					String city, 
	    					boolean requestMatchExactly,
		              		int poiStart,
		              		int poiEnd,
		              		double[] area,
		              		ArrayList layers,
		              		ArrayList gradeList,
		              		int geomType,
		              		int sortType,
		              		byte widenType,
		              		String reqid)throws RemoteException{
    	
        POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
	    try {
	    	return rmi.getSearchResult_SubDoor(prefix, main, subNodeName, 
	    	        city, requestMatchExactly, poiStart, poiEnd,area,
	    	        layers,gradeList,geomType, sortType, 
	    	        widenType, reqid);
	        
	    } catch (java.rmi.ConnectException ce) {
	           Log.logger.error(Log.getErrorInfoFromException(ce));
	           ce.printStackTrace();
	           return null;
	    }

    }
    
    /**
     * Same sub-entrance search with requestMatchExactly fixed to true; connection failures also
     * give null.
     */
    public static SearchResult getSearchResult_SubDoor(String prefix, 
            String main, 
            String subNodeName,
            String city,  
            int poiStart,
            int poiEnd,
            double[] area,
            ArrayList layers,
            ArrayList gradeList,
            int geomType,
            int sortType,
            byte widenType,
            String reqid)throws RemoteException{
        
        POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
        try {
            return rmi.getSearchResult_SubDoor(prefix, main, subNodeName, 
                    city, true, poiStart, poiEnd,area,
                    layers,gradeList,geomType, sortType, 
                    widenType, reqid);
            
        } catch (java.rmi.ConnectException ce) {
               Log.logger.error(Log.getErrorInfoFromException(ce));
               ce.printStackTrace();
               return null;
        }
    
    }

    /**
     * Two-POI query that also passes the parsed QueryInfo and attachedData. A ConnectException is
     * logged and printed, and null is returned.
     */
    public static SearchResult getSearchResult_PoiPoi(String suggestCity, String leftPoi, String rightPoi, 
    	                                   int poiStart, int poiEnd,
    	                                   double[] area, String lastCity,
    	                                   ArrayList layers, ArrayList gradeList, 
    	                                   int geomType,
    	                                   int sortType,
    	                                   byte widenType,QueryInfo queryInfo, String reqid,Map<String, String> attachedData) throws RemoteException {
	    
    	POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
	    try {
	    	return rmi.getSearchResult_PoiPoi(suggestCity, leftPoi, rightPoi, poiStart, poiEnd,
			                              area, lastCity, layers, gradeList,geomType,sortType,widenType,queryInfo,reqid,attachedData);
	                                  
	    } catch (java.rmi.ConnectException ce) {
	           Log.logger.error(Log.getErrorInfoFromException(ce));
	           ce.printStackTrace();
	           return null;
	    }

    }

      /**
       * Declared without static, so unlike the rest of the class it needs a POIManager2 instance
       * to call. It still uses the shared static maintThread and returns null on ConnectException.
       */
      public SearchResult getSearchResult_Radius_extendCity(String udid, double x, double y, String address, String poiKey, Category[] categories,
                                                    int poiStart, int poiEnd, String appId,
                                                    List<String> layers, double[] radius, double[] area, String lastCity,
                                                    List<String> gradeList, double poiAlike,
                                                    int searchType, int sortType, double localx, double localy,
                                                    String reqid, Map<String, String> attachedData, boolean debug) throws RemoteException{
          POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
          try{
              return rmi.getSearchResult_Radius_extendCity(udid, x, y, address, poiKey, categories, poiStart, poiEnd, appId, layers, radius, area, lastCity, gradeList, poiAlike, searchType, sortType, localx, localy, reqid, attachedData, debug);
          }catch(ConnectException ce){
              Log.logger.error(Log.getErrorInfoFromException(ce));
              ce.printStackTrace();
              return null;
          }
      }

      /**
       * Scope search that also passes a QueryInfo. Like the first scope search, it has no try
       * block, so a refused connection reaches the caller as a RemoteException.
       */
      public static SearchResult getSearchResult_Scope_QueryInfo(String poiKey, String className, Category[] categories,
              int poiStart, int poiEnd, String appId,
              List<String> layers, String address, double[] area,
              String lastCity, byte scopeLevel,
              List<String> gradeList, double poiAlike,
              int searchType, int sortType, double localx, double localy,
              String reqid, QueryInfo qi, Map<String, String> attachedData, boolean debug) throws RemoteException{
          POIExplorer2 rmi = (POIExplorer2) maintThread.getAlive(getID());
          return rmi.getSearchResult_Scope_QueryInfo(poiKey, className, categories, poiStart, poiEnd,
                                          appId, layers, address, area,
                                          lastCity, scopeLevel, gradeList, poiAlike,
                                          searchType, sortType, localx, localy, reqid, qi, attachedData, debug);
      }

}
