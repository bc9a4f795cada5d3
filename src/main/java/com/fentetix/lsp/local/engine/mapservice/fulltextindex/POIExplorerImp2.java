/*
 * Serves POI searches over RMI. Each entry point builds a Lucene BooleanQuery and fetches hits
 * from remote index servers through the POIExplorerResource singleton. BinSortTool then collects,
 * re-ranks and pages those hits into an InnerResultSet, which is returned inside a SearchResult.
 * getInnerResultKernal is the common engine: it adds geocoding hits for address queries and scores
 * by distance when a geometry is given. getSearchResult_Scope and getSearchResult_Scope_QI run a
 * first pass, then widen while isNeedResearch reports a weak result; getSearchResult_Radius walks
 * its radii in order. createAreaQuery writes the region level into RequestParam.searchRange, and
 * the next kernel call receives it as searchScope.
 */
package com.fentetix.lsp.local.engine.mapservice.fulltextindex;
import com.fentetix.lsp.local.engine.mapservice.Category;
import common.lib.Log;
import go2maplucene.sentenceSpliter;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Set;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.MatrixQuery2;
import org.apache.lucene.search.TermQuery;
import search.util.BrandWords;
import berkeleydb.index.Functions;
import com.geocoding.service.GeoHitDoc;
import com.geocoding.service.GeoHits;
import com.fentetix.dp.Geom;
import com.fentetix.dp.geom.PointGeom;
import com.fentetix.lsp.local.engine.mapservice.InnerResultSet;
import com.fentetix.unit.Distance;
import com.fentetix.util.Constants;
import com.fentetix.util.DoublePoint;
import com.fentetix.util.DoubleRect;
import com.sogou.map.thrift.search.rpc.LuceneResultItem;
import common.rank.POIRank;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.search.ScoreDoc;
import search.TokenRanker;
import search.resort.DocumentElement;
import search.util.RmiUtils;
import search.util.Util;
import com.fentetix.geom.Rectangle;
import com.fentetix.lsp.local.engine.mapservice.SearchResult;
import com.fentetix.lsp.local.engine.mapservice.refineaddress.AddressManager;
import com.fentetix.lsp.local.engine.mapservice.refineaddress.DiversionResult;
import com.fentetix.mapservice.cityinfo.DistrictInView;
import com.fentetix.util.AreaUtil;
import com.fentetix.util.SegTermUtil;
import com.fentetix.util.SegTerms;
import java.util.HashSet;
import org.apache.commons.lang.StringUtils;
import search.util.CityNearby;
import search.util.ShengshiquQuery;
import berkeleydb.util.LocalStruct;
import com.fentetix.lsp.local.engine.mapservice.Cities;
import com.fentetix.lsp.local.engine.mapservice.InnerResult;
import com.sogou.map.rpc.CityCntsGather;
import com.sogou.map.rpc.QueryParams;
import com.sogou.map.rpc.address.ServerAddressFactory;
import com.sogou.map.task.CityCntsTask;
import com.sogou.map.thrift.search.rpc.CityCntsRequest;
import com.sogou.map.thrift.search.rpc.CityCntsResponse;
import search.policy.TrafficCategoryPolicy;
import search.util.ChejiStructurePoiHelper;
import search.util.InnerResultPackage;
import search.util.ShangQuan;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.PhraseQuery;
import com.fentetix.util.MatchJudge;
import common.lib.Number;
import java.util.Arrays;
import java.util.Vector;
import org.apache.lucene.search.BooleanClause.Occur;
import com.geocoding.segment.Sentense;
import com.geocoding.service.GeocodingManager;
import com.fentetix.dp.geom.RegionGeom;
import com.fentetix.util.BizCircleGeomUtil;
import java.util.Iterator;
import org.apache.lucene.search.Go2MapBooleanQuery;
import search.util.PoiCategoryWords;
import com.fentetix.coordsys.Convertor_LL_Mer;
import queryanalyse.analyse.QueryInfo;
import queryanalyse.key.MainSubKey;
import search.util.CityTownChoose;
import search.util.SearchResultUtils;
import search.util.SubcategoryJudge;
import search.util.SearchParam;
import search.util.SearchResultDistance;
import java.util.Collections;
import java.util.Comparator;
import queryanalyse.segment.TrieSegmenter;
import search.util.DumpUtils;
import search.util.NetMergerObj;
import sogou.search.invertedindex.single.read.IndexReadBin;

/**
 * Remote (RMI) implementation of POIExplorer2, serving scoped POI searches. It builds Lucene
 * queries, fetches up to 500 hits remotely and ranks them with BinSortTool.
 *
 * Every entry point either delegates to one shared search path or only logs its function number
 * and returns null. A delegating overload builds its own attachedData map, puts a distinct "fun"
 * code in it, and hands its arguments to the shared getSearchResult_Scope or
 * getSearchResult_Radius call with fixed defaults filled in. The "fun" codes differ across
 * overloads, so a new overload should take a code not used here.
 *
 * Each scope search runs a search pass and then up to three fallback passes, and it logs the
 * outcome.
 */
public class POIExplorerImp2 extends UnicastRemoteObject implements POIExplorer2{

	private static final long serialVersionUID = -7007734432784410163L;
	@Override
    public Object clone() throws CloneNotSupportedException{
        return super.clone();
    }
	/**
	 * Per-thread request type, read by isCheji. Each thread sees only the value it set itself, and
	 * a thread that never set one reads null.
	 */
	public static ThreadLocal<Integer> requestType = new ThreadLocal<Integer>();
	//添加单例，对外发布接口
    public static volatile POIExplorer2 explorer;
    /**
     * True only when this thread's requestType holds 1. An unset value counts as false, so the
     * null test has to come before intValue().
     */
    public static boolean isCheji() {
    	if(requestType.get() == null)
    		return false;
    	return requestType.get().intValue() == 1;
    }
    /**
     * Double-checked locking: once the instance exists, the outer test skips the lock. The inner
     * test runs under the class lock and stops two threads that both saw null from exporting two
     * objects. A RemoteException from the constructor propagates to the caller and leaves explorer
     * null.
     */
    public static POIExplorer2 getInstance() throws RemoteException{
    	if (explorer == null){
    		synchronized(POIExplorerImp2.class){
    			if (explorer == null)
    				explorer = new POIExplorerImp2();
    		}
    	}
    	return explorer;
    }
    /**
     * 构造函数，使用CRMIClientSocketFactory作为客户端socket工厂
     */
    public POIExplorerImp2()throws RemoteException {
          // Exports the object on an anonymous port (0 lets RMI pick one), with
          // CRMIClientSocketFactory as the client socket factory and the default server socket
          // factory (null). An export failure surfaces as RemoteException.
          super(0,new CRMIClientSocketFactory(),null);
    }
    /*
     * 输入：
     *       source, 某个字段的源字符表示形式
     *       terms, 分词后产生的数组
     *       delWord, 是否需要在分词之后再做一次过滤的标记
     */
    private static BooleanQuery createQueryMatrix(String source, String[] terms, boolean delWord, boolean onlyMainFields) {
    	// Forwards with no category set. The result, including every null case, is that of the
    	// five-argument form.
    	return createQueryMatrix(source, terms, delWord, onlyMainFields, null);
    }
    //城市拼音开头判断
    private static BooleanQuery createCityStartsQueryMatrix(String city,String source, String[] terms, boolean delWord, boolean onlyMainFields, Set<String> cates){
    	if(source == null || source.length() == 0){
            Log.logger.warn("输入串为空");
            return new BooleanQuery();
        }
    	//源串以城市名前两个字开头时不生成查询
    	if( source.length() > 2 && source.charAt(0) == city.charAt(0) && (source.charAt(1) == city.charAt(1))){
    		return null;
    	}
        // The boost arrays line up with the field arrays by count. Nine max fields plus nine
        // ordinary fields gives the 18 entries of allboosts, and nine max fields plus six main
        // fields gives the 15 entries of mainboosts.
        String[] maxFields={"caption_index","alias","aliasidx0","aliasidx1",
                            "aliasidx2","aliasidx3","aliasidx4","subcategory","address"};
        float[] allboosts=  {1.0f,1.0f,1.0f,1.0f,
                            1.0f,1.0f,1.0f,0.4f,0.2f,0.1f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f};
        String[] mainfields=  {"caption_mask","label","province","city","county","xiangZhen"};
        float[] mainboosts=  {1.0f,1.0f,1.0f,1.0f, 1.0f,1.0f,
                              1.0f,0.4f,0.2f,0.1f,0.0f,0.0f,0.0f, 0.0f, 0.0f};
        float[] boosts = null;
        String[] fields = null;
        

        BooleanQuery query = new BooleanQuery();
        // With delWord the term list is rebuilt without dictionary-rule words, and without a brand
        // or manual suffix in last position. The query is built only when something was removed
        // and something remains. Example: [A, B, S] with S a brand suffix continues as [A, B],
        // while [A, B] with nothing to drop returns null.
        if(delWord){
            //先检查需要在用词典里面去除的词
            boolean deleted = false;
            boolean added = false;
            StringBuffer sb = new StringBuffer();
            for(int i=0;i<terms.length;i++){
                // A term matching CallBackRule.isRule is dropped wherever it sits; deleted records
                // that the list changed.
                if(common.lib.CallBackRule.isRule(terms[i])){
                    deleted = true;
                }else{
                    // Only the final term is tested against the brand and manual suffix lists;
                    // continue keeps it out of the rebuilt string.
                    if(i==(terms.length-1)){
                        //去除品牌词汇
                        if(BrandWords.getInstance().isBrandSuffix(terms[i]) ||
                           BrandWords.getInstance().isManualSuffix(terms[i]) ){
                            deleted = true;
                            continue;
                        }
                    }
                    // added puts a single space between kept terms, so the split below recovers
                    // them one by one.
                    if(added)
                        sb.append(" ");
                    sb.append(terms[i]);
                    added = true;
                }
            }
            // Returns null in three cases: the list is unchanged, it is empty after removal, or it
            // shrank to one word for which Words.isHighFreqWord holds. In every other case the
            // shorter term list replaces terms.
            if(deleted && sb.toString().trim().length() != 0){
                terms = sb.toString().split(" ");
                if(terms.length==1){
                    if(common.text.words.Words.isHighFreqWord(terms[0])){
                        return null;
                    }
                }
            }else{
                return null;
            }
                    
        }
        if(onlyMainFields){
            fields=mainfields;
            boosts=mainboosts;
        }
        
        //精确号码、城市、关键字的形式
        MatrixQuery2 mq = new MatrixQuery2(maxFields,fields,boosts);
        // Every term goes into MatrixQuery2 with weight 1 and the same flags. The whole matrix is
        // the only MUST clause of the returned query.
        for(int i=0;i<terms.length; i++)
            mq.addToken(terms[i],1f,true,false);
        query.add(mq,BooleanClause.Occur.MUST);
        return query;
    }
    
    /**
     * Builds the keyword query used by the scope and radius searches: a MatrixQuery2 over the
     * segmented terms, using either all text fields or only the main ones. An empty source gives
     * an empty query. Without delWord the result is never null; with delWord it can be null, as
     * described in createCityStartsQueryMatrix.
     */
    private static BooleanQuery createQueryMatrix(String source, String[] terms, boolean delWord, boolean onlyMainFields, Set<String> cates){
        if(source == null || source.length() == 0){
            Log.logger.warn("输入串为空");
            return new BooleanQuery();
        }
        // allfields (nine) plus maxFields (nine) matches the 18 boosts in allboosts. mainfields
        // (six) plus maxFields matches the 15 boosts in mainboosts.
        String[] allfields={"caption_mask","phone","province","city","county","xiangZhen","poidesc",
                            "label","sinfo"};
        String[] maxFields={"caption_index","alias","aliasidx0","aliasidx1",
                            "aliasidx2","aliasidx3","aliasidx4","subcategory","address"};
        float[] allboosts=  {1.0f,1.0f,1.0f,1.0f,
                            1.0f,1.0f,1.0f,0.4f,0.2f,0.1f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f};
        String[] mainfields=  {"caption_mask","label","province","city","county","xiangZhen"};
        float[] mainboosts=  {1.0f,1.0f,1.0f,1.0f, 1.0f,1.0f,
                              1.0f,0.4f,0.2f,0.1f,0.0f,0.0f,0.0f, 0.0f, 0.0f};
        float[] boosts = null;
        String[] fields = null;

        BooleanQuery query = new BooleanQuery();
        // Same filter as in createCityStartsQueryMatrix: rule words anywhere and a brand or manual
        // suffix in last place are removed. Building continues only if the list shrank but is not
        // empty.
        if(delWord){
            //先检查需要在用词典里面去除的词
            boolean deleted = false;
            boolean added = false;
            StringBuffer sb = new StringBuffer();
            for(int i=0;i<terms.length;i++){
                if(common.lib.CallBackRule.isRule(terms[i])){
                    deleted = true;
                }else{
                    if(i==(terms.length-1)){
                        //去除品牌词汇
                        if(BrandWords.getInstance().isBrandSuffix(terms[i]) ||
                           BrandWords.getInstance().isManualSuffix(terms[i]) ){
                            deleted = true;
                            continue;
                        }
                    }
                    if(added)
                        sb.append(" ");
                    sb.append(terms[i]);
                    added = true;
                }
            }
            if(deleted && sb.toString().trim().length() != 0){
                terms = sb.toString().split(" ");
                if(terms.length==1){
                    if(common.text.words.Words.isHighFreqWord(terms[0])){
                        return null;
                    }
                }
            }else{
                return null;
            }
                    
        }
        // onlyMainFields selects the narrower field set. The callers ask for it when sortType is 5
        // or getSearchField returns 5, and the query is not an address.
        if(onlyMainFields){
            fields=mainfields;
            boosts=mainboosts;
        }else{
            fields=allfields;
            boosts=allboosts;
        }
        //精确号码、城市、关键字的形式
        MatrixQuery2 mq = new MatrixQuery2(maxFields,fields,boosts);
        for(int i=0;i<terms.length; i++)
            mq.addToken(terms[i],1f,true,false);
        query.add(mq,BooleanClause.Occur.MUST);
        return query;
    }
    /**
     * Four shorthands over createQueryMatrix. createQuery uses all fields without filtering,
     * createQueryDel adds the delWord filter, createMainQuery uses only the main fields, and
     * createMainQueryDel combines main fields with filtering. Only the two Del forms can return
     * null.
     */
    private static BooleanQuery createQuery(String source, String[] terms){
        return createQueryMatrix(source,terms,false,false);
    }
    private static BooleanQuery createQueryDel(String source, String[] terms){
        return createQueryMatrix(source,terms,true,false);
    }
    private static BooleanQuery createMainQuery(String source, String[] terms){
        return createQueryMatrix(source,terms,false,true);
    }
    private static BooleanQuery createMainQueryDel(String source, String[] terms){
        return createQueryMatrix(source,terms,true,true);
    }
    /**
     * Builds a category search. Per-category queries (big-category words plus weighted
     * subcategories) form one SHOULD group. When any category carries a keyword, caption and alias
     * keyword groups and their synonym forms are added beside it. The combination is the only MUST
     * clause of retQuery, and a non-null cateFilter is filled with the category filter keys on the
     * way.
     */
    private static BooleanQuery createQuery(Category[] categories, Set<String> cateFilter) {
		BooleanQuery retQuery = new BooleanQuery();
		BooleanQuery query = new BooleanQuery();
		BooleanQuery qcategory = new BooleanQuery();
        float minBoost = 0.5f;
        float sepBoost = 0.0f;
        float cvar = 0.0f;
        // Boosts fall linearly from 1.0 by (1 - 0.5)/n per position. Example: four categories give
        // sepBoost 0.125 and boosts 1.0, 0.875, 0.75 and 0.625 for positions 0 to 3. A null entry
        // still uses up its position. An empty array makes sepBoost infinite, but the loop body
        // then never runs.
        sepBoost = (1.0f-minBoost)/categories.length;
        boolean isAddCat = cateFilter != null;
		for (int i = 0; i < categories.length; i++){
            if(categories[i] != null){
                BooleanQuery q1 = new BooleanQuery();
                String c = null;
                boolean addBigCat = false;
                boolean addSubCat = false;
                // With the big-category flag, every segmented word of the category name must
                // appear in the category field. c keeps the name for the filter keys.
                if(categories[i].getBigCateFlag()){
                    String cat = categories[i].getCategory();
                    String segwords = sentenceSpliter.getString(cat); 
                    // sentenceSpliter output is split on a double space throughout this code;
                    // pieces that trim to nothing are skipped.
                    String[] terms = segwords.split("  ");
                    for(int j=0; j<terms.length; j++){
                        String t = terms[j].trim();
                        if(t.length() != 0)
                            q1.add(new TermQuery(new Term("category", t)), BooleanClause.Occur.MUST);
                    }
                    c = cat;
                    addBigCat = true;
                }
                
                cvar = 1.0f - i*sepBoost;
                q1.setBoost(cvar);
                // Subcategories form one SHOULD group that the category query must match. Each
                // subcategory requires all of its words in the subcategory field and is boosted
                // 1.0 minus 0.5/m per position. Two subcategories, for example, get boosts 1.0 and
                // 0.75.
                if(categories[i].getSubCategory()!=null){
                    BooleanQuery subq = new BooleanQuery();
                    String[] subs = categories[i].getSubCategory();
                    boolean needq = false;
                    float subsepBoost = 0.0f;
                    float bvar = 0.0f;
                    subsepBoost = (1.0f-minBoost)/subs.length;
                    for(int j=0; j<subs.length; j++){
                        if(subs[j] != null){
                            BooleanQuery subq2 = new BooleanQuery();
                            addSubCat = true;
                            String segwords = sentenceSpliter.getString(subs[j]); 
                            String[] terms = segwords.split("  ");
                            
                            for(int k=0; k<terms.length; k++){
                                String t = terms[k].trim();
                                if(t.length() != 0){
                                    subq2.add(new TermQuery(new Term("subcategory", t)), BooleanClause.Occur.MUST);
                                }
                            }
                            // Filter keys: with a big category, each subcategory is recorded as
                            // category#subcategory; without one, as the bare subcategory. A big
                            // category with no usable subcategory is recorded alone further down.
                            if(addBigCat && isAddCat){
                            	//确保资源单例已初始化
                            	POIExplorerResource.getInstance();
                            	cateFilter.add(c+"#"+subs[j]);
                            }else if(isAddCat)
                            	cateFilter.add(subs[j]);
                            needq = true;
                            bvar = 1.0f - j*subsepBoost;
                
                            subq2.setBoost(bvar);
                            subq.add(subq2, BooleanClause.Occur.SHOULD);
                        }
                    }
                    // needq is set only when some subcategory entry was non-null, so an all-null
                    // array adds no subcategory clause.
                    if(needq){
                        subq.setBoost(1.0f);
                        q1.add(subq, BooleanClause.Occur.MUST);
                    }
                }
                if(addBigCat && !addSubCat && isAddCat)
                	cateFilter.add(c);
                qcategory.add(q1,BooleanClause.Occur.SHOULD);
            }
		}
		query.add(qcategory,BooleanClause.Occur.SHOULD);

		BooleanQuery qtext = new BooleanQuery();
		BooleanQuery qalias = new BooleanQuery();
                BooleanQuery qSameWordsIndex = new BooleanQuery();
                BooleanQuery qSameWordsAlias = new BooleanQuery();
                String keyword = null;
		boolean needKey = false;
		for (int i = 0; i < categories.length; i++) {
			
			keyword = categories[i] == null ? null : categories[i].getKeyWord();
			// Keywords starting with REDSTR stay out of the keyword clauses; any other keyword
			// turns on needKey.
			if (keyword != null && !keyword.trim().startsWith(POIExplorerResource.getInstance().REDSTR)) {
				needKey = true;
				String result = sentenceSpliter.getString(categories[i].getKeyWord());
				String[] words = result.split("  ");
				int length = words.length;
				for(int j = 0; j < length; j++){
					qtext.add(new TermQuery(new Term("caption_index",
							words[j])), BooleanClause.Occur.MUST);
					qalias.add(new TermQuery(new Term("alias", words[j])),
							BooleanClause.Occur.MUST);
                                        // For the synonym groups, a word found in wordsMap is
                                        // replaced by its listed words, read until the first null
                                        // or empty entry. A word without an entry is used as it
                                        // is. The plain caption and alias groups always get the
                                        // original words.
                                        if( POIExplorerResource.getInstance().wordsMap.containsKey(words[j]) )
					{
						ArrayList subwords = (ArrayList)POIExplorerResource.getInstance().wordsMap.get( words[j] );
						for( int k = 0 ; k <subwords.size();k++ )
						{
							if( subwords.get(k) == null )
								break;
							if( "".equals(subwords.get(k)) )
								break;
							TermQuery wordsIndexQuery = new TermQuery(new Term("caption_index",(String)subwords.get(k)));
							TermQuery wordsAliasQuery = new TermQuery(new Term("alias",(String)subwords.get(k)));
							qSameWordsIndex.add(wordsIndexQuery,BooleanClause.Occur.MUST);
							qSameWordsAlias.add(wordsAliasQuery,BooleanClause.Occur.MUST);
						}
					}
					else
					{
							qSameWordsIndex.add(new TermQuery(new Term("caption_index", words[j])), BooleanClause.Occur.MUST);
							qSameWordsAlias.add(new TermQuery(new Term("alias", words[j])), BooleanClause.Occur.MUST);
					}
                }
            }
        }
        // The keyword groups sit as SHOULD clauses beside the category group. The alias and
        // alias-synonym groups are boosted 0.3, so a caption hit scores above the same words found
        // only in aliases.
        if(needKey){
            query.add(qtext, BooleanClause.Occur.SHOULD);
            qalias.setBoost(0.3f);
            query.add(qalias, BooleanClause.Occur.SHOULD);
            query.add(qSameWordsIndex, BooleanClause.Occur.SHOULD);
            qSameWordsAlias.setBoost(0.3f);
            query.add(qSameWordsAlias, BooleanClause.Occur.SHOULD);
        }
        retQuery.add(query, BooleanClause.Occur.MUST);
        return retQuery;
    }
    
    //按数据来源构建查询
    public BooleanQuery getQueryDataType(String[] datatype) {
        BooleanQuery query = new BooleanQuery();
        BooleanQuery retQuery = new BooleanQuery();
        
        for(int i=0;i<datatype.length;i++){
            TermQuery tquery = new TermQuery(new Term("datasource",datatype[i]));
            query.add(tquery,BooleanClause.Occur.SHOULD);
        }
        retQuery.add(query,BooleanClause.Occur.MUST);
        return retQuery;
    }

    //取search第gtype位的值
    private int checkMask(int search, int gtype) {
        int bitmask = 1;
        int ret = 1;
        ret = search>>gtype & bitmask;
        return ret;
    }

    /**
     * Reduces a bit-coded sortType to 0, 1, 2 or -1 for the ranking code. Bits 6 to 8 (0x40, 0x80,
     * 0x100) carry the flags read by isEntity, isMobileEntity and isVirtualAddress, and are
     * cleared first so they do not affect the choice.
     */
    private int getSortType(int sortType) {
    	if (this.checkMask(sortType, 6) ==1)
    		sortType ^= 0x40;
    	if (this.checkMask(sortType, 7) ==1)
    		sortType ^= 0x80;
    	if (this.checkMask(sortType, 8) ==1)
    		sortType ^= 0x100;
    	// After clearing, 0, 1 and 2 pass through, 5 maps to 1, and otherwise the lowest set bit
    	// among bits 0 to 2 decides. Examples: 0x41 becomes 1 and returns 1; 6 (bits 1 and 2)
    	// returns 1; 8 has none of those bits and returns -1.
    	if (sortType ==0 || sortType == 1 || sortType == 2)
    		return sortType;
		
    	if (sortType ==5)
    		return 1;
    	if (this.checkMask(sortType, 0) ==1)
    		return 0;
    	if (this.checkMask(sortType, 1) ==1)
    		return 1;
    	if (this.checkMask(sortType, 2) ==1)
    		return 2;
		return -1;
	}
    
    /**
     * Picks the search-field code from the raw sortType. The value 5 or bit 5 gives 5. Otherwise
     * the first set bit among 6, 7 and 8 gives 6, 7 or 8, and no set bit gives 0. Example: 0x60
     * has bits 5 and 6 and returns 5. The callers treat 5 as main-field search.
     */
    private int  getSearchField(int sortType) {
    	if (sortType ==5)
    		return 5;
    	if (this.checkMask(sortType, 5) ==1)
    		return 5;
		if (this.checkMask(sortType, 6) ==1)
    		return 6;
		if (this.checkMask(sortType, 7) ==1)
    		return 7;
		if (this.checkMask(sortType, 8) ==1)
    		return 8;
		return 0;
	}

    /**
     * Distance bonus: disscore times the cube of docscore clipped to 1, times 0.1, so weak text
     * matches gain very little from being close.
     */
    private double disrank(double disscore, double docscore){
        double thedocscore = docscore;
        if(thedocscore>1.0)
            thedocscore = 1.0;
        return disscore*thedocscore*thedocscore*thedocscore*0.1;
    }

    /**
     * Rank bonus: 0.1 times poiscore times the square of docscore clipped to 1.
     */
    private double poirank(double poiscore, double docscore){
        double thedocscore = docscore;
        if(thedocscore>1.0)
            thedocscore = 1.0;
        return 0.1*poiscore*thedocscore*thedocscore;
    }
    //将三个score按照自己设定的权重合并返回
    private double rank(double docscore, double disscore,double poiscore){
        return docscore + disrank(disscore, docscore) + poirank(poiscore, docscore);
    }


