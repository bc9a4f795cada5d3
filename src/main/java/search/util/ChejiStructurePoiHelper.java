/*
 * Loads a tab-separated file that lists child points under a parent id in column 0. For each
 * parent id it keeps an ordered list of LocalStruct children, and it also keeps the set of all
 * parent ids seen. Rows must be grouped by parent id: children accumulate while the id repeats,
 * and the list is stored when the id changes or the file ends. A parent whose rows come in two
 * separate runs therefore keeps only its last run. The shared instance reads its path from the
 * "index" bundle key structureFilePathCheji, while getInstance(String) builds a separate helper.
 */
package search.util;

import berkeleydb.util.LocalStruct;

import com.fentetix.dp.Geom;
import com.fentetix.dp.geom.PointGeom;

import common.lib.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

public class ChejiStructurePoiHelper {//车记的街,小区
	public static final List<LocalStruct> zeroStrList = new ArrayList<LocalStruct>(0);
	private static volatile ChejiStructurePoiHelper instance = null;
	/**
	 * Double-checked locking on the volatile field; the first caller reads the whole file, and a
	 * read failure is only logged, leaving an instance with empty maps.
	 */
	public static ChejiStructurePoiHelper getInstance(){
		if(instance == null){
			synchronized(ChejiStructurePoiHelper.class){
				if(instance == null)
					instance = new ChejiStructurePoiHelper();
			}
		}
		return instance;
	}
	
	/**
	 * Each call constructs and loads a fresh helper from the given path and leaves the shared
	 * instance untouched.
	 */
	public static ChejiStructurePoiHelper getInstance(String dataFilePath){
		return new ChejiStructurePoiHelper(dataFilePath);
	}
	
	private String dataFilePath = null;
	
	/**
	 * Holds every column-0 id read, even when all of its rows failed to parse, so isMainStructure
	 * can be true while getSonIds returns null.
	 */
	private Set<String> allParentsDataId = new HashSet<String>();
	
	private Map<String,List<LocalStruct>>  parentDataIdAndSons = new HashMap<String,List<LocalStruct>>();
	
	private ChejiStructurePoiHelper(){
		this(ResourceBundle.getBundle("index").getString("structureFilePathCheji"));
	}
	
	private ChejiStructurePoiHelper(String dataFilePath){
		this.dataFilePath = dataFilePath;
		loadDataFile();
	}
	
	public void loadDataFile(){
		BufferedReader reader = null;
		try{
			Log.logger.info("begin load city_result.txt!...");
			long s = System.currentTimeMillis();
			reader = new BufferedReader(new FileReader(new File(dataFilePath)));
			String line = null;
			String[] values = null;
			List<LocalStruct> sonDataIds = new ArrayList<LocalStruct>();
			// Starting from an empty id means the first row never stores the empty accumulating
			// list; the size check below guards that too.
			String lastParentID = "";
			String parentDataId = null;
			String parentCategory = null;
			String parentSubCategory = null;
			int i = 0;
			
			// Fixed column positions in each row; column 5 serves as both caption and mobile
			// caption, and column 12 holds the parent info string parsed below.
			int UIDIndex = 3;
			int dataIdIndex = 4;
			int captionIndex = 5;
			int mobileCaptionIndex = 5;
			int categoryIndex = 6;
			int subCategoryIndex = 7;
			int cityIndex = 9;
			int provinceIndex = 8;
			int countyIndex = 10;
			int keywordIndex = 11;
			int xIndex = 17;
			int yIndex = 18;
			while((line = reader.readLine()) != null){
				if("".equals(line.trim()))
					continue;
				values = line.split("\t");
				parentDataId = values[0];
				this.allParentsDataId.add(parentDataId);
				boolean sameParentID = parentDataId.equals(lastParentID) ? true: false  ;
				// On a change of id, the finished list goes under the previous id and a new list
				// starts; this must happen before lastParentID moves on.
				if(!sameParentID && sonDataIds.size() > 0){
					parentDataIdAndSons.put(lastParentID, sonDataIds);
					sonDataIds = new ArrayList<LocalStruct>();
				}
				lastParentID = parentDataId;
				if(values == null || values.length < i )
					continue;
				
				try{
					String parent_info = values[12];
					ParentInfo pi = new ParentInfo();
					List<ParentInfo.ParentInfoItem> piis = pi.process(parent_info);
					// The short name defaults to the caption and is replaced by the "sn" value of
					// the first parent-info item that carries one.
					String shortName = values[captionIndex];
					for(ParentInfo.ParentInfoItem pii : piis){
						if(pii.extraMap.containsKey("sn")){
							shortName = pii.extraMap.get("sn");
							break;
						}
					}
					LocalStruct ls = constructLS(parentDataId, values[UIDIndex], values[dataIdIndex], values[mobileCaptionIndex], values[categoryIndex], values[subCategoryIndex], 
							values[cityIndex], values[provinceIndex], values[countyIndex], values[keywordIndex]+"&"+parent_info, values[xIndex], values[yIndex],shortName);
					if(ls != null){
						String keywords = values[keywordIndex];
						// Rows whose keyword column contains "$$DOOR:正门$$" or "-主门" are inserted
						// at the front of the list, so among several such rows the last one read
						// comes first; other rows keep file order.
						if(keywords != null 
								&& keywords.contains("$$DOOR:正门$$")){
							sonDataIds.add(0, ls);
						}else if(keywords.contains("-主门")){
							sonDataIds.add(0, ls);
						}else
							sonDataIds.add(ls);
						
					}
				}catch(Exception ex){
					// A row that is too short or fails to parse is logged at debug level and
					// skipped, and the loop goes on.
					Log.logger.debug(line);
				}
			}
			// Stores the final run, which the change-of-id check inside the loop never reaches.
			if(parentDataId != null && sonDataIds != null && sonDataIds.size() > 0)
				parentDataIdAndSons.put(parentDataId, sonDataIds);	
			Log.logger.info("load " + dataFilePath + " end!use"
					+ (System.currentTimeMillis() - s) + "ms");

		}catch(Exception ex){
			Log.logger.error("load " + dataFilePath + " fail\n"
					+ Log.getErrorInfoFromException(ex));
		}finally{
			if(reader != null)
				try {
					reader.close();
				} catch (IOException e) {
				}
		}
	}
	
