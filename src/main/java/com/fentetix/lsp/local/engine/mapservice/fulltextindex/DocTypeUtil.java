/*
 * Classifies a POI field map into a bit set of data kinds from its layerID, datasource, category
 * and dataid; several kinds can apply at once.
 */
package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import java.util.Map;

public class DocTypeUtil {
	
	public static final int DEFAULT = 0;// 普通数据
	public static final int BUSINESS = 1;// layerID为17096或dataid前缀为1_D_FOCUS->商业
	public static final int DIBIAO = 2;// 地标: layerID在poiset中
	public static final int BANK = 4;// 金融银行: category为金融银行
	public static final int CUSTOMER = 8;// 用户poi数据: layerID在poiuser中
	public static final int GEO = 16;// datasource为geo
	
	
	public static int docType(Map<String, String> d){
		// Each test ORs in its own bit; e.g. layerID 17096 with datasource geo gives 1|16=17.
		// BUSINESS can come from either the layer or the dataid prefix, and the landmark and user
		// bits depend on the POIExplorerResource poiset and poiuser sets.
		int type = DEFAULT;
		String layer = d.get("layerID");
		String datasource = d.get("datasource");
		// layerID为17096->商业
		if (layer != null && layer.equals("17096")){
			type |= BUSINESS;
		}
		if (datasource != null && datasource.equals("geo")){
			type |= GEO;
		}
		// 地标: layerID在poiset中
		if (layer != null && POIExplorerResource.getInstance().poiset.contains(layer)){
			type |= DIBIAO;
		}
		// category为金融银行
		String category = d.get("category");
		if (category != null && category.equals("金融银行")) {
			type |= BANK;
		}
		// layerID在poiuser中
		if (layer != null && POIExplorerResource.getInstance().poiuser.contains(layer)){
			type |= CUSTOMER;
		}
		String dataid = d.get("dataid");
		if (dataid != null && dataid.startsWith("1_D_FOCUS")){
			type |= BUSINESS;
		}
		return type;
	}
}
