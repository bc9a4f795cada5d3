/*
 * Runs a small embedded HTTP status server for the search service. run reads monitorPort from the
 * index resource bundle, replacing the static default of 8800, and only then calls startServer,
 * which binds the port and maps /query, /confinfo, /ruok and /sysinfo to three handlers. /query
 * echoes the request's query parameters back as JSON. /confinfo and /ruok share one handler that
 * renders configuration, node addresses, the start script and library jars as an HTML page, and
 * /sysinfo renders memory, CPU, Java version and the thread pool. Each handler catches and logs
 * its own exceptions instead of letting them reach the server.
 */
package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import com.fentetix.util.ConfCollector;
import com.sogou.map.common.ServiceAddress;
import com.sogou.map.rpc.address.ServerAddressFactory;
import com.sun.management.OperatingSystemMXBean;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import common.lib.Log;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import net.sf.json.JSONObject;

import search.util.FileUtil;

public class HttpMonitor implements Runnable {
	/**
	 * Port the server binds; run overwrites it from the bundle before startServer reads it, so
	 * changing it after startup does not move the running server.
	 */
	static int MonitorPort = 8800;
	/**
	 * Shared formatter for the jar modification times on the /confinfo page.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public void startServer() throws IOException {
		// A backlog of 0 lets the system choose the connection queue length; if the port is taken,
		// this throws an IOException, which run logs.
		HttpServer server = HttpServer.create(new InetSocketAddress(MonitorPort), 0);
		server.createContext("/query", new MyHandler());
		server.createContext("/confinfo", new ConfHandler());
		server.createContext("/ruok",new ConfHandler());
		server.createContext("/sysinfo",new SysHandler());
		// A null executor makes HttpServer use its default, which runs every handler on the thread
		// created by start, so one slow request delays the others.
		server.setExecutor(null);
		server.start();
	}

	public static void main(String[] args) throws Exception {
		
	}

	/**
	 * Splits a raw query on & and then on =; for "a=1&b&a=2" the result is {a=2, b=""}, since a
	 * key with no = maps to the empty string and a later duplicate replaces an earlier one. Text
	 * after a second = is dropped, so "a=1=2" gives a=1, and a null query gives an empty map.
	 */
	public static Map<String, String> queryToMap(String query) {

		Map<String, String> result = new HashMap<String, String>();
		if (query == null) {
			return result;
		}
		for (String param : query.split("&")) {
			String pair[] = param.split("=");
			if (pair.length > 1) {
				result.put(pair[0], pair[1]);
			} else {
				result.put(pair[0], "");
			}
		}
		return result;
	}

	/**
	 * Answers /query by turning the parsed parameter map into a JSON object and writing it as the
	 * response body with a JSON content type; the returned string is always empty.
	 */
	public static String dealWithMonitor(HttpExchange httpExchange)
			throws IOException {
		Map<String, String> params = queryToMap(httpExchange.getRequestURI()
				.getQuery());
		String ret = "";
		String poiKey = "";
		if (params.containsKey("poiKey")) {
			poiKey = params.get("poiKey");
		}  
		double poiAlike = 0.0; 
		int poiStart = 0;
		int poiEnd = 10;
		String regionalism = "";
		if (params.containsKey("regionalism")) {
			regionalism = params.get("regionalism");
		}
		ArrayList layers = null;
		ArrayList gradeList = null;
		boolean onlyPoint = false;  
		String uvid = "";
		if (params.containsKey("uvid")) {
			uvid = params.get("uvid");
		}
		JSONObject jsonObject = JSONObject.fromObject(params);

		String response = jsonObject.toString();

		httpExchange.getResponseHeaders().set("Content-Type", "application/json");
		httpExchange.getResponseHeaders().set("X-Content-Type-Options", "nosniff");
		// The declared length and the written bytes both come from getBytes with the platform
		// charset, so they agree; a mismatch would break the fixed-length response.
		httpExchange.sendResponseHeaders(200, response.getBytes().length);
		OutputStream os = httpExchange.getResponseBody();
		os.write(response.getBytes());
		// Closing the body stream completes the exchange.
		os.close();
		return ret;
	}

