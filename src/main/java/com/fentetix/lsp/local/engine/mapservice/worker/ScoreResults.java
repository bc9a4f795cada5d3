/*
 * Collects one array of Lucene ScoreDoc hits per slot, one slot per index from 0 to hcnum-1, and
 * keeps running totals and maxima over the arrays added. addTopDocs fills a slot and updates the
 * counters. delete clears every stored reference, and dump logs the best hit of each slot.
 */
package com.fentetix.lsp.local.engine.mapservice.worker;

import common.lib.Log;

import org.apache.lucene.search.ScoreDoc;

public class ScoreResults {
	public int maxTopSize()
	{
		return maxtopsize;
	}
	public int maxTotalSize()
	{
		return maxtotalsize;
	}
	public int maxtotalsize;
	public  int totalhints;
	public  int hints;
	public ScoreDoc[][] scores;
	public int maxtopsize;
	public ScoreResults(int hcnum)
	{	
		this.scores = new ScoreDoc[hcnum][];
		this.totalhints = 0;
		this.maxtopsize = 0;
		this.maxtotalsize = 0;
		this.hints = 0;
	}
	public void addTopDocs(ScoreDoc[] scoresdoc,int totalhints,int i)
	{
		try{
			// An index outside 0..hcnum-1 throws here; the exception is swallowed below, so
			// nothing is recorded and none of the counters change.
			this.scores[i] = scoresdoc;
			if(scoresdoc!=null&&scoresdoc.length>maxtopsize){
				
				maxtopsize =  scoresdoc.length;
				hints+=scoresdoc.length;
			}
			if(totalhints>this.maxtotalsize){
				
				this.maxtotalsize =  totalhints;
			}
			// totalhints sums the per-slot totals: calls with 5 and 7 give 12, while maxtotalsize
			// becomes 7.
			this.totalhints+=totalhints;
		}
		catch(Exception ex){
		}
	}
	
	public void delete(){
		for(int i=0;i<scores.length;i++)
		{
			if(scores[i]!=null){
				for(int j=0;j<scores[i].length;j++)
				{
					scores[i][j]=null;
				}
				scores[i] = null;
			}
		}
	}
	public void dump(){
		Log.logger.info("ScoreResult->begin dump:");
		for(int i=0;i<scores.length;i++)
		{
			if(scores[i]!=null&&scores[i].length>0){
				// Logs only element 0 of each non-empty slot, as document id and score.
				Log.logger.info(scores[i][0].doc+","+scores[i][0].score);
			}
		}
	}
}
