/*
 * Stand-in for the outside RPC class com.<vendor>.map.rpc.address.ServerAddressFactory: the node
 * groups and their addresses that Initializer.exec() read.
 */
package com.sogou.map.rpc.address;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.sogou.map.common.ServiceAddress;

public class ServerAddressFactory {
	private static final Map<String, List<ServiceAddress>> groups = new LinkedHashMap<String, List<ServiceAddress>>();

	/** Null addresses drop the group. */
	public static synchronized void setAddresses(String group, List<ServiceAddress> addresses) {
		if (addresses == null)
			groups.remove(group);
		else
			groups.put(group, addresses);
	}

	public static synchronized String[] getGroupNames() {
		return groups.keySet().toArray(new String[0]);
	}

	/** An empty list for an unknown group. */
	public static synchronized List<ServiceAddress> getAddresses(String group) {
		List<ServiceAddress> a = groups.get(group);
		return a == null ? new ArrayList<ServiceAddress>() : new ArrayList<ServiceAddress>(a);
	}
}
