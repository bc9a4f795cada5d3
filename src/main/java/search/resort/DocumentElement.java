/*
 * Wraps one search hit, its stored field map and its score, derives the attributes that ranking
 * uses, and turns the hit into a LocalStruct result. The constructor only stores its inputs, so
 * init must run next: getFields reads and normalizes the fields, including decoding
 * csssq_code_store into category and region strings, and init then computes the match flags. The
 * nested comparators order elements by these flags, scores, distance and weights, mostly through
 * scoreDiff. toStruct builds the output, including a keywords string of name=value pairs joined by
 * "&". Flags such as choice, displayChoice, isOnlyCityHitsCaption and isAliasTrustEqual keep their
 * defaults here, so they only change when set from outside this class.
 */
package search.resort;

import berkeleydb.index.Functions;
import berkeleydb.util.LocalStruct;

import com.fentetix.coordsys.Convertor_LL_Mer;
import com.fentetix.lsp.local.engine.mapservice.fulltextindex.SearchContext;
import com.fentetix.lsp.local.engine.mapservice.fulltextindex.TownCity;
import com.fentetix.util.BizCircleGeomUtil;
import com.fentetix.util.UtilGeom;

import common.lib.Log;
import common.lib.WhiteFilter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;

import search.util.CategorySubcategoryLoader;
import search.util.SSQLoader;
import search.util.ShangQuan;
import search.util.ShengShiQu;
import search.util.SsqWholeHitNotFirst;
import search.util.SubcategoryJudge;
import search.util.Util;

/**
 * 检索中间结果封装类
 * 
 */
public class DocumentElement {

	/**
	 * The raw field map. getFields and toStruct read distance, nearest_XY and nearest_own_XY
	 * straight from it, while get goes through findField, which the constructor points at this
	 * same map.
	 */
	Map<String, String> doc;
	/**
	 * Starts equal to luceneScore. scoreDiff compares score first and falls back to luceneScore
	 * only when the two scores differ by at most 0.0001, so score can be adjusted while the
	 * original value is kept.
	 */
	double score;
	double luceneScore;
	int docID;
	String strGeometry;
	String strQuery;
	/**
	 * Compared against the caption forms in init. strQuery is used instead for alias matching and
	 * for the isSSQExcept lookup.
	 */
	String strArabicMumeralsQuery;

	public SearchContext context;
	
	/**
	 * Each constant is a distinct single bit, so values can be combined or tested with a mask.
	 */
	public static final class DocType {
		public static final int MAIN_DOCUMENT = 1 << 8, NORMAL_DOCUMENT = 1 << 7,
				ATTACHED_BROTHER_DOC = 1 << 6, ATTACHED_SON_DOCUMENT = 1 << 5,
				DELETED_DOCUMENT = 1 << 0;
	}
	
	/**
	 * Keys and separators for the keywords string built in toStruct. CHOICE and DISPLAYCHOICE hold
	 * the same key, "choice".
	 */
	static final class KeywordConst {
		static final String SEPERATOR = "&", CONNECTOR = "=", KEYWORD_KEY = "keyword",
				LABEL_KEY = "label", EXACTMATCH_KEY = "exactMatch", EXACTMATCH_VALUE = "1",
				DBKEYWORD_KEY = "dbKeyword", ROAD_KEY = "road", FATHER_KEY = "hasChildren",
				CHOICE = "choice", DISPLAYCHOICE = "choice", VOICECHOICE = "voiceChoice";
	}
	
	/**
	 * Only stores its arguments and parses nothing. Flags and comparators give meaningful results
	 * only after init has returned true.
	 */
	public DocumentElement(int index, Map<String, String> doc, double score, int docID,
			String strQuery, String strArabicMumeralsQuery) {
		this.index = index;
		this.doc = doc;
		this.score = score;
		this.luceneScore = score;
		this.docID = docID;
		this.strQuery = strQuery;
		this.strArabicMumeralsQuery = strArabicMumeralsQuery;
		
		findField = doc;
	}

	public final String get(String name) {

		return findField.get(name);
	}

