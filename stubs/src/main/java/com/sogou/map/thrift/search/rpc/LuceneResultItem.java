/*
 * Stand-in for the outside RPC struct com.<vendor>.map.thrift.search.rpc.LuceneResultItem: one hit
 * of a node (document id, Lucene score, stored fields by name).
 */
package com.sogou.map.thrift.search.rpc;

import java.io.Serializable;
import java.util.Map;

public class LuceneResultItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public int docid;
	public double score;
	public Map<String, String> docmap;

	public LuceneResultItem(int docid, double score, Map<String, String> docmap) {
		this.docid = docid;
		this.score = score;
		this.docmap = docmap;
	}

	public double getScore() {
		return score;
	}

	public Map<String, String> getDocmap() {
		return docmap;
	}
}
