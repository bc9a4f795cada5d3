/*
 * Stand-in for the outside RPC struct com.<vendor>.map.thrift.search.rpc.CityCntsRequest: a count
 * per city of the POIs a key, or else Java-serialized Category[], finds in the given layers.
 */
package com.sogou.map.thrift.search.rpc;

import java.util.List;

public class CityCntsRequest {
	public String poiKey;
	public byte[] categories;
	public List layers;
	public String uvid;

	public void setPoiKey(String poiKey) {
		this.poiKey = poiKey;
	}

	public void setCategories(byte[] categories) {
		this.categories = categories;
	}

	public void setLayers(List layers) {
		this.layers = layers;
	}

	public void setUvid(String uvid) {
		this.uvid = uvid;
	}
}
