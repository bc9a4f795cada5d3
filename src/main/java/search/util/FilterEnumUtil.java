/*
 * Maps a FilterEnum constant to a new DocumentFilter, returning null for null or for any constant
 * it does not handle.
 */
package search.util;

import com.fentetix.lsp.local.engine.mapservice.DocumentFilter;
import com.fentetix.lsp.local.engine.mapservice.NullAddressFilter;

public class FilterEnumUtil {
	public static DocumentFilter getDocFilter(FilterEnum fe){
		if(fe==FilterEnum.NullAddressFilter){
			return new NullAddressFilter();
		}
		return null;
	}
}
