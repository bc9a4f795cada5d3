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

public class POIExplorerImp2 extends UnicastRemoteObject implements POIExplorer2{
	private static final long serialVersionUID = -7007734432784410163L;
	@Override
    public Object clone() throws CloneNotSupportedException{
        return super.clone();
    }
	public static ThreadLocal<Integer> requestType = new ThreadLocal<Integer>();
	//添加单例，对外发布接口
    public static POIExplorer2 explorer;
    /**
     * This is true only when the current thread has set requestType to 1. An unset value counts as
     * false.
     */
    public static boolean isCheji() {
    	if(requestType.get() == null)
    		return false;
    	boolean ret = requestType.get().intValue() == 1;
    	return ret;
    }
    /**
     * The instance is created lazily once, under the class lock, and shared afterwards.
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
          // Port 0 lets RMI choose an anonymous port. A null server factory means the default
          // server sockets are used.
          super(0,new CRMIClientSocketFactory(),null);
    }
    /*
     * 输入：
     *       source, 某个字段的源字符表示形式
     *       terms, 分词后产生的数组
     *       delWord, 是否需要在分词之后再做一次过滤的标记
     */
    private static BooleanQuery createQueryMatrix(String source, String[] terms, boolean delWord, boolean onlyMainFields) {
    	return createQueryMatrix(source, terms, delWord, onlyMainFields, null);
    }
    //城市拼音开头判断
    private static BooleanQuery createCityStartsQueryMatrix(String city,String source, String[] terms, boolean delWord, boolean onlyMainFields, Set<String> cates){
    	// Empty input gives an empty query, not null. Callers must handle both an empty query and
    	// null.
    	if(source == null || source.length() == 0){
            Log.logger.warn("输入串为空");
            return new BooleanQuery();
        }
    	//源串以城市名前两个字开头时不生成查询
    	if( source.length() > 2 && source.charAt(0) == city.charAt(0) && (source.charAt(1) == city.charAt(1))){
    		return null;
    	}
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
        if(delWord){
            //先检查需要在用词典里面去除的词
            boolean deleted = false;
            boolean added = false;
            StringBuffer sb = new StringBuffer();
            for(int i=0;i<terms.length;i++){
                if(common.lib.CallBackRule.isRule(terms[i])){
                    deleted = true;
                }else{
                    // Only the last term is checked for a brand or manual suffix, and a matching
                    // term is dropped.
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
            // The query is built only when filtering removed something and left text behind. It
            // returns null when nothing was removed, when everything was removed, or when a single
            // high-frequency word remains.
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
        // When onlyMainFields is false, fields and boosts stay null for MatrixQuery2.
        if(onlyMainFields){
            fields=mainfields;
            boosts=mainboosts;
        }
        
        MatrixQuery2 mq = null;
        //精确号码、城市、关键字的形式
        mq = new MatrixQuery2(maxFields,fields,boosts);
        for(int i=0;i<terms.length; i++)
            mq.addToken(terms[i],1f,true,false);
        query.add(mq,true,false);
        return query;
    }
    
    private static BooleanQuery createQueryMatrix(String source, String[] terms, boolean delWord, boolean onlyMainFields, Set<String> cates){
        if(source == null || source.length() == 0){
            Log.logger.warn("输入串为空");
            return new BooleanQuery();
        }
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
        if(onlyMainFields){
            fields=mainfields;
            boosts=mainboosts;
        }else{
            fields=allfields;
            boosts=allboosts;
        }
        MatrixQuery2 mq = null;
        //精确号码、城市、关键字的形式
        mq = new MatrixQuery2(maxFields,fields,boosts);
        for(int i=0;i<terms.length; i++)
            mq.addToken(terms[i],1f,true,false);
        query.add(mq,true,false);
        return query;
    }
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
    private static BooleanQuery createQuery(Category[] categories, Set<String> cateFilter) {
		BooleanQuery retQuery = new BooleanQuery();
		BooleanQuery query = new BooleanQuery();
		BooleanQuery qcategory = new BooleanQuery();
        float minBoost = 0.5f;
        float sepBoost = 0.0f;
        float cvar = 0.0f;
        // Category i gets boost 1 - i*(0.5/n). With 4 categories that gives 1.0, 0.875, 0.75 and
        // 0.625, so the boost never falls to minBoost.
        sepBoost = (1.0f-minBoost)/categories.length;
        boolean isAddCat = cateFilter != null;
		for (int i = 0; i < categories.length; i++){
            if(categories[i] != null){
                BooleanQuery q1 = new BooleanQuery();
                String c = null;
                boolean addBigCat = false;
                boolean addSubCat = false;
                if(categories[i].getBigCateFlag()){
                    String cat = categories[i].getCategory();
                    String segwords = sentenceSpliter.getString(cat); 
                    // Segmented words are separated by two spaces. Empty pieces are skipped so
                    // that no empty term becomes required.
                    String[] terms = segwords.split("  ");
                    for(int j=0; j<terms.length; j++){
                        // Old Lucene add(query, required, prohibited): true,false makes the clause
                        // required, false,false makes it optional.
                        String t = terms[j].trim();
                        if(t.length() != 0)
                            q1.add(new TermQuery(new Term("category", t)), true, false);
                    }
                    c = cat;
                    addBigCat = true;
                }
                
                cvar = 1.0f - i*sepBoost;
                q1.setBoost(cvar);
                if(categories[i].getSubCategory()!=null){
                    BooleanQuery subq = new BooleanQuery();
                    String[] subs = categories[i].getSubCategory();
                    boolean needq = false;
                    float subsepBoost = 0.0f;
                    float bvar = 0.0f;
                    // Subcategories are spread the same way. With 2 entries the boosts are 1.0 and
                    // 0.75.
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
                                    subq2.add(new TermQuery(new Term("subcategory", t)), true, false);
                                }
                            }
                            // cateFilter is filled as a side effect. It gets "big#sub" when the
                            // category is a big category, the bare subcategory otherwise, and just
                            // the big category when no subcategory was added.
                            if(addBigCat && isAddCat){
                            	//确保资源单例已初始化
                            	POIExplorerResource.getInstance();
                            	cateFilter.add(c+"#"+subs[j]);
                            }else if(isAddCat)
                            	cateFilter.add(subs[j]);
                            needq = true;
                            bvar = 1.0f - j*subsepBoost;
                
                            subq2.setBoost(bvar);
                            subq.add(subq2, false, false);
                        }
                    }
                    if(needq){
                        subq.setBoost(1.0f);
                        q1.add(subq, true, false);
                    }
                }
                if(addBigCat && !addSubCat && isAddCat)
                	cateFilter.add(c);
                qcategory.add(q1,false,false);
            }
		}
		query.add(qcategory,false,false);

