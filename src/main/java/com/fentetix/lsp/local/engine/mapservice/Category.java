/*
 * Serializable description of a category: its name, its subcategory names, a big-category flag and
 * a keyword, each readable and replaceable through a getter and setter.
 */
package com.fentetix.lsp.local.engine.mapservice;

import java.io.Serializable;

public class Category implements Serializable
{

	private String category;
	private String[] subcategories;
	private boolean isBigCate;	//如果是大类的话，则为true

	private String keyWord;

	/**
	 * Starts with an empty subcategory array rather than null; name and keyword stay null.
	 */
	public Category()
	{
		subcategories = new String[0];
	}

	public Category(String cg, String[] sub)
	{
		category = cg;
		subcategories = sub;
		isBigCate = false;
	}

	public Category(String cg, String[] sub, boolean isBigCate)
	{
		category = cg;
		subcategories = sub;
		this.isBigCate = isBigCate;
	}

	public Category(String cg, String[] sub, boolean isBigCate, String keyWord)
	{
		category = cg;
		subcategories = sub;
		this.isBigCate = isBigCate;
		this.keyWord = keyWord;
	}

	public void setCategory(String category)
	{
		this.category = category;
	}

	public String getCategory()
	{
		return category;
	}

	public void setSubCategory(String[] subcategories)
	{
		this.subcategories = subcategories;
	}

	/**
	 * Returns the stored array itself, so changes to its elements show in this object.
	 */
	public String[] getSubCategory()
	{
		return subcategories;
	}

	public void setBigCateFlag(boolean isBigCate)
	{
		this.isBigCate = isBigCate;
	}

	public boolean getBigCateFlag()
	{
		return isBigCate;
	}

	public void setKeyWord(String keyWord)
	{
		this.keyWord = keyWord;
	}

	public String getKeyWord()
	{
		return keyWord;
	}
}
