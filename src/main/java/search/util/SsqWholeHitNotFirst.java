/*
 * Loads a tab-separated file, named by the "ssqNotFirst" key of the "index" resource bundle, into
 * exceptMap, grouping ShengShiQu triples under their query string. getInstance builds the one
 * object on first use, and its constructor runs init, so the map is filled before any caller gets
 * the instance.
 */
package search.util;

import common.lib.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.LineIterator;

public class SsqWholeHitNotFirst {

	/**
	 * Stays null until the first getInstance call; the second check inside the lock stops a racing
	 * thread from building a second copy.
	 */
	private static SsqWholeHitNotFirst instance = null;
	
	private SsqWholeHitNotFirst(){
		init();
	}
	
	// query -> list of province/city/district entries read from the "ssqNotFirst" file
	public Map<String, ArrayList<ShengShiQu>> exceptMap = new HashMap<String, ArrayList<ShengShiQu>>();
	/**
	 * Return its instance
	 * @return
	 */
	public static SsqWholeHitNotFirst getInstance() {
	    if(instance == null) {
	        synchronized(SsqWholeHitNotFirst.class) {
	            if(instance == null) {
	                instance = new SsqWholeHitNotFirst();
	            }
	        }
	    }
	    return instance;
	}
	
	public void init(){
		String filename = ResourceBundle.getBundle("index").getString("ssqNotFirst");
		File file = new File(filename);
		LineIterator it = null;
		try {
			it = FileUtils.lineIterator(file);
		} catch (IOException e) {
			Log.logger.error(filename+"\t"+Log.getErrorInfoFromException(e));
			e.printStackTrace();
		}
		try {
		  while (it.hasNext()) {
		    String line = it.nextLine();
		    // Lines starting with # are skipped; an empty line is not, and it fails the two-field
		    // check below.
		    if(line.startsWith("#")){
		    	continue;
		    }
		    String[] words = line.split("\t");
		    if(words.length != 2){
		    	Log.logger.error(line+" not split with t with 2 "+filename);
		    	System.exit(-1);;
		    }
		    String query = words[0];
		    String ssqString = words[1];
		    // The second field needs exactly three comma-separated parts, so the line q<TAB>a,b,c
		    // adds ShengShiQu(a, b, c) under q; any malformed line ends the whole process instead
		    // of being skipped.
		    String[] ssqWords = ssqString.split(",");
		    if(ssqWords.length != 3){
		    	Log.logger.error(line+"ssq not split with t with 3 "+filename);
		    	System.out.println(line+"ssq not split with t with 3 "+filename);
		    	System.exit(-1);
		    }
		    // A repeated query appends to its existing list in file order.
		    if(!exceptMap.containsKey(query)){
		    	exceptMap.put(query, new ArrayList<ShengShiQu>());
		    }
		    ShengShiQu ssq = new ShengShiQu(ssqWords[0],ssqWords[1],ssqWords[2]);
		    ArrayList<ShengShiQu> ssqs = exceptMap.get(query);
		    ssqs.add(ssq);
		  }
		} finally {
		  LineIterator.closeQuietly(it);
		}
	}
	
	public static void main(String[] args) {
		SsqWholeHitNotFirst.getInstance();
	}
}
