/*
 * Holds full-text search results as Elem objects in bins, one bin per grade, and decides which to
 * drop and in what order the rest appear. A two-dimensional mask parallel to the bins marks
 * dropped entries: clustering rebuilds it element by element and applies group, score, blacklist,
 * address and context filters, while filterDuplicateUid masks all but one element per UID among
 * the unmasked entries. Several comparators rank elements by whitelist, exact match, POI type,
 * subway and bus stops, and chain or town scores, and resortResultAccordingToMatchCondition
 * reorders the exact matches among the first ten of each bin by sight level, train-station level
 * or distance. Collecting documents and producing the final result set both go through the
 * DocumentResorter built by the constructor.
 */
package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import com.fentetix.lsp.local.engine.mapservice.CategoryNum;
import com.fentetix.lsp.local.engine.mapservice.DocumentFilter;
import com.fentetix.lsp.local.engine.mapservice.Grade;
import com.fentetix.lsp.local.engine.mapservice.InnerResultSet;

import common.lib.Log;
import common.lib.TermDocs;
import common.lib.WhiteFilter;

import go2maplucene.sentenceSpliter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import search.TokenRanker;
import search.resort.DocumentResorter;
import search.util.BlackDataIdUtil;
import search.util.Util;

/**
 * 全文检索的结果分组分箱排序工具
 */
public class BinSortTool {
	public static final String BUSLINE = "公交线路";
	public static final String BUSSTOP = "公交车站";
	/**
	 * VIEWSIGHT selects the sight-level sort, and TRANSPORTCATEGORY together with the two train
	 * names selects the train-station sort in resortResultAccordingToMatchCondition.
	 */
	public static final String VIEWSIGHT = "旅游景点";
	public static final String TRANSPORTCATEGORY = "交通出行";
	public static final String TRAINSTATIONCATEGORY = "火车站";
	public static final String BIGTRAINSTATIONCATEGORY = "大型火车站";

    /**
     * Pairs an element with its original index, which ElemWrapperComparator uses as the final
     * tie-breaker.
     */
    public static class ElemWrapper {
        public Elem elem;
        public int index;
        public ElemWrapper(Elem aElem, int anIndex) {
            this.elem = aElem;
            this.index = anIndex;
        }
    }

    /**
     * Orders wrapped elements first by transport kind and then by original index, so elements of
     * equal transport rank keep their input order.
     */
    public static class ElemWrapperComparator implements Comparator<ElemWrapper> {
        // elemwrapper 比较器，先比较公交、地铁类POI，再比较index（位置）
        @Override
        public int compare(ElemWrapper o1, ElemWrapper o2) {
            Elem p1 = o1.elem; Elem p2 = o2.elem;
            //首先公交 、 地铁加权网带POI
            int result = 0;
            // In location-name mode subway stations come first, then bus stops, then everything
            // else; otherwise, when boosting, non-transport POIs come first, then subway, then
            // bus. With boosting off only the index decides.
            if( isBoostNoTrasportPoi && isLocationName) {
            	result = compareWhenLocationName(p1, p2);
            }else{
            	if(isBoostNoTrasportPoi) {
            		result = compareTransportAndNoTransportPoi(p1, p2);
            	}
            }
            if (result != 0) {
            	return result;
            }
            // Example: indices 3 and 7 give -4, so the element at 3 stays ahead.
            return o1.index - o2.index;
        }
        
        private boolean isBoostNoTrasportPoi = true;
        private boolean isLocationName = false;
        /**
         * Location-name mode is enabled only when 1 to 4 subcategories are given and every one is
         * in SUB_LOCATIONNAMES; a set of just BUSSTOP and Elem.SUBWAYSTATION qualifies, while a
         * null, empty or five-entry set leaves the flag false.
         */
        public ElemWrapperComparator(boolean isBoostNoTrasportPoi , Set<String> subCategories) {
        	this.isBoostNoTrasportPoi = isBoostNoTrasportPoi;
        	if( subCategories != null && subCategories.size() > 0 && subCategories.size() < 5) {
        		Iterator<String> catIt = subCategories.iterator();
        		boolean notBreak = true;
        		while( catIt.hasNext() ) {
        			String cat = catIt.next();
        			if( !SUB_LOCATIONNAMES.contains(cat) ) {
        				notBreak = false;
        				break;
        			}
        		}
        		if(notBreak) {
        			isLocationName = true;
        		}else {
        			isLocationName = false;
        		}
        	}
        }
    }
    // 分类只有旅游景点时按景点层级排序
    private static boolean satisfiedViewsightCategorySort(Set<String> topResultsCategory) {
    	   // True only when the set holds exactly one category and it equals VIEWSIGHT; a null or
    	   // larger set gives false.
    	   if (topResultsCategory != null && topResultsCategory.size() == 1) {
    		   Iterator<String> it = topResultsCategory.iterator();
    		   if(it.hasNext()) {
    		     String cat = it.next();
    		     if(VIEWSIGHT.equals(cat)) {
    		    	 return true;
    		     }else {
    		    	 return false;
    		     }
    		   }
    	   }
    	   return false;
    }
    
    // 分类只有交通出行且两个子分类都是火车站时按火车站层级排序
    private static boolean satisfiedTrainCategorySort(Set<String> sortCategorySet ,Set<String> sortSubCategorySet ) {
    	   // Both sets must be non-null. True only when the single category is TRANSPORTCATEGORY
    	   // and the two subcategories are both in trainsSet, which holds exactly the two train
    	   // names, so both train kinds must appear among the exact matches.
    	   if ( sortCategorySet.size() == 1 && sortSubCategorySet.size() == 2 ) {
    		   Iterator<String> catIt = sortCategorySet.iterator();
    		   if(catIt.hasNext()) {
    		     String cat = catIt.next();
    		     if(! TRANSPORTCATEGORY.equals(cat)) {
    		    	 return false;
    		     }
    		   }
			   Iterator<String> subCatIt = sortSubCategorySet.iterator();
			   while(subCatIt.hasNext()) {
				   String subCat = subCatIt.next();
				   if( ! trainsSet.contains(subCat) ) {
					   return false;
				   }
			   }
    		   return true;
    	   }
    	   return false;
    }
    
