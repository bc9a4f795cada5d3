/*
 * Lazily builds one shared instance that reads a serialized map from outline id to Geom out of the
 * file named by the outline key of the index bundle. It answers geometry lookups for a data id by
 * first redirecting that id through ShangQuan's dataid2OutlineDataidMap.
 */
package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import com.fentetix.dp.Geom;

import common.lib.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.lang.StringUtils;

import search.util.ShangQuan;

public class OutlineUtil {
	private static OutlineUtil instance = null;
	private static Map<String, Geom> geomMap = new HashMap<String, Geom>();
	
	public static OutlineUtil getInstance()
	{
		if (instance != null) return instance;
		synchronized (OutlineUtil.class) {
			if (instance != null) return instance;
			instance = new OutlineUtil();
		}
		return instance;
	}
	
	private OutlineUtil(){
		ObjectInputStream ois;
		String outlineFilePath = ResourceBundle.getBundle("index").getString("outline");
		if(!StringUtils.isEmpty(outlineFilePath)){
			File file = new File(outlineFilePath);
			ois = null;
			try {
				ois = new ObjectInputStream(new FileInputStream(file));
				// If the path is empty or reading fails, geomMap keeps its empty initial map, and
				// lookups return null.
				geomMap = (Map<String, Geom>) ois.readObject();
			} catch (Exception e) {e.printStackTrace();
				Log.logger.error(Log.getErrorInfoFromException(e));
			}finally{
				if(ois != null){
					try {
						ois.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	public Geom getGeomMap(String dataid){
		// An id mapped, say, from A to B is looked up under B; an id with no entry is looked up as
		// itself.
		String outlineid = ShangQuan.getInstance().dataid2OutlineDataidMap.get(dataid);
		if(outlineid == null){
			outlineid = dataid;
		}
		return geomMap != null ? geomMap.get(outlineid) : null;
	}
	
	public int getGeomMapSize(){
		return geomMap != null ? geomMap.size() : -1;
	}
}
