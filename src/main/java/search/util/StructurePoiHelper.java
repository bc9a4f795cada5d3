/*
 * Loads a comma-separated structure file into memory, grouping child POI rows under the parent row
 * that precedes them, and answers lookups of a parent's children by data id. The constructor runs
 * loadDataFile once. The first line names the columns, a line ending in ":" opens a new parent
 * group, and every other non-blank line becomes a LocalStruct through constructLS. Parent ids are
 * stored with a "1_" prefix, so lookups must pass the prefixed id. The shared instance takes its
 * path from the "index" resource bundle, while getInstance(path) builds a separate helper.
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

public class StructurePoiHelper {
	public static final List<LocalStruct> zeroStrList = new ArrayList<LocalStruct>(0);
	/**
	 * Created eagerly when the class loads, so the configured file is read on first use; load
	 * failures are logged inside loadDataFile rather than thrown.
	 */
	private  static StructurePoiHelper instance = new StructurePoiHelper();
	public static StructurePoiHelper getInstance() {
		return instance;
	}
	/**
	 * Each call builds and loads a new helper and leaves the shared instance untouched.
	 */
	public static StructurePoiHelper getInstance(String dataFilePath) {
		return new StructurePoiHelper(dataFilePath);
	}
	private String dataFilePath = null;
	/**
	 * Holds every prefixed parent id that was read, including parents that ended up with no
	 * children.
	 */
	private Set<String> allParentsDataId = new HashSet<String>();
	/**
	 * Parents with zero children never get an entry, so getSonIds returns null for them even
	 * though isMainStructure returns true.
	 */
	private Map<String, List<LocalStruct>> parentDataIdAndSons = new HashMap<String, List<LocalStruct>>();
	
	
	private StructurePoiHelper() {
		this(ResourceBundle.getBundle("index").getString("structureFilePath"));
	}
	private StructurePoiHelper(String dataFilePath) {
		this.dataFilePath = dataFilePath;
		loadDataFile();
	}
	/**
	 * The collections are not cleared first, so a second call adds to them and replaces lists only
	 * for parent ids that appear again.
	 */
	public void loadDataFile() {
		BufferedReader reader = null;
		try {
			Log.logger.info("begin load city_result.txt!...");
			long s = System.currentTimeMillis();
			reader = new BufferedReader(new FileReader(new File(dataFilePath)));
			LocalStruct ls = null;
		    ArrayList<LocalStruct> sonDataIds = null;
			String line = null;
			String parentDataId = null;
			String parentCategory = null;
			String parentSubCategory = null;
			
			// Counts physical lines, so the header must be the very first line, even if it is
			// blank.
			int i=0;
			// Each index stays -1 when its column is missing from the header; only DATAID and
			// Cluster are required, and indexing a row with -1 throws.
			int UIDIndex = -1;
			int dataIdIndex = -1;
			int captionIndex=  -1;
			int mobileCaptionIndex = -1;
			int clusterIndex = -1;
			int categoryIndex = -1;
			int subCategoryIndex = -1;
			int cityIndex = -1;
			int provinceIndex = -1;
			int countyIndex = -1;
			int keywordIndex = -1;
			int xIndex = -1;
			int yIndex = -1;
			while((line = reader.readLine()) != null) {
				i ++;
				if (i == 1) {
					// 1.parse first row
					String[] columnName = line.split(",");
					List<String> cnList = Arrays.asList(columnName);
					UIDIndex = cnList.indexOf("UID");
					dataIdIndex = cnList.indexOf("DATAID");
					captionIndex = cnList.indexOf("StandardName");
					mobileCaptionIndex = cnList.indexOf("Comments");
					clusterIndex = cnList.indexOf("Cluster");
					categoryIndex = cnList.indexOf("CATEGORY");
					subCategoryIndex = cnList.indexOf("SUBCATEGORY");
					cityIndex = cnList.indexOf("CITY");
					provinceIndex = cnList.indexOf("PROVINCE");
					countyIndex = cnList.indexOf("COUNTY");
					keywordIndex = cnList.indexOf("KEYWORD");
					xIndex = cnList.indexOf("X");
					yIndex = cnList.indexOf("Y");
					// This exception reaches the outer catch, which logs it and ends the load with
					// nothing stored.
					if (dataIdIndex == -1 || clusterIndex == -1) {
						throw new Exception("结构化文件字段定义有误....!!!");
					}
					continue;
				} 
				if ("".equals(line.trim())) {
					continue;
				} 
				if(line.trim().endsWith(":")) {
					// Before switching to the new parent, the previous parent's children are
					// stored, but only if it had at least one.
					if(sonDataIds != null && sonDataIds.size() > 0) {
						parentDataIdAndSons.put("1_" + parentDataId, sonDataIds);
					}
					String[] values = line.split(",");
					parentDataId = values[dataIdIndex];
					allParentsDataId.add("1_" + parentDataId);
					parentCategory = values[categoryIndex];
					parentSubCategory = values[subCategoryIndex];
					sonDataIds = new ArrayList<LocalStruct>();
					continue;
				}
				
				// Tabs are removed before splitting, and split drops trailing empty fields, so a
				// row with empty trailing columns can come out shorter than the header and throw
				// when indexed.
				String[] values = line.replace("\t", "").split(",");
				if (values == null || values.length < 0) {
					continue;
				}
				// The per-row catch prints the error and skips only that row, for example a child
				// row before any parent line, where sonDataIds is still null.
				try {
					String clusterType = values[clusterIndex];
					String key = parentCategory + "-" + parentSubCategory + "-" + clusterType;
					// The Comments column is passed as the caption and StandardName as the short
					// caption.
					ls = constructLS(
							parentDataId,
							values[UIDIndex],
							values[dataIdIndex], 
							values[mobileCaptionIndex], 
							values[categoryIndex], 
							values[subCategoryIndex], 
							values[cityIndex], 
							values[provinceIndex], 
							values[countyIndex], 
							values[keywordIndex], 
							values[xIndex], 
							values[yIndex],
							values[captionIndex]);
					// constructLS returns null when X or Y does not parse, and such rows are
					// dropped.
					if (ls != null) {
						sonDataIds.add(ls);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				
			}
			// The last group has no following header line to flush it, so it is stored here.
			if(parentDataId != null && sonDataIds != null && sonDataIds.size() > 0) {
				parentDataIdAndSons.put("1_" + parentDataId, sonDataIds);
			}
			Log.logger.info("load " + dataFilePath + " end!use"+ (System.currentTimeMillis() -s) + "ms");
		} catch (Exception e) {
			Log.logger.error("load " + dataFilePath + " fail\n" + Log.getErrorInfoFromException(e));
		}  finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				// Errors while closing are ignored.
				;
			}
		}
	}
	
	/**
	 * Copies the fields, prefixes dataid with "1_", builds a point from the parsed X and Y, and
	 * returns null if either fails to parse. It then replaces keywords with a query-string
	 * summary, for example keyword "park", parentId "D1", shortCaption "Gate" gives
	 * "dbKeyword=park&parentDataId=D1&shortCaption=Gate". Here parentId is the raw, unprefixed id.
	 */
	public static LocalStruct constructLS(String parentId, String uid, String dataId, String caption, String category, String subCategory, 
			String city, String province, String county, String keyword, String xStr, String yStr, String shortCaption) {
		LocalStruct ret = new LocalStruct();
		ret.uid = uid;
		ret.dataid = "1_" + dataId;
		ret.caption = caption;
		ret.category = category;
		ret.subcategory = subCategory;
		ret.city = city;
		ret.province = province;
		ret.county = county;
		ret.keywords = keyword;
		try {
			double x = Double.parseDouble(xStr);
			double y = Double.parseDouble(yStr);
			double[] da = {x, y};
			Geom g = new PointGeom(da, 262148);
			ret.geometry = g;
		} catch (Exception e) {
			System.out.println("parse double error and parentId :" + parentId + ", uid" + uid);
			return null;
		}
		StringBuilder info = new StringBuilder();
		// Blank keywords and the literal text "null" are left out; "&" is added only when
		// something is already in the string.
		if(ret.keywords != null && ret.keywords.trim().length() > 0 && !"null".equalsIgnoreCase(ret.keywords.trim())) {
			info.append("dbKeyword").append("=").append(ret.keywords);
		}
		if (parentId != null) {
			if(info.length() > 0) {
				info.append("&");
			}
			info.append("parentDataId").append("=").append(parentId);
		}
		if (shortCaption != null) {
			if(info.length() > 0) {
				info.append("&");
			}
			info.append("shortCaption").append("=").append(shortCaption);
		}
		ret.keywords = info.toString();
		return ret;
	}
	
	/**
	 * Expects the "1_"-prefixed id.
	 */
	public boolean isMainStructure(String dataId) {
		return allParentsDataId.contains(dataId);
	}
	
	/**
	 * Returns the stored list itself, or null when the parent has no children or is unknown.
	 */
	public List<LocalStruct> getSonIds(String dataId) {
		return parentDataIdAndSons.get(dataId);
	}
	
	public List<LocalStruct> getPCSonIds(String dataId) {
		return getSonIds(dataId);
	}
	
	public List<LocalStruct> getMobileSonIds(String dataId) {
		return getSonIds(dataId);
	}
	
	public static void main(String[] args) {
		StructurePoiHelper helper = StructurePoiHelper.getInstance("d:\\temp\\city_result.txt");
		List<LocalStruct> sons = helper.getPCSonIds("1_D1000053394956");
		for (LocalStruct ls:sons) {
			System.out.println(ls.caption);
		}
	}

}
