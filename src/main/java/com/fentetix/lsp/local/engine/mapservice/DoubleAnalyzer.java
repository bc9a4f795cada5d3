/*
 * Lucene analyzer that tokenizes every field the same way, ignoring the field name and building a
 * fresh DoubleTokenizer over each reader.
 */
package com.fentetix.lsp.local.engine.mapservice;

import java.io.Reader;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.TokenStream;

public class DoubleAnalyzer extends Analyzer {
	public DoubleAnalyzer() {
	}
	//对于Analyzer只需实现函数tokenStream，该函数的目的就是把输入的Reader解析成一个个的token
	// 这里调用自己定义的DoubleTokenizer，很简单。
	public TokenStream tokenStream(String fieldName, Reader reader) {

		return new   DoubleTokenizer(reader);
	}
	
	
}
