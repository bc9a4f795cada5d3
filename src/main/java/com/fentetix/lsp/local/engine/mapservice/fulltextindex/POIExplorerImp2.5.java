package com.fentetix.lsp.local.engine.mapservice.fulltextindex;
import berkeleydb.util.LocalStruct;
import com.fentetix.lsp.local.engine.mapservice.InnerResult;
import com.fentetix.lsp.local.engine.mapservice.InnerResultSet;
import com.fentetix.lsp.local.engine.mapservice.SearchResult;
import com.fentetix.util.SegTermUtil;
import com.fentetix.util.SegTerms;
import com.sogou.map.thrift.search.rpc.LuceneResultItem;
import common.lib.Log;

import go2maplucene.sentenceSpliter;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.MatrixQuery2;
import org.apache.lucene.search.PhraseQuery;
import org.apache.lucene.search.TermQuery;
import search.util.RmiUtils;

/**
 * RMI service that builds Lucene queries, fetches up to 500 hits remotely and ranks them with
 * BinSortTool.
 */
public class POIExplorerImp2 extends UnicastRemoteObject implements
		POIExplorer2 {
	/**
	 * Shared by all instances and passed to getSortedList.
	 */
	public static POIExplorer2 explorer=null;

	/**
	 * Door-number style search: optional prefix and suffix filters plus a phrase match on keyMain,
	 * with retries when the result is empty.
	 */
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
			// required=true, prohibited=false: the area query must match, yet with boost 0 it adds
			// no score.
			query.add(temp_query, true, false);
		}
		CatsHolder ch = null;
		String[] terms=null;
		// Segmented terms are only passed to BinSortTool for TOWER/BLOCK searches; otherwise null.
		if(attachedData!=null&&attachedData.containsKey("searchType")&&(attachedData.get("searchType").equals("TOWER")||attachedData.get("searchType").equals("BLOCK"))){
			terms = SegTermUtil.getSegTerms(keyMain, false).terms;
		}
		// filter_query[mainsearch]  begin
		if(keyPrefix!=null&&keyPrefix.length()>0){
			int mainsearch=getSearchField(sortType);
			BooleanQuery key_query_front = new BooleanQuery();
			SegTerms st = SegTermUtil.getSegTerms(keyPrefix, true);
			if (st != null) {
				// MatrixQuery2 over many fields unless sortType or its search field is 5. In that
				// case the main query is built from the unsegmented terms.
				if(sortType!=5&&mainsearch!=5){
					String[] allfields={"province","city","county","xiangZhen","poidesc","label","sinfo"};
					String[] maxFields={"caption_index","navcoding","subcategory","address"};
					// One boost per field: 11 = 4 maxFields + 7 allfields. Keep the lengths in
					// step when adding fields.
					float[] allboosts={1.0f,1.0f, 0.4f,0.2f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f};
					MatrixQuery2 mq = new MatrixQuery2(maxFields, allfields, allboosts);
					st = SegTermUtil.getSegTerms(keyPrefix, true);
					for(int i=0;i<st.terms.length;i++){
						mq.addToken(st.terms[i], 1.0f, true, false);
					}
					key_query_front.add(mq, true, false);
				}else{
					st = SegTermUtil.getSegTerms(keyPrefix, false);
					key_query_front = createMainQuery(st.source, st.terms);
				}
				// The prefix must match but barely scores; the suffix below must match and is
				// weighted 3.0.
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
					// 19 boosts = 10 maxFields + 9 allfields.
					float[] allboosts={1.0f, 1.0f, 1.0f,1.0f,1.0f,1.0f,1.0f,1.0f, 0.4f,0.2f,0.1f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f};
					MatrixQuery2 mq = new MatrixQuery2(maxFields, allfields, allboosts);
					st = SegTermUtil.getSegTerms(keySuffix, true);
					for(int i=0;i<st.terms.length;i++){
						mq.addToken(st.terms[i], 1.0f, true, false);
					}
					key_query_suffix.add(mq, true, false);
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
		// The splitter's output separates terms with two spaces.
		String[] MainTerms = segwords.split("  ");
		for (int i = 0; i < MainTerms.length; i++) {
			phQuery_address.add(new Term("address",MainTerms[i]));
			phQuery_caption.add(new Term("caption_index", MainTerms[i]));
			phQuery_navcoding.add(new Term("navcoding", MainTerms[i]));
			phQuery_alias.add(new Term("alias", MainTerms[i]));
		}
		int phraseSlop=0;
		if(attachedData!=null&&attachedData.containsKey("phraseSlop")){
			// A non-numeric phraseSlop throws NumberFormatException. Slop 0 means the terms must
			// be adjacent and in order.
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
			// Alternative phrases are separated by "|", escaped because split takes a regex. Each
			// phrase is added on address, caption_index and navcoding.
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
		// At least one phrase clause (address, caption, navcoding or alias, or any phraseOr
		// phrase) must match.
		q.setMinimumNumberShouldMatch(1);
		q.setBoost(0.01f);//降低命中权重
		query.add(q, BooleanClause.Occur.MUST);
		boolean bTowerOrBlock=false;
		if(attachedData!=null&&attachedData.containsKey("searchType")&&(attachedData.get("searchType").equals("TOWER")||attachedData.get("searchType").equals("BLOCK"))){
			bTowerOrBlock=true;
		}
		if(bTowerOrBlock){//杆塔、小区必须命中主关键词的分词查询
			// For TOWER/BLOCK the phrase clause still has to match but adds no score. The
			// segmented keyMain query is required as well.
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
			// Items scoring above 10.0 are recorded by UID for the reset and the lift below. Their
			// score is replaced by 10.0 when isCaptionEqual matches the caption (caption_store,
			// else caption_index), otherwise by 0.9.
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
		
		// The Lucene score reset for phrase hits applies only outside TOWER/BLOCK searches and
		// only when there is no suffix.
		if(!((attachedData!=null&&attachedData.containsKey("searchType")&&(attachedData.get("searchType").equals("TOWER")||attachedData.get("searchType").equals("BLOCK"))))
		&&(keySuffix==null||keySuffix.length()==0)){
		    bsTool.resetLuceneScore(navResultId);
		}
		InnerResultSet set = bsTool.getSortedList(explorer, reqid, poiStart, poiEnd);
		// The word segment reported to the caller covers prefix+main+suffix without digit
		// conversion.
		segwords = sentenceSpliter.getString(keyPrefix+keyMain+keySuffix);
		set.setWordSegment(segwords);
		set.setCategoryList(bsTool.getCategoryList(bsTool.categoryNameMap));
		ArrayList uidList = set.getUIDList();
		if(navResultId.size()>0){
			float lastScore=1.0f;
			// Walks the sorted page from last to first, so each phrase-hit UID is lifted just
			// above the entry below it: score = 1.05 × that entry's score. The last entry's
			// neighbour counts as 1.0. lastScore takes the new value, so hits in a row compound:
			// two hits at the end get 1.05, then 1.1025.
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
			// approx equals min(docCount, docNumber()): with 500 collected and docNumber 320 it is
			// 320; with docNumber 600 it is 500.
			int filterDocs = Math.max(0, docCount - bsTool.docNumber());
			int approx = docCount - filterDocs;
			set.setTotalCount(approx);
		}
		result.setOtherCityFlag(true);
		result.setInnerResultSet(set);
		// An empty result retries first with the prefix dropped, then with the suffix dropped.
		// Each retry blanks one key, so there are at most two nested calls.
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
		// Only a single city narrows the remote search. With several cities it runs nationwide and
		// is filtered afterwards.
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
			// A row needs the count plus at least one entry; otherwise the request is rejected.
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
						// With one field every term is required in it; with fields joined by "|"
						// each term may match any one of them.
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
					// Without a resort keyword the first MatrixQuery keyword met is used, which
					// comes from the last row. Line 421 then falls back to keywords.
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
							// Multi-field MatrixQuery fields are written "field@@boost".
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
			// A positive count makes the row required, with that many of its clauses having to
			// match. Zero or less makes the row optional.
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
		if(citys.size()>1&&luceneResultItems.size()>1){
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
		// An empty page is returned as a null inner result set and logged with size 0.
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

}
