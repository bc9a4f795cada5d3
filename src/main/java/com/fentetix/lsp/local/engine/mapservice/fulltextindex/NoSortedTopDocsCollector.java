/*
 * Collects Lucene hits whose score exceeds a minimum into a FieldNoSortedHitQueue, counting only
 * those hits in totalHits. Collection stops once totalHits reaches the static maxhint, which every
 * instance shares; -1 disables the cap.
 */
package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import org.apache.lucene.search.FieldDoc;
import org.apache.lucene.search.TopDocCollector;

/**
 * 特定需求的Collector， 不排序
 * 
 * 
 */
//利用堆
public class NoSortedTopDocsCollector extends TopDocCollector {
	/**
	 * Reused entry: insertWithOverflow hands back an element that the queue did not keep, or null,
	 * and that element is recycled for the next hit.
	 */
	private FieldDoc reusableFD;
	private int bizvr;
	public static int maxhint = -1;
	private double minScore = 0;
	

	public NoSortedTopDocsCollector(int numHits, double minScore) {
		this(new FieldNoSortedHitQueue(numHits));
		bizvr = 0;
		this.minScore = minScore;
		
	}

	/**
	 * Through this constructor minScore stays 0, so only positive scores are collected.
	 */
	public NoSortedTopDocsCollector(FieldNoSortedHitQueue queue) {
		super(queue);
	}

	public void setbizvr(int bizvr) {
		this.bizvr = bizvr;
	}

	public void collect(int doc, float score) {

		if (maxhint != -1 && totalHits >= maxhint)
			return;

		if (score > minScore) {
			totalHits++;
			if (reusableFD == null) {
				reusableFD = new FieldDoc(doc, score);
			} else {
				reusableFD.score = score;
				reusableFD.doc = doc;
			}
			reusableFD = (FieldDoc) hq.insertWithOverflow(reusableFD);
		}
	}
}
