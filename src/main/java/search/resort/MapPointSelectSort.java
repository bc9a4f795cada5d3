/*
 * Holds one MapPointSelectSortStrategy per map-point type, each built from a distance list and a
 * category file named in the "index" resource bundle. getInstance builds the single instance
 * lazily. getStrategy maps an instruction string to its strategy, and isMapPointFamily and
 * shouldCollect both answer through that lookup.
 */
package search.resort;

import java.util.HashMap;
import java.util.ResourceBundle;

public class MapPointSelectSort {
	
	
	enum MapPointType{
		MapPointGeneral,
		MapPointHome,
		MapPointOffice,
	}
	private static MapPointSelectSort instance = null;
	HashMap<MapPointType,MapPointSelectSortStrategy> strategy = new HashMap<MapPointType,MapPointSelectSortStrategy>();
	
	/**
	 * Every key must exist in the "index" bundle. A missing key makes getString throw, so
	 * getInstance leaves instance null and the next call tries again.
	 */
	public void init(){
		MapPointSelectSortStrategy st = new MapPointSelectSortStrategy();
		String dadianDistance = ResourceBundle.getBundle("index").getString("generalDistance");
		String dadianCategoryFilename = ResourceBundle.getBundle("index").getString("generalCategory");
		st.init(dadianDistance, dadianCategoryFilename);
		strategy.put(MapPointType.MapPointGeneral, st);
		
		st = new MapPointSelectSortStrategy();
		dadianDistance = ResourceBundle.getBundle("index").getString("homeDistance");
		dadianCategoryFilename = ResourceBundle.getBundle("index").getString("homeCategory");
		st.init(dadianDistance, dadianCategoryFilename);
		strategy.put(MapPointType.MapPointHome, st);
		
		st = new MapPointSelectSortStrategy();
		dadianDistance = ResourceBundle.getBundle("index").getString("officeDistance");
		dadianCategoryFilename = ResourceBundle.getBundle("index").getString("officeCategory");
		st.init(dadianDistance, dadianCategoryFilename);
		strategy.put(MapPointType.MapPointOffice, st);
	}
	
	
	public MapPointSelectSortStrategy getStrategy(String instruction){
		if(instruction == null || instruction.isEmpty())
			return null;
		MapPointSelectSortStrategy ret = null;
		if(instruction.equals("MapPointGeneral")){
			ret = strategy.get(MapPointType.MapPointGeneral);
		}else if(instruction.equals("MapPointGereral")){//XXX 打字错误
			ret = strategy.get(MapPointType.MapPointGeneral);
		}else if(instruction.equals("MapPointHome")){
			ret = strategy.get(MapPointType.MapPointHome);
		}else if(instruction.equals("MapPointOffice")){
			ret = strategy.get(MapPointType.MapPointOffice);
		}
		return ret;
	}
	
	public boolean isMapPointFamily(String instruction){
		if(instruction == null || instruction.isEmpty())
			return false;
		MapPointSelectSortStrategy st = getStrategy(instruction);
		if(st != null)
			return true;
		return false;
	}
	
	/**
	 * Returns 0 for a null or empty instruction, and -1 for an unknown instruction or for a key
	 * not listed in that strategy's category file. It returns 1 when the key is listed there.
	 */
	public int shouldCollect(String instruction, String key){
		if(instruction == null || instruction.isEmpty())
			return 0;
		MapPointSelectSortStrategy st = getStrategy(instruction);
		if(st == null)
			return -1;
		//只收集有大点属性的POI，其余都不收集
		if(st != null){
			if(st.cateSubScoreMap.containsKey(key))
				return 1;
			else
				return -1;
		}
		
		return 0;
	}
	
	public static MapPointSelectSort getInstance(){
		if(instance != null){
			return instance;
		}
		
		// The second check inside the lock stops a racing caller from building a second instance.
		// init runs on tmp before tmp is assigned to instance.
		synchronized(MapPointSelectSort.class){
			if(instance != null)
				return instance;
			MapPointSelectSort tmp = new MapPointSelectSort();
			tmp.init();
			instance = tmp;
		}
		return instance;
		
	}
}
