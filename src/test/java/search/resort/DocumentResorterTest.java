package search.resort;

import static org.junit.Assert.assertEquals;

import com.fentetix.lsp.local.engine.mapservice.InnerResultSet;
import com.fentetix.lsp.local.engine.mapservice.fulltextindex.SearchContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The resorting of a keyword search's collected documents: grouping, sorting and paging. */
public class DocumentResorterTest {
	private static Map<String, String> doc(int i, String caption, String subcategory) {
		Map<String, String> d = new HashMap<String, String>();
		d.put("UID", "" + (100 + i));
		d.put("dataid", "1_" + (100 + i));
		d.put("caption_store", caption);
		d.put("category", "餐饮服务");
		if (subcategory != null)
			d.put("subcategory", subcategory);
		return d;
	}

	/** The UIDs of the results in [start, end), each search with a new resorter as the server does. */
	private static List<String> uids(List<Map<String, String>> docs, int start, int end) {
		DocumentResorter r = new DocumentResorter(50, new ArrayList(), "餐厅", new String[] {"餐厅"}, -1, false, 1,
				null, new SearchContext(), "t");
		for (int i = 0; i < docs.size(); i++)
			r.collect(docs.get(i), 1.0 - i * 0.01, i);
		InnerResultSet s = r.getResults(start, end, 0);
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < s.getSize(); i++)
			l.add(s.getResult(i).getLocalStruct().uid);
		return l;
	}

	@Test
	public void secondPageFollowsTheFirstWhenABuslineLeads() {
		List<Map<String, String>> docs = new ArrayList<Map<String, String>>();
		for (int i = 0; i < 14; i++)
			docs.add(doc(i, "餐厅" + i + "号", i == 2 ? "公交线路" : "中餐厅"));
		assertEquals(Arrays.asList("102", "100", "101", "103", "104", "105"), uids(docs, 0, 5));
		assertEquals(Arrays.asList("106", "107", "108", "109", "110"), uids(docs, 5, 10));
	}

	@Test
	public void oddDocumentsAreKept() {
		// A clustertype without a groupid, and two whole hits of which one has no subcategory.
		Map<String, String> cluster = doc(0, "餐厅0号", "中餐厅");
		cluster.put("clustertype", "1");
		Map<String, String> alias = doc(1, "餐厅1号", "中餐厅");
		alias.put("alias_store", "餐厅");
		List<String> found = uids(Arrays.asList(cluster, alias, doc(2, "餐厅", null)), 0, 10);
		assertEquals(3, found.size());
	}
}
