/*
 * Stand-in for the outside address library's administrative division code: 6 digits for a
 * province (pp0000), a city (ppcc00) or a county (ppccxx), 9 for a town, 12 for a village.
 */
package jglas;

public class CAdcode {
	String code;

	public CAdcode() {
	}

	public CAdcode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	/** The level of the given code, null for none. */
	public CodeLevel getCodeLevel(String code) {
		return level(code);
	}

	static CodeLevel level(String c) {
		if (c == null)
			return null;
		switch (c.length()) {
		case 6:
			return c.endsWith("0000") ? CodeLevel.CL_PROVINCE : c.endsWith("00") ? CodeLevel.CL_CITY : CodeLevel.CL_COUNTY;
		case 9:
			return CodeLevel.CL_TOWN;
		case 12:
			return CodeLevel.CL_VILLAGE;
		}
		return null;
	}
}
