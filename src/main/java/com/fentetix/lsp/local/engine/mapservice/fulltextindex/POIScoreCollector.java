/*
 * Collects Lucene hits, replacing or boosting each score from a per-document score map, and counts
 * and queues only hits scoring above minScore, stopping once the static maxhints cap is reached,
 * where -1 means no cap. maxnum gives maxhints plus maxhints/yinzi, e.g. 130 + 10 = 140.
 */
package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import java.util.HashMap;

import org.apache.lucene.search.FieldDoc;
import org.apache.lucene.search.TopDocCollector;
import org.apache.lucene.util.PriorityQueue;

public class POIScoreCollector extends TopDocCollector {
	
	private HashMap docscore;
	private boolean isreplace;
	private FieldDoc reusableFD;
	private int bizvr = 0;

	private double minScore = 0d;
	
	private int indexNum = 0;
	public static int maxhints = -1;
	public static int yinzi = 13;
	
	public static int maxnum()
	{
		return maxhints + maxhints / yinzi;
	}	
	
	public POIScoreCollector(int indexNum, int numHits, HashMap docscore, double minScore) {
		super(numHits);
		this.indexNum = indexNum;
		this.docscore = docscore;
		isreplace = true;
		bizvr = 0;
		this.minScore = minScore;
	}
	
	public void setPlaceScore(boolean isreplace)
	{
		this.isreplace = isreplace;
	}
	
	
	public void setbizvr(int bizvr)
	{
		this.bizvr = bizvr;
	}
	
	public POIScoreCollector(PriorityQueue queue) {
		super(queue);
	}
	
	public void collect(int doc, float score) {
	
		if ((maxhints != -1) && totalHits >= maxhints)
			return;

		
		Float f = (Float)docscore.get(new Integer(doc));
		
		if(f==null)
		{
			f = new Float(0.0);
		}

		// With the default isreplace the map value becomes the score; otherwise it is score +
		// 0.2*value, e.g. 1.5 + 0.4 = 1.9, and unmapped docs use 0.
		if(isreplace)
		{
			score = f.floatValue();
		}
		else
		{
			// 原分数加上 20% 的附加分
			score = (float)(score + 0.2*f.floatValue());
		}	
		
		if (score > minScore) {
			totalHits++;
			if (reusableFD == null) {
				reusableFD = new FieldDoc(doc, score);
			} else {
				reusableFD.score = score;
				reusableFD.doc = doc;

			}
			// The entry insertWithOverflow hands back, or null, becomes the next reusable holder.
			reusableFD = (FieldDoc) hq.insertWithOverflow(reusableFD);
			
		}

	}

}
