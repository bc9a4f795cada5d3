/*
 * Defines integer codes for result geometry, result masks, sort types and search modes.
 */
package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

/**
 * 定义常用参数
 * 
 */
public final class SearchParamConst {

	// 查询结果中返回geometry的类型定义
	public static final int MASK_GEO_POINT = 0; // 点数据结构
	public static final int MASK_GEO_LINE = 1; // 线数据结构
	public static final int MASK_GEO_POLYGON = 2; // 多边形数据结构
	public static final int MASK_GEO_OTHER = 3; // 其他数据结构

	// 查询结果中返回对象的类型
	public static final int MASK_RES_BRIEF = 5; // 返回结果中仅保留uid、坐标等标识字段
	public static final int MASK_RADIUS_AUTO = 6; // 自动确定半径类型

	public static final int SORT_TYPE_ZONGHE = 0;
	public static final int SORT_TYPE_MATCH = 1;
	public static final int SORT_TYPE_DISTANCE = 2;
	/**
	 * Values overlap across groups: 5 here is also MASK_RES_BRIEF and SEARCH_MAIN1, so a code only
	 * has meaning together with the setting it is passed for.
	 */
	public static final int SORT_TYPE_MAINFIELD = 5;
	public static final int SORT_TYPE_MAINFIELD_DIS = 36;
	public static final int SORT_TYPE_MAINFIELD_MATCH = 34;
	public static final int SORT_TYPE_MAINFIELD_ZONGHE = 33;

	public static final int SEARCH_MAIN1 = 5;// 按主营字段搜索 主要用于公交路线查询中的汽车站优先显示
	public static final int SEARCH_MAIN2 = 6;// 按主体搜索 主要用于vmap查询中对AUTO_VIRTUAL类型的主体进行搜索
	public static final int SEARCH_MAIN3 = 7;// 按主要实体搜索 暂时用在查询商圈或者大厦
	public static final int SEARCH_MAIN4 = 8;

	public static final int SORT_TYPE_MAINFIELDENTITY_DIS = 100;
	public static final int SORT_TYPE_MAINFIELDENTITY_MATCH = 98;
	public static final int SORT_TYPE_MAINFIELDENTITY_ZONGHE = 97;

}
