/*
 * Stand-in for the outside RPC start-up com.<vendor>.map.rpc.Initializer: reads the node settings
 * (stubs/data/nodes.txt, or the file the system property nodes.settings names; relative paths are
 * from the working directory), registers each group's addresses with ServerAddressFactory and
 * builds the groups' in-process search nodes (com.<vendor>.map.task.SearchNode).
 * Settings lines (TAB-separated, # starts a comment):
 *   pois <file>     the POI file the nodes index
 *   cities <file>   the program's city list, whose line order gives the city indexes of the counts
 *   ssq <file>, categorySubcategory <file>   the program's tables of csssq_code_store (optional)
 *   group <name> <cities held, "," between, * for all> <host:port>... ("/off" after an address marks it inactive)
 */
package com.sogou.map.rpc;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.sogou.map.common.ServiceAddress;
import com.sogou.map.rpc.address.ServerAddressFactory;
import com.sogou.map.task.SearchNode;

public class Initializer {
	public static synchronized void exec() throws Exception {
		File settings = new File(System.getProperty("nodes.settings", "stubs/data/nodes.txt"));
		File pois = null, cities = null, ssq = null, cs = null;
		Map<String, Set<String>> groups = new LinkedHashMap<String, Set<String>>();
		Map<String, List<ServiceAddress>> addresses = new LinkedHashMap<String, List<ServiceAddress>>();
		for (String l : Files.readAllLines(settings.toPath(), StandardCharsets.UTF_8)) {
			String[] c = l.trim().split("\t");
			if (l.trim().length() == 0 || l.startsWith("#"))
				continue;
			if (c[0].equals("pois"))
				pois = new File(c[1]);
			else if (c[0].equals("cities"))
				cities = new File(c[1]);
			else if (c[0].equals("ssq"))
				ssq = new File(c[1]);
			else if (c[0].equals("categorySubcategory"))
				cs = new File(c[1]);
			else if (c[0].equals("group")) {
				groups.put(c[1], c[2].equals("*") ? null : new HashSet<String>(Arrays.asList(c[2].split(","))));
				List<ServiceAddress> as = new ArrayList<ServiceAddress>();
				for (int i = 3; i < c.length; i++) {
					String a = c[i].replaceFirst("/off$", "");
					int p = a.lastIndexOf(':');
					as.add(new ServiceAddress(a.substring(0, p), Integer.parseInt(a.substring(p + 1)), a.equals(c[i])));
				}
				addresses.put(c[1], as);
			} else
				throw new IllegalArgumentException(settings + ": " + l);
		}
		SearchNode.build(groups, pois, cities, ssq, cs);
		for (String g : ServerAddressFactory.getGroupNames())
			ServerAddressFactory.setAddresses(g, null);
		for (Map.Entry<String, List<ServiceAddress>> e : addresses.entrySet())
			ServerAddressFactory.setAddresses(e.getKey(), e.getValue());
	}
}
