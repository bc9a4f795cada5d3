/*
 * Relates two search result lists by geometric distance between their entries, read as InnerResult
 * items from each InnerResultSet UID list. Where OutlineUtil holds an outline geometry for an
 * entry's dataid, the distance methods measure against that outline instead of the entry's own
 * geometry. The filter methods pair left and right entries through NetMerger, NetMergerObj or
 * IndexReadBin. Two of them then trim the right SearchResult's UID list in place to the matched
 * dataids and return that same object. The last two methods reorder or slice a result set into a
 * new one that keeps the source's category list, total count and word segment.
 */
package search.util;

import berkeleydb.util.LocalStruct;

import com.fentetix.dp.Geom;
import com.fentetix.lsp.local.engine.mapservice.InnerResult;
import com.fentetix.lsp.local.engine.mapservice.InnerResultSet;
import com.fentetix.lsp.local.engine.mapservice.SearchResult;
import com.fentetix.lsp.local.engine.mapservice.fulltextindex.LocalStructUtil;
import com.fentetix.lsp.local.engine.mapservice.fulltextindex.OutlineUtil;
import com.fentetix.unit.Distance;
import com.fentetix.util.DoublePoint;
import com.fentetix.util.DoubleRect;

import common.lib.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import sogou.search.invertedindex.single.read.IndexReadBin;

/**
 * 
 * @Description: 求2个结果集合每两个元素之间的距离
 */

public class SearchResultDistance {

	/**
	 * 把a结果集中所有元素和b结果集中所有元素两两求距离，用list<list<double>>表示
	 * @param sr1
	 * @param sr2
	 * @return
	 */
	public static ArrayList<ArrayList<Double>> SearchResult2SearchResult(
			SearchResult sr1, SearchResult sr2) {
		// Both inputs need a non-empty UID list; otherwise null is returned rather than an empty
		// matrix.
		if (sr1 == null || sr1.getInnerResultSet() == null
				|| sr1.getInnerResultSet().getUIDList() == null
				|| sr1.getInnerResultSet().getUIDList().size() == 0) {
			return null;
		}
		if (sr2 == null || sr2.getInnerResultSet() == null
				|| sr2.getInnerResultSet().getUIDList() == null
				|| sr2.getInnerResultSet().getUIDList().size() == 0) {
			return null;
		}
		// Row i holds the distances from left entry i to each right entry in right-list order, so
		// 3 left and 4 right entries give 3 rows of 4 values.
		ArrayList<ArrayList<Double>> ret = new ArrayList<ArrayList<Double>>();
		ArrayList leftUidList = sr1.getInnerResultSet().getUIDList();
		ArrayList rightUidList = sr2.getInnerResultSet().getUIDList();
		int tolerance = 0;
		for (int i = 0; i < leftUidList.size(); i++) {
			InnerResult leftIR = (InnerResult) leftUidList.get(i);
			Geom leftGeom = leftIR.getLocalStruct().geometry;
			// An outline registered for the left entry's dataid replaces its geometry; in this
			// method the right side always uses its own geometry.
			Geom tmpGeom = OutlineUtil.getInstance().getGeomMap(
					leftIR.getLocalStruct().dataid);
			if (tmpGeom != null) {
				if (Log.logger.isDebugEnabled()) {
					Log.logger.debug(leftIR.getLocalStruct().caption + "是个面对象");
				}
				leftGeom = tmpGeom;
			}
			ArrayList<Double> dr = new ArrayList<Double>();
			for (int j = 0; j < rightUidList.size(); j++) {
				InnerResult rightIR = (InnerResult) rightUidList.get(j);
				Geom rightGeom = rightIR.getLocalStruct().geometry;
				DoublePoint point1 = new DoublePoint();
				DoublePoint point2 = new DoublePoint();
				// -1.0 stays in the row when getDistance throws, marking a pair whose distance
				// could not be computed.
				double distance = -1.0;
				try {
					distance = Distance.getDistance(leftGeom, rightGeom,
							point1, point2, tolerance);
				} catch (com.fentetix.unit.ArithmeticException e) {
					e.printStackTrace();
					Log.logger.error(Log.getErrorInfoFromException(e));
				}
				dr.add(distance);
			}
			ret.add(dr);
		}
		return ret;
	}
	
