/*
 * Stand-in for the outside geocoder's sentence analysis, over the address-parse engine stand-in:
 * tells an address from other text, puts the region in front of an address, and cuts the door
 * number off a text.
 */
package com.geocoding.segment;

import common.lib.Number;

import jglas.AddrEngine;
import jglas.Admin;
import jglas.CAdcode;

public class Sentense {
	private static final AddrEngine engine = new AddrEngine(Admin.getInstance());

	/** The level letters of the text's first parse, e.g. "cxrn". */
	private static String levels(String s) {
		StringBuilder sb = new StringBuilder();
		for (String t : engine.parse(s, new CAdcode()).split("\n")[0].split(" "))
			if (t.indexOf('/') >= 0)
				sb.append(t.charAt(t.lastIndexOf('/') + 1));
		return sb.toString();
	}

	/** Divisions, then a road or housing estate with its door number, and nothing else. */
	public static boolean isAddress(String s) {
		return levels(s).matches("[scxtv]*[rb]n");
	}

	/** The address to geocode: the region in front, unless it starts with a division. */
	public static String geoAddress(String source, String region) {
		if (source == null || region == null || region.length() == 0 || "全国".equals(region)
				|| levels(source).matches("[scx].*"))
			return source;
		return region + source;
	}

	/** The text before its door number (中关村大街27号楼 gives 中关村大街); the text if none is left. */
	public static String getMainStr(String s) {
		String m = Number.transDigital(s).replaceFirst("\\d+号[楼院]?(?!线).*$", "");
		return m.trim().length() > 0 ? m : s;
	}
}