    /**
     * Location of an element: i is the bin index and j the position inside that bin, used to
     * address mask entries.
     */
    private final static class Pos {
        int i;
        int j;
        
        Pos(int i,int j) {
            this.i = i;
            this.j = j;
        }
    }
    
    /**
     * Returns a positive value when p1 should come after p2: non-transport POIs rank first, subway
     * stations next and bus stops last, and 0 when both fall in the same group. Example: p1 a bus
     * stop and p2 a shop gives 1, so the shop sorts first.
     */
    private static int compareTransportAndNoTransportPoi(Elem p1,Elem p2) {
        if (p1.isBus() && p2.isSubWay()) {
            return 1;
        }
        if (p1.isSubWay() && p2.isBus()) {
            return -1;
        }
        if (p1.isBus() && !p2.isBus()) {
            return 1;
        }
        if (!p1.isBus() && p2.isBus()) {
            return -1;
        }
        if (p1.isSubWay() && !p2.isSubWay()) {
            return 1;
        }
        if (!p1.isSubWay() && p2.isSubWay()) {
            return -1;
        }
        return 0;
    }
    
    /**
     * Same pairs as compareTransportAndNoTransportPoi but with transport stops lifted: subway
     * first, then bus, then other POIs. Example: p1 a bus stop and p2 a shop now gives -1, so the
     * bus stop sorts first.
     */
    private static int compareWhenLocationName(Elem p1 , Elem p2) {
        if (p1.isBus() && p2.isSubWay()) {
            return 1;
        }
        if (p1.isSubWay() && p2.isBus()) {
            return -1;
        }
        if (p1.isBus() && !p2.isBus()) {
            return -1;
        }
        if (!p1.isBus() && p2.isBus()) {
            return 1;
        }
        if (p1.isSubWay() && !p2.isSubWay()) {
            return -1;
        }
        if (!p1.isSubWay() && p2.isSubWay()) {
            return 1;
        }
        return 0;
    }

    /**
     * Group of elements sharing a groupid that starts with "999"; virtual is true once an element
     * whose own UID starts with "999" holds the group, and group lists the Pos of each member
     * currently kept.
     */
    private final static class Cluster {
        String groupID;
        float score;
        boolean virtual;
        ArrayList group = new ArrayList();

        Cluster(String aGroupID,float aScore,boolean aVirtual,Pos aPos) {
            this.groupID = aGroupID;
            this.score = aScore;
            this.virtual = aVirtual;
            group.add(aPos);
        }
    }

    /**
     * queryValue is the query after sbc2dbc and tQueryValue the raw query passed through
     * transDigital; both are set by initialize, and a null queryValue switches off the exact-match
     * branch of Mycomparator.
     */
    String queryValue = null;
    String tQueryValue = null;
    /**
     * -1 means no level restriction; otherwise clustering masks typed cluster documents whose
     * level digit differs from it.
     */
    int searchRange = -1;
    TokenRanker ranker = null;

    public ArrayList categorylist;

    public HashMap categoryNameMap = new HashMap();

    /**
     * The two train subcategories; satisfiedTrainCategorySort requires every exact-match
     * subcategory to be in this set.
     */
    public static final Set<String> trainsSet = new HashSet<String>();
    
    public static final Map<String, Integer> trainRank = new HashMap<String, Integer>();
    
    public static int lastRankOfTrain = 0; 
    static {
    	 trainsSet.add(TRAINSTATIONCATEGORY);
    	 trainsSet.add(BIGTRAINSTATIONCATEGORY);
    }
    
    static {
    	trainRank.put(BIGTRAINSTATIONCATEGORY, 1);
    	trainRank.put(TRAINSTATIONCATEGORY, 2);
         // Rank given to subcategories missing from trainRank: 2 entries + 2 = 4, after both
         // ranked train kinds.
         lastRankOfTrain =  trainRank.size() + 2;
    }
    
    public static final Map<String, Integer> viewSightRank = new HashMap<String, Integer>();
    public static int lastRankOfViewSight = 0; 
    static {
    	
    	viewSightRank.put("5A4A景点", 1);
    	viewSightRank.put("1-3A景点", 2);
    	viewSightRank.put("知名景点", 3);
    	viewSightRank.put("景点", 4);
    	viewSightRank.put("教堂", 5);
    	viewSightRank.put("度假村", 6);
    	viewSightRank.put("绿地点", 7);
    	viewSightRank.put("公园", 8);
    	
    	// Fallback rank for unlisted sight subcategories: 8 entries + 2 = 10, so they sort after
    	// all eight ranked kinds, which use 1 to 8 with lower first.
    	lastRankOfViewSight = viewSightRank.size() + 2;
    }
    /**
     * Subcategories that count as location names for the location-name mode of
     * ElemWrapperComparator.
     */
    public static final Set<String> SUB_LOCATIONNAMES = new HashSet<String>();
    static {
    	SUB_LOCATIONNAMES.add("地名");
    	SUB_LOCATIONNAMES.add("村庄");
    	SUB_LOCATIONNAMES.add(BUSSTOP);
    	SUB_LOCATIONNAMES.add(Elem.SUBWAYSTATION);
    }
    /**
     * Shared lookup used by clustering to mask documents whose dataid is blacklisted.
     */
    public static final BlackDataIdUtil blackDataIds = BlackDataIdUtil.getInstance();
    public boolean whiteRule;
    private TermDocs captionDocs;
    private int bizvr = 0;
    private CatsHolder ch = null;