	/**
	 * Returns false only when getFields rejects a document that has neither caption_store nor
	 * caption_index. getFields must run first because the weight lookup needs subCategory, and
	 * category, which getFields never leaves null.
	 */
	boolean init() {
		boolean getResult = getFields();
		if (!getResult)
			return false;

		// A weight for the exact subcategory takes precedence. Otherwise PLACENAME applies when
		// category matches its subcategory string, and in every other case DEFAULT is kept.
		SubcategoryWeight.Weight w = SubcategoryWeight.findWeight.get(subCategory);
		if (w != null)
			weight = w;
		else if (category.equals(SubcategoryWeight.PLACENAME.subcategory))
			weight = SubcategoryWeight.PLACENAME;


		// After these lines caption and alias are never null, which isAliasEquals and the length
		// comparisons in scoreDiff rely on.
		caption = caption == null ? "" : Util.sbc2dbc(caption);
		alias = alias == null ? "" : Util.sbc2dbc(alias);

		// A whole-caption match holds if the query in its Arabic-numerals form equals the index
		// caption with "=" removed, the slop caption, or the normalized caption.
		isCaptionEquals = strArabicMumeralsQuery.equals(captionIndex)
				|| strArabicMumeralsQuery.equals(captionSlop)
				|| strArabicMumeralsQuery.equals(caption);
		isAliasEquals = isAliasEquals();
		isWholeTermsHit = isCaptionEquals || isAliasEquals;

		String strKuXun = get("KuXun");
		String strFBT = get("FBT");

		// These flags record only whether the field is present; its value is ignored.
		isLIANSUO = LIANSUO != null;
		isKuXun = strKuXun != null;
		isFBT = strFBT != null;
		isLayerIDEquals17096 = strLayerID != null && strLayerID.equals("17096");
		isWhite = whiteFilter.isWhite(UID);

		// isTown later selects the ".I." or ".O." marker in toStruct's sinfo.
		isTown = TownCity.isDownTown(province, city, county);
		isSSQException = isSSQExcept();
		
		return true;
	}

	/**
	 * Stored by the constructor and not read anywhere else in this class.
	 */
	int index;
	Map<String, String> findField = null;

	public String explain = "";

	/**
	- 此处的逻辑谨慎修改，只为了隔离主文档和从文档
	临时定义。
	- NORMAL_DOCUMENT 默认为普通文档，即不分主从
	- MAIN_DOCUMENT是主文档，下有从文档，打印在explain里
	- ATTACHED_SON_DOCUMENT代表挂载则从文档，其含有主文档信息。
	- ATTACHED_BROTHER_DOC 代表挂载主从文档后，被主从文档去重的
	被合并的次一级文档。
	*/
	int docType = DocType.NORMAL_DOCUMENT;
	
	// 如果是主从文档，则挂载主从文档在此
	StructureDocFinder.StructureDoc structureDoc = new StructureDocFinder.StructureDoc(this);

	/**
	 * Filled by getFields. Region and category values may be overwritten there from the csssq
	 * code.
	 */
	String caption, captionIndex, captionSlop, captionSlopMask, alias, aliasSlop,
			nonTrustAliasSlop, province, county, layerID, category,
			LIANSUO, UID, strLayerID, poidesc, parentInfo;
	public String city, dataID, subCategory;
	/**
	 * Stay 0 when nearest_XY is absent or malformed. toStruct treats a value of 1 or less as
	 * unset.
	 */
	double nearestX = 0, nearestY = 0;
	boolean isTown;

	boolean isCaptionEquals = false;
	boolean isAliasEquals = false;
	public boolean isWholeTermsHit = false;
	boolean isAliasTrustEqual = false;
	boolean isShangquanPoi = false;
	boolean isGongjiaoDitieAdavanced = false;
	boolean isKuXun = false;
	boolean isFBT = false;
	boolean isLIANSUO = false;
	boolean isLayerIDEquals17096 = false;
	boolean isWhite = false;
	WhiteFilter whiteFilter = new WhiteFilter(false);

	boolean isSSQException = false;

	boolean isOnlyCityHitsCaption = false;
	boolean isCaptionContainQueryCity = false;
	boolean isCityInSpecifiedField = false;

	/**
	 * Never assigned in this class. toStruct reads length from doc into a local variable instead.
	 */
	double length = -1;
	double distance = -1;
	SubcategoryWeight.Weight weight = SubcategoryWeight.DEFAULT;
	int captionHits = 0;
	int aliasHits = 0;
	int maxHits = 0;

	/**
	 * When set, it replaces the whole keyword list that toStruct would otherwise build, but the
	 * later suffixes are still appended.
	 */
	String strKeyword = null;

