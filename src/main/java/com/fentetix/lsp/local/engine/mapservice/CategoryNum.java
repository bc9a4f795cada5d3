/*
 * Serializable pair of a category name and a count; the fields are public, so the getters and
 * setters are not the only way to reach them.
 */
package com.fentetix.lsp.local.engine.mapservice;

import java.io.Serializable;

public class CategoryNum implements Serializable
{
	public String categoryName;
	public int num;

	public CategoryNum()
	{

	}

	public void setCategroyName(String categoryName)
	{
		this.categoryName = categoryName;
	}

	public String getCategoryName()
	{
		return this.categoryName;
	}

	public void setNum(int num)
	{
		this.num = num;
	}

	public int getNum()
	{
		return this.num;
	}
}
