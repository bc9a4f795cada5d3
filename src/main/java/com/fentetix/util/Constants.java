package com.fentetix.util;

/**
 * The server's fixed switches, bounds and separators.
 */
public class Constants
{
	/** 1: requests of the business caller (small fetches, main-string extraction); 0: normal. */
	public static int bizvr = 0;
	/** 1: ask the geocoder when the text search finds nothing. */
	public static int useGeocoding = 1;
	/** Not 0: keep slow address parses in the cache. */
	public static int useCache = 1;
	/** Bounds of the number of index records fetched, and the cap on a result list. */
	public static int minLuceneRec = 100;
	public static int maxLuceneRec = 10000;
	public static int maxLen = 10000;
	/** Separates the candidate parses of an address (used as a split regex). */
	public static String LINE_SEPERATOR = "\n";
	/** Subcategories of a subway line and of a bus line. */
	public static String SUBWAYLINE = "地铁线";
	public static String STOPLINE = "公交线路";
}
