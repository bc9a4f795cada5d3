/*
 * Wraps an InnerResult with ranking flags unpacked from its manual value and orders results so
 * that the preferred one sorts first under natural ordering. The first constructor decodes the
 * flags once; compareTo delegates to compare, which walks a tie-break chain: exact match, total
 * equality, town, white list, POI type, transport kind, and finally the text-match score through
 * match. Higher text-match scores sort first, with a small town boost between chain results.
 */
package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import com.fentetix.lsp.local.engine.mapservice.InnerResult;

import common.lib.Log;

public class InnerResultCompare implements Comparable<InnerResultCompare>{
	/*
	 * store struct
	 */
	public InnerResult innerResult;
	
	
	@Override
	public String toString() {
		return " value=" + value + ", totalEqual="
				+ totalEqual + ", isWhite=" + isWhite + ", isSubWay=" + isSubWay
				+ ", isBus=" + isBus + ", isLianSuo=" + isLianSuo
				+ ", isTown=" + isTown + ", poiType=" + poiType
				+ ", exactMatch=" + exactMatch + "]";
	}
	/**
	 * Manual value read as a bit set; the constructor derives the flag fields and poiType below
	 * from it.
	 */
	public long value;//直接属性值
	public boolean totalEqual;
	public boolean isWhite;
	public boolean isSubWay;
	public boolean isBus;
	public boolean isLianSuo;
	public boolean isTown;
	public long poiType;
	public boolean exactMatch;
	public Float score;
	/**
	 * Flag masks kept on this class; the constructor tests bits with the masks on Elem instead.
	 */
	public static long ExatcMatch = 1024;
	public static long TotalEqual = 512;
	public static long IsWhite = 256;
	public static long IsSubWay = 128;
	public static long IsBus = 64;
	public static long IsLiansuo = 32;
	public static long IsTown = 16;
	public boolean aliasExactMatch;
	/**
	 * Decodes every flag from the manual value; poiType is the two low bits, so it ranges from 0
	 * to 3, e.g. a value of 7 gives poiType 3.
	 */
	public InnerResultCompare(InnerResult ir) {
		this.innerResult = ir;
		value = (long) ir.getManualVal();
		totalEqual = (value & Elem.TotalEqual) != 0;
		isWhite = (value & Elem.IsWhite) != 0;
		isSubWay = (value & Elem.IsSubWay) != 0;
		isBus = (value & Elem.IsBus) != 0;
		isLianSuo = (value & Elem.IsLiansuo) != 0;
		isTown = (value & Elem.IsTown) !=0;
		poiType = value & 0x3;
		exactMatch = (value & Elem.ExatcMatch) !=0;
		score = (float)ir.getTextMatchVal();
	}

	
	/**
	 * Returns a descending comparison of text-match scores. When both results are chain POIs and
	 * exactly one is in town, the town one gets a 1.1 boost, unless a score is above 1 and one
	 * score exceeds the other by more than 30 percent. E.g. town 0.9 against 0.95: neither exceeds
	 * 1, so 0.9 becomes 0.99 and the town result sorts first.
	 */
	private int match(boolean liansuo1, boolean liansuo2,
			double textMatchVal1, double textMatchVal2, boolean isTown1,
			boolean isTown2) {
		double s1 = textMatchVal1, s2 = textMatchVal2;
		if (liansuo1 && liansuo2 && (isTown1 && !isTown2 || !isTown1 && isTown2)) {
			if ((s1 > 1 || s2 > 1) && (s1 > s2 * 1.3 || s2 > s1 * 1.3)) {
			} else {
				if (isTown1) {
					s1 *= 1.1f;
				}
				if (isTown2) {
					s2 *= 1.1f;
				}
			}
		}

		return Double.compare(s2, s1);

	}

	/**
	 * Puts non-transport POIs before subway and subway before bus; returns 0 when neither flag
	 * decides, as for two plain POIs.
	 */
	private static int compareTransportAndNoTransportPoi(InnerResultCompare p1,InnerResultCompare p2) {
		if (p1.isBus && p2.isSubWay) {
			return 1;
		} else if (p1.isSubWay && p2.isBus) {
			return -1;
		} else if (p1.isBus && !p2.isBus) {
			return 1;
		} else if (!p1.isBus && p2.isBus) {
			return -1;
		} else if (p1.isSubWay && !p2.isSubWay) {
			return 1;
		} else if (!p1.isSubWay && p2.isSubWay) {
			return -1;
		}
		return 0;
	}

