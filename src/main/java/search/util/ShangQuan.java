/*
 * Loads once per process the set of shangquan POI ids, each mapped to its outline id, from a
 * tab-separated file whose path comes from the shangquan key of the index resource bundle.
 */
package search.util;

import common.lib.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.LineIterator;

public class ShangQuan {
	private static ShangQuan instance = null;
	private ShangQuan() {
		// Field initializers run before this constructor body, so the collections exist when init
		// fills them.
		init();
	}

	public Set<String> shangQuanPoiSet = new HashSet<String>();
	public Map<String, ArrayList<ShengShiQu>> exceptMap = new HashMap<String, ArrayList<ShengShiQu>>();
	//该poiID（含1_前缀）对应的轮廓id
	public Map<String, String> dataid2OutlineDataidMap = new HashMap<String, String>();
	public static ShangQuan getInstance() {
		// Double-checked locking builds the single instance on the first call.
		if (instance == null) {
			synchronized (ShengShiQu.class) {
				if (instance == null) {
					instance = new ShangQuan();
				}
			}
		}
		return instance;
	}
	
	public boolean isShangQuanPoi(String dataid){
		return shangQuanPoiSet.contains(dataid);
	}
	
	public void init() {
		String filename = ResourceBundle.getBundle("index").getString(
		"shangquan");
		File file = new File(filename);
		LineIterator it = null;
		try {
			// When the file can't be opened the error is logged and the iterator stays null,
			// leaving the collections empty.
			it = FileUtils.lineIterator(file);
		} catch (IOException e) {
			Log.logger.error(filename + "\t" + Log.getErrorInfoFromException(e));
			e.printStackTrace();
		}
		try {
			while (it != null && it.hasNext()) {
				String line = it.nextLine();
				if(line.startsWith("#")){
					continue;
				}
				String[] words = line.split("\t");
				// Any non-comment line without exactly four tab fields ends the whole process.
				if(words.length != 4){
					Log.logger.error(line + " not split with t with 4 " + filename);
					System.exit(-1);
				}
				String shangquanOutlineID = words[0];
				String name = words[1];
				String shangQuanString = words[2];
				// 去掉"-"之后的部分
				shangQuanString = shangQuanString.split("-")[0];
				if(shangQuanString.startsWith("$$POI:")){
					shangQuanString = shangQuanString.substring("$$POI:".length());
				}
				// 加上1_
				String poiId = "1_" + shangQuanString;
				shangQuanPoiSet.add(poiId);
				dataid2OutlineDataidMap.put(poiId, shangquanOutlineID);
			}
		} finally {
			LineIterator.closeQuietly(it);
		}
	}

	public static void main(String[] args) {
	}
}
