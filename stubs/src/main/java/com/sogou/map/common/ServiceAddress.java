/*
 * Stand-in for the outside RPC class com.<vendor>.map.common.ServiceAddress: one node address of a
 * group, as the node settings give it.
 */
package com.sogou.map.common;

public class ServiceAddress {
	private final String host;
	private final int port;
	private final boolean active;

	public ServiceAddress(String host, int port, boolean active) {
		this.host = host;
		this.port = port;
		this.active = active;
	}

	public String getHost() {
		return host;
	}

	public boolean isActive() {
		return active;
	}

	public String toString() {
		return host + ":" + port;
	}
}
