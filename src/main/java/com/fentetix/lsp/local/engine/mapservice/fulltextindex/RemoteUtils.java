/*
 * Sends a Lucene BooleanQuery to every remote search group and merges their answers. Each collect
 * method issues one SearchRequest per group name, each with its own SearchGather, before waiting
 * on any gather, then waits in group order. Node item lists are appended onto one response,
 * timings are logged and recorded under the luc profiling key, and topNofScoreResultsWithDoc
 * flattens the lists into one sorted by descending score.
 */
package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import com.sogou.map.rpc.QueryParams;
import com.sogou.map.rpc.SearchGather;
import com.sogou.map.rpc.address.ServerAddressFactory;
import com.sogou.map.task.SearchTask;
import com.sogou.map.thrift.search.rpc.LuceneResultItem;
import com.sogou.map.thrift.search.rpc.SearchRequest;
import com.sogou.map.thrift.search.rpc.SearchResponse;

import common.lib.Log;
import common.lib.Profiling;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.lucene.search.BooleanQuery;

public class RemoteUtils {

	/**
	 * 从各远程节点获取结果并按照打分做merge
	 * 
	 * @param city
	 * @param bq
	 * @param area
	 * @param layers
	 * @param fetchnum
	 * @param reqid
	 * @return
	 */
	static SearchResponse collectFromRemoteLucene(String city, BooleanQuery bq,
			double[] area, ArrayList layers, int fetchnum, String reqid) {
		long t_profiling_s = System.currentTimeMillis();
		SearchResponse ret = new SearchResponse();
		String[] groupNames = ServerAddressFactory.getGroupNames();
		SearchGather[] gathers = new SearchGather[groupNames.length];
		for (int g = 0; g < groupNames.length; ++g) {
			gathers[g] = new SearchGather();
			SearchRequest request = new SearchRequest();
			request.setReqid(reqid);
			request.setCity(city);
			request.setFetchnum(fetchnum);
			// The query is converted to bytes again for each group's request.
			request.setBqbytes(ByteUtil.ObjectToByte(bq));
			List<Double> doubles = null;
			// A null or zero-length area is sent as a null list rather than an empty one.
			if (area != null && area.length > 0) {
				doubles = new ArrayList<Double>();
				for (int i = 0; i < area.length; ++i) {
					doubles.add(area[i]);
				}
			}
			request.setAreas(doubles);
			request.setLayers(layers);
			QueryParams qp = new QueryParams();
			SearchTask mainSearchTask = new SearchTask(request, gathers[g], qp,
					groupNames[g]);// cn:group1
			mainSearchTask.execute();
		}
		long sendFinishTime = System.currentTimeMillis();
		SearchResponse[] responses = new SearchResponse[groupNames.length];
		for (int g = 0; g < groupNames.length; ++g) {
			gathers[g].waitComplete();
			responses[g] = gathers[g].getResponse();
			// When ret has no item list yet, a non-null node response replaces it, so ret may
			// become that node's own response object with its other fields; otherwise each
			// non-null node item list is appended to ret's list.
			if (ret == null
					|| (ret.getLuceneResultItems() == null && responses[g] != null)) {
				ret = responses[g];
			} else if (responses[g] != null
					&& responses[g].getLuceneResultItems() != null) {
				ret.getLuceneResultItems()
						.addAll(responses[g].getLuceneResultItems());
			} else if (responses[g] == null) {
				// A missing response only logs the group name, and merging continues with the
				// other groups.
				Log.logger.error("node response null:\t" + groupNames[g]);
			}
		}
		long receiveResultTime = System.currentTimeMillis();
		Log.logger.info("[searchnode_cost_info]reqid|" + reqid
				+ "|total|"
				+ (receiveResultTime - t_profiling_s) + "|send|"
				+ (sendFinishTime - t_profiling_s) + "|receive|"
				+ (receiveResultTime - sendFinishTime));
		// The result is null when the merged response has no item list.
		ret = topNofScoreResultsWithDoc(ret);
		long t_profiling_e = System.currentTimeMillis();
		Profiling.addCost("luc", t_profiling_e - t_profiling_s);
		return ret;
	}

