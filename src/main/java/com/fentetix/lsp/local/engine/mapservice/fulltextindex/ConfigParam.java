/*
 * Loads ServerIP and Port once from poiConfig.xml in the working directory into static fields that
 * the static getters read. The file is parsed only when a ConfigParam is constructed, so
 * getServerIP returns null and getPort returns 0 before then. Once hasInit is set, later
 * constructions do not read the file again.
 */
package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import common.lib.Log;

import java.io.File;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * 此类读取公用的参数配置，本地定位引擎只需要 ServerIP 和 Port
 */
public class ConfigParam
{
  public static long count = 0L;
  public static final String CONF_FILENAME = "poiConfig.xml";
  private static boolean hasInit = false;
  /**
   * Nothing in the class sets hasLicense, so isHasLicense returns false.
   */
  private static boolean hasLicense = false;

  private static String fileSeparator = System.getProperty("file.separator");
  private static boolean debug = true;
  private static String serverIP;
  private static int port;
  //separator,分隔符
  private static String separator = ",";
  
  public ConfigParam()
  {
    init();
  }

  private static final void init()
  {
    if (!hasInit) {
      String strParam = null;
      String strValue = null;
      Element element = null;
      try
      {
        SAXBuilder sb = new SAXBuilder();
        // External general and parameter entities are turned off, so entity references in the file
        // are not fetched from outside it.
        sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
        sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        File f=new File(CONF_FILENAME);
        Document dc = sb.build(f);
        element = dc.getRootElement();
      }
      catch (Exception ex) {
        ex.printStackTrace();
        Log.logger.error(Log.getErrorInfoFromException(ex));
        // A missing or unreadable file ends the whole JVM with status -1 instead of throwing.
        System.exit(-1);
        return;
      }
      // Each engine-param child must contain param-name and param-value. Names other than ServerIP
      // and Port are ignored, and a later duplicate overwrites an earlier one. A non-numeric Port
      // throws NumberFormatException out of the constructor with hasInit still false.
      List params = element.getChildren("engine-param");
      for (int i = 0; i < params.size(); i++) {
        Element ele = (Element)params.get(i);
        strParam = ele.getChildText("param-name").trim();
        strValue = ele.getChildText("param-value").trim();
        if (strParam.equals("ServerIP"))
          serverIP = strValue;
        else if (strParam.equals("Port")) {
          port = Integer.parseInt(strValue);
        }
      }

      hasInit = true;
    }
  }

  public static final boolean isHasLicense()
  {
    return hasLicense;
  }

  public static final String getServerIP()
  {
    return serverIP;
  }

  public static final int getPort()
  {
    return port;
  }

  public static final String getFileSeparator()
  {
    return fileSeparator;
  }

  public static final boolean isHasInit()
  {
    return hasInit;
  }

  public static final boolean isDebug()
  {
    return debug;
  }

  public static final String getSeparator()
  {
    return separator;
  }
}
