package search.util;

/**
 * Writes digits as Chinese numerals, so that "7天" and "七天" compare equal.
 */
public class ChineseST
{
	private static final String NUMERALS = "零一二三四五六七八九";

	/** Each ASCII or full-width digit becomes its numeral (一 for 1); other characters stay. */
	public static String toChineseNumber(String s)
	{
		if (s == null)
			return null;
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			int d = Character.isDigit(c) ? Character.digit(c, 10) : -1;
			sb.append(d >= 0 ? NUMERALS.charAt(d) : c);
		}
		return sb.toString();
	}
}
