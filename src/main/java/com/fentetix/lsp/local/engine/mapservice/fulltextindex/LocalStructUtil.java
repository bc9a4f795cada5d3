/*
 * Builds LocalStruct records from the stored field map of an Elem and inspects the keyword string
 * those records carry. getStruct copies fields, replaces the category and region names from a
 * combined code when one is present, appends tag markers to sinfo, and packs labels and flags into
 * keywords as key=value pairs joined by &. isChild, isHidden and isExactMatch then read that
 * packed string by substring, and resortAccordingDistance orders results by distance.
 */
package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import berkeleydb.index.Functions;
import berkeleydb.util.LocalStruct;

import com.fentetix.lsp.local.engine.mapservice.InnerResult;

import common.lib.Log;
import common.lib.WhiteFilter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import search.util.CategorySubcategoryLoader;
import search.util.SSQLoader;

public class LocalStructUtil {
	/**
	 * Score fields copied into sinfo when present, in this order.
	 */
	private static String[] scoreName = new String[]{"LScore","ZScore","DScore","KuxunScore","FBTScore","fbtfactor","ChainScore","CityScore","RScore","PScore"};
	public static final String SEPERATOR = "&";
	public static final String CONNECTOR = "=";
	public static final String KEYWORD_KEY = "keyword";
	public static final String LABEL_KEY = "label";
	public static final String EXACTMATCH_KEY = "exactMatch";
	public static final String EXACTMATCH_VALUE = "1";
	public static final String PARENTDATAID_KEY = "parentDataId";
	public static final String shortCaption = "shortCaption";
	public static final String DBKEYWORD_KEY = "dbKeyword";
	public static final String ROAD_KEY = "road";
	/**
	 * A positive brief stops after uid, caption and geometry; zero fills in the rest.
	 */
	public static LocalStruct getStruct(Elem elem,int brief) {
		LocalStruct ls = new LocalStruct();
		
		Map<String,String> doc = elem._doc;
		ls.uid = doc.get("UID");
		ls.caption  = doc.get("caption_store");
		// Falls back to the indexed caption when there is no stored caption.
		if (ls.caption==null){
			ls.caption = doc.get("caption_index");
		}

		ls.geometry = Functions.rebuildGeom2(doc.get("geom"));
		if (brief>0) return ls;
		ls.category = doc.get("category");
		ls.subcategory = doc.get("subcategory");
		ls.city = doc.get("city_store");
		ls.province = doc.get("province_store");
		ls.county = doc.get("county_store");
		ls.dataid=doc.get("dataid");
		ls.labelstyleid=doc.get("labelstyleid");
		ls.layercatalogid=doc.get("layercatalogid");
		ls.layerID=doc.get("layerID");
		// Virtual entries get city plus province as their address and no phone.
		if (doc.get("dataid").equals("virtual"))
			ls.address = doc.get("city_store")+doc.get("province_store"); 
		else{
			ls.phone = doc.get("phone");
			ls.address = doc.get("address_store"); 
		}

		ls.POIDESC = doc.get("poidesc");
		ls.POIURL = doc.get("POIURL");
		ls.styleid = doc.get("styleid");
		ls.alias = doc.get("alias_store");
		String label = doc.get("label");
		// Alias and label merge with a comma, e.g. alias "A" and label "B" give "A,B"; either one
		// alone is used as is.
		if (ls.alias!=null){
			if(label!=null) ls.alias += ","+ label;
		}else {
			ls.alias = label; 
		}
		ls.groupID = doc.get("groupid"); 
		ls.clusterType = doc.get("clustertype"); 
		ls.sinfo = doc.get("sinfo_store");
		String length = doc.get("length");
		String kuxun = doc.get("KuXun");
		// A missing length or distance becomes -1.
		ls.length =length==null?-1:Double.valueOf(length);
		String distance = doc.get("distance");
		ls.distance = distance == null?-1:Double.valueOf(distance);
		ls.datasource = doc.get("datasource");
		String csssqIDStr = doc.get("csssq_code_store");
		// The combined code holds a category key above its last four digits and a region key in
		// those four, e.g. 1234567 gives csID 123 and ssqID 4567. The looked-up strings override
		// category and subcategory only when they split into two tab-separated parts, and
		// province, city and county only when they split into three comma-separated parts.
		if(csssqIDStr != null){
			int csssqID = Integer.parseInt(csssqIDStr);
			int csID = csssqID / 10000;
			int ssqID = csssqID % 10000;
			String ssqString = SSQLoader.getInstance().get(ssqID);
			String csString = CategorySubcategoryLoader.getInstance()
					.get(csID);
			String[] cs = csString.split("\t");
			String[] ssq = ssqString.split(",");
			if (cs.length == 2) {
				if (Log.logger.isDebugEnabled()) {
					Log.logger.debug(ls.caption + "\t" + ls.category + "\t"
							+ ls.subcategory);
				}
				ls.category = cs[0];
				ls.subcategory = cs[1];
				
			}
			if (ssq.length == 3) {
				ls.province = ssq[0];
				ls.city = ssq[1];
				ls.county = ssq[2];
				if (Log.logger.isDebugEnabled()) {
					Log.logger.debug(ls.caption + "\t" + ls.province + "\t"
							+ ls.city + "\t" + ls.county);
				}
			}
		}
		// Town status uses the final region names, so this must follow the override above.
		boolean istown = TownCity.isDownTown(ls.province,ls.city, ls.county); 
		// Markers appended to sinfo: .I. for town or .O. otherwise, then .K. when a KuXun field
		// exists, and .W. for white-listed uids.
		String mask = ".O.";
		if (istown)	mask = ".I.";
		if(kuxun != null) {
			mask += ".K.";
		}
		if (ls.sinfo!=null){
			ls.sinfo += mask;
		}else ls.sinfo = mask;
		WhiteFilter whiteFilter = new WhiteFilter(false);
		if (whiteFilter.isWhite(ls.uid)) ls.sinfo += ".W.";
		
		//FBT join into LocalStruct
		String value = null;
		for (int i = 0;i<scoreName.length;i++){
			value=doc.get(scoreName[i]);
			// Each present score is appended as its name and value, e.g. LScore 3 adds
			// ".LScore3.".
			if (value!=null) ls.sinfo += "."+scoreName[i]+value+".";
		}
		
		// Packed keywords: each non-blank part is added as key=value with & between parts, e.g.
		// label A, an exact match and road R yield "label=A&exactMatch=1&road=R".
		StringBuilder info = new StringBuilder();
		if (ls.keywords!=null && ls.keywords.trim().length()>0)info.append(KEYWORD_KEY).append(CONNECTOR).append(ls.keywords);
		if (label!=null&&label.trim().length()>0){
			if (info.length()>0) info.append(SEPERATOR);
			info.append(LABEL_KEY).append(CONNECTOR).append(label);
		}
		boolean isSetExactMatchTag = false;
		if(elem.exatcMatch) {
			if (info.length()>0) info.append(SEPERATOR);
			info.append(EXACTMATCH_KEY).append(CONNECTOR).append(EXACTMATCH_VALUE);
		}
		
		String  keyword = doc.get("keyword");
		addInfoToKeywords(keyword, info, DBKEYWORD_KEY);
		String road = doc.get("road_store");
		addInfoToKeywords(road, info, ROAD_KEY);
		String virtualAddress = doc.get("virtualPoi");
		// virtualPoi is packed only when its value is exactly "1".
		if(virtualAddress!=null && "1".equals(virtualAddress)){
			addInfoToKeywords(virtualAddress, info, "virtualPoi");//虚拟poi
		}
		
		ls.keywords = info.toString();
		return ls;
	}
	
	
	/**
	 * True when the packed keywords contain parentDataId anywhere.
	 */
	public static boolean isChild(LocalStruct ls) {
		String keywords = ls.keywords;
		if (keywords!=null&&keywords.contains(PARENTDATAID_KEY)) return true;
		return false;
	}
	