	/**
	 * Shared search engine. It fetches hits for query from the remote index, limited to the box
	 * around geom when a geometry is given. It adds geocoding hits for address queries, scores
	 * each hit by text, distance and POI rank according to sortType, and returns the start..end
	 * page sorted by BinSortTool. It returns null when the geocoding stage finds nothing, when the
	 * sorted page is empty, or on any exception.
	 */
	private InnerResultSet getInnerResultKernal(String source, 
			String origSegString,
			String origSegTerms,
			String[] terms, 
			String regionalism, 
			BooleanQuery query, 
			double dbAlike, 
			int start, int end, 
			Geom geom, 
			double radius, 
			ArrayList layers, 
			ArrayList gradeList,
			int searchType, 
			int sortType, 
			int searchScope,
			boolean needCenter, 
			double[] area, 
			String reqid, 
			CatsHolder ch, 
			boolean isNeedSearch,
			boolean isNeedGeo, 
			boolean isAddress,
			ResultHolder resultHolder,
			SearchContext context
			){
				String baksource = source;
				// The box margin is taken from radius before the 10000 cap below. Example: radius
				// 20000 still enlarges the box by 30000, while radius itself is cut to 10000.
				double thisRadius = radius*1.5;
				
				double minScore = 0;
				double maxPoiRank = 1;
				int classCount = query.getClauses().length;
				if (source != null && classCount > 1) {
					minScore = 1.0f - 1.0f/(classCount-1) + POIExplorerResource.getInstance().extraScore;
				}
				
				DoubleRect dr = null;
				long beginTime = 0;
				long endTime = 0;
				Geom centerPoint = null;
				
				beginTime = System.currentTimeMillis();
				int mainsearch = this.getSearchField(sortType);
				// mainsearch, the entity flags and srcSortType are read from the raw bit-coded
				// value. From here on, sortType holds the reduced 0, 1, 2 or -1 from getSortType.
				int transSortType = this.getSortType(sortType);
				boolean isEntity = isEntity(sortType);
				boolean isMobileEntity = isMobileEntity(sortType);
				boolean isVirtualAddress = isVirtualAddress(sortType);
				int srcSortType =  sortType;
				sortType = transSortType;
				
				int hitsLength = 0;
				int allHitsLen = 0;
				int searchHitsLen = 0;
				int geoHitsLen = 0;
				GeoHits geoHits = new GeoHits();
				int fetchLuceneRec =0;
				fetchLuceneRec = Math.max(fetchLuceneRec, Constants.minLuceneRec);
				fetchLuceneRec = Math.min(fetchLuceneRec, Constants.maxLuceneRec);
				
				// A source starting with REDSTR becomes null, so ranking and logging use null.
				// baksource keeps the original text for redstr and geocoding.
				if (source !=null && source.startsWith(POIExplorerResource.getInstance().REDSTR)) {
					source = null;
				}
				
				// With end capped at 1000, no page reaches past result 1000.
				if (radius > 10000) radius = 10000;
				if (end > 1000) end = 1000;
				int nSize = Math.min(end,500000);
				
				double[] mbr = new double[4];
				// Without geom there is no box and no center, and every hit is collected without
				// distance scoring.
				if (geom == null) 
				{
					mbr = null;
				}
				else 
				{
					// A negative radius marks a search without a distance limit; the box is then
					// enlarged by a fixed 2000.
					if(radius < 0){ // 不支持距离排序
						thisRadius = 2000;
					}
					
					// mbr is ordered xmin, ymin, xmax, ymax, the same order getMbrGeom reads.
					dr = geom.getBounds().enlargeDoubleRect(thisRadius);
					mbr[0] = dr.xmin;
					mbr[1] = dr.ymin;
					mbr[2] = dr.xmax;
					mbr[3] = dr.ymax;
					
					double[] point = new double[2];
					// point is the center of the enlarged box. It becomes the distance origin only
					// with needCenter; otherwise distances are measured from geom itself.
					point[0] = (dr.xmax-dr.xmin)/2+dr.xmin;
					point[1] = (dr.ymax-dr.ymin)/2+dr.ymin;
					if (needCenter) {
						centerPoint = new PointGeom(point,262148);
					}else {
						centerPoint = geom;
					}
				}
				
				int bizvr = Constants.bizvr;
				try{
					int totalCnt = 0;
					int maxSize = 0;
					int qCount = 0;
					int totalhints = 0;
					double maxRadius = 30*thisRadius;
					
					ScoreDoc[][] arrHits = new ScoreDoc[0][0];
					int arrhitlen = arrHits.length;
					long qtime = 0;
					long ctime = 0;
					
					
					List<LuceneResultItem> luceneResultItems = new ArrayList<LuceneResultItem>();
					// Fetch limit: 500 normally, and 10000 for map-point requests unless bizvr is
					// 1. With isNeedSearch false the list stays empty, so only geocoding hits can
					// be collected.
					if(isNeedSearch){
						int maxFetch = 500;
						if(Constants.bizvr==1){
							maxFetch = 500;
						}else if (context.isMapPointFamily()) {
							maxFetch = 10000;
						}
						luceneResultItems = POIExplorerResource.getInstance().collectFromRemoteLucene(regionalism, query, mbr, layers,maxFetch,reqid);
					}
					
					hitsLength = luceneResultItems.size();
					totalCnt = totalCnt + hitsLength;
					allHitsLen = arrhitlen + 1;
					searchHitsLen = arrhitlen;
					
					geoHitsLen = 1;
					// The caller's isNeedGeo is overridden: geocoding is considered only for
					// address queries, and an attached noGEO key turns it off.
					isNeedGeo = isAddress;
					if(context != null ){
						Map<String, String> attatchedData = context.getAttachedData();
						if(attatchedData != null && attatchedData.containsKey("noGEO")) isNeedGeo = false;
					}
					// Since isNeedGeo now equals isAddress, the closing "|| isAddress" holds
					// whenever the first term does. The test therefore reduces to: an address
					// query, no noGEO key, and more than one layer.
					if(isNeedGeo && layers != null && layers.size()>1 && (mainsearch != 5 && totalCnt==0 && bizvr == 0 || isAddress))
					{
						endTime = System.currentTimeMillis();
						Log.logger.info("Word:" + source + " retnull Time:"+ (endTime-beginTime) 
								+"ms Count:"+ totalCnt + " q:" + qtime + " reqid:" + reqid );
						if(Constants.useGeocoding == 1){
							// beginTime is reset here, so the later Time values in the log count
							// from the start of geocoding.
							beginTime = System.currentTimeMillis();
							
							geoHits = searchGeo(geoHits, layers, regionalism, geom, isAddress, isVirtualAddress, baksource, source, ch, terms, context, reqid);
							
							if(geoHits!=null && geoHits.length()>0){
								if(maxSize<geoHits.length()) maxSize = geoHits.length();
								totalCnt = totalCnt + geoHits.length();
								geoHitsLen = geoHits.length();
							}
							endTime = System.currentTimeMillis();
							Log.logger.info("Word:" + source + " geoTime:"+ (endTime-beginTime) +"ms Count:"+ geoHitsLen+" reqid:" + reqid );
						}
						// Neither index hits nor geocoding hits: log and return null before any
						// sorting.
						if(totalCnt==0)
						{
							endTime = System.currentTimeMillis();
							Log.logger.info("Word:"+ source+" Time:"+ (endTime-beginTime) +"ms Count 0 " +"userreq" +" reqid:" + reqid + " remote: " + RmiUtils.getRemoteHost());
							return null;
						}
					}
					
					int cycleNum = 0;
					int skipDocs = 0;
					// getPOISize rounds nSize up to the next multiple of 500 strictly above it:
					// end 10 gives 500 and end 1000 gives 1500. Constants.maxLen caps the value
					// below.
					int maxNum = getPOISize(nSize, 500);
					if(radius > 0 || thisRadius>0)
					{
						nSize = maxSize;
						maxNum = totalhints + 1;
					}
					
					maxNum = Math.min(maxNum, Constants.maxLen);
					boolean binsortFlag = false;
					BinSortTool bsTool = null;
					// The two constructions differ only in the fifth argument: false when the
					// reduced sortType is 2, true otherwise.
					if (sortType == 2) {
						bsTool = new BinSortTool(gradeList, maxNum, source, searchScope, false,bizvr,ch,terms,isAddress,isEntity,isMobileEntity,resultHolder,context,reqid);
					}else {
						bsTool = new BinSortTool(gradeList, maxNum, source, searchScope, true,bizvr,ch,terms,isAddress,isEntity,isMobileEntity,resultHolder,context,reqid);
					}
					int docCount = 0;
					double[][] distances = new double[allHitsLen][maxSize];
					double minDistance = 10;
					
					double minValue = 0.00001; 
					boolean mustPoint = false;
					cycleNum = 0;
					if(geom!=null&&(!needCenter)){
						int gType = geom.getGeomType();
						if(gType!=1 && gType!=5){
							mustPoint = true;
						}
					}
					
					long loopNumber = 0;
					float maxSearchScore = 0;
					cycleNum = 0;
					LuceneResultItem luceneResultItem;
					
					double distance = -1.0;
					long allsize = 0;
					int startPos = 0;
					// Each remote hit is either collected with its possibly rescored DocScore or
					// skipped. docCount counts collected hits only, and the totals below depend on
					// that count.
					for (int i = startPos; i < luceneResultItems.size(); i++) {
						luceneResultItem = luceneResultItems.get(i);
						double DocScore = luceneResultItem.score;
						int docid = luceneResultItem.docid;
						Map<String, String> doc = luceneResultItem.docmap;
						boolean disFlag = false;
					
						if(geom==null){
							disFlag = true;
						}else{
							boolean needDis = false;
							String strGeom = doc.get("geom");
							Geom geom1 = Functions.rebuildGeom2(strGeom);
							// 由于数据库中的地点有的是线，有的是点，所以这里需要取到距离最近的点。
							DoublePoint point1 = new DoublePoint();
							DoublePoint point2 = new DoublePoint();
							// Map-point requests skip hits farther than radius plus minValue
							// (0.00001). With a negative radius every hit fails this test and is
							// skipped. Other requests keep all hits and use the distance only for
							// scoring.
							if (context.isMapPointFamily()) {
								distance = Distance.getDistance(centerPoint, geom1,point1,point2,0);
								if (!needDis && (radius >=0 &&distance <= (radius+minValue))) {
								}else {
									continue;
								}
							}else {
								distance = Distance.getDistance(centerPoint, geom1,point1,point2,0);
							}
							
							// The distance is written into the document map, which is passed on to
							// collect along with the score.
							doc.put("distance",""+distance);
							// For a center of geometry type 7 or 3, no distance scoring is done.
							// Only documents at distance 0 or less are collected; the rest are
							// dropped.
							if(centerPoint.getGeomType()!=7&&centerPoint.getGeomType()!=3){
								if(radius<0||(needCenter&&radius==0))
								{needDis = true;}
								// A negative radius sets needDis, and otherwise radius >= 0 holds,
								// so this branch is always taken. Every hit therefore gets its POI
								// rank looked up and a score chosen by sortType.
								if(needDis || radius>=0){
									disFlag = true;
									float poirankf = 0f;
									// POIRank may return null, which leaves poirankf at 0. A
									// non-null holder also overwrites
									// resultHolder.hasReliablePoiRank, so the last scored hit
									// decides that flag.
									POIRank poirank = POIExplorerResource.getInstance().poirank;
									POIRank.RankHolder rh = poirank.getRank(docid, doc);
									if (rh != null) {
										poirankf = rh.pr;
										resultHolder.hasReliablePoiRank = rh.isRelaible;
									}
									// Diagnostic scores are stored on the document: the raw POI
									// rank, the text score as LScore, and PScore = poirank /
									// maxPoiRank * DocScore * 0.25, with maxPoiRank fixed at 1.
									// Example: poirank 0.4 and DocScore 0.8 give PScore 0.08.
									doc.put("poirank",""+poirankf);
									doc.put("LScore",""+DocScore);
									doc.put("PScore",""+poirankf/(double)maxPoiRank*DocScore*0.25);
									// sortType 0 blends text, distance and rank through rank(),
									// with distance score 10/distance (distance 50 gives 0.2).
									// sortType 2 uses 10/distance alone, and sortType 1 uses
									// rank() without a distance term. A distance of 0, or a
									// reduced sortType of -1, keeps the raw text score.
									if(sortType == 0&&distance>0){
										DocScore = rank(DocScore,minDistance/distance,poirankf/(double)maxPoiRank);
									}else if(sortType == 2&&distance>0){
										DocScore = (float)(minDistance/distance);
									}else if(sortType == 1){
										DocScore = rank(DocScore,0,poirankf/(double)maxPoiRank);
									}
								}
							}else if(distance<=0){
								disFlag = true;
							}
						}
						
						if (disFlag) {
							binsortFlag = bsTool.collect(doc, DocScore, docid);
							docCount++;
						}
					}
					// Geocoding hits are collected after the index hits, with their stored fields
					// copied into a plain map.
					for (int geoIdx=0;geoIdx<geoHits.length();geoIdx++){
						int geoDodID = geoHits.id(geoIdx);
						Document geoDoc = geoHits.doc(geoIdx);
						Map<String,String> docMap = new HashMap<String, String>();
						List<Field> fields = geoDoc.getFields();
						for(int k=0;k<fields.size();k++){
							docMap.put(fields.get(k).name(), fields.get(k).stringValue());
						}
						// Geocoding scores are mapped to 0.8 plus one tenth of the geocoding
						// score: a geocoding score of 0.9 gives 0.89.
						double geoDocScore = 0.8f+geoHits.score(geoIdx)/10;
						// The id passed to collect is the geocoding id shifted by
						// POIExplorerResource.maxdocid.
						int docid = geoHits.id(geoIdx) + POIExplorerResource.maxdocid;
						
						binsortFlag = bsTool.collect(docMap, geoDocScore, docid);
						
						docCount++;
					}
					
					// getSortedList ranks everything collected and returns the start..end slice.
					// redstr then works on that slice with the original source and segmentation
					// strings, and the category list comes from the categories bsTool recorded
					// during collection.
					InnerResultSet set = bsTool.getSortedList(explorer, reqid,start, end);
					POIExplorerResource.redstr(set, baksource,origSegString,origSegTerms);
					set.setCategoryList(bsTool.getCategoryList(bsTool.categoryNameMap));
					
					int filterDocs = 0;
					int approx = 0;
					if (set.getSize() == 0) {
						endTime = System.currentTimeMillis();
						Log.logger.info("Word:" + source + " retnull Time:" + (endTime-beginTime) + 
								"ms Count:0 q:" + qtime + " " + "userreq" + " reqid:" + reqid + " remote: " + RmiUtils.getRemoteHost());
						return null;
					}else{
						// Strict mode (dbAlike 0) reports min(docCount, docNumber()) as the total.
						// Example: 120 collected with docNumber 80 gives filterDocs 40 and a total
						// of 80; docNumber 150 gives 120. Any other dbAlike reports the page size.
						if (dbAlike == 0)// 严格匹配默认显示0
						{
							filterDocs = Math.max(0, docCount - bsTool.	docNumber());
							approx = docCount - filterDocs;
						} else
							approx = set.getSize();

						set.setTotalCount(approx);
					}
					endTime = System.currentTimeMillis();
					Log.logger.info("Word:"+ source+" Time:"+ (endTime-beginTime) +"ms Count:"+ set.getTotalCount()
							+" filter:"+ filterDocs + " q:"+ qtime + " c:"+ ctime 
							+ " collect:"+ cycleNum + " start:"+ start 
							+ " end:"+ end + " "+ "userreq" + " reqid:"+ reqid + " remote: " + RmiUtils.getRemoteHost());
					return set;
					
				}catch (Exception e) {
					// Any exception, including a failed remote fetch, is logged and becomes null,
					// the same value as an empty result.
					Log.logger.error(Log.getErrorInfoFromException(e));
					e.printStackTrace();
					endTime = System.currentTimeMillis();
					Log.logger.info("Word:" + source + " reqerror Time:" + (endTime-beginTime) + 
							"ms Count:0 " + "userreq" + " reqid:" + reqid + " remote: " + RmiUtils.getRemoteHost());
					return null;
				} finally{
				}
	}
	
	/**
	 * Single-index variant of the kernel, with no geocoding and no distance scoring. It fetches
	 * from the single-index store and, when needed, falls back to a nationwide fetch narrowed to
	 * one dominant city. All hits are then sorted by BinSortTool into begin..end, with the same
	 * null and total rules as the kernel.
	 */
	private InnerResultSet getInnerResultSingleIndex(String source, 
			String origSegString,
			String origSegTerms,
			String[] terms, 
			String regionalism, 
			BooleanQuery query, 
			double dbAlike, 
			int begin, int end, 
			Geom geom, 
			double radius, 
			ArrayList layers, 
			ArrayList gradeList,
			int searchType, 
			int sortType, 
			int searchScope,
			boolean needCenter, 
			double[] area, 
			String reqid, 
			CatsHolder ch, 
			boolean isNeedSearch,
			boolean isNeedGeo, 
			boolean isAddress,
			ResultHolder resultHolder,
			SearchContext context){
				
				long beginTime = 0;
				long endTime = 0;
				
				beginTime = System.currentTimeMillis();
				int transSortType = this.getSortType(sortType);
				boolean isMobileEntity = isMobileEntity(sortType);
				boolean tryAllCountryResult = false;
				sortType = transSortType;
				// An empty source returns null before any fetch; end is capped at 1000 as in the
				// kernel.
				if(source==null||source.length()==0) return null;
				if (end > 1000) end = 1000;
				try{
					long qtime = 0;
					long ctime = 0;
					
					List<LuceneResultItem> luceneResultItems = new ArrayList<LuceneResultItem>();
					if(isNeedSearch){
						// Fetch limit 500, or 1000 for map-point requests unless bizvr is 1.
						int maxFetch = 500;
						if(Constants.bizvr==1){
							maxFetch = 500;
						}else if (context.isMapPointFamily()) {
							maxFetch = 1000;
						}
						luceneResultItems = POIExplorerResource.getInstance().collectFromRemoteUseSingleIndex(regionalism,source, query, layers,maxFetch,reqid);
						// A null list, or an empty list for a region other than 全国, triggers a
						// nationwide fetch. Those hits are kept only for the city
						// getMainCityOfResult picks, and all of them are dropped when it picks
						// none.
						if(luceneResultItems==null||(luceneResultItems.size()==0&&!regionalism.equals("全国"))){
							tryAllCountryResult = true;
							luceneResultItems = POIExplorerResource.getInstance().collectFromRemoteUseSingleIndex("全国",source, query, layers,maxFetch,reqid);
							
							String mainCity = getMainCityOfResult(source,luceneResultItems);
							if(mainCity==null) {
								luceneResultItems.clear();
							}else {
								// Removing from the end keeps the lower indices valid while
								// deleting.
								for(int i=luceneResultItems.size()-1;i>-1;i--) {
									if(!mainCity.equals(luceneResultItems.get(i).docmap.get("city"))) {
										luceneResultItems.remove(i);
									}
								}
							}
						}
					}
					
					// Uses a fixed maxNum of 500, bizvr 0 and the entity flag true, where the
					// kernel derives these values from the request.
					BinSortTool bsTool = new BinSortTool(gradeList, 500, source, searchScope, true,0,ch,terms,isAddress,true,isMobileEntity,resultHolder,context,reqid);
					
					int docCount = 0;
					int docid = 0;
					for (int i = 0; i < luceneResultItems.size(); i++) {
						LuceneResultItem luceneResultItem = luceneResultItems.get(i);
						double DocScore = luceneResultItem.score;
						docid = luceneResultItem.docid;
						Map<String, String> doc = luceneResultItem.docmap;
						bsTool.collect(doc, DocScore, docid);
						docCount++;
					}
					
					InnerResultSet set = bsTool.getSortedList(explorer, reqid,begin, end);
					POIExplorerResource.redstr(set, source,origSegString,origSegTerms);
					set.setCategoryList(bsTool.getCategoryList(bsTool.categoryNameMap));
					
					int filterDocs = 0;
					int approx = 0;
					if (set.getSize() == 0) {
						endTime = System.currentTimeMillis();
						Log.logger.info("Word:" + source + " retnull Time:" + (endTime-beginTime) + 
								"ms Count:0 q:" + qtime + " " + "userreq" + " reqid:" + reqid + " remote: " + RmiUtils.getRemoteHost());
						return null;
					}else{
						if (dbAlike == 0)// 严格匹配默认显示0
						{
							filterDocs = Math.max(0, docCount - bsTool.	docNumber());
							approx = docCount - filterDocs;
						} else
							approx = set.getSize();

						set.setTotalCount(approx);
					}
					endTime = System.currentTimeMillis();
					Log.logger.info("Word:"+ source+" Time:"+ (endTime-beginTime) +"ms Count:"+ set.getTotalCount()
							+" filter:"+ filterDocs + " q:"+ qtime + " c:"+ ctime 
							+ " start:"+ begin 
							+ " end:"+ end + " "+ "userreq" + " reqid:"+ reqid + " remote: " + RmiUtils.getRemoteHost());
					return set;
					
				}catch (Exception e) {
					Log.logger.error(Log.getErrorInfoFromException(e));
					endTime = System.currentTimeMillis();
					Log.logger.info("Word:" + source + " reqerror Time:" + (endTime-beginTime) + 
							"ms Count:0 " + "userreq" + " reqid:" + reqid + " remote: " + RmiUtils.getRemoteHost());
					return null;
				} finally{
				}
	}

	/**
	 * Keeps the confident leading geocoding hits for virtual-address queries. When the best of
	 * them is not an exact textual match, it turns that hit into a virtual POI carrying the user's
	 * text. Nothing changes unless both isAddress and isVirtualAddress hold, and null or empty
	 * hits pass through unchanged.
	 */
	private GeoHits prePrecessAddress(boolean isAddress,boolean isVirtualAddress,GeoHits geoHits,String baksource,String source,CatsHolder ch,String[] terms,SearchContext context){
			
				if (!isAddress || !isVirtualAddress) return geoHits;
				if (geoHits ==null || geoHits.length() == 0) return geoHits;
				// Only the first three hits are examined, and index ends at the last hit of the
				// leading run scoring above 0.79. Example: scores 0.95, 0.85, 0.6 give index 1 and
				// keep two hits; a first score of 0.7 gives -1 and an empty GeoHits.
				int count = Math.min(3, geoHits.length());
				int index = -1;
				for (int i=0;i<count;i++){
					float score =  geoHits.score(i);
					if (score>0.79f) {
						index =i;
					}else {
						break;
					}
				}
				GeoHits tempGeoHits = new GeoHits();
				if (index>-1) {
					for (int i=0;i<=index;i++){
						GeoHitDoc gDoc = geoHits.getGeoHitDoc(i);
						// Only the top hit is ranked against the query; the other kept hits are
						// added as they are.
						if (i==0) {
							if(source!=null){
								source = Util.sbc2dbc(source);
							}
							// The query text goes through Util.sbc2dbc and Number.transDigital
							// before TokenRanker.sloppy runs over the top hit's fields.
							// elem.exatcMatch is read afterwards.
							TokenRanker ranker = new TokenRanker(source == null ? "" : common.lib.Number
									.transDigital(source), terms,ch,isAddress);
							Document doc = gDoc.doc;
							Map<String, String> docMap = new HashMap<String, String>();
							List<Field> fields = doc.getFields();
							for (int k = 0; k < fields.size(); k++) {
								docMap.put(fields.get(k).name(), fields.get(k)
										.stringValue());
							}
							Elem elem = new Elem(docMap);
							ranker.sloppy(elem,new ResultHolder(),new SearchContext());
							
							if (!elem.exatcMatch) {
								Field lowScoreF = doc.getField("lowscorekey");
								// A non-exact top hit that has a lowscorekey field stops the
								// processing: an empty GeoHits is returned, so this query gets no
								// geocoding hits at all.
								if(lowScoreF!=null){
									//当在搜索低分query时，取消自动query相关
									return tempGeoHits;
								}
								// Otherwise the top hit's fields are rewritten: caption_store gets
								// the original query, caption_slop the space-joined terms, and a
								// virtualPoi marker is added. UID and dataid become virtual, and
								// context.hasVirtualResult is set for later stages.
								Field cst = doc.getField("caption_store");
								if (cst!=null) {
									cst.setValue(baksource);
								}
								Field csl = doc.getField("caption_slop");
								if (csl!=null) {
									csl.setValue(packTerms(terms));
								}
								
								doc.add(new Field("virtualPoi", "1", Field.Store.YES, Field.Index.NO));
								Field u = doc.getField("UID");
								if(u!=null) u.setValue("virtual");
								Field d = doc.getField("dataid");
								if(d!=null) d.setValue("virtual");
								
								context.hasVirtualResult = true;
							}
						}
						tempGeoHits.add(i, gDoc);
					}
				}
				// The new set replaces the input, so hits outside the leading run are gone even
				// when nothing was rewritten.
				geoHits = tempGeoHits;
		return geoHits;
	}
	
	/**
	 * Joins terms with single spaces; null or empty input gives an empty string. Example: {a, b,
	 * c} gives "a b c".
	 */
	private String packTerms(String[] terms){
			
				if (terms==null||terms.length==0) return "";
				StringBuilder ret = new StringBuilder();
				for (int i=0;i<terms.length-1;i++){
					ret.append(terms[i]).append(" ");
				}
				ret.append(terms[terms.length-1]);
				return ret.toString();
	}
	
	/**
	 * Bits 6, 7 and 8 of the raw sortType give the entity, mobile-entity and virtual-address flags
	 * in these three helpers. getSortType clears the same bits before reading the sort order.
	 */
	private boolean isEntity(int sortType){
			
				return checkMask(sortType, 6) == 1;
					
	}
	
	private boolean isMobileEntity(int sortType){
			
				return checkMask(sortType, 7) == 1;
					
	}
	
	private boolean isVirtualAddress(int sortType) {
		//由于sortType在非地址检索模式下，高位是0，所以这里支持只取地址属性，再对比
			
				return checkMask(sortType, 8) == 1;
	}
	
	/**
	 * Feeds every hit into bsTool and rescores the resorter documents. It then counts documents
	 * per city into two caller maps: wholeHitsCity for documents whose terms were wholly hit, and
	 * allCities for every document. The maps are added to, not cleared, so reusing them
	 * accumulates counts.
	 */
	public void matchCities(String city, String poikey,
			List<LuceneResultItem> luceneResultItems, BinSortTool bsTool,
			Map<String, Integer> wholeHitsCity,
			Map<String, Integer> allCities ){
			
				Map<String,Set<String>> allCityMap = new HashMap<String ,Set<String>>();
				int docid = 0;
				boolean binsortFlag = false;
				int docCount = 0;
				for (int i = 0; i < luceneResultItems.size(); i++) {
					LuceneResultItem luceneResultItem = luceneResultItems.get(i);
					double DocScore = luceneResultItem.score;
					docid = luceneResultItem.docid;
					Map<String, String> doc = luceneResultItem.docmap;
					binsortFlag = bsTool.collect(doc, DocScore, docid);
					docCount++;
				}
				
				// rescore has to run before isWholeTermsHit and city are read from the resorter
				// documents.
				bsTool.resorter.rescore(bsTool.resorter.documents);
				for (DocumentElement element : bsTool.resorter.documents) {
					String eleCity = element.city;
					if (element.isWholeTermsHit) {
						if (wholeHitsCity.containsKey(eleCity)) {
							Integer num = wholeHitsCity.get(eleCity);
							num++;
							wholeHitsCity.put(eleCity, num);
						}else {
							wholeHitsCity.put(eleCity, 1);
						}
					}
					
					if (allCities.containsKey(eleCity)) {
						Integer num = allCities.get(eleCity);
						num++;
						allCities.put(eleCity, num);
					}else {
						allCities.put(eleCity, 1);
					}
				}
	}



	/**
	 * Decides which city a query starting with a region name refers to. It fetches up to 500 hits
	 * in lastCity for the query ShengshiquQuery builds from the terms, and counts them per city
	 * via matchCities. The result is [lastCity] when that city has any hit, otherwise every city
	 * with whole-term hits, one dominant city, or an empty list.
	 */
	public List<String> cityQueryResult(String poiKey, String className,
			Category[] categories, int poiStart, int poiEnd, String appId,
			List<String> layers, String address, double[] area, String lastCity,
			byte scopeLevel, List<String> gradeList, double poiAlike,
			int searchType, int sortType, double localx, double localy,
			String reqid, Map<String, String> attachedData, String[] terms,
			boolean debug) {
		List<String> retCities = new ArrayList<String>();
		new SearchResult();
		// The query is built from the segmented terms together with lastCity; the result list is
		// decided only by the per-city counts below.
		ShengshiquQuery ssqQuery = new ShengshiquQuery(terms, lastCity);
		BooleanQuery ssqBq = ssqQuery.createQuery();
		ArrayList<String> layersArrayList = new ArrayList<String>();
		if (layers != null) {
			layersArrayList.addAll(layers);
		}

		List<LuceneResultItem> luceneResultItems = POIExplorerResource.getInstance().
				collectFromRemoteLucene(lastCity, ssqBq, null, layersArrayList, 500,
						reqid);

		ResultHolder resultHolder = new ResultHolder();
		SearchContext context = new SearchContext();
		boolean isMobileEntity = checkMask(sortType, 7) == 1;
		ArrayList<String> gradeArrayList = new ArrayList<String>();
		if (gradeList != null) {
			gradeArrayList.addAll(gradeList);
		}
		BinSortTool bsTool = new BinSortTool(gradeArrayList, 500, poiKey, 1,
				true, 0, null, terms, false, true, isMobileEntity,
				resultHolder, context,reqid);

		Map<String,Integer> wholeHitCities = new HashMap<String,Integer>();
		Map<String,Integer> allCities = new HashMap<String,Integer>();
		matchCities(lastCity,poiKey, luceneResultItems, bsTool, wholeHitCities,
				allCities);

		// 在之前城市名命中
		if(wholeHitCities.containsKey(lastCity)){
			// lastCity is kept first through whole-term hits and then through any hit at all, so
			// the current city wins whenever it appears.
			retCities.add(lastCity);
			return retCities;
		}
		if(allCities.containsKey(lastCity)){
			retCities.add(lastCity);
			return retCities;
		}
		
		// 其他城市整串命中
		if(!wholeHitCities.isEmpty()){
			// Several cities with whole-term hits are all returned. getSearchResult_Scope treats
			// more than one as ambiguous and returns a result without a set.
			retCities.addAll(wholeHitCities.keySet());
			return retCities;
		}
		// 其他城市分串命中
		if(!allCities.isEmpty()){
			// Tracks the two largest counts. Because the test is >=, a later city equal to the
			// current top count takes first place.
			int num1 = 0;
			int num2 = 0;
			String city1 = "";
			String city2 = "";
			for(String key : allCities.keySet()){
				int value = allCities.get(key);
				if(value >= num1){
					num2 = num1;
					city2 = city1;
					num1 = value;
					city1 = key;
				}else if(value >= num2){
					num2 = value;
					city2 = key;
				}
			}
			// One city is chosen only when it has more than 30 hits and the runner-up has fewer
			// than 10. Example: counts 40 and 5 choose the first city; counts 40 and 12 return an
			// empty list.
			if(num1 > 30 && num2 < 10 && (city1 != null && !city1.isEmpty())){
				retCities.add(city1);
				return retCities;
			}
			return new ArrayList<String>();
		}
		
		return retCities;
	}

	/**
	 * Returns the name of the district that best covers the rectangle area (xmin, ymin, xmax,
	 * ymax), normalized through getArea. An invalid area, no district or an error gives an empty
	 * string. The 0.7 and 0.35 parameters go unchanged to getBestDistrictInView.
	 */
	public String area2City(double[] area) {
		String ltCity = "";
		if (AreaUtil.isValid(area)) {
			DistrictInView best = null;
			if (area != null && area.length >= 4) {
				try {
					Rectangle rect = new Rectangle(area[0], area[1], area[2],
							area[3]);
					double[] params = { 0.7, 0.35 };
					best = POIExplorerResource.getInstance().country.getBestDistrictInView(
							rect, params);
					if (best == null) {
						Log.logger.info("No city is in view! rect is:"
								+ area[0] + ',' + area[1] + ',' + area[2] + ','
								+ area[3]);
					} else {
						ltCity = best.getName();
						ltCity = getArea(ltCity);

					}
				} catch (Exception e) {
					Log.logger.error("getviewCityQuery error : ", e);
				}
			}
		}
		return ltCity;
	}
	

