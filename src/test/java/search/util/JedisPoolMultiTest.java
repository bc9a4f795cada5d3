package search.util;

import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import redis.clients.jedis.Jedis;

/** Round-robin over the pools: every start reaches the one live pool (.ci/redis at index.properties' redisHosts). */
public class JedisPoolMultiTest {
	@Test
	public void everyStartFindsTheLivePool() throws Exception {
		Constructor<JedisPoolMulti> c = JedisPoolMulti.class.getDeclaredConstructor();
		c.setAccessible(true);
		JedisPoolMulti jp = c.newInstance();
		jp.parse("127.0.0.1:1,127.0.0.1:2,127.0.0.1:6390");
		jp.connect();
		for (int i = 0; i < 3; i++) {
			Jedis jedis = jp.getResource();
			assertNotNull(jedis);
			jedis.close();
		}
		// A long-running service's counter passes Integer.MAX_VALUE.
		Field f = JedisPoolMulti.class.getDeclaredField("roundRobbinIdx");
		f.setAccessible(true);
		((AtomicInteger) f.get(jp)).set(Integer.MAX_VALUE);
		for (int i = 0; i < 3; i++) {
			Jedis jedis = jp.getResource();
			assertNotNull(jedis);
			jedis.close();
		}
	}
}
