/*
 * Stand-in for the outside RPC struct com.<vendor>.map.thrift.search.rpc.SearchResponse: the hits
 * of a node group, one list per node that answered (null until a node answers).
 */
package com.sogou.map.thrift.search.rpc;

import java.io.Serializable;
import java.util.List;

public class SearchResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	public List<List<LuceneResultItem>> luceneResultItems;

	public List<List<LuceneResultItem>> getLuceneResultItems() {
		return luceneResultItems;
	}
}
