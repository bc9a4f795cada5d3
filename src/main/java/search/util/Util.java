package search.util;

/**
 * Text helpers.
 */
public class Util
{
	/**
	 * Full-width (SBC) to half-width (DBC): U+3000 becomes a space and U+FF01..U+FF5E become
	 * ASCII '!'..'~'. Null stays null.
	 */
	public static String sbc2dbc(String s)
	{
		if (s == null)
			return null;
		char[] c = s.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000')
				c[i] = ' ';
			else if (c[i] >= '\uFF01' && c[i] <= '\uFF5E')
				c[i] -= 0xFEE0;
		}
		return new String(c);
	}
}
