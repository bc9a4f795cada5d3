/*
 * Stand-in for the outside RPC class com.<vendor>.map.rpc.SearchGather: the answer of a SearchTask.
 */
package com.sogou.map.rpc;

import com.sogou.map.thrift.search.rpc.SearchResponse;

public class SearchGather extends Gather<SearchResponse> {
}