	public static boolean isHidden(LocalStruct ls) {
		String keywords = ls.keywords;
		if (keywords!=null&&keywords.contains("choice=0")) return true;
		return false;
	}
	/**
	 * Substring test on the key name, so the value after = is not checked.
	 */
	public static boolean isExactMatch(LocalStruct ls) {
		String keywords = ls.keywords;
		if (keywords!=null&&keywords.contains(EXACTMATCH_KEY)) return true;
		return false;
	}


	/**
	 * Appends key=value, prefixed by & when the builder already holds text; null or blank info, a
	 * null builder or a null key add nothing.
	 */
	private static void addInfoToKeywords(String info, StringBuilder packer,
			String key) {
		if (info!=null&&
				info.trim().length()>0&&packer!=null&&key!=null) {
			if (packer.length()>0) packer.append(SEPERATOR);
			packer.append(key).append(CONNECTOR).append(info);
		}
	}
	
	
	public static LocalStruct getStruct(Elem elem) {
		return getStruct(elem, 0);
	}
	
	/**
	 * resort结果集按照距离由近及远
	 */
	public static void resortAccordingDistance(
			List<InnerResult> lss) {
		// Sorts in place by ascending distance, so entries with a missing distance of -1 come
		// first; Collections.sort keeps equal distances in their prior order.
		Collections.sort(lss, new Comparator<InnerResult>() {
			@Override
			public int compare(InnerResult os1, InnerResult os2) {
				LocalStruct o1 = os1.getLocalStruct();
				LocalStruct o2 = os2.getLocalStruct();
				if(o1.distance == o2.distance) return 0;
				else if (o1.distance < o2.distance) return -1;
				else return 1;
			}
		});
	}

}
