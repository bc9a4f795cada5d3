/*
 * Carries per-search state: match flags, category sets, document filters built from FilterEnum
 * values, and a map of extra request data from which the instruction string is read.
 * isMapPointFamily and isMapPointGereral both test that instruction, the first through
 * MapPointSelectSort and the second by exact string match.
 */
package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import com.fentetix.lsp.local.engine.mapservice.DocumentFilter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import search.resort.MapPointSelectSort;
import search.util.Address;
import search.util.FilterEnum;
import search.util.FilterEnumUtil;

/**
 * 搜索的上下文，因为结果较多，不便于采用方法参数的方式进行传递 请注意每次搜索时，该搜索上下文均为new，所以不会存在搜索之间相互影响的问题
 * 请注意该搜索上下文比较大，不要用于那种长时间被持有的地方。
 */
public class SearchContext {

	/**
	 * 标记是否找到地址完全匹配的virtual结果
	 */
	public boolean hasLableExactMatchResult = false;

	public boolean hasAddressExactMatchResult = false;

	public boolean hasVirtualResult = false;
	/**
	 * 对输入字符串的各种分析
	 */
	public Address address = null;

	public boolean hasSuspicionExactMatchResult = false;

	/**
	 * 记录精确匹配的category
	 */
	public final Set<String> exactMatchCategory = new HashSet<String>(); // 精确匹配的商圈的大分类

	public final Set<String> exactMatchSubCategory = new HashSet<String>();

	/**
	 * 数据层过滤条件
	 */
	private ArrayList<DocumentFilter> fs = new ArrayList<DocumentFilter>();

	public Set<String> cateFilter = null;

	private Map<String, String> attachedData = null;
	
	public boolean queryStartWithCity = false;//query查询门址有用

	/**
	 * 获取请求扩展字段
	 * 
	 * @return
	 */
	public Map<String, String> getAttachedData() {
		return this.attachedData;
	}

	/**
	 * 设置请求扩展字段
	 * 
	 * @param attachedData
	 */
	public void setAttachedData(Map<String, String> attachedData) {
		this.attachedData = attachedData;
	}

	/**
	 * 设置数据层过滤条件
	 */
	public void setFilter(ArrayList filters) {
		// Null or empty input leaves the filters unchanged; otherwise filters are appended and
		// never cleared, so repeated calls accumulate. Each element must be a FilterEnum, and one
		// with no DocumentFilter mapping is skipped.
		if (filters == null || filters.size() <= 0)
			return;
		for (Object o : filters) {
			FilterEnum fe = (FilterEnum) o;
			DocumentFilter df = FilterEnumUtil.getDocFilter(fe);
			if (df != null) {
				fs.add(df);
			}
		}
	}

	/**
	 * 获取数据层过滤条件
	 * 
	 * @return
	 */
	public ArrayList<DocumentFilter> getFilters() {
		// Returns the internal list itself, so changes made by callers affect this context.
		return fs;
	}

	/**
	 * 判断instruction是地图点家族
	 * 
	 * @return
	 */
	public boolean isMapPointFamily() {
		boolean ret = false;
		String instruction = getInstruction();
		// Without an instruction the answer is false and MapPointSelectSort is not consulted.
		if (instruction == null) {
			return ret;
		}
		ret = MapPointSelectSort.getInstance().isMapPointFamily(instruction);
		return ret;
	}

	/**
	 * 判断instruction是通用地图点
	 * 
	 * @return
	 */
	public boolean isMapPointGereral() {
		boolean ret = false;
		if (this.attachedData != null
				&& this.attachedData.containsKey("instruction")) {
			String instruction = attachedData.get("instruction");
			if (instruction.equals("MapPointGereral")) {
				return true;
			}
		}
		return ret;
	}

	/**
	 * 获取上下文的instruction
	 * 
	 * @return
	 */
	public String getInstruction() {
		String ret = null;
		if (this.attachedData != null
				&& this.attachedData.containsKey("instruction")) {
			// Returns the stored value whenever the key exists, even if that value is null.
			return attachedData.get("instruction");
		}
		return ret;
	}
}