	/**
	 * Both default to true. A false value adds voiceChoice=0 or choice=0 respectively to the
	 * keywords.
	 */
	boolean choice = true;
	boolean displayChoice = true;

	/**
	 * Stays 0 when poirank_store is absent. Higher levels rank earlier among whole-term hits and
	 * are appended to keywords.
	 */
	int poiRankLevel = 0;

	/**
	 * Returns false only when both caption fields are missing; otherwise it returns true. A
	 * missing caption_store is rebuilt from caption_index with every "=" removed, so "a=b" becomes
	 * "ab".
	 */
	private boolean getFields() {

		UID = get("UID");
		caption = get("caption_store");

		if (caption == null && get("caption_index") == null)
			return false;
		
		if (caption == null) {
			String cidx = get("caption_index");
			caption = cidx.replaceAll("=", "");
		}
		
		alias = get("alias_store");

		// Empty rather than null when the field is absent, so the equals test in init still works.
		captionIndex = get("caption_index") != null ? get("caption_index").replaceAll(
				"=", "") : "";
		captionSlop = get("caption_slop");

		province = get("province_store");
		city = get("city_store");
		county = get("county_store");

		dataID = get("dataid");
		layerID = get("layerID");
		strGeometry = get("geom");
		category = get("category");
		subCategory = get("subcategory");
		LIANSUO = get("LianSuo");

		strLayerID = get("layerID");

		poidesc = get("poidesc");
		aliasSlop = get("alias_slop");
		nonTrustAliasSlop = get("nontrust_alias_slop");
		captionSlopMask = get("caption_slop_mask");
		// Defaulted to an empty string because scoreDiff takes its length.
		captionSlopMask = captionSlopMask == null ? "" : captionSlopMask;

		// 解析距离及最近点坐标
		try {

			// Parse errors are logged and swallowed. distance stays -1 if it is absent, and
			// nearest_XY must be exactly two comma-separated numbers: "12.5,40.1" gives nearestX
			// 12.5 and nearestY 40.1, while "1,2,3" is ignored.
			if (doc.get("distance") != null) {
				distance = Double.valueOf(doc.get("distance"));
			}
			if (doc.get("nearest_XY") != null) {
				String xy = doc.get("nearest_XY");
				String[] words = xy.split(",");
				if (words.length == 2) {
					String x = words[0];
					String y = words[1];
					nearestX = Double.valueOf(x);
					nearestY = Double.valueOf(y);
				}
			}

		} catch (Exception e) {
			Log.logger.error(Log.getErrorInfoFromException(e));
		}

		if (findField.containsKey("poirank_store")) {
			String poiRankLevelStr = findField.get("poirank_store");

			if (poiRankLevelStr != null)
				poiRankLevel = Integer.parseInt(poiRankLevelStr);
		}
		
		// 将从索引文档中分离而出的分类及省市区字段在这里填充
		parentInfo = get("parentInfo_store");
		// The combined code packs two ids. For example, 1230045 gives csID 123
		// (category/subcategory) and ssqID 45 (region). The looked-up strings overwrite the
		// earlier fields only when they split into exactly 2 tab-separated or 3 comma-separated
		// parts.
		String csssqIDStr = findField.get("csssq_code_store");
		if (csssqIDStr != null) {
			int csssqID = Integer.parseInt(csssqIDStr);
			int csID = (csssqID / 10000);
			int ssqID = csssqID % 10000;
			
			String ssqString = SSQLoader.getInstance().get(ssqID);
			String csString = CategorySubcategoryLoader.getInstance().get(csID);

			String[] cs = csString.split("\t");
			String[] ssq = ssqString.split(",");
			
			if (cs.length == 2) {
				// Logs the values read from the document before they are replaced.
				if (Log.logger.isTraceEnabled()) {
					Log.logger.trace(caption + "\t" + category + "\t" + subCategory);
				}
				
				category = cs[0];
				subCategory = cs[1];
			}
			
			if (ssq.length == 3) {
				province = ssq[0];
				city = ssq[1];
				county = ssq[2];
				if (Log.logger.isTraceEnabled()) {
					Log.logger.trace(caption + "\t" + province + "\t" + city + "\t" + county);
				}
			}
		}
		
		// These defaults keep the length and equals calls in scoreDiff from failing on absent
		// fields.
		if (poidesc == null)
			poidesc = "";

		if (category == null)
			category = "#NULL#";

		isShangquanPoi = ShangQuan.getInstance().isShangQuanPoi(dataID);
		
		return true;
	}

