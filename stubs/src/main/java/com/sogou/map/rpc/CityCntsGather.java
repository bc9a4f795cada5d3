/*
 * Stand-in for the outside RPC class com.<vendor>.map.rpc.CityCntsGather: the answer of a
 * CityCntsTask.
 */
package com.sogou.map.rpc;

import com.sogou.map.thrift.search.rpc.CityCntsResponse;

public class CityCntsGather extends Gather<CityCntsResponse> {
}
