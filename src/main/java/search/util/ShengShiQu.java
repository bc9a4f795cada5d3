/*
 * Holds three administrative names, province, city and county, set by the constructor.
 */
package search.util;

// 省、市、区三级行政区划
public class ShengShiQu {
	public String privince;
	public String city;
	public String county;

	public ShengShiQu(String sheng, String shi, String qu) {
		privince = sheng;
		city = shi;
		county = qu;
	}

	public static void main(String[] args) {
	}
}