	/**
	 * Splits the alias on commas and reports whether any piece equals strQuery exactly. For
	 * example, alias "A,B" with query "B" gives true, and an empty alias gives false. This relies
	 * on init having made alias non-null.
	 */
	private boolean isAliasEquals() {

		if (alias.length() == 0) {

			return false;
		} else {

			String[] aryAlias = alias.split(",");
			for (int i = 0; i < aryAlias.length; i++) {

				if (aryAlias[i].equals(strQuery))
					return true;
			}
		}
		return false;
	}

	/**
	 * With brief greater than 0, only uid, caption and geometry are filled. The caption is taken
	 * raw from caption_store or caption_index, so unlike the field it may still contain "=".
	 */
	public LocalStruct toStruct(int brief) {

		LocalStruct LS = new LocalStruct();

		LS.uid = UID;
		LS.caption = get("caption_store");
		if (LS.caption == null) {
			LS.caption = get("caption_index");
		}

		
		LS.geometry = Functions.rebuildGeom2(strGeometry);

		// A geometry registered for this UID in BizCircleGeomUtil replaces the rebuilt one.
		if (BizCircleGeomUtil.geomMap.containsKey(UID)) {
			LS.geometry = BizCircleGeomUtil.bizCircleGeom(UID);
		}
		//小于等于brief级别的简单信息填充即返回。
		if (brief > 0)
			return LS;
		
		LS.category = category;
		LS.subcategory = subCategory;

		LS.province = province;
		LS.city = city;
		LS.county = county;

		LS.dataid = dataID;
		LS.layerID = layerID;
		LS.labelstyleid = get("labelstyleid");
		LS.layercatalogid = get("layercatalogid");

		LS.phone = get("phone");

		LS.POIDESC = get("poidesc");
		LS.POIURL = get("POIURL");

		LS.address = get("address_store");
		if (LS.address == null)
			LS.address = "";
		LS.styleid = get("styleid");

		LS.alias = get("alias_slop");
		LS.groupID = get("groupid");
		LS.clusterType = get("clustertype");

		// This local variable shadows the field of the same name. LS.length becomes -1 when the
		// field is absent.
		String length = doc.get("length");
		LS.length = length == null ? -1 : Double.valueOf(length);

		// When the distance exceeds 1 and nearest_XY is set, it is recomputed: from nearest_XY to
		// nearest_own_XY if both own coordinates exceed 1, otherwise from nearest_XY to the
		// geometry nodes. On an error the last value is kept.
		double _distance = distance;
		// 求点到路网的投影最短距离
		try {
			if (doc.get("distance") != null) {
				_distance = Double.valueOf(doc.get("distance"));
			}
			if (_distance > 1) {
				double nearestXOwn = 0, nearestYOwn = 0;
				if (doc.get("nearest_own_XY") != null) {
					String xy = doc.get("nearest_own_XY");
					String[] words = xy.split(",");
					if (words.length == 2) {
						String x = words[0];
						String y = words[1];
						nearestXOwn = Double.valueOf(x);
						nearestYOwn = Double.valueOf(y);
					}
				}

				if (nearestX > 1 && nearestY > 1) {

					if (nearestXOwn > 1 && nearestYOwn > 1) {
						_distance = Convertor_LL_Mer.DistanceMer(nearestX, nearestY, nearestXOwn, nearestYOwn);
					} else {
						// 遍历LS.geometry弄
						_distance = UtilGeom.distanceMerLL(nearestX, nearestY, LS.geometry.getNodes());
					}
				}
			}
		} catch (Exception e) {

			Log.logger.error(Log.getErrorInfoFromException(e));
		}
		LS.distance = _distance;

		LS.datasource = get("datasource");

		// For example, a town document with KuXun set, not white, and sinfo_store "x" yields
		// "x.I..K.".
		String mask = isTown ? ".I." : ".O.";
		if (isKuXun)
			mask += ".K.";
		if (isWhite)
			mask += ".W.";

		// 增加私有字段透传的方法
		String sinfo = get("sinfo_store");
		if (sinfo != null) {
			mask = sinfo + mask;
		}
		LS.sinfo = mask;

		// 将keywords字段整合在此
		if (strKeyword != null) {
			LS.keywords = strKeyword;
		} else {
			StringBuffer keywordBuf = new StringBuffer(256);

			String label = get("label");
			addKeywordField(keywordBuf, KeywordConst.LABEL_KEY, label);

			if (isWholeTermsHit) {
				addKeywordField(keywordBuf, KeywordConst.EXACTMATCH_KEY,
						KeywordConst.EXACTMATCH_VALUE);
			}

			String keyword = get("keyword");
			if (keyword != null) {
				addKeywordField(keywordBuf, KeywordConst.DBKEYWORD_KEY, keyword);
			}

			String road = get("road_store");
			addKeywordField(keywordBuf, KeywordConst.ROAD_KEY, road);

			// hasChildren=1 is added when at least one attached struct hangs off this document's
			// structureDoc.
			if (this.structureDoc.attachedStructs.size() > 0) {
				addKeywordField(keywordBuf, KeywordConst.FATHER_KEY, "1");
			}
			
			// Only the hidden cases add a key; the visible branches just log.
			if (!displayChoice) {
				addKeywordField(keywordBuf, KeywordConst.DISPLAYCHOICE, "0");
				if (Log.logger.isDebugEnabled())
					Log.logger.debug("display hidden:\t" + LS.caption + "\t" + LS.dataid + "\t"
							+ score + "\t explain:\t" + explain);
			} else {
				if (Log.logger.isDebugEnabled())
					Log.logger.debug("display " + LS.caption + "\t" + LS.dataid + "\t" + score
							+ "\t explain:\t" + explain);
			}

			if (!choice) {
				addKeywordField(keywordBuf, KeywordConst.VOICECHOICE, "0");
				if (Log.logger.isDebugEnabled())
					Log.logger.debug("voice hidden:\t" + LS.caption + "\t" + LS.dataid + "\t"
							+ score + "\t explain:\t" + explain);
			} else {
				if (Log.logger.isDebugEnabled())
					Log.logger.debug("voice:\t" + LS.caption + "\t" + LS.dataid + "\t" + score
							+ "\t explain:\t" + explain);
			}

			// For example, label "L", a whole-term hit and road "R" give
			// "label=L&exactMatch=1&road=R".
			LS.keywords = keywordBuf.toString();
		}

		// These suffixes are appended whether the base came from strKeyword or was built above. On
		// an empty base the string starts with "&". poirank is skipped when the text already
		// contains "poirank".
		if (LS.keywords == null)
			LS.keywords = "";
		if (isShangquanPoi)
			LS.keywords += "&isShangquanPOI=1";
		
		if (parentInfo != null)
			LS.keywords = LS.keywords + "&" + parentInfo;
		
		// POI的级别
		if (poiRankLevel > 0 && !LS.keywords.contains("poirank")) {
			LS.keywords = LS.keywords + "&poirank=" + poiRankLevel;
		}		
		
		if (Log.logger.isDebugEnabled()) {
			Log.logger.debug("poirank:\t" + poiRankLevel + "\t" + LS.caption + "\t"
					+ LS.subcategory + "\t" + LS.dataid);
		}

		return LS;
	}

