package com.fentetix.util;

/**
 * Dictionary segmenter: forward maximum matching over a DicTree. Runs of letters and digits stay
 * whole; words are written out separated by single spaces.
 */
public class WordSegmentor
{
	private DicTree dic;

	public void open(DicTree dic)
	{
		this.dic = dic;
	}

	/** Person-name recognition switch: this segmenter knows no names (callers turn it off). */
	public void nameRec(boolean on)
	{
	}

	/**
	 * Segments the first len bytes of src (platform charset) into out and returns the number of
	 * bytes written. With single true, characters outside the dictionary are words of their own
	 * (index and query tokens); with false a run of them stays one word.
	 */
	public int simpleSegment(byte[] src, int len, byte[] out, boolean single)
	{
		String s = new String(src, 0, len);
		StringBuilder sb = new StringBuilder();
		boolean unknown = false;
		for (int i = 0; i < s.length();) {
			char c = s.charAt(i);
			int end = i + 1;
			boolean ascii = c < 0x80;
			if (Character.isWhitespace(c)) {
				i = end;
				unknown = false;
				continue;
			}
			if (ascii && Character.isLetterOrDigit(c)) {
				while (end < s.length() && Character.isLetterOrDigit(s.charAt(end)) && s.charAt(end) < 0x80)
					end++;
			} else {
				for (int j = Math.min(s.length(), i + dic.maxLen); j > i + 1; j--)
					if (dic.words.contains(s.substring(i, j).toLowerCase())) {
						end = j;
						break;
					}
			}
			boolean known = ascii || end > i + 1 || dic.words.contains(s.substring(i, end).toLowerCase());
			if (sb.length() > 0 && (known || single || !unknown))
				sb.append(' ');
			sb.append(s, i, end);
			unknown = !known;
			i = end;
		}
		byte[] b = sb.toString().getBytes();
		int n = Math.min(b.length, out.length);
		System.arraycopy(b, 0, out, 0, n);
		return n;
	}
}
