/*
 * Holds a query's category filters both as plain strings and as PoiCategoryWords categories;
 * hasCats is true if either set has an entry, and a null set counts as empty.
 */
package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import java.util.HashSet;
import java.util.Set;

import search.util.PoiCategoryWords;

public class CatsHolder
{
	public Set<String> strCats = new HashSet<String>();
	public Set<PoiCategoryWords.Category> catCats;
	
	/**
	 * 判断catCats或strCats不为空
	 */
	public boolean hasCats()
	{
		if(catCats!=null && catCats.size()>0)
		{
			return true;
		}
		
		if(strCats!=null && strCats.size()>0)
		{
			return true;
		}
		
		return false;
	}
}