	/**
	 * Tie-break chain: exact match first, then total equality, and among two totally equal results
	 * the town one. With both totally equal, white-listed results lead; equal POI types then go to
	 * the transport rule and match, while different types put the higher poiType first. When
	 * neither is totally equal but both are exact matches, the transport rule is applied inline,
	 * and anything still tied falls to match.
	 */
	public int compare(InnerResultCompare p1, InnerResultCompare p2) {
		double d1 = p1.innerResult.getLocalStruct().distance;
		double d2 = p2.innerResult.getLocalStruct().distance;
		System.out.println(p2.innerResult.getLocalStruct().sinfo);
		System.out.println(p1.innerResult.getLocalStruct().sinfo);
		System.out.println("d1:\t"+d1 + " d2:\t"+ d2);
		boolean equals1 = p1.totalEqual;
		boolean equals2 = p2.totalEqual;
		boolean isWhite1 = false;
		boolean isWhite2 = false;
		if (p1.exactMatch&&!p2.exactMatch) {
			return -1;
		} else if (!p1.exactMatch&&p2.exactMatch) {
			return 1;
		}
		else if (p1.totalEqual&&!p2.totalEqual) {
			return -1;
		} else if (!p1.totalEqual&&p2.totalEqual) {
			return 1;
		} else if (p1.totalEqual&&p2.totalEqual) {
			if (p1.isTown&&!p2.isTown) return -1;
			else if (!p1.isTown&&p2.isTown) return 1;
		}
		isWhite1 = p1.isWhite;
		isWhite2 = p2.isWhite;
		if (equals1 && equals2) {
			if (isWhite1 && !isWhite2) {
				return -1;
			} else if (!isWhite1 && isWhite2) {
				return 1;
			} else if (p1.poiType == p2.poiType) {
				int result = compareTransportAndNoTransportPoi(p1, p2);
				if (result != 0) return result;
				return match(p1.isLianSuo, p2.isLianSuo, p1.innerResult.getTextMatchVal(), p2.innerResult.getTextMatchVal(), p1.isTown, p2.isTown);
				
			} else {
				// E.g. poiType 2 against 1 returns -1, so type 2 sorts before type 1.
				return p1.poiType < p2.poiType ? 1 : -1;
			}
		}else if(p1.exactMatch&&p2.exactMatch) {
			if (p1.isBus && p2.isSubWay) {
				return 1;
			} else if (p1.isSubWay && p2.isBus) {
				return -1;
			} else if (p1.isBus && !p2.isBus) {
				return 1;
			} else if (!p1.isBus && p2.isBus) {
				return -1;
			} else if (p1.isSubWay && !p2.isSubWay) {
				return 1;
			} else if (!p1.isSubWay && p2.isSubWay) {
				return -1;
			}
		}
		return match(p1.isLianSuo, p2.isLianSuo, p1.innerResult.getTextMatchVal(), p2.innerResult.getTextMatchVal(), p1.isTown, p2.isTown);
	}
	
	
	/**
	 * Natural order follows compare, so Collections.sort puts the preferred results first.
	 */
	public int compareTo(InnerResultCompare o) {
		return compare(this, o);
	}


	public InnerResult getInnerResult() {
		return innerResult;
	}


	public long getValue() {
		return value;
	}


	public boolean isTotalEqual() {
		return totalEqual;
	}


	public boolean isWhite() {
		return isWhite;
	}


	public boolean isSubWay() {
		return isSubWay;
	}


	public boolean isBus() {
		return isBus;
	}


	public boolean isLianSuo() {
		return isLianSuo;
	}


	public boolean isTown() {
		return isTown;
	}


	public long getPoiType() {
		return poiType;
	}


	public boolean isExactMatch() {
		return exactMatch;
	}


	/**
	 * Sets only innerResult and score; all flags stay false and poiType stays 0, so compare ranks
	 * such objects purely through match. If reading the text-match value fails, the error is
	 * logged and score stays null.
	 */
	public InnerResultCompare(InnerResult innerResult, float score, int docid,
			String qvalue, String tqvalue) {
		try {
			this.innerResult = innerResult;
			this.score = (float)innerResult.getTextMatchVal();
		} catch (Exception e1) {
			Log.logger.error("create elem error", e1);
		}
	}
	
	
}
