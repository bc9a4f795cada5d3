/*
 * A caller of the client library POIManager2, run against a started server (README): a keyword
 * search in a city, a search around a point and a lookup by UID, each printing the POIs found.
 */
import berkeleydb.util.LocalStruct;

import com.fentetix.lsp.local.engine.mapservice.InnerResultSet;
import com.fentetix.lsp.local.engine.mapservice.SearchResult;
import com.fentetix.lsp.local.engine.mapservice.fulltextindex.POIManager2;

import java.util.ArrayList;

public class ClientExample {
	static void print(String title, SearchResult r) {
		InnerResultSet set = r == null ? null : r.getInnerResultSet();
		System.out.println(title + ": " + (set == null ? 0 : set.getTotalCount()) + " found");
		for (int i = 0; set != null && i < set.getSize(); i++) {
			LocalStruct poi = set.getResult(i).getLocalStruct();
			System.out.println("  " + poi.uid + " " + poi.caption + " (" + poi.city + ", " + poi.address + ")"
					+ (poi.distance >= 0 ? " " + Math.round(poi.distance) + " m" : ""));
		}
	}

	public static void main(String[] args) throws Exception {
		ArrayList none = new ArrayList();
		print("肯德基 in 北京市", POIManager2.getSearchResult("肯德基", 0.5, 0, 10, "北京市", none, none, false));
		print("快餐 within 1000 m of 中关村大厦", POIManager2.getSearchResult("快餐", 0, 10, 0.5,
				12948271.3, 4863559.4, 1000, none, none, false));
		print("UID 20000002", POIManager2.getSearchResult_by_UID("20000002"));
		System.exit(0);
	}
}
