/*
 * Looks up the layer IDs for an app ID in the database and caches each list in a static map keyed
 * by app ID. A later call with the same key returns the same list object without a query.
 */
package com.fentetix.test;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

public class SearchUtility {
	private static HashMap appidLayers = new HashMap();
	
	public static ArrayList getLayersByAppid(String appid) {
		if (appidLayers.containsKey(appid)) {
			return (ArrayList)(appidLayers.get(appid));
		}
		
		ArrayList layers = new ArrayList();
		// 转义单引号，防止SQL注入
		String safeAppid = appid == null ? null : appid.replace("'", "''");
		String sql = "select layerid from lsplocal.v_local_appid_layerid t where appid = '" + safeAppid + "'";
		
		try {
			DatabaseConnector c = new DatabaseConnector(ConnectParameter.MAPPUB);
			ResultSet rs = c.execute(sql);
			
			while (rs.next()) {
				layers.add(rs.getString(1));
			}
			
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The list is cached even when the query threw, so that app ID keeps returning whatever
		// rows were read, possibly none, for the life of the process.
		appidLayers.put(appid, layers);
		return layers;
	}
}