	/**
	 * 把一个搜索结果集sr1中的举例每个元素的距离放到sr2的localStruct中
	 * @param sr1
	 * @param sr2
	 * @return
	 */
	public static SearchResult SearchResult2SearchResultDistanceFilter(
			SearchResult sr1, SearchResult sr2) {
		if (sr1 == null || sr1.getInnerResultSet() == null
				|| sr1.getInnerResultSet().getUIDList() == null
				|| sr1.getInnerResultSet().getUIDList().size() == 0) {
			return null;
		}
		if (sr2 == null || sr2.getInnerResultSet() == null
				|| sr2.getInnerResultSet().getUIDList() == null
				|| sr2.getInnerResultSet().getUIDList().size() == 0) {
			return null;
		}
		ArrayList<ArrayList<Double>> ret = new ArrayList<ArrayList<Double>>();
		ArrayList leftUidList = sr1.getInnerResultSet().getUIDList();
		ArrayList rightUidList = sr2.getInnerResultSet().getUIDList();
		int tolerance = 0;
	    ArrayList<NetMerger.NetInput> inputA = new ArrayList<NetMerger.NetInput>();
	    ArrayList<NetMerger.NetInput> inputB = new ArrayList<NetMerger.NetInput>();
		for (int i = 0; i < leftUidList.size(); i++) {
			InnerResult leftIR = (InnerResult) leftUidList.get(i);
			LocalStruct ls = leftIR.getLocalStruct();
			// The first hidden left entry ends the scan, so it and every later left entry stay out
			// of the merge.
			if (LocalStructUtil.isHidden(ls)) {
				break;
			}
			//一个洛阳街道中只留下一个洛阳
			if (LocalStructUtil.isChild(ls)) {
				continue;
			}
			
			inputA.add(new NetMerger.NetInput(leftIR));
		}
		// Right entries get no hidden check; only child entries are dropped.
		for (int i = 0; i < rightUidList.size(); i++) {
			InnerResult rightIR = (InnerResult) rightUidList.get(i);
			LocalStruct ls = rightIR.getLocalStruct();
			//一个洛阳街道中只留下一个洛阳
			if (LocalStructUtil.isChild(ls)) {
				continue;
			}
			inputB.add(new NetMerger.NetInput(rightIR));
		}
		// The map pairs each matched left input with its right inputs; only right entries found in
		// some value list survive the filter below.
		HashMap<NetMerger.NetInput, ArrayList<NetMerger.NetInput> > result = NetMerger.getMergeResult(inputA, inputB);
		Set<String> dataidMap = new HashSet<String>();
		InnerResultSet irs = new InnerResultSet();
		irs.setTotalCount(10);
		irs.setWordSegment(sr2.getInnerResultSet().getWordSegment());
		for(Map.Entry<NetMerger.NetInput, ArrayList<NetMerger.NetInput>> entry : result.entrySet()){
			if(Log.logger.isDebugEnabled()){
				Log.logger.info(entry.getKey().ir.getLocalStruct().caption);
			}
			Geom lGeom = entry.getKey().ir.getLocalStruct().geometry;
			Geom tmpGeom = OutlineUtil.getInstance().getGeomMap(entry.getKey().ir.getLocalStruct().dataid);
			if (tmpGeom != null) {
				if (Log.logger.isDebugEnabled()) {
					Log.logger.debug(entry.getKey().ir.getLocalStruct().caption + "是个面对象");
				}
				lGeom = tmpGeom;
			}
			for(NetMerger.NetInput b : entry.getValue()){
				System.out.println("\t" + b.ir.getLocalStruct().caption );
				String dataid = b.ir.getLocalStruct().dataid;
				LocalStruct rls = b.ir.getLocalStruct();
				Geom rGeom = rls.geometry;
				Geom tmpRGeom = OutlineUtil.getInstance().getGeomMap(rls.dataid);
				if(tmpRGeom != null){
					if(Log.logger.isDebugEnabled()){
						Log.logger.debug(rls.caption + "是个面对象");
					}
					rGeom = tmpRGeom;
				}
				DoublePoint point1 = new DoublePoint();
				DoublePoint point2 = new DoublePoint();
				// Double.MAX_VALUE is only a placeholder: when getDistance throws, the assignment
				// to rls.distance is skipped and the stored value is unchanged.
				double distance = Double.MAX_VALUE;
				try {
					distance = Distance.getDistance(lGeom, rGeom, point1, point2, 0.0);
					// rls.distance keeps the smallest non-negative distance over all left entries
					// paired with this right entry, a negative stored value meaning none yet:
					// stored -1, then 300 and 120 leave 120.
					if (rls.distance < 0.0) {
						rls.distance = distance;
					} else if (distance >= 0.0) {
						rls.distance = Math.min(distance,rls.distance);
					}
				} catch (com.fentetix.unit.ArithmeticException e) {
					e.printStackTrace();
					Log.logger.error(Log.getErrorInfoFromException(e));
				}
				if(Log.logger.isDebugEnabled()){
					Log.logger.debug("\t" + b.ir.getLocalStruct().caption + "\t" + b.ir.getTextMatchVal() + "\t" + b.ir.getLocalStruct().distance);
				}
				irs.addInnerResult(b.ir);
				// The set collects matched right dataids, each once, for the in-place removal
				// below.
				dataidMap.add(dataid);
			}
		}
		// 过滤掉右边没有匹配上的元素
		for (int i = rightUidList.size()- 1; i >= 0; i--) {
			InnerResult rightIR = (InnerResult) rightUidList.get(i);
			LocalStruct ls = rightIR.getLocalStruct();
			String dataid = ls.dataid;
			if(!dataidMap.contains(dataid)){
				rightUidList.remove(i);
			}
		}
		// The result is sr2 itself, with its UID list trimmed in place.
		return sr2;
	}
	
