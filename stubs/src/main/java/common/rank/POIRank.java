/*
 * Stand-in for the outside popularity table common.rank.POIRank: the rank of a POI in [0, 1]
 * from its document's fields. A stored level (poirank_store, 0 to 5) is reliable; without one the
 * rank is estimated from the kind of place and from how well the POI is documented.
 */
package common.rank;

import java.util.Map;

public class POIRank {
	private static final int MAX_LEVEL = 5;
	// Fields whose presence marks a known, well-documented POI, 0.1 each.
	private static final String[] DETAILS = {"phone", "alias_store", "poidesc", "address_store"};

	public static class RankHolder {
		public float pr;
		public boolean isRelaible;
	}

	public RankHolder getRank(int docid, Map<String, String> doc) {
		if (doc == null)
			return null;
		RankHolder rh = new RankHolder();
		String level = doc.get("poirank_store");
		if (level != null && level.trim().matches("\\d+")) {
			rh.pr = Math.min(Integer.parseInt(level.trim()), MAX_LEVEL) / (float) MAX_LEVEL;
			rh.isRelaible = true;
			return rh;
		}
		String sub = doc.get("subcategory");
		if ("省级".equals(sub))
			rh.pr = 1f;
		else if ("地市".equals(sub))
			rh.pr = 0.9f;
		else if ("5A4A景点".equals(sub))
			rh.pr = 0.8f;
		else if ("区县".equals(sub))
			rh.pr = 0.7f;
		else {
			rh.pr = doc.get("LianSuo") != null ? 0.3f : 0.1f;
			for (String field : DETAILS) {
				String v = doc.get(field);
				if (v != null && v.trim().length() > 0)
					rh.pr += 0.1f;
			}
		}
		return rh;
	}
}
