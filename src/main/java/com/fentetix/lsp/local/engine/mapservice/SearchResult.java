/*
 * Serializable outcome of a search: acceptable spots, an InnerResultSet of hits, a category list
 * and an other-city flag. Each constructor fills a subset and leaves the rest null or false, and
 * setters fill the others later, so callers must allow for null parts.
 */
package com.fentetix.lsp.local.engine.mapservice;

import com.fentetix.lsp.local.engine.mapservice.refineaddress.AcceptableSpots;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchResult implements Serializable
{
	private AcceptableSpots spots;

	/**
	 * Kept apart from the InnerResultSet's own category list; setting one does not change the
	 * other.
	 */
	private ArrayList categoryList; //目录列表
	private InnerResultSet innerResultSet;
	
	private boolean otherCityFlag;
	
	public SearchResult()
	{

	}

	public SearchResult(AcceptableSpots spots, InnerResultSet innerResultSet)
	{
		this.spots = spots;
		this.innerResultSet = innerResultSet;
	}

	public SearchResult(InnerResultSet innerResultSet, ArrayList categoryList)
	{
		this.innerResultSet = innerResultSet;
		this.categoryList = categoryList;
	}

	public SearchResult(AcceptableSpots spots, InnerResultSet innerResultSet, ArrayList categoryList)
	{
		this.spots = spots;
		this.innerResultSet = innerResultSet;
		this.categoryList = categoryList;
	}

	public SearchResult(AcceptableSpots spots)
	{
		this.spots = spots;
	}

	public SearchResult(InnerResultSet innerResultSet)
	{
		this.innerResultSet = innerResultSet;
	}

	public void setAcceptableSpots(AcceptableSpots spots)
	{
		this.spots = spots;
	}

	public void setCategoryList(ArrayList categoryList)
	{
		this.categoryList = categoryList;
	}

	public void setInnerResultSet(InnerResultSet innerResultSet)
	{
		this.innerResultSet = innerResultSet;
	}

	public AcceptableSpots getAcceptableSpots()
	{
		return spots;
	}

	/**
	 * Null when built from spots only or with the empty constructor, unless set later.
	 */
	public InnerResultSet getInnerResultSet()
	{
		return innerResultSet;
	}

	public ArrayList getCategoryList()
	{
		return this.categoryList;
	}
	
	public boolean getOtherCityFlag() {
		return otherCityFlag;
	}

	public void setOtherCityFlag(boolean otherCityFlag) {
		this.otherCityFlag = otherCityFlag;
	}
	
}
