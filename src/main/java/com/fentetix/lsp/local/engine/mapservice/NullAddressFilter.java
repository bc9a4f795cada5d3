/*
 * Filter that marks a document as needing filtering when its "address_store" value is missing,
 * empty or only whitespace.
 */
package com.fentetix.lsp.local.engine.mapservice;

import java.io.Serializable;
import java.util.Map;

public class NullAddressFilter implements DocumentFilter, Serializable{

	private static final long serialVersionUID = 6162457561945652679L;

	/**
	 * A null document returns false.
	 */
	public boolean isNeedFilter(Map<String, String> doc) {
		if(doc != null){
			String address = doc.get("address_store");
			if(address==null || address.trim().length() == 0){
				return true;
			}
		}
		return false;
	}

}