	/**
	 * Skips null or whitespace-only values, and puts the separator only between pairs. Values are
	 * appended exactly as given.
	 */
	private void addKeywordField(StringBuffer keywordBuf, String fieldName, String fieldValue) {
		if ((fieldValue != null) && (fieldValue.trim().length() > 0)) {
			if (keywordBuf.length() > 0)
				keywordBuf.append(KeywordConst.SEPERATOR);
			keywordBuf.append(fieldName).append(KeywordConst.CONNECTOR).append(fieldValue);
		}
	}

	/**
	 * Looks up strQuery in the exception map. It returns true when any listed entry equals this
	 * element's province, city and county, all non-null. init stores the result in isSSQException,
	 * which scoreDiff uses to exempt a district from being promoted.
	 */
	private boolean isSSQExcept() {
		SsqWholeHitNotFirst eg = SsqWholeHitNotFirst.getInstance();
		ArrayList<ShengShiQu> ssqs = eg.exceptMap.get(this.strQuery);
		if (ssqs == null)
			return false;

		for (ShengShiQu ssq : ssqs) {
			if (province != null && province.equals(ssq.privince) && city != null
					&& city.equals(ssq.city) && county != null && county.equals(ssq.county))
				return true;
		}
		return false;
	}

	/**
	 * hasTrustMatch is not read by compare.
	 */
	public static final class DocumentComparator implements Comparator<DocumentElement> {
		public boolean hasTrustMatch = false;

