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
  public abstract Cities poiCityCnts(String paramString1, ArrayList paramArrayList, int paramInt, String paramString2)
    throws RemoteException;

  public abstract Cities poiCityCnts(Category[] paramArrayOfCategory, ArrayList paramArrayList, int paramInt, String paramString)
    throws RemoteException;

  public abstract boolean getUpdating()
    throws RemoteException;

  public abstract boolean getUpdateOK()
    throws RemoteException;

  public abstract void setUpdating(boolean paramBoolean)
    throws RemoteException;

  public abstract void setUpdateOK(boolean paramBoolean)
    throws RemoteException;

  public abstract SearchResponse queryLuceneWithCity(String paramString1, BooleanQuery paramBooleanQuery, double[] paramArrayOfDouble, ArrayList paramArrayList, int paramInt1, int paramInt2, String paramString2)
    throws Exception;
}