	/**
	 * 左边是poi 右边是地点 如果一个poi在一个地点的range中或者一个poi在一个地点的outline中
	 * @param sr2
	 * @param inputB
	 * @return
	 */
	public static Set<String>  SearchResult2SearchResultDistanceFilterLeftPoiRightCate(
			SearchResult sr2, ArrayList<NetMergerObj.NetInputObj> inputB) {
		// Returns null when sr2 has no entries; otherwise whatever IndexReadBin.cateANearByCateB
		// builds from sr2's entries and the caller's inputB.
		if (sr2 == null || sr2.getInnerResultSet() == null
				|| sr2.getInnerResultSet().getUIDList() == null
				|| sr2.getInnerResultSet().getUIDList().size() == 0) {
			return null;
		}
		ArrayList rightUidList = sr2.getInnerResultSet().getUIDList();
	    ArrayList<NetMergerObj.NetInputObj> inputA = new ArrayList<NetMergerObj.NetInputObj>();
		for (int i = 0; i < rightUidList.size(); i++) {
			InnerResult rightIR = (InnerResult) rightUidList.get(i);
			LocalStruct ls = rightIR.getLocalStruct();
			//一个洛阳街道中只留下一个洛阳
			if (LocalStructUtil.isChild(ls)) {
				continue;
			}
			if (LocalStructUtil.isHidden(ls)) {
				break;
			}
			DoubleRect dps = ls.geometry.getBounds();
			// Each cast truncates the coordinate before integer division, giving 2000-unit cells
			// packed as x cell × 10000 + y cell: xmin 12345.6 and ymin 4321.9 give 6 × 10000 + 2 =
			// 60002.
			int eleNum = (int) dps.xmin / 2000 * 10000 + (int) dps.ymin / 2000;
			inputA.add(new NetMergerObj.NetInputObj(rightIR, eleNum));
		}
		IndexReadBin irb = IndexReadBin.getInstance();
		return irb.cateANearByCateB(inputA,inputB);
	}

