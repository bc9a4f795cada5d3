/*
 * Loads a tab-separated file that maps a city to a comma-separated list of nearby cities, then
 * picks one of those neighbours using hit counts the caller supplies. The shared instance loads
 * from the "index" bundle key cityNearby before it is published. load can also be called directly
 * to add entries; a later line for the same city replaces the earlier list.
 */
package search.util;

import common.lib.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.LineIterator;

public class CityNearby {
	private static CityNearby instance = null;
	public static CityNearby getInstance(){
		if(instance == null){
			synchronized(CityNearby.class){
				if(instance == null){
					CityNearby _instance = new CityNearby();
					_instance.load(null);
					instance = _instance;
				}
			}
		}
		return instance;
	}
	
	/**
	 * Keys are city names exactly as written in the file, and values keep the file order of the
	 * neighbours.
	 */
	public Map<String, List<String>> cityNB = new HashMap<String, List<String>>();
	public void load(String filename){
		if(null == filename){
			filename = ResourceBundle.getBundle("index").getString("cityNearby");
		}
		File file = new File(filename);
		LineIterator it = null;
		try {
			it = FileUtils.lineIterator(file);
		} catch (IOException e) {
			Log.logger.error(filename + "\t"
					+ Log.getErrorInfoFromException(e));
			e.printStackTrace();
		} 
		try {
		    while (it.hasNext()) {
		        String line = it.nextLine();
		        String[] words = line.split("\t");
		        // A line without exactly two fields is logged and still processed; if it has one
		        // field, words[1] throws, the catch below logs it, and loading stops with the
		        // entries read so far kept.
		        if( words.length != 2){
		        	Log.logger.error("Wrong fmt:\t" + line);
		        }
		        String city = words[0];
		        String[] nearbyCities = words[1].split(",");
		        ArrayList<String> nbCitiesList = new ArrayList<String>();
		        Collections.addAll(nbCitiesList, nearbyCities);
		        cityNB.put(city, nbCitiesList); // further check, e.g. 天津市, 天津
		    }
		} catch (Exception e) {
			Log.logger.error(Log.getErrorInfoFromException(e));
		} finally {
			LineIterator.closeQuietly(it);
		}
	}
	
	//传入城市名，找与其邻近的城市（可无，可一，可多），如果在cityMapCnts中存在，则按命中数选出邻近的城市名
	public String filterCityMapCnts(String city, Map<String, Integer> cityMapCnts){
		// Returns "" when neither the city nor the city with "市" added has an entry, or when no
		// neighbour appears in cityMapCnts.
		String nearByCity = "";
		int cnts = 0;
		
		//先找它的cityNB, 为null则加上“市”再找，仍为null则返回空
		List<String> nbCitiesList = cityNB.get(city);
		// The retry with "市" appended lets "天津" find an entry stored as "天津市".
		if(nbCitiesList==null) nbCitiesList = cityNB.get(city+"市");
		if(nbCitiesList==null) return nearByCity;
		
		Map<String, Integer> tmp = new HashMap<String, Integer>();
		//收集在cityMapCnts中出现的邻近城市及其命中数
		for(String nbCity : nbCitiesList){
			// tmp collects only the neighbours that cityMapCnts knows, together with their counts.
			if(!cityMapCnts.containsKey(nbCity) || cityMapCnts.size()<=0) continue;
			Integer v = cityMapCnts.get(nbCity);
			tmp.put(nbCity, v);
			nearByCity = nbCity;
			cnts++;
		}
		
		//筛查结果，返回相应城市
		if(Log.logger.isDebugEnabled()){
			for(String k : tmp.keySet()){
				Integer v = tmp.get(k);
				Log.logger.debug(k + "\t" + v);
			}
		}
		//size=1，直接用这个城市
		if(tmp.size()==1){ //里面没有门限，有无都返回
			 for (String k : tmp.keySet()) {
				   return k;
			  }
		}else{
			//一个大于100，其它小于10，则选那个，否则什么也不选
			int gt100 = 0;
			int less10 = 0;
			for(String k : tmp.keySet()){
				Integer v = tmp.get(k);
				if(v > 100) gt100++;
				if(v < 10) less10++;
			}
			
			// With several matches, one is chosen only if exactly one count exceeds 100 and every
			// other count is below 10: {A:150, B:3} gives A, while {A:150, B:20} or {A:150, B:120}
			// gives "".
			if(gt100+less10 == tmp.size() && gt100 == 1){
				for (String k : tmp.keySet()) {
				   Integer v = tmp.get(k);
				   if(v > 100)
					   return k;
				}
			}else{
				return "";
			}
		}
		return "";
	}
	
	public static void main(String[] args){
		CityNearby cn = new CityNearby();
		String filename = "C:\\dev\\newsvn\\config\\cnb.txt";
		cn.load(filename);
	}
}