	/**
	 * 使用单字索引在远程节点获取结果
	 * 
	 * @param city
	 * @param toSearch
	 * @param bq
	 * @param layers
	 * @param fetchnum
	 * @param reqid
	 * @return
	 */
	static SearchResponse collectFromRemoteUseSingleIndex(String city,
			String toSearch, BooleanQuery bq, ArrayList layers, int fetchnum,
			String reqid) {
		long t_profiling_s = System.currentTimeMillis();
		SearchResponse ret = new SearchResponse();
		String[] groupNames = ServerAddressFactory.getGroupNames();
		SearchGather[] gathers = new SearchGather[groupNames.length];
		for (int g = 0; g < groupNames.length; ++g) {
			gathers[g] = new SearchGather();
			SearchRequest request = new SearchRequest();
			request.setReqid(reqid);
			request.setCity(city);
			request.setFetchnum(fetchnum);
			request.setBqbytes(ByteUtil.ObjectToByte(bq));
			// Areas are never sent in this variant; the query text and the single-word index flag
			// travel in extras instead.
			List<Double> doubles = null;
			Map<String, String> extras = new HashMap<String, String>();
			extras.put("queryWords", toSearch);
			extras.put("useSingleWordIndex", "true");
			request.setExtras(extras);
			request.setAreas(doubles);
			request.setLayers(layers);
			QueryParams qp = new QueryParams();
			SearchTask mainSearchTask = new SearchTask(request, gathers[g], qp,
					groupNames[g]);// cn:group1
			mainSearchTask.execute();
		}
		long sendFinishTime = System.currentTimeMillis();
		SearchResponse[] responses = new SearchResponse[groupNames.length];
		for (int g = 0; g < groupNames.length; ++g) {
			gathers[g].waitComplete();
			responses[g] = gathers[g].getResponse();
			// Same merge as the area variant, except that a null node response is skipped without
			// logging.
			if (ret == null
					|| (ret.getLuceneResultItems() == null && responses[g] != null)) {
				ret = responses[g];
			} else if (responses[g] != null
					&& responses[g].getLuceneResultItems() != null) {
				ret.getLuceneResultItems()
						.addAll(responses[g].getLuceneResultItems());
			}
		}
		long receiveResultTime = System.currentTimeMillis();
		Log.logger.info("[searchnode_cost_info]reqid|" + reqid
				+ "|total|"
				+ (receiveResultTime - t_profiling_s) + "|send|"
				+ (sendFinishTime - t_profiling_s) + "|receive|"
				+ (receiveResultTime - sendFinishTime));
		ret = topNofScoreResultsWithDoc(ret);
		long t_profiling_e = System.currentTimeMillis();
		Profiling.addCost("luc", t_profiling_e - t_profiling_s);
		return ret;
	}

	/**
	 * 合并各节点结果并按分数降序排序
	 * 
	 * @param src
	 * @return
	 */
	static SearchResponse topNofScoreResultsWithDoc(SearchResponse src) {
		ArrayList<LuceneResultItem> totalItem = new ArrayList<LuceneResultItem>();
		// Returns null, not an empty response, when there is nothing to merge.
		if (src == null || src.luceneResultItems == null) {
			return null;
		}
		for (List<LuceneResultItem> rmiRet : src.luceneResultItems) {
			totalItem.addAll(rmiRet);
		}
		// Orders by score descending, with equal scores comparing as 0; Collections.sort is
		// stable, so tied items keep their node order. E.g. node lists [3, 1] and [2] become [3,
		// 2, 1].
		Collections.sort(totalItem, new Comparator<LuceneResultItem>() {
			public int compare(LuceneResultItem o1, LuceneResultItem o2) {
				try {
					if (o1.score == o2.score) {
						return 0;
					} else if (o1.score < o2.score) {
						return 1;
					} else if (o1.score > o2.score) {
						return -1;
					} else {
						return 0;
					}
				} catch (Exception e) {
					Log.logger.error(Log.getErrorInfoFromException(e));
				}
				return 0;
			}
		});
		// Every item is kept with no count limit; the outer list is cleared and refilled in place
		// with the one sorted list, so src itself is changed and returned.
		src.luceneResultItems.clear();
		src.luceneResultItems.add(totalItem);
		return src;
	}

}
