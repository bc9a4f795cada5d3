/*
 * Wraps one hit's field map with values precomputed for ranking and deduplication. These include
 * the normalized caption and alias, whether the query matched the caption, UID or an alias, the
 * POI level from subcategory, the cluster score and the DocTypeUtil type. It also keeps the stored
 * fields that deleteOrNot compares. calcManualScore folds these flags into one bit-packed
 * manualScore, and the category helpers feed it.
 */
package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import common.lib.Log;
import common.lib.WhiteFilter;

import java.util.Map;

import search.util.Util;

public class Elem {
	public final static String LowerCategory = "地名";
	private static final String TRANSPORT_CATEGORY = "交通出行";
	public final static String BUSSTATION = "公交车站";
	public final static String SUBWAYSTATION = "地铁站";
	private static final String ROAD = "道路";

	/**
	 * The POI levels occupy the low two bits of manualScore, below every flag bit.
	 */
	private static final int DEFAULT_POI = 0;
	private static final int COUNTY_POI = 1;
	private static final int CITY_POI = 2;
	private static final int PROVINCE_POI = 3;

	public Map<String, String> _doc;
	public double _score;
	public float _origScore;
	public long manualScore;
	public int poiType = DEFAULT_POI;
	public int _docid = 0;
	public boolean hasClusterscore = false;
	/**
	 * -1 together with hasClusterscore false means the document had no parsable clusterscore.
	 */
	public int clusterscore = -1;
	public String uid = null;
	public int docType = -1;
	public String cityStore = null;
	public String captionStore = null;
	public String geomStr = null;
	public boolean _istown = false;
	public boolean _isLianSuo = false;

	public boolean _isCapMatch = false;
	public boolean _isAliasMatch = false;

	public String caption;
	public String caption_index;
	public String alias;

	public boolean isNeedDelete = false;

	public boolean isParent = false;

	public boolean exatcMatch;// 全匹配
	public boolean nameExactMatch;// 名称
	public boolean aliasExactMatch;// 别名
	public boolean maskExactMatch;// 掩码
	public boolean addExactMatch;// 地址
	public boolean labelExactMatch;// 数据标签
	public boolean isSuspicionExactMatch;// 疑似全匹配
	
	public Elem(Map<String, String> doc, double score, int docid, String qvalue, String tqvalue) {
		// Everything is inside one try, so a failure partway leaves later fields at their defaults
		// and the error is only logged.
		try {

			String province = doc.get("province_store");
			String city = doc.get("city_store");
			String county = doc.get("county_store");
			_istown = TownCity.isDownTown(province, city, county);

			String liansuo = doc.get("LianSuo");
			if (liansuo != null) {
				this._isLianSuo = true;
			} else {
				this._isLianSuo = false;
			}
			this._docid = docid;
			this._doc = doc;
			this._score = score;
			this.caption = this._doc.get("caption_store");
			this.caption_index = this._doc.get("caption_index");
			// caption is passed through Util.sbc2dbc, while caption_index stays as stored and is
			// what tqvalue is compared with.
			caption = Util.sbc2dbc(this.caption);
			this.alias = this._doc.get("alias_store");
			if (this.alias == null) {
				this.alias = "";
			} else {
				this.alias = Util.sbc2dbc(this.alias);
			}
			String subcategory = this._doc.get("subcategory");
			if (subcategory == null) {
				this.poiType = DEFAULT_POI;
			} else if (subcategory.equals("区县")) {
				this.poiType = COUNTY_POI;
			} else if (subcategory.equals("地市")) {
				this.poiType = CITY_POI;
			} else if (subcategory.equals("省级")) {
				this.poiType = PROVINCE_POI;
			} else
				this.poiType = DEFAULT_POI;

			try {
				// qvalue must equal one whole comma-separated alias, e.g. "A" matches "A,B" but
				// not "AB".
				this._isAliasMatch = equal(qvalue, this.alias);
			} catch (Exception e) {
			}
			try {
				// A null caption_index, or a null UID when the caption does not match, lands in
				// the catch and leaves the match false.
				_isCapMatch = caption_index.equals(tqvalue) || doc.get("UID").equals(qvalue);
			} catch (Exception e) {
			}
			try {
				String clusterscoreStr = this._doc.get("clusterscore");
				// A blank or non-numeric clusterscore leaves hasClusterscore false.
				if (clusterscoreStr != null && clusterscoreStr.trim().length() > 0) {
					this.clusterscore = Integer.parseInt(clusterscoreStr);
					this.hasClusterscore = true;
				}
			} catch (Exception e) {
			}
			this.uid = this._doc.get("UID");
			this.docType = DocTypeUtil.docType(this._doc);
			this.cityStore = this._doc.get("city_store");
			this.captionStore = this._doc.get("caption_store");
			this.geomStr = this._doc.get("geom");
			// Must run last, since manualScore reads the match flags, the town and chain flags and
			// the poiType set above.
			this.calcManualScore();
		} catch (Exception e1) {
			Log.logger.error("create elem error:\t" + Log.getErrorInfoFromException(e1));
		}
	}

