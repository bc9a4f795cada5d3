/*
 * Lucene scoring where only term frequency, field length and phrase distance matter, since idf,
 * coord and queryNorm are fixed at 1.
 */
package com.fentetix.lsp.local.engine.mapservice;

import org.apache.lucene.search.Similarity;

public class go2mapSimilarity extends Similarity
{
  public float lengthNorm(String fieldName, int numTerms)
  {
    // A field of 4 terms gets 0.25, and tf gives 2 for frequency 4.
    return (float)(1.0D / numTerms);
  }

  public float queryNorm(float sumOfSquaredWeights) {
    return 1.0F;
  }

  public float tf(float freq) {
    return (float)Math.sqrt(freq);
  }

  public float sloppyFreq(int distance) {
    return 1.0F / (distance + 1);
  }

  public float idf(int docFreq, int numDocs) {
    return 1.0F;
  }

  public float coord(int overlap, int maxOverlap) {
    return 1.0F;
  }
}