	/**
	 * Main region search. It settles the city (normalized name, view rectangle, or a city at the
	 * start of the query), builds a city filter plus a keyword or category query, and runs the
	 * kernel or the single-index path. On the first page it then widens while the result is weak:
	 * query without its leading city, whole country, successive leading words as cities, and a
	 * city inferred from phrase hits. attachedData must be non-null, since fun is read from it
	 * first.
	 */
	@Override
	public SearchResult getSearchResult_Scope(String poiKey, String className,
			Category[] categories, int poiStart, int poiEnd,
			String appId, List<String> layers, String address, double[] area,
			String lastCity, byte scopeLevel, List<String> gradeList,
			double poiAlike, int searchType, int sortType,
			double localx, double localy, String reqid,
			Map<String, String> attachedData, boolean debug)
			throws RemoteException {
		long funStartTime = System.currentTimeMillis();
		SearchResult result = new SearchResult();
		BooleanQuery query = new BooleanQuery();
		Set<String> cateFilter = new HashSet<String>();
		RequestParam param = new RequestParam();
		String funsource = StringUtils.isEmpty(attachedData.get("fun")) ? ""
				: attachedData.get("fun");
		StringBuffer categoryBfr = new StringBuffer();

		boolean firstCity = true;
		boolean extendCountry = true;

		// scopeLevel bit 1 sets firstCity and bit 0 sets extendCountry: 1 gives extendCountry
		// only, 2 gives firstCity only, and 0 gives neither. Without extendCountry, no city-prefix
		// detection, city-prefix retry or nationwide pass runs; the final city-count pass does not
		// depend on it.
		firstCity = (scopeLevel >> 1 & 0x1) == 1;
		extendCountry = (scopeLevel & 0x1) == 1;

		// The mere presence of useSingleIndex, whatever its value, selects
		// getInnerResultSingleIndex and skips every later widening pass.
		boolean querySingleIndex = false;
		if (attachedData != null
				&& attachedData.containsKey("useSingleIndex")) {
			querySingleIndex = true;
		}

		boolean startsWithCity = false;
		boolean useCityStartStrategy = true;
		boolean queryStartWithSameCity = false;
		// A non-empty appId replaces any layers passed in with the layers registered for it.
		if (!StringUtils.isEmpty(appId)) {
			layers = POIExplorerResource.getInstance().getLayersByAppId(appId);
		}

		// lastCity is normalized through cityNameMap, so later comparisons and area queries use
		// one spelling.
		if (lastCity != null && lastCity.length() > 0
				&& POIExplorerResource.cityNameMap.containsKey(lastCity)) {
			lastCity = POIExplorerResource.cityNameMap.get(lastCity);
		}

		String[] terms = new String[] {};
		String[] origTerms = new String[] {};
		boolean firstTermSingle = false;
		// First segmentation, with the second argument false. origTerms keeps these terms for the
		// city-count phrase query at the end, even after terms is reassigned.
		SegTerms st = SegTermUtil.getSegTerms(poiKey, false);
		if (st != null) {
			terms = st.terms;
			origTerms = st.terms;
		}

		// A multi-term query not starting with 中国 is checked for a leading region name. The first
		// term alone, or with 区, 县 or 市 appended, is looked up in the province, city and county
		// maps, stopping at the first key found.
		if (poiKey != null && extendCountry && terms != null && terms.length > 1
				&& !terms[0].equals("中国")) {
			String ct = terms[0];
			if (ct != null && ct.length() == 1) {
				firstTermSingle = true;
			}

			boolean firstTermIsRegion = false;
			String[] ws = { "", "区", "县", "市" };
			for (String w : ws) {
				String t = ct + w;
				firstTermIsRegion = (POIExplorerResource.provinceNameMap.containsKey(t) || POIExplorerResource.cityNameMap
						.containsKey(t)) || POIExplorerResource.countryNameMap.containsKey(t);
				if (firstTermIsRegion) {
					break;
				}
			}

			if (firstTermIsRegion) {
				// 地址特殊处理
				if (terms.length <= 1 || !terms[1].contains("路")) {
					// terms has more than one element here, so only the 路 test matters: a second
					// term containing 路 keeps the query from being treated as city-leading.
					startsWithCity = true;
				}

				// queryStartWithSameCity is set when lastCity and the first term are prefixes of
				// each other, e.g. lastCity X市 and first term X. The city-prefix retry is then
				// skipped, since the first search already ran in that city.
				if (lastCity != null
						&& (lastCity.startsWith(terms[0]) || terms[0]
								.startsWith(lastCity))) {
					queryStartWithSameCity = true;
				}
			}
		}

		// An address that AddressManager resolves to a uid supplies a geometry. With a geometry,
		// no city filter is added and the kernel measures distances from it.
		Geom geom = null;
		if (!StringUtils.isEmpty(address)) {
			DiversionResult dr = AddressManager.divert(address);
			if (dr != null && !StringUtils.isEmpty(dr.uid)) {
				geom = getGeomByUid(dr.uid);
			}
		}

		// With no geometry and no specific city, the view rectangle supplies lastCity before the
		// city-prefix check runs.
		if (geom == null
				&& (StringUtils.isEmpty(lastCity) || "全国"
						.equals(lastCity))) {
			if (AreaUtil.isValid(area)) {
				DistrictInView best = null;
				if (area != null && area.length >= 4) {
					try {
						Rectangle rect = new Rectangle(area[0], area[1],
								area[2], area[3]);
						double[] params = { 0.7, 0.35 };
						best = POIExplorerResource.getInstance().country.getBestDistrictInView(
								rect, params);
						if (best == null) {
							Log.logger
									.info("No city is in view! rect is:"
											+ area[0] + ',' + area[1]
											+ ',' + area[2] + ',' + area[3]);
						} else {
							lastCity = best.getName();
							lastCity = getArea(lastCity);

						}
					} catch (Exception e) {
						Log.logger.error("getviewCityQuery error : ", e);
					}
				}
			}
		}

		// cityQueryResult decides which city a city-leading query means. One city replaces
		// lastCity; several return at once with otherCityFlag set and no result set; none keeps
		// lastCity.
		if (startsWithCity) {
			// 城市名匹配
			List<String> cities = cityQueryResult(poiKey, className,
					categories, poiStart, poiEnd, appId, layers, address, area,
					lastCity, scopeLevel, gradeList, poiAlike, searchType,
					sortType, localx, localy, reqid, attachedData, terms,
					debug);

			if (cities.size() == 1) {
				lastCity = cities.get(0);
			}else if(cities.size() >0){
				result.setOtherCityFlag(true);
				result.setInnerResultSet(null);
				return result;
			}
		}

		// City filter: a named city becomes a zero-boost MUST area query. Otherwise a valid view
		// adds the cities around the best district via getviewCityQuery. The area calls store the
		// region level in param.searchRange, which the kernel receives as searchScope.
		if (geom == null) {
			if (!StringUtils.isEmpty(lastCity)
					&& !"全国".equals(lastCity)) {
				BooleanQuery cityQuery = createAreaQuery(param, lastCity);
				cityQuery.setBoost(0.0f);
				query.add(cityQuery, BooleanClause.Occur.MUST);
			} else if (AreaUtil.isValid(area)) {
				DistrictInView best = null;

				if (area != null && area.length >= 4) {
					try {
						Rectangle rect = new Rectangle(area[0], area[1],
								area[2], area[3]);
						double[] params = { 0.7, 0.35 };
						best = POIExplorerResource.getInstance().country.getBestDistrictInView(
								rect, params);
						if (best == null) {
							Log.logger
									.info("No city is in view! rect is:"
											+ area[0] + ',' + area[1]
											+ ',' + area[2] + ',' + area[3]);
						} else {
							lastCity = best.getName();
							lastCity = getArea(lastCity);
						}
					} catch (Exception e) {
						Log.logger.error("getviewCityQuery error : ", e);
					}
				}

				if (best != null && !StringUtils.isEmpty(lastCity)) {
					BooleanQuery queryCities = getviewCityQuery(param, best,
							lastCity);
					queryCities.setBoost(0.0f);
					if (queryCities.getClauses().length > 0) {
						query.add(queryCities, BooleanClause.Occur.MUST);
					}
				}
			}
		}

		CatsHolder ch = null;
		String origSegTerms = poiKey;
		BooleanQuery keyQuery = new BooleanQuery();
		boolean isAddress = false;
		if (!StringUtils.isEmpty(poiKey)) {
			// Phrase clauses from phraseStrings are added straight to query, ahead of the keyword
			// query.
			if (attachedData.get("phraseStrings") != null) {
				makePhraseQuery(poiKey, attachedData.get("phraseStrings"),
						query, null);
			}

			int mainsearch = getSearchField(sortType);
			st = SegTermUtil.getSegTerms(poiKey, true);
			// AddressJudge decides whether poiKey reads as an address. Address queries always use
			// the all-fields keyword query, and in the kernel they are the only ones that reach
			// geocoding.
			isAddress = new AddressJudge().isAddressJudge(poiKey, reqid);
			if (st != null) {
				origSegTerms = st.segSource;
				// Main-field search (sortType 5 or search field 5) uses createMainQuery over the
				// segmentation made with false; everything else uses createQuery over the one made
				// with true. terms and the CatsHolder follow whichever segmentation was used.
				if (!isAddress
						&& (sortType == 5
								|| mainsearch == 5)) {
					st = SegTermUtil.getSegTerms(poiKey, false);
					keyQuery = createMainQuery(st.source, st.terms);
				} else {
					st = SegTermUtil.getSegTerms(poiKey, true);
					keyQuery = createQuery(st.source, st.terms);
				}

				terms = st.terms;
				ch = getCategories(st.terms, st.source);
			}

			query.add(keyQuery, BooleanClause.Occur.MUST);
		} else if (categories != null && categories.length > 0) {
			// Category search: poiKey is rebuilt from the category keywords for logging and
			// ranking, and categoryBfr collects the keywords for the log line.
			poiKey = getQueryStr(categories);
			keyQuery = createQuery(categories, null);

			// When className equals the first category's name, the query is replaced by one
			// big-category query for className carrying the first keyword, so that category's
			// subcategories no longer restrict it.
			if (className != null
					&& className.equals(categories[0].getCategory())) {
				Category ca2 = new Category();
				ca2.setCategory(className);
				ca2.setBigCateFlag(true);
				ca2.setKeyWord(categories[0].getKeyWord());
				Category[] car = { ca2 };
				keyQuery = createQuery(car, null);
			}

			query.add(keyQuery, BooleanClause.Occur.MUST);
			for (int i = 0; i < categories.length; i++) {
				if (categories[i] != null && categories[i].getKeyWord() != null) {
					if (categoryBfr.length() > 0) {
						categoryBfr.append(",");
					}

					categoryBfr.append(categories[i].getKeyWord());
				}
			}

		} else if (!StringUtils.isEmpty(className)) {
		}

		ResultHolder resultHolder = new ResultHolder();
		SearchContext context = new SearchContext();
		context.cateFilter = cateFilter;
		context.setAttachedData(attachedData);

		StringBuffer funstamp = new StringBuffer("search");
		InnerResultSet innerResultSet = null;
		if (Log.logger.isDebugEnabled()) {
			Log.logger.debug("querySingleIndex:\t" + querySingleIndex);
		}
		// Both paths get dbAlike 0 (strict totals), radius 0, needCenter false and the area level
		// from param.searchRange.
		if (querySingleIndex) {
			innerResultSet = getInnerResultSingleIndex(poiKey, poiKey, origSegTerms,
					terms, lastCity, query, 0, poiStart, poiEnd, geom, 0, (ArrayList<String>) layers,
					(ArrayList<String>) gradeList, searchType, sortType,
					param.searchRange, false, area, reqid, ch, true, true,
					isAddress, resultHolder, context);
		} else {
			innerResultSet = getInnerResultKernal(poiKey, poiKey, origSegTerms, terms,
					lastCity, query, 0, poiStart, poiEnd, geom, 0, (ArrayList<String>) layers,
					(ArrayList<String>) gradeList, searchType, sortType,
					param.searchRange, false, area, reqid, ch, true, true,
					isAddress, resultHolder, context);
		}
		
		try {
			// 以城市名开头且无结果时，去掉城市名后在该城市内重新搜索
			boolean noResult = innerResultSet == null
					|| innerResultSet.getUIDList() == null
					|| innerResultSet.getUIDList().size() == 0;
			// First widening pass. It runs only on the first page with no results, for a
			// city-leading query with extendCountry, when lastCity is not already that city.
			if (poiStart == 0 && noResult && startsWithCity && extendCountry
					&& !queryStartWithSameCity) {
				if (!querySingleIndex) {
					// The rest of the query after the first term is searched inside the city that
					// term names, if the rest is a known city suffix or longer than 2 characters.
					// Example: an 8-character poiKey with a 2-character first term leaves 6
					// characters and qualifies; a 2-character remainder qualifies only through
					// citySuffixWord.
					int lengthDiff = poiKey.length() - terms[0].length();
					if (poiKey != null && poiKey.length() > terms[0].length()) {
						String suffix = poiKey.substring(terms[0].length());
						if (POIExplorerResource.citySuffixWord.contain(suffix)
								|| lengthDiff > 2) {
							BooleanQuery queryInCity = new BooleanQuery();
							BooleanQuery cityQuery = createAreaQuery(param,
									terms[0]);
							cityQuery.setBoost(0.0f);
							queryInCity.add(cityQuery, BooleanClause.Occur.MUST);
							// lastCity switches to the first term, so later passes and the log use
							// that city.
							lastCity = terms[0];

							String[] termsSeg = terms;
							int mainsearch = getSearchField(sortType);
							st = SegTermUtil.getSegTerms(suffix, true);
							isAddress = new AddressJudge().isAddressJudge(
									suffix, reqid);
							BooleanQuery keyQueryInCity = new BooleanQuery();
							if (st != null) {
								origSegTerms = st.segSource;
								if (!isAddress
										&& (sortType == 5
												|| mainsearch == 5)) {
									st = SegTermUtil.getSegTerms(suffix, false);
									keyQueryInCity = createMainQuery(st.source,
											st.terms);
								} else {
									st = SegTermUtil.getSegTerms(suffix, true);
									keyQueryInCity = createQuery(st.source,
											st.terms);
								}

								termsSeg = st.terms;
								ch = getCategories(st.terms, st.source);
							}

							queryInCity.add(keyQueryInCity, BooleanClause.Occur.MUST);
							innerResultSet = getInnerResultKernal(poiKey, poiKey,
									origSegTerms, termsSeg, lastCity,
									queryInCity, 0, poiStart, poiEnd, geom, 0,
									(ArrayList<String>) layers, (ArrayList<String>) gradeList,
									searchType, sortType, param.searchRange,
									false, area, reqid, ch, true, true,
									isAddress, resultHolder, context);
						}
					}
				}
			}

			// Second pass: a nationwide search with the same keyword query (and phrases), but no
			// city clause, area null and isAddress false. funstamp records china.
			if (poiStart == 0 && isNeedResearch(innerResultSet)
					&& extendCountry && !querySingleIndex) {
					funstamp.append("china");
					
					query = new BooleanQuery();
					query.add(keyQuery, BooleanClause.Occur.MUST);
					if (attachedData.get("phraseStrings") != null) {
						makePhraseQuery(poiKey,
								attachedData.get("phraseStrings"), query, null);
					}

					// The nationwide result is dropped (funstamp mcity) unless
					// isOnlyCityOrExactMatch accepts it, meaning its hits come from one city or
					// its exact matches from one city.
					InnerResultSet countryResultSet = getInnerResultKernal(poiKey, poiKey,
							origSegTerms, terms, "全国", query, 0, poiStart,
							poiEnd, geom, 0, (ArrayList<String>) layers, (ArrayList<String>) gradeList,
							searchType, sortType, param.searchRange, false,
							null, reqid, ch, true, true, false,
							resultHolder, context);
					// 全国搜索结果不是只有城市或精确命中时，不使用该结果
					if (countryResultSet != null
							&& !isOnlyCityOrExactMatch(countryResultSet,
									startsWithCity)) {
						funstamp.append("mcity");
						countryResultSet = null;
					} else {
						// Reached for an accepted result and also for a null one;
						// ChangeInnerResult decides how the two sets combine.
						innerResultSet = POIExplorerResource.getInstance().ChangeInnerResult(
								innerResultSet, countryResultSet, poiKey);

						// Third pass, at most four rounds. Each round strips the first segmented
						// word of the remaining key and, if it names a province, city or county,
						// searches the rest inside that region. Example: key ABC segmented [A, BC]
						// with A a city key searches BC in A; if A is no region, the next round
						// strips again from BC.
						if (isNeedResearch(innerResultSet)) {
							funstamp.append("tcity");
							int maxTryNum = 4;
							String newPoiKey = poiKey;
							// 逐次去掉首个词作为城市，在该城市内重新搜索
							while (isNeedResearch(innerResultSet) && maxTryNum-- > 0) {
								if (!StringUtils.isEmpty(newPoiKey)) {
									st = SegTermUtil.getSegTerms(newPoiKey, false);
									String targetCity = st.terms[0];
									// newPoiKey shrinks by the stripped word's length each round;
									// once it is empty, the next round breaks.
									newPoiKey = newPoiKey.substring(targetCity.length());
									if (!StringUtils.isEmpty(newPoiKey)) {
										st = SegTermUtil.getSegTerms(newPoiKey, false);

										String[] newTerms = st.terms;
										String mappedCity;
										if ((mappedCity = POIExplorerResource.provinceNameMap
												.get(targetCity)) != null
												|| (mappedCity = POIExplorerResource.cityNameMap
														.get(targetCity)) != null
												|| (mappedCity = POIExplorerResource.countryNameMap
														.get(targetCity)) != null) {
											targetCity = mappedCity;
											// origSegTerms loses its first targetCity.length() + 1
											// characters, the mapped name plus one separator.
											String targetOrigSegTerms = origSegTerms
													.substring(targetCity.length() + 1);
											query = new BooleanQuery();

											BooleanQuery targetCityQuery = createAreaQuery(
													param, targetCity);
											targetCityQuery.setBoost(0.0f);
											query.add(targetCityQuery, BooleanClause.Occur.MUST);

											BooleanQuery targetKeyQuery = createMainQuery(
													st.source, st.terms);

											query.add(targetKeyQuery, BooleanClause.Occur.MUST);
											isAddress = new AddressJudge()
													.isAddressJudge(poiKey, reqid);
											InnerResultSet targetCityResultSet = getInnerResultKernal(
													newPoiKey, newPoiKey, targetOrigSegTerms,
													newTerms, targetCity, query, 0,
													poiStart, poiEnd, geom, 0,
													(ArrayList<String>) layers,
													(ArrayList<String>) gradeList, searchType,
													sortType, param.searchRange,
													false, null, reqid, ch, true,
													true, isAddress,
													resultHolder, context);

											innerResultSet = POIExplorerResource
													.getInstance().ChangeInnerResult(
															innerResultSet,
															targetCityResultSet,
															poiKey);
										}
									}
								} else {
									break;
								}
							}
						}
					}
			}
		} catch (Exception e) {
			Log.logger.error("extendCountry search error : ", e);
		}

		// 仍需重搜时，统计短语查询结果所在城市，能确定城市时在该城市内重新搜索
		if (poiStart == 0 && isNeedResearch(innerResultSet)
				&& !querySingleIndex) {
			// Final pass, independent of extendCountry. It counts the cities of phrase hits for
			// origTerms in lastCity; if one city, or one chosen by CityNearby among several, can
			// be settled, the full keyword search is repeated there.
			Map<String, Integer> cityMapCnts = new HashMap<String, Integer>();
			BooleanQuery cityCntsQuery = createCityCntsPhraseQuery(origTerms);
			List<LuceneResultItem> luceneResultItems = POIExplorerResource.getInstance().
					collectFromRemoteLucene(lastCity, cityCntsQuery, null, (ArrayList<String>) layers, 500, reqid);
			for (LuceneResultItem item : luceneResultItems) {
				String rCity = item.docmap.get("city");
				int num = 1;
				if (cityMapCnts.containsKey(rCity)) {
					num += cityMapCnts.get(rCity);
				}
				cityMapCnts.put(rCity, num);
			}

			boolean jumpCity = false;
			if (cityMapCnts.size() == 1) {
				Set<String> cs = cityMapCnts.keySet();
				for (String c : cs) {
					lastCity = c;
					jumpCity = true;
				}
			} else if (cityMapCnts.size() > 1) {
				// With several cities, CityNearby.filterCityMapCnts picks one relative to
				// lastCity; an empty answer leaves the result as it is.
				String tmpCity = CityNearby.getInstance().filterCityMapCnts(lastCity, cityMapCnts);
				if (!StringUtils.isEmpty(tmpCity)) {
					lastCity = tmpCity;
					jumpCity = true;
				}
			}

			if (jumpCity) {
				query = new BooleanQuery();
				BooleanQuery cityQuery = createAreaQuery(param, lastCity);
				cityQuery.setBoost(0.0f);
				query.add(cityQuery, BooleanClause.Occur.MUST);
				
				int mainsearch = getSearchField(sortType);
				st = SegTermUtil.getSegTerms(poiKey, true);
				isAddress = new AddressJudge().isAddressJudge(poiKey, reqid);
				if (st != null) {
					origSegTerms = st.segSource;
					if (!isAddress
							&& (sortType == 5
									|| mainsearch == 5)) {
						st = SegTermUtil.getSegTerms(poiKey, false);
						keyQuery = createMainQuery(st.source, st.terms);
					} else {
						st = SegTermUtil.getSegTerms(poiKey, true);
						keyQuery = createQuery(st.source, st.terms);
					}

					terms = st.terms;
					ch = getCategories(st.terms, st.source);
				}

				query.add(keyQuery, BooleanClause.Occur.MUST);
				innerResultSet = getInnerResultKernal(poiKey, poiKey,
						origSegTerms, terms, lastCity, query, 0,
						poiStart, poiEnd, geom, 0, (ArrayList<String>) layers,
						(ArrayList<String>) gradeList, searchType, sortType,
						param.searchRange, false, area, reqid, ch, true, true,
						isAddress, resultHolder, context);
				
			}
		}
		// Log fields come from attachedData, so callers that set searchtype, sorttype or widenType
		// make them visible here.
		String types = "searchtype="
				+ (attachedData.get("searchtype") == null ? ""
						: attachedData.get("searchtype"))
				+ ",sorttype="
				+ (attachedData.get("sorttype") == null ? ""
						: attachedData.get("sorttype"))
				+ ",widenType="
				+ (attachedData.get("widenType") == null ? ""
						: attachedData.get("widenType"));
		Log.logger.info("search_scope_" + funsource + "|"
				+ (System.currentTimeMillis() - funStartTime) + "|" + poiStart
				+ "|" + poiEnd + "|"
				+ (innerResultSet == null ? 0 : innerResultSet.getSize()) + "|"
				+ funstamp.toString() + "|" + poiKey + "|" + className + "|"
				+ categoryBfr.toString() + "|" + RmiUtils.getRemoteHost() + "|"
				+ reqid + "|" + types);

		logDataid(1, poiKey, innerResultSet);

		// otherCityFlag is set on every path that reaches this point, whatever the result holds.
		result.setOtherCityFlag(true);
		result.setInnerResultSet(innerResultSet);

		POIExplorerResource.perfMonitor.addRecord("scope",
				System.currentTimeMillis() - funStartTime);
		return result;
	}


	
	/**
	 * Searches around a center, which is a uid or dataid, a point (x, y), or an address resolved
	 * to a uid. It builds a keyword, category or layer query and runs the kernel once per radius,
	 * stopping at the first usable result. Exceptions are logged and the last result is kept, so
	 * the returned SearchResult is never null.
	 */
	@Override
	public SearchResult getSearchResult_Radius(String udid, double x, double y, String address, String poiKey, 
			Category[] categories, int poiStart, int poiEnd, String appId, List<String> layers, double [] radius,
			List<String> gradeList, double poiAlike,
			int searchType, int sortType, double localx, double localy, String reqid, 
			Map<String, String> attachedData, boolean debug) throws RemoteException {
		long funStartTime = System.currentTimeMillis();
		SearchResult result = new SearchResult();
		BooleanQuery query = null;
		Set<String> cateFilter = new HashSet<String>();

		boolean needCenter = false;

		StringBuffer radiusBfr = new StringBuffer();
		StringBuffer categoryBfr = new StringBuffer();
		
		String funsource = StringUtils.isEmpty(attachedData.get("fun")) ? "" : attachedData.get("fun");
	
		if (!StringUtils.isEmpty(appId)) {
			layers = POIExplorerResource.getInstance().getLayersByAppId(appId);
		}

		Geom geom = null;
		if (!StringUtils.isEmpty(udid)) {
			// Ids starting with 1_ are dataids. A stored outline from OutlineUtil is tried first;
			// failing that, the dataid is resolved to a UID for getGeomByUid.
			if(udid.startsWith("1_")){
				String dataid = udid;
				geom = OutlineUtil.getInstance().getGeomMap(dataid);
				if (geom == null){
					udid = getUIDbyDataid(udid, reqid);
					geom = getGeomByUid(udid);
				}
				udid = getUIDbyDataid(udid, reqid);
			}

			if (geom == null) {
            	geom = getGeomByUid(udid);
			}
		} else if (x > 0 && y > 0) {
			// Coordinates are used only when both are positive; zero or negative x or y falls
			// through to the address.
			double[] point = { x, y }; 
			geom = new PointGeom(point, 262148);
		} else if (!StringUtils.isEmpty(address)) {
			DiversionResult dr = AddressManager.divert(address);
			if ( dr != null && !StringUtils.isEmpty(dr.uid) ){
				geom = getGeomByUid(dr.uid);
			}
		}

		// For centers of geometry type 7 or 3, the radius list becomes the single value 0 and
		// needCenter false. One kernel pass then keeps only documents at distance 0 or less.
		if ( geom != null && (geom.getGeomType() == 7 || geom.getGeomType() == 3) ) {
			radius = new double[]{0};
			needCenter = false;
		}

		CatsHolder ch = null;
		String[] terms = null;
		// Keyword search follows the same main-field rule as the scope search; phraseStrings
		// clauses are then added inside the keyword query itself.
		if(!StringUtils.isEmpty(poiKey)){

			int mainsearch = getSearchField(sortType);
			SegTerms st = SegTermUtil.getSegTerms(poiKey, true);
			terms = st.terms;
			boolean isAddress = new AddressJudge().isAddressJudge(poiKey, reqid);
			if (st != null) {
				if (!isAddress && (sortType == 5 || mainsearch == 5)) {
					st = SegTermUtil.getSegTerms(poiKey, false);
					query = createMainQuery(st.source, st.terms);
				} else {
					st = SegTermUtil.getSegTerms(poiKey, true);
					query = createQuery(st.source, st.terms);
				}
				if(attachedData.get("phraseStrings") != null){
					makePhraseQuery(poiKey, attachedData.get("phraseStrings"), query, null);
				}
				ch = getCategories(st.terms, st.source);
			}
		}else{
			if (categories != null && categories.length > 0) {
				// TrafficCategoryPolicy.process may replace the radius list for the given
				// categories; it is applied both before and after the query is built.
				radius = TrafficCategoryPolicy.process(radius,categories);
				poiKey = getQueryStr(categories);
				query = createQuery(categories, null);
				radius = TrafficCategoryPolicy.process(radius,categories);
				for (int i=0; i<categories.length; i++) {
					if (categories[i] != null && categories[i].getKeyWord() != null) {
						if(categoryBfr.length()>0){
							categoryBfr.append(",");
						}
						categoryBfr.append(categories[i].getKeyWord());
					}
				}
			}
			else{
				// Without keyword or categories, every requested layer except 7416 and 7436
				// becomes a SHOULD layerID clause. setMaxClauseCount is static, so raising it to
				// 3000 affects all BooleanQuery building in the process.
				BooleanQuery qLayers = new BooleanQuery();
				BooleanQuery.setMaxClauseCount(3000);
				for (int i = 0; i < layers.size(); i++) {
					String layer = layers.get(i);
					if(!layer.equals("7416") && !layer.equals("7436"))
						qLayers.add(new TermQuery(new Term("layerID", layers.get(i))),
							BooleanClause.Occur.SHOULD);
				}
				query= qLayers;
			}
		}


		ResultHolder resultHolder = new ResultHolder();
		SearchContext context=new SearchContext();

		context.setAttachedData(attachedData);
		context.cateFilter = cateFilter;
		InnerResultSet innerResultSet = null;
		
		StringBuffer funstamp = new StringBuffer();
		try {
			// Radii are tried in the given order, each as a full kernel run with searchType 7,
			// searchScope -1, area null and isAddress false. Example: {1000, 2000, 5000} stops at
			// 1000 if the first non-line hit matches at least 0.4, else tries 2000, and returns
			// the 5000 result whatever it holds. Category queries stop at the first non-empty
			// result.
			for (int i=0; i<radius.length; i++) {
				if(radiusBfr.length()>0){
					radiusBfr.append(",");
				}
				radiusBfr.append(radius[i]);
				funstamp.append("_"+radius[i]);
				innerResultSet = getInnerResultKernal(poiKey,poiKey,poiKey,terms,null, query,
						poiAlike, poiStart, poiEnd, geom, radius[i], (ArrayList) layers,
						(ArrayList) gradeList, 7, sortType, -1, needCenter,
						null, reqid, ch,true, true,false,resultHolder,context);
				// 结果非空且无需扩大半径（或为分类查询）时跳出分段半径循环
				if((!isNeedResearch(innerResultSet) || (categories != null && categories.length >= 1))
						&& innerResultSet != null && innerResultSet.getUIDList() != null && innerResultSet.getUIDList().size() != 0)
					break;
			}
		} catch (Exception e) {
			Log.logger.error("radius search error : ",e);
		}

		result.setOtherCityFlag(true);
		result.setInnerResultSet(innerResultSet);

		logDataid(2,poiKey,innerResultSet);

		String types = "searchtype="+(attachedData.get("searchtype")==null?"":attachedData.get("searchtype"))+","+
				"sorttype="+(attachedData.get("sorttype")==null?"":attachedData.get("sorttype"))+","+
				"widenType="+(attachedData.get("widenType")==null?"":attachedData.get("widenType"));
		Log.logger.info("search_radius_"+funsource+"|"+(System.currentTimeMillis()-funStartTime)+"|"+
				poiStart+"|"+poiEnd+"|"+(innerResultSet==null?0:innerResultSet.getSize())+"|"+funstamp.toString()+"|"+
				udid+"|"+x+","+y+"|"+address+"|"+poiKey+"|"+categoryBfr.toString()+"|"+
				radiusBfr.toString()+"|"+ RmiUtils.getRemoteHost()+"|"+reqid+"|"+types);
		POIExplorerResource.perfMonitor.addRecord("radius",System.currentTimeMillis()-funStartTime);
		return result;
	}

	/**
	 * Logs one line listing the dataid of each result: query_dataid|type|key|id1|id2. Null sets
	 * and results without a LocalStruct are skipped, and any exception is only logged.
	 */
	public void logDataid(int type,String poikey,InnerResultSet irs){
		try{

			if(irs==null || irs.getUIDList()==null) return;

			ArrayList<InnerResult> lls = irs.getUIDList();
			String log = "query_dataid|"+type+"|"+poikey;
			for(InnerResult ir:lls){
				if(ir!=null && ir.getLocalStruct()!=null){
					String dataid = ir.getLocalStruct().dataid;
					log +="|"+dataid;
				}
			}

			Log.logger.info(log);

		}catch(Exception e){
			Log.logger.error(Log.getErrorInfoFromException(e));
		}
	}

	/**
	 * Looks up documents by id. Ids starting with 1_ match dataid and others match UID, all as
	 * SHOULD clauses of one nationwide query with up to 500 hits. Each hit becomes an InnerResult;
	 * then ShangQuan POIs are tagged, and main structures get child POIs appended according to the
	 * entity bits of sortType. Any exception gives null.
	 */
	@Override
	public SearchResult getSearchResult_UdidList(List<String> udidList, int sortType,
												 String reqid, Map<String, String> attachedData, boolean debug) throws RemoteException {
		long funStartTime = 0;
		long etime = 0;

		funStartTime = System.currentTimeMillis();

		String funsource = StringUtils.isEmpty(attachedData.get("fun")) ? "" : attachedData.get("fun");
		try {
			Map<String, String> doc = null;
			BooleanQuery query = new BooleanQuery();
			TermQuery tq = null;
			for (int i=0; i<udidList.size(); i++) {
				try {
					// Null ids are skipped, and an exception for one id is printed while the other
					// ids still go in.
					if (udidList.get(i) != null) {
						String id = udidList.get(i);
						if (id.startsWith("1_")) {
							tq = new TermQuery(new  Term("dataid", id));
						} else {
							tq = new TermQuery(new  Term("UID", id));
						}
						query.add(tq, BooleanClause.Occur.SHOULD);
					}
				}catch(Exception e){e.printStackTrace();}
			}
			int maxNum = 0;
			int allNum = 0;
			int maxFetch = 500;
			if (Constants.bizvr == 1) {
				maxFetch = 500; 
			}
			List<LuceneResultItem> luceneResultItems = POIExplorerResource.getInstance().collectFromRemoteLucene(null,query,null,null,maxFetch,reqid);
			int docid = 0;
			InnerResultSet set=new InnerResultSet();
			int count = 0;
			ArrayList<InnerResult> irs = new ArrayList<InnerResult>();
			for (LuceneResultItem luceneResultItem : luceneResultItems) {
				docid = luceneResultItem.docid;
				doc = luceneResultItem.docmap;
				// distance -1 and docid are written into the document before LocalStructUtil
				// builds the struct from it.
				doc.put("distance", "-1");
				doc.put("docid", ""+docid);
				InnerResult ir =new InnerResult();
				ir.setTextMatchVal((float)luceneResultItem.score);
				ir.setLocalStruct(LocalStructUtil.getStruct(new Elem(doc)));
				set.addInnerResult(ir);
				irs.add(ir);
				count++;
			}

			InnerResultPackage.addAdditional(irs);
			set.setTotalCount(count);

			SearchResult result = new SearchResult(set);
			if ( result != null && result.getInnerResultSet() != null && result.getInnerResultSet().getSize() > 0 ) {
				// The loop runs up to count, the number of fetched documents, which does not grow
				// as children are added.
				for (int i =0; i < count; i++) {
					InnerResult ir = set.getResult(i);
					String dataId = ir.getLocalStruct().dataid;
					boolean isShangquanPoi = ShangQuan.getInstance().isShangQuanPoi(dataId);
					if(isShangquanPoi){
						// POIs that ShangQuan reports get isShangquanPOI=1 appended to their
						// keywords.
						ir.getLocalStruct().keywords = ir.getLocalStruct().keywords + "&" + "isShangquanPOI=1";
					}

					// For a main structure, child structs come from getPCSonIds when bit 6 is set,
					// otherwise from getMobileSonIds when bit 7 is set. With neither bit, no
					// children are added.
					if (ChejiStructurePoiHelper.getInstance().isMainStructure(dataId)) {
						String id4Child = dataId;
						// Children carry the parent's dataid without its 1_ prefix as
						// parentDataId.
						if(id4Child.startsWith("1_")){
							id4Child = id4Child.substring(2);
						}

						double score = ir.getTextMatchVal();
						int size = result.getInnerResultSet().getSize();
						List<LocalStruct> sons = null;
						if (isEntity(sortType)) {
							sons = ChejiStructurePoiHelper.getInstance().getPCSonIds(dataId);
						} else if (isMobileEntity(sortType)) {
							sons = ChejiStructurePoiHelper.getInstance().getMobileSonIds(dataId);
						}
						if (sons != null) {
							for (LocalStruct ls : sons) {
								InnerResult lir = new InnerResult();
								// A child that has PC or mobile children of its own gets
								// hasChildren=1, and only once.
								boolean hasChilden = false;
								List<LocalStruct> pcSonIds = ChejiStructurePoiHelper.getInstance().getPCSonIds(ls.dataid);
								if(pcSonIds != null && pcSonIds.size() > 0){
									hasChilden = true;
								}
								else {
									List<LocalStruct> mobileSonIds = ChejiStructurePoiHelper.getInstance().getMobileSonIds(ls.dataid);
									if(mobileSonIds != null && mobileSonIds.size() > 0){
										hasChilden = true;
									}
								}
								if(hasChilden){
									if(StringUtils.isEmpty(ls.keywords)){
										ls.keywords = "hasChildren=1";
									} else if (!ls.keywords.contains("&hasChildren=1")) {
										ls.keywords = ls.keywords + "&hasChildren=1";
									}
								}

								// Children whose keywords already mention parentDataId are used
								// unchanged; the others get parentDataId appended on the struct
								// returned by cloneLocalStruct.
								if (!ls.keywords.contains("parentDataId")) {
									LocalStruct tmpLs = InnerResultPackage.cloneLocalStruct( ls );
									tmpLs.keywords = tmpLs.keywords + "&" + "parentDataId" + "=" + id4Child;
									ls = tmpLs;
								}

								lir.setLocalStruct(ls);
								// Each child takes its parent's text match value, and totalCount
								// goes up by one per child.
								lir.setTextMatchVal((float)score);
								size++;

								set.addInnerResult(lir);
							}
							set.setTotalCount(size);
						}
					}
				}
			}
			etime = System.currentTimeMillis();
			Log.logger.info("Word:"+null+" sortType:"+sortType+" Time:"+(etime-funStartTime)+"ms "+"userreq"+" reqid:"+reqid + " remote: "+RmiUtils.getRemoteHost());
			Log.logger.info("search_uidlist_"+funsource+"|"+(System.currentTimeMillis()-funStartTime)+"|"+udidList.size()+"|"+(result.getInnerResultSet()==null?0:result.getInnerResultSet().getSize())+"|"+RmiUtils.getRemoteHost()+"|"+reqid);
			POIExplorerResource.perfMonitor.addRecord("uidlist",System.currentTimeMillis()-funStartTime);
			return result;
		} catch (Exception e) {
			Log.logger.error("uidlist fun error : ",e);
			etime = System.currentTimeMillis();
			Log.logger.info("Word:"+null+" sortType:"+sortType+" reterror Time:"+(etime-funStartTime)+"ms "+"Count:"+0+" "+"userreq"+" reqid:"+reqid + " remote: "+RmiUtils.getRemoteHost());
			
		}		
		return null;
	}

	
	/**
	 * Counts hits per city across all server groups. One CityCntsTask is started per group, then
	 * each gather is awaited and its counts added position by position into Cities. The result is
	 * null when no group answered with counts. An exception stops the work, and whatever was
	 * summed so far is returned.
	 */
	@Override
	public Cities poiCityCnts(String poiKey, Category[] categories,
							  ArrayList layers ,String reqid, Map<String, String> attachedData) throws RemoteException {
		long startTime = System.currentTimeMillis();
		Cities ret = null;
		String funsource = StringUtils.isEmpty(attachedData.get("fun")) ? "" : attachedData.get("fun");

		Log.logger.info("Func_new:poiCityCnts reqid:"+reqid);
		
		try {
			String[] groupNames = ServerAddressFactory.getGroupNames();
			CityCntsResponse[] responses = new CityCntsResponse[groupNames.length];
			CityCntsGather[] gathers = new CityCntsGather[groupNames.length];
			for(int g = 0;g<groupNames.length;g++){
				gathers[g] = new CityCntsGather();
				CityCntsRequest request = new CityCntsRequest();
				if(!StringUtils.isEmpty(poiKey)){
					request.setPoiKey(poiKey);
				}else{
					// Without a key, the categories are sent serialized through
					// ByteUtil.ObjectToByte.
					request.setCategories(ByteUtil.ObjectToByte(categories));
				}
				request.setLayers(layers);
				request.setUvid(reqid);
				QueryParams qp = new QueryParams();
				CityCntsTask mainSearchTask = new CityCntsTask(request,gathers[g],qp,groupNames[g]);
				mainSearchTask.execute();
			}
			System.currentTimeMillis();
			// All tasks are started before the first waitComplete call.
			for(int g = 0;g<groupNames.length;g++){
				gathers[g].waitComplete();
				responses[g] = gathers[g].getResponse();
				if(responses[g]!=null && responses[g].getCitycnts()!=null){
					List<Integer> citycnts = responses[g].getCitycnts();
					// The array size comes from the first response that has counts; later
					// responses are added into it index by index.
					if(ret == null){
						ret = new Cities(responses[g].getCitycnts().size());
					}
					for(int i =0;i<citycnts.size();i++){
						ret.citycnts[i] += citycnts.get(i);
					}
				}
			}
		} catch (Exception e) {
			Log.logger.error("interface 4 error:",e);
		}
		Log.logger.info("search_citycnt_"+funsource+"|"+(System.currentTimeMillis()-startTime) + "|"+poiKey+"|"+categories+"|"
				+ RmiUtils.getRemoteHost()+"|"+reqid);
		POIExplorerResource.perfMonitor.addRecord("citycnt",System.currentTimeMillis()-startTime);

		return ret;
	}

