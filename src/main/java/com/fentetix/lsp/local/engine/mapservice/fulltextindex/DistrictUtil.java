/*
 * Loads a district tree once, from the file named by the "district" key of the index resource
 * bundle, and answers which city contains a coordinate.
 */
package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import com.fentetix.mapservice.cityinfo.District;
import com.fentetix.mapservice.cityinfo.DistrictDataProvider;

import java.util.ResourceBundle;

public class DistrictUtil {

	private static DistrictUtil instance = null;
	
	private static District country = null;
	
	public static DistrictUtil getInstance(){
		if (instance != null) return instance;
		synchronized(DistrictUtil.class){
			if (instance != null) return instance;
			instance = new DistrictUtil();
		}
		return instance;
	}
	
	private DistrictUtil(){
		ResourceBundle rb = ResourceBundle.getBundle("index");
		String districtFilePath = rb.getString("district");
		country = DistrictDataProvider.file2data(districtFilePath);
	}
	
	/**
	 * country is filled only by the constructor, so getCity returns null until getInstance has
	 * run; a point outside any city or an exception also yields null.
	 */
	public static String getCity(double x,double y){
		try{
			if (country == null) return null;
			District dict = country.getCity(x, y);
			if (dict == null) return null;
			return dict.getName();
		}catch(Exception e){
			return null;
		}
	}
}
