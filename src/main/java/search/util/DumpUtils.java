/*
 * Logs each entry of an InnerResultSet's UID list at info level between marker lines, one
 * tab-separated line per result with city, data id, text match value, provider, distance,
 * subcategory and caption.
 */
package search.util;

import berkeleydb.util.LocalStruct;

import com.fentetix.lsp.local.engine.mapservice.InnerResult;
import com.fentetix.lsp.local.engine.mapservice.InnerResultSet;

import common.lib.Log;

import java.util.ArrayList;

public class DumpUtils {
	public static void innerResultSet(InnerResultSet irs){
		ArrayList UIDList = irs.getUIDList();
		Log.logger.info("<<<<<<<<<<<<<<<<<<<<<<<");
		for (int i = 0; i < UIDList.size(); i++) {
			// Every element must be an InnerResult, or the cast throws ClassCastException.
			InnerResult ir = (InnerResult) UIDList.get(i);
			LocalStruct ls = ir.getLocalStruct();
			Log.logger.info(ls.city + "\t" + ls.dataid + "\t" + ir.getTextMatchVal()
					+ "\t" + ir.getProvider() + "\t" + ls.distance + "\t"
					+ ls.subcategory + "\t" + ls.caption);
		}
		Log.logger.info(">>>>>>>>>>>>>>>>>>>>>>>");
	}
}