	/**
	 * Shorthand that forwards with attachedData null; the longer form checks for null before each
	 * lookup.
	 */
	@Override
	public SearchResult getSearchResult_PhraseQuery(String keyPrefix,
													 String keyMain, String keySuffix, int poiStart,int poiEnd,
													 double[] area, String lastCity, ArrayList layers,ArrayList gradeList,
													 int geomType, int sortType, byte widenType, String reqid)
			throws RemoteException {
		return getSearchResult_PhraseQuery(keyPrefix,keyMain,keySuffix,poiStart, poiEnd, area, lastCity, layers,
				gradeList, geomType, sortType, widenType, reqid,null);
	}



	@Override
	public SearchResult getSearchResult_PhraseQuery(String keyPrefix,
			String keyMain, String keySuffix, int poiStart, int poiEnd,
			double[] area,
			String lastCity,
			ArrayList layers,
			ArrayList gradeList,
			int geomType,
			int sortType,
			byte widenType, String reqid, Map<String,String> attachedData) throws RemoteException {
		long funStartTime=System.currentTimeMillis();
		Log.logger.info("getSearchResult_PhraseQuery");
		SearchResult result = new SearchResult();
		BooleanQuery query = new BooleanQuery();
		RequestParam param = new RequestParam();
		if (!StringUtils.isEmpty(lastCity) && !"全国".equals(lastCity)) {
			BooleanQuery temp_query = createAreaQuery(param, lastCity);
			temp_query.setBoost(0.0f);//依赖epet的query，权重修改为0.0f
			// The area query must match, yet with boost 0 it adds no score.
			query.add(temp_query, BooleanClause.Occur.MUST);
		}
		CatsHolder ch = null;
		String[] terms=null;
		if(attachedData!=null&&attachedData.containsKey("searchType")&&(attachedData.get("searchType").equals("TOWER")||attachedData.get("searchType").equals("BLOCK"))){
			terms = SegTermUtil.getSegTerms(keyMain, false).terms;
		}
		// filter_query[mainsearch]  begin
		if(keyPrefix!=null&&keyPrefix.length()>0){
			int mainsearch=getSearchField(sortType);
			BooleanQuery key_query_front = new BooleanQuery();
			SegTerms st = SegTermUtil.getSegTerms(keyPrefix, true);
			if (st != null) {
				if(sortType!=5&&mainsearch!=5){
					String[] allfields={"province","city","county","xiangZhen","poidesc","label","sinfo"};
					String[] maxFields={"caption_index","navcoding","subcategory","address"};
					float[] allboosts={1.0f,1.0f, 0.4f,0.2f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f};
					MatrixQuery2 mq = new MatrixQuery2(maxFields, allfields, allboosts);
					st = SegTermUtil.getSegTerms(keyPrefix, true);
					for(int i=0;i<st.terms.length;i++){
						mq.addToken(st.terms[i], 1.0f, true, false);
					}
					key_query_front.add(mq, BooleanClause.Occur.MUST);
				}else{
					st = SegTermUtil.getSegTerms(keyPrefix, false);
					key_query_front = createMainQuery(st.source, st.terms);
				}
				key_query_front.setBoost(0.01f);//降低前缀权重
				query.add(key_query_front, BooleanClause.Occur.MUST);
			}
		}
		// filter_query[mainsearch]  end
		if(keySuffix!=null&&keySuffix.length()>0){
			int mainsearch=getSearchField(sortType);
			BooleanQuery key_query_suffix = new BooleanQuery();
			SegTerms st = SegTermUtil.getSegTerms(keySuffix, true);
			if (st != null) {
				if(sortType!=5&&mainsearch!=5){
					String[] allfields={"caption_mask","phone","province","city","county","xiangZhen","poidesc","label","sinfo"};
					String[] maxFields={"caption_index","alias","aliasidx0","aliasidx1","aliasidx2","aliasidx3","aliasidx4","navcoding","subcategory","address"};
					float[] allboosts={1.0f, 1.0f, 1.0f,1.0f,1.0f,1.0f,1.0f,1.0f, 0.4f,0.2f,0.1f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f};
					MatrixQuery2 mq = new MatrixQuery2(maxFields, allfields, allboosts);
					st = SegTermUtil.getSegTerms(keySuffix, true);
					for(int i=0;i<st.terms.length;i++){
						mq.addToken(st.terms[i], 1.0f, true, false);
					}
					key_query_suffix.add(mq, BooleanClause.Occur.MUST);
				}else{
					st = SegTermUtil.getSegTerms(keySuffix, false);
					key_query_suffix = createMainQuery(st.source, st.terms);
				}
				key_query_suffix.setBoost(3.0f);
				query.add(key_query_suffix, BooleanClause.Occur.MUST);
			}
		}
		
		PhraseQuery phQuery_address = new PhraseQuery();
		PhraseQuery phQuery_caption = new PhraseQuery();
		PhraseQuery phQuery_navcoding = new PhraseQuery();
		PhraseQuery phQuery_alias = new PhraseQuery();
		String segwords = sentenceSpliter.getString(common.lib.Number.transDigital(keyMain));
		String[] MainTerms = segwords.split("  ");
		for (int i = 0; i < MainTerms.length; i++) {
			phQuery_address.add(new Term("address",MainTerms[i]));
			phQuery_caption.add(new Term("caption_index", MainTerms[i]));
			phQuery_navcoding.add(new Term("navcoding", MainTerms[i]));
			phQuery_alias.add(new Term("alias", MainTerms[i]));
		}
		int phraseSlop=0;
		if(attachedData!=null&&attachedData.containsKey("phraseSlop")){
			phraseSlop=Integer.parseInt(attachedData.get("phraseSlop"));
		}
		phQuery_address.setSlop(phraseSlop);
		phQuery_caption.setSlop(phraseSlop);
		phQuery_navcoding.setSlop(phraseSlop);
		phQuery_alias.setSlop(phraseSlop);
		phQuery_caption.setBoost(10000f);
		phQuery_navcoding.setBoost(10000f);
		BooleanQuery q = new BooleanQuery();
		q.add(phQuery_address,  BooleanClause.Occur.SHOULD);
		q.add(phQuery_caption,  BooleanClause.Occur.SHOULD);
		if(attachedData!=null&&attachedData.containsKey("searchType")&&(attachedData.get("searchType").equals("TOWER")||attachedData.get("searchType").equals("BLOCK"))){
			q.add(phQuery_alias,  BooleanClause.Occur.SHOULD);
		}else{
			q.add(phQuery_navcoding,  BooleanClause.Occur.SHOULD);
		}
		String[] phraseOrStrings=null;
		if(attachedData!=null&&attachedData.containsKey("phraseOr")){
			phraseOrStrings=attachedData.get("phraseOr").split("\\|");
			for(String phraseOrString:phraseOrStrings){
				String[] termsOr= sentenceSpliter.getString(common.lib.Number.transDigital(phraseOrString)).split("  ");
				PhraseQuery phraseOrAddress= new PhraseQuery();
				PhraseQuery phraseOrCaption= new PhraseQuery();
				PhraseQuery phraseOrNav= new PhraseQuery();
				for(int i=0;i<termsOr.length;i++){
					phraseOrAddress.add(new Term("address",termsOr[i]));
					phraseOrCaption.add(new Term("caption_index",termsOr[i]));
					phraseOrNav.add(new Term("navcoding",termsOr[i]));
				}
				q.add(phraseOrAddress,  BooleanClause.Occur.SHOULD);
				q.add(phraseOrCaption,  BooleanClause.Occur.SHOULD);
				q.add(phraseOrNav,  BooleanClause.Occur.SHOULD);
			}
		}
		q.setMinimumNumberShouldMatch(1);
		q.setBoost(0.01f);//降低命中权重
		query.add(q, BooleanClause.Occur.MUST);
		boolean bTowerOrBlock=false;
		if(attachedData!=null&&attachedData.containsKey("searchType")&&(attachedData.get("searchType").equals("TOWER")||attachedData.get("searchType").equals("BLOCK"))){
			bTowerOrBlock=true;
		}
		if(bTowerOrBlock){//杆塔、小区必须命中主关键词的分词查询
			q.setBoost(0.0f);//降低命中权重
			SegTerms stTemp = SegTermUtil.getSegTerms(keyMain, true);
			BooleanQuery keyQuery= createQuery(stTemp.source, stTemp.terms);
			query.add(keyQuery, BooleanClause.Occur.MUST);
		}
		
		double[] mbr=null;
		List<LuceneResultItem> luceneResultItems = POIExplorerResource.getInstance()
				.collectFromRemoteLucene(lastCity, query, mbr, layers, 500,
						reqid);
		ResultHolder resultHolder = new ResultHolder();
		SearchContext context = new SearchContext();
		boolean isMobileEntity=checkMask(sortType,7)==1;
		BinSortTool bsTool = new BinSortTool(gradeList, 500,
				keyPrefix+keyMain+keySuffix,
				1, true, 0, ch, terms, false,true,
				isMobileEntity,resultHolder, context, reqid);
		int docid = 0;
		boolean binsortFlag = false;
		int docCount = 0;
		HashSet<String> navResultId = new HashSet<String>();
		for (int i = 0; i < luceneResultItems.size(); i++) {
			LuceneResultItem luceneResultItem = luceneResultItems.get(i);
			double DocScore = luceneResultItem.score;
			docid = luceneResultItem.docid;
			Map<String, String> doc = luceneResultItem.docmap;
			if(luceneResultItem.getScore()>10.0d){
				navResultId.add(doc.get("UID"));
				String capTemp=doc.get("caption_store");
				if(capTemp==null||capTemp.length()==0){
					capTemp=doc.get("caption_index");
				}
				if(isCaptionEqual(capTemp,keyMain,keySuffix)){
					DocScore=10.0d;
				}else{
					DocScore=0.9d;
				}
			}
			binsortFlag = bsTool.collect(doc, DocScore,
						docid);
			docCount++;
		}
		
		if(!((attachedData!=null&&attachedData.containsKey("searchType")&&(attachedData.get("searchType").equals("TOWER")||attachedData.get("searchType").equals("BLOCK"))))
		&&(keySuffix==null||keySuffix.length()==0)){
		    bsTool.resetLuceneScore(navResultId);
		}
		InnerResultSet set = bsTool.getSortedList(explorer, reqid, poiStart, poiEnd);
		segwords = sentenceSpliter.getString(keyPrefix+keyMain+keySuffix);
		set.setWordSegment(segwords);
		set.setCategoryList(bsTool.getCategoryList(bsTool.categoryNameMap));
		ArrayList uidList = set.getUIDList();
		if(navResultId.size()>0){
			float lastScore=1.0f;
			for(int i=uidList.size()-1;i>-1;i--){
				InnerResult iresult=(InnerResult)uidList.get(i);
				LocalStruct ls=iresult.getLocalStruct();
				if(navResultId.contains(ls.uid)){
				    iresult.setTextMatchVal(lastScore*1.05f);
				}
				lastScore=(float)iresult.getTextMatchVal();
			}
		}
		if (set.getSize() == 0) {
			set = null;
		} else {
			int filterDocs = Math.max(0, docCount - bsTool.docNumber());
			int approx = docCount - filterDocs;
			set.setTotalCount(approx);
		}
		result.setOtherCityFlag(true);
		result.setInnerResultSet(set);
		if(result==null||result.getInnerResultSet()==null||result.getInnerResultSet().getUIDList().size()==0){
			if(keyPrefix!=null&&keyPrefix.length()>0){
				return getSearchResult_PhraseQuery("",
						keyMain, keySuffix, poiStart, poiEnd, area,
						lastCity,
						layers,
						gradeList,
						geomType,
						sortType,
						widenType, 
						reqid, 
						attachedData);
			}else if(keySuffix!=null&&keySuffix.length()>0){
				return getSearchResult_PhraseQuery(keyPrefix,
						keyMain, "", poiStart, poiEnd, area,
						lastCity,
						layers,
						gradeList,
						geomType,
						sortType,
						widenType, 
						reqid, 
						attachedData);
			}
		}
		logDataid(5,keyPrefix+keyMain+keySuffix,set);
		String types = "" + geomType;
		Log.logger.info("search_door_number_|"
				+ (System.currentTimeMillis() - funStartTime) + "|" + poiStart + "|" + poiEnd
				+ "|" + (set == null?0:set.getSize()) + "|"
				+ ""  + "|" + keyPrefix+keyMain+keySuffix
				+ "|" + ""
				+ "|" + ""
				+ "|" + RmiUtils.getRemoteHost() + "|" + reqid + "|"
				+ types );
		POIExplorerResource.perfMonitor.addRecord("door_number", (System.currentTimeMillis() - funStartTime));
		return result;
	}
	
	

	/*
	 * 根据五元组[0：最小命中数，>0为与模式，=0或者<0为或模式，1：字段名或e"|"分割，2：权重，3：查询条件，term，phrase，matrix]构建查询条件
	 * */
	@Override
	public SearchResult getSearchResult_AtSpecifyFiled(ArrayList<String> citys,String keywords,
			String resortKeyword,
			ArrayList<ArrayList<String>> wordsFields,
			 int poiStart, int poiEnd,
			double[] area,
			ArrayList layers,
			ArrayList gradeList,
			int geomType,
			int sortType,
			byte widenType, String reqid) throws RemoteException{
		long funStartTime=System.currentTimeMillis();
		Log.logger.info("getSearchResult_AtSpecifyFiled");
		SearchResult result = new SearchResult();
		BooleanQuery query = new BooleanQuery();
		RequestParam param = new RequestParam();
		String city="全国";
		if(citys.size()==1){
			city=citys.get(0);
		}
		if (!StringUtils.isEmpty(city) && !"全国".equals(city)) {
			BooleanQuery temp_query = createAreaQuery(param, city);
			temp_query.setBoost(0.0f);//依赖epet的query，权重修改为0.0f
			query.add(temp_query, BooleanClause.Occur.MUST);
		}
		String segwords="";

		String[] terms = sentenceSpliter.getString(common.lib.Number.transDigital(resortKeyword)).split("  ");
		//query条件由后往前add
		for(int i=wordsFields.size()-1;i>-1;i--){
			ArrayList<String> lineStringList=wordsFields.get(i);
			//构建一行调词查询条件
			BooleanQuery alineQuery = new BooleanQuery();
			if(lineStringList.size()<2){throw new RemoteException("Bad Parament!");}
			int minMatch=Integer.valueOf(lineStringList.get(0));
			for(int j=lineStringList.size()-1;j>0;j--){
				String wfs=lineStringList.get(j);
				String[] contents=wfs.split("\t");
				//0：关键字，1：字段名或e"|"分割，2：权重，3：查询条件
				if(contents.length!=4){throw new RemoteException("Bad Parament!");}
				String[] parts= sentenceSpliter.getString(common.lib.Number.transDigital(contents[0])).split("  ");
				if(contents[3].equals("TermQuery")){
					//构建一个词查询条件
					BooleanQuery childQuery = new BooleanQuery();
					for(String p:parts){
						String[] fields=contents[1].split("\\|");
						if(fields.length==1){
							TermQuery tq=new TermQuery(new Term(contents[1], p));
							childQuery.add(tq, BooleanClause.Occur.MUST);
						}else{
							//多字段为SHOULD关系，最小命中为1的查询条件
							BooleanQuery multiFieldQuery= new BooleanQuery();
							for(String f:fields){
								TermQuery tq=new TermQuery(new Term(f, p));
								multiFieldQuery.add(tq, BooleanClause.Occur.SHOULD);
							}
							multiFieldQuery.setMinimumNumberShouldMatch(1);//最小命中参数
							childQuery.add(multiFieldQuery, BooleanClause.Occur.MUST);
						}
					}
					Float.valueOf(contents[2]).floatValue();
					childQuery.setBoost(Float.valueOf(contents[2]));
					alineQuery.add(childQuery, BooleanClause.Occur.SHOULD);
				}else if(contents[3].equals("PhraseQuery")){
					//构建一个词查询条件
					PhraseQuery childQuery = new PhraseQuery();
					for(String p:parts){
						childQuery.add(new Term(contents[1], p));
					}
					childQuery.setBoost(Float.valueOf(contents[2]));
					alineQuery.add(childQuery, BooleanClause.Occur.SHOULD);
				}else if(contents[3].equals("MatrixQuery")){
					SegTermUtil.getSegTerms(common.lib.Number.transDigital(contents[0]), true);
					BooleanQuery childQuery = new BooleanQuery();
					if(resortKeyword==null||resortKeyword.length()==0){
						resortKeyword=contents[0];
					}
					String[] fields=contents[1].split("\\|");
					if(fields.length==1){
						for(String p:parts){
							TermQuery tq=new TermQuery(new Term(contents[1], p));
							childQuery.add(tq, BooleanClause.Occur.MUST);
						}
					}else{
						String[] maxFieldsArr = new String[fields.length];
						float[] boostsArr = new float[fields.length];
						for(int k=0;k<fields.length;k++){
							String[] fieldBoost=fields[k].split("@@");
							if(fieldBoost.length==2){
								maxFieldsArr[k]=fieldBoost[0];
								boostsArr[k]=Float.valueOf(fieldBoost[1]);
							}
						}
						MatrixQuery2 mq = new MatrixQuery2(maxFieldsArr, new String[0], boostsArr);
						for(String p:parts){
							mq.addToken(p, 1.0f, true, false);
						}
						childQuery.add(mq, BooleanClause.Occur.MUST);
					}
					childQuery.setBoost(Float.valueOf(contents[2]));
					alineQuery.add(childQuery, BooleanClause.Occur.SHOULD);
				}
			}
			if(minMatch>0){
				alineQuery.setMinimumNumberShouldMatch(minMatch);
				query.add(alineQuery, BooleanClause.Occur.MUST);
			}else{
				query.add(alineQuery,  BooleanClause.Occur.SHOULD);
			}
		}
		CatsHolder ch = null;
		double[] mbr=null;
		List<LuceneResultItem> luceneResultItems = POIExplorerResource.getInstance()
				.collectFromRemoteLucene(city, query, mbr, layers, 500,
						reqid);
		//多城市，按顺序选取包含该城市的结果，遇全国取全部结果
		if(citys.size()>1&&luceneResultItems.size()>0){
			List<LuceneResultItem> chooseResultItems=new ArrayList<LuceneResultItem>();
			for(int i=0;i<citys.size();i++){
				String cy=citys.get(i);
				if(cy.equals("全国")){
					chooseResultItems=luceneResultItems;
					break;
				}else{
					for(LuceneResultItem lri:luceneResultItems){
						String lriCity=lri.docmap.get("city");
						if(lriCity.indexOf(cy)!=-1){
							chooseResultItems.add(lri);
						}
					}
					if(chooseResultItems.size()>0){
						break;
					}
				}
			}
			luceneResultItems=chooseResultItems;
		}
		
		ResultHolder resultHolder = new ResultHolder();
		SearchContext context = new SearchContext();
		boolean isMobileEntity=checkMask(sortType,7)==1;
		if(resortKeyword==null||resortKeyword.length()==0){resortKeyword=keywords;}
		BinSortTool bsTool = new BinSortTool(gradeList, 500,
				resortKeyword,1, true, 0, ch, terms, false,true,
				isMobileEntity,resultHolder, context, reqid);
		int docid = 0;
		boolean binsortFlag = false;
		int docCount = 0;
		for (int i = 0; i < luceneResultItems.size(); i++) {
			LuceneResultItem luceneResultItem = luceneResultItems.get(i);
			double DocScore = luceneResultItem.score;
			docid = luceneResultItem.docid;
			Map<String, String> doc = luceneResultItem.docmap;
			binsortFlag = bsTool.collect(doc, DocScore,
						docid);
			docCount++;
		}
		InnerResultSet set = bsTool.getSortedList(explorer, reqid, poiStart, poiEnd);
		segwords = sentenceSpliter.getString(keywords);
		set.setWordSegment(segwords);
		set.setCategoryList(bsTool.getCategoryList(bsTool.categoryNameMap));
		if (set.getSize() == 0) {
			set = null;
		} else {
			int filterDocs = Math.max(0, docCount - bsTool.docNumber());
			int approx = docCount - filterDocs;
			set.setTotalCount(approx);
		}
		result.setOtherCityFlag(true);
		result.setInnerResultSet(set);
		String types = "" + geomType;
		Log.logger.info("search_scope_|"
				+ (System.currentTimeMillis() - funStartTime) + "|" + poiStart + "|" + poiEnd
				+ "|" + (set == null?0:set.getSize()) + "|"
				+ ""  + "|" + keywords
				+ "|" + ""
				+ "|" + ""
				+ "|" + RmiUtils.getRemoteHost() + "|" + reqid + "|"
				+ types );
		POIExplorerResource.perfMonitor.addRecord("AtSpecifyFiled", (System.currentTimeMillis() - funStartTime));
		logDataid(6,keywords,set);
		return result;
	}


	@Override
	@SuppressWarnings("rawtypes")
	public SearchResult getSearchResult_SubDoor(String prefix,
			String main, String subNodeName, String city,
			boolean requestMatchExactly, int poiStart, int poiEnd,
			double[] area, ArrayList layers, ArrayList gradeList,
			int geomType, int sortType, byte widenType, String reqid)
			throws RemoteException {
		long funStartTime = System.currentTimeMillis();
    	Log.logger.info("getSearchResult_SubDoor");
    	SearchResult result = new SearchResult();
    	BooleanQuery query = new BooleanQuery();
    	RequestParam param = new RequestParam();
    	BooleanQuery cityQuery = new BooleanQuery();
        if(!StringUtils.isEmpty(city) && !"全国".equals(city)){
            cityQuery = createAreaQuery(param, city); 
            cityQuery.setBoost(0f);
            query.add(cityQuery, Occur.MUST);
        }

    
         BooleanQuery mainSub  = new BooleanQuery();
         String[] maxFieldsArr = null;
         float[]  boostsArr   = null;
    	if (prefix != null && prefix.length() != 0) {
    		if (prefix.equals("NotSure")) {
    			prefix = "";
    		}
            maxFieldsArr = new String[]{"caption_index", "alias","aliasidx0","aliasidx1","aliasidx2","aliasidx3","aliasidx4","keyword",
            "province", "city", "county","xiangZhen","address"};
            boostsArr = new float[]{1f,1f,1f,1f,1f,1f,1f,1f,0,0,0,0,0};
    	} else {
    		prefix = "";
            maxFieldsArr = new String[]{"caption_index", "alias","aliasidx0","aliasidx1","aliasidx2","aliasidx3","aliasidx4","keyword"};
            boostsArr = new float[]{1f,1f,1f,1f,1f,1f,1f,1f};
    	}

        
        MatrixQuery2 mq = new MatrixQuery2(maxFieldsArr, new String[0], boostsArr);            
        String[] parts = sentenceSpliter.getString(
                Number.transDigital(prefix+main)).split("  ");
        for (String p : parts)
            mq.addToken(p, 1.f, true, false);
        mainSub.add(mq, Occur.MUST);
        
        
        BooleanQuery subQuery = new BooleanQuery();
        BooleanQuery subPart1 = new BooleanQuery();
        for (int i = subNodeName.length() - 1; i > -1; i--) {
            TermQuery tq = new TermQuery(new Term("slave", subNodeName.charAt(i) + ""));
            subPart1.add(tq, Occur.MUST);
        }
        subPart1.setBoost(6.0f);

        PhraseQuery subPart2 = new PhraseQuery();
        String[] subTerms = sentenceSpliter.getString(Number.
                transDigital(subNodeName)).split("  ");
        for (int i = 0; i < subTerms.length; i++)
            subPart2.add(new Term("caption_index", subTerms[i]));
        subQuery.add(subPart1, Occur.SHOULD);
        subQuery.add(subPart2, Occur.SHOULD);
        subQuery.setMinimumNumberShouldMatch(1);
        subQuery.setBoost(0.1f);
        mainSub.add(subQuery, Occur.MUST);
        
        BooleanQuery phrBoolean = new BooleanQuery();
        String fName = main+subNodeName;
        PhraseQuery phQuery_address = new PhraseQuery();
        PhraseQuery phQuery = new PhraseQuery();
        String fNameSegs = sentenceSpliter.getString(Number.transDigital(fName));
        String fNameTerms[] = fNameSegs.split("  ");
        for (int i = 0; i < fNameTerms.length; i++){
        	phQuery_address.add(new Term("address", fNameTerms[i]));
        }
        phrBoolean.add(phQuery_address, Occur.MUST);
        if (prefix.length()> 0) {
        	MatrixQuery2 mq2 = new MatrixQuery2(maxFieldsArr, new String[0], boostsArr);            
            String[] parts2 = sentenceSpliter.getString(
                    Number.transDigital(prefix)).split("  ");
            for (String p : parts2)
                mq2.addToken(p, 1.f, true, false);
           phrBoolean.add(mq2, Occur.MUST);
        }
        phrBoolean.setBoost(0.001f);
        query.add(mainSub, Occur.SHOULD);
        query.add(phrBoolean, Occur.SHOULD);//此子查询得分比第一个子查询低
        query.setMinimumNumberShouldMatch(1);
        
        CatsHolder ch = null;
        double[] mbr = null;
    		  
        String resortKeyword = main + subNodeName;
        String ss = sentenceSpliter.getString(Number.transDigital(main+" "+subNodeName));
        String[] terms = ss.split("  ");

        List<LuceneResultItem> luceneResultItems = POIExplorerResource
                .getInstance().collectFromRemoteLucene(city, query, mbr,
                        layers, 500, reqid);
    	ResultHolder resultHolder = new ResultHolder();
    	SearchContext context = new SearchContext();
    	boolean isMobileEntity = (checkMask(sortType, 7) == 1);
        BinSortTool bsTool = new BinSortTool(gradeList, 500,resortKeyword,
        		1, true, 0,
                ch, terms, false, true, isMobileEntity, resultHolder, context, reqid);

        int docid = 0; 
        boolean binsortFlag = false;
        int docCount = 0;
        HashSet<String> complexDoors = new HashSet<String>(Arrays.asList(new String[]{"西南门","东南门","东北门","西北门","东1门","东2门","东3门","东4门",
        		"西1门","西2门","西3门","西4门","北1门","北2门","北3门","北4门","南1门","南2门","南3门","南4门"}));
        if (requestMatchExactly) {
            //判断是否有精确命中的建筑物
            int i = 0;
        	while (i < luceneResultItems.size()) {
                LuceneResultItem luceneResultItem = luceneResultItems.get(i);
                Map<String, String> doc = luceneResultItem.docmap;
                boolean fullMatch = false;
                boolean mainMatch = false;               
                if (MatchJudge.isFullMatch(terms, doc)) {
                    fullMatch = true;
                }
                if(!fullMatch && subNodeName.length() == 2 ){
                	String cap = doc.get("caption_index");
                	if (cap.length()>3 && complexDoors.contains(cap.substring(cap.length()-3))) {
                		String  termsTemp[] = sentenceSpliter.getString(Number.transDigital(main+" "+cap.substring(cap.length()-3))).split("  ");
                		if (MatchJudge.isFullMatch(termsTemp, doc)){
                			mainMatch = true;
                		}
                	}
                }

                if ((fullMatch || mainMatch)) {                    
                	String docCaption = doc.get("caption_index");
                	if (docCaption != null && docCaption.indexOf("-") != -1 ){
                		String mainCaption =docCaption.substring(0, docCaption.indexOf("-"));
                		for (int j = luceneResultItems.size()-1; j >-1; j--){
                			if(j== i) continue;
                			Map<String, String> tempDoc = luceneResultItems.get(j).docmap;
                			String mainCap = tempDoc.get("caption_index");
                			if(fullMatch){
                				String matchCatpion1 = mainCaption + docCaption.substring(docCaption.indexOf("-")+1);
                				String matchCatpion2 = main + subNodeName;
                				if (mainCap.equals(matchCatpion1) || mainCap.equals(matchCatpion2))
                					 continue;
                			}
                            if (mainMatch) {
                            	String matchCatpion1 = mainCaption + subNodeName;
                				String matchCatpion2 = main + subNodeName;
                				if (mainCap.equals(matchCatpion1) || mainCap.equals(matchCatpion2))
                					 continue;
                            }
                            if((mainCap==null || mainCap.charAt(mainCap.length()-1) =='门' || mainCap.indexOf(subNodeName) != -1 )
                            		&& !MatchJudge.isFullMatch(terms, tempDoc)
                            		&& (mainCap==null || mainCap.indexOf('-') == -1   
                                    || !mainCap.startsWith(mainCaption+"-") 
                                    || mainCap.lastIndexOf('-') != mainCap.indexOf('-'))){
                            	luceneResultItems.remove(j);
                            }
                		}
                		
                	}
                    break;
                }
                i++;
            }

        }
        
        for (int i = 0; i < luceneResultItems.size(); i++) {
            LuceneResultItem luceneResultItem = luceneResultItems.get(i);
            double DocScore = luceneResultItem.score;
            docid = luceneResultItem.docid;
            Map<String, String> doc = luceneResultItem.docmap;
            binsortFlag = bsTool.collect(doc, DocScore,docid);
            docCount ++;

        }
        InnerResultSet set = bsTool.getSortedList(explorer, reqid, poiStart, poiEnd);
    		String segwords = sentenceSpliter.getString(prefix+main+subNodeName);
    		set.setWordSegment(segwords);
    		set.setCategoryList(bsTool.getCategoryList(bsTool.categoryNameMap));
        if (set.getSize() == 0){
        	
            if ((city != null && city .length() > 0 && city .indexOf("全国")== -1)) {
            		SearchResult sr =  getSearchResult_Scope(
                            main,
                            null,
                            null,
                            poiStart, poiEnd, null, layers,
                            null,
                            area,
                            city,  (byte)0, gradeList,
                            0.0,
                            geomType,sortType,0.0, 0.0, reqid, new HashMap<>(), false);
            			InnerResultSet setTemp = sr.getInnerResultSet();
            			if((setTemp == null || setTemp.getSize() ==0 ) || setTemp.getResult(0).getLocalStruct().keywords.indexOf("exactMatch")== -1){
            				set = null;
            				return getSearchResult_SubDoor(prefix, main, subNodeName, "全国", requestMatchExactly, poiStart, poiEnd, area, layers, gradeList, geomType, sortType, widenType, reqid);
            			}else{
								return sr;
            			}
            }
            else
            	set = null;
        }
        else{
        	if(  poiStart==0  && set.getResult(0).getTextMatchVal() < 0.7 && (city != null && city .length() > 0 && city .indexOf("全国")== -1)){
        		return getSearchResult_SubDoor(prefix, main, subNodeName, "全国", requestMatchExactly, poiStart, poiEnd, area, layers, gradeList, geomType, sortType, widenType, reqid);
        		
        	}
		int filterDocs = Math.max(0,docCount - bsTool.docNumber());
		int approx = docCount - filterDocs;
		set.setTotalCount(approx);
        }
        POIExplorerResource.redstr(set, main+" "+subNodeName,main+" "+subNodeName,ss);
		result.setOtherCityFlag(true);
        result.setInnerResultSet(set);
        String types = ""+geomType;
		Log.logger.info("search_scope_|"
				+ (System.currentTimeMillis() - funStartTime) + "|" + poiStart
				+ "|" + poiEnd + "|"
				+ (set == null ? 0 : set.getSize()) + "|" + ""
				+ "|" + prefix + main + subNodeName + "|" + "" + "|"
				+ "" + "|" + RmiUtils.getRemoteHost()
				+ "|" + reqid + "|" + types);
    	POIExplorerResource.perfMonitor.addRecord("getSearchResult_SubDoor", System.currentTimeMillis()-funStartTime);
        logDataid(6, prefix+main+subNodeName, set); 
    	return result;
	}
	