	/**
	 * 左边是地点 右边是poi 一个地点的range或者outline包含一个poi
	 * @param niObjList
	 * @param sr2
	 * @return
	 */
	public static SearchResult SearchResult2SearchResultDistanceFilterLeftCateRightPoiObj(
			ArrayList<NetMergerObj.NetInputObj> niObjList, SearchResult sr2) {
		if (sr2 == null || sr2.getInnerResultSet() == null
				|| sr2.getInnerResultSet().getUIDList() == null
				|| sr2.getInnerResultSet().getUIDList().size() == 0) {
			return null;
		}
		ArrayList<ArrayList<Double>> ret = new ArrayList<ArrayList<Double>>();
		ArrayList rightUidList = sr2.getInnerResultSet().getUIDList();
		int tolerance = 0;
	    ArrayList<NetMergerObj.NetInputObj> inputB = new ArrayList<NetMergerObj.NetInputObj>();
		// No hidden check here; every non-child right entry goes into inputB with the same
		// bounds-based cell number.
		for (int i = 0; i < rightUidList.size(); i++) {
			InnerResult rightIR = (InnerResult) rightUidList.get(i);
			LocalStruct ls = rightIR.getLocalStruct();
			//一个洛阳街道中只留下一个洛阳
			if (LocalStructUtil.isChild(ls)) {
				continue;
			}
			DoubleRect dps = ls.geometry.getBounds();
			int eleNum = (int) dps.xmin / 2000 * 10000 + (int) dps.ymin / 2000;
			inputB.add(new NetMergerObj.NetInputObj(rightIR, eleNum));
		}
		// niObjList is the caller's left side; the right dataids found in the merge result decide
		// which sr2 entries survive.
		HashMap<NetMergerObj.NetInputObj, ArrayList<NetMergerObj.NetInputObj> > result = NetMergerObj.getMergeResult(niObjList,
				inputB);
		Set<String> dataidMap = new HashSet<String>();
		InnerResultSet irs = new InnerResultSet();
		irs.setTotalCount(10);
		irs.setWordSegment(sr2.getInnerResultSet().getWordSegment());
		for(Map.Entry<NetMergerObj.NetInputObj, ArrayList<NetMergerObj.NetInputObj>> entry : result.entrySet()){
			if(Log.logger.isDebugEnabled()){
				Log.logger.debug(entry.getKey().ir);
			}
			for(NetMergerObj.NetInputObj b : entry.getValue()){
				if(Log.logger.isDebugEnabled()){
					Log.logger.debug("\t" + ((InnerResult) b.ir).getLocalStruct().caption );
				}
				String dataid = ((InnerResult) b.ir).getLocalStruct().dataid;
				LocalStruct rls = ((InnerResult) b.ir).getLocalStruct();
				Geom rGeom = rls.geometry;
				Geom tmpRGeom = OutlineUtil.getInstance().getGeomMap(rls.dataid);
				if(tmpRGeom != null){
					if(Log.logger.isDebugEnabled()){
						Log.logger.debug(rls.caption + "是个面对象");
					}
					rGeom = tmpRGeom;
				}
				irs.addInnerResult((InnerResult) b.ir);
				dataidMap.add(dataid);
			}
		}
		// 过滤掉右边没有匹配上的元素
		for (int i = rightUidList.size()- 1; i >= 0; i--) {
			InnerResult rightIR = (InnerResult) rightUidList.get(i);
			LocalStruct ls = rightIR.getLocalStruct();
			String dataid = ls.dataid;
			if(!dataidMap.contains(dataid)){
				rightUidList.remove(i);
			}
		}
		return sr2;
	}
	/**
	 * 把这个结果集合在按照外部自定义的智能排序后，区分成(内含+距离为0)结果集和(非内含+距离>0)结果集
	 * @param total
	 * @return
	 */
	public static InnerResultSet SearchResultDistanceInnerOut(
			InnerResultSet total, boolean sortAccordingDistance) {
		InnerResultSet ret = new InnerResultSet();
		ArrayList<InnerResult> UIDList = new ArrayList<InnerResult>();
		int idx = 0;
		//内含点
		ArrayList<InnerResult> inner = new ArrayList<InnerResult>();
		ArrayList<InnerResult> outerNotExactMatch = new ArrayList<InnerResult>();
		ArrayList<InnerResult> outerExactMatch = new ArrayList<InnerResult>();
		// Entries with distance exactly 0.0 come first, then exact-match entries, then the rest,
		// each group in input order unless re-sorted: distances 0, 50 (exact), 30, 0 give both
		// zeros, then 50, then 30.
		for (int i = 0; i < total.getUIDList().size(); i++) {
			InnerResult ir = (InnerResult) total.getUIDList().get(i);
			LocalStruct ls = ir.getLocalStruct();
			if (ls.distance == 0.0) {
				inner.add(ir);
			} else if(LocalStructUtil.isExactMatch(ls)) {
				outerExactMatch.add(ir);
			} else {
				outerNotExactMatch.add(ir);
			}
		}
		//整合完之后的外部按照距离排序，按照排序结果重新排列呈现点
		if(sortAccordingDistance == true){
			LocalStructUtil.resortAccordingDistance(outerExactMatch);
			LocalStructUtil.resortAccordingDistance(outerNotExactMatch);
		}
		inner.addAll(outerExactMatch);
		inner.addAll(outerNotExactMatch);
		ret.setCategoryList(total.getCategoryList());
		ret.setTotalCount(total.getTotalCount());
		ret.setWordSegment(total.getWordSegment());
		// The new set holds the same InnerResult objects as total, in the new order.
		ret.setResultSet(inner);
		return ret;
	}
	
