/*
 * Builds a three-document in-memory Lucene index whose only field is category, then checks which
 * document numbers BiaoZhuFilter.bits sets.
 */
package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import static org.junit.Assert.assertEquals;

import org.apache.lucene.analysis.WhitespaceAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.store.RAMDirectory;
import org.junit.Test;

/** The filter keeps the documents of the two annotation categories. */
public class BiaoZhuFilterTest {
	@Test
	public void keepsAnnotationCategories() throws Exception {
		RAMDirectory dir = new RAMDirectory();
		// true creates a fresh index in the directory, and NOT_ANALYZED indexes each category as
		// one whole term.
		IndexWriter w = new IndexWriter(dir, new WhitespaceAnalyzer(), true, IndexWriter.MaxFieldLength.UNLIMITED);
		for (String c : new String[] { "基本标注", "餐饮服务", "连锁标注" }) {
			Document d = new Document();
			d.add(new Field("category", c, Field.Store.YES, Field.Index.NOT_ANALYZED));
			w.addDocument(d);
		}
		w.close();
		// Documents are numbered 0, 1, 2 in insertion order, so the set holds 基本标注 and 连锁标注 and
		// leaves out 餐饮服务.
		assertEquals("{0, 2}", new BiaoZhuFilter().bits(IndexReader.open(dir)).toString());
	}
}
