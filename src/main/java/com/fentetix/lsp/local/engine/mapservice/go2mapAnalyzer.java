/*
 * Lucene analyzer that turns field text into tokens with go2mapTokenizer, which segments the text
 * as it is built, and drops words found in the stop set.
 */
package com.fentetix.lsp.local.engine.mapservice;

import java.io.Reader;
import java.util.Set;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.StopFilter;
import org.apache.lucene.analysis.TokenStream;

public class go2mapAnalyzer extends Analyzer
{
  /**
   * Empty, so the default constructor keeps every token.
   */
  public static final String[] STOP_WORDS = {};

  private Set stopTable;

  public go2mapAnalyzer()
  {
    this.stopTable = StopFilter.makeStopSet(STOP_WORDS);
  }

  public go2mapAnalyzer(String[] stopWords) {
    this.stopTable = StopFilter.makeStopSet(stopWords);
  }

  public final TokenStream tokenStream(String fieldName, Reader reader) {
    return new StopFilter(new go2mapTokenizer(reader), this.stopTable);
  }
}