    /**
     * Builds only the resorter here; DocumentResorter receives the ranking inputs and does the
     * collecting and result building behind collect, getSortedList and docNumber.
     */
    public BinSortTool(ArrayList gradeList, int nSize,
                        String queryValue, int searchRange, boolean whiteRule,
                        int bizvr, CatsHolder ch, String terms[],
                        boolean isAddress, boolean isEntity , boolean isMobileEntity , ResultHolder resultHolder ,SearchContext context,String reqid) {
    	//2=mobile,1=pc
    	int method = 1;
    	// The resorter gets method 2 for a mobile entity request and 1 for anything else.
    	if(isMobileEntity) {
    		method = 2;
    	}
    	resorter = new DocumentResorter(nSize , gradeList, queryValue, terms,  searchRange,  whiteRule,  method , resultHolder,context,reqid);
    }

    public BinSortTool(ArrayList gradeList, int nSize,
                       String queryValue, int searchRange,
                        CatsHolder ch, String terms[], boolean isAddress, ResultHolder resultHolder,SearchContext context,String reqid) {
        // Defaults: whiteRule true, bizvr 0, not an entity and not a mobile entity, so the
        // resorter runs with method 1.
        this(gradeList, nSize, queryValue, searchRange, true, 0, ch,
        		terms,isAddress,false,false,
                resultHolder , context, reqid);
    }

    /**
     * Prepares the bins: a catch-all grade numbered 0 is appended to the given list itself, the
     * grades are sorted from highest number to lowest, and one empty bin and one count slot are
     * created per grade in that sorted order.
     */
    private final void initialize(ArrayList gradeList, int nSize, String queryValue,String terms[],boolean isAddress ,  ResultHolder resultHolder) {
        if (null == gradeList) gradeList = new ArrayList();
        gradeList.add(new Grade("other", 0, false));
        Collections.sort(gradeList,new MycomparatorBinSort());
        // A grade whose category is a bus stop or subway station turns isBoostNoTrasportPoi off.
        isBoostNoTrasportPoi = shouldBoostNoTransportPoi(gradeList);
        this.gradeList = gradeList;
        int gradeListSize =gradeList.size();
        bins = new ArrayList[gradeListSize];
        acurateNum = new int[bins.length];
        for (int i=0;i<gradeListSize;i++) {
            bins[i] = new ArrayList();
            // posZero ends at the last grade whose number is 0; the appended "other" grade
            // guarantees there is at least one.
            if (((Grade)gradeList.get(i)).getGradeNum()==0)
                this.posZero = i;
        }
        this.size = nSize; 
        // tQueryValue comes from the raw query, before sbc2dbc is applied to queryValue.
        this.tQueryValue = common.lib.Number.transDigital(queryValue);
        this.queryValue = queryValue;
        if (this.queryValue!=null) {
            this.queryValue = Util.sbc2dbc(this.queryValue);
        }
        
        // A missing holder is replaced with a fresh ResultHolder so later flag checks such as
        // hasReliablePoiRank have an object to read.
        if(resultHolder == null ) {
        	this.resultHolder = new ResultHolder();
        }else {
        	this.resultHolder =  resultHolder;
        }
        this.isAddress = isAddress;
        // A null query gives the ranker an empty string; otherwise it gets the query after sbc2dbc
        // and then transDigital.
        this.ranker = new TokenRanker((this.queryValue==null ? "":common.lib.Number.transDigital(this.queryValue)) , terms, ch , isAddress);
    }

  /**
   * Returns false as soon as any grade's category is BUSSTOP or Elem.SUBWAYSTATION; null or empty
   * lists and lists without such grades give true.
   */
  private boolean shouldBoostNoTransportPoi(ArrayList gradeList) {
    	if( gradeList == null || gradeList.size() == 0 ) {
    		return true;
    	}else{
    		for( int i=0 ;  i < gradeList.size() ; i++ ) {
    			Grade g = (Grade)gradeList.get(i);
    			if( g != null && ( BUSSTOP.equals(g.getCategory()) || Elem.SUBWAYSTATION.equals(g.getCategory()))) {
    				return false;
    			}
    		}
    		return true;
    	}
    }
  
    private ArrayList gradeList;
    /**
     * One list of Elem per grade, indexed like the sorted gradeList; mask uses the same
     * [bin][position] layout.
     */
    private ArrayList[] bins;
    // Empty until initialize builds one count per bin, so acurateNum() gives 0 before then.
    private int[] acurateNum = new int[0];
    /**
     * Sorts grades by grade number, highest first; equal numbers compare as 0 and keep their order
     * under the stable Collections.sort.
     */
    class MycomparatorBinSort implements Comparator{
        public int compare(Object o1, Object o2) {
            Grade p1 = (Grade)o1;
            Grade p2 = (Grade)o2;
            if (p1.getGradeNum() < p2.getGradeNum()) return 1;
            else if (p1.getGradeNum() > p2.getGradeNum()) return -1;
            return 0;
        }
    }
    /**
     * Ranks Elem objects best first; the whitelist and exact-match rules apply only when
     * queryValue is set and whiteRule is on, otherwise match on chain, town and score alone
     * decides.
     */
    class Mycomparator implements Comparator{
        private boolean isBoostNoTrasportPoi = true;
        public Mycomparator(boolean isBoostNoTrasportPoi) {
        	this.isBoostNoTrasportPoi = isBoostNoTrasportPoi;
        }
        private int match(boolean liansuo1, boolean liansuo2,
                double p1, double p2, boolean isTown1, boolean isTown2) {
            // match returns 1 when p1 ranks below p2, -1 when above and 0 on equal scores. When both
            // are chains and exactly one is a town POI, the town's score gets a 10% boost if both
            // scores are at most 1 or neither exceeds the other by more than 30%. Example: a town at
            // 1.0 against a non-town at 1.05 becomes 1.1 against 1.05, so the town comes first.
            double score_1 = p1;
            double score_2 = p2;
            if (liansuo1 && liansuo2 && (isTown1 && !isTown2 || !isTown1 && isTown2)
                    && (!(score_1 > 1) && !(score_2 > 1) || !(score_1 > score_2 * 1.3) && !(score_2 > score_1 * 1.3))){
                if (isTown1)
                    score_1 *= 1.1F;
                if (isTown2)
                    score_2 *= 1.1F;
            }
            return Double.compare(score_2, score_1);
        }

