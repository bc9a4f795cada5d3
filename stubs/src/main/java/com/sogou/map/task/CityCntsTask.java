/*
 * Stand-in for the outside RPC class com.<vendor>.map.task.CityCntsTask: asks the node of a group
 * (SearchNode, in process) for its counts by city without waiting; the answer arrives in the gather.
 */
package com.sogou.map.task;

import com.sogou.map.rpc.CityCntsGather;
import com.sogou.map.rpc.QueryParams;
import com.sogou.map.thrift.search.rpc.CityCntsRequest;

public class CityCntsTask {
	private final CityCntsRequest request;
	private final CityCntsGather gather;
	private final String group;

	public CityCntsTask(CityCntsRequest request, CityCntsGather gather, QueryParams params, String group) {
		this.request = request;
		this.gather = gather;
		this.group = group;
	}

	public void execute() {
		SearchNode.submit(group, gather, n -> n.count(request));
	}
}
