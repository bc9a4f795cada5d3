/*
 * Turns per-request latency records into periodic reports sent to an HTTP endpoint, with one
 * shared instance from getInstance. Each pass of the push thread's loop that finds a full interval
 * elapsed swaps the shared record list for a new one, pauses, and hands the old records to calc.
 * calc sorts them, groups them by type, computes qps, mean latency and per-type percentiles, and
 * passes them to pushPerf to send as one query parameter.
 */
package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import common.lib.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PerfMonitor {

	private final boolean use = false;
	private volatile List<Record> records;
	private String ip;
	private String proName;
	// 一分钟时间窗口需要的数据，如果比较大的话，用这个来控制
	private final int recordMaxSize = 50000;
	private final int timeInterval = 1 * 60 * 1000; // ms
	private final List<Integer> percentList = new ArrayList<Integer>();
	private final String SQSURLPREFFIX = "http://203.0.113.10:1218/";
	private final boolean running = true;

	private final Thread pushThread = new Thread() {
		private long timeStart = System.currentTimeMillis();

		public void run() {
			timeStart = System.currentTimeMillis();
			while (running) {
				long now = System.currentTimeMillis();
				try {
					long interval = now - timeStart;
					if (interval >= timeInterval) {
						Log.logger.debug("perfmonitor|try to send["
								+ records.size() + "]");
						// 1. 准备接管原来保存的记录列表
						List<Record> rs = records;
						// Swapping first lets other threads add to the new list while the old one
						// is read; the field is volatile so they see the swap.
						records = Collections
								.synchronizedList(new FixSizeList<Record>(
										recordMaxSize));
						if (rs.size() > 0) {
							// 2. 先接管后等待，让其他线程添加完新的record
							Thread.sleep(100);
							// 3. 计算接管的 records
							calc(interval, rs);
						}
					}
					// Sleeps for the rest of the interval counted from this pass's start, e.g.
					// 59600 ms if the work took 400 ms.
					long sleepTime = timeInterval - (System.currentTimeMillis() - now);
					Log.logger.debug("perfmonitor|to sleep " + sleepTime + " ms");
					Thread.sleep(sleepTime);
				} catch (Exception e) {
					e.printStackTrace();
					Log.logger.error("perfmonitor|exception: ", e);
				}
				timeStart = now;
			}
		}

		void calc(long interval, List<Record> rs) {
			int qcount = rs.size();
			// qps
			int qps = (int) Math.round(qcount * 1000.0 / interval);
			int avgLatency = 0;
			int latency = 0;
			// 先按latency排序，方便之后获取百分比分位点
			Collections.sort(rs);
			Map<String, List<Record>> categoryRecordList = new HashMap<String, List<Record>>();
			// rs is already sorted, so each per-type list fills in ascending latency order, which
			// the percentile lookup needs.
			for (Record r : rs) {
				latency += r.latency;
				List<Record> records = null;
				if (!categoryRecordList.containsKey(r.type)) {
					records = new ArrayList<Record>();
					records.add(r);
				} else {
					records = categoryRecordList.get(r.type);
					records.add(r);
				}
				categoryRecordList.put(r.type, records);
			}

			StringBuffer sb = new StringBuffer();
			for (Map.Entry<String, List<Record>> entry : categoryRecordList
					.entrySet()) {
				if (sb.length() > 0)
					sb.append("{]");
				sb.append(entry.getKey());
				// latency百分位点
				for (int perc : percentList) {
					// E.g. 200 records of a type at perc 90 give idx 180, the 181st smallest
					// latency.
					int idx = entry.getValue().size() * perc / 100;
					Record r = entry.getValue().get(idx);
					sb.append("|" + perc + "_" + r.latency);
				}
			}
			// qcount is at least 1 here because calc only runs on a non-empty list.
			avgLatency = latency / qcount;
			Log.logger.debug("perfmonitor|qcount:" + qcount + ", qps:" + qps
					+ ", avgLatency:" + avgLatency);
			pushPerf(qps, avgLatency, sb.toString(), ip, proName);
		}

		void pushPerf(int qps, int avgLatency, String perLatencys, String ip,
				String proName) {
			try {
				long _time = System.currentTimeMillis();
				// Fields are joined with @@ in the order name, time in ms, ip, qps, mean latency,
				// then the per-type string.
				String data = proName + "@@" + _time + "@@" + ip
						+ "@@" + qps + "@@" + avgLatency + "@@" + perLatencys;
				String sqsurl = SQSURLPREFFIX + "?name=perf&opt=put&data=" + data;
				Log.logger.debug("perfmonitor|" + sqsurl);
				URL realUrl = new URL(sqsurl);
				URLConnection connection = realUrl.openConnection();
				connection.connect();
				// 读取URL的响应
				BufferedReader resp = new BufferedReader(new InputStreamReader(
						connection.getInputStream()));
				String result = "";
				String line;
				while ((line = resp.readLine()) != null) {
					result += line;
				}
				Log.logger.debug("perfmonitor|" + result);
				resp.close();
			} catch (Exception e) {
				Log.logger.debug("perfmonitor|can't send data to sqs queue.");
			}
		}
	};

	private static PerfMonitor instance = null;

	public static PerfMonitor getInstance() {
		// Checking again inside the lock stops a thread that waited there from creating a second
		// instance.
		if (instance == null) {
			synchronized (PerfMonitor.class) {
				if (instance == null) {
					instance = new PerfMonitor();
				}
			}
		}
		return instance;
	}

	private PerfMonitor() {
	}

	public void addRecord(String type, long latency) {
	}

}
