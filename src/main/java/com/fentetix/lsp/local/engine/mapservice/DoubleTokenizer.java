/*
 * Lucene tokenizer that splits mixed text into searchable pieces: the constructor reads the input
 * once, cuts it into a space-separated string and hands that to a WhitespaceTokenizer, which
 * next() then drains. Runs of characters at or above 0x80 become overlapping two-character pairs,
 * while digit and letter runs go to a separate buffer placed after all the pairs. The static
 * getInstance keeps one shared object whose reader and tokens each call replaces.
 */
package com.fentetix.lsp.local.engine.mapservice;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.Tokenizer;
import org.apache.lucene.analysis.WhitespaceTokenizer;

public class DoubleTokenizer extends Tokenizer {
	/**
	 * Maximum length of a word token
	 */
	private static final int MAX_WORD_LEN = 65536;
	private static final int IO_BUFFER_SIZE = 65536;
	private static final int MAX_BUFFER_SIZE = 65536;
	private int offset = 0;
	private int bufferIndex = 0;
	private int dataLen = 0;
	private final char[] buffer = new char[MAX_WORD_LEN];
	private final char[] ioBuffer = new char[IO_BUFFER_SIZE];

	private String tokenType = "word";
	private Tokenizer whitespaceTokenizer;
	private static DoubleTokenizer st = null; // 单例模式
	

	/**
	 * Every caller gets the same object, and each call discards tokens still pending from the
	 * previous reader.
	 */
	public static DoubleTokenizer getInstance(Reader in) {
		if (st == null) {
			st = new DoubleTokenizer(in);
		}
		st.putReader(in);

		return st;
	}

	public DoubleTokenizer(Reader in) {
		input = in;
    	segment();
	}

	private void putReader(Reader in) {
		input = in;
		segment();
	}

	private void segment() {

		try {
			// One read only: at most 65536 chars, and only what this call returns, are segmented.
			dataLen = input.read(ioBuffer);
			// An empty input reads -1 and gives an empty string. Inputs longer than 2000 chars keep
			// only their first 1000.
			String str = new String(ioBuffer, 0, Math.max(dataLen, 0)); //输入的待切分的字符串
			byte res[] = new byte[10000];
			if(str.length()>2000)
				str=str.substring(0,1000);
			// Round-trips the text through the platform default charset before splitting.
			byte[] src = str.getBytes();

			String result = new String(src);
			whitespaceTokenizer = null;
			whitespaceTokenizer = new WhitespaceTokenizer(new StringReader(
					mySplit2(result.trim())));
		} catch (Exception ioe) {
			throw new RuntimeException(ioe);
		}
	}

	public Token next() throws IOException {
		return whitespaceTokenizer.next();
	}

	/**
	 * Turns a run into overlapping pairs, each followed by a space: "中国人" gives "中国 国人 "; a single
	 * char gives itself plus a space.
	 */
	private String doubleSplit(String source) {
		if (source.trim().length() == 0)
			return "";
		if (source.trim().length() == 1)
			return source + " ";
		StringBuffer buff = new StringBuffer();
		for (int i = 0; i < source.length() - 1; i++) {
			buff.append(source.subSequence(i, i + 2));
			buff.append(" ");
		}
		return buff.toString();
	}

	private String mySplit2(String source) {
		if (source == null)
			return "";
		// Drops every literal "null" substring and every fullwidth comma first.
		source = source.replaceAll("null", "").replaceAll("，", "").trim();
		if (source.length() == 0) {
			return "";
		}
		StringBuffer bChinese = new StringBuffer();
		StringBuffer bOther = new StringBuffer();
		StringBuffer result = new StringBuffer();
		int i;
		int length = source.length();
		for (i = 0; i < length; i++) {
			char c = source.charAt(i);
			if (i != length - 1) {
				char c2 = source.charAt(i + 1);
				if (isChinese(c)) {
					bChinese.append(c);
					if (!isChinese(c2))
						bChinese.append(' '); // 如果当前是中文，而后面不是中文的话，则加一个字符' '到bChinese后面
				} else if (Character.isDigit(c)) {
					bOther.append(c);
					if (!Character.isDigit(c2)) {
						bOther.append(' ');
					}
				} else if (Character.isLetter(c)) {
					bOther.append(c);
					// A letter followed by an uppercase letter stays joined, so "aB" is one token
					// but "abc" becomes "a b c".
					if (!Character.isUpperCase(c2)) { // 如果后续字母不是大写，也加上
						bOther.append(' ');
					}
				} else {
					// Any other char becomes one separating space, never a doubled one.
					if (bOther.length() == 0) {
						bOther.append(" ");
					} else {
						if (bOther.charAt(bOther.length() - 1) != ' ') {
							bOther.append(" ");
						}
					}
				}
			} else {
				if (isChinese(c)) {
					bChinese.append(c);
				} else if (Character.isDigit(c)) {
					bOther.append(c);
				} else if (Character.isLetter(c)) {
					bOther.append(c);
				} else if (bOther.length() == 0) {
					bOther.append(" ");
				} else {
					if (bOther.charAt(bOther.length() - 1) != ' ')
						bOther.append(' ');
				}
				break;
			}
		}
		// 把每段中文切分成两两相邻的字组
		String[] Chineses = bChinese.toString().split(" ");
		for (int j = 0; j < Chineses.length; j++) {
			result.append(doubleSplit(Chineses[j].trim())); 
		}
		// Other tokens follow all the Chinese pairs, so both "中国abc" and "abc中国" give "中国 a b c".
		if (bOther.length() > 0) {
			result.append(bOther.toString().trim()); 
		}
		return result.toString().trim();
	}

	private boolean isChinese(char c) {
		return (c >= 0x80);
	}

}