    private boolean isOnlyCityOrExactMatch(InnerResultSet innerResultSet, boolean startsWithCity ){
        boolean result = true;
        
        do {
            if( innerResultSet == null || innerResultSet.getUIDList()== null){
                result = false; 
                break ;
            }                       
            ArrayList uidList = innerResultSet.getUIDList();
            if(uidList == null || uidList.size() == 0) {
                result = false;  
                break ;
            }
            Map<String, Integer> cityMap = new HashMap<String, Integer>(uidList.size());
            Set<String> exactMatchCities = new HashSet<String>(10);
            InnerResult innerResult;
            int volidCount = 0;
          
            String city; 
            String keywords;
            int cityCount;
            
            String[] terms = innerResultSet.getWordSegment().split(" ");
            boolean termsOmit = true;
            if (terms != null && terms.length <= 2 ){
            	termsOmit = false;
            }
            cityMap.clear();
            exactMatchCities.clear();
            for (int i = 0; i <uidList.size() ; i ++) {
                innerResult = (InnerResult) uidList.get(i);
                if (innerResult.getTextMatchVal() < 0.5 && termsOmit && !startsWithCity ){
                	break;
                }
                volidCount++;
                city = innerResult.getLocalStruct().city;
                keywords = innerResult.getLocalStruct().keywords;
                if (keywords != null && keywords.contains("exactMatch")){
                    exactMatchCities.add(city);
                }
                cityCount = 1;
               
                if (cityMap.containsKey(city)) {
                    cityCount = cityMap.get(city) + 1;                   
                }
                cityMap.put(city, cityCount);
               
            }       
            if (cityMap.size() == 1 
                    || exactMatchCities.size() == 1) {
            }else 
                result = false;
            

        } while (false);
        return result;
        
    }
    private boolean isNeedResearch(InnerResultSet innerResultSet){
    	boolean result = false;
    	do {
            if( innerResultSet == null || innerResultSet.getUIDList()== null){
                result = true; 
                break ;
            }                       
            ArrayList uidList = innerResultSet.getUIDList();
            if(uidList == null || uidList.size() == 0) {
                result = true;  
                break ;
            }
            String subcategory;
            for (int i = 0; i <uidList.size() ; i ++) {	         
	                subcategory = ((InnerResult) uidList.get(i)).getLocalStruct().subcategory;
	                if("公交线路".equals(subcategory) ||"地铁线".equals(subcategory)){
	                	
	                	continue;
	                }else{
		                if (((InnerResult) uidList.get(i)).getTextMatchVal()<0.4) {
		                	result = true;
		                }
		                	
	                	break;
	                }
	                
            }      
    	} while (false);
		return result;
    	
    }
	private void makePhraseQuery(String querySource, String queryPhrase, BooleanQuery query,  String[] phTerms) {
		if (phTerms == null)
			phTerms =  new String[]{"caption_index", "alias", "address", "keyword"};
        String[] ss = queryPhrase.split("\\|");
        String[] searchTerms = sentenceSpliter.getString(Number.transDigital(querySource)).split("  ");
        for (String s : ss) {
            String[] partsTemp = sentenceSpliter.getString(Number.transDigital(s)).split("  ");
            if (partsTemp.length > 1) {
                boolean canUsePhrase = false;
                for (int j = 0; j < searchTerms.length; j++) {
                    if (searchTerms[j].equals(partsTemp[0])) {
                        int k = 1;
                        for (; k < partsTemp.length && j + k < searchTerms.length && searchTerms[j + k].equals(partsTemp[k]); k++);
                        if (k == partsTemp.length) {
                            canUsePhrase = true;
                            break;
                        }
                    }
                }
                if (canUsePhrase || "0123456789零一二三四五六七八九".indexOf(partsTemp[0].charAt(0)) != -1) {
                    BooleanQuery bqTemp = new BooleanQuery();
                    for (String t : phTerms) {
                        PhraseQuery pqTemp = new PhraseQuery();
                        for (String p : partsTemp)
                            pqTemp.add(new Term(t, p));
                        bqTemp.add(pqTemp, Occur.SHOULD);
                    }        
                    bqTemp.setMinimumNumberShouldMatch(1);
                    bqTemp.setBoost(0f);
                    query.add(bqTemp, Occur.MUST);
                }
            }
        }
		
	}
	private String getMainCityOfResult(String queryString ,List<LuceneResultItem> luceneResultItems ){	
		
		if (luceneResultItems == null || luceneResultItems.size() == 0)
			return null;
		int resCount = luceneResultItems.size();
		if (resCount >= 10) {
			resCount = 10;
		}
        String firCity = luceneResultItems.get(0).docmap.get("city");
    	if( resCount ==1)
    		return firCity;
        String cityTemp = firCity;
		if (cityTemp.length() > 2 && cityTemp.charAt(cityTemp.length() - 1) == '市') {
			cityTemp = cityTemp.substring(0, cityTemp.length() - 1);
		}
		if (queryString.indexOf(cityTemp) != -1) {
			return firCity;
		}
		String secCity = luceneResultItems.get(1).docmap.get("city");
		if (secCity.equals(firCity)==false ){
			cityTemp = secCity;
			if (cityTemp.length() > 2 && cityTemp.charAt(cityTemp.length() - 1) == '市') {
				cityTemp = cityTemp.substring(0, cityTemp.length() - 1);
			}
			if (queryString.indexOf(cityTemp) != -1) {
				return secCity;
			}
		}
		
    	int firCityCount =1;
		int secCityCount =1;
		
		if (firCity.equals(secCity)){			
	        firCityCount = 2;
	        for (int i = 2; i < resCount; i++) {
	            if (firCity.equals(luceneResultItems.get(i).docmap.
	                    get("city"))) {
	                firCityCount ++;
	                
	            }
	        }
	        if (firCityCount / (float) resCount > 0.5) {
	            return firCity;
	        }

		}else{
		
	        for (int i = 2; i < resCount; i++) {
	            if (firCity.equals(luceneResultItems.get(i).docmap.
	                    get("city"))) {
	                firCityCount++;
	                
	            }else if (secCity.equals(luceneResultItems.get(i).docmap.get("city"))){
	            	secCityCount++;
	            }
	        }
	        if (firCityCount / (float) resCount > 0.5) {
	            return firCity;
	        }
	        if (secCityCount / (float) resCount > 0.5) {
	            return secCity;
	        }
	        

		}

	
		if (luceneResultItems.get(0).getScore() > 0.6 && luceneResultItems.get(0).getScore()/ luceneResultItems.get(1).getScore()  >=2) {
			return firCity;
		}
		return null;


	}

	private boolean isCaptionEqual(String capTemp, String keyMain, String keySuffix){
		if (capTemp == null)
			return false;
		keyMain = Number.transDigital(keyMain);	
		capTemp = Number.transDigital(capTemp);		
		if (Character.isDigit(keyMain.charAt(keyMain.length()-1))){
			if (capTemp.equals(keyMain+"号")||capTemp.equals(keyMain+"号楼")||capTemp.equals(keyMain+"号院")){
				return true;
			}
		}else if (capTemp.endsWith(keyMain)){
			return true;
		}
		if (keySuffix != null && keySuffix.length() > 0  && capTemp.endsWith(keySuffix) ){
			return true;
		}
		return false;
	}
	public BooleanQuery getviewCityQuery(RequestParam param, DistrictInView best,
			String lastCity) {      
		BooleanQuery queryCities = new BooleanQuery();
		BooleanQuery qLastCity = null;
		boolean dealLastCity = false;
		boolean queryLastCity = true;
		boolean queryCity = true;
		Vector<DistrictInView> allCitiesInView = best.getCountry().
				getAllCities();
        for (int j = 0; j < allCitiesInView.size(); j++) {
            String regCity = allCitiesInView.get(j).
                    getName();
            if (POIExplorerResource.cityNameMap.containsKey(regCity)) {
                regCity = POIExplorerResource.cityNameMap.get(regCity);
            }
            if (regCity.equals(lastCity)) {
                BooleanQuery qCity = createAreaQuery(param, lastCity);
                if (qCity != null)
                    queryCities.add(qCity, BooleanClause.Occur.SHOULD);
                if(regCity.equals(lastCity)) 
                	dealLastCity = true;
                queryLastCity = false;
                break;
            }
        }

        if (best.getType() == 1) {				
			if (dealLastCity == false) {
				BooleanQuery qCity = createAreaQuery(param, best.getName());
				if (qCity != null)
					queryCities.add(qCity, BooleanClause.Occur.SHOULD);
				queryCity = true;
			}
			String city = POIExplorerResource.cityNameMap
					.get(best.getName());
			int k =0;
			for (; k <POIExplorerResource.zhixiaCity.length; k++) {
				if (POIExplorerResource.zhixiaCity[k].equals(city)){
					break;
				}
			}
		} else if (best.getType() == 3) {
			queryLastCity =false;
			queryCity = false;
		} else if (best.getType() == 2) {
			BooleanQuery qCity = createAreaQuery(param, best.getName());
			if (qCity != null)
				queryCities
						.add(qCity, BooleanClause.Occur.SHOULD);
			queryCity = true;
		}	
		if (queryCities != null){	
	        if (queryCity)
	        	queryCities.setBoost(0f);
		}
		return queryCities;
	}


	
	
		  
		public String getQueryStr(Category[] condition){
		    	StringBuffer sb = new StringBuffer();
		    	String keyword = null;
		    	boolean first = true;
		    	try{
			    	for (int i = 0; i < condition.length; i++) {
			    		keyword = condition[i] == null ? null : condition[i].getKeyWord();
			    		if( null != keyword) {
				    		if(keyword.startsWith("red:")) {
				    			if(first) {
				    				first = false;
				    				sb.append(POIExplorerResource.getInstance().REDSTR);
				    			}
				    			keyword = keyword.substring(POIExplorerResource.getInstance().REDSTR.length());
				    		}
				    		sb.append(" " + keyword);
			    		}
			    	}
		    	}catch (Exception e) {
		    		Log.logger.error(Log.getErrorInfoFromException(e));
				}
		    	return sb.toString().trim();
		}

	    
	   
	    /**
	     * 
	     * @param poiKey -- 关键字搜索(含类型） 如 :"福建饭店"
	     * @param poiStart -- 结果开始索引
	     * @param poiEnd -- 结果结束索引
	     * @param poiAlike -- 备用字段
	     * @param x -- 中心点被搜索点围绕的中心点x坐标
	     * @param y -- 中心点被搜索点围绕的中心点y坐标
	     * @param radius --y距离 单位：米
	     * @param layers -- 输出的点层
	     * @param gradeList -- 过滤的等级列表
	     * @param onlyPoint -- true：只搜索点数据，false:搜索点和面数据
	     * @param sortType -- 排序类型
	     * @param reqid
	     */
		public SearchResult getSearchResult(
				String poiKey, int poiStart, int poiEnd,
				double poiAlike, double x, double y,
				double radius, ArrayList layers,
				ArrayList gradeList, boolean onlyPoint, int sortType, String reqid) throws java.rmi.RemoteException{
			
		
	    	if(poiKey==null||poiKey.trim().length()==0){
	    		return null; 
	    	}
	    	
	    	long beginTime=System.currentTimeMillis();
	    	
				try{
					
					int mainsearch = getSearchField(sortType);
					
					double[] point = new double[2];
					point[0] = x;
					point[1] = y;
					Geom geom = new PointGeom(point, 0x00040004);
					Log.logger.info("Func:xy-keyword-2 reqid:" + reqid);
					long start = System.currentTimeMillis();
					SegTerms st = SegTermUtil.getSegTerms(poiKey,true);
					boolean isAddress = new AddressJudge().isAddressJudge(poiKey,reqid);
					if(st == null) {
						return null;
					}
					BooleanQuery bq = null;
					if(!isAddress){
						if( sortType == 5||mainsearch == 5)
							bq = createMainQuery(st.source, st.terms);
						else 
							bq = createQuery(st.source, st.terms);
					}
					else{
						bq = createQuery(st.source, st.terms);
					}
					CatsHolder ch = getCategories(st.terms,st.source);
					ResultHolder resultHolder = new ResultHolder();
					SearchContext context = new SearchContext();				
					
					int searchType = 7;//输入为new的search方式是采用输入的点
					if(onlyPoint)
						searchType = 1;
					
					InnerResultSet innerResultSet = getInnerResultKernal(
						st.source, st.source,st.segSource, st.terms,
						null,bq, poiAlike, poiStart, 
						poiEnd,geom, radius, layers,
						gradeList,searchType, sortType, -1, true, null, reqid, ch, true, true, isAddress,resultHolder,context);
					long end = System.currentTimeMillis();
					Log.logger.info("Func:xy-keyword-2 reqid:" + reqid + ", timecost:" + (end - start) + " ms");
					return new SearchResult(innerResultSet);
				}
				catch (Exception ex) {
					Log.logger.error(Log.getErrorInfoFromException(ex));
					ex.printStackTrace();
					long endTime=System.currentTimeMillis();
					Log.logger.info("Word:"
							+ poiKey + " reterror Time:"
							+ (endTime - beginTime) + "ms Count:0 reqid:"+reqid);
					return null;
				}
	    }
	  
	    
	    /**
	     * 类别处理
	     * @param terms
	     * @param source
	     * @return
	     */
	    private CatsHolder getCategories(String[] terms,String source){
	    	CatsHolder ret = new CatsHolder();
	    	if (terms != null && terms.length > 0){
	    		Set<PoiCategoryWords.Category> catCats = PoiCategoryWords.getInstance().getCats(source);
				ret.catCats = catCats;
				//基于句的分词没有认出总纲,则基于串分词,最后一个词
				if(catCats == null || catCats.size() == 0){
					String lastTerm = terms[terms.length - 1];
					if(PoiCategoryWords.getInstance().isCategory(lastTerm)){
						ret.strCats.add(PoiCategoryWords.getInstance().getCategory(lastTerm));
					}
				}	    	    	
	    	}
	    	return ret;
	    }


	    private Geom getGeomByUid(String uniqueID) {
	    	Geom result = null;
			
			
			try {
				if (uniqueID == null) {
					Log.logger.info("getGeomByUid->UniqueId is null");
					return null;
				}
				Term term = new Term("UID", uniqueID);
				TermQuery query = new TermQuery(term);
				
				BooleanQuery bq = new BooleanQuery();
				bq.add(query, BooleanClause.Occur.MUST);
				
				List<LuceneResultItem> luceneResultItems = POIExplorerResource.getInstance().collectFromRemoteLucene(null, bq, null, null, 10,
						"getGeomByUid");
				
				for (   Iterator iterator = luceneResultItems.iterator();   iterator.hasNext();   ) {
					LuceneResultItem luceneResultItem = (LuceneResultItem) iterator.next();
					Map<String, String> doc = luceneResultItem.docmap;
					String strGeom = doc.get("geom");
					result = Functions.rebuildGeom2(strGeom);
					break;
				}
				
				if (BizCircleGeomUtil.geomMap.containsKey(uniqueID)) {
					result = BizCircleGeomUtil.bizCircleGeom(uniqueID);
				}
			} catch (Exception e) {
				Log.logger.error(Log.getErrorInfoFromException(e));
				e.printStackTrace();
				return null;
			}
			return result;
		}	
	   
		int getPOISize(int nSize , int limitNum) {
			int tmp = nSize / limitNum;
			if (((tmp + 1) * limitNum) > nSize) return limitNum * (tmp + 1);
			else return (limitNum * tmp);
		}
	    protected static Geom getMbrGeom(double[] mbrGrid) {
			double[][] mbr2 = new double[1][10];
			
			mbr2[0][0] = mbrGrid[0];
			mbr2[0][1] = mbrGrid[1];
			
			mbr2[0][2] = mbrGrid[0];
			mbr2[0][3] = mbrGrid[3];
			
			mbr2[0][4] = mbrGrid[2];
			mbr2[0][5] = mbrGrid[3];
			
			mbr2[0][6] = mbrGrid[2];
			mbr2[0][7] = mbrGrid[1];
			
			mbr2[0][8] = mbrGrid[0];
			mbr2[0][9] = mbrGrid[1];

			return new RegionGeom(mbr2, 0x00040004);
			
		}
	    
		public BooleanQuery getQuery(String source) {
	    	BooleanQuery query = new BooleanQuery();
            BooleanQuery qtext;
    	  	BooleanQuery qcaption;BooleanQuery qalias;
    	  	Go2MapBooleanQuery q;
    	  	String[] keys = source.split(" ");
    	  	for(int j = 0; j < keys.length; j++) {
    	  		if(keys[j].length() > 0) {
    	   		    q = new Go2MapBooleanQuery();
    		  		qtext = new BooleanQuery();
    		  	 	qcaption = new BooleanQuery();
    		  	 	qalias = new BooleanQuery();
    		  		String result = sentenceSpliter.getString(keys[j]);
    		  		String[] words = result.split("  ");
    		  		int length = words.length;
    		  		for( int i = 0; i < length; i++ ) {
    		  			qcaption.add(new TermQuery(new Term("caption_index", words[i])),
    		  					BooleanClause.Occur.MUST);
    		  			qalias.add(new TermQuery(new Term("alias", words[i])),
    		  					BooleanClause.Occur.MUST);
    		  		}
    		  		qtext.add(qcaption, BooleanClause.Occur.SHOULD);
    		  		qtext.add(qalias, BooleanClause.Occur.SHOULD);
    		  		
    		  		q.add(qtext, false, false);
    	    		query.add(q, BooleanClause.Occur.SHOULD);  
    	  		}
    	  	}	
	    	return query;
	    }
	    public boolean getUpdating(){
	    	return false;
	    }
	    public boolean getUpdateOK(){
	    	return true;
	    }
	    public void setUpdating(boolean u){
	    	
	    }
	    public void setUpdateOK(boolean u){
	    	
	    }
	    public String getArea(String regionalism){
		  	  try{
			  	  if(POIExplorerResource.provinceNameMap.containsKey(regionalism))
			  		  return POIExplorerResource.provinceNameMap.get(regionalism);
			  	  else if(POIExplorerResource.cityNameMap.containsKey(regionalism))
			  		  return POIExplorerResource.cityNameMap.get(regionalism);
			  	  else if(POIExplorerResource.countryNameMap.containsKey(regionalism))
			  		  return POIExplorerResource.countryNameMap.get(regionalism);
			  	  else
			  		  return regionalism;
		  	  }
		  	  catch(Exception e)
		  	  {
		  		  return regionalism;
		  	  }
	    }

	    /**
	     * 行政区划过滤：按省、市（直辖市按省级处理）、县构建区划查询，
	     * 并把区划级别写入 param.searchRange（1 省级，2 市级，3 县级）
	     */
	    private BooleanQuery createAreaQuery(RequestParam param, String regionalism) {
		  	  BooleanQuery query1 = new BooleanQuery();
		  	  int i=-1;
		  	  int searchRange = -1;    //上级区划用于参数传递
		  	  //区划为空
		  	  if(regionalism == null || regionalism.trim().length() == 0) {
		  		  return null;
		  	  }
		  	  if(POIExplorerResource.provinceNameMap.containsKey(regionalism)) {
			  		  String city = POIExplorerResource.provinceNameMap.get(regionalism);
			  		  String segwords = sentenceSpliter.getString(city);
			  		  String[] terms = segwords.split("  ");
			  		  for(int j = 0; j <terms.length; j ++) {//查省含有这个子串的地方
			  			  query1.add(new TermQuery(new Term("province", terms[j])), BooleanClause.Occur.MUST);
			  		  }
			  		  searchRange = 1;
			  	  }
		  	  else if(POIExplorerResource.cityNameMap.containsKey(regionalism)) {
			  		  String city = POIExplorerResource.cityNameMap.get(regionalism);
			  		  for(i = 0; i < POIExplorerResource.zhixiaCity.length; i++) {
			  			  if(city.equals(POIExplorerResource.zhixiaCity[i])) {
					  			  searchRange = 1;
					  			  String segwords = sentenceSpliter.getString(city);
						  		  String[] terms = segwords.split("  ");
						  		  for(int j = 0; j <terms.length; j ++) {
						  			  query1.add(new TermQuery(new Term("city", terms[j])), BooleanClause.Occur.MUST);
						  		  }
					  			  break;
			  			  }
			  		  }	
			  		  if(searchRange == -1) {
			  			  String segwords = sentenceSpliter.getString(city);
				  		  String[] terms = segwords.split("  ");
				  		  for(int j = 0; j <terms.length; j ++) {
				  			  query1.add(new TermQuery(new Term("city", terms[j])), BooleanClause.Occur.MUST);
				  		  }
				  		  searchRange = 2;
			  		  }
			  		  if(searchRange == -1) {
			  			  query1 = null;
			  		  }
		  	  }
		  	  else if(POIExplorerResource.countryNameMap.containsKey(regionalism)) {
		  		  String city = POIExplorerResource.countryNameMap.get(regionalism);
		  		  String segwords = sentenceSpliter.getString(city);
		  		  String[] terms = segwords.split("  ");
		  		  for(int j = 0; j <terms.length; j ++) {
		  			  query1.add(new TermQuery(new Term("county", terms[j])), BooleanClause.Occur.MUST);
		  		  }
		  		  searchRange = 3;
		  	   }
		  	  param.searchRange = searchRange;
		  	  return query1;
		  }
	    
		

	 
	    public String getUIDbyDataid(String dataid, String reqid) throws RemoteException{
	    	long beginTime = System.currentTimeMillis();
	    
			try {
				Log.logger.info("Func:dataid-dataid reqid:" + reqid);
				long btime = 0, etime = 0;
				btime = System.currentTimeMillis();
				Term term = new Term("dataid", dataid);
				TermQuery query = new TermQuery(term);
				
				BooleanQuery bq = new BooleanQuery();
				bq.add(query, BooleanClause.Occur.MUST);
				
				List<LuceneResultItem> luceneResultItems = POIExplorerResource.getInstance().collectFromRemoteLucene(null, bq, null, null, 10,
						reqid);
				
				for (   Iterator iterator = luceneResultItems.iterator();   iterator.hasNext();   ) {
					LuceneResultItem luceneResultItem = (LuceneResultItem) iterator.next();
					Map<String, String> doc = luceneResultItem.docmap;
					return doc.get("UID");
				}
				
				etime = System.currentTimeMillis();
				Log.logger.info("dataid:" + dataid + " time:" + (etime - btime) + "ms null "
						+
						"userreq" + " reqid:" + reqid +" remote: "
						+ RmiUtils.getRemoteHost());
				return null;
			} catch (Exception e) {
				e.printStackTrace();
				long endTime=System.currentTimeMillis();
				Log.logger.info("dataid:" + dataid + " reterror Time:"
						+ (endTime - beginTime) + "ms Count:0 " +
						"userreq"+ " reqid:" + reqid +" remote: "
						+ RmiUtils.getRemoteHost());
				return null;

			}
	    }
	    
	  
		public boolean check(String key) throws RemoteException {
			return true;
		}
		
		 private GeoHits searchGeo(GeoHits geoHits, ArrayList layers,String regionalism,Geom geom,
				 Boolean isAddress, Boolean isVirtualAddress, String baksource, String source,
				 CatsHolder ch, String[] terms, SearchContext context,String reqid){
		    	
		    	try{
		    		String transSource = common.lib.Number.transDigital(POIExplorerResource.getInstance().charFilter.filter(source));
		    		String geoSource = Sentense.geoAddress(transSource, regionalism);
		    		
		    		geoHits = GeocodingManager.geo(geoSource, layers,regionalism, geom,reqid);
		    		if(geoHits==null||geoHits.length()==0){
		    			geoSource = Sentense.geoAddress(source, regionalism);
		    			geoHits = GeocodingManager.geo(geoSource, layers, regionalism, geom,reqid);
		    		}
		    		geoHits = prePrecessAddress(isAddress, isVirtualAddress, geoHits, baksource, source, ch, terms, context);
		    	}
		    	catch(Exception e){
		    		Log.logger.info("geo error:"+e.toString());
		    		Log.logger.error(Log.getErrorInfoFromException(e));
		    	}
		    	
		    	return geoHits;
		    }
		 
		 
		/**
		 * @param poiKey
		 * @param poiAlike
		 * @param poiStart
		 * @param poiEnd
		 * @param layers
		 * @param gradeList
		 * @param onlyPoint -- 现在这个参数看起来是没有用的
		 * @param uvid
		 * @return
		 * @throws RemoteException
		 */
		public com.fentetix.lsp.local.engine.mapservice.SearchResult getSearchResult(
				java.lang.String poiKey, double poiAlike, int poiStart,
				int poiEnd, java.util.ArrayList layers,
				java.util.ArrayList gradeList, boolean onlyPoint, String uvid)
				throws java.rmi.RemoteException {
			HashMap<String, String> attachedData = new HashMap<String, String>();
	     	attachedData.put("fun", "1");
	     	
	     	return this.getSearchResult_Scope(poiKey, null, null, poiStart,
	     			poiEnd, null, layers, null, null, null, (byte)1, gradeList,
	     			poiAlike, 320, 0, 0, 0, uvid, attachedData, false);
		}


		/**
		 * @param poiKey
		 * @param poiAlike
		 * @param poiStart
		 * @param poiEnd
		 * @param layers
		 * @param gradeList
		 * @param search -- 现在这个参数看起来是没有用的
		 * @param uvid
		 * @return
		 * @throws RemoteException
		 */
		public com.fentetix.lsp.local.engine.mapservice.SearchResult getSearchResult(
				java.lang.String poiKey, double poiAlike, int poiStart,
				int poiEnd, java.util.ArrayList layers,
				java.util.ArrayList gradeList, int search, String uvid)
				throws java.rmi.RemoteException {
			
			HashMap<String, String> attachedData = new HashMap<String, String>();
	     	attachedData.put("fun", "2");
	     	
	     	return this.getSearchResult_Scope(poiKey, null, null, poiStart, poiEnd,
	     			null, layers, null, null, null, (byte)1, gradeList,
	     			poiAlike, 320, 0, 0, 0, uvid, attachedData, false);
		}


		/**
		 * @param poiKey
		 * @param poiAlike
		 * @param poiStart
		 * @param poiEnd
		 * @param layers
		 * @param gradeList
		 * @param onlyPoint -- 现在这个参数看起来是没有用的
		 * @param sortType -- 排序类型
		 * @param uvid
		 * @return
		 * @throws RemoteException
		 */
		public com.fentetix.lsp.local.engine.mapservice.SearchResult getSearchResult(
				java.lang.String poiKey, double poiAlike, int poiStart,
				int poiEnd, java.util.ArrayList layers,
				java.util.ArrayList gradeList, boolean onlyPoint, int sortType,
				String uvid) throws java.rmi.RemoteException {
			
			HashMap<String, String> attachedData = new HashMap<String, String>();
	     	attachedData.put("fun", "3");
	     	attachedData.put("sorttype",
	     			String.valueOf(sortType));
	     	
	     	return this.getSearchResult_Scope(poiKey, null, null, poiStart, poiEnd,
	     			null, layers, null, null, null, (byte)1, gradeList, poiAlike,
	     			320, sortType, 0, 0, uvid, attachedData, false);
		}


		/**
		 * @param poiKey
		 * @param poiAlike
		 * @param poiStart
		 * @param poiEnd
		 * @param appId
		 * @param gradeList
		 * @param onlyPoint -- 现在这个参数看起来是没有用的
		 * @param uvid
		 * @return
		 * @throws RemoteException
		 */
		public com.fentetix.lsp.local.engine.mapservice.SearchResult getSearchResult_AppId(
				java.lang.String poiKey, double poiAlike, int poiStart,
				int poiEnd, java.lang.String appId, java.util.ArrayList gradeList,
				boolean onlyPoint, String uvid) throws java.rmi.RemoteException {
			
			HashMap<String, String> attachedData = new HashMap<String, String>();
	     	attachedData.put("fun", "4");
	     	return this.getSearchResult_Scope(poiKey, null, null, poiStart, poiEnd,
	     			appId, null, null, null, null, (byte)1, gradeList, poiAlike,
	     			320, 0, 0, 0, uvid, attachedData, false);
		}