		@Override
		public int compare(DocumentElement o1, DocumentElement o2) {
			return scoreDiff(o1, o2);
		}
	}

	/**
	 * Whole-term hits always sort before the rest; ties fall through to scoreDiff.
	 */
	public static final class PlaceNameComparator implements Comparator<DocumentElement> {
		public boolean hasTrustMatch = false;

		@Override
		public int compare(DocumentElement o1, DocumentElement o2) {
			int WTHDiff = (o2.isWholeTermsHit ? 1 : 0) - (o1.isWholeTermsHit ? 1 : 0);
			if (WTHDiff != 0)
				return WTHDiff;

			return scoreDiff(o1, o2);
		}
	}

	/**
	 * Ordering is delegated entirely to the DadianSort singleton.
	 */
	public static final class DadianComparator implements Comparator<DocumentElement> {
		@Override
		public int compare(DocumentElement o1, DocumentElement o2) {
			return dadianScoreDiff(o1, o2);
		}
	}

	private static int dadianScoreDiff(DocumentElement o1, DocumentElement o2) {
		return DadianSort.getInstance().compare(o1, o2);
	}

	/**
	 * Sorts by ascending distance. An unset distance of -1 sorts before any measured one.
	 */
	public static final class DistanceComparator implements Comparator<DocumentElement> {

		@Override
		public int compare(DocumentElement o1, DocumentElement o2) {
			double d1 = o1.distance;
			double d2 = o2.distance;

			if (d1 < d2)
				return -1;
			else if (d1 > d2)
				return 1;
			else
				return 0;
		}
	}