        public int compare(Object o1, Object o2) {
            Elem p1 = (Elem) o1;
            Elem p2 = (Elem) o2;
            if (BinSortTool.this.queryValue != null && BinSortTool.this.whiteRule) {
                boolean captionEquals1 = p1._isCapMatch; // 完全匹配
                boolean captionEquals2 = p2._isCapMatch; // 完全匹配

                boolean aliasEquals1 = p1._isAliasMatch;// 别名完全匹配
                boolean aliasEquals2 = p2._isAliasMatch;// 别名完全匹配
                
                boolean matchEquals1 =  false;//词条完全匹配
                matchEquals1 = p1.exatcMatch;
                boolean matchEquals2 = false;
                matchEquals2 = p2.exatcMatch;
                
                // An element counts as an exact match when its caption, an alias or a term matches
                // exactly.
                boolean equals1 = captionEquals1 || aliasEquals1 || matchEquals1;
                boolean equals2 = captionEquals2 || aliasEquals2 || matchEquals2;
                boolean isWhite1 = false;
                boolean isWhite2 = false;
                // 白名单中的结果优先
                WhiteFilter whiteFilter = new WhiteFilter(false);
                if(whiteFilter.isWhite(p1._doc.get("UID"))){
                    isWhite1 = true;
                }
                if(whiteFilter.isWhite(p2._doc.get("UID"))){
                    isWhite2 = true;
                }
                // Between two exact matches a whitelisted element wins; if both or neither are
                // whitelisted, equal poiType goes to the transport rule and then to match, while
                // different poiTypes put the larger value first, e.g. 3 before 2.
                if (equals1 && equals2) {
                    if (isWhite1 && !isWhite2) {
                        return -1;
                    }
                    if (!isWhite1 && isWhite2) {
                        return 1;
                    }
                    if (p1.poiType == p2.poiType){
                    	int result = 0;
                    	//首先公交 网带POI
                    	if( isBoostNoTrasportPoi ) {
                    		result = compareTransportAndNoTransportPoi(p1 , p2 );
                    	}
                    	if (result != 0){
                    		return result;
                    	}
                    	return match(p1._isLianSuo,p2._isLianSuo,p1._score,p2._score,p1._istown,p2._istown);
                    }
                    return (p1.poiType < p2.poiType ? 1 : -1);
                }
                else if(matchEquals1 && matchEquals2){
                	if(p1.isBus() && p2.isSubWay()){
                		return 1;
                	}
                	if(p1.isSubWay() && p2.isBus()){
                		return -1;
                	}
                	if(p1.isBus() && !p2.isBus()){
                		return 1;
                	}
                	if(!p1.isBus() && p2.isBus()){
                		return -1;
                	}
                	if(p1.isSubWay() && !p2.isSubWay()){
                		return 1;
                	}
                	if(!p1.isSubWay() && p2.isSubWay()){
                		return -1;
                	}
                }
                // Reached when at most one side is an exact match, so an exact match on only one
                // side gives it no priority and match decides by score with the chain-and-town
                // boost.
                return match(p1._isLianSuo,p2._isLianSuo,p1._score,p2._score,p1._istown,p2._istown);
            }
            return match(p1._isLianSuo,p2._isLianSuo,p1._score,p2._score,p1._istown,p2._istown);
        }
    }

    /**
     * Sorts CategoryNum entries by count, largest first.
     */
    class CategoryListComparator implements Comparator{
        public int compare(Object o1, Object o2) {
            CategoryNum p1 = (CategoryNum)o1;
            CategoryNum p2 = (CategoryNum)o2;
            if (p1.getNum() < p2.getNum()) return 1;
            else if (p1.getNum() > p2.getNum()) return -1;
            return 0;
        }
    }

    /**
     * 按数量从多到少返回分类列表
     */
    public ArrayList getCategoryList(HashMap categoryMap){
    	// Every map value must be an Integer or the cast fails; equal counts keep the map's
    	// iteration order because Collections.sort is stable.
    	Iterator it=categoryMap.keySet().iterator();
    	ArrayList list = new ArrayList();
    	while(it.hasNext()){
    		CategoryNum cn = new CategoryNum();
    		cn.categoryName = (String)it.next();
    		cn.num = (Integer)categoryMap.get(cn.categoryName);
    		list.add(cn);
    	}

    	Collections.sort(list, new CategoryListComparator());
    	return list;
    }

    // 获取排序保存的doc数
    int docNumber(){
        // Number of documents the resorter has kept, as reported by savedDocs.
        return resorter.savedDocs();
    }

    /**
     * Sums the per-bin counts but yields 0 as soon as any bin's count is 0; for example counts {3,
     * 1} give 4 while {3, 0, 2} give 0, and an empty array gives 0.
     */
    public int acurateNum(){
        int res=0;
        for (int i=0;i<acurateNum.length;i++) {
            if (acurateNum[i] == 0) return 0;
            res += acurateNum[i];
        }
        return res;
    }
    // 记录有子POI的标题及子POI数
    class hasSonPOI{
        public int sonSize = 0;

        public String caption;

        public hasSonPOI(String caption,int sonSize){
            this.caption = caption;
            this.sonSize = sonSize;
        }
    }
    
