/*
 * Declares a smaller remote contract that extends MaitCheck. It covers city counts by key or
 * Category array with an extra int, the same four update-flag getters and setters as POIExplorer2,
 * and queryLuceneWithCity, which takes a Lucene BooleanQuery with a city, area and layers and
 * returns a SearchResponse. Only queryLuceneWithCity declares the broad Exception rather than
 * RemoteException, so its callers must handle any checked exception.
 */
package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import com.fentetix.lsp.local.engine.mapservice.Category;
import com.fentetix.lsp.local.engine.mapservice.Cities;
import com.sogou.map.thrift.search.rpc.SearchResponse;

import common.lib.MaitCheck;

import java.rmi.RemoteException;
import java.util.ArrayList;

import org.apache.lucene.search.BooleanQuery;

public abstract interface POIExplorer2RMI extends MaitCheck
{
  public abstract Cities poiCityCnts(String szkey, ArrayList layerIds, int paramInt, String reqid)
    throws RemoteException;

  public abstract Cities poiCityCnts(Category[] cs, ArrayList layerIds, int paramInt, String reqid)
    throws RemoteException;

  public abstract boolean getUpdating()
    throws RemoteException;

  public abstract boolean getUpdateOK()
    throws RemoteException;

  public abstract void setUpdating(boolean u)
    throws RemoteException;

  public abstract void setUpdateOK(boolean u)
    throws RemoteException;

  public abstract SearchResponse queryLuceneWithCity(String city, BooleanQuery bq, double[] area, ArrayList layers, int paramInt1, int paramInt2, String reqid)
    throws Exception;
}