	/**
	 * A negative result puts o1 first. The checks run in a fixed priority, and the first one that
	 * separates the two elements decides.
	 */
	private static int scoreDiff(DocumentElement o1, DocumentElement o2) {
		// This block applies only when both elements are whole-term hits. The order within it is:
		// shangquan POIs, road rules, trusted matches, ascending weight.type, then elements not
		// flagged isOnlyCityHitsCaption, caption containing the query city, and higher
		// poiRankLevel.
		if (o1.isWholeTermsHit && o2.isWholeTermsHit) {
			if (o1.isShangquanPoi && !o2.isShangquanPoi)
				return -1;
			if (o2.isShangquanPoi && !o1.isShangquanPoi)
				return 1;

			// Between two roads, the one with an equal caption wins. Against a non-road, a
			// caption-equal road wins, and a caption-equal "地铁站" beats a road whose caption is not
			// equal.
			if (SubcategoryJudge.isRoad(o1) && SubcategoryJudge.isRoad(o2)) {
				int WTHDiff = (o2.isCaptionEquals ? 1 : 0) - (o1.isCaptionEquals ? 1 : 0);
				if (WTHDiff != 0) {
					return WTHDiff > 0 ? 1 : -1;
				}
			} else if (SubcategoryJudge.isRoad(o1)) {
				if (o1.isCaptionEquals)
					return -1;
				if ("地铁站".equals(o2.subCategory) && o2.isCaptionEquals)
					return 1;
			} else if (SubcategoryJudge.isRoad(o2)) {
				if (o2.isCaptionEquals)
					return 1;
				if ("地铁站".equals(o1.subCategory) && o1.isCaptionEquals)
					return -1;
			}

			// A trusted element wins outright, except that a "公交车站" or "地铁站" element also needs
			// isGongjiaoDitieAdavanced. Otherwise the comparison falls through.
			boolean o1Trust = o1.isAliasTrustEqual || o1.isCaptionEquals;
			boolean o2Trust = o2.isAliasTrustEqual || o2.isCaptionEquals;

			if (o1Trust != o2Trust) {

				if (o1Trust) {
					if ("公交车站".equals(o1.subCategory) || "地铁站".equals(o1.subCategory)) {
						if (o1.isGongjiaoDitieAdavanced)
							return -1;
					} else
						return -1;
				} else if (o2Trust) {
					if ("公交车站".equals(o2.subCategory) || "地铁站".equals(o2.subCategory)) {
						if (o2.isGongjiaoDitieAdavanced)
							return 1;
					} else
						return 1;
				}
			}

			if (o1.weight.type < o2.weight.type)
				return -1;
			else if (o1.weight.type > o2.weight.type)
				return 1;

			if (o1.isOnlyCityHitsCaption && !o2.isOnlyCityHitsCaption)
				return 1;
			if (!o1.isOnlyCityHitsCaption && o2.isOnlyCityHitsCaption)
				return -1;

			if (o1.isCaptionContainQueryCity && !o2.isCaptionContainQueryCity)
				return -1;
			if (!o1.isCaptionContainQueryCity && o2.isCaptionContainQueryCity)
				return 1;

			// poi级别的设计
			if ((o1.poiRankLevel + o2.poiRankLevel) != 0) {
				if (o1.poiRankLevel > o2.poiRankLevel) {
					return -1;
				} else if (o1.poiRankLevel < o2.poiRankLevel) {
					return 1;
				}
			}
		}

		// 此处若该数据命中全称，且其subcategory为区县，则特殊处理
		if (o1.isWholeTermsHit && (o1.subCategory != null) && (o1.subCategory.equals("区县"))
				&& (!o1.isSSQException)) {
			return -1;
		}
		if (o2.isWholeTermsHit && (o2.subCategory != null) && (o2.subCategory.equals("区县"))
				&& (!o2.isSSQException)) {
			return 1;
		}

		// 两者得分处于同一区间时，按距离远近排序，直接返回。
		// 否则走以前的逻辑。
		if (((o1.score >= 1.5 && o2.score >= 1.5)) || (o1.score >= 1 && o2.score >= 1 && o1.score < 1.5 && o2.score < 1.5) || (o1.score >= 0.5 && o2.score >= 0.5 && o1.score < 1 && o2.score < 1)
				|| (o1.score < 0.5 && o2.score < 0.5)) {
				int distanceDiff = (int) (o1.distance - o2.distance);
				if (distanceDiff != 0)
					return distanceDiff;
		}

		// The higher score goes first. On a near tie with o2.score at most 0.5, the element
		// flagged isOnlyCityHitsCaption goes later.
		double scoreDiff = o2.score - o1.score;
		if (Math.abs(scoreDiff) > 0.0001) {
			return scoreDiff > 0 ? 1 : -1;
		} else if ((o2.score <= 0.5) && (o2.isOnlyCityHitsCaption != o1.isOnlyCityHitsCaption)) {
			if (o2.isOnlyCityHitsCaption)
				return -1;
			else
				return 1;
		}

		double luceneScoreDiff = o2.luceneScore - o1.luceneScore;
		if (Math.abs(luceneScoreDiff) > 0.0001) {
			return luceneScoreDiff > 0 ? 1 : -1;
		}

		int WTHDiff = (o2.isCaptionEquals ? 1 : 0) - (o1.isCaptionEquals ? 1 : 0);
		if (WTHDiff != 0) {
			return WTHDiff > 0 ? 1 : -1;
		}

		// 如果类型为"交通出行",优先sub为"地铁线"
		if ((o1.category.equals("交通出行")) && (o2.category.equals("交通出行"))) {
			if ("地铁线".equals(o1.subCategory) && "公交线路".equals(o2.subCategory))
				return -1;
			if ("地铁线".equals(o2.subCategory) && "公交线路".equals(o1.subCategory))
				return 1;
		}

		// The higher weight value goes first.
		int typeDiff = o2.weight.weight - o1.weight.weight;
		if (typeDiff != 0) {
			return typeDiff;
		}

		// 特定类型按poidesc长度排序
		if ((o1.weight.type & SubcategoryWeight.Type.STATION) != 0) {
			return (o2.poidesc.length() - o1.poidesc.length());
		}

		// 取query和caption长度相差小的
		int lengthDiff = o1.caption.length() - o2.caption.length();
		if (lengthDiff != 0)
			return lengthDiff;

		// caption_slop_mask较短的优先
		int slopMaskDiff = o1.captionSlopMask.length() - o2.captionSlopMask.length();
		if (slopMaskDiff != 0)
			return slopMaskDiff;

		int dataIDDiff = o2.dataID.compareTo(o1.dataID);
		if (dataIDDiff != 0)
			return dataIDDiff;

		return 0;
	}

	/**
	 * Overrides the parsed distance used by DistanceComparator and scoreDiff. toStruct still
	 * prefers the doc's distance field whenever that field is present.
	 */
	public void setDistance(double distance) {
		this.distance = distance;
	}

}
