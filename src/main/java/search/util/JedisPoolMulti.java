/*
 * Spreads Redis reads across several servers. parse collects host, port and database entries from
 * config strings, and connect then builds one JedisPool per entry. getResource borrows a
 * connection in round-robin order, moving on to the next pool when one fails. get and mget borrow
 * through getResource, run one command and close the connection to return it to its pool. The
 * shared instance comes from getInstance; parse must run before connect, which must run before any
 * read, and with no pools every read returns null.
 */
package search.util;

import common.lib.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.atomic.AtomicInteger;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

public class JedisPoolMulti {
    private static JedisPoolMulti instance = null;
    private ArrayList<String> hosts;
    private ArrayList<Integer> ports;
    private ArrayList<Integer> dbnums;
    private ArrayList<JedisPool> pools;
    private String password;
    /**
     * Shared counter advanced on every getResource, so successive callers start at different
     * pools.
     */
    private AtomicInteger roundRobbinIdx = new AtomicInteger(0);

    private JedisPoolMulti() {
        pools = new ArrayList<JedisPool>();
        hosts = new ArrayList<String>();
        ports = new ArrayList<Integer>();
        dbnums = new ArrayList<Integer>();

        // The password comes from the "index" resource bundle and is used for every pool.
        password = ResourceBundle.getBundle("index").getString("redisPassword");
    }

    public static JedisPoolMulti getInstance() {
        if (instance != null)
            return instance;

        // double checked locking
        synchronized (JedisPoolMulti.class) {
            if (instance == null)
                instance = new JedisPoolMulti();
        }

        return instance;
    }

    /**
     * Accepts "host:port" (database 0), "host:port:db", or several of these joined by commas, each
     * handled by a recursive call. For example, "a:6379,b:6380:2" adds a/6379/0 and b/6380/2. A
     * non-numeric port or db throws NumberFormatException, and any other field count is logged and
     * skipped.
     */
    public void parse(String config) {
        if (config.contains(",")) {
            String[] cfgs = config.split(",");
            for (String cfg : cfgs) {
                parse(cfg);
            }
            return;
        }

        String[] hp = config.split(":");
        if (hp.length == 2) {
            String host = hp[0];
            String portStr = hp[1];

            int port = Integer.parseInt(portStr);

            hosts.add(host);
            ports.add(port);
            dbnums.add(0);
        } else if (hp.length == 3) {
            String host = hp[0];
            String portStr = hp[1];
            String dbNumStr = hp[2];

            int port = Integer.parseInt(portStr);
            int dbnum = Integer.parseInt(dbNumStr);

            hosts.add(host);
            ports.add(port);
            dbnums.add(dbnum);
        } else
            Log.logger.error("error Fmt" + config);
    }

    public void connect() {
        // Pools hold up to 50 connections and 10 idle ones, open none in advance and wait up to 15
        // s to borrow. Every 60 s they check 3 idle connections and evict those idle over 300 s,
        // with no validation on borrow, return or idle.
        JedisPoolConfig config = new JedisPoolConfig();
        config.setMaxTotal(50);
        config.setMaxIdle(10);
        //一开始不创建任何连接
        config.setMinIdle(0);
        config.setMaxWaitMillis(15000);
        config.setMinEvictableIdleTimeMillis(300000);
        config.setSoftMinEvictableIdleTimeMillis(-1);
        config.setNumTestsPerEvictionRun(3);
        config.setTestOnBorrow(false);
        config.setTestOnReturn(false);
        config.setTestWhileIdle(false);
        config.setTimeBetweenEvictionRunsMillis(60000);

        for (int i = 0; i < hosts.size(); i++) {
            String host = hosts.get(i);
            int port = ports.get(i);
            int dbnum = dbnums.get(i);
            // The 10 is the Jedis timeout in milliseconds. Pools are added in the same order as
            // hosts, ports and dbnums, which getResource and getName rely on.
            JedisPool pool = new JedisPool(config, host, port, 10, password, dbnum);
            pools.add(pool);
        }
    }

    public void parse(List<String> configs) {
        for (String config : configs)
            parse(config);
    }

    /**
     * Returns "host:port:db" for an entry, or an empty string when idx is past the end.
     */
    public String getName(int idx) {
        String ret = "";
        if (idx < hosts.size())
            ret = hosts.get(idx) + ":" + ports.get(idx) + ":" + dbnums.get(idx);
        return ret;
    }

    public Jedis getResource() {
        Jedis ret = null;

        // floorMod keeps the start non-negative after the counter overflows past
        // Integer.MAX_VALUE. Example with 3 pools and start 5: it tries pool 2, then 0, then 1.
        int start = roundRobbinIdx.incrementAndGet();
        int which;
        int i = 0;
        while (i < this.size()) {
            which = (Math.floorMod(start, this.size()) + i) % this.size(); //防止i过大
            JedisPool jedisPool = pools.get(which);
            try {
                ret = jedisPool.getResource();
            } catch (Exception e) {
                Log.logger.error(hosts.get(which) + "\t" + ports.get(which) + ":\t not available");
                ++i;
                continue;
            }

            if (Log.logger.isTraceEnabled())
                Log.logger.trace(hosts.get(which) + "\t" + ports.get(which) + ":\t roundrobbin");

            return ret;
        }

        // Null when there are no pools or every pool failed to give a connection.
        return ret;
    }

    public int size() {
        if (pools == null)
            return 0;
        return pools.size();
    }

    /**
     * Returns values in key order with null for missing keys. It returns null when no connection
     * was borrowed or the command threw, and that exception is dropped without a log.
     */
    public List<byte[]> mget(byte[]... keys) {
        List<byte[]> ret = null;
        Jedis jedis = this.getResource();
        if (jedis == null)
            return ret;

        try {
            ret = jedis.mget(keys);
        } catch (Exception e) {
        } finally {
            //return the resource to redis connection pool
            jedis.close();
        }
        return ret;
    }


    /**
     * Same pattern for one string key, except failures are logged; either way the result is null.
     */
    public String get(String key) {
        String ret = null;
        Jedis jedis = this.getResource();
        if (jedis == null)
            return ret;

        try {
            ret = jedis.get(key);
        } catch (Exception e) {
            Log.logger.error(Log.getErrorInfoFromException(e));
        } finally {
            //return the resource to redis connection pool
            jedis.close();
        }
        return ret;

    }

    /**
     * Builds its own instance, not the shared one, against two servers and prints the value of one
     * key.
     */
    public static void main(String[] args) {
        JedisPoolMulti jp = new JedisPoolMulti();
        ArrayList<String> configs = new ArrayList<String>();
        configs.add("10.136.20.147:6396:0");
        configs.add("10.136.20.247:6396:0");
        jp.parse(configs);

        jp.connect();
        String ret = jp.get("k1");

        System.out.println("ret:\t" + ret);
    }

}
