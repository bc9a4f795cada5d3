/*
 * Serializable test on a document held as a field-to-value map; true means the document needs
 * filtering.
 */
package com.fentetix.lsp.local.engine.mapservice;

import java.io.Serializable;
import java.util.Map;

public interface DocumentFilter extends Serializable{

	public boolean isNeedFilter(Map<String, String> doc);
	
}