	static class MyHandler implements HttpHandler {
		@Override
		public void handle(HttpExchange httpExchange) throws IOException {
			try {
				dealWithMonitor(httpExchange);
			}catch(Exception e) {
				Log.logger.error(Log.getErrorInfoFromException(e));
			}
		}
	}
	/**
	 * Serves both /confinfo and /ruok with the same HTML page, built by concatenation in a fixed
	 * section order: RMI list, node groups, GEO info, collected configuration lines, the start
	 * script, then jars. If any step outside the per-jar loop throws, the error is logged and
	 * nothing further is written.
	 */
	static class ConfHandler implements HttpHandler {
		@Override
		public void handle(HttpExchange httpExchange) throws IOException {
			try{
				String response = "<!DOCTYPE html><head><title>show RMI conf info</title><meta http-equiv=\"Content-Type\" content=\"text/html; charset=GBK\"/></head><body>";
				response += "---RMI---<br>";
				ResourceBundle configBundle;
				configBundle = ResourceBundle.getBundle("index");
				response += configBundle.getString("rmis");
				response += "<hr>";
				response += "---NODE---<br>";
				String[] groupNames = ServerAddressFactory.getGroupNames();
				for (int i = 0; i < groupNames.length; i++) {
					response += groupNames[i] + ":";
					List<ServiceAddress> addresses = ServerAddressFactory
							.getAddresses(groupNames[i]);
					for (int j = 0; j < addresses.size(); j++) {
						// Each node links to /ruok on port 20001 of its host and shows its active
						// flag as online or offline.
						response += "<a href =\"http://"
								+ addresses.get(j).getHost()
								+ ":20001/ruok\" target=\"_blank\">"
								+ addresses.get(j).toString() + "</a>"
								+ "(" + (addresses.get(j).isActive()?"online":"offline") + ") " ;
					}
					response += "<br>";
				}
				response += "<hr>";
				response += "---GEO---<br>";
				response += POIExplorerResource.getInstance().getGeoIPByName();
				response += "<hr>";
				response += "---index.properties---<br>";
				List<String> confInfo = ConfCollector.getInstance().confInfo;
				for (int i = 0; i < confInfo.size(); i++) {
					response += confInfo.get(i);
					response += "<br/>";
				}
				response += "<hr>";
				response += "---BindServer.sh---<br>";
				// Script lines are joined with <br> so that they show on separate lines in the
				// page.
				String startshell = FileUtil.readFile2String("./BindServer.sh", "<br>");
				response += startshell;
				response += "<hr>";
				response += "---JAR---<br>";
				File file = new File("./lib");
				if(file.exists()) {
					String[] jarNameList = file.list();
					for(int i=0;i<jarNameList.length;i++){
						// Only names ending in .jar are listed, each with its size and
						// last-modified time.
						if(jarNameList[i].endsWith(".jar")) {
							File jarfile = new File(file.getAbsolutePath()+"/"+jarNameList[i]);
							// A failure on one jar is swallowed so that the rest of the list and
							// the page still render.
							try {
								response += jarfile.getName()+"(size:"+FileUtil.convertFileSize(jarfile.length())+",lastModified:"+sdf.format(new Date(jarfile.lastModified()))+")"+"<br>";
							} catch (Exception e) {
								
						}
					}
				}
			}
				response += "</body></html>";
				httpExchange.sendResponseHeaders(200, response.getBytes().length);
				OutputStream os = httpExchange.getResponseBody();
				os.write(response.getBytes());
				os.close();
			}catch(Exception e) {
				Log.logger.error(Log.getErrorInfoFromException(e));
			}
		}
	}
	
	/**
	 * Reports OS name, architecture and version, physical memory, processor count, Java version
	 * and the thread pool's toString as an HTML page.
	 */
	static class SysHandler implements HttpHandler {
		@Override
		public void handle(HttpExchange httpExchange) throws IOException {
			try{
				String response = "<!DOCTYPE html><head><title>show RMI system info</title><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/></head><body>";
				int mb=1024*1024;
				// The cast needs the com.sun.management variant of the bean, which adds the
				// physical memory getters.
				OperatingSystemMXBean  osmxb = (OperatingSystemMXBean ) ManagementFactory.getOperatingSystemMXBean();
		        // 获得空闲的物理内存，默认单位为bytes
		        long physicalFree = osmxb.getFreePhysicalMemorySize()/mb;
		        //获得总的物理内存，默认单位为bytes
		        long physicalTotal =  osmxb.getTotalPhysicalMemorySize()/mb;
		        // Values are whole megabytes by integer division, e.g. 8,589,934,592 total bytes
		        // become 8192 MB; used is total minus free, so the rounding of each can shift it
		        // by one.
		        long physicalUse = physicalTotal-physicalFree;
		        String osName = System.getProperty("os.name"); 
				response += "System verion:"+System.getProperty("os.name")+" "+System.getProperty("os.arch")+" "+System.getProperty("os.version")+"<br/>";
				response += "Memery:Free("+physicalFree+" MB) + Use("+physicalUse+" MB)=Total("+physicalTotal+" MB)"+"<br>";
				response += "CPU size :" + Runtime.getRuntime().availableProcessors() + "<br/>";
				response += "java.version :" + System.getProperty("java.version") + "<br/>";
				response += "thread pool :" + POIExplorerResource.getInstance().exec.toString() + "<br/>";
				response += "</body></html>";
				httpExchange.sendResponseHeaders(200, response.getBytes().length);
				OutputStream os = httpExchange.getResponseBody();
				os.write(response.getBytes());
				os.close();
			}catch(Exception e) {
				Log.logger.error(Log.getErrorInfoFromException(e));
			}
		}
	}

	/**
	 * Thread entry point: an absent or empty monitorPort keeps 8800, while a non-numeric value
	 * throws NumberFormatException, which is caught and logged, so the server does not start.
	 */
	@Override
	public void run() {
		try {
			ResourceBundle rb = ResourceBundle.getBundle("index");
			String tempMonitorPort = rb.containsKey("monitorPort") ? rb.getString("monitorPort") : null;
			if (tempMonitorPort != null && tempMonitorPort.length() > 0) {
				Log.logger.info("monitorPort is :\t " + tempMonitorPort);
				MonitorPort = Integer.parseInt(tempMonitorPort);				
			}
			startServer();
		} catch (IOException e) {
			Log.logger.error(Log.getErrorInfoFromException(e));
		}catch(Exception e) {
			Log.logger.error(Log.getErrorInfoFromException(e));
		}
	}

}
