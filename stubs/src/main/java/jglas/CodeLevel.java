/*
 * Stand-in for the outside address library's level of an administrative division.
 */
package jglas;

public enum CodeLevel {
	CL_PROVINCE, CL_CITY, CL_COUNTY, CL_TOWN, CL_VILLAGE
}
