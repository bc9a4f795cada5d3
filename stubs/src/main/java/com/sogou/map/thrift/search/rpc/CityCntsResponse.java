/*
 * Stand-in for the outside RPC struct com.<vendor>.map.thrift.search.rpc.CityCntsResponse: the hit
 * count of each city, by city index.
 */
package com.sogou.map.thrift.search.rpc;

import java.util.List;

public class CityCntsResponse {
	public List<Integer> citycnts;

	public List<Integer> getCitycnts() {
		return citycnts;
	}
}