		/**
		 * @param poiKey
		 * @param poiAlike
		 * @param poiStart
		 * @param poiEnd
		 * @param appId
		 * @param gradeList
		 * @param onlyPoint -- 现在这个参数看起来是没有用的
		 * @param sortType -- 排序类型
		 * @param uvid
		 * @return
		 * @throws RemoteException
		 */
		public com.fentetix.lsp.local.engine.mapservice.SearchResult getSearchResult_AppId(
				java.lang.String poiKey, double poiAlike, int poiStart,
				int poiEnd, java.lang.String appId, java.util.ArrayList gradeList,
				boolean onlyPoint, int sortType, String uvid)
				throws java.rmi.RemoteException {
			
			HashMap<String, String> attachedData = new HashMap<String, String>();
	     	attachedData.put("fun", "5");
	     	attachedData.put("sorttype",
	     			String.valueOf(sortType));
	     	
	     	return this.getSearchResult_Scope(poiKey, null, null, poiStart, poiEnd,
	     			appId, null, null, null, null, (byte)1, gradeList, poiAlike,
	     			320, sortType, 0, 0, uvid, attachedData, false);
		}


		/**
		 * @param address
		 * @param addrSize
		 * @param addrAlike
		 * @param radius
		 * @param poiKey
		 * @param poiStart
		 * @param poiEnd
		 * @param poiAlike
		 * @param layers
		 * @param gradeList
		 * @param onlyPoint -- 现在这个参数看起来是没有用的
		 * @param uvid
		 * @return
		 * @throws RemoteException
		 */
		public com.fentetix.lsp.local.engine.mapservice.SearchResult getSearchResult(
				java.lang.String address, int addrSize, double addrAlike,
				double radius, java.lang.String poiKey, int poiStart, int poiEnd,
				double poiAlike, java.util.ArrayList layers,
				java.util.ArrayList gradeList, boolean onlyPoint, String uvid)
				throws java.rmi.RemoteException {
			
			HashMap<String, String> attachedData = new HashMap<String, String>();
	     	attachedData.put("fun", "6");
	     	return this.getSearchResult_Radius(null, 0, 0, address, poiKey, null,
	     			poiStart, poiEnd, null, layers, (new double[]{radius}),
	     			gradeList, poiAlike, 320, 0, 0, 0, uvid, attachedData, false);
		}


		/**
		 * @param address
		 * @param addrSize
		 * @param addrAlike
		 * @param radius
		 * @param poiKey
		 * @param poiStart
		 * @param poiEnd
		 * @param poiAlike
		 * @param appId
		 * @param gradeList
		 * @param onlyPoint -- 现在这个参数看起来是没有用的
		 * @param uvid
		 * @return
		 * @throws RemoteException
		 */
		public com.fentetix.lsp.local.engine.mapservice.SearchResult getSearchResult_AppId(
				java.lang.String address, int addrSize, double addrAlike,
				double radius, java.lang.String poiKey, int poiStart, int poiEnd,
				double poiAlike, java.lang.String appId, java.util.ArrayList gradeList,
				boolean onlyPoint, String uvid) throws java.rmi.RemoteException {
			
			HashMap<String, String> attachedData = new HashMap<String, String>();
	     	attachedData.put("fun", "7");
	     	
	     	return this.getSearchResult_Radius(null, 0, 0, address, poiKey, null,
	     			poiStart, poiEnd, appId, null, (new double[]{radius}),
	     			gradeList, poiAlike, 320, 0, 0, 0, uvid, attachedData, false);
		}


		/**
		 * @param uniqueID
		 * @param radius
		 * @param poiKey
		 * @param poiStart
		 * @param poiEnd
		 * @param poiAlike
		 * @param layers
		 * @param gradeList
		 * @param onlyPoint -- 现在这个参数看起来是没有用的
		 * @param uvid
		 * @return
		 * @throws RemoteException
		 */
		public com.fentetix.lsp.local.engine.mapservice.SearchResult getSearchResult(
				java.lang.String uniqueID, double radius, java.lang.String poiKey,
				int poiStart, int poiEnd, double poiAlike,
				java.util.ArrayList layers, java.util.ArrayList gradeList,
				boolean onlyPoint, String uvid) throws java.rmi.RemoteException {
			
			HashMap<String, String> attachedData = new HashMap<String, String>();
	     	attachedData.put("fun", "8");
	     	
	     	return this.getSearchResult_Radius(uniqueID, 0, 0, null, poiKey, null,
	     			poiStart, poiEnd, null, layers, (new double[]{radius}),
	     			gradeList, poiAlike, 320, 0, 0, 0, uvid, attachedData, false);
		}


		/**
		 * @param geom
		 * @param uniqueID
		 * @param radius
		 * @param poiKey
		 * @param poiStart
		 * @param poiEnd
		 * @param poiAlike
		 * @param layers
		 * @param gradeList
		 * @param onlyPoint -- 现在这个参数看起来是没有用的
		 * @param uvid
		 * @return
		 * @throws RemoteException
		 */
		public com.fentetix.lsp.local.engine.mapservice.SearchResult getSearchResult_GEOM(
				com.fentetix.dp.Geom geom, java.lang.String uniqueID,
				double radius, java.lang.String poiKey, int poiStart, int poiEnd,
				double poiAlike, java.util.ArrayList layers,
				java.util.ArrayList gradeList, boolean onlyPoint, String uvid)
				throws java.rmi.RemoteException {
			
			Log.logger.info("getSearchResult_No.9");
	        return null;
		}


		/**
		 * @param uniqueID
		 * @param radius
		 * @param poiKey
		 * @param poiStart
		 * @param poiEnd
		 * @param poiAlike
		 * @param appId
		 * @param gradeList
		 * @param onlyPoint -- 现在这个参数看起来是没有用的
		 * @param uvid
		 * @return
		 * @throws RemoteException
		 */
		public com.fentetix.lsp.local.engine.mapservice.SearchResult getSearchResult_AppId(
				java.lang.String uniqueID, double radius, java.lang.String poiKey,
				int poiStart, int poiEnd, double poiAlike,
				java.lang.String appId, java.util.ArrayList gradeList,
				boolean onlyPoint, String uvid) throws java.rmi.RemoteException {
			
			HashMap<String, String> attachedData = new HashMap<String, String>();
	     	attachedData.put("fun", "10");
	     	return this.getSearchResult_Radius(uniqueID, 0, 0, null, poiKey, null,
	     			poiStart, poiEnd, appId, null, (new double[]{radius}),
	     			gradeList, poiAlike, 320, 0, 0, 0, uvid, attachedData, false);
		}


		/**
		 * @param uniqueID
		 * @param radius
		 * @param poiKey
		 * @param poiStart
		 * @param poiEnd
		 * @param poiAlike
		 * @param appId
		 * @param gradeList
		 * @param onlyPoint -- 现在这个参数看起来是没有用的
		 * @param uvid
		 * @return
		 * @throws RemoteException
		 */
		public com.fentetix.lsp.local.engine.mapservice.SearchResult getSearchResult_AppId(
				java.lang.String uniqueID, double[] radius, java.lang.String poiKey,
				int poiStart, int poiEnd, double poiAlike,
				java.lang.String appId, java.util.ArrayList gradeList,
				boolean onlyPoint, String uvid) throws java.rmi.RemoteException {
			
			HashMap<String, String> attachedData = new HashMap<String, String>();
	     	attachedData.put("fun", "11");
	     	
	     	return this.getSearchResult_Radius(uniqueID, 0, 0, null, poiKey, null,
	     			poiStart, poiEnd, appId, null, radius, gradeList, poiAlike, 320,
	     			0, 0, 0, uvid, attachedData, false);
		}


		/**
		 * @param geom
		 * @param uniqueID
		 * @param radius
		 * @param poiKey
		 * @param poiStart
		 * @param poiEnd
		 * @param poiAlike
		 * @param appId
		 * @param gradeList
		 * @param onlyPoint -- 现在这个参数看起来是没有用的
		 * @param uvid
		 * @return
		 * @throws RemoteException
		 */
		public com.fentetix.lsp.local.engine.mapservice.SearchResult getSearchResult_AppId_GEOM(
				com.fentetix.dp.Geom geom, java.lang.String uniqueID,
				double radius, java.lang.String poiKey, int poiStart, int poiEnd,
				double poiAlike, java.lang.String appId,
				java.util.ArrayList gradeList, boolean onlyPoint, String uvid)
				throws java.rmi.RemoteException {
			
			Log.logger.info("getSearchResult_No.12");
	        return null;
		}


		/**
		 * @param geom
		 * @param uniqueID
		 * @param radius
		 * @param poiKey
		 * @param poiStart
		 * @param poiEnd
		 * @param poiAlike
		 * @param appId
		 * @param gradeList
		 * @param onlyPoint -- 现在这个参数看起来是没有用的
		 * @param uvid
		 * @return
		 * @throws RemoteException
		 */
		public com.fentetix.lsp.local.engine.mapservice.SearchResult getSearchResult_AppId_GEOM(
				com.fentetix.dp.Geom geom, java.lang.String uniqueID,
				double[] radius, java.lang.String poiKey, int poiStart, int poiEnd,
				double poiAlike, java.lang.String appId,
				java.util.ArrayList gradeList, boolean onlyPoint, String uvid)
				throws java.rmi.RemoteException {
			
			Log.logger.info("getSearchResult_No.13");
	        return null;
		}

		
		public com.fentetix.lsp.local.engine.mapservice.SearchResult getSearchResult_AppId(
				java.lang.String udid,
				double radius, java.lang.String poiKey,
				int poiStart, int poiEnd, double poiAlike,
				java.lang.String appId, java.util.ArrayList gradeList,
				boolean onlyPoint, 
				int sortType,double [] area, String uvid) throws RemoteException {
			
			HashMap<String, String> attachedData = new HashMap<String, String>();
	     	attachedData.put("fun", "14");
	     	// area is not forwarded.
	     	attachedData.put("sorttype",
	     			String.valueOf(sortType));
	     	
	     	return this.getSearchResult_Radius(udid, 0, 0, 
	     			null, poiKey, null,
	     			poiStart, poiEnd, appId, null, 
	     			(new double[]{radius}), 
	     			gradeList, poiAlike, 320, 
	     			sortType, 0, 0, uvid, attachedData, false);
		}
		
		public com.fentetix.lsp.local.engine.mapservice.SearchResult getSearchResult_AppId(
				java.lang.String udid,
				double[] radius, java.lang.String poiKey,
				int poiStart, int poiEnd, double poiAlike,
				java.lang.String appId, java.util.ArrayList gradeList,
				boolean onlyPoint, 
				int sortType,double [] area, String uvid) throws RemoteException {
			
			HashMap<String, String> attachedData = new HashMap<String, String>();
	     	attachedData.put("fun", "15");
	     	// area is not forwarded.
	     	attachedData.put("sorttype",
	     			String.valueOf(sortType));
	     	
	     	return this.getSearchResult_Radius(udid, 0, 0, 
	     			null, poiKey, null,
	     			poiStart, poiEnd, appId, null, 
	     			radius, 
	     			gradeList, poiAlike, 320, 
	     			sortType, 0, 0, uvid, attachedData, false);
		}


	

	@Override
	public SearchResult getSearchResult_AppId(String key,String searchKey, String lastCityName, double[] dpbscope, Category[] categorys, int start, int finish, double searchType, String appId, ArrayList layers,boolean returnPointIndex, int sortType, double[] pos, String reqid) throws RemoteException {
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "16");
		attachedData.put("sorttype", sortType+"");
		
