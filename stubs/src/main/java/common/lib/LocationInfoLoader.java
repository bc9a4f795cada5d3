/*
 * Stand-in for the outside dictionary common.lib.LocationInfoLoader: the other names of a
 * province or city. A name ending in an administrative suffix also goes by the rest (广东省,
 * 广东); stubs/data/location_alias.txt lists the names no suffix rule gives, one place a line.
 */
package common.lib;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LocationInfoLoader {
	private static final String[] SUFFIXES = {"特别行政区", "自治区", "地区", "省", "市", "盟"};
	// Each name of a line maps to the whole line.
	private static final Map<String, String[]> LISTED = new HashMap<String, String[]>();

	static {
		for (String line : WordList.lines("location_alias.txt")) {
			String[] names = line.split("\\s*,\\s*");
			for (String name : names)
				LISTED.put(name, names);
		}
	}

	public static Set<String> getProvinceAlias(String province) {
		return aliases(province);
	}

	public static Set<String> getCityAlias(String city) {
		return aliases(city);
	}

	/** The name and its other names, in a new set the caller may change; null for no name. */
	private static Set<String> aliases(String name) {
		if (name == null || name.trim().length() == 0)
			return null;
		name = name.trim();
		Set<String> set = new HashSet<String>();
		set.add(name);
		for (String suffix : SUFFIXES)
			if (name.endsWith(suffix) && name.length() - suffix.length() >= 2) {
				set.add(name.substring(0, name.length() - suffix.length()));
				break;
			}
		String[] listed = LISTED.get(name);
		if (listed != null)
			for (String other : listed)
				set.add(other);
		return set;
	}
}
