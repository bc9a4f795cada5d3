/*
 * Builds the district tree from two files. The tab-separated geometry file creates the country
 * node, provinces and cities, with totals filled in as children are added. The JSON file then
 * attaches a JSONObject of the form {name, c:[x, y, level]} to each city and province it names.
 * file2data must run first, because file2json only looks up districts that already exist.
 */
package com.fentetix.mapservice.cityinfo;

import com.fentetix.geom.RegionGeom;
import com.fentetix.util2.DoublePoint;
import com.fentetix.util2.DoublePointArray;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DistrictDataProvider
{
	public static District file2object(String dataFilePath,String jsonFilePath)
	{
		District country = file2data(dataFilePath);
		file2json(country,jsonFilePath);
		return country;
	}
	
	/**
	 * 从数据文件中读取行政区的数据
	 */
	public static District file2data(String filePath)
    {
		// Any exception while reading stops at that line and the partly built tree is returned, so
		// a malformed line drops every line after it.
		District country = new District("中国",District.DT_COUNTRY);
        try (BufferedReader reader = new BufferedReader(new FileReader(filePath)))
        {
		    String line;
		    while((line = reader.readLine())!= null)
            {
                addCity(country,line);
            }
        }
	    catch(Exception e)
        {
            e.printStackTrace();
        }
		return country;
	}
	/*
	
	江西	江西_南昌	1773338.01,-330592.73,2364375.59,524516.08,2697859.64,560410.53,2730118.88,938219.58;1766037.06,-228083.65,2222000.90,-11971.96,2283679.39,219997.71,2317189.98,423533.18
	*/
	private static void addCity(District country, String line)
    {
		String datas[] = line.split("\t");
		// Column 0 is the province name, column 1 the city name, and column 2 the rings. Rings are
		// split by ';' and each ring is a flat x,y,x,y list.
		District province = null,city = new District(datas[1],District.DT_CITY);
		
		String parts[] = datas[2].split(";");
		
		ArrayList<DoublePoint> list = new ArrayList<DoublePoint>();
		
		DoublePointArray[] pointArray = new DoublePointArray[parts.length];
		
		for (int i = 0; i < pointArray.length; i++)
        {
			String coordinates[] = parts[i].split(",");
			list.clear();
            // Integer division drops an unpaired trailing value: "1,2,3,4,5" gives the points
            // (1,2) and (3,4).
            for (int j = 0; j < coordinates.length/2; j++)
            {
                double x = Double.parseDouble(coordinates[j * 2]);
                double y = Double.parseDouble(coordinates[j * 2 + 1]);
                list.add(new DoublePoint(x, y));
            }
            DoublePoint points[] = list.toArray(new DoublePoint[0]);
            pointArray[i] = new DoublePointArray(points);
        }
		
        RegionGeom geom = new RegionGeom(pointArray, 262148);
        
        // Geometry is set before addChild so the city's area and rectangle propagate to the
        // province and country.
        city.setGeometry(geom);
        
        // A city whose province column is "中国" hangs directly under the country node.
        if(datas[0].equals("中国"))
        {
        	country.addChild(city);
        }
        else
        {
        	// Provinces are created the first time a name appears and then reused, so cities of
        	// one province may be spread over the file.
        	if((province = country.getChild(datas[0])) == null){
        		province = new District(datas[0],District.DT_PROVINCE);
        		country.addChild(province);
        	}
        	province.addChild(city);
        }
	}
	/**
	 * 从JSON文件中读取行政区的属性数据
	 */
	private static void file2json(District country,String filePath)
	{
		JSONObject root = null;
		try {
			BufferedReader reader = new BufferedReader(new FileReader(filePath));
			StringBuffer buffer = new StringBuffer();
			String line = null;
			while((line = reader.readLine())!= null)
			{
				// Everything after "//" is dropped, including inside JSON strings, and lines are
				// joined without separators.
				int comment_begin = line.indexOf("//");
		        if(comment_begin > -1)
		        {
		            line = line.substring(0,comment_begin);
		        }
				buffer.append(line);
			}
			reader.close();
			String str = buffer.toString();
			// Text before the first '{' is skipped; without any '{' this throws and nothing is
			// attached.
			int json_begin = str.indexOf("{");
			str = str.substring(json_begin);
			root = new JSONObject(str);
			
			//加载市
			JSONArray ja = root.getJSONArray("city");
			JSONObject newcity = null,oldcity = null;
			for(int i = 0;i<ja.length();i++)
			{
				oldcity = ja.getJSONObject(i);
				newcity = old2new(oldcity);
				District city = country.getChild(newcity.getString("name"));
				if(city == null)
				{
					// A missing city aborts the rest of the loading through the catch below, so
					// later cities and every province are left without JSON.
					throw new Exception("缺少城市["+newcity.getString("name")+"]的图形数据!");
				}
				city.setJSONObejct(newcity);
			}
			
			//加载省
			ja = root.getJSONArray("province");
			JSONObject old = null;
			JSONObject newprov = null;
			for(int i = 0;i<ja.length();i++)
			{
				old = ja.getJSONObject(i);
				// Province entries list their cities under "citys", and those names are looked up
				// among that province's children.
				JSONArray jacities = old.getJSONArray("citys");
				newprov = old2new(old);
				District prov = country.getChild(newprov.getString("name"));
				if(prov == null)
				{
					throw new Exception("缺少省["+newprov.getString("name")+"]的图形数据!");
				}
				prov.setJSONObejct(newprov);
				for(int j = 0;j<jacities.length();j++)
				{
					oldcity = jacities.getJSONObject(j);
					newcity = old2new(oldcity);
					District city = prov.getChild(newcity.getString("name"));
					if(city == null)
					{
						throw new Exception("缺少城市["+newcity.getString("name")+"]的图形数据!");
					}
					city.setJSONObejct(newcity);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	private static JSONObject old2new(JSONObject old_jo)
	{
		// If the old object lacks a key, the exception is printed and the partly filled object is
		// returned; a missing "name" then makes the caller's getString throw.
		JSONObject new_jo = null;
		try {
			new_jo = new JSONObject();
			new_jo.put("name", old_jo.getString("name"));
			JSONArray c = new JSONArray();
			c.put(old_jo.getInt("x"));
			c.put(old_jo.getInt("y"));
			c.put(old_jo.getInt("level"));
			new_jo.put("c", c);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new_jo;
	}
	
	public static void main(String []args)
	{
	}
}