	/**
	 * 获得整个结果集中子结果的范围，其中主结果不包含在其中，主结果在子结果中举例最近，所以包含在范围中
	 * 
	 * @param total
	 * @param start
	 * @param end
	 * @return
	 */
	public static InnerResultSet InnerResultSetSubList(InnerResultSet total,
			int start, int end) {
		InnerResultSet ret = new InnerResultSet();
		ArrayList<InnerResult> UIDList = new ArrayList<InnerResult>();
		int idx = 0;
		// idx counts only non-child entries, and a child is kept when the count of parents already
		// seen lies in [start, end]: with start 0, end 2 and entries P, C, P, P, the first P (idx
		// to 1), C (at 1) and the second P (idx to 2) are kept, then the loop stops.
		for (int i = 0; i < total.getUIDList().size(); i++) {
			InnerResult ir = (InnerResult) total.getUIDList().get(i);
			LocalStruct ls = ir.getLocalStruct();
			//子结果
			if(LocalStructUtil.isChild(ls)){
				if(idx >= start && idx <= end){
					UIDList.add(ir);
				}
			}else{
				if(idx >= start && idx <= end){
					UIDList.add(ir);
				}
				idx ++;
			}
			
			// The stop test runs after each entry, so once end parents are counted no further
			// entry, child or not, is looked at.
			if(idx >= end){
				break;
			}
		}
		ret.setCategoryList(total.getCategoryList());
		ret.setTotalCount(total.getTotalCount());
		ret.setWordSegment(total.getWordSegment());
		ret.setResultSet(UIDList);
		return ret;
	}
}
