package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import com.fentetix.lsp.local.engine.mapservice.InnerResultSet;
import com.fentetix.lsp.local.engine.mapservice.WordsMap;
import com.fentetix.mapservice.cityinfo.District;
import com.fentetix.mapservice.cityinfo.DistrictDataProvider;
import com.fentetix.util.BizCircleGeomUtil;
import com.sogou.map.thrift.search.rpc.LuceneResultItem;
import com.sogou.map.thrift.search.rpc.SearchResponse;

import common.lib.Log;
import common.rank.POIRank;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import jglas.AddrEngine;
import jglas.Admin;

import org.apache.commons.lang.StringUtils;
import org.apache.lucene.search.BooleanQuery;

import search.resort.SubcategoryChooseStrategy;
import search.util.Address;
import search.util.JedisPoolMulti;
import search.util.RMIFileReader;
import search.util.Util;

/**
 * The server's resources, loaded once at start (POIProductor) before the service is bound: region
 * names, the district tree, dictionaries, the address parser, layer tables and executors. It also
 * starts the parts that the searches read but that nothing else starts.
 */
public class POIExplorerResource {

	private static POIExplorerResource instance = null;

	/** Region name variants to the standard name: cities, provinces, counties (区/县). */
	public static Map<String, String> cityNameMap = new HashMap<String, String>();
	public static Map<String, String> provinceNameMap = new HashMap<String, String>();
	public static Map<String, String> countryNameMap = new HashMap<String, String>();
	/** The municipalities: the cities that the district file hangs directly under the country. */
	public static String[] zhixiaCity = new String[0];
	/** Words that may follow a city name in a query (e.g. 东站, 大学). */
	public static SuffixDict citySuffixWord;
	/** Added to geocoder doc ids, so that they never meet the doc ids of the search nodes. */
	public static int maxdocid = 100000000;
	public static int PARSE_ADDRESS_TIMEOUT = 1000;
	public static PerfMonitor perfMonitor = PerfMonitor.getInstance();
	public static boolean isDumpResult = false;

	/** A keyword with this prefix only colours the results; it is not searched. */
	public String REDSTR = "red:";
	public float extraScore = 0f;
	public HashMap wordsMap;
	public POIRank poirank = new POIRank();
	public District country;
	public CharFilter charFilter = new CharFilter();
	public ExecutorService seg_exec = Executors.newFixedThreadPool(4);
	public ExecutorService exec;
	/** Keys that look like a number and a place but are no address: bus and subway lines. */
	public Pattern addressExceptionRegexPattern = Pattern.compile(".*(\\d+路|\\d+号线|\\d+线)");
	/** A number followed by a place word: 27号, 3号楼, 5号院, 2单元, ... */
	public Pattern patternNumberLocation = Pattern.compile(".*\\d+(号|号楼|号院|栋|单元|层|室|座)");
	public Admin admin = Admin.getInstance();
	public AddrEngine engine = new AddrEngine(admin);
	public Set<String> poiset;
	public Set<String> poiuser;
	private Map<String, ArrayList<String>> appLayers = new HashMap<String, ArrayList<String>>();

	public static POIExplorerResource getInstance() {
		if (instance == null) {
			synchronized (POIExplorerResource.class) {
				if (instance == null)
					instance = new POIExplorerResource();
			}
		}
		return instance;
	}

	private POIExplorerResource() {
		ResourceBundle rb = ResourceBundle.getBundle("index");
		new RMIFileReader(new File(rb.getString("regionNames"))) {
			protected void processLine(String line) {
				String[] f = line.split("\t");
				if (f.length < 2 || line.startsWith("#"))
					return;
				Map<String, String> map = f[0].equals("province") ? provinceNameMap
						: f[0].equals("city") ? cityNameMap : countryNameMap;
				map.put(f[1], f[1]);
				if (f.length > 2)
					for (String v : f[2].split(","))
						map.put(v, f[1]);
			}
		};
		citySuffixWord = new SuffixDict(new File(rb.getString("citySuffixWord")));
		new RMIFileReader(new File(rb.getString("appLayers"))) {
			protected void processLine(String line) {
				String[] f = line.split("\t");
				if (f.length == 2 && !line.startsWith("#"))
					appLayers.put(f[0], new ArrayList<String>(Arrays.asList(f[1].split(","))));
			}
		};
		poiset = layerSet(rb.getString("landmarkLayers"));
		poiuser = layerSet(rb.getString("userLayers"));
		country = DistrictDataProvider.file2data(rb.getString("district"));
		List<String> zhixia = new ArrayList<String>();
		for (District d : country.getChildern())
			if (d.getType() == District.DT_CITY)
				zhixia.add(d.getName());
		zhixiaCity = zhixia.toArray(new String[0]);
		wordsMap = WordsMap.getwordMap();
		exec = Executors.newFixedThreadPool(Integer.parseInt(rb.getString("alivesearchthreads")));
		BizCircleGeomUtil.getInstance();
		SubcategoryChooseStrategy.init();
		String redisHosts = rb.getString("redisHosts");
		if (!StringUtils.isEmpty(redisHosts)) {
			JedisPoolMulti.getInstance().parse(redisHosts);
			JedisPoolMulti.getInstance().connect();
		}
		Log.logger.info("POIExplorerResource loaded: " + cityNameMap.size() + " city names, "
				+ zhixiaCity.length + " municipalities, " + appLayers.size() + " apps");
	}

