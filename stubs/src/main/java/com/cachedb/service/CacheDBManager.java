/*
 * Stand-in for the outside key-value cache service: an in-memory map shared by the process.
 */
package com.cachedb.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheDBManager {
	private static final Map<String, Object> cache = new ConcurrentHashMap<String, Object>();

	/** The value stored under the key, null if none; reqid only names the request. */
	public static Object get(String key, String reqid) {
		return cache.get(key);
	}

	public static void update(String key, String value, String reqid) {
		cache.put(key, value);
	}
}
