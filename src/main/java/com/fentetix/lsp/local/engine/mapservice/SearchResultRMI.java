/*
 * Serializable twin of SearchResult that holds an InnerResultSetRMI instead of an InnerResultSet
 * and turns itself into a SearchResult through toSearchResult. Constructors and setters work as in
 * SearchResult, leaving unset parts null or false.
 */
package com.fentetix.lsp.local.engine.mapservice;

import com.fentetix.lsp.local.engine.mapservice.refineaddress.AcceptableSpots;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchResultRMI implements Serializable
{
	private AcceptableSpots spots;
	
	private ArrayList categoryList; //目录列表
	
	private InnerResultSetRMI innerResultSet;
	
	private boolean otherCityFlag;
	
	public SearchResultRMI()
	{

	}

	public SearchResultRMI(AcceptableSpots spots, InnerResultSetRMI innerResultSet)
	{
		this.spots = spots;
		this.innerResultSet = innerResultSet;
	}

	public SearchResultRMI(InnerResultSetRMI innerResultSet, ArrayList categoryList)
	{
		this.innerResultSet = innerResultSet;
		this.categoryList = categoryList;
	}

	public SearchResultRMI(AcceptableSpots spots, InnerResultSetRMI innerResultSet, ArrayList categoryList)
	{
		this.spots = spots;
		this.innerResultSet = innerResultSet;
		this.categoryList = categoryList;
	}

	public SearchResultRMI(AcceptableSpots spots)
	{
		this.spots = spots;
	}

	public SearchResultRMI(InnerResultSetRMI innerResultSet)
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

	public void setInnerResultSet(InnerResultSetRMI innerResultSet)
	{
		this.innerResultSet = innerResultSet;
	}

	public AcceptableSpots getAcceptableSpots()
	{
		return spots;
	}

	public InnerResultSetRMI getInnerResultSet()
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
	
	/**
	 * Copies the spots, category list and flag as they are; the hit set goes through
	 * toInnerResultSet, so the two public maps are dropped and the hit list is shared.
	 */
	public SearchResult toSearchResult() {
		SearchResult ret = new SearchResult();
		ret.setAcceptableSpots(this.spots);
		ret.setCategoryList(this.categoryList);
		ret.setOtherCityFlag(otherCityFlag);
		InnerResultSetRMI irsr = this.getInnerResultSet();
		// A null hit set leaves the new result's hit set null instead of throwing.
		if(irsr!=null) {
			ret.setInnerResultSet(irsr.toInnerResultSet());
		}
		return ret;
	}
	
}