    /**
     * Moves the element at sourceIndex up to targetIndex and records the caption in tmp_son_size.
     * Without isExtraMatch the move happens only if some Elem other than the last lacks both
     * caption and alias match, and targetIndex is raised to the first such position so matches
     * ahead of it stay in front. Example: [A matched, B unmatched, C], source 2, target 0 gives
     * target 1 and [A, C, B]. Any exception is caught and the method returns without rethrowing.
     */
    private void changePosition(ArrayList totalList,int sourceIndex,int targetIndex,Boolean isExtraMatch,List<hasSonPOI> tmp_son_size,String caption,int sonSize) {
        try {      	
            boolean needChange = false;
            if (isExtraMatch) {
                needChange = true;  
            }else{
                for (int i = 0; i < totalList.size() - 1; i++) {
                	if(totalList.get(i) instanceof Elem){
                		Elem elem = (Elem)totalList.get(i);
                        boolean _isExtraMatch = elem._isCapMatch || elem._isAliasMatch;
                        if (_isExtraMatch == false) {
                            targetIndex = Math.max(targetIndex, i);
                            needChange = true;
                            break;
                        }
                	}
                }
            }
           
            // The child record is added whenever needChange is true, even if sourceIndex is not
            // above targetIndex, at targetIndex clamped to the current list size so the insert
            // index is valid.
            if (needChange == true) {
            	
                // Only an upward move is made; after it the moved Elem's score is raised to that
                // of the next Elem below it when that is higher, so it is not below the one right
                // after it.
                if (sourceIndex > targetIndex) {
                    totalList.add(targetIndex, totalList.remove(sourceIndex));			
                    if(totalList.size() - 0 > targetIndex && totalList.get(targetIndex) instanceof Elem){
                    	Elem elem = (Elem)totalList.get(targetIndex);
                    	for(int i = targetIndex + 1; i < totalList.size(); i++){
                    		if(totalList.get(i) instanceof Elem){
                    			elem._score = Math.max(elem._score,((Elem)totalList.get(i))._score);
                    			break;
                    		}
                    	}
                    }
                }
                // 记录有子POI
                tmp_son_size.add(Math.min(targetIndex, tmp_son_size.size()), new hasSonPOI(caption, sonSize));
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Indexed [bin][position] like bins; must be allocated to match bins before clustering or
     * filterDuplicateUid runs.
     */
    boolean[][] mask;		//mask 表示元素是否被过滤掉
    private boolean[][] busMask;
    
    private boolean hasBusLine = false;
    private int posZero;

    private int clusterFilter = 0;
    /**
     * Counts elements that slFilter reports as stop clusters and that the cluster step in
     * clustering left unmasked.
     */
    private int lineFlStops = 0;
    
    /* 默认的POI */
    static final int DEFAULT_POI = 0;

    /* 县级POI */
    static final int COUNTY_POI = 1;

    /* 市级POI */
    static final int CITY_POI = 2;

    /* 省级POI */
    static final int PROVINCE_POI = 3;

    private int size;
    private ResultHolder resultHolder;
    private SearchContext context;
    private boolean isAddress = false;
    
    private boolean isBoostNoTrasportPoi = true;
    private boolean isPCEntity = false;
    private boolean	isMobileEntity = false;

    /**
     * Passes each hit with its score and document id to the resorter and returns its answer
     * unchanged.
     */
    public boolean collect(Map<String,String> doc, double score,int docid){
    	return resorter.collect(doc,score, docid );
    }
   
    /**
     * Keeps one element per UID among the unmasked entries and masks the others. Each UID's list
     * holds the highest scorer at index 0: a new entry goes to the front only when its score is
     * strictly above the current head, so on a tie the first one met in bin order stays. Example:
     * scores 0.5, 0.8, 0.8 give [0.8 second, 0.5, 0.8 third], and the second is kept.
     */
    void filterDuplicateUid(){
        class UidScore {
            public int i;
            public int j;
            public int docid;
            public double score;
            public String caption;
            public UidScore(int i,int j,int docid,double score,String caption){
                this.i=i;
                this.j=j;
                this.docid = docid;
                this.score=score;
                this.caption = caption;
            }
        }

        HashMap<String,ArrayList<UidScore>> uidMap = new HashMap<String,ArrayList<UidScore>>();
        Elem elem;
        for (int i=0;i<bins.length;++i) {
            for (int j=0;j<bins[i].size();++j) {
            	 // Entries masked earlier are not considered, so they cannot displace a kept
            	 // duplicate.
            	 if (mask[i][j]) {
            		 continue;
            	 }
                elem = (Elem)bins[i].get(j);
                String UID = elem._doc.get("UID");
                String caption = elem.caption;
                int docid = elem._docid;
                double vscore = elem._score;
                if (uidMap.containsKey(UID)) {
                    ArrayList<UidScore> uidScoreList = uidMap.get(UID);
                    if (uidScoreList.size() == 0) {
                        Log.logger.error("ArrayList<UidScore> should not be empty");
                    }else{
                        UidScore uidScore = new UidScore(i,j,docid,vscore,caption);
                        UidScore maxUidScore = uidScoreList.get(0);
                        if (maxUidScore.score >= vscore) {
                        	uidScoreList.add(uidScore);
                        }else{
                            uidScoreList.add(0,uidScore);
                        }
                    }
                }else{
                    ArrayList<UidScore> uidScoreList =new ArrayList<UidScore>();
                    UidScore uidScore = new UidScore(i,j,docid,vscore,caption);
                    uidScoreList.add(uidScore);
                    uidMap.put(UID,uidScoreList);
                }
            }
        }
        Iterator iter = uidMap.entrySet().iterator(); 
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next(); 
            String uid = (String)entry.getKey();
            ArrayList<UidScore> uidScoreList = (ArrayList<UidScore>)entry.getValue();
            if (uidScoreList.size() == 1) {
                continue;
            }
            // Index 0 is the kept element; every later one is masked.
            for (int i = 1;i<uidScoreList.size();i++){
                UidScore uidScore = uidScoreList.get(i);
                int docid = uidScore.docid;
                String caption = uidScore.caption;
                mask[uidScore.i][uidScore.j]=true;
            }
        }
    }
    
    /**
     * Sets the mask for every element, bin by bin and position by position. Typed cluster
     * documents may be masked by level, "999" groups are reduced to one virtual element or to
     * their non-virtual members, and then score, lowscorekey, blacklist, address and context
     * checks can each mask the element; no step here clears a mask set by an earlier step for the
     * same element.
     */
    private void clustering(StopLineFilter slFilter) {
        Hashtable clusters = new Hashtable();
        Elem elem = null;
        double vscore = 1.0D; /* the score value for this doc */
        String UID = null; /* the uid for this doc */
        for (int i=0;i<bins.length;++i) {
            for (int j=0;j<bins[i].size();++j) {
            	
                elem = (Elem)bins[i].get(j);
                // Each entry is reset when visited, so masks from an earlier run are replaced;
                // later elements of the same group may still mask this position afterwards.
                mask[i][j] = false;
                UID = elem._doc.get("UID");
                vscore = elem._score;
                String groupID = elem._doc.get("groupid");
                String clusterType = elem._doc.get("clustertype");
                String subCg = elem._doc.get("subcategory");
                int docid = elem._docid;

                // Documents with a clustertype skip group merging; for a "999" group with a
                // three-character type the first character is the level, so a type starting with 2
                // under searchRange 3 is masked, while searchRange -1 keeps it.
                if (clusterType != null && clusterType.trim().length() > 0) {
                    if (groupID.startsWith("999") && clusterType.length()==3) {
                        String absLevel = String.valueOf(clusterType.charAt(0));
                        if (searchRange != -1 && Integer.valueOf(absLevel) != this.searchRange) {
                            mask[i][j] = true;
                        }
                    }
                } else {
                    boolean virtual = false;
                    // An element whose own UID starts with "999" stands for its group itself and
                    // uses the UID as the group key.
                    if (UID.startsWith("999")) {
                        groupID = UID;
                        virtual = true;
                    }
                    if (groupID != null  && groupID.startsWith("999")) {
                        float score = 0;
                        boolean isExist = false;
                        // Group rules: once a virtual element holds the group, later members are
                        // masked; a virtual element arriving after non-virtual members masks them
                        // all and takes the group alone; non-virtual members otherwise accumulate.
                        // The cluster score is set to 0 in every case.
                        Cluster c = (Cluster)clusters.get(groupID);
                        if (c != null) {
                            isExist = true;
                            if (c.virtual) {
                                mask[i][j] = true;
                            }else if (!c.virtual && virtual ) {
                                for (int n = 0; n < c.group.size(); n++) {
                                    Pos pos = (Pos)c.group.get(n);
                                    mask[pos.i][pos.j] = true;
                                }
                                c.group.clear();
                                c.score = score;
                                c.group.add(new Pos(i,j));
                                c.virtual = virtual;
                            }
                            else if (!c.virtual && !virtual) {
                                c.group.add(new Pos(i,j));
                            }
                            else
                                mask[i][j] = true;
                        }
                        if (!isExist) {
                            clusters.put(groupID,new Cluster(groupID,score,virtual,new Pos(i,j)));
                        }
                    }
                }
                // A stop is counted only if the cluster step left it unmasked, even if a check
                // below masks it afterwards.
                if(!mask[i][j] && slFilter.isStopCluster(elem._docid) )
                    lineFlStops++;
                // The checks below are tried in order and the first hit masks the element: low
                // score on a geo document, a lowscorekey field, a blacklisted dataid; the address
                // rules and context filters run only when none of these hit.
                String geoField = elem._doc.get("geo");
                // 对于分箱匹配度低于阈值的进行过滤
                if (geoField != null && vscore < GEO_THRESHOLD_SCORE) {
                	// Example: a geo document scoring 0.3 is masked, one scoring 0.5 goes on to
                	// the next checks.
                	mask[i][j] = true;
                }else {
                	String lowScoreField = elem._doc.get("lowscorekey");
                	if( lowScoreField != null ) {
                		mask[i][j] = true;
                	}else {
                		
	                	String dataId = elem._doc.get("dataid");
	                	// 黑名单数据过滤
	                	if( blackDataIds.isBlackDataId(dataId) ){
	                		mask[i][j] = true;
	                	}else {
	                		
	                		 // For address queries with a virtual result: when an address exact
	                		 // match also exists, geo documents are masked; otherwise documents
	                		 // without a geo field are masked.
	                		 if( isAddress &&  context.hasVirtualResult  && context.hasAddressExactMatchResult  ) 
		                	{
			                	if(geoField != null) {
			                		mask[i][j] = true;
			                	}
		                	}
	                		else if( isAddress && context.hasVirtualResult  && geoField == null ) 
	                		{
	                			mask[i][j] = true;
	                		}
	                		
	                		// Context filters apply only to entries still unmasked, including by
	                		// the cluster step; the first filter that asks for it masks the entry.
	                		if( ! mask[i][j] ) {
	                			if ( context.getFilters() != null && context.getFilters().size() > 0 )
				                {
				                	ArrayList<DocumentFilter> filters =  context.getFilters();
				                	for(DocumentFilter filter : filters) {
				                		if( filter.isNeedFilter(elem._doc) ) {
				                			mask[i][j] = true;
				                			break;
				                		}
				                	}
				                	
				                    if (mask[i][j]) {
				                    }
				                }
	                		}
	                	}
                	}
                }
            }
        }
    }

    /**
     * Returns the subcategory field, or an empty string for a null element, a null document or a
     * missing field.
     */
    private String getSubCategory(Elem first) {
    	if( first != null && first._doc != null){
    		
    		String sc = first._doc.get("subcategory");
    		if( sc == null ) {
    			sc = "";
    		}
    		return sc;
    	}else {
    		return "";
    	}
	}

    /**
     * Defaults to positions 0 to 10000 and brief 0.
     */
    public InnerResultSet getSortedList(POIExplorer2 explorer,String reqid) {
        return getSortedList(explorer,reqid,0,10000);
    }

    public InnerResultSet getSortedList(POIExplorer2 explorer,String reqid,int start,int end) {
         return getSortedList(explorer,reqid,start,end,0);
    }

    /**
     * True when alias equals one of the comma-separated entries exactly, without trimming;
     * equal("b", "a,b") is true and equal("b", "a, b") is false. A null aliases makes split throw,
     * which is caught and gives false.
     */
    public static boolean equal(String alias,String aliases) {
        boolean ret = false;
        String[] aliaslist;
        try {
            aliaslist = aliases.split(",");
            for (int i = 0; i < aliaslist.length; i++) {
                if(aliaslist[i].equals(alias)){
                    ret = true;
                    break;
                }
            }
        }catch (Exception e){
           return ret;
        }
        return ret;
    }

    /**
     * Every getSortedList form ends here and returns the resorter's results for start to end.
     */
    public InnerResultSet getSortedList(POIExplorer2 explorer,String reqid,int start,int end,int brief) {
    	return resorter.getResults(start,end,brief);
    }

    /**
     * Runs only without a reliable POI rank and when some alias, mask or name exact match exists.
     * It first strips the exact-match flag from address matches near the top of each bin, then, if
     * the first result of the first bin has a positive distance, reorders each bin's exact matches
     * among its first ten positions by sight level, train level or distance.
     */
    private void resortResultAccordingToMatchCondition() {
		if( !resultHolder.hasReliablePoiRank ) {
			boolean hasDistance = false;
			if( resultHolder.hasAliasExactMatchResult || resultHolder.hasMaskExactMatchResult || resultHolder.hasNameExactMatchResult ) {
				
				// 分组首位是精确匹配时，去掉前10个结果中地址匹配带来的精确匹配
				for(int i = 0; i < bins.length; i++) {
					ArrayList bin = bins[i];
					if(bin != null && bin.size() > 1) {
						// Only the first ten positions of bins with at least two elements are
						// touched; the first element itself loses exatcMatch too when it is an
						// address exact match.
						int loopCount = Math.min(bin.size(), 10);
						Elem first  = (Elem) bin.get(0);
						if( first.maskExactMatch || first.nameExactMatch || first.exatcMatch) {
							for(int j = 0 ; j < loopCount; j++) {
								Elem elem = (Elem) bin.get(j);
								if( elem.addExactMatch ) {
									elem.exatcMatch = false;
								}
							}
						}
					}
				}
				
				// hasDistance needs the first bin to hold at least two elements and its first
				// element's distance field to parse to a value above 0; a parse failure is logged
				// and leaves it false.
				if( bins != null && bins.length > 0 ) {
					ArrayList bin = bins[0];
					if(bin != null && bin.size() > 1) {
						Elem elem = (Elem) bin.get(0);
						String df = elem._doc.get("distance");
						if( df != null ) {
							try {
								double dis = Double.parseDouble(df);
								if( dis > 0.0 ) {
									hasDistance = true;
								}
							}catch(NumberFormatException  e) {
								Log.logger.error("parse dis error in resortResultAccordingToMatchCondition",e);
							}
						}
					}
				}
				
				// 第一分组首个结果带距离时才按类别和距离调整
				if(hasDistance) {
				
					ArrayList<Elem> exactMatchResults = new ArrayList<Elem>();
					Set<String>  topResultsCategory = new HashSet<String>();
					Set<String> topResultsSubCategory = new HashSet<String>();
					
					for(int i = 0; i < bins.length; i++) {
						ArrayList bin = bins[i];
						if(bin != null && bin.size() > 1) {
							exactMatchResults.clear();
							topResultsCategory.clear();
							topResultsSubCategory.clear();
							
							// Collects the name, alias, mask or label exact matches in the first
							// ten positions with their categories; a blank or missing value is
							// stored as the string "null" so it still counts toward the set sizes.
							int loopCount = Math.min(bin.size(), 10);
							for(int j = 0 ; j < loopCount; j++) {
								Elem elem = (Elem) bin.get(j);
								if( elem.nameExactMatch || elem.aliasExactMatch || elem.maskExactMatch || elem.labelExactMatch ) {
									exactMatchResults.add(elem);
									
									String category = elem._doc.get("category");
									if(category != null && category.trim().length() != 0 ) {
										topResultsCategory.add(category);
									}else {
										topResultsCategory.add("null");
									}
									
									String subCategory = elem._doc.get("subcategory");
									if(subCategory != null && subCategory.trim().length() != 0){
										topResultsSubCategory.add(subCategory);
									}else {
										topResultsSubCategory.add("null");
									}
								}
							}
							
							
							// 景点按景点层级排序，火车站按火车站层级排序，只有一个子分类时按距离排序
							final Set<String> sortCategorySet = topResultsCategory;
							final Set<String> sortSubCategorySet = topResultsSubCategory;
							// At most one mode is acted on, tried in the order sight, train,
							// distance: sight when the only category is VIEWSIGHT, train when the
							// only category is transport with both train subcategories, distance
							// when there is a single subcategory that is not the airport one.
							final boolean isSatisfiedViewsightCategorySort = satisfiedViewsightCategorySort(sortCategorySet);
							final boolean isSatisfiedTrainCategorySort = !isSatisfiedViewsightCategorySort ? satisfiedTrainCategorySort(sortCategorySet , sortSubCategorySet) : false;
							final boolean isOnlyOneBigCategory = !isSatisfiedTrainCategorySort ? satisfiedDistanceSort(sortSubCategorySet ) : false ;
							
							if( isSatisfiedViewsightCategorySort || isSatisfiedTrainCategorySort || isOnlyOneBigCategory) {
								
								// Only the collected exact matches are sorted here; the loop at
								// the end writes them back into the bin.
								Collections.sort(exactMatchResults, new Comparator<Elem>() {
									public int compare(Elem o1, Elem o2) {
										
										if( isSatisfiedViewsightCategorySort ) {
											String sc1 = o1._doc.get("subcategory");
											String sc2 = o2._doc.get("subcategory");
											
											// Lower rank first, e.g. rank 1 before rank 8, with
											// unlisted subcategories at 10; equal ranks fall back
											// to distance.
											Integer i1 = viewSightRank.get(sc1);
											if(i1 == null) {
												i1 = lastRankOfViewSight;
											}
											Integer i2 = viewSightRank.get(sc2);
											if( i2 == null ) {
												i2 = lastRankOfViewSight;
											}
											if( i1.equals(i2) ){
												return sortByDistance(o1 , o2 );
											} else{
												return i1 - i2;
											}
										}else if(isSatisfiedTrainCategorySort) {
											String sc1 = o1._doc.get("subcategory");
											String sc2 = o2._doc.get("subcategory");
											
											// i2 needs no default here because train mode requires
											// every collected subcategory to be one of the two
											// keys of trainRank.
											Integer i1 = trainRank.get(sc1);
											if(i1 == null) {
												i1 = lastRankOfTrain;
											}
											Integer i2 = trainRank.get(sc2);
											if( i1.equals(i2) ) {
												return sortByDistance(o1 , o2 );
											} else{
												return i1 - i2;
											}
										} else if( isOnlyOneBigCategory ) {
											return sortByDistance(o1, o2);
										}
										
										if( o1._score > o2._score) {
											return -1;
										}else if(o1._score < o2._score) {
											return 1;
										}else{
											return 0;
										}
									}

									// Nearer first by the parsed distance fields; when either
									// field is missing or does not parse, o1 is placed after o2.
									private int sortByDistance(Elem o1, Elem o2) {
										double d1 = -1.0D;
										double d2 = -1.0D;

										String d1f = o1._doc.get("distance");
										String d2f = o2._doc.get("distance");
										if( d1f != null && d2f != null ) {
											try {
												d1 = Double.parseDouble(d1f);
												d2 = Double.parseDouble(d2f);
												if( d1 > d2 ) {
													return 1;
												}else if( d1 < d2 ) {
													return -1;
												}else {
													return 0;
												}
											}catch(NumberFormatException e) {
												Log.logger.error("parse dis error in resortResultAccordingToMatchCondition",e);
												return 1;
											}
										}else {
											return 1;
										}
									}
								});
							}
							
							// 与第一个结果子分类不同的结果去掉精确匹配标记
							if( ( isSatisfiedViewsightCategorySort || isSatisfiedTrainCategorySort ) && exactMatchResults.size() > 1 ) {
								// In sight or train mode, exact matches whose subcategory differs
								// from the first sorted one lose exatcMatch; a blank first
								// subcategory skips this, and a missing subcategory on a later one
								// counts as different.
								String firstSc = exactMatchResults.get(0)._doc.get("subcategory") ;
								if( firstSc != null && firstSc.trim().length() > 0 ) {
									for(int j = 1 ; j < exactMatchResults.size() ; j++ ) {
										Elem elem = exactMatchResults.get(j);
										String sc = elem._doc.get("subcategory");
										
										if( !firstSc.equals(sc) ) {
											elem.exatcMatch = false;		
										}
									}
								}
							}
							
							// The sorted exact matches are written back into the slots the exact
							// matches held, so the other elements keep theirs.
							for(int j = 0, k = 0 ; j < loopCount; j++) {
								Elem elem = (Elem) bin.get(j);
								if( elem.nameExactMatch || elem.aliasExactMatch || elem.maskExactMatch || elem.labelExactMatch ) {
									bin.set(j, exactMatchResults.get(k++));
								}
							}
						}
					}
				}
			}
		} 
	}
    // 只有一个子分类且不是机场时按距离排序
    private boolean satisfiedDistanceSort(Set<String> sortSubCategorySet) {
    	   // True only for exactly one subcategory that is not the airport name; the placeholder
    	   // "null" counts as a subcategory, so a single blank subcategory also selects distance
    	   // sort.
    	   if (sortSubCategorySet != null && sortSubCategorySet.size() != 0 ) {
    		   if(sortSubCategorySet.size() > 1) {
    			   return false;
    		   }else {
    			   Iterator<String> it = sortSubCategorySet.iterator();
				   while(it.hasNext()) {
					   String cat = it.next();
					   if("机场".equals(cat)) {
						   return false;
					   }
				   }
				   return true;
    		   }
    	   }
    	   return false;
    }
    // 取标题和所有别名
	private Set<String> getAllNames(Elem elem) {
		// Caption store plus each comma-separated alias, untrimmed; a blank alias field adds
		// nothing.
		Set<String> ret = new HashSet<String>();
	    if( elem != null ) {
	    	ret.add(elem.captionStore);
	    	if( elem.alias != null && elem.alias.trim().length() > 0 ) {
	    		ret.addAll(Arrays.asList(elem.alias.split(",")));
	    	}
	    }
		return ret;
	}
    /**
     * Drops a leading "red:" prefix and hands the rest to sentenceSpliter.getString; null input
     * returns null.
     */
    public static String getSegWords(String baksource) {
        if (baksource != null) {
            String segwords;
            if (baksource.startsWith("red:"))
                baksource = baksource.substring("red:".length());
            segwords = sentenceSpliter.getString(baksource);
            return segwords;
        } else
            return null;
    }

    /**
     * Passes exceptSet through to the resorter.
     */
    public void resetLuceneScore(HashSet<String> exceptSet) {
        resorter.resetLuceneScore(exceptSet);
    }

    
    /**
     * Set by the constructor and used by collect, getSortedList, docNumber and resetLuceneScore.
     */
    public DocumentResorter resorter;


	/**
	 * Minimum score for documents with a geo field to stay unmasked in clustering; a score
	 * strictly below it masks the element.
	 */
	private static final float GEO_THRESHOLD_SCORE = 0.41f;
	
}
