/*
 * Tells whether a search result holds at least one strong text match.
 */
package search.util;

import com.fentetix.lsp.local.engine.mapservice.InnerResult;
import com.fentetix.lsp.local.engine.mapservice.InnerResultSet;
import com.fentetix.lsp.local.engine.mapservice.SearchResult;

import common.lib.Log;

import java.util.ArrayList;

public class SearchResultUtils {
	public static boolean isGood(SearchResult sr){
		boolean ret = false;
		InnerResultSet irs = sr.getInnerResultSet();
		if(irs == null){
			return ret;
		}
		ArrayList uidList = irs.getUIDList();
		if(uidList == null || uidList.isEmpty()){
			return ret;
		}
		for(Object obj : uidList){
			InnerResult ir = (InnerResult)obj;
			double matchRank = ir.getTextMatchVal();
			// The first entry above this bound returns true at once; 1.1f is widened to double, so
			// the bound sits just above 1.1. A missing or empty set gives false.
			if(matchRank > 1.1f){
				ret = true;
				if(Log.logger.isDebugEnabled()){
					Log.logger.debug("good match rank:\t" + matchRank);
				}
				return ret;
			}
		}
		return ret;
	}
	
	public static void main(String[] args){
	}
}
