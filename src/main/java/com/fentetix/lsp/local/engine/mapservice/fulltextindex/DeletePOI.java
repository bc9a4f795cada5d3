/*
 * Decides whether a newly read POI duplicates one already collected in a list of Elem entries
 * indexed by doc id. It also produces readable type names and log messages about such duplicates.
 * deleteOrNot first compares the new document with entries that share its clusterid, using their
 * cluster scores. It then compares it with entries that share its caption, by UID, city, geometry
 * type, distance and DocTypeUtil type bits, and it may overwrite a list slot with the new Elem.
 * getTypeName turns those type bits into labels for delLog and replaceLog.
 */
package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import berkeleydb.index.Functions;

import com.fentetix.dp.Geom;
import com.fentetix.unit.Distance;

import common.lib.Log;
import common.lib.TermDocs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.lucene.document.Document;

public class DeletePOI {
	// POI文档类型, 下标对应类型位
	private static final String[] types = { "商业", "地标", "金融银行", "用户", "GEO" };

	public static String getTypeName(int type) {
		if (type == 0) {
			return "普通数据";
		}
		if (type == -1) {
			return "聚类数据";
		}
		// Appends the label of each set bit among the low five, each followed by a dot; e.g. type
		// 5 has bits 0 and 2 and gives "商业.金融银行.", while a value with none of those bits, such as
		// 32, gives an empty string.
		int ret = 1;
		StringBuffer retsb = new StringBuffer();
		int bitmask = 1;
		for (int i = 0; i < types.length; i++) {
			ret = (type >> i) & bitmask;
			if (ret == 1) {
				retsb.append(types[i] + ".");
			}
		}
		return retsb.toString();
	}

	/**
	 * 生成新数据被忽略的日志
	 */
	public static String delLog(Document d, int dtype, Document d1, int d1type) {
		// Here d is the entry already kept and d1 the new one being dropped; both are read through
		// their UID and caption_store fields.
		StringBuffer sb = new StringBuffer();
		sb.append("Redundancy:已存在数据[");
		sb.append("Uniqueid:" + d.get("UID"));
		sb.append(", caption:" + d.get("caption_store"));
		sb.append(", type:" + getTypeName(dtype));
		sb.append("], 故数据[");
		sb.append("Uniqueid:" + d1.get("UID"));
		sb.append(", caption:" + d1.get("caption_store"));
		sb.append(", type:" + getTypeName(d1type));
		sb.append("]被忽略.");
		return sb.toString();
	}

	/**
	 * 生成已存在数据被替换的日志
	 */
	public static String replaceLog(Document d, int dtype, Document d1,
			int d1type) {
		// Here d is the higher-priority new data and d1 the existing entry it displaces, the
		// reverse of the roles in delLog.
		StringBuffer sb = new StringBuffer();
		sb.append("Redundancy:因数据[");
		sb.append("Uniqueid:" + d.get("UID"));
		sb.append(", caption:" + d.get("caption_store"));
		sb.append(", type:" + getTypeName(dtype));
		sb.append("]优先级高, 故已存在数据[");
		sb.append("Uniqueid:" + d1.get("UID"));
		sb.append(", caption:" + d1.get("caption_store"));
		sb.append(", type:" + getTypeName(d1type));
		sb.append("]被删除.");
		return sb.toString();
	}

