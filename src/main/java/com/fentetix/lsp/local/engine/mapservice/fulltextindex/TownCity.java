package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import search.util.RMIFileReader;

/**
 * Urban cores of cities, read from "city<TAB>county,county,..." lines of the file under key
 * "downTown" in bundle "index" ('#' lines are comments).
 */
public class TownCity extends RMIFileReader
{
	/** city to its urban counties; static, so it exists while the file is read. */
	private static Map<String, Set<String>> downTowns = new HashMap<String, Set<String>>();

	/** Declared after the map; reads the file when the class is first used. */
	private static final TownCity TABLE = new TownCity(
			new File(ResourceBundle.getBundle("index").getString("downTown")));

	private TownCity(File file)
	{
		super(file);
	}

	@Override
	protected void processLine(String line)
	{
		String[] f = line.split("\t");
		if (f.length == 2 && !line.startsWith("#")) {
			Set<String> counties = new HashSet<String>();
			for (String c : f[1].split(","))
				counties.add(c.trim());
			downTowns.put(f[0], counties);
		}
	}

	/**
	 * Whether county is in the urban core of city; an empty city (a municipality's POI) stands
	 * for its province.
	 */
	public static boolean isDownTown(String province, String city, String county)
	{
		if (county == null)
			return false;
		Set<String> counties = downTowns.get(city == null || city.length() == 0 ? province : city);
		return counties != null && counties.contains(county);
	}
}
