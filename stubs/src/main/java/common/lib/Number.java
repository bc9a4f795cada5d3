/*
 * Stand-in for the outside helper common.lib.Number: writes Chinese numerals as Arabic digits.
 */
package common.lib;

public class Number {
	private static final String NUMERALS = "零〇一二两三四五六七八九十百千万";
	private static final String DIGITS = "零〇一二两三四五六七八九";
	private static final int[] VALUES = {0, 0, 1, 2, 2, 3, 4, 5, 6, 7, 8, 9};
	// Words that mark the numeral before them as a number: 3号, 2环, 5层.
	private static final String COUNTED = "号楼层栋座幢室路街巷条环期区门排";

	/**
	 * Converts the numerals that read as numbers: runs of two or more (十三陵, 二〇一), one after
	 * 第, or one before a counted word. A lone numeral inside a word (统一, 九龙) stays.
	 */
	public static String transDigital(String s) {
		return trans(s, false);
	}

	/** Converts every numeral run of a single word, such as a place name. */
	public static String transDigitalWord(String s) {
		return trans(s, true);
	}

	private static String trans(String s, boolean all) {
		if (s == null)
			return s;
		StringBuilder sb = new StringBuilder(s.length());
		int n = s.length();
		for (int i = 0; i < n;) {
			int j = i;
			while (j < n && NUMERALS.indexOf(s.charAt(j)) >= 0)
				j++;
			if (j == i) {
				sb.append(s.charAt(i++));
				continue;
			}
			String run = s.substring(i, j);
			String v = null;
			if (all || j - i > 1 || (i > 0 && s.charAt(i - 1) == '第')
					|| (j < n && COUNTED.indexOf(s.charAt(j)) >= 0))
				v = value(run);
			sb.append(v == null ? run : v);
			i = j;
		}
		return sb.toString();
	}

	/** The digits of a numeral run, or null when it is no number (百货, 千万). */
	private static String value(String run) {
		if (run.indexOf('十') < 0 && run.indexOf('百') < 0 && run.indexOf('千') < 0 && run.indexOf('万') < 0) {
			// Read digit by digit: 三零一 is 301.
			StringBuilder sb = new StringBuilder();
			for (char c : run.toCharArray())
				sb.append(VALUES[DIGITS.indexOf(c)]);
			return sb.toString();
		}
		long total = 0, section = 0;
		int digit = -1;
		for (char c : run.toCharArray()) {
			int d = DIGITS.indexOf(c);
			if (d >= 0) {
				digit = VALUES[d];
				continue;
			}
			int unit = c == '十' ? 10 : c == '百' ? 100 : c == '千' ? 1000 : 10000;
			// A unit needs a digit before it, except a leading 十 (十三) and 万 after a section (十万).
			if (digit < 0 && !(unit == 10 && section == 0 && total == 0) && !(unit == 10000 && section > 0))
				return null;
			if (unit == 10000) {
				total = (section + Math.max(digit, 0)) * 10000;
				section = 0;
			} else
				section += (digit < 0 ? 1 : digit) * unit;
			digit = -1;
		}
		return String.valueOf(total + section + Math.max(digit, 0));
	}
}
