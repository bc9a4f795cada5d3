/*
 * Lucene tokenizer that hands the whole input to a shared WordSegmentor at once, upper-cases the
 * segmented text and then yields its space-separated words through a WhitespaceTokenizer. The
 * dictionary is loaded at class load from the path under the key segmentPath in the "index"
 * resource bundle. seg and dic are static, so every instance shares them. getInstance reuses one
 * static tokenizer, giving it a new reader and segmenting again.
 */
package com.fentetix.lsp.local.engine.mapservice;

import com.fentetix.util.DicTree;
import com.fentetix.util.WordSegmentor;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ResourceBundle;

import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.Tokenizer;
import org.apache.lucene.analysis.WhitespaceTokenizer;

public class go2mapTokenizer extends Tokenizer
{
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

  public static DicTree dic = new DicTree(ResourceBundle.getBundle("index").getString("segmentPath"));

  public static WordSegmentor seg = new WordSegmentor();
  private static go2mapTokenizer st;

  static
  {
    seg.open(dic);
    seg.nameRec(false);
    st = null;
  }

  public static go2mapTokenizer getInstance(Reader input)
  {
    if (st == null)
      st = new go2mapTokenizer(input);
    else {
      st.putReader(input);
    }
    return st;
  }

  /**
   * Segmentation happens at construction time, and a read or segmentation failure is thrown from
   * there; next() only replays the result.
   */
  public go2mapTokenizer(Reader input) {
    this.input = input;

    segment();
  }

  private void putReader(Reader input) {
    this.input = input;

    segment();
  }

  private void segment()
  {
    try {
      // Only one read is made, so at most 65536 chars of the input are ever segmented. An empty
      // input reads -1 and gives an empty string.
      this.dataLen = this.input.read(this.ioBuffer);
      String str = new String(this.ioBuffer, 0, Math.max(this.dataLen, 0));
      // The output buffer is sized from the untruncated length: ten bytes per char plus 1000.
      byte[] res = new byte[str.length() * 10 + 1000];

      // Input over 2000 characters is cut to its first 1000; for 2500 characters only characters 0
      // to 999 are segmented, while 1500 characters pass whole.
      if (str.length() > 2000) {
        str = str.substring(0, 1000);
      }

      // getBytes uses the platform default charset, so the segmenter sees bytes in that encoding.
      byte[] src = str.getBytes();

      int len = 0;

      // The lock on dic serializes calls into the shared static segmenter across all instances.
      synchronized (dic)
      {
        len = seg.simpleSegment(src, src.length, res, true);
      }

      // len is used as the byte count written into res, which is decoded again with the default
      // charset.
      String result = new String(res, 0, len);
      result = result.toUpperCase();
      this.whitespaceTokenizer = new WhitespaceTokenizer(new StringReader(result));
    }
    catch (Exception ioe) {
      throw new RuntimeException(ioe);
    }
  }

  @Override
  public Token next()
    throws IOException
  {
    // Returns null once the words run out, as the wrapped WhitespaceTokenizer does at end of
    // stream.
    return this.whitespaceTokenizer.next();
  }
}
