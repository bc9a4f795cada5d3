/*
 * Stand-in for the outside RPC struct com.<vendor>.map.thrift.search.rpc.SearchRequest: one search
 * sent to a node group (the Java-serialized BooleanQuery, city, area box, layers, fetch count).
 */
package com.sogou.map.thrift.search.rpc;

import java.util.List;
import java.util.Map;

public class SearchRequest {
	public String reqid;
	public String city;
	public int fetchnum;
	public byte[] bqbytes;
	/** xmin, ymin, xmax, ymax; null for no area. */
	public List<Double> areas;
	public List layers;
	public Map<String, String> extras;

	public void setReqid(String reqid) {
		this.reqid = reqid;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setFetchnum(int fetchnum) {
		this.fetchnum = fetchnum;
	}

	public void setBqbytes(byte[] bqbytes) {
		this.bqbytes = bqbytes;
	}

	public void setAreas(List<Double> areas) {
		this.areas = areas;
	}

	public void setLayers(List layers) {
		this.layers = layers;
	}

	public void setExtras(Map<String, String> extras) {
		this.extras = extras;
	}
}
