/*
 * Ordered list of InnerResult hits plus a total count, a category list and a word-segment string.
 * The list is stored by reference and may be null, and the add methods create it when it is; the
 * total count is set separately and is not tied to the list size.
 */
package com.fentetix.lsp.local.engine.mapservice;

import java.io.Serializable;
import java.util.ArrayList;

public class InnerResultSet implements Serializable
{
	private ArrayList UIDList;
	private int totalCount;
	private ArrayList categoryList;
	private String wordSegment;

	public InnerResultSet()
	{
		UIDList = new ArrayList();
	}

	public void setWordSegment(String wordSegment)
	{
		this.wordSegment = wordSegment;
	}
	
	public String getWordSegment()
	{
		return this.wordSegment;
	}
	public InnerResultSet(ArrayList Results)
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

	/**
	 * Out-of-range indexes and a null list return null instead of throwing.
	 */
	public InnerResult getResult(int i)
	{
		if(this.UIDList == null)
			return null;
		if(i < this.UIDList.size() && i >= 0)
			return (InnerResult)UIDList.get(i);
		else
			return null;
	}

	/**
	 * The length-1 seed array means an empty list yields a one-element array holding null, while a
	 * longer list yields an exact-size array.
	 */
	public InnerResult[] toArray()
	{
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
}