	private static Set<String> layerSet(String layers) {
		Set<String> set = new HashSet<String>();
		for (String l : layers.split(","))
			if (l.trim().length() > 0)
				set.add(l.trim());
		return set;
	}

	/** The first merged list of the search nodes, best score first; empty when none answers. */
	public List<LuceneResultItem> collectFromRemoteLucene(String city, BooleanQuery bq,
			double[] area, ArrayList layers, int fetchnum, String reqid) {
		SearchResponse r = RemoteUtils.collectFromRemoteLucene(city, bq, area, layers, fetchnum, reqid);
		if (r == null || r.getLuceneResultItems() == null || r.getLuceneResultItems().isEmpty())
			return new ArrayList<LuceneResultItem>();
		return r.getLuceneResultItems().get(0);
	}

	/** As collectFromRemoteLucene, over the single-character index; null when no node answers. */
	public List<LuceneResultItem> collectFromRemoteUseSingleIndex(String city, String toSearch,
			BooleanQuery bq, ArrayList layers, int fetchnum, String reqid) {
		SearchResponse r = RemoteUtils.collectFromRemoteUseSingleIndex(city, toSearch, bq, layers, fetchnum, reqid);
		if (r == null || r.getLuceneResultItems() == null || r.getLuceneResultItems().isEmpty())
			return null;
		return r.getLuceneResultItems().get(0);
	}

	/** The layers of an app's private data; null for an unknown app. */
	public ArrayList<String> getLayersByAppId(String appId) {
		return appLayers.get(appId);
	}

	/**
	 * The result of a wider retry replaces the current one when the current one is empty, or when
	 * only the retry's first hit matches the key exactly.
	 */
	public InnerResultSet ChangeInnerResult(InnerResultSet current, InnerResultSet candidate, String poiKey) {
		if (candidate == null || candidate.getSize() == 0)
			return current;
		if (current == null || current.getSize() == 0)
			return candidate;
		if (isExactMatch(candidate) && !isExactMatch(current))
			return candidate;
		return current;
	}

	private static boolean isExactMatch(InnerResultSet set) {
		String kw = set.getResult(0).getLocalStruct().keywords;
		return kw != null && kw.contains("exactMatch");
	}

	/** The geocoder runs in this process: this host's name and address. */
	public String getGeoIPByName() {
		try {
			return "<p>geocoding: " + InetAddress.getLocalHost() + "</p>";
		} catch (Exception e) {
			return "<p>geocoding: " + e + "</p>";
		}
	}

	/** The R+N (road and number) and V+N patterns are door-number addresses. */
	public static boolean isAddressPatternAddress(Address address) {
		return Address.AddressPattern.RN.equals(address.pattern)
				|| Address.AddressPattern.VR.equals(address.pattern);
	}

	/** Sets the words to colour in the results: the key without its REDSTR prefix, segmented. */
	public static void redstr(InnerResultSet set, String baksource, String origSegString, String origSegTerms) {
		if (set == null)
			return;
		set.setWordSegment(baksource != null ? BinSortTool.getSegWords(baksource) : origSegTerms);
	}

	/** Normalises the characters of user input: full width to half width, lower case. */
	public static class CharFilter {
		public String filter(String s) {
			return s == null ? null : Util.sbc2dbc(s).toLowerCase();
		}
	}

	/** A word list, one word a line. */
	public static class SuffixDict extends RMIFileReader {
		private Set<String> words;

		public SuffixDict(File file) {
			super(file);
		}

		protected void processLine(String line) {
			if (words == null)
				words = new HashSet<String>();
			if (line.trim().length() > 0 && !line.startsWith("#"))
				words.add(line.trim());
		}

		public boolean contain(String word) {
			return words != null && words.contains(word);
		}
	}
}
