/*
 * Reads a tab-separated file of data ids and their parent entries, and keeps in parentRelation,
 * for each id, the parsed item of type "PVGR". The singleton is created lazily, and its
 * constructor loads the path set under "virtualParent" in the "index" bundle. If the file cannot
 * be opened, the error is logged and the map stays empty.
 */
package search.util;

import common.lib.Log;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.LineIterator;

public class VirtualParent {
    private static VirtualParent instance = null;
    
	public Map<String,ParentInfo.ParentInfoItem> parentRelation = new HashMap<String,ParentInfo.ParentInfoItem>();	
	public static VirtualParent getInstance() {  
		if (instance == null) {  
            synchronized (VirtualParent.class) {  
                if (instance == null) {  
                	instance = new VirtualParent();  
                }  
            }  
        }  
        return instance;
    }
	private VirtualParent() {
		init(null);
	}
	/**
	 * A null filename falls back to the configured path; calling again adds entries to the same
	 * map.
	 */
	public void init(String filename){
		if (filename == null) {
			filename = ResourceBundle.getBundle("index").getString("virtualParent");
		}
        File file = new File(filename);
        LineIterator it = null;
        Log.logger.info("Loading " + filename);
        try {
        	it = FileUtils.lineIterator(file);
    	} catch (IOException e) {
    		Log.logger.error(filename + "\t" + Log.getErrorInfoFromException(e));
            e.printStackTrace();
        }
        // file could not be opened; the error is already logged
        if (it == null) {
        	return;
        }
        try {
            while (it.hasNext()) {
                String line = it.nextLine();
                // Lines starting with "#" are treated as comments.
                if (line.startsWith("#")) {
                	continue;
                }
                // Column one is the data id and column two a comma-separated list of parent
                // entries; a line without a tab makes words[1] throw, and the finally block still
                // closes the iterator as the exception leaves init.
                String[] words = line.split("\t");
                String dataid = words[0];
                String parent_info = words[1];
                for (String pt:parent_info.split(",")){
                	// Only entries containing "PVGR" are parsed, and only items whose type is
                	// exactly "PVGR" are kept; a later match for the same data id overwrites an
                	// earlier one.
                	if (pt.contains("PVGR")){
                		ParentInfo pi = new ParentInfo();
                		List<ParentInfo.ParentInfoItem> piis = pi.process(pt);
                		for (ParentInfo.ParentInfoItem pii:piis){
                			if (pii.pitype.equals("PVGR")){
                				parentRelation.put(dataid, pii);
                			}
                		}
                	}
                }
            }
        } finally {
            LineIterator.closeQuietly(it);
        }
	}
}
