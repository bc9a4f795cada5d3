/*
 * Accepts only a non-null four-element array whose entries are all strictly positive.
 */
package com.fentetix.util;

public class AreaUtil {

	public static boolean isValid(double[] area) {
		boolean result = false;
		if (area != null && area.length == 4) {
			if (area[0] > 0 && area[1] > 0 && area[2] > 0 && area[3] > 0) {
				result = true;
			}
		}
		return result;
	}
}
