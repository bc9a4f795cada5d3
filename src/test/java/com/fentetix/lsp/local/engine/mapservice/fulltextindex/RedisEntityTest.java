/*
 * Checks that a POI result takes its caption, phone and a dbKeyword entry from an entity record
 * stored in Redis, while the address still comes from the index data. The test starts the server
 * once, writes a protobuf-encoded record under a key, fetches the result for a UID, and deletes
 * the key afterwards.
 */
package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

import com.fentetix.lsp.local.engine.mapservice.SearchResult;
import com.google.protobuf.CodedOutputStream;

import berkeleydb.util.LocalStruct;
import redis.clients.jedis.Jedis;

/** The entity data that a result takes from Redis (.ci/redis starts it at index.properties' redisHosts). */
public class RedisEntityTest {
	/**
	 * Server.start checks a static flag, so several test classes calling it still run
	 * POIProductor.main only once per JVM.
	 */
	@BeforeClass
	public static void start() throws Exception {
		Server.start();
	}

	@Test
	public void entityReplacesNameAndPhoneAndAddsKeywords() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		CodedOutputStream out = CodedOutputStream.newInstance(bytes);
		// The assertion pairs field 1 with caption, field 4 with phone and field 3 with the
		// dbKeyword part of keywords.
		out.writeString(1, "灵隐寺(飞来峰)");
		out.writeString(3, "古刹");
		out.writeString(4, "0571-1");
		// CodedOutputStream buffers its writes, so without this flush toByteArray could return an
		// incomplete record.
		out.flush();
		Jedis redis = new Jedis("127.0.0.1", 6390);
		redis.auth("poisearch");
		redis.set("1_09000001045".getBytes(), bytes.toByteArray());
		try {
			SearchResult r = POIManager2.getSearchResult_by_UID("20000045", "tr");
			LocalStruct ls = r.getInnerResultSet().getResult(0).getLocalStruct();
			// The four values are joined by single spaces; the address is not in the record, so it
			// must come from elsewhere.
			assertEquals("灵隐寺(飞来峰) 0571-1 法云弄1号 label=景点&dbKeyword=古刹",
					ls.caption + " " + ls.phone + " " + ls.address + " " + ls.keywords);
		} finally {
			// Runs even when the assertion fails, so the record cannot leak into other tests.
			redis.del("1_09000001045");
			redis.close();
		}
	}
}