		// This forwards with a zero center.
		return getSearchResult_Radius(key, 0d, 0d, null, searchKey, categorys, start, finish, appId, (ArrayList)null, dpbscope, layers, searchType, 320, sortType, 0, 0, reqid,attachedData,false);
	}


	@Override
	public SearchResult getSearchResult_AppId_GEOM(Geom geom,String key,double radius,String searchKey,int start,int finish,double searchType,String appId,ArrayList layers,boolean returnPointIndex,int sortType,double[] pos,String reqid)throws RemoteException {	
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "17");
		attachedData.put("sorttype", sortType+"");
		return getSearchResult_Radius(key,0d,0d,null,searchKey,null,start,finish,appId,(ArrayList)null,new double[]{radius},layers,searchType,320,sortType,0,0,reqid,attachedData,false);
	}
	
	@Override
	public SearchResult getSearchResult(int start, int finish, double searchType, Category[] cs, double[] dpbscope, ArrayList pcaLayers, ArrayList layerIds, boolean returnPointIndex, String reqid) throws RemoteException {
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "18");
		return getSearchResult_Scope(null,null,cs,start,finish,null,pcaLayers,null,dpbscope,null,(byte)1,layerIds,searchType,320,0,0,0,reqid,attachedData,false);
	}

	@Override
	public SearchResult getSearchResult_AppId(int start,int finish,double searchType,Category[] cs,double[] dpbscope,String appId,ArrayList layerIds,boolean returnPointIndex,String reqid)throws RemoteException{
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "19");
		return getSearchResult_Scope(null,null,cs,start,finish,appId,(ArrayList)null,null,dpbscope,null,(byte)1,layerIds,searchType,320,0,0,0,reqid,attachedData,false);
	}

	@Override
	public SearchResult getSearchResult(String searchKey, int start, int finish, double searchType, double[] dpbscope, ArrayList pcaLayers, ArrayList layerIds, boolean returnPointIndex, String reqid)throws RemoteException {
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "20");
		return getSearchResult_Scope(searchKey,null,null,start,finish,null,pcaLayers,null,dpbscope,null,(byte)1,layerIds,searchType,320,0,0,0,reqid,attachedData,false);
	}	
	

	@Override
	public SearchResult getSearchResult(String searchKey,int start,int finish,double searchType,double[] dpbscope,ArrayList pcaLayers,ArrayList layerIds,boolean returnPointIndex,int sortType,String reqid)throws RemoteException {	
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "21");
		attachedData.put("sorttype", sortType+"");
		return getSearchResult_Scope(searchKey,null,null,start,finish,null,pcaLayers,null,dpbscope,null,(byte)1,layerIds,searchType,320,sortType,0,0,reqid,attachedData,false);
	}

	@Override
	public SearchResult getSearchResult_AppId(String szkey,int start,int finish,double searchType,double[] dpbscope,String appId,ArrayList layerIds,boolean returnPointIndex,String reqid)throws RemoteException {
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "22");
		return getSearchResult_Scope(szkey,null,null,start,finish,appId,(ArrayList)null,null,dpbscope,null,(byte)1,layerIds,searchType,320,0,0,0,reqid,attachedData,false);
	}
	

	@Override
	public SearchResult getSearchResult_AppId(String szkey,int start,int finish,double searchType,double[] dpbscope,String appId,ArrayList layerIds,boolean returnPointIndex,int sortType,String reqid)throws RemoteException {	
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "23");
		attachedData.put("sorttype", sortType+"");
		return getSearchResult_Scope(szkey,null,null,start,finish,appId,(ArrayList)null,null,dpbscope,null,(byte)1,layerIds,searchType,320,sortType,0,0,reqid,attachedData,false);
	}
	

	@Override
	public SearchResult getSearchResult(int start,int finish,double searchType,double[] dpbscope,ArrayList pcaLayers,ArrayList layerIds,boolean returnPointIndex,String reqid)throws RemoteException {	
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "24");
		if(dpbscope!=null&&dpbscope.length==4){
			// search around the box center, radius is half the diagonal, capped at 5000
			double centerx=(dpbscope[0]+dpbscope[2])/2;
			double centery=(dpbscope[1]+dpbscope[3])/2;
			double radius=Convertor_LL_Mer.DistanceMer(dpbscope[0],dpbscope[1],dpbscope[2],dpbscope[3]);
			radius=radius/2;
			if(radius<=0||radius>5000)radius=5000;
			return getSearchResult_Radius(null,centerx,centery,null,null,null,start,finish,null,pcaLayers,new double[]{radius},layerIds,searchType,320,0,0,0,reqid,attachedData,false);
		}
		return null;
	}

	@Override
	public SearchResult getSearchResult_AppId(int start,int finish,double searchType,double[] dpbscope,String appId,ArrayList layerIds,boolean returnPointIndex,String reqid)throws RemoteException {	
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "25");
		if(dpbscope!=null&&dpbscope.length==4){
			double centerx=(dpbscope[0]+dpbscope[2])/2;
			double centery=(dpbscope[1]+dpbscope[3])/2;
			double radius=Convertor_LL_Mer.DistanceMer(dpbscope[0],dpbscope[1],dpbscope[2],dpbscope[3]);
			radius=radius/2;
			if(radius<=0||radius>5000)radius=5000;
			return getSearchResult_Radius(null,centerx,centery,null,null,null,start,finish,appId,(ArrayList)null,new double[]{radius},layerIds,searchType,320,0,0,0,reqid,attachedData,false);
		}
		return null;
	}
	

	
	@Override
	public SearchResult getViewCagegoryNameSearchResult(String searchKey,String categoryNameKey,int start,int finish,double searchType,double[] mapScope,String appId,ArrayList layerIds,boolean returnPointIndex,String reqid)throws RemoteException{
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "26");
		return getSearchResult_Scope(searchKey,categoryNameKey,null,start,finish,appId,(ArrayList)null,null,mapScope,null,(byte)1,layerIds,searchType,320,0,0,0,reqid,attachedData,false);		
	}

	@Override
	public SearchResult getViewCagegoryNameSearchResult(Category[] cs,String categoryNameKey,int start,int finish,double searchType,double[] mapScope,String appId,ArrayList layerIds,boolean returnPointIndex,String reqid)throws RemoteException{	

		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "27");
		return getSearchResult_Scope(null,categoryNameKey,cs,start,finish,appId,(ArrayList)null,null,mapScope,null,(byte)1,layerIds,searchType,320,0,0,0,reqid,attachedData,false);
	}

	@Override
	public SearchResult getSearchResult(String searchCondition,int start,int finish,double searchType,double[] scope,String cityName,ArrayList layerPCAIds,ArrayList layerIds,int searchRelation,int searchMode,String reqid)throws RemoteException {
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "28");
		attachedData.put("sorttype", searchMode+"");
		return getSearchResult_Scope(searchCondition,null,null,start,finish,null,layerPCAIds,null,scope,cityName,(byte)1,layerIds,searchType,320,searchMode,0,0,reqid,attachedData,false);
	}
	

	@Override
	public SearchResult getSearchResult(String searchCondition,int start,int finish,double searchType,double[] scope,String cityName,ArrayList layerPCAIds,ArrayList layerIds,int searchRelation,int searchMode,byte returnPointCenter,String reqid)throws RemoteException {	
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "29");
		attachedData.put("sorttype", searchMode+"");
		attachedData.put("searchtype", searchRelation+"");
		attachedData.put("widenType", returnPointCenter+"");
		SearchResult r=getSearchResult_Scope(searchCondition,null,null,start,finish,null,layerPCAIds,null,scope,cityName,returnPointCenter,layerIds,searchType,searchRelation,searchMode,0,0,reqid,attachedData,false);
		return r;
	}

	@Override
	public SearchResult getSearchResult(Category[] cs,int start,int finish,double searchType,double[] scope,String cityName,ArrayList layerPCAIds,ArrayList layerIds,int searchRelation,int searchMode,String reqid)throws RemoteException{
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "30");
		attachedData.put("sorttype", searchMode+"");
		attachedData.put("searchtype", searchRelation+"");
		// searchRelation is recorded in the map only; the call itself passes the default 320.
		return getSearchResult_Scope(null,null,cs,start,finish,null,layerPCAIds,null,scope,cityName,(byte)1,layerIds,searchType,320,searchMode,0,0,reqid,attachedData,false);
	}
	

	@Override
	public SearchResult getSearchResult(String key, double radius, int start, int finish, double searchType, Category[] cs, String searchKey, ArrayList pcaLayers, ArrayList layerIds, boolean returnPointIndex, String reqid) throws RemoteException {
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "31");
		return getSearchResult_Radius(key,0d,0d,null,searchKey,cs,start,finish,null,pcaLayers,new double[]{radius},layerIds,searchType,320,0,0,0,reqid,attachedData,false);
	}
	

	@Override
	public SearchResult getSearchResult(String key, double[] radius, int start, int finish, double searchType, Category[] cs, String searchKey, ArrayList pcaLayers, ArrayList layerIds,boolean returnPointIndex, String reqid) throws RemoteException {
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "32");
		return getSearchResult_Radius(key,0d,0d,null,searchKey,cs,start,finish,null,pcaLayers,radius,layerIds,searchType,320,0,0,0,reqid,attachedData,false);
	}
	

	@Override
	public SearchResult getSearchResult_GEOM(Geom geom,String key,double radius,int start,int finish,double searchType,Category[] cs,String searchKey,ArrayList pcaLayers,ArrayList layerIds,boolean returnPointIndex,String reqid)throws RemoteException {	
		SearchResult r=null;
		Log.logger.info("getSearchResult_No.33");
		return r;
	}
	

	@Override
	public SearchResult getSearchResult_AppId(String key, double radius, int start, int finish, double searchType, Category[] cs, String searchKey, String appId, ArrayList layerIds, boolean returnPointIndex, String reqid) throws RemoteException {	
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "34");
		return getSearchResult_Radius(key,0d,0d,null,searchKey,cs,start,finish,appId,(ArrayList)null,new double[]{radius},layerIds,searchType,320,0,0,0,reqid,attachedData,false);
	}
	

	@Override
	public SearchResult getSearchResult_AppId_GEOM(Geom geom,String key,double radius,int start,int finish,double searchType,Category[] cs,String searchKey,String appId,ArrayList layerIds,boolean returnPointIndex,String reqid)throws RemoteException {
		SearchResult r=null;
		Log.logger.info("getSearchResult_No.35");
		return r;
	}
	

	@Override
	public SearchResult getSearchResult_AppId(String key, double radius, int start, int finish, double searchType, Category[] cs, String searchKey, String appId, ArrayList layerIds, boolean returnPointIndex, int sortType, double[] pos, String reqid) throws RemoteException {	
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "36");
		attachedData.put("sorttype", sortType+"");
		return getSearchResult_Radius(key,0d,0d,null,searchKey,cs,start,finish,appId,(ArrayList)null,new double[]{radius},layerIds,searchType,320,sortType,0,0,reqid,attachedData,false);
	}
	

	@Override
	public SearchResult getSearchResult_AppId(String key, double[] radius, int start, int finish, double searchType, Category[] cs, String searchKey, String appId, ArrayList layerIds, boolean returnPointIndex, int sortType, double[] pos, String reqid) throws RemoteException {	
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "37");
		attachedData.put("sorttype", sortType+"");
		return getSearchResult_Radius(key,0d,0d,null,searchKey,cs,start,finish,appId,(ArrayList)null,radius,layerIds,searchType,320,sortType,0,0,reqid,attachedData,false);
	}
	

	@Override
	public SearchResult getSearchResult_AppId_GEOM(Geom geom,String key,double radius,int start,int finish,double searchType,Category[] cs,String searchKey,String appId,ArrayList layerIds,boolean returnPointIndex,int sortType,double[] pos,String reqid)throws RemoteException {	
		SearchResult r=null;
		Log.logger.info("getSearchResult_No.38");
		return r;
	}
	

	@Override
	public SearchResult getSearchResult(int start,int finish,double searchType,Category[] cs,String boundary,ArrayList pcaLayers,ArrayList layerIds,boolean returnPointIndex,String reqid)throws RemoteException {	
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "39");
		return getSearchResult_Scope(null,null,cs,start,finish,null,pcaLayers,null,null,boundary,(byte)1,layerIds,searchType,320,0,0,0,reqid,attachedData,false);
	}

	@Override
	public SearchResult getSearchResult_AppId(int start,int finish,double searchType,Category[] cs,String boundary,String appId,ArrayList layerIds,boolean returnPointIndex,String reqid)throws RemoteException{
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "40");
		return getSearchResult_Scope(null,null,cs,start,finish,appId,(ArrayList)null,null,null,boundary,(byte)1,layerIds,searchType,320,0,0,0,reqid,attachedData,false);
	}
	
		
	@Override
	public SearchResult getSearchResult(String szkey,int start,int finish,double searchType,String boundary,ArrayList pcaLayers,ArrayList layerIds,boolean returnPointIndex,String reqid)throws RemoteException {	
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "41");
		return getSearchResult_Scope(szkey,null,null,start,finish,null,pcaLayers,null,null,boundary,(byte)1,layerIds,searchType,320,0,0,0,reqid,attachedData,false);
	}
	

	@Override
	public SearchResult getSearchResult(String szkey,int start,int finish,double searchType,String boundary,ArrayList pcaLayers,ArrayList layerIds,boolean returnPointIndex,int sortType,String reqid)throws RemoteException {	
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "42");
		attachedData.put("sorttype", sortType+"");
		return getSearchResult_Scope(szkey,null,null,start,finish,null,pcaLayers,null,null,boundary,(byte)1,layerIds,searchType,320,sortType,0,0,reqid,attachedData,false);
	}

	@Override
	public SearchResult getSearchResult(String szkey,int start,int finish,double searchType,String boundary,ArrayList pcaLayers,ArrayList layerIds,int searchRelation,String reqid)throws RemoteException {	
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "43");
		attachedData.put("searchtype", searchRelation+"");
		return getSearchResult_Scope(szkey,null,null,start,finish,null,pcaLayers,null,null,boundary,(byte)1,layerIds,searchType,searchRelation,0,0,0,reqid,attachedData,false);
	}

	@Override
	public SearchResult getSearchResult(String szkey,int start,int finish,double searchType,String boundary,ArrayList pcaLayers,ArrayList layerIds,int searchRelation,int searchMode,String reqid)throws RemoteException {	
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "44");
		attachedData.put("sorttype", searchMode+"");
		attachedData.put("searchtype", searchRelation+"");
		return getSearchResult_Scope(szkey,null,null,start,finish,null,pcaLayers,null,null,boundary,(byte)0,layerIds,searchType,searchRelation,searchMode,0,0,reqid,attachedData,false);
	}

	@Override
	public SearchResult getSearchResult_AppId(String szkey,int start,int finish,double searchType,String boundary,String appId,ArrayList layerIds,boolean returnPointIndex,String reqid)throws RemoteException {
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "45");
		return getSearchResult_Scope(szkey,null,null,start,finish,appId,(ArrayList)null,null,null,boundary,(byte)1,layerIds,searchType,320,0,0,0,reqid,attachedData,false);
	}

	@Override
	public SearchResult getSearchResult_AppId(String szkey,int start,int finish,double searchType,String boundary,String appId,ArrayList layerIds,boolean returnPointIndex,int sortType,String reqid)throws RemoteException {	
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "46");
		attachedData.put("sorttype", sortType+"");
		return getSearchResult_Scope(szkey,null,null,start,finish,appId,null,null,null,boundary,(byte)1,layerIds,searchType,320,sortType,0,0,reqid,attachedData,false);
	}
	

	@Override
	public SearchResult getSearchResult_AppId(String szkey,int start,int finish,double searchType,String boundary,double[] dpbscope,String appId,ArrayList layerIds,boolean returnPointIndex,int searchRelation,int searchMode,String reqid)throws RemoteException {
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "47");
		attachedData.put("sorttype", searchMode+"");
		attachedData.put("searchtype", searchRelation+"");
		return getSearchResult_Scope(szkey,null,null,start,finish,appId,null,null,dpbscope,boundary,(byte)1,layerIds,searchType,320,searchMode,0,0,reqid,attachedData,false);
	}
	

	@Override
	public SearchResult getCityCagegoryNameSearchResult(String szkey,String categoryNameKey,int start,int finish,double searchType,String boundary,String appId,ArrayList layerIds,boolean returnPointIndex,String reqid)throws RemoteException {	

		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "48");
		return getSearchResult_Scope(szkey,categoryNameKey,null,start,finish,appId,null,null,null,boundary,(byte)1,layerIds,searchType,320,0,0,0,reqid,attachedData,false);
	}

	@Override
	public SearchResult getCityCagegoryNameSearchResult(Category[] cs,String categoryNameKey,int start,int finish,double searchType,String boundary,String appId,ArrayList layerIds,boolean returnPointIndex,String reqid)throws RemoteException{
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "49");
		return getSearchResult_Scope(null,categoryNameKey,cs,start,finish,appId,null,null,null,boundary,(byte)1,layerIds,searchType,320,0,0,0,reqid,attachedData,false);
	}

	@Override
	public Cities poiCityCnts(String szkey,ArrayList layerIds,String reqid) throws RemoteException{
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "poiCityCnts_poiKey");
		return poiCityCnts(szkey, null, layerIds, reqid,attachedData);
	}
	
	@Override
	public Cities poiCityCnts(Category[] cs,ArrayList layerIds,String reqid) throws RemoteException{
		HashMap<String,String> attachedData=new HashMap<String,String>();
		attachedData.put("fun", "poiCityCnts_categories");
		return poiCityCnts(null, cs, layerIds, reqid,attachedData);
	}
	



  /**
   * 1、半径分圆、矩形，多圆周搜索（函数号：50a、50b）
   */
  @Override
  public SearchResult getSearchResult(int poiStart,
                                      int poiEnd,
                                      double poiAlike,
                                      Category[] cawhat,
                                      double x,
                                      double y,
                                      double[] radius,
                                      ArrayList layers,
                                      ArrayList gradeList,
                                      boolean onlyPoint,
                                      int sortType,
                                      String uvid,
                                      ArrayList documentFilters) throws
      RemoteException {
    HashMap<String,String> attachedData = new HashMap<String,String>();
    attachedData.put("fun", "50a");
    attachedData.put("sorttype",""+sortType);
    return getSearchResult_Radius(null,
                                  x,
                                  y,
                                  null,
                                  null,
                                  cawhat,
                                  poiStart,
                                  poiEnd,
                                  null,
                                  layers,
                                  radius,
                                  gradeList,
                                  poiAlike,
                                  320, //特殊坐标系
                                  sortType,
                                  0.,
                                  0.,
                                  uvid,
                                  attachedData,
                                  false);
  }

  /**
   * 1、半径分圆、矩形，单圆周搜索（函数号：50a、50b）
   */
  @Override
  public SearchResult getSearchResult(int poiStart,
                                      int poiEnd,
                                      double poiAlike,
                                      Category[] cawhat,
                                      double x,
                                      double y,
                                      double radius,
                                      ArrayList layers,
                                      ArrayList gradeList,
                                      boolean onlyPoint,
                                      int sortType,
                                      String uvid,
                                      ArrayList documentFilters) throws
      RemoteException {
    HashMap<String,String> attachedData = new HashMap<String,String>();
    attachedData.put("fun", "50b");
    attachedData.put("sorttype",""+sortType);
    return getSearchResult_Radius(null,
                                  x,
                                  y,
                                  null,
                                  null,
                                  cawhat,
                                  poiStart,
                                  poiEnd,
                                  null,
                                  layers,
                                  new double[] {
                                  radius},
                                  gradeList,
                                  poiAlike,
                                  320, //特殊坐标系
                                  sortType,
                                  0.,
                                  0.,
                                  uvid,
                                  attachedData,
                                  false);
  }

  /**
   * 2、半径分圆、矩形，非多圆周搜索（函数号：51、52）
   */
  @Override
  public SearchResult getSearchResult(int poiStart,
                                      int poiEnd,
                                      double poiAlike,
                                      Category[] cawhat,
                                      double x,
                                      double y,
                                      double[] radius,
                                      ArrayList layers,
                                      ArrayList gradeList,
                                      boolean onlyPoint,
                                      int sortType,
                                      String uvid) throws RemoteException {
    HashMap<String,String> attachedData = new HashMap<String,String>();
    attachedData.put("fun", "51");
    attachedData.put("sorttype",""+sortType);
    return getSearchResult_Radius(null,
                                  x,
                                  y,
                                  null,
                                  null,
                                  cawhat,
                                  poiStart,
                                  poiEnd,
                                  null,
                                  layers,
                                  radius,
                                  gradeList,
                                  poiAlike,
                                  320, //特殊坐标系
                                  sortType,
                                  0.,
                                  0.,
                                  uvid,
                                  attachedData,
                                  false);
  }

  /**
   * 2、半径分圆、矩形，非多圆周搜索（函数号：51、52）
   */
  @Override
  public SearchResult getSearchResult(int poiStart,
                                      int poiEnd,
                                      double poiAlike,
                                      Category[] cawhat,
                                      double x,
                                      double y,
                                      double radius,
                                      ArrayList layers,
                                      ArrayList gradeList,
                                      boolean onlyPoint,
                                      int sortType,
                                      String uvid) throws RemoteException {
    HashMap<String,String> attachedData = new HashMap<String,String>();
    attachedData.put("fun", "52");
    attachedData.put("sorttype",""+sortType);
    return getSearchResult_Radius(null,
                                  x,
                                  y,
                                  null,
                                  null,
                                  cawhat,
                                  poiStart,
                                  poiEnd,
                                  null,
                                  layers,
                                  new double[] {
                                  radius},
                                  gradeList,
                                  poiAlike,
                                  320, //特殊坐标系
                                  sortType,
                                  0.,
                                  0.,
                                  uvid,
                                  attachedData,
                                  false);
  }

  /**
   * 3、半径无类别搜索（函数号：53、54）
   */
  @Override
  public SearchResult getSearchResult(String whatbind//关键字
                                      , int poiStart//开始检索的序号
                                      , int poiEnd//检索到的序号
                                      , double poiAlike//匹配品质
                                      , double x, double y, double[] radius
                                      , ArrayList layers, ArrayList gradeList
                                      , boolean onlyPoint, String reqid) throws
      RemoteException {
    HashMap<String,String> attachedData = new HashMap<String,String>();
    attachedData.put("fun", "53");
    return getSearchResult_Radius(null,
                                  x,
                                  y,
                                  null,
                                  whatbind,
                                  null,
                                  poiStart,
                                  poiEnd,
                                  null,
                                  layers,
                                  radius,
                                  gradeList,
                                  poiAlike,
                                  320, //特殊坐标系
                                  0,
                                  0.,
                                  0.,
                                  reqid,
                                  attachedData,
                                  false);
  }

  /**
   * 3、半径无类别搜索（函数号：53、54）
   */
  @Override
  public SearchResult getSearchResult(String whatbind//关键字
                                      , int poiStart//开始检索的序号
                                      , int poiEnd//检索到的序号
                                      , double poiAlike//匹配品质
                                      , double x, double y, double radius
                                      , ArrayList layers, ArrayList gradeList
                                      , boolean onlyPoint, String reqid) throws
      RemoteException {
    HashMap<String,String> attachedData = new HashMap<String,String>();
    attachedData.put("fun", "54");
    return getSearchResult_Radius(null,
                                  x,
                                  y,
                                  null,
                                  whatbind,
                                  null,
                                  poiStart,
                                  poiEnd,
                                  null,
                                  layers,
                                  new double[] {
                                  radius},
                                  gradeList,
                                  poiAlike,
                                  320, //特殊坐标系
                                  0,
                                  0.,
                                  0.,
                                  reqid,
                                  attachedData,
                                  false);
  }

  /**
   * 4、半径有关键字搜索（函数号：55）
   * 增加按最短距离最大距离的排序 
   */
  @Override
  public SearchResult getSearchResult(String whatbind//关键字
                                      , int poiStart//开始检索的序号
                                      , int poiEnd//检索到的序号
                                      , double poiAlike//匹配品质
                                      , double x, double y, double[] radius
                                      , ArrayList layers, ArrayList gradeList
                                      , boolean onlyPoint  
                                      , int sortType
                                      , String reqid) throws RemoteException {
    HashMap<String,String> attachedData = new HashMap<String,String>();
    attachedData.put("fun", "55");
    attachedData.put("sorttype",""+sortType);
    return getSearchResult_Radius(null,
                                  x,
                                  y,
                                  null,
                                  whatbind,
                                  null,
                                  poiStart,
                                  poiEnd,
                                  null,
                                  layers,
                                  radius,
                                  gradeList,
                                  poiAlike,
                                  320, //特殊坐标系
                                  sortType,  
                                  0.,
                                  0.,                                          
                                  reqid,
                                  attachedData,
                                  false);
  }
  
  @Override
  public ArrayList getNearPointClassList(int poiStart, int poiEnd, double poiAlike,
                                         double[] data, ArrayList layers, ArrayList classList,
                                         String uvid) throws RemoteException {
    Log.logger.info("getSearchResult_No.56");
    return null;
  }

  /**
   * 7、在某城市下全数据搜索
   */
  @Override
  public SearchResult getSearchResult_AllData(String what, int s, int e,
                                              double alike, String cityName,
                                              String appId,
                                              ArrayList gradeList,
                                              boolean onlyPoint,
                                              String reqid) throws
      RemoteException {
    Log.logger.info("getSearchResult_No.57");
    return null;
  }

  /**
   * 8、UID查询（函数号：58）
   */
  @Override
  public SearchResult getSearchResult_by_UID(String uid, String reqid) throws
      RemoteException {
    HashMap<String,String> attachedData = new HashMap<String,String>();
    attachedData.put("fun", "58");
    List<String> udidList = new ArrayList<String>();
    udidList.add(uid);
    return getSearchResult_UdidList(udidList,0,reqid,attachedData,false);
  }

  /**
   * 8、UID查询（函数号：59）
   */
  @Override
  public SearchResult getSearchResult_by_UID(String uid, int sortType,String reqid) throws
      RemoteException {
    HashMap<String,String> attachedData = new HashMap<String,String>();
    attachedData.put("fun", "59");
    List<String> udidList = new ArrayList<String>();
    udidList.add(uid);
    return getSearchResult_UdidList(udidList,sortType,reqid,attachedData,false);
  }

  /**
   * 10、全国类别查询
   */
  @Override
  public SearchResult[] getSearchResult_Citys(String whatBind, int start, int end
                                              , double alike
                                              , String regionalism
                                              , String appId
                                              , ArrayList gradeList
                                              , boolean onlyPoint, String reqid)
      throws RemoteException {
    Log.logger.info("getSearchResult_No.60");
    return null;
  }

  /**
   * 11、某类中按关键字搜索（函数号：61） 
   */
  @Override
  public SearchResult getSearchResult_UID_CategoryName(String uniqueID,
      double radius,
      String whatbind, String categoryName, int start, int end, double alike,
      String appId, String reqid) throws
      RemoteException {
    HashMap<String,String> attachedData = new HashMap<String,String>();
    attachedData.put("fun", "61");
    return getSearchResult_Radius(uniqueID,
                                  0.,
                                  0.,
                                  null,
                                  whatbind,
                                  null,
                                  start,
                                  end,
                                  appId,
                                  null,
                                  new double[] {
                                  radius},
                                  null,
                                  alike,
                                  1, //特殊坐标系
                                  1, //排序
                                  0.,
                                  0.,  
                                  reqid,
                                  attachedData,
                                  false);
  }

  /**
   * 12、某类中按类别搜索（函数号：62） 
   */
  @Override
  public SearchResult getSearchResult_UID_CategoryName(String uniqueID,
      double radius,
      Category[] cawhat,
      String categoryName,
      int start,
      int end,
      double alike,
      String appId,
      String reqid) throws RemoteException {
    HashMap<String,String> attachedData = new HashMap<String,String>();
    attachedData.put("fun", "62");
    return getSearchResult_Radius(uniqueID,
                                  0.,
                                  0.,
                                  null,
                                  null,
                                  cawhat,
                                  start,
                                  end,
                                  appId,
                                  null,
                                  new double[] {
                                  radius},
                                  null,
                                  alike,
                                  1, //特殊坐标系
                                  1, //排序
                                  0.,
                                  0.,                                          
                                  reqid,
                                  attachedData,
                                  false);
  }

  /**
   * 13、某类中按关键字搜索（GEOM搜索）
   */
  @Override
  public SearchResult getSearchResult_UID_CategoryName_GEOM(Geom geom,
      String uniqueID,
      double buff,
      String whatbind,
      String categoryName, int start, int end,
      double alike, String appId,
      String reqid) throws
      RemoteException {
    Log.logger.info("getSearchResult_No.63");
    return null;
  }

  /**
   * 14、某类中按类别搜索（GEOM搜索）
   */
  @Override
  public SearchResult getSearchResult_UID_CategoryName_GEOM(Geom geom,
      String uniqueID, double buff
      , Category[] ca, String categoryName, int start, int end
      , double alike, String appId, String reqid) throws RemoteException {
    Log.logger.info("getSearchResult_No.64");
    return null;
  }


  /**
   * 15、根据uid列表查询
   */
  @Override
  public SearchResult getSearchResultByIdList(String who, ArrayList list,
                                              String uvid) throws
      RemoteException {
    HashMap<String,String> attachedData = new HashMap<String,String>();
    attachedData.put("fun", "65");
    return getSearchResult_UdidList(list,0,uvid,attachedData,false);   
  }

  /**28、分区域搜索接口（全库搜索接口）（函数号：66）*/
  @Override
  public SearchResult getSearchResult(Category[] categorys, String bind,
                                      int start,
                                      int end, double alike, double[] areaRect,
                                      String lastCity, ArrayList bindFields,
                                      ArrayList orderFields, int regionFilterType,
                                      int sortType,
                                      String reqid) throws RemoteException {
    HashMap<String, String> attachedData = new HashMap<String, String>();
    attachedData.put("fun", "66");
    attachedData.put("sorttype",""+sortType);
    attachedData.put("searchtype",""+regionFilterType);
    return getSearchResult_Scope(bind, null, categorys, start, end, null, bindFields, null,areaRect,lastCity,
        (byte)1, orderFields, alike, 320, sortType,
        0., 0., reqid,attachedData,false);
  }
  
  
  BooleanQuery createCityCntsPhraseQuery (String[] terms ){
    BooleanQuery ret = new BooleanQuery();
    String[] maxFields = {
        "caption_index",
        "alias",
        "aliasidx0",
        "aliasidx1",
        "aliasidx2",
        "aliasidx3",
        "aliasidx4",
        "caption_mask"};
    
    String[] mainfields = {
        "subcategory",
        "label",
        "province",
        "city",
        "county"};

    float[] mainboosts = {
        1f,1f,1f,1f,1f,
        1f,1f,1f,
        0f,0.5f,0.5f,0.001f,0.001f,
        0f};

    for( String field : maxFields ){

      PhraseQuery phQuery = new PhraseQuery();
      for ( String term : terms ){
        Term termA = new Term( field , term);
        phQuery.add( termA );
      }
      ret.add( phQuery ,BooleanClause.Occur.SHOULD);
    }
    return ret;
  }
  
  boolean isCitySubway( QueryInfo qi, String lastCity ){
    if( qi.getQueryType() == 807 ){
      //地点名
      QueryInfo placenameInfo = ( ( MainSubKey ) qi.getSearchKey() ).getMainQi();
      String placenameString = placenameInfo.getQuery();
      ( ( MainSubKey ) qi.getSearchKey() ).getSubName();
      if( placenameInfo.getQueryType() == 4 
          || placenameInfo.getQueryType() == 3
          || placenameInfo.getQueryType() == 1
          || placenameInfo.getQueryType() == 2 ){

        if( placenameInfo.getQueryType()!= 4  )
          return true;
        
        // 1 首选检查排除
        if( placenameString.equals( "桃园" ) ){
          return false;
        }
        if( placenameString.equals( "朝阳" ) ){
          if( lastCity != null &&
              lastCity.startsWith( "北京" ) ){
            return true;
          }else
            return false;
        }

        if( placenameString.equals( "黄山" ) ){
          if( lastCity != null &&
              lastCity.startsWith( "黄山" ) ){
            return true;
          }else
            return false;
        }
        
        if( placenameString.equals( "中山" ) ||
            placenameString.equals( "南昌" ) ||
            placenameString.equals( "云林" ) ){
          return true;
        }
      }
    }

    return false;
  }


	@Override
	public SearchResult getSearchResult_Scope_QueryInfo(String poiKey,
			String className, Category[] categories, int poiStart, int poiEnd,
			String appId, List<String> layers, String address, double[] area,
			String lastCity, byte scopeLevel, List<String> gradeList,
			double poiAlike, int searchType, int sortType, double localx,
			double localy, String reqid, QueryInfo qi,
			Map<String, String> attachedData, boolean debug)
			throws RemoteException {
				
		// query type 807: main query plus sub key
		if (qi.getQueryType() == 807
				) {
			QueryInfo placenameInfo = ((MainSubKey) qi.getSearchKey()).getMainQi();
			placenameInfo.getQuery();
			((MainSubKey) qi.getSearchKey()).getSubName();
			
//			1、如果类型是地点，根据按照类型判断
			boolean isCitySubWay = isCitySubway(qi, lastCity);
			if (isCitySubWay && (placenameInfo.getQueryType() == 4
					|| placenameInfo.getQueryType() == 3
					|| placenameInfo.getQueryType() == 1
					|| placenameInfo.getQueryType() == 2)) {
				String cityName = placenameInfo.getQuery();
				Category ct = new Category("交通出行", new String[] { "地铁站" });
				Category[] categoriesSubway = new Category[] { ct };
				scopeLevel = (byte) (scopeLevel & 1);
				attachedData.put("filterSubcategory", "地铁站");
				SearchResult citySubwayResult = getSearchResult_Scope_QI("", "", categoriesSubway,
						poiStart, poiEnd, appId, layers, address, area, cityName,
						scopeLevel, gradeList, poiAlike, searchType, sortType,
						localx, localy, reqid, attachedData, debug);

				attachedData.remove("filterSubcategory");
				return citySubwayResult;
			}
		}

//		 CITY+CITY_*
		HashMap<String, String> infosMap = qi.resolveQueryinfo();
		if (infosMap != null && infosMap.containsKey("city")
				&& infosMap.containsKey("afterCity")) {
			String regionName = "";
			String city = infosMap.get("city");
			boolean startWithCity = true;
			if (city != null && !city.isEmpty() && lastCity != null
					&& !lastCity.isEmpty() && lastCity.startsWith(city)) {
				startWithCity = false;
			}
			if (startWithCity) {
				String afterCity = infosMap.get("afterCity");
				String province = infosMap.get("province");
				if (qi.getQueryType() == 16
						&& qi.getCity() != null && qi.getCity().length() > 0
						&& qi.getInfos().size() == 2) {
					regionName = afterCity;
					attachedData.put("regionName", regionName);
				}
				attachedData.put("cityInQuery", city);
				attachedData.put("afterCityInQuery", afterCity);
				try {
					SearchResult srCity = getSearchResult_Scope_QI(poiKey, className,
							categories, poiStart, poiEnd, appId, layers, address,
							area, lastCity, scopeLevel, gradeList, poiAlike,
							searchType, sortType, localx, localy, reqid,
							attachedData, debug);
					attachedData.remove("regionName");
					attachedData.remove("cityInQuery");
					attachedData.remove("afterCityInQuery");
					return srCity;
				} catch (RemoteException e) {

					Log.logger.error(Log.getErrorInfoFromException(e));
					throw e;
				}
			}
		}

		SearchResult sr = null;

		if (qi.getQueryType() != 807) {
//			实体名-》城市名 eg:肯德基 北京。
			String tmpCity = lastCity;
			if (tmpCity == null || tmpCity.isEmpty()) {
				tmpCity = area2City(area);
			}
			List<String> nbCities = CityNearby.getInstance().cityNB
					.get(tmpCity);
			if (nbCities == null && !tmpCity.endsWith("市")) {
				nbCities = CityNearby.getInstance().cityNB.get(tmpCity + "市");
			}
			boolean canChangeCity = false;
			String goingDestCity = lastCity;
			if (nbCities != null
					&& CityTownChoose.getInstance().townCities
							.containsKey(poiKey)) {
				List<String> citiesOriginal = CityTownChoose.getInstance().townCities
						.get(poiKey);
				List<String> cities = new ArrayList<String>(citiesOriginal);
				Log.logger.info(poiKey + "\t:\t" + cities);
				Iterator<String> itor = cities.iterator();
				while (itor.hasNext()) {
					String nCity = itor.next();
					if (nbCities.contains(nCity)) {
						continue;
					}
					itor.remove();
				}
				if (cities != null && cities.size() == 1) {
					canChangeCity = true;
					goingDestCity = cities.iterator().next();
					Log.logger.info(poiKey + "\t:change city\t" + goingDestCity);
				}
			}

//			默认搜索方式
			sr = getSearchResult_Scope(poiKey, className, categories, poiStart,
					poiEnd, appId, layers, address, area, lastCity, scopeLevel,
					gradeList, poiAlike, searchType, sortType, localx, localy,
					reqid, attachedData, debug);
			if (!SearchResultUtils.isGood(sr) && canChangeCity) {
				sr = getSearchResult_Scope(poiKey, className, categories,
						poiStart, poiEnd, appId, layers, address, area,
						goingDestCity, scopeLevel, gradeList, poiAlike,
						searchType, sortType, localx, localy, reqid,
						attachedData, debug);
			}
			return sr;
		}

		attachedData.put("phraseStrings", poiKey);
		attachedData.put("phraseStringsFields", "caption_index,alias");
		sr = getSearchResult_Scope_QI(poiKey, className, categories, poiStart, poiEnd,
				appId, layers, address, area, lastCity, (byte) (scopeLevel >> 1 << 1),
				gradeList, poiAlike, searchType, sortType, localx, localy,
				reqid, attachedData, debug);
		attachedData.remove("phraseStrings");
		attachedData.remove("phraseStringsFields");
		String firstPostionID = "";
		int cntNumber= 0 ;
		String removeDataids = "";
		if (sr != null && sr.getInnerResultSet() != null) {
			ArrayList uidList = sr.getInnerResultSet().getUIDList();
			if (uidList != null && !uidList.isEmpty()) {
				for (Object oj : uidList) {
					InnerResult ir = (InnerResult) oj;
					LocalStruct ls = ir.getLocalStruct();
					String keywords = ls.keywords;
					removeDataids += ls.dataid + ",";
					if (keywords.contains("parent")) {
					}
					cntNumber++;
				}
				InnerResult ir = (InnerResult) uidList.get(0);
				LocalStruct ls = ir.getLocalStruct();
				if(ls.keywords != null && ls.keywords.contains("exactMatch")){
					firstPostionID = ls.dataid;
				}
			}

		} else {
			// 扩大范围 伪全国

			attachedData.put("phraseStrings", poiKey);
			attachedData.put("phraseStringsFields", "caption_index,alias");
			SearchResult srQG = getSearchResult_Scope_QI(poiKey, className, categories,
					poiStart, poiEnd, appId, layers, address, null, "全国",
					(byte)(scopeLevel >> 1 << 1), gradeList, poiAlike, searchType, sortType, localx,
					localy, reqid, attachedData, debug);
			attachedData.remove("phraseStrings");
			attachedData.remove("phraseStringsFields");
			if (srQG != null && srQG.getInnerResultSet() != null) {
				return srQG;
			}
		}

		if (qi.getQueryType() == 807 
				) {
			QueryInfo placenameInfo = ((MainSubKey) qi.getSearchKey()).getMainQi();
			placenameInfo.getQuery();
			((MainSubKey) qi.getSearchKey()).getSubName();
			if (placenameInfo.getQueryType() == 8) {
				String roadName = placenameInfo.getQuery();
				Log.logger.info(roadName + "\t附近的地铁站");
				SearchResult roadSR = getSearchResult_Scope_QI(roadName,
						className, categories, poiStart, poiEnd, appId, layers,
						address, area, lastCity, scopeLevel, gradeList,
						poiAlike, searchType, sortType, localx, localy, reqid,
						attachedData, debug);
				if(roadSR == null || roadSR.getInnerResultSet() == null){
					return sr;
				}
				ArrayList uidList = roadSR.getInnerResultSet().getUIDList();
				if(uidList == null || uidList.isEmpty()){
					return sr;
				}
				InnerResult ir = (InnerResult) uidList.get(0);
				LocalStruct ls = ir.getLocalStruct();
				String subcategory = ls.subcategory;
				String caption = ls.caption;
				int distanceSortType = 2;// 准则2
				if (SubcategoryJudge.isRoad(subcategory)
						&& caption.equals(roadName)) {
					String uid = ls.uid;
					Category ct = new Category("交通出行", new String[] { "地铁站" });
					Category[] categoriesSubway = new Category[] { ct };
					double[] radius = new double[] { 1000, 2000, 5000 };

					if (!firstPostionID.isEmpty()) {
						attachedData.put("firstDataid", firstPostionID);
					}
					attachedData.put("filterSubcategory", "地铁站");
					attachedData.put("removeDataids", removeDataids);
					attachedData.put("extendRadius", "gotStop");
					int categoryStart = poiStart, categoryEnd = poiEnd;
					if(categoryStart == 0){
						categoryEnd -= cntNumber;
						if(categoryEnd <= 0){
							return sr;
						}
					}else{
						if(poiStart > cntNumber){
							categoryStart -= cntNumber;
							categoryEnd -= cntNumber;
						}
					}
					SearchResult roadSubWaySr = getSearchResult_Radius(uid, 0, 0,
							address, null,
							categoriesSubway, categoryStart, categoryEnd,
							appId, layers, radius, gradeList, poiAlike,
							searchType, distanceSortType, localx, localy, reqid,
							attachedData, debug);

					attachedData.remove("firstDataid");
					attachedData.remove("removeDataids");
					attachedData.remove("filterSubcategory");
					attachedData.remove("extendRadius");

					if(categoryStart == 0){
						if(sr != null && sr.getInnerResultSet() != null){
//							增加选项
							if(sr.getInnerResultSet().getUIDList().size() > 0){
								if(roadSubWaySr != null && roadSubWaySr.getInnerResultSet() != null){
									ArrayList uidList1 = roadSubWaySr.getInnerResultSet().getUIDList();
									if(uidList1 == null || uidList1.isEmpty()){
										
									}else{
										InnerResult ir1 = (InnerResult) uidList1.get(0);
										LocalStruct ls2 = ir1.getLocalStruct();
										ls2.keywords += "&choice=0";
									}
								}
							}
							if(roadSubWaySr != null && roadSubWaySr.getInnerResultSet() != null){
								sr.getInnerResultSet().getUIDList().addAll(roadSubWaySr.getInnerResultSet().getUIDList());
								sr.getInnerResultSet().setTotalCount(roadSubWaySr.getInnerResultSet().getTotalCount() + sr.getInnerResultSet().getTotalCount());
							}
						}else{
							return roadSubWaySr;
						}
					}else{
						
						
						return roadSubWaySr;
					}
					return sr;

				}
			} else if (placenameInfo.getQueryType() == 4
					|| placenameInfo.getQueryType() == 3
					|| placenameInfo.getQueryType() == 1
					|| placenameInfo.getQueryType() == 2) {
				String cityName = placenameInfo.getQuery();
				Category ct = new Category("交通出行", new String[] { "地铁站" });
				Category[] categoriesSubway = new Category[] { ct };
				scopeLevel = (byte) (scopeLevel & 1);
				SearchResult citySubwayResult = getSearchResult_Scope_QI("", "", categoriesSubway,
						poiStart, poiEnd, appId, layers, address, area, cityName,
						scopeLevel, gradeList, poiAlike, searchType, sortType,
						localx, localy, reqid, attachedData, debug);

				return citySubwayResult;
			} else if (placenameInfo.getQueryType() == 6
					|| placenameInfo.getQueryType() == 5) {
				String countyName = placenameInfo.getQuery();
				Log.logger.info(countyName + "\t附近的地铁站");
				Category ct = new Category("交通出行", new String[] { "地铁站" });
				Category[] categoriesSubway = new Category[] { ct };
				SearchResult ctSR = getSearchResult_Scope_QI(countyName,
						className, categoriesSubway, 0, poiEnd, appId, layers, address,
						area, lastCity, scopeLevel, gradeList, poiAlike, searchType,
						sortType, localx, localy, reqid, attachedData, debug);
				if(ctSR == null || ctSR.getInnerResultSet() == null){
					return sr;
				}
				ArrayList uidList = ctSR.getInnerResultSet().getUIDList();
				if(uidList == null ||uidList.isEmpty()){
					return sr;
				}
				InnerResult ir = (InnerResult) uidList.get(0);
				LocalStruct ls = ir.getLocalStruct();
				String subcategory = ls.subcategory;
				String caption = ls.caption;
				Log.logger.info(caption + "\t" + subcategory);
				String uid = ls.uid;
				Category ctcr = new Category("交通出行", new String[] { "地铁站" });
				Category[] categoriesSubwayC = new Category[] { ctcr };
				double[] cradius = new double[] { 1000, 2000, 5000 };

				if (!firstPostionID.isEmpty()) {
					attachedData.put("firstDataid", firstPostionID);
				}
				attachedData.put("filterSubcategory", "地铁站");

				SearchResult countySubWaySr = getSearchResult_Radius(uid, 0, 0,
						address, null,
						categoriesSubwayC, poiStart, poiEnd, appId, layers, cradius,
						gradeList, poiAlike, searchType, sortType, localx, localy,
						reqid, attachedData, debug);

				attachedData.remove("firstDataid");
				attachedData.remove("filterSubcategory");

				return countySubWaySr;
			}
		}
		
		if(sr == null || sr.getInnerResultSet() == null){
			sr = getSearchResult_Scope_QI(poiKey, className, categories, poiStart, poiEnd,
					appId, layers, address, area, lastCity, scopeLevel,
					gradeList, poiAlike, searchType, sortType, localx, localy,
					reqid, attachedData, debug);
		}
		return sr;
	}
	



  /*
   * 范围搜索
   */
  public SearchResult getSearchResult_Scope_QI(String poiKey,
      String className, Category[] categories, int poiStart, int poiEnd,
      String appId, List<String> layers, String address, double[] area,
      String lastCity, byte scopeLevel, List<String> gradeList,
      double poiAlike, int searchType, int sortType, double localx, double localy, String reqid,
      Map<String, String> attachedData, boolean debug) throws RemoteException {

    long funStartTime = System.currentTimeMillis();

    SearchResult result = new SearchResult();
    BooleanQuery query = new BooleanQuery();
    Set<String> cateFilter = new HashSet<String>();
    RequestParam param = new RequestParam();
    String funsource = attachedData == null || StringUtils.isEmpty(attachedData.get("fun")) ? "" : attachedData.get("fun");
    StringBuffer categoryBfr = new StringBuffer();
    boolean firstCity = true;
    boolean extendCountry = true;
    firstCity = (scopeLevel >> 1 & 0x0001) == 1;
    extendCountry = (scopeLevel & 0x0001) == 1;

    if (attachedData == null) {
      attachedData = new HashMap<String, String>();
    }

    boolean startsWithCity = false;
    boolean useCityStartStrategy = true;
    boolean queryStartWithSameCity = false;

    if (!StringUtils.isEmpty(appId)) {
      layers = POIExplorerResource.getInstance().getLayersByAppId(appId);
    }

    // 将城市名称统一为标准格式。
    if (lastCity != null && lastCity.length() > 0
        && POIExplorerResource.cityNameMap.containsKey(lastCity)) {
      lastCity = POIExplorerResource.cityNameMap.get(lastCity);
    }

    String[] terms = new String[] {};
    String[] origTerms = new String[] {};// 原始没有城市信息的分词结果；
    boolean firstTermSingle = false;
    SegTerms st = SegTermUtil.getSegTerms(poiKey,false);

    if(st != null){
    	terms = st.terms;
    	origTerms = st.terms;
    }

    String queryCity = "";
    String afterCity = "";
    if(attachedData!= null && attachedData.containsKey("cityInQuery") && attachedData.containsKey("afterCityInQuery")){
    	queryCity = attachedData.get("cityInQuery");
    	afterCity = attachedData.get("afterCityInQuery");
    	startsWithCity = true;
    }

    // fid 搜索
    Geom geom = null;
    if(!StringUtils.isEmpty(address)){
    	DiversionResult dr = AddressManager.divert(address);
		if(dr != null && !StringUtils.isEmpty(dr.uid)){
			geom = getGeomByUid(dr.uid);
		}
    }

    // 如果当前搜索范围是"全国" 或者 lastCity为空，则取视野内最合适的城市名作为 lastCity。
    if (geom == null
        && (StringUtils.isEmpty(lastCity) || "全国".equals(lastCity))
        && AreaUtil.isValid(area)) {
      DistrictInView best = null;
      if (area != null && area.length >= 4) {
        try {
          Rectangle rect = new Rectangle(area[0], area[1], area[2],
              area[3]);
          double[] params = new double[] { 0.7, 0.35 };
          best = POIExplorerResource.getInstance().country
              .getBestDistrictInView(rect, params);
          if (best == null) {
            Log.logger.info("No city is in view! rect is:" + area[0]
                + "," + area[1] + "," + area[2] + "," + area[3]);
          } else {
            lastCity = best.getName();
            lastCity = getArea(lastCity);
          }
        } catch (Exception e) {
          Log.logger.error("getviewCityQuery error : ", e);
        }
      }
    }

    if (geom == null) {
      if (!StringUtils.isEmpty(lastCity) && !"全国".equals(lastCity)) {
        BooleanQuery cityQuery = createAreaQuery(param, lastCity);
        // A required clause with zero boost restricts results to the city without changing their
        // scores.
        cityQuery.setBoost(0.0f);
        query.add(cityQuery, BooleanClause.Occur.MUST);
      } else if (AreaUtil.isValid(area)) {
        DistrictInView best = null;
        if (area != null && area.length >= 4) {
          try {
            Rectangle rect = new Rectangle(area[0], area[1], area[2],
                area[3]);
            double[] params = new double[] { 0.7, 0.35 };
            best = POIExplorerResource.getInstance().country
                .getBestDistrictInView(rect, params);
            if (best == null) {
              Log.logger.info("No city is in view! rect is:"
                  + area[0] + "," + area[1] + "," + area[2] + ","
                  + area[3]);
            } else {
              lastCity = best.getName();
              lastCity = getArea(lastCity);
            }
          } catch (Exception e) {
            Log.logger.error("getviewCityQuery error : ", e);
          }
        }

        if (best != null && !StringUtils.isEmpty(lastCity)) {
          BooleanQuery queryCities = getviewCityQuery(param, best,
              lastCity);
          queryCities.setBoost(0.0f);
          if (queryCities.getClauses().length > 0) {
            query.add(queryCities, BooleanClause.Occur.MUST);
          }
        }
      }
    }

    // poi关键词搜索
    CatsHolder ch = null;
    String origSegTerms = poiKey;
    BooleanQuery keyQuery = new BooleanQuery();
    boolean isAddress = false;
    if (!StringUtils.isEmpty(poiKey)) {
      // 短语处理
    	if(attachedData.get("phraseStrings") != null){
    		String[] phTerms = null;
    		if(attachedData.containsKey("phraseStringsFields")){
    			String phraseStringsFields = attachedData.get("phraseStringsFields");
    			phTerms = phraseStringsFields.split(",");
    		}
    		makePhraseQuery(poiKey, attachedData.get("phraseStrings"), query, phTerms);
    	}

    	int mainsearch = SearchParam.getSearchField(sortType);

    	st = SegTermUtil.getSegTerms(poiKey,true);

    	isAddress = new AddressJudge().isAddressJudge(poiKey, reqid);
		if (st != null) {
	    	//保留分词字典分词结果
	    	origSegTerms = st.segSource;
		  if( !isAddress && (sortType == 5 || mainsearch == 5)){
			st = SegTermUtil.getSegTerms(poiKey, false);
			keyQuery = createMainQuery(st.source, st.terms);
		  }else{

			st = SegTermUtil.getSegTerms(poiKey,true);
			keyQuery = createQuery(st.source, st.terms);
		  }

		  terms = st.terms;
		  ch = getCategories(st.terms, st.source);
		}
		query.add(keyQuery, BooleanClause.Occur.MUST);
    }

    // category branch : 类别 与 综合搜索
    else if (categories != null && categories.length > 0) {
      poiKey = getQueryStr(categories);

      // 构建类别查询串
      keyQuery = createQuery(categories, null);

      // 以类别做查询，父类 classname 的别名化
      if (className != null && className.equals(categories[0].getCategory())) {
        Category ca2 = new Category();
        ca2.setCategory(className);
        ca2.setBigCateFlag(true);
        ca2.setKeyWord(categories[0].getKeyWord());
        Category[] car = new Category[] { ca2 };
        keyQuery = createQuery(car, null);
      }

      query.add(keyQuery, BooleanClause.Occur.MUST);
      // 统计用
      for (int i = 0; i < categories.length; i++) {
        if (categories[i] != null && categories[i].getKeyWord() != null) {
          if (categoryBfr.length() > 0) {
            categoryBfr.append(",");
          }
          categoryBfr.append(categories[i].getKeyWord());
        }
      }
    }

    // category branch : 类别 与 类别搜索 : 非综合搜索
    else if (!StringUtils.isEmpty(className)) {
    }

	ResultHolder resultHolder = new ResultHolder();

	SearchContext context = new SearchContext();
	context.setAttachedData(attachedData);

	if(startsWithCity){
		context.queryStartWithCity = true;
	}

	context.cateFilter = cateFilter;

	context.setAttachedData(attachedData);

    StringBuffer funstamp = new StringBuffer("search");//search表示以搜索库进行搜索，扩展搜索时追加后缀
    // query branch
    InnerResultSet innerResultSet = getInnerResultKernal(poiKey, poiKey,
    		origSegTerms, terms, lastCity, query, 0.0, poiStart, poiEnd, geom, 0.0,
        (ArrayList) layers, (ArrayList) gradeList, searchType, sortType, param.searchRange, false, area,reqid,ch,true,true,isAddress,resultHolder,context);

    try {

		boolean noResult = innerResultSet == null
						  || innerResultSet.getUIDList() == null
						  || innerResultSet.getUIDList().size() == 0;

		// 首页无结果且查询以城市名开头时，去掉开头的城市名，在该城市内重新搜索
		if( poiStart == 0 && noResult && startsWithCity && extendCountry && !queryStartWithSameCity){
			//剩余的字符串长度
			int lengthDiff = poiKey.length() - terms[0].length();
			if (poiKey != null && poiKey.length() > terms[0].length()) {
			  String suffix = poiKey.substring(terms[0].length());
			  if (POIExplorerResource.citySuffixWord.contain(suffix)
				  || lengthDiff > 2) {
				//临时构造的地级市查询串
				BooleanQuery queryInCity = new BooleanQuery();
				BooleanQuery cityQuery = createAreaQuery(param, terms[0]);
				cityQuery.setBoost(0.0f);
				queryInCity.add(cityQuery, BooleanClause.Occur.MUST);
				lastCity = terms[0];

				String[] termsSeg = terms;
				int mainsearch = SearchParam.getSearchField(sortType);

				st = SegTermUtil.getSegTerms(suffix,true);
		    isAddress = new AddressJudge().isAddressJudge(suffix, reqid);

		    BooleanQuery keyQueryInCity = new BooleanQuery();
				if (st != null) {
					//保留分词字典分词结果
					origSegTerms = st.segSource;
				  if( !isAddress && (sortType == 5 || mainsearch == 5)){
					st = SegTermUtil.getSegTerms(suffix, false);
					keyQueryInCity = createMainQuery(st.source, st.terms);
				  }else{

					st = SegTermUtil.getSegTerms(suffix,true);
					keyQueryInCity = createQuery(st.source, st.terms);
				  }

				  termsSeg = st.terms;
				  ch = getCategories(st.terms, st.source);
				}
				queryInCity.add(keyQueryInCity, BooleanClause.Occur.MUST);
				innerResultSet = getInnerResultKernal(poiKey, poiKey,
	            origSegTerms, termsSeg, lastCity, queryInCity, 0.0, poiStart, poiEnd,
	            geom, 0.0, (ArrayList) layers, (ArrayList) gradeList, searchType, sortType, param.searchRange, false, area,reqid,ch,
	            true,true,isAddress,resultHolder,context);
			  }
			}
		}





      // 以上查询结果不满足时，扩展到全国搜索
      if (poiStart == 0 && isNeedResearch(innerResultSet,queryCity) && extendCountry) {
        funstamp.append("china");// 扩展到全国
        query = new BooleanQuery();
        query.add(keyQuery, BooleanClause.Occur.MUST);

        if(attachedData.get("phraseStrings") != null){
      		makePhraseQuery(poiKey, attachedData.get("phraseStrings"), query, null);
      	}

        InnerResultSet countryResultSet = getInnerResultKernal(poiKey,
            poiKey, origSegTerms, terms, "全国", query, 0.0, poiStart, poiEnd,
            geom, 0.0, (ArrayList) layers, (ArrayList) gradeList, searchType, sortType, param.searchRange, false, null,reqid,ch,true,
            true,false,resultHolder, context);
        innerResultSet = POIExplorerResource.getInstance()
            .ChangeInnerResult(innerResultSet, countryResultSet, poiKey);

        // 全国仍不满足时，在查询中的城市内以城市名之后的部分再搜索
        if (isNeedResearch(innerResultSet,queryCity)) {
          funstamp.append("tcity");// 尝试推导城市
          String newPoiKey = poiKey;
          int maxTryNum = 4;
          if (isNeedResearch( innerResultSet,queryCity) && maxTryNum-- > 0 && !StringUtils.isEmpty(afterCity)) {
            st = SegTermUtil.getSegTerms(newPoiKey, false);
            if(!StringUtils.isEmpty(afterCity)){
            	st = SegTermUtil.getSegTerms(afterCity, false);
            	String[] newTerms = st.terms;
                String targetCity = queryCity;
                if (!StringUtils.isEmpty(queryCity)) {
                  // 在指定城市内,以城市名之后的部分做搜索
                  String targetOrigSegTerms = origSegTerms.substring(targetCity.length() + 1);
                  query = new BooleanQuery();
            	  BooleanQuery targetCityQuery = createAreaQuery(param,targetCity);
                  targetCityQuery.setBoost(0.0f);
                  query.add(targetCityQuery, BooleanClause.Occur.MUST);
            	  BooleanQuery targetKeyQuery = createMainQuery(st.source, st.terms);
            	  query.add(targetKeyQuery, BooleanClause.Occur.MUST);

            	isAddress = new AddressJudge().isAddressJudge(poiKey, reqid);
                InnerResultSet targetCityResultSet =
                    getInnerResultKernal(newPoiKey, newPoiKey,
                    		targetOrigSegTerms, newTerms,targetCity, query, 0.0, poiStart, poiEnd, geom, 0.0, (ArrayList) layers,
                        (ArrayList) gradeList, searchType, sortType, param.searchRange,
                        false, null,reqid,ch,true,true,isAddress,resultHolder,context);
                innerResultSet = POIExplorerResource.getInstance()
                    .ChangeInnerResult(innerResultSet, targetCityResultSet,
                        poiKey);
              }
            }
          }
        }
      }
    } catch (Exception e) {
      Log.logger.error("extendCountry search error : ", e);
    }

    // 仍不满足时统计结果所在城市；只有一个城市时，在该城市内重新搜索
    if (poiStart == 0 && isNeedResearch(innerResultSet,queryCity) && extendCountry && startsWithCity) {
      Map<String, Integer> cityMapCnts = new HashMap<String, Integer>();
      BooleanQuery cityCntsQuery = createCityCntsPhraseQuery(origTerms);
      List<LuceneResultItem> luceneResultItems = POIExplorerResource.getInstance()
          .collectFromRemoteLucene(lastCity, cityCntsQuery, null, (ArrayList) layers, 500, reqid);

      for (LuceneResultItem item : luceneResultItems) {
        String rCity = item.docmap.get("city");
        int num = 1;
        if (cityMapCnts.containsKey(rCity)) {
          num = num + cityMapCnts.get(rCity).intValue();
        }
        cityMapCnts.put(rCity, num);
      }

      if (cityMapCnts.size() == 1) {
        Set<String> cs = cityMapCnts.keySet();
        for (String c : cs) {
          lastCity = c;
        }
        query = new BooleanQuery();
        BooleanQuery cityQuery = createAreaQuery(param, lastCity);
        cityQuery.setBoost(0.0f);
        query.add(cityQuery, BooleanClause.Occur.MUST);
        int mainsearch = SearchParam.getSearchField(sortType);

        st = SegTermUtil.getSegTerms(poiKey, true);
        isAddress = new AddressJudge().isAddressJudge(poiKey, reqid);
        if (st != null) {
          //保留分词字典分词结果
          origSegTerms = st.segSource;
          if( !isAddress && (sortType == 5 || mainsearch == 5)){
            st = SegTermUtil.getSegTerms(poiKey, false);
            keyQuery = createMainQuery(st.source, st.terms);
          }else{
            st = SegTermUtil.getSegTerms(poiKey, true);
            keyQuery = createQuery(st.source, st.terms);
          }

          terms = st.terms;
          ch = getCategories(st.terms, st.source);
        }
        query.add(keyQuery, BooleanClause.Occur.MUST);

        innerResultSet = getInnerResultKernal(poiKey, poiKey,
            origSegTerms, terms, lastCity, query, 0.0, poiStart, poiEnd,
            geom, 0.0, (ArrayList) layers, (ArrayList) gradeList, searchType, sortType, param.searchRange, false, area,reqid,ch,true,true,isAddress,resultHolder,context);
      }
    }

    String types = "searchtype=" + (attachedData.get("searchtype") == null ? "" : attachedData.get("searchtype"))
    		+ ",sorttype=" + (attachedData.get("sorttype") == null ? "" : attachedData.get("sorttype"))
    		+ ",widenType=" + (attachedData.get("widenType") == null ? "" : attachedData.get("widenType"));

    Log.logger.info("search" + "_scope_" + funsource
    		+ "|" + (System.currentTimeMillis() - funStartTime)
    		+ "|" + poiStart + "|" + poiEnd
            + "|" + (innerResultSet == null ? 0 : innerResultSet.getSize())
            + "|" + funstamp.toString()
            + "|" + poiKey
            + "|" + className
            + "|" + categoryBfr.toString()
            + "|" + RmiUtils.getRemoteHost()
            + "|" + reqid
            + "|" + types);

    logDataid(1, poiKey, innerResultSet);
    result.setOtherCityFlag(true);
    result.setInnerResultSet(innerResultSet);
    POIExplorerResource.perfMonitor.addRecord("scope",
        System.currentTimeMillis() - funStartTime);

    return result;
  }

	private boolean isNeedResearch(InnerResultSet innerResultSet,String queryCityName) {
		boolean result = false;
		if (innerResultSet == null ||
			innerResultSet.getUIDList() == null  ||
			innerResultSet.getUIDList().size() == 0) {
			result = true;
			return result;
		}
		ArrayList  uidList = innerResultSet.getUIDList();
		InnerResult ir = (InnerResult) uidList.get(0);
		ir.getManualVal();

		if(ir.getLocalStruct().keywords.contains("exactMatch")){
			result = false;
			return result;
		}

		// 结果全部来自垂直数据时需重新查询
		if (ir.getProvider() == 2) {
			boolean shouldDiscard = true;
			for (Object obj : uidList) {
				InnerResult ir1 = (InnerResult) obj;
				if (ir1.getProvider() != 2) {
					shouldDiscard = false;
					break;
				}
			}

			if (shouldDiscard) {
				result = true;
				return result;
			}
		}
		// 指定的城市索引找到的数据不是指定城市的
		if (queryCityName != null && !queryCityName.isEmpty()) {
			boolean cityValid = false; // 验证指定城市的数据
			String queryCityShortName = queryCityName;
		 	if (queryCityName.endsWith("市") || queryCityName.endsWith("县")) {
		 		queryCityShortName = queryCityName.substring(0, queryCityName.length() - 1);
		 	}
			String digitalQueryCityName = common.lib.Number.transDigitalWord(queryCityShortName);

			if (!ir.getLocalStruct().caption.contains(queryCityName)
				&& !ir.getLocalStruct().caption.contains(queryCityShortName)
				&& !ir.getLocalStruct().caption.contains(digitalQueryCityName)
				&& !ir.getLocalStruct().province.contains(queryCityName)
				&& !ir.getLocalStruct().city.contains(queryCityName)
				&& !ir.getLocalStruct().county.contains(queryCityName)) {
				cityValid = false;
				result = true;
				return result;
			}
			cityValid = true;
		}

		for (int i = 0; i < uidList.size(); i++) {
			ir = (InnerResult) uidList.get(i);
			String subcategory = ir.getLocalStruct().subcategory;
			if ("公交线路".equals(subcategory) || "地铁线".equals(subcategory)) {
				continue;
			}
			if (ir.getTextMatchVal() < 0.4) {
				result = true;
			}

			return result;
		}
		return result;
	}

	public SearchResult getSearchResult_PoiPoi_TOP10(String suggestCity,
			String leftPoi, String rightPoi, int poiStart, int poiEnd,
			double[] area, String lastCity, ArrayList layers,
			ArrayList gradeList, int geomType, int sortType, byte widenType, String reqid,
			Map<String, String> attachedData) throws RemoteException {

		SearchResult ret = new SearchResult();
		String className = "";
		Category[] categories = null;
		double poiAlike = 0;
		int searchType = 320;
		double localx = 0.0d;
		double localy = 0.0d;
		String address = null;
		String appId = "1361";
		byte scopeLevel = 0;
		boolean debug = false;
		SearchResult leftResult =
				getSearchResult_Scope_QI(leftPoi, className, categories, poiStart,
						poiEnd, appId, (List<String>)layers, address, area, lastCity,
						scopeLevel, (List<String>)gradeList, poiAlike, searchType, sortType,
						localx, localy, reqid, attachedData, debug);

		SearchResult rightResult =
				getSearchResult_Scope_QI(rightPoi, className, categories, poiStart,
						poiEnd, appId, (List<String>)layers, address, area, lastCity,
						scopeLevel, (List<String>)gradeList, poiAlike, searchType, sortType,
						localx, localy, reqid, attachedData, debug);

		List<InnerResult> tmp;
		int distanceTolerance = 10000;
		tmp = new ArrayList<InnerResult>();

		ArrayList<ArrayList<Double>> dtArrays = SearchResultDistance.SearchResult2SearchResult(leftResult, rightResult);
		if (dtArrays.isEmpty()){
			return ret;
		}
		int valid[] = new int[dtArrays.get(0).size()];
		boolean hasValid = false;
		for(int i=0; i<dtArrays.size(); i++) {
			ArrayList<Double> dts = dtArrays.get(i);
			for(int j=0; j<dts.size(); j++) {
				Double distance = dts.get(j);
				if (distance < distanceTolerance) {
					hasValid = true;
					valid[j] = 1;
					Log.logger.info("[" + i + " , " + j + " ]\t" + distance);
				}
			}
		}
		if (! hasValid) return ret;
		ArrayList r = rightResult.getInnerResultSet().getUIDList();
		for(int i=valid.length-1; i>=0; i--) {
			int v = valid[i];
			if (v == 0)
				r.remove(i);
		}

		return rightResult;
	}



	@Override
	public SearchResult getSearchResult_PoiPoi(String suggestCity,
			String leftPoi, String rightPoi, int poiStart, int poiEnd,
			double[] area, String lastCity, ArrayList layers,
			ArrayList gradeList, int geomType, int sortType, byte widenType,
			QueryInfo qi, String reqid, Map<String, String> attachedData)
			throws RemoteException {
		// 扫描 POI 左右词
		long begin = System.currentTimeMillis();

		/**
		 * 如果有建议城市,则使用top10筛选后的上下文约束,如果没有再使用老策略
		 */
		if (suggestCity != null) {
			try {
				if (attachedData == null) {
					attachedData = new HashMap<String, String>();
				}
				SearchResult ret = getSearchResult_PoiPoi_TOPN(suggestCity,
						leftPoi, rightPoi, poiStart, poiEnd, area, lastCity,
						layers, gradeList, geomType, sortType, widenType, qi,
						reqid, attachedData);
				if (ret == null || ret.getInnerResultSet() == null
						|| ret.getInnerResultSet().getUIDList() == null
						|| ret.getInnerResultSet().getUIDList().size() == 0) {
					ret = getSearchResult_PoiPoi_TOPN(suggestCity, leftPoi,
							rightPoi, poiStart, poiEnd, area, "全国", layers,
							gradeList, geomType, sortType, widenType, qi,
							reqid, attachedData);
				}
				return ret;
			} catch (Exception e) {
				Log.logger.error(Log.getErrorInfoFromException(e));
				return null;
			}
		}

		// ---------下面是老策略 -----------//
		SearchResult result = new SearchResult();

		String zhensegwords = sentenceSpliter
				.getString(common.lib.Number.transDigital(leftPoi));
		String cunsegwords = sentenceSpliter
				.getString(common.lib.Number.transDigital(rightPoi));

		PhraseQuery phQuery_zhen = new PhraseQuery();
		PhraseQuery phQuery_cun = new PhraseQuery();
		for (String term : zhensegwords.split(" ")) {
			if (!term.isEmpty()) {
				phQuery_zhen.add(new Term("caption_index", term));
			}
		}
		for (String term : cunsegwords.split(" ")) {
			if (!term.isEmpty()) {
				phQuery_cun.add(new Term("caption_index", term));
			}
		}
		BooleanQuery searchQuery = new BooleanQuery();
		searchQuery.add(phQuery_cun, BooleanClause.Occur.SHOULD);
		searchQuery.add(phQuery_zhen, BooleanClause.Occur.SHOULD);

		// 检索lucene得到结果
		List<LuceneResultItem> luceneResultItems = POIExplorerResource.getInstance()
				.collectFromRemoteLucene(null, searchQuery, null, layers, 500,
						reqid);

		// 村和镇生成相应的列表，获取到文档的几何数据，以及排序策略，然后得到舍去不合要求的结果
		ArrayList<DocumentElement> zhenList = new ArrayList<DocumentElement>();
		ArrayList<Geom> zhenGeomList = new ArrayList<Geom>();
		ArrayList<DocumentElement> cunList = new ArrayList<DocumentElement>();
		ArrayList<Geom> cunGeomList = new ArrayList<Geom>();

		ResultHolder resultHolder = new ResultHolder();
		SearchContext context = new SearchContext();
		CatsHolder ch = null;

		String[] terms = cunsegwords.split(" ");

		boolean isMobileEntity = SearchParam.checkMask(sortType, 7) == 1 ? true
				: false;

		BinSortTool bsTool = new BinSortTool(gradeList, 500, rightPoi, 1, true,
				0, ch, terms, false, true, isMobileEntity, resultHolder,
				context, reqid);

		for (int i = 0; i < luceneResultItems.size(); i++) {
			LuceneResultItem luceneResultItem = luceneResultItems.get(i);
			int docid = luceneResultItem.docid;
			Map<String, String> doc = luceneResultItem.docmap;

			bsTool.collect(doc, 1d, docid);
		}
		for (DocumentElement ele : bsTool.resorter.documents) {
			String caption_index = ele.get("caption_index");
			String strGeometry = ele.get("geom");
			if (caption_index.equals(leftPoi)) {
				zhenList.add(ele);
				Geom geometry = Functions.rebuildGeom2(strGeometry);
				zhenGeomList.add(geometry);
			} else if (caption_index.equals(rightPoi)) {
				cunList.add(ele);
				Geom geometry = Functions.rebuildGeom2(strGeometry);
				cunGeomList.add(geometry);
			}
		}

		double distanceTolerance = 20000;

		ArrayList<DocumentElement> retCunList = new ArrayList<DocumentElement>();
		ArrayList<DocumentElement> retCunSuggCityList = new ArrayList<DocumentElement>();

		Map<String, ArrayList<DocumentElement>> zhenNearestCun = new HashMap<String, ArrayList<DocumentElement>>();

		for (int i = 0; i < cunGeomList.size(); i++) {
			DocumentElement cunEle = cunList.get(i);
			Geom cunGeometry = cunGeomList.get(i);

			double minDistance = Double.MAX_VALUE;

			String nearestZhenDataid = "";
			for (int j = 0; j < zhenGeomList.size(); j++) {
				DocumentElement zhenEle = zhenList.get(j);
				if (zhenEle.city.equals(cunEle.city)) {
					Geom zhenGeometry = zhenGeomList.get(j);

					int tolerance = 0;
					DoublePoint point1 = new DoublePoint();
					DoublePoint point2 = new DoublePoint();
					try {
						double distance = Distance.getDistance(cunGeometry,
								zhenGeometry, point1, point2, tolerance);
						if (distance <= minDistance) {
							minDistance = distance;
							nearestZhenDataid = zhenEle.dataID;
						}
					} catch (com.fentetix.unit.ArithmeticException e) {
						e.printStackTrace();
					}
				}
			}
			// scope distance tolerance
			if (minDistance <= distanceTolerance) {
				cunEle.setDistance(minDistance);
				if (!zhenNearestCun.containsKey(nearestZhenDataid)) {
					zhenNearestCun.put(nearestZhenDataid,
							new ArrayList<DocumentElement>());
				}
				ArrayList<DocumentElement> cl = zhenNearestCun
						.get(nearestZhenDataid);
				cl.add(cunEle);

				if (cunEle.city.equals(suggestCity)) {
					retCunSuggCityList.add(cunEle);
				}
			}
		}

		Comparator<DocumentElement> comparator = new DocumentElement.DistanceComparator();
		for (String nearestZhenDataid : zhenNearestCun.keySet()) {
			ArrayList<DocumentElement> cl = zhenNearestCun
					.get(nearestZhenDataid);
			if (cl.size() == 1) {
				retCunList.add(cl.get(0));
			} else {
				Collections.sort(cl, comparator);
				retCunList.add(cl.get(0));
			}
		}

		// 如果建议的城市上有相关的poi则优先返回,否则如果有,则返回全部的poi,如果都没有则直接返回空结果
		if (!retCunSuggCityList.isEmpty()) {
			retCunList = retCunSuggCityList;

		}

		// cun 根据距离排序
		Collections.sort(retCunList, comparator);

		ArrayList<InnerResult> irs = new ArrayList<InnerResult>(
				retCunList.size());

		for (int i = poiStart; i < poiEnd && i < retCunList.size(); i++) {
			InnerResult ir = new InnerResult();
			DocumentElement ele = retCunList.get(i);
			ir.setLocalStruct(ele.toStruct(0));
			irs.add(ir);
		}
		InnerResultSet cunResultSet = new InnerResultSet(irs);
		// 没有poi
		if (cunResultSet.getSize() == 0) {
			cunResultSet = null;
		} else {
			cunResultSet.setTotalCount(retCunList.size());
		}
		result.setOtherCityFlag(true);
		result.setInnerResultSet(cunResultSet);

		return result;

	}

	// poi => poi 使用top10的搜索得到约束搜索结果
	public SearchResult getSearchResult_PoiPoi_TOPN(String suggestCity,
			String leftPoi, String rightPoi, int poiStart, int poiEnd,
			double[] area, String lastCity, ArrayList layers,
			ArrayList gradeList, int geomType, int sortType, byte widenType,
			QueryInfo qi, String reqid, Map<String, String> attachedData)
			throws RemoteException {

		SearchResult ret = new SearchResult();
		SearchResult leftResult;
		SearchResult rightResult;

		int leftPoiStart = 0;
		int leftPoiEnd = 100;

		int rightPoiStart = 0;
		int rightPoiEnd = 1000;

		String className = "";
		byte scopeLevel = 0;

		boolean IsRightPOICate = false;
		boolean IsLeftPOICate = false;

		TrieSegmenter.TokenInfo rightInfo = qi.getStringToken(rightPoi);
		TrieSegmenter.TokenInfo leftInfo = qi.getStringToken(leftPoi);

		// replace city's area by viewed city's area
		String areaCity = lastCity;
		if ((StringUtils.isEmpty(areaCity) || areaCity.equals("全国"))
				&& AreaUtil.isValid(area)) {
			DistrictInView best = null;
			if (area != null && area.length >= 4) {
				try {
					Rectangle rect = new Rectangle(area[0], area[1], area[2],
							area[3]);
					double[] params = new double[] { 0.7, 0.35 }; // 点和面的参数
					best = POIExplorerResource.getInstance().country
							.getBestDistrictInView(rect, params);
					if (best == null) {
						Log.logger.info("No city is in view! rect is:"
								+ area[0] + "," + area[1] + "," + area[2] + ","
								+ area[3]);
					} else {
						areaCity = best.getName();
						areaCity = getArea(areaCity); // 自定义市的名字
					}
				} catch (Exception e) {
					Log.logger.error("getviewCityQuery error : ", e);
				}
			}
		}

		if (leftInfo != null && leftInfo.type == 131072) {
			IsLeftPOICate = true;
		}
		if (rightInfo != null && rightInfo.type == 131072) {
			IsRightPOICate = true;
		}

		if (IsRightPOICate && !IsLeftPOICate) {
			leftResult = getSearchResult_Scope_QI(leftPoi, className, null,
					leftPoiStart, leftPoiEnd,
					"1361", layers, null, area,
					lastCity, scopeLevel, gradeList, 0d,
					320, sortType, 0d, 0d, reqid,
					attachedData, false);

			IndexReadBin irb = IndexReadBin.getInstance();
			ArrayList<NetMergerObj.NetInputObj> netInputObjList = irb
					.getCategoryResult(areaCity, rightPoi);

			Set<String> dataids = SearchResultDistance
					.SearchResult2SearchResultDistanceFilterLeftPoiRightCate(
							leftResult, netInputObjList);
			List<String> dataidList = new ArrayList<String>();
			int idx = 0;
			for (String dataid : dataids) {
				// Copies the ids from poiStart to poiEnd (exclusive) in the set's iteration order.
				if (idx < poiEnd) {
					if (idx >= poiStart) dataidList.add(dataid);
				} else {
					break;
				}
				idx++;
			}
			SearchResult sr = this.getSearchResult_UdidList(dataidList,
					sortType, reqid, attachedData, false);
			return sr;
		}
		if (IsLeftPOICate && IsRightPOICate) {
			Log.logger.info("分类词附近的分类词");
			IndexReadBin irb = IndexReadBin.getInstance();
			Set<String> dataids = irb.cateANearByCateB(areaCity, leftPoi,
					rightPoi);
			List<String> dataidList = new ArrayList<String>();
			int idx = 0;
			for (String dataid : dataids) {
				if (idx < poiEnd) {
					if (idx >= poiStart) dataidList.add(dataid);
				} else {
					break;
				}
				idx++;
			}
			SearchResult sr = this.getSearchResult_UdidList(dataidList,
					sortType, reqid, attachedData, false);
			return sr;
		}
		if (IsLeftPOICate && !IsRightPOICate) {
			Log.logger.info("分类词附近的关键词");
			IndexReadBin irb = IndexReadBin.getInstance();
			ArrayList<NetMergerObj.NetInputObj> netInputObjList = irb
					.getCategoryResult(areaCity, leftPoi);
			rightResult = getSearchResult_Scope_QI(rightPoi, className, null,
					rightPoiStart, rightPoiEnd,
					"1361", layers, null, area,
					lastCity, scopeLevel, gradeList, 0d,
					320, sortType, 0d, 0d, reqid,
					attachedData, false);
			SearchResult sr = SearchResultDistance
					.SearchResult2SearchResultDistanceFilterLeftCateRightPoiObj(
							netInputObjList, rightResult);
			return sr;
		}

		// poi 的 poi 检索
		Log.logger.info("[ " + leftPoi + " , " + rightPoi + " ]");
		leftResult = getSearchResult_Scope_QI(leftPoi, className, null,
				leftPoiStart, leftPoiEnd, "1361",
				layers, null, area, lastCity, scopeLevel, gradeList, 0d,
				320, sortType, 0d, 0d, reqid, attachedData,
				false);

		rightResult = getSearchResult_Scope_QI(rightPoi, className, null,
				rightPoiStart, rightPoiEnd, "1361",
				layers, null, area, lastCity, scopeLevel, gradeList, 0d,
				320, sortType, 0d, 0d, reqid, attachedData,
				false);

		int distanceTolerance = 11000;
		ArrayList<ArrayList<Double>> dtArrays = new ArrayList<ArrayList<Double>>();
		SearchResult sr = SearchResultDistance.SearchResult2SearchResultDistanceFilter(leftResult,
				rightResult);
		if (sr != null) {
			InnerResultSet tmp = SearchResultDistance.SearchResultDistanceInnerOut(sr.getInnerResultSet(),
					IsRightPOICate);
			sr.setInnerResultSet(tmp);

			InnerResultSet inRet = SearchResultDistance
					.InnerResultSetSubList(sr.getInnerResultSet(), poiStart,
							poiEnd);
			ret.setInnerResultSet(inRet);
			if (Log.logger.isDebugEnabled()) {
				DumpUtils.innerResultSet(inRet);
			}
			return ret;
		}
		dtArrays = SearchResultDistance.SearchResult2SearchResult(leftResult,
				rightResult);
		if (dtArrays.isEmpty()) {
			return ret;
		}
		int[] valid = new int[dtArrays.get(0).size()];

		// 初始化
		boolean hasValid = false;
		double minDistance = Double.MAX_VALUE;

		for (int i = 0; i < dtArrays.size(); i++) {
			ArrayList<Double> dts = dtArrays.get(i);
			for (int j = 0; j < dts.size(); j++) {
				Double distance = dts.get(j);
				if (minDistance > distance) {
					minDistance = distance;
				}

				if (distance < distanceTolerance) {
					hasValid = true;
					valid[j] = 1;
					Log.logger.info("[" + i + " , " + j + " ]\t" + distance);
				}
			}
		}

		if (!hasValid) {
			Log.logger.info("minDistance is:\t" + minDistance);
			return ret;
		}

		ArrayList r = rightResult.getInnerResultSet().getUIDList();

		for (int i = valid.length - 1; i >= 0; i--) {
			int v = valid[i];
			if (v == 0) {
				r.remove(i);
			}
		}
		return rightResult;
	}

	@Override
	public SearchResult getSearchResult_Radius_extendCity(String udid,
			double x, double y, String address, String poiKey,
			Category[] categories, int poiStart, int poiEnd, String appId,
			List<String> layers, double[] radius, double[] area,
			String lastCity, List<String> gradeList, double poiAlike,
			int searchType, int sortType, double localx, double localy,
			String reqid, Map<String, String> attachedData, boolean debug)
			throws RemoteException {

		SearchResult radiusResult = getSearchResult_Radius(udid, x, y, address,
				poiKey, categories, poiStart, poiEnd, appId, layers, radius,
				gradeList, poiAlike, searchType, sortType, localx, localy,
				reqid, attachedData, debug);
		if (radiusResult == null
				|| radiusResult.getInnerResultSet() == null
				|| radiusResult.getInnerResultSet().getUIDList() == null) {

			String className = "";
			byte scopeLevel = 0;

			SearchResult cityResult = getSearchResult_Scope_QI(poiKey,
					className, categories, poiStart, poiEnd, appId, layers,
					address, area, lastCity, scopeLevel, gradeList, poiAlike,
					searchType, sortType, localx, localy, reqid, attachedData,
					debug);
			return cityResult;
		}
		return radiusResult;

	}

}