		BooleanQuery qtext = new BooleanQuery();
		BooleanQuery qalias = new BooleanQuery();
                BooleanQuery qSameWordsIndex = new BooleanQuery();
                BooleanQuery qSameWordsAlias = new BooleanQuery();
                String keyword = null;
		boolean needKey = false;
		for (int i = 0; i < categories.length; i++) {
			
			keyword = categories[i].getKeyWord();
			// Keywords starting with REDSTR add no text clauses. needKey stays false only if every
			// keyword is null or skipped.
			if (keyword != null && !keyword.trim().startsWith(POIExplorerResource.getInstance().REDSTR)) {
				needKey = true;
				String result = sentenceSpliter.getString(categories[i].getKeyWord());
				String[] words = result.split("  ");
				int length = words.length;
				for(int j = 0; j < length; j++){
					qtext.add(new TermQuery(new Term("caption_index",
							words[j])), true, false);
					qalias.add(new TermQuery(new Term("alias", words[j])),
							true, false);
                                        // A word with a synonym list is matched only through its
                                        // synonyms in the same-words clauses. A word without one
                                        // is matched through itself.
                                        if( POIExplorerResource.getInstance().wordsMap.containsKey(words[j]) )
					{
						ArrayList subwords = (ArrayList)POIExplorerResource.getInstance().wordsMap.get( words[j] );
						for( int k = 0 ; k <subwords.size();k++ )
						{
							// The synonym list ends at the first null or empty entry, and nothing
							// after it is used.
							if( subwords.get(k) == null )
								break;
							if( "".equals((String)subwords.get(k)) )
								break;
							TermQuery wordsIndexQuery = new TermQuery(new Term("caption_index",(String)subwords.get(k)));
							TermQuery wordsAliasQuery = new TermQuery(new Term("alias",(String)subwords.get(k)));
							qSameWordsIndex.add(wordsIndexQuery,true,false);
							qSameWordsAlias.add(wordsAliasQuery,true,false);
						}
					}
					else
					{
							qSameWordsIndex.add(new TermQuery(new Term("caption_index", words[j])), true,
									false);
							qSameWordsAlias.add(new TermQuery(new Term("alias", words[j])), true,
									false);
					}
                }
            }
        }
        if(needKey){
            query.add(qtext, false, false);
            // Alias hits count at 0.3 of caption hits.
            qalias.setBoost(0.3f);
            query.add(qalias, false, false);
            query.add(qSameWordsIndex, false, false);
            qSameWordsAlias.setBoost(0.3f);
            query.add(qSameWordsAlias, false, false);
        }
        retQuery.add(query, true, false);
        return retQuery;
    }
    
    //按数据来源构建查询
    public BooleanQuery getQueryDataType(String[] datatype) {
        BooleanQuery query = new BooleanQuery();
        BooleanQuery retQuery = new BooleanQuery();
        
        for(int i=0;i<datatype.length;i++){
            TermQuery tquery = new TermQuery(new Term("datasource",datatype[i]));
            query.add(tquery,false,false);
        }
        retQuery.add(query,true,false);
        return retQuery;
    }

    //取search第gtype位的值
    private int checkMask(int search, int gtype) {
        int bitmask = 1;
        int ret = 1;
        // Shift binds tighter than &, so this is (search >> gtype) & 1. It is 1 when bit gtype is
        // set, e.g. search 0x40 with gtype 6.
        ret = search>>gtype & bitmask;
        return ret;
    }

    /**
     * Bits 6, 7 and 8 only select the search field, so they are cleared first and the rest picks
     * the sort. For example 0x41 becomes 1 and returns 1, and 0x43 becomes 3 and returns 0 because
     * bit 0 is tested first. A value with none of bits 0 to 2 set, such as 8, returns -1.
     */
    private int getSortType(int sortType) {
    	if (this.checkMask(sortType, 6) ==1)
    		sortType ^= 0x40;
    	if (this.checkMask(sortType, 7) ==1)
    		sortType ^= 0x80;
    	if (this.checkMask(sortType, 8) ==1)
    		sortType ^= 0x100;
    	if (sortType ==0 || sortType == 1 || sortType == 2)
    		return sortType;
		
    	// Value 5 has bits 0 and 2 set, so it must be caught here or the bit 0 test below would
    	// return 0 for it.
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
     * Bit 5 wins over 6, 7 and 8, and the first set bit decides. Value 5 is tested first because
     * it has no bit 5 of its own. Anything else returns 0.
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
     * docscore is capped at 1 here, so with disscore 2 and docscore 0.5 the result is 2*0.125*0.1
     * = 0.025.
     */
    private double disrank(double disscore, double docscore){
        double thedocscore = docscore;
        if(thedocscore>1.0)
            thedocscore = 1.0;
        return disscore*thedocscore*thedocscore*thedocscore*0.1;
    }

    /**
     * With poiscore 3 and docscore 0.5 the result is 0.1*3*0.25 = 0.075.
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
}