	/**
	 * 新数据是否需要删除
	 * 
	 * @return true: 新数据不建索引; false: 新数据需要建索引
	 */
	public static boolean deleteOrNot(ArrayList list, Map<String, String> newDoc, double score,
			int docid, TermDocs captionDocs, String qvalue, String tqvalue) {
		if ("profiling".equals("profiling")){
			return false;
		}
		String newUID = newDoc.get("UID");
		String newStr = newDoc.get("geom");
		Geom newGeo = Functions.rebuildGeom2(newStr);
		// Geometries whose type is not 1, 2, 3, 5, 6 or 7 are not compared and go straight to
		// indexing (false).
		if (newGeo.getGeomType() != 5
				&& newGeo.getGeomType() != 1
				&& newGeo.getGeomType() != 3
				&& newGeo.getGeomType() != 7
				&& newGeo.getGeomType() != 2
				&& newGeo.getGeomType() != 6) {
			return false;
		}
		// New UIDs with the 999 prefix skip deduplication; the same prefix on an existing entry
		// also excludes that entry from the caption comparison below.
		if (newUID.startsWith("999")) {
			return false;
		}
		try {
			String dcity = null;
			String ncity = newDoc.get("city_store");
			if (ncity == null) {
				ncity = "";
			}
			int oldscore = -1;
			// newscore stays -1 when clusterscore is missing or not a number, so an existing
			// cluster score of -1 or more wins against it.
			int newscore = -1;
			try {
				newscore = Integer.parseInt(newDoc.get("clusterscore"));
			} catch (Exception e1) {
			}
			// Only the first same-clusterid entry that is in range, non-null and has a cluster
			// score decides: a higher or equal old score drops the new data, otherwise the new
			// Elem overwrites that slot; both outcomes return true because the new data needs no
			// separate index entry.
			Set docids = captionDocs.getDocs(newDoc.get("clusterid"));
			for (Iterator its = docids.iterator(); its.hasNext();) {
				// 获取该clusterid下的score
				int docId = ((Integer) (its.next())).intValue();
				Elem elem = null;
				try {
					if (docId >= list.size())
						continue;
					elem = (Elem) list.get(docId);
					if (elem == null || elem.hasClusterscore == false)
						continue;
					oldscore = elem.clusterscore;
				} catch (Exception e1) {
					continue;
				}
				if (oldscore >= newscore) {
					return true;
				} else {
					// 新数据优先级高, 放入结果集
					list.set(docId, new Elem(newDoc, score, docid, qvalue, tqvalue));
					return true;
				}
			}
			String captionStore = newDoc.get("caption_store");
			int newDocType = DocTypeUtil.docType(newDoc);
			// 获取同caption有多少数据
			docids = captionDocs.getDocs(captionStore);
			// Captions shared by more than 300 documents are not compared, so the new data is
			// indexed.
			if (docids.size() > 300)
				return false;
			// 通过将caption相同的所有数据都检索出来,作为比较集合
			String theUID = null;
			for (Iterator its = docids.iterator(); its.hasNext();) {
				int docId = ((Integer) (its.next())).intValue();
				Elem elem = null;
				if (docId >= list.size())
					continue;
				try {
					elem = (Elem) list.get(docId);
				} catch (Exception e1) {
					continue;
				}
				if (null == elem) {
					continue;
				}
				theUID = elem.uid;
				int docType = elem.docType;
				// A UID already present drops the new data, but first a non-GEO new document
				// replaces an existing entry whose type is 16 or above, i.e. one carrying the GEO
				// bit.
				if (theUID.equals(newUID)) {
					// 已存在相同UID数据, 忽略新数据
					if (newDocType < DocTypeUtil.GEO
							&& docType >= DocTypeUtil.GEO) {
						// 已存在数据为GEO类型而新数据不是, 用新数据替换
						list.set(docId,
								new Elem(newDoc, score, docid, qvalue, tqvalue));
					}
					return true;
				}
				if (theUID.startsWith("999")) {
					continue;
				}
				dcity = elem.cityStore;

				if (dcity == null)
					dcity = "";
				// Only entries with the same caption, the same city (null treated as empty) and
				// the same geometry type are candidates.
				if (captionStore.equals(elem.captionStore) && dcity.equals(ncity)) {
					Geom g = Functions.rebuildGeom2(elem.geomStr);
					if (g.getGeomType() != newGeo.getGeomType()) {
						continue;
					}
					// 比较新数据和已存在数据的距离是否小于30
					double distance = 500;
					if (newGeo.getGeomType() == 5
							|| newGeo.getGeomType() == 1
							|| g.getGeomType() == 5
							|| g.getGeomType() == 1) {
						distance = Distance.getDistance(g, newGeo, null, null,
								1);
					}
					if (distance < 30) {
						// Within 30, a typed new document of a different type replaces the
						// existing one if that one is DEFAULT or the new one is 16 or more (&&
						// binds before ||); otherwise both are kept and false is returned. A
						// DEFAULT or same-type new document is dropped. E.g. new 16 vs old 1
						// replaces, new 1 vs old 2 keeps both, new 0 vs old 16 drops the new one.
						if (newDocType != DocTypeUtil.DEFAULT
								&& newDocType != docType) {// 数据不同type之间
							if (newDocType != DocTypeUtil.DEFAULT
									&& docType == DocTypeUtil.DEFAULT
									|| newDocType >= DocTypeUtil.GEO) {// 新数据优先级高, 替换已存在数据
								list.set(docId, new Elem(newDoc, score, docid, qvalue, tqvalue));
								return true;
							} else {
								return false;
							}
						} else {
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception ends the comparison, and the new data is indexed.
			e.printStackTrace();
		}
		return false;
	}

	public static void main(String[] args) {
		// Logs the name of each sample type value, single bits and combinations alike.
		int[] t = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 16, 17, 18 };
		for (int i = 0; i < t.length; i++) {
			Log.logger.debug(t[i] + "is:" + getTypeName(t[i]));
		}
	}
}
