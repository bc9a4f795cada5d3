/*
 * Loads polygon outlines keyed by id from a tab-separated file and returns them as region
 * geometries. The private constructor, run once through getInstance, reads the path from the index
 * bundle key bizcircleFile and fills the static geomMap. bizCircleGeom only reads that map, so ids
 * from the file are found only after getInstance has run. Each point is kept as an "x_y" string
 * that getX and getY split back into numbers.
 */
package com.fentetix.util;

import com.fentetix.dp.Geom;
import com.fentetix.dp.geom.RegionGeom;

import common.lib.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.lang.StringUtils;

public class BizCircleGeomUtil {
	
	private static BizCircleGeomUtil instance = null;
	public static Map<String,List<String>> geomMap = new HashMap<String,List<String>>();
	public static  Map<String,String> bizAreaMap = new LinkedHashMap<String,String>();

	public static  BizCircleGeomUtil getInstance(){
		if(instance==null){
			synchronized(BizCircleGeomUtil.class){
				if(instance==null){
					instance = new BizCircleGeomUtil();
				}
			}
		}
		return instance;
	}
	
	private BizCircleGeomUtil(){
		File file = null;
		try{
			String bizcircleFile = ResourceBundle.getBundle("index").getString("bizcircleFile");
			if(!StringUtils.isEmpty(bizcircleFile)){
				 file = new File(bizcircleFile);
			}
		}catch (Exception e) {
			Log.logger.error("can't load bizcircleFile from index.properties "+e);
		}

		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(file));
			String line ="";
			while((line =br.readLine())!=null){
				String[] split = line.split("\t");
				// Only rows with exactly five tab fields are kept. The first field is the id and
				// the fifth holds x,y,x,y,... A later row with the same id replaces the earlier
				// one.
				if(split.length==5){
					String coordinate = split[4];
					String[] coordinates = coordinate.split(",");
					List<String> XYList = new ArrayList<String>();
					// Takes values two at a time, so "1.5,2.5,3,4" becomes "1.5_2.5" and "3_4". An
					// odd count throws into the outer catch, which ends the load and keeps the
					// rows already stored.
					for(int i =0;i<coordinates.length;i=i+2){
						String x_y=coordinates[i]+"_"+coordinates[i+1];
						XYList.add(x_y);
					}
					geomMap.put(split[0],XYList);
				}
			}

		} catch (Exception e) {
			Log.logger.error("can't load bizcircleFile " +e);
		}finally{
			if(br!=null){
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public static Geom bizCircleGeom(String uid) {
		Geom geom = null;
		if (geomMap.containsKey(uid)) {
			List<String> list = geomMap.get(uid);
			DoublePointArray[] dpas = new DoublePointArray[1];
			// Builds one ring from all stored points in file order.
			for (int i = 0; i < 1; i++) {
				int size = list.size();
				DoublePoint[] dps = new DoublePoint[size];
				for (int j = 0; j < size; j++) {
					double x = getX(list.get(j));
					double y = getY(list.get(j));
					DoublePoint dp = new DoublePoint(x, y);
					dps[j] = dp;
				}
				dpas[i] = new DoublePointArray(dps);
			}
			geom =  new RegionGeom(dpas, 262148);
		}
		return geom;
	}
	
	private static double getX(String coordinate) {
		double x = 0;
		try {
			// Returns 0 unless the string splits on "_" into exactly two parts that parse as
			// numbers.
			if (coordinate.contains("_")
					&& coordinate.split("_").length == 2) {
				x = Double.valueOf(coordinate.split("_")[0]);
			}
		} catch (Exception e) {
		}
		return x;
	}
	
	private static double getY(String coordinate) {
		double y = 0;
		try {
			if (coordinate.contains("_")
					&& coordinate.split("_").length == 2) {
				y = Double.valueOf(coordinate.split("_")[1]);
			}
		} catch (Exception e) {
		}
		return y;
	}
}