	/**
	 * Builds a LocalStruct with distance -1 and a point geometry from x and y, returning null if
	 * either coordinate fails to parse, which the loader treats as a skipped row. The keywords
	 * field is then rewritten as "&"-joined dbKeyword=, parentDataId= and shortCaption= entries.
	 */
	public static LocalStruct constructLS(
			String parentId,
			String uid,
            String dataId,
            String caption,
            String category,
            String subCategory,
            String city,
            String province,
            String county,
            String keyword,
            String xStr,
            String yStr,
            String shortCaption){
    	
    	LocalStruct ret = new LocalStruct();
    	
    	ret.distance = -1;
    	ret.uid = uid;
        ret.dataid = dataId;
        ret.caption = caption;
        ret.category = category;
        ret.subcategory = subCategory;
        ret.city = city;
        ret.province = province;
        ret.county = county;
        ret.keywords = keyword;
        
        try{
            double x = Double.parseDouble(xStr);
            double y = Double.parseDouble(yStr);
            double[] da = { x, y };
            Geom g = new PointGeom(da, 262148);
            ret.geometry = g;
        }catch(Exception e){
        	System.out.println("parse double error and parentId :" + parentId
					+ ", uid" + uid);
            return null;
        }
        StringBuilder info = new StringBuilder();
        // The keyword entry is left out when the keyword is blank or is the literal "null" in any
        // case.
        if(ret.keywords!=null && ret.keywords.trim().length()>0 && !"null".equalsIgnoreCase(ret.keywords.trim())){
        	info.append("dbKeyword").append("=").append(ret.keywords);
        }
        if(parentId != null){
        	if(info.length()>0) info.append("&");
        	// A leading "1_" is stripped, so "1_09000000170" becomes "09000000170"; rows whose
        	// subcategory is "航站楼" get no parentDataId entry.
        	if(parentId.startsWith("1_"))
        		parentId = parentId.substring(2);
        	if(!"航站楼".equals(subCategory))
        		info.append("parentDataId").append("=").append(parentId);
        }
        if(shortCaption != null){
        	if(info.length()>0) info.append("&");
        	info.append("shortCaption").append("=").append(shortCaption);
        }
        ret.keywords = info.toString();
    	return ret;
    }
	
	public boolean isMainStructure(String dataId){
		// True for any id that appeared in column 0, whatever its children.
		return allParentsDataId.contains(dataId);
	}
	
	public List<LocalStruct> getSonIds(String dataId){
		// Returns the stored list itself, so changes made by a caller alter the helper's data;
		// returns null for an unknown id.
		return parentDataIdAndSons.get(dataId);
	}
	
	//若需要排出小学，在此过滤
	public List<LocalStruct> getPCSonIds(String dataId){
		// Gives exactly what getSonIds gives, including null for unknown ids.
		return getSonIds(dataId);
	}
	
	public List<LocalStruct> getMobileSonIds(String dataId){
		return getSonIds(dataId);
	}
	
	public static void main(String[] args) {
		// Loads a file from a fixed local path and prints the caption and data id of each child of
		// one parent.
		ChejiStructurePoiHelper helper = ChejiStructurePoiHelper.getInstance("F:/indexproperties/city_result_need.txt");
		List<LocalStruct> sons = helper.getPCSonIds("1_09000000170");
		for(LocalStruct ls : sons){
			System.out.println(ls.caption + "\t" + ls.dataid);
		}
	}
}
