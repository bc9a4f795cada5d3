/*
 * A Lucene filter that marks every document matching a fixed pair of categories. getBitSet builds
 * a BooleanQuery from the categories and runs it through an IndexSearcher. It sets one bit per hit
 * in a BitSet sized to reader.maxDoc() and stores the set in map, keyed by the Category array. The
 * lookup uses the array's identity, so only the same array instance finds a stored set.
 */
package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import com.fentetix.lsp.local.engine.mapservice.Category;

import go2maplucene.sentenceSpliter;

import java.io.IOException;
import java.util.BitSet;
import java.util.HashMap;

import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Filter;
import org.apache.lucene.search.HitCollector;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.TermQuery;

public class BiaoZhuFilter extends Filter
{
  HashMap map = new HashMap();

  public BitSet bits(IndexReader reader)
    throws IOException
  {
    Category[] cate = new Category[2];
    cate[0] = new Category("基本标注", null, true);
    cate[1] = new Category("连锁标注", null, true);

    return getBitSet(reader, cate);
  }

  public BitSet getBitSet(IndexReader reader, Category[] cate) throws IOException
  {
    if (this.map.containsKey(cate)) {
      return (BitSet)this.map.get(cate);
    }
    final BitSet bits = new BitSet(reader.maxDoc());
    BooleanQuery query = createQuery(cate);
    IndexSearcher searcher = new IndexSearcher(reader);
    searcher.search(query, new HitCollector()
    {
      public final void collect(int doc, float score)
      {
        bits.set(doc);
      }
    });
    this.map.put(cate, bits);
    return bits;
  }

  private BooleanQuery createQuery(Category[] categories)
  {
    // The outer query has two SHOULD clauses, so a document matches if it meets either the
    // category part or the keyword part.
    BooleanQuery query = new BooleanQuery();

    BooleanQuery qcategory = new BooleanQuery();
    for (int i = 0; i < categories.length; i++) {
      BooleanQuery q1 = new BooleanQuery();

      // Within one category, the category term is required only when the big-category flag is set,
      // and when subcategories exist at least one of them must match.
      if (categories[i].getBigCateFlag()) {
        q1.add(new TermQuery(new Term("category", categories[i].getCategory())), BooleanClause.Occur.MUST);
      }
      if (categories[i].getSubCategory() != null) {
        BooleanQuery subq = new BooleanQuery();
        String[] subs = categories[i].getSubCategory();
        for (int j = 0; j < subs.length; j++) {
          subq.add(new TermQuery(new Term("subcategory", subs[j])), BooleanClause.Occur.SHOULD);
        }
        q1.add(subq, BooleanClause.Occur.MUST);
      }
      qcategory.add(q1, BooleanClause.Occur.SHOULD);
    }
    query.add(qcategory, BooleanClause.Occur.SHOULD);

    BooleanQuery qtext = new BooleanQuery();
    // Keyword words from all categories go into one clause as MUST, so the text part needs every
    // word of every keyword; if no category has a keyword, this clause is empty and adds no hits.
    for (int i = 0; i < categories.length; i++) {
      if (categories[i].getKeyWord() != null) {
        String result = sentenceSpliter.getString(categories[i].getKeyWord());

        // The splitter output is split on two spaces.
        String[] words = result.split("  ");
        int length = words.length;
        for (int j = 0; j < length; j++)
          qtext.add(new TermQuery(new Term("caption_index", words[j])), BooleanClause.Occur.MUST);
      }
    }
    query.add(qtext, BooleanClause.Occur.SHOULD);
    return query;
  }
}