	public boolean isLowerCategoryThanTransport() {
		String category = this._doc.get("category");
		if (category != null && LowerCategory.equals(category)) {
			return true;
		}
		return false;
	}

	/** 判断是否是交通出行 */
	public boolean isTransPort() {
		String category = this._doc.get("category");
		if (category != null && TRANSPORT_CATEGORY.equals(category)) {
			return true;
		}
		return false;
	}

	/** 判断是否是地铁 */
	public boolean isSubWay() {
		// The subway, bus-station and road checks all require the transport category first.
		if (isTransPort()) {
			String subCategory = this._doc.get("subcategory");
			if (subCategory != null && SUBWAYSTATION.equals(subCategory)) {
				return true;
			}
		}
		return false;
	}

	/** 判断是否是公交车站 */
	public boolean isBus() {
		if (isTransPort()) {
			String subCategory = this._doc.get("subcategory");
			if (subCategory != null && BUSSTATION.equals(subCategory)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sets only _doc, so the match flags, poiType and the town and chain flags keep their
	 * defaults. manualScore here can carry only the white-list, subway and bus bits, and uid,
	 * docType and the stored strings stay unset.
	 */
	public Elem(Map<String, String> doc) {
		this._doc = doc;
		this.calcManualScore();
	}

	public static boolean equal(String alias, String aliases) {
		boolean ret = false;
		try {
			// A null aliases throws inside the try and is logged, so the result is false.
			String[] aliaslist = aliases.split(",");

			for (int i = 0; i < aliaslist.length; i++) {
				if (aliaslist[i].equals(alias)) {
					ret = true;
					break;
				}
			}
		} catch (Exception e) {
			Log.logger.error(Log.getErrorInfoFromException(e));
		}
		return ret;
	}
	
	
	/**
	 * 判断是否是道路
	 */
	public boolean isRoad(){
		if(isTransPort()){
			  String subCategory = this._doc.get("subcategory");
			  if(subCategory!=null&&ROAD.equals(subCategory)){
				  return true;
			  }
		}
		return false;
	}

	/**
	 * Flag bits sit above the poiType bits, so comparing manualScore numerically ranks by the
	 * highest differing flag: ExatcMatch, then TotalEqual, white list, subway, bus, chain, town,
	 * then level.
	 */
	public static long ExatcMatch = (1 << 10);
	public static long TotalEqual = (1 << 9);
	public static long IsWhite = (1 << 8);
	public static long IsSubWay = (1 << 7);
	public static long IsBus = (1 << 6);
	public static long IsLiansuo = (1 << 5);
	public static long IsTown = (1 << 4);

	public void calcManualScore() {
		long ret = 0;
		// Neither constructor sets exatcMatch, so at construction only a caption or alias match
		// sets TotalEqual and ExatcMatch stays clear; a new WhiteFilter is built on every call.
		boolean equals = this.exatcMatch || (this._isCapMatch) || (this._isAliasMatch);
		WhiteFilter whiteFilter = new WhiteFilter(false);
		boolean isWhite = false;
		if (whiteFilter.isWhite(this._doc.get("UID"))) {
			isWhite = true;
		}
		if (equals) {
			ret |= TotalEqual;
		}
		if (isWhite) {
			ret |= IsWhite;
		}
		if (this.isSubWay()) {
			ret |= IsSubWay;
		}
		if (this.isBus()) {
			ret |= IsBus;
		}
		if (this._isLianSuo) {
			ret |= IsLiansuo;
		}
		if (this.exatcMatch) {
			ret |= ExatcMatch;
		}
		if (this._istown) {
			ret |= IsTown;
		}
		// Example: a downtown chain POI at county level (1) that matched its caption gives
		// 512|32|16|1 = 561.
		ret |= this.poiType;
		this.manualScore = ret;
	}
}
