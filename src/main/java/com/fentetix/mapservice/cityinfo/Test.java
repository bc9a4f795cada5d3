/*
 * Loads the district geometry file, finds the city that contains one projected point, and prints
 * the city name and its parent's name.
 */
package com.fentetix.mapservice.cityinfo;

public class Test
{
	
	public Test()
	{
		
	}
	
	public static void main(String[] args)
    {
		
		District country = DistrictDataProvider.file2data("E:\\data\\district.txt");
		double[] area = new double[4];
		area[0] = 12938409.009087;
		area[1] = 4823963.459751;
		area[2] = 12957044.174761;
		area[3] = 4832029.655384;
		 // getCity returns null when no city polygon contains the point, and the next line then
		 // throws.
		 District dict = country.getCity(13379687.0,4268016.0);
		 System.out.println("市:"+dict.getName());
		 // A non-null result from getCity is always a city, so this check always passes; the
		 // parent printed may be the country for cities stored directly under it.
		 if(dict.getType() == District.DT_CITY)
			 System.out.println("省:"+dict.getParent().getName());
    }
	
}
