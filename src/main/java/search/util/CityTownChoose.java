/*
 * Loads a space-separated file of "city town" pairs into a set of known cities and a map from town
 * name to the cities that contain it. A city ending in "市" is also stored without that suffix. A
 * town ending in "镇" is indexed both with and without the suffix, so lookups work on either form.
 * The shared instance loads from the "index" bundle key cityTownChoose before it is published, and
 * a file that cannot be opened leaves both collections empty.
 */
package search.util;

import common.lib.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.LineIterator;

public class CityTownChoose {
	/**
	 * Each town key has one list, and a city is appended once per line naming it, so repeated
	 * lines repeat the city in the list.
	 */
	public Map<String, List<String>> townCities = new HashMap<String, List<String>>();
	public Set<String> cities = new HashSet<String>();
	private static CityTownChoose instance = null;
	public static CityTownChoose getInstance(){
		if(instance == null){
			synchronized(CityTownChoose.class){
				if(instance == null){
					CityTownChoose _instance = new CityTownChoose();
					_instance.load(null);
					instance = _instance;
				}
			}
		}
		return instance;
	}
	
	public boolean isNearByCity(String city){
		// True for any city in the file, in its full or its shortened form.
		return cities.contains(city);
	}
	
	public void load(String filename){
		if(null == filename){
			filename = ResourceBundle.getBundle("index").getString("cityTownChoose");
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
		// file could not be opened; the error is already logged
		if (it == null) {
			return;
		}
		try {
		    while (it.hasNext()) {
		        String line = it.nextLine();
		        String[] words = line.split(" ");
		        // A malformed line is logged and still processed; a line with no space throws on
		        // words[1], and that exception leaves load after the iterator is closed, so
		        // getInstance publishes no instance.
		        if( words.length != 2){
		        	Log.logger.error("Wrong fmt:\t" + line);
		        }
		        String city = words[0];
		        String town = words[1];
		        this.cities.add(city);
		        if(city.endsWith("市")){
		        	String cityShortName = city.substring(0,city.length()-1);
		        	this.cities.add(cityShortName);
		        }
		        
		        if(town.endsWith("镇")){
		        	String shortTown = town.substring(0,town.length()-1);
		        	// When the shortened name is under two characters the line adds nothing to
		        	// townCities, not even the full "镇" form; the city is still in cities.
		        	if(shortTown.length() < 2) continue;
		        	// The city is appended to the existing list, and the put stores that same list
		        	// again; otherwise a one-element list is created.
		        	if(this.townCities.containsKey(shortTown)){
		        		List<String> cities = this.townCities.get(shortTown);
		        		this.townCities.put(shortTown, cities);
		        		cities.add(city);
		        	}else{
		        		List<String> cities = new ArrayList<String>();
		        		cities.add(city);
		        		this.townCities.put(shortTown, cities);
		        	}
		        	if(this.townCities.containsKey(town)){
		        		List<String> cities = this.townCities.get(town);
		        		this.townCities.put(town, cities);
		        		cities.add(city);
		        	}else{
		        		List<String> cities = new ArrayList<String>();
		        		cities.add(city);
		        		this.townCities.put(town, cities);
		        	}
		        }else{
		        	if(this.townCities.containsKey(town)){
		        		List<String> cities = this.townCities.get(town);
		        		this.townCities.put(town, cities);
		        		cities.add(city);
		        	}else{
		        		List<String> cities = new ArrayList<String>();
		        		cities.add(city);
		        		this.townCities.put(town, cities);
		        	}
		        }
		    }
		} finally {
		    LineIterator.closeQuietly(it);
		}
	}
	
	public static void main(String[] args){
		CityTownChoose ctc = new CityTownChoose();
		String filename = "C:\\dev\\newsvn\\config\\gzZhen.txt";
		ctc.load(filename);
		List<String> cities = ctc.townCities.get("虎门");
		System.out.println(cities);
	}
}
