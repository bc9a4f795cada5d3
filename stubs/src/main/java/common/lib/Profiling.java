/*
 * Stand-in for the outside helper common.lib.Profiling: sums the milliseconds spent per stage and
 * logs the running total at debug level.
 */
package common.lib;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Profiling {
	private static final Map<String, Long> COSTS = new ConcurrentHashMap<String, Long>();

	public static void addCost(String name, long millis) {
		long total = COSTS.merge(name, millis, Long::sum);
		if (Log.logger.isDebugEnabled())
			Log.logger.debug("cost " + name + " " + millis + "ms, total " + total + "ms");
	}
}
