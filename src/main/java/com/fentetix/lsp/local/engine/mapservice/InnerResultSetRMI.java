/*
 * Variant of the result set that also carries two public maps and converts to and from
 * InnerResultSet. Both conversions copy field references, so the hit list and category list end up
 * shared between the two objects, and the maps are never carried across.
 */
package com.fentetix.lsp.local.engine.mapservice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class InnerResultSetRMI implements Serializable
{
	private ArrayList UIDList;
	private int totalCount;
	private ArrayList categoryList;
	private String wordSegment;
	
	/**
	 * Created by the no-arg constructor; nothing else in this class writes them.
	 */
	public HashMap luceneScoreMap;
	public HashMap luceneDocMap;
	
	public InnerResultSetRMI()
	{
		UIDList = new ArrayList();
		luceneScoreMap = new HashMap();
		luceneDocMap = new HashMap();
	}

	public void setWordSegment(String wordSegment)
	{
		this.wordSegment = wordSegment;
	}
	
	public String getWordSegment()
	{
		return this.wordSegment;
	}
	/**
	 * Unlike the no-arg constructor, this one leaves both maps null.
	 */
	public InnerResultSetRMI(ArrayList Results)
	{
		this.UIDList = Results;
	}

	public void addResultSet(InnerResult Results[])
	{
		if(this.UIDList == null)
			this.UIDList = new ArrayList();
		for(int i = 0; i < Results.length; i++)
			this.UIDList.add(Results[i]);

	}

	public void addInnerResult(InnerResult result)
	{
		if(this.UIDList == null)
			this.UIDList = new ArrayList();
		this.UIDList.add(result);
	}

	public void setResultSet(ArrayList Results)
	{
		this.UIDList = Results;
	}

	public int getSize()
	{
		return this.UIDList == null ? 0 : this.UIDList.size();
	}

	public InnerResult getResult(int i)
	{
		if(this.UIDList == null)
			return null;
		if(i < this.UIDList.size() && i >= 0)
			return (InnerResult)UIDList.get(i);
		else
			return null;
	}

	public InnerResult[] toArray()
	{
		// Same seed-array behaviour as InnerResultSet: an empty list gives a one-element array
		// holding null.
		return this.UIDList == null ? null : (InnerResult[])UIDList.toArray(new InnerResult[1]);
	}

	public ArrayList getUIDList()
	{
		return this.UIDList;
	}

	public void setTotalCount(int totalCnt)
	{
		this.totalCount = totalCnt;
	}

	public int getTotalCount()
	{
		return this.totalCount;
	}

	public void setCategoryList(ArrayList categoryList)
	{
		this.categoryList = categoryList;
	}

	public ArrayList getCategoryList()
	{
		return this.categoryList;
	}
	
	/**
	 * Later adds on either object show in both, since they share one list.
	 */
	public InnerResultSet toInnerResultSet() {
		InnerResultSet ret = new InnerResultSet();
		ret.setCategoryList(this.categoryList);
		ret.setTotalCount(this.totalCount);
		ret.setResultSet(this.UIDList);
		ret.setWordSegment(this.wordSegment);
		return ret;
	}
	
	/**
	 * Leaves the maps as they are; a null argument throws a NullPointerException.
	 */
	public void setInnerResultSet(InnerResultSet innerResultSet) {
		this.setCategoryList(innerResultSet.getCategoryList());
		this.setTotalCount(innerResultSet.getTotalCount());
		this.setResultSet(innerResultSet.getUIDList());
		this.setWordSegment(innerResultSet.getWordSegment());
	}
	
}
