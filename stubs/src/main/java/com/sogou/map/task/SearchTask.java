/*
 * Stand-in for the outside RPC class com.<vendor>.map.task.SearchTask: sends one search to the
 * node of a group (SearchNode, in process) without waiting; the answer arrives in the gather.
 */
package com.sogou.map.task;

import com.sogou.map.rpc.QueryParams;
import com.sogou.map.rpc.SearchGather;
import com.sogou.map.thrift.search.rpc.SearchRequest;

public class SearchTask {
	private final SearchRequest request;
	private final SearchGather gather;
	private final String group;

	public SearchTask(SearchRequest request, SearchGather gather, QueryParams params, String group) {
		this.request = request;
		this.gather = gather;
		this.group = group;
	}

	public void execute() {
		SearchNode.submit(group, gather, n -> n.search(request));
	}
}
