/*
 * Turns raw full-text hits into a paged list of map-service results. Callers feed hits through
 * collect, which filters them and stores DocumentElements in documents. getResults then runs
 * deleteDocs for station-group and line folding, and getDocs rescores, deduplicates and sorts.
 * getDocs also moves busline docs, reorders the first page and sets choice flags through choose,
 * slices [start, end) and attaches child structures. Each getDocs call rewrites the fields
 * savedDocs and wholeTermHitsDocs, so savedDocs() and dumpSavedDocs need getResults to have run
 * first. resetLuceneScore changes scores and clears queryTokens, which alters the next rescore.
 */
package search.resort;

import berkeleydb.index.Functions;
import berkeleydb.util.LocalStruct;

import com.fentetix.dp.Geom;
import com.fentetix.lsp.local.engine.mapservice.Grade;
import com.fentetix.lsp.local.engine.mapservice.InnerResult;
import com.fentetix.lsp.local.engine.mapservice.InnerResultSet;
import com.fentetix.lsp.local.engine.mapservice.SearchResult;
import com.fentetix.lsp.local.engine.mapservice.fulltextindex.POIExplorerImp2;
import com.fentetix.lsp.local.engine.mapservice.fulltextindex.POIExplorerResource;
import com.fentetix.lsp.local.engine.mapservice.fulltextindex.ResultHolder;
import com.fentetix.lsp.local.engine.mapservice.fulltextindex.SearchContext;
import com.fentetix.util.Constants;
import com.fentetix.util.Distance;
import com.fentetix.util.DoublePoint;
import com.fentetix.util.UtilGeom;

import common.lib.Log;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

import search.util.ChejiStructurePoiHelper;
import search.util.InnerResultPackage;
import search.util.SubcategoryJudge;
import search.util.VirtualParent;

/**
 * 对于搜索返回的docs进行处理
 *
 */
public class DocumentResorter {

    ArrayList<Grade> grades = null;
    /**
     * 搜索期间收集到的所有文档
     */
    public ArrayList<DocumentElement> documents = null;
    /**
     * 通过折叠处理（如站点折叠）之后保存的文档
     */
    ArrayList<DocumentElement> savedDocs = null;
    /**
     * 搜索期间收集到的全匹配文档
     */
    ArrayList<DocumentElement> wholeTermHitsDocs = new ArrayList<DocumentElement>(16);

    /**
     * 收集文档的截止编号；超过该数目后停止收集
     */
    int maxSize = Integer.MAX_VALUE;

    /**
     * Read only by group(). A doc whose groupid starts with "999" and whose clustertype has 3
     * characters is deleted when the first character of that clustertype, read as a level, differs
     * from this range. The value -1 keeps every level.
     */
    int searchRange; // 用户指定的搜索范围，单位是级别，-1表示不限制

    // 该搜索是否是白名单返回而导致的进行的；
    boolean whiteRule;

    /**
     * Passed to StructureDocFinder.structure and findAttachedStructs. It is also compared with
     * FindMethod.PC_METHOD and MOBILE_METHOD to choose where airport terminal children come from;
     * any other value gives terminals no children.
     */
    int method;

    /**
     * Lowercased and never null after construction; an absent query becomes the empty string.
     */
    String strQuery;
    /**
     * The lowercased query after common.lib.Number.transDigital. Every DocumentElement carries it,
     * the ranker ranks with it, and judgeQueryType and group() read it back from the elements.
     */
    String strArabicMumeralsQuery;
    /**
     * Used by rescore: the attachment and scoreWeight factors apply only when caption or alias
     * hits equal its length. When it is null, as resetLuceneScore leaves it, they apply to every
     * doc.
     */
    String[] queryTokens;

    /**
     * Chosen once in the constructor; rescore takes each doc's base score from it.
     */
    Ranker ranker = null;

    // 可缺省，默认是为null
    ResultHolder resultHolder = null;
    /**
     * Request id sent along with the remote uid lookups in searchUIDsHashMap and searchUIDs.
     */
    String reqid = "";


    // 第一次经过查找步骤之后，具备过滤功能的上下文信息；
    SearchContext context;

    /**
     * Init DocumentResorter with max doc size.
     * @param maxSize  max docs size in the final result
     * @param grades the assigned grades during a query-analyzing process.
     * @param searchRange 用户指定的搜索范围,参考SearchRange
     */
    public DocumentResorter(int maxSize,
                            ArrayList<Grade> grades,
                            String strQuery,
                            String[] queryTokens,
                            int searchRange,
                            boolean whiteRule,
                            int method,
                            ResultHolder resultHolder,
                            SearchContext context,
                            String reqid)
    {
        this.maxSize = maxSize;
        this.grades = grades;

        // The null guard must come before the lowercasing below, which calls a method on this
        // value.
        this.strQuery = strQuery == null ? "" : strQuery;
        this.queryTokens = queryTokens;

        this.searchRange = searchRange;
        this.whiteRule = whiteRule;
        this.method = method;

        this.resultHolder = resultHolder;
        this.reqid = reqid;

        this.context = context;

        // At least 10 slots are reserved: maxSize 5 gives capacity 10, maxSize 200 gives 200.
        int docCapacity = maxSize > 10 ? maxSize : 10;
        documents = new ArrayList<DocumentElement>(docCapacity);

        this.strQuery = this.strQuery.toLowerCase();
        // Built from the already-lowercased query, so ranking and busline detection both see the
        // lowercase, digit-converted form.
        this.strArabicMumeralsQuery = common.lib.Number.transDigital(this.strQuery);

        // The non-Cheji ranker also reads context.queryStartWithCity, so the context must be set
        // before construction.
        if (POIExplorerImp2.isCheji())
            ranker = new ChejiTokenRanker(strArabicMumeralsQuery, queryTokens);
        else
            ranker = new TokenRanker(strArabicMumeralsQuery, queryTokens, context.queryStartWithCity);
    }

    /**
     * Returns whether the caller should keep feeding hits. It returns true for rejected docs as
     * well as accepted ones, and false only once more than maxSize docs are held. The element
     * index is documents.size() at creation, so for accepted docs it equals their position in
     * documents. Example with maxSize 100: the 101st accepted doc is stored and the call returns
     * false.
     */
    public boolean collect(Map<String, String> doc, double score, int docID)
    {
        DocumentElement  docElement = new DocumentElement(documents.size(), doc, score, docID, strQuery, strArabicMumeralsQuery );

        // A doc whose init fails is dropped, but collection continues, since true asks for more
        // hits.
        boolean initResult = docElement.init();
        if (!initResult){
            return true;
        }
        // 把搜索上下文 传给当前的文档元素，允许某些信息在上下文传递。
        docElement.context = context;
        String instruction = context.getInstruction();
        String key = docElement.category + "-" + docElement.subCategory;
        // The instruction's map-point rule is looked up by "category-subCategory"; -1 rejects the
        // doc before the attached-data filters run.
        int cateShould = MapPointSelectSort.getInstance().shouldCollect(instruction, key);
        if (cateShould == -1){
            return true;
        }
        // 根据附加数据中的指示来过滤
        Map<String, String> attatchedData =  context.getAttachedData();
        boolean collect = true;
        // 某些盘点获取的结果 只筛选某一种类型的 如果搜索类型和过滤器类型不符合 过滤掉
        if (attatchedData != null && attatchedData.containsKey("filterSubcategory")){
            // An exact subCategory match is required; a key present with a null value disables
            // this filter.
            String subcategoryFilter = attatchedData.get("filterSubcategory") ;
            if (subcategoryFilter!=null && ! subcategoryFilter.equals(docElement.subCategory))
                return true;
        }
        // 剔除指定dataid的文档
        if (attatchedData != null && attatchedData.containsKey("removeDataids")){
            String removeDataids = attatchedData.get("removeDataids");
            String dataid = docElement.dataID;
            // contains is a substring test on the whole removeDataids string, with no splitting on
            // separators; an empty or null dataid never matches.
            if (dataid!=null && !dataid.isEmpty() && removeDataids.contains(dataid))
                return true;
        }
        documents.add(docElement);
        // This collect-time list is only provisional; getDocs clears it and rebuilds it from the
        // deduplicated list.
        if (docElement.isWholeTermsHit){
            wholeTermHitsDocs.add(docElement);
        }

        if (documents.size() > maxSize)
            return false;
        else
            return true;
    }

    enum QueryType {
        OnlyBusline,
        OnlyPOI,
        BuslineAndPOI,
        DONOTKNOW
    }

    /**
     * Classifies the query from the top 10 of the sorted list. Lists of 10 or fewer docs give
     * DONOTKNOW at once, so topN is always 10 after that check. The busline guess comes from the
     * query text carried by the first doc.
     */
    public QueryType judgeQueryType(ArrayList<DocumentElement> savedDocs)
    {
        QueryType ret = QueryType.DONOTKNOW;

        if (savedDocs.size() <= 10)
            return QueryType.DONOTKNOW;

        Boolean likelyBusline = false;
        int poiWholeHitNum= 0;
        int buslineWholeHitNum= 0;
        int buslineLuceneHitNum = 0;

        int buslineInTopN = 0;
        int poiInTopN = 0;

        int topN = 10;
        if (topN> savedDocs.size()) topN = savedDocs.size();

        String queryString = savedDocs.get(0).strArabicMumeralsQuery;
        if (queryString.endsWith("号线"))
            likelyBusline = true;
        else if (queryString.endsWith("公交"))
            likelyBusline = true;
        else if (queryString.endsWith("公交线路"))
            likelyBusline = true;
        else
            if (queryString.endsWith("线路"))
                likelyBusline = true;
            else
            {
                // Example: in "8 路" the last 路 is at index 2, with ' ' at 1 and '8' at 0, so the
                // query counts as busline-like. "8路" does not, because the character before 路 is
                // not a space.
                int fidx = queryString.lastIndexOf("路");
                if (fidx >=2)
                {
                    char cS= queryString.charAt(fidx - 1);
                    char c = queryString.charAt(fidx - 2);
                    if ((c >= '0' && c <= '9') && cS == ' ')
                        likelyBusline = true;
                }
            }

        // Docs with a null subCategory count as POI but never as POI whole hits. 公交线路 and 地铁线
        // count as busline; every other subcategory counts as POI.
        for (int idx = 0; idx < topN; idx++)
        {
            DocumentElement elem = savedDocs.get(idx);

            if (elem.subCategory ==null)
            {
                poiInTopN++;
                if (elem.isWholeTermsHit)
                {
                    // Whole term hit - If this entity is of type POI
                }
                continue;
            }

            if (!elem.subCategory.equals("公交线路")
                        && !elem.subCategory.equals("地铁线"))
            {
                poiInTopN++;
                if (elem.isWholeTermsHit)
                    poiWholeHitNum++;
            }
            else
            {
                buslineInTopN++;
                if (elem.isWholeTermsHit)
                    buslineWholeHitNum++;
                else
                if (elem.luceneScore >= 1.0)
                    buslineLuceneHitNum++;
            }
        }

        // Any POI whole hit with no busline whole hit gives OnlyPOI, even when the query text
        // looks like a busline.
        if (poiWholeHitNum>0 && buslineWholeHitNum==0)
        {
            ret = QueryType.OnlyPOI;
            return ret;
        }

        // A busline-like query with at least one busline doc in the top 10 and no POI whole hit
        // gives OnlyBusline; every other case stays DONOTKNOW.
        if (likelyBusline)
        {
            if (buslineInTopN > 0 && poiWholeHitNum == 0)
            {
                ret = QueryType.OnlyBusline;
                return ret;
            }
        }

        return ret;
    }

    /**
     * Produces the InnerResults for indices [start, end) of the processed list. The steps run in a
     * fixed order: structure, rescore, deduplicate, sort, whitelist head, best result, busline
     * split, first-page reorder, choose, slice, then child attachment. Busline docs and the
     * OnlyBusline shortcut apply only when start is 0.
     */
    private ArrayList<InnerResult> getDocs(
                            ArrayList<DocumentElement> docs,
                            int start,
                            int end,
                            int brief)
    {
        // When any structure is found, attached son documents leave the list, because they are
        // emitted through their parents. Otherwise savedDocs is the input list itself, so the
        // later in-place sort reorders the caller's list.
        ArrayList<StructureDocFinder.StructureDoc> structureDocs = StructureDocFinder.structure(docs, method);
        if (structureDocs.size() > 0) {
            savedDocs = new ArrayList<DocumentElement>(docs.size());
            for (int i=0; i<docs.size(); i++) {
                DocumentElement e = docs.get(i);
                if (e.docType == DocumentElement.DocType.ATTACHED_SON_DOCUMENT)
                    continue;
                savedDocs.add(e);
            }
        } else {
            savedDocs = docs;
        }

        rescore(savedDocs);

        // deletion maybe generate the same filed doc.
        filterDuplicateUid();

        // Rebuilt after deduplication, so removed duplicates cannot influence the comparator
        // choice.
        wholeTermHitsDocs.clear();

        //--- get the new whole term hits documents
        for(DocumentElement ele: savedDocs)
            if(ele.isWholeTermsHit)
                wholeTermHitsDocs.add(ele);
        // A single place-name or road whole hit switches the whole list to PlaceNameComparator. A
        // map-point strategy registered for the instruction overrides both choices.
        Comparator<DocumentElement> comparator = new DocumentElement.DocumentComparator();
        for (int i = 0; i < wholeTermHitsDocs.size(); i++) {
            DocumentElement e = wholeTermHitsDocs.get(i);
            if (e.weight.type == SubcategoryWeight.Type.PLACE_NAME
               || SubcategoryJudge.isRoad(e)) {
                //sort by place name level;
                comparator = new DocumentElement.PlaceNameComparator();
                break;
            }
        }
        String instruction = context.getInstruction();
        if (instruction != null){
            MapPointSelectSortStrategy mapPointStrategy = MapPointSelectSort.getInstance().getStrategy(instruction);
            if (mapPointStrategy != null){
                comparator = mapPointStrategy;
            }
        }
        Collections.sort(savedDocs, comparator);
        // Runs after sorting so the whitelisted doc stays on top; it also folds every other doc.
        getWhiteFirstPos(context,savedDocs);

        ArrayList<DocumentElement> resultDocs = new ArrayList<DocumentElement>(32);

        // bestResult is taken from the full sorted list, before busline separation, paging or
        // folding.
        if (savedDocs.size() > 0 && resultHolder != null){
            DocumentElement e = savedDocs.get(0);
            InnerResult IR = new InnerResult();
            IR.setLocalStruct(e.toStruct(brief));
            IR.setTextMatchVal((float) e.score);
            resultHolder.bestResult = IR;
        }

        ArrayList<DocumentElement> buslineDocs = new ArrayList<DocumentElement>(16);
        ArrayList<DocumentElement> noBuslineDocs = new ArrayList<DocumentElement>(savedDocs.size());
        ArrayList<DocumentElement> outputDocs = savedDocs;

        ArrayList<InnerResult> irs = new ArrayList<InnerResult>(resultDocs.size());
        // Query typing and the busline docs in front happen only on the first page; every page
        // indexes the busline-free list.
        if (start == 0) {
            // Judged on the whole sorted list, busline docs included.
            QueryType queryType = judgeQueryType(outputDocs);

            // 把公交线路数据单独拿出来放在最前面,否则公交数据和正式数据会视觉混淆
            int tmpIdx = 0;
            for (DocumentElement elem: outputDocs)
            {
                tmpIdx++;
                if (elem.subCategory ==null)
                {
                    noBuslineDocs.add(elem);
                    continue;
                }
                if (!elem.subCategory.equals("公交线路") && !elem.subCategory.equals("地铁线"))
                {
                    noBuslineDocs.add(elem);
                }
                else
                {
                    // tmpIdx is incremented before this test, so only busline docs among the first
                    // 19 documents reach the front. Later busline docs are left out of every page.
                    if (tmpIdx < 20)
                        buslineDocs.add(elem);
                }
            }

            // Busline docs become the first entries of page 1, ahead of the page slice, so page 1
            // can carry more entries than end - start.
            for (int i=0; i<buslineDocs.size(); i++) {
                DocumentElement e = buslineDocs.get(i);
                InnerResult IR = new InnerResult();
                IR.setLocalStruct(e.toStruct(brief));
                IR.setTextMatchVal((float) e.score);
                irs.add(IR);
            }

            // OnlyBusline returns the busline docs alone and skips paging, choose and child
            // attachment.
            if (queryType == QueryType.OnlyBusline)
            {
                return irs;
            }
            else
            if (queryType == QueryType.OnlyPOI)
            {
                // OnlyPOI drops the busline entries already converted, while DONOTKNOW keeps them
                // in front.
                outputDocs = noBuslineDocs; // all busline docs removed
                irs.clear();
            }
            // busline docs are already in irs
            outputDocs = noBuslineDocs;
        } else {
            // Later pages index the same busline-free list as the first page.
            for (DocumentElement elem: outputDocs)
                if (elem.subCategory == null || (!elem.subCategory.equals("公交线路") && !elem.subCategory.equals("地铁线")))
                    noBuslineDocs.add(elem);
            outputDocs = noBuslineDocs;
        }

        Boolean hasChildren = false;
        Set<String> sonUidSets = new HashSet<String>();
        Set<String> searchGotUidSet = new HashSet<String>();

        // Computed before reSortFirstPage, which only reorders, so the bound stays valid; a start
        // beyond the list yields no page docs.
        int last = outputDocs.size() > end ? end:outputDocs.size();

        // 注意，以下函数会引起outputDocs的顺序发生变化
        reSortFirstPage(outputDocs);

        // Sets choice and displayChoice flags on the docs; no doc is removed from the list.
        choose(outputDocs);

        // Debug dump of the first 11 docs: ic reaches 11 before the break test stops the loop.
        if(Log.logger.isDebugEnabled()){
            int ic = 0;
            Log.logger.debug("展示收起\t语音收起 \t 名称一致 \t 可信别名 \t 全匹配 \t rank \t dataid \t 打分 \t 小类 \t 标题 ");
            for(DocumentElement ele:outputDocs ){
                ic++;
                Log.logger.debug(ele.displayChoice + "\t" + ele.choice + "\t" + ele.isCaptionEquals + "\t"+ele.isAliasTrustEqual +"\t"+ele.isWholeTermsHit +
                        "\t"+(ele.poiRankLevel)  + "\t"+ele.dataID + "\t"+ ele.score+" "+ ele.subCategory+" "+ ele.caption);
                if(ic > 10)
                    break;
            }
        }
        // For each doc on the page, the uids of its attached structs mark the page as having
        // children. They are remembered so those children are not also emitted as standalone
        // results. The uids of its attached docs go into searchGotUidSet, which later admits
        // children even without a uid lookup hit.
        for (int i=start; i<last; i++) {
            DocumentElement e = outputDocs.get(i);
            resultDocs.add(e);
            // 收集挂接的子节点
            ArrayList<StructureDocFinder.AttachedDoc> attachedDocs = e.structureDoc.attachedDocs;
            List<LocalStruct> attachedStructs = e.structureDoc.attachedStructs;
            for( LocalStruct ls : attachedStructs ){
                String UID = ls.uid;
                sonUidSets.add(UID);
                hasChildren = true;
            }
            for (int k=0; k<attachedDocs.size(); k++) {
                StructureDocFinder.AttachedDoc ac = attachedDocs.get(k);
                // The attached doc's keyword string is replaced by its struct's keywords.
                // hasChildren=1 is then added, joined with & when keywords already exist, if the
                // attached doc itself has attached structs.
                ac.doc.strKeyword = ac.struct.keywords;
                // 标注是否有子节点
                    List<LocalStruct> sonAttachedStructs = StructureDocFinder.findAttachedStructs(ac.doc, method);
                    if(null!= sonAttachedStructs && sonAttachedStructs.size() > 0){
                        if ( StringUtils.isEmpty(ac.doc.strKeyword) ){
                            ac.doc.strKeyword = "hasChildren=1";

                        }else  {
                            ac.doc.strKeyword += "&hasChildren=1";
                        }
                    }
                searchGotUidSet.add(ac.struct.uid);
            }
        }

        // Plain path: with no attached structs on the page, each doc becomes one result. When the
        // query starts with a city, provider 2 is set if only the city matched the caption or if
        // the city is not in the specified field.
        if(false == hasChildren ){
            for (int i=0; i<resultDocs.size(); i++) {
                DocumentElement e = resultDocs.get(i);
                InnerResult IR = new InnerResult();
                IR.setLocalStruct(e.toStruct(brief));
                if (context.queryStartWithCity) {
                    if (e.isOnlyCityHitsCaption)
                        IR.setProvider(2);
                    if (!e.isCityInSpecifiedField)
                        IR.setProvider(2);
                }
                IR.setTextMatchVal((float) e.score);
                irs.add(IR);
            }
        }
        else{ //  hasChildren = true;
            // Drops page docs that are children of another page doc, so they appear only under
            // their parent.
            ArrayList<DocumentElement> tempResultDocs = new ArrayList<DocumentElement>(32);
            for (int i=0; i<resultDocs.size(); i++) {
                DocumentElement resultDoc = resultDocs.get(i);
                String UID = resultDoc.UID;
                if (sonUidSets.contains(UID))
                    continue;
                tempResultDocs.add(resultDoc);
            }

            resultDocs = tempResultDocs;
            // One remote lookup covers every attached UID of the remaining page docs. Here the map
            // serves only as a membership test; the child structs that get emitted come from the
            // parents.
            HashMap<String,InnerResult> uidIRS = searchUIDsHashMap(tempResultDocs);
            // 这里面过滤了子节点
            for (int x=0; x<resultDocs.size(); x++ ) {
                DocumentElement e = resultDocs.get(x);
                InnerResult IR = new InnerResult();
                boolean hasTerminal = false;

                // Airports output their terminals instead of themselves. The attached structs are
                // sorted by caption in place on the parent's own list; a compare that throws, such
                // as with a null caption, counts as equal.
                if("机场".equals(e.subCategory)){ // 机场结果挂上航站楼
                    List<LocalStruct> attachedLocalStructs = e.structureDoc.attachedStructs;
                    //按照名称做一下排序
                    Collections.sort(attachedLocalStructs, new Comparator<LocalStruct>() {
                        @Override
                        public int compare(LocalStruct o1, LocalStruct o2) {
                            int vet = 0;
                            try {
                                vet = o1.caption.compareTo(o2.caption);
                            }catch (Exception ex){
                            }
                            return vet;
                        }
                    });
                    for( LocalStruct attachedStruct : attachedLocalStructs ){
                        String UID = attachedStruct.uid;
                        // A child is emitted only if the uid lookup returned it or it was among
                        // the page's attached docs.
                        if( uidIRS.containsKey(UID) || searchGotUidSet.contains(UID)){
                            if("航站楼".equals(attachedStruct.subcategory)){
                                // 标注精准匹配
                                if(e.isAliasEquals || e.isCaptionEquals ){
                                    if( null != attachedStruct.keywords && ! attachedStruct.keywords.contains("exactMatch") ){
                                        if(attachedStruct.keywords.length() > 0)
                                            attachedStruct.keywords += "&";
                                        attachedStruct.keywords += "exactMatch=1";
                                    }

                                }
                                InnerResult IRson = new InnerResult();
                                IRson.setLocalStruct(attachedStruct);
                                // 挂到子节点上的 分值定义为这个地点的分数
                                IRson.setTextMatchVal((float)e.score);
                                // 子节点也需要进行权值计算
                                IRson.setManualVal((float)e.score);
                                irs.add(IRson);
                                hasTerminal = true;


                                List<LocalStruct> _attachedStructs = null;
                                // Terminal children come from the helper chosen by method; a null
                                // or empty answer moves on to the next attached struct.
                                if (method == StructureDocFinder.FindMethod.PC_METHOD) {
                                    _attachedStructs = ChejiStructurePoiHelper.getInstance().getPCSonIds(attachedStruct.dataid);
                                } else if (method == StructureDocFinder.FindMethod.MOBILE_METHOD) {
                                    _attachedStructs = ChejiStructurePoiHelper.getInstance().getMobileSonIds(attachedStruct.dataid);
                                }
                                if(_attachedStructs==null || _attachedStructs.size()==0)
                                    continue;
                                for(LocalStruct terminalSonStruct:_attachedStructs){
                                    InnerResult _terminalson = new InnerResult();
                                    _terminalson.setLocalStruct(terminalSonStruct);

                                    _terminalson.setTextMatchVal((float)e.score);
                                    _terminalson.setManualVal((float)e.score);
                                    irs.add(_terminalson);
                                }
                            }
                        }
                    }
                }

                // 没有挂航站楼时按普通结果输出
                if(hasTerminal) {
                    continue ;
                }

                // Unlike the plain path, provider 2 here depends only on isOnlyCityHitsCaption,
                // whatever queryStartWithCity is.
                if (e.isOnlyCityHitsCaption)
                    IR.setProvider(2);

                IR.setLocalStruct(resultDocs.get(x).toStruct(brief));
                IR.setTextMatchVal((float) e.score);
                irs.add(IR);

                // Confirmed children follow their parent directly, in attachedStructs order and
                // without a score.
                for( LocalStruct attachedStruct : resultDocs.get(x).structureDoc.attachedStructs ){
                    String UID = attachedStruct.uid;
                    if( uidIRS.containsKey(UID) ||searchGotUidSet.contains(UID)){
                        InnerResult IRson   = new InnerResult();
                        IRson.setLocalStruct(attachedStruct);
                        irs.add(IRson);
                    }
                }
            }
        }

        return irs;
    }

    /**
     * Folds docs after the first steep score drop among the top 10. A drop is (previous - current)
     * / previous above 0.2. Example with scores 10, 9, 6: 9 drops 0.1 and is kept, 6 drops 0.33,
     * so indices 2 to 9 are examined. Those docs are folded unless they are alias-equal or
     * trusted-alias-equal and their dataID is a registered virtual parent.
     */
    public void chooseScoreDiff(ArrayList<DocumentElement> resultDocs){

        double dropMaskContrast = 0.2;

        double lastScore = 0.0;
        int lastChoiceIdx =0 ;

        int maxSize = Math.min(10,resultDocs.size());
        for(int i=0 ; i< maxSize; i++){
            DocumentElement elem = resultDocs.get(i);
            if(i==0 ){
                lastScore = elem.score;
                lastChoiceIdx = i;
            }else{
                double score = elem.score;
                double contrast = (lastScore - score) / lastScore;
                if(contrast > dropMaskContrast){    // 得分相差过大 则只输出前面的 后面的choice设为0
                    break;
                }
                lastScore = score;
                lastChoiceIdx = i;
            }
        }
        for(int i= lastChoiceIdx+1 ;i<maxSize; i++ ){
            DocumentElement ele = resultDocs.get(i);
            if(!ele.isAliasEquals && !ele.isAliasTrustEqual  ){
                ele.choice = false;
            }else if( !VirtualParent.getInstance().parentRelation.containsKey(ele.dataID)){
                ele.choice = false;
            }
        }
    }


    /**
     * Sets choice and displayChoice for the top 10; displayChoice may also be copied across the
     * whole list. lastWholeHit marks where the run of acceptable whole-term hits ends; docs after
     * it are folded, then some are re-enabled. Lists of one doc or none are left untouched.
     * Without any whole hit, the score-drop rule of chooseScoreDiff applies instead.
     */
    public void choose(ArrayList<DocumentElement> resultDocs){

        int lastWholeHit = -1;
        int maxSize = Math.min(10,resultDocs.size());
        boolean roadHasWholeMatch = false;
        boolean hasTrustWholeHits = false;
        // 如果只有一存数据不处理
        if(resultDocs.size() <=1 )
            return;
        int i;
        // Once a trusted hit (caption equal or trusted alias) is seen, only trusted hits move
        // lastWholeHit. Once a road-type doc with an equal caption is seen, only caption-equal
        // hits that are not bus stops move it. The trust flag is set before the current doc's
        // check, while the road flag is set after it and so takes effect from the next doc.
        for(i=0 ; i< maxSize; i++){
            DocumentElement ele = resultDocs.get(i);
            if(ele.isWholeTermsHit){
                if (ele.isCaptionEquals || ele.isAliasTrustEqual)
                    hasTrustWholeHits = true;
                if(roadHasWholeMatch){
                    if (ele.isCaptionEquals && !"公交车站".equals(ele.subCategory))
                        lastWholeHit = i;
                }
                else {
                    if (hasTrustWholeHits)
                    {
                        if (ele.isCaptionEquals || ele.isAliasTrustEqual)
                            lastWholeHit = i;
                    }
                    else
                        lastWholeHit = i;
                }

                if(ele.subCategory != null && (ele.subCategory.equals("道路")||ele.subCategory.equals("高速公路")||ele.subCategory.equals("国道")
                                                ||ele.subCategory.equals("省道县道")||ele.subCategory.equals("桥梁"))
                   && ele.isCaptionEquals)
                    roadHasWholeMatch = true;
            }
        }

        boolean useGreat3 = false;
        boolean useTop = false;
        boolean useTopSecond = false;

        // rank最大者达到3时，其后rank不超过2的折叠
        if(useGreat3){
            int maxPoiRank = 0;
            int maxPoiRankPos = 0;
            for(i=0 ; i<= lastWholeHit; i++){
                DocumentElement ele = resultDocs.get(i);
                int poirank =ele.poiRankLevel;
                if( poirank >=  maxPoiRank){
                    maxPoiRank  = poirank;
                    maxPoiRankPos = i;
                }
            }
            if( maxPoiRank >= 3){
                for(i=maxPoiRankPos +1 ; i<= lastWholeHit; i++){
                    DocumentElement ele = resultDocs.get(i);
                    if(ele.poiRankLevel <=2)
                        ele.choice = false;
                }
            }
        }


        // 只展示rank最大
        if(useTop){
            int maxPoiRank = 0;
            int maxPoiRankPos = 0;
            for(i=0 ; i<= lastWholeHit; i++){
                DocumentElement ele = resultDocs.get(i);
                int poirank =ele.poiRankLevel;
                if( poirank >=  maxPoiRank){
                    maxPoiRank  = poirank;
                    maxPoiRankPos = i;
                }
            }
            for(i=maxPoiRankPos +1 ; i<= lastWholeHit; i++){
                DocumentElement ele = resultDocs.get(i);
                ele.choice = false;
            }
        }

        // 只展示rank最大 和 rank 次之的
        if(useTopSecond)
        {
            int maxPoiRank = 0;
            int maxPoiRankPos = 0;
            for(i=0 ; i<= lastWholeHit; i++){
                DocumentElement ele = resultDocs.get(i);
                int poirank =ele.poiRankLevel;
                if( poirank >=  maxPoiRank){
                    maxPoiRank  = poirank;
                    maxPoiRankPos = i;
                }
            }
            int secondLarge= 0;
            int secondLargsPos =0 ;
            for(i=0 ; i<= lastWholeHit; i++){
                DocumentElement ele = resultDocs.get(i);
                int poirank =ele.poiRankLevel;
                if( poirank != maxPoiRank && poirank >=  secondLarge){
                    secondLarge = poirank;
                    secondLargsPos = i;
                }
            }
            int pos = Math.max(secondLargsPos,maxPoiRankPos);
            for(i=pos+1 ; i<= lastWholeHit; i++){
                DocumentElement ele = resultDocs.get(i);
                ele.choice = false;
            }
        }

        // 第一条是5A4A景点时，将其后的地名结果折叠
        boolean use5a4aRemoveDiming = true;
        if(use5a4aRemoveDiming) {
            boolean isFirst5a4a = false;
            if(resultDocs.size() > 0){
                DocumentElement ele = resultDocs.get(0);
                int poirank =ele.poiRankLevel;
                if(ele.subCategory != null && ele.subCategory.equals("5A4A景点"))
                    isFirst5a4a = true;
            }
            if(isFirst5a4a) {
                for (i = 1; i <= lastWholeHit; i++) {
                    DocumentElement ele = resultDocs.get(i);
                    if(!ele.choice)
                        break;
                    if(ele.category !=null && ele.category.equals("地名"))
                        ele.choice = false;
                }

            }
        }


        // 距离过近去重
        boolean useDistance = true;

        // Docs 1..lastWholeHit are measured against the first doc's geometry until the first
        // folded doc is reached. When either geometry has type 1, the distance is recomputed from
        // a point that Distance.getDistance returned to that geometry's nodes. A library
        // ArithmeticException skips the measurement and leaves that distance at 0.
        // SubcategoryChooseStrategy.isChoose then decides choice again for every doc reached,
        // using the distance and both docs' ids, categories, ranks and isShangquanPoi flags.
        int distance = 2000;
        if( useDistance  && resultDocs.size() >1){

            DocumentElement firstEle = resultDocs.get(0);
            Geom geom1 = Functions.rebuildGeom2(firstEle.strGeometry);
            double[] dis = new double[lastWholeHit +1];
            int total = 0 ;
            for( i=  1 ; i<= lastWholeHit; i++){
                DocumentElement ele = resultDocs.get(i);
                if(!ele.choice)
                    break;
                // total is set before measuring, so a doc whose measurement is skipped is still
                // decided again with distance 0.
                total = i;
                Geom g = Functions.rebuildGeom2(ele.strGeometry);
                try {
                    DoublePoint point1 = new DoublePoint();
                    DoublePoint point2 = new DoublePoint();
                    double distance2First = 1000 * 100.0;
                    try {
                        distance2First = Distance.getDistance(g, geom1, point1, point2, 0);
                    }catch(com.fentetix.unit.ArithmeticException e) {
                        e.printStackTrace();
                        Log.logger.error(Log.getErrorInfoFromException(e));
                        continue;
                    }
                    // 面类型时按最近点计算到面的距离
                    if(g.getGeomType() == 1   ){
                        distance2First = UtilGeom.distanceMerLL(point2.x, point2.y, g.getNodes());
                    }
                    else if(geom1.getGeomType() == 1 ){
                        distance2First = UtilGeom.distanceMerLL(point1.x, point1.y, geom1.getNodes());
                    }
                    dis[i] = distance2First;
                }catch(ArithmeticException e){
                    Log.logger.error(Log.getErrorInfoFromException(e));
                    e.printStackTrace();
                }
            }
            for( i=  1 ; i<= total; i++){
                double dist = dis[i];
                DocumentElement ele = resultDocs.get(i);
                boolean choose = SubcategoryChooseStrategy.isChoose( dist, firstEle.dataID, firstEle.category, firstEle.subCategory, firstEle.poiRankLevel,firstEle.isShangquanPoi,
                                                            ele.dataID, ele.category, ele.subCategory,ele.poiRankLevel, ele.isShangquanPoi);
                ele.choice = choose;
            }

        }



        // When the first doc is trusted, lastWholeHit shrinks to the last trusted doc in the
        // leading run of chosen docs. Example: lastWholeHit is 4, docs 0 and 1 are trusted, doc 2
        // is chosen but untrusted and doc 3 is folded; the loop stops at 3 and lastWholeHit
        // becomes 1.
        DocumentElement first  = resultDocs.get(0);
        if( hasTrustWholeHits && ( first.isAliasTrustEqual  || first.isCaptionEquals ) ) {
            int newLastWholeHits = 0;
            for (i = 0; i <= lastWholeHit; i++) {
                DocumentElement ele = resultDocs.get(i);
                if (! ele.choice)  // 前面已被选择了的才比较信任, 被过滤掉的就循环后边。
                    break;
                if (ele.isCaptionEquals || ele.isAliasTrustEqual) {
                    newLastWholeHits = i;
                }
            }
            if( (newLastWholeHits < lastWholeHit )) {
                lastWholeHit = newLastWholeHits;
            }
        }

        int lastWholeHitBusStation = -1;
        /**
         * todo 应该不设置最大值 限制最多到最后一个，有多少全匹配 显示多少
         */
        if(lastWholeHit != -1){
            // Everything in the top 10 after lastWholeHit is folded. Alias-matched docs registered
            // in VirtualParent are then re-enabled, even among those.
            for( i= lastWholeHit +1 ; i<maxSize; i++ ){
                DocumentElement ele = resultDocs.get(i);
                ele.choice = false;
            }

            for( i= 0 ; i<maxSize; i++ ){
                DocumentElement ele = resultDocs.get(i);
                if( ele.isAliasEquals ||  ele.isAliasTrustEqual   ){
                    if( VirtualParent.getInstance().parentRelation.containsKey(ele.dataID))   // 只有被定义了的虚拟节点 才进行折叠过来
                        ele.choice = true;
                }
            }

            // entity term
            for( i=  0 ; i < maxSize ; i++){
                DocumentElement ele = resultDocs.get(i);
                // Records the last whole-hit bus or rail station within the top 10.
                if(ele.isWholeTermsHit  && SubcategoryJudge.isBusRailWayStation(ele)){
                    lastWholeHitBusStation = i;
                }
            }
            // 如果是地铁 公交站点 全匹配之后的去掉 如果名字一样但是choice是true 就显示名称一致
            if(lastWholeHitBusStation > 0){
                // Only the first folded doc after that station loses displayChoice. A station at
                // index 0 changes nothing, and all other docs keep their earlier displayChoice.
                for( i = lastWholeHitBusStation+1;i<maxSize;i++){
                    DocumentElement ele = resultDocs.get(i);
                    if(ele.choice == false){
                        ele.displayChoice = false;
                        break;
                    }
                }
            }

            if(lastWholeHitBusStation == -1){
                // Without such a station, displayChoice mirrors choice across the whole list, not
                // only the top 10.
                for( DocumentElement ele: resultDocs){
                    if(ele.choice != ele.displayChoice)
                        ele.displayChoice = ele.choice;
                }
            }

        }else{

            // No whole hit: lastWholeHitBusStation is still -1 here, so displayChoice always
            // copies choice afterwards.
            chooseScoreDiff(resultDocs);

            if(lastWholeHitBusStation == -1){
                for( DocumentElement ele: resultDocs){
                    if(ele.choice != ele.displayChoice)
                        ele.displayChoice = ele.choice;
                }
            }

        }

    }

    /**
     *  全名称 按距离 排序做一次
     */
    public void resortWholeHiteDocsAccording2Distance(ArrayList<DocumentElement> wholeHitDocs){

        // 如果只有一存数据不处理
        if(wholeHitDocs.size() <=1 )
            return;

        // Sorts by distance from the attached-data loc "x,y" only when three things hold: the
        // first doc has no distance yet, its category needs distance comparison, and loc splits
        // into exactly two parts. Distances are assigned doc by doc; reaching a bus stop returns
        // with the list unsorted, but the distances already set are kept.
        DocumentElement firstele = wholeHitDocs.get(0);

        if(firstele.distance != -1)
            return;
        Boolean isNeed = SubcategoryJudge.needDistanceCompare(firstele.category,firstele.subCategory);
        if(!isNeed)
            return;
        Map<String, String> attachedData = context.getAttachedData();
        if(attachedData == null)
            return;
        if(!attachedData.containsKey("loc"))
            return;
        String StringXY = attachedData.get("loc");
        String[] ws = StringXY.split(",");
        if(ws.length !=2 )
            return;

        float x = Float.parseFloat(ws[0]);
        float y = Float.parseFloat(ws[1]);

         for(DocumentElement ele : wholeHitDocs){
                Geom geom = Functions.rebuildGeom2(ele.strGeometry);
                double distance = UtilGeom.distanceMerLL(x, y, geom.getNodes());
                ele.distance = distance;
                if(ele.subCategory != null && ele.subCategory.equals("公交车站"))
                    return ;
         }
        Comparator<DocumentElement> comparator = new DocumentElement.DistanceComparator();
        Collections.sort(wholeHitDocs, comparator);

    }

    /**
     * Reorders only when the first doc is a whole-term hit. Within the first 10 positions, these
     * docs move to the front: the leading run of whole hits, any 大型火车站 after that run, and whole
     * hits of the first doc's category. Bus and subway stations, or any category when the first
     * doc's category is null, also count. Everything else keeps its order behind them. Example:
     * W/A, W/A, non-hit, W/B, W/A gives front 0, 1, 4 and back 2, 3.
     */
    public void reSortFirstPage(ArrayList<DocumentElement> resultDocs){

        // 第一页的 规则如下：
        //   1: 前10条中连续的全匹配，以及大型火车站
        //   2: 全匹配且与第一条同大类（或为公交车站、地铁站）的也放到前面
        //   其余的按原顺序排在后面
        int max = 10;
        if(resultDocs.size() == 0)
            return;
        DocumentElement firstele = resultDocs.get(0);
        if(firstele.isWholeTermsHit) {
            String firstCate = firstele.category;
            ArrayList<DocumentElement> wholeHitDocs = new ArrayList<DocumentElement>(32);
            ArrayList<DocumentElement> notWholeHitDocs = new ArrayList<DocumentElement>(32);
            int idx = 0;
            boolean alwaysWholeHit = true;
            // 如果大于这个指定范围 直接将剩下的 以前grade的逻辑排序
            boolean valid = true;

            for( DocumentElement e : resultDocs) {
                idx++;
                if(idx > max){
                    valid = false;
                     notWholeHitDocs.add(e);
                     continue;
                }
                // alwaysWholeHit stays true only while every doc so far is a whole hit, so this
                // branch takes exactly the leading run.
                if(alwaysWholeHit &&  e.isWholeTermsHit && valid){
                    wholeHitDocs.add(e);
                    continue;
                }
                alwaysWholeHit = false;
                // 站点等
                if(e.subCategory != null && e.subCategory.equals("大型火车站")&& valid ){
                    wholeHitDocs.add(e);
                    continue;
                }
                boolean sameCate = false;
                if(firstCate == null){
                    sameCate = true;
                }
                else {
                    if (e.category == null)
                        sameCate = false;
                    else {
                        if(firstCate.equals(e.category)){
                            sameCate = true;
                        }
                        else {   // 公交车站、地铁站也进入前10
                            if(e.subCategory != null && (e.subCategory.equals("公交车站")  || e.subCategory.equals("地铁站") )){
                                sameCate = true;
                            }
                        }
                    }
                }

                if(e.isWholeTermsHit && sameCate &&valid )
                    wholeHitDocs.add(e);
                else
                    notWholeHitDocs.add(e);
            }
            resultDocs.clear();
            // Only the front group can be distance-sorted; the rest keeps the order the sort
            // produced.
            resortWholeHiteDocsAccording2Distance(wholeHitDocs);
            resultDocs.addAll(wholeHitDocs);
            resultDocs.addAll(notWholeHitDocs);
        }
    }

    /**
     * With firstDataid in the attached data and at least two docs, every doc with that dataID
     * moves to the head in its current relative order, and all other docs are folded. With no
     * match, or with a single doc, the list is untouched.
     */
    public void getWhiteFirstPos(SearchContext context,ArrayList<DocumentElement> docs){
        Map<String, String> attatchedData = context.getAttachedData();
        if(attatchedData != null && attatchedData.containsKey("firstDataid")){
            if(docs.size()==1){
                return;
            }
            String whiteDataid = attatchedData.get("firstDataid");
            ArrayList<DocumentElement> firstCollection= new ArrayList<DocumentElement>();
            for (int i=0;i<docs.size();i++){
                DocumentElement ele = docs.get(i);
                if(ele.dataID.equals(whiteDataid)){
                    firstCollection.add(ele);
                    // i-- makes up for the shift after removal, so the next doc is not skipped.
                    docs.remove(i);
                    i--;
                }
            }
            if(firstCollection.isEmpty()){
                return;
            }
            docs.addAll(0,firstCollection);
            for (int i=firstCollection.size();i<docs.size();i++){
                DocumentElement ele = docs.get(i);
                ele.choice = false;         // 放在头部之后的 后面的结果全部折叠
            }
            return;
        }
    }

    /**
     * Gathers the attached UIDs from every doc's structure and fetches them in one remote uid
     * lookup. Each returned result whose uid was requested gets the attached struct's keywords
     * plus hasChildren=1 and is keyed by uid; results for other uids are ignored. With no UIDs
     * there is no remote call. A RemoteException is printed and the map is returned as it stands.
     */
    public HashMap<String,InnerResult> searchUIDsHashMap(ArrayList<DocumentElement> resultDocs) {
        // 逐个获得子节点
        ArrayList<String> sonUIDs = new ArrayList<String>(64);
        HashMap<String,StructureDocFinder.AttachedUID> findUID = new HashMap<String,StructureDocFinder.AttachedUID>(32);
        for (int i=0; i<resultDocs.size(); i++) {
            DocumentElement e = resultDocs.get(i);
            ArrayList<StructureDocFinder.AttachedUID> attachedUIDs = e.structureDoc.attachedUIDs;
            for (int k=0; k<attachedUIDs.size(); k++) {
                StructureDocFinder.AttachedUID au = attachedUIDs.get(k);
                sonUIDs.add(au.UID);
                // A UID attached to several docs is requested once per occurrence, while the map
                // keeps the last AttachedUID for it.
                findUID.put(au.UID, au);
            }
        }
        HashMap<String,InnerResult> sonIRSMap = new HashMap<String,InnerResult>();
        if (sonUIDs.size() > 0) {

            try {
                SearchResult sr = POIExplorerImp2.explorer.getSearchResultByIdList("uid", sonUIDs, reqid);

                if (sr != null && sr.getInnerResultSet() != null && sr.getInnerResultSet().getUIDList() != null) {
                    ArrayList<?> irs = sr.getInnerResultSet().getUIDList();
                    InnerResult ir = null;
                    String UID = null;
                    for (int i = 0; i < irs.size(); i++) {
                        ir = (InnerResult) irs.get(i);
                        UID = ir.getLocalStruct().uid;
                        StructureDocFinder.AttachedUID attachedUID = findUID.get(UID);
                        if (attachedUID != null) {
                            // The keywords come from the struct recorded in the parent's
                            // structure, replacing those the lookup returned.
                            ir.getLocalStruct().keywords = attachedUID.struct.keywords;
                            if ( StringUtils.isEmpty(ir.getLocalStruct().keywords)) {
                                ir.getLocalStruct().keywords = "hasChildren=1";

                            } else {
                                ir.getLocalStruct().keywords += "&hasChildren=1";
                            }
                            sonIRSMap.put(UID, ir);
                        }
                    }
                }
            } catch (RemoteException e) {
                 e.printStackTrace();
            }


        }
        return sonIRSMap;
    }


    /**
     * Same lookup as searchUIDsHashMap, but returns the matching results as a list, in the order
     * the lookup returned them.
     */
    public ArrayList<InnerResult> searchUIDs(ArrayList<DocumentElement> resultDocs) {
        // 逐个获得子节点
        ArrayList<String> sonUIDs = new ArrayList<String>(64);
        HashMap<String,StructureDocFinder.AttachedUID> findUID = new HashMap<String,StructureDocFinder.AttachedUID>(32);
        for (int i=0; i<resultDocs.size(); i++) {
            DocumentElement e = resultDocs.get(i);
            ArrayList<StructureDocFinder.AttachedUID> attachedUIDs = e.structureDoc.attachedUIDs;
            for (int k=0; k<attachedUIDs.size(); k++) {
                StructureDocFinder.AttachedUID au = attachedUIDs.get(k);
                sonUIDs.add(au.UID);
                findUID.put(au.UID, au);
            }
        }
        ArrayList<InnerResult> sonIRS = new ArrayList<InnerResult>(sonUIDs.size() + 1);
        if (sonUIDs.size() > 0) {

            try {
                SearchResult sr = POIExplorerImp2.explorer.getSearchResultByIdList("uid", sonUIDs, reqid);

                if (sr != null && sr.getInnerResultSet() != null && sr.getInnerResultSet().getUIDList() != null) {
                    ArrayList<?> irs = sr.getInnerResultSet().getUIDList();
                    for (int i = 0; i < irs.size(); i++) {
                        InnerResult ir = (InnerResult) irs.get(i);

                        StructureDocFinder.AttachedUID attachedUID = findUID.get(ir.getLocalStruct().uid);
                        if (attachedUID != null) {
                            ir.getLocalStruct().keywords = attachedUID.struct.keywords;
                            if ( StringUtils.isEmpty(ir.getLocalStruct().keywords)) {
                                ir.getLocalStruct().keywords = "hasChildren=1";

                            } else {
                                ir.getLocalStruct().keywords += "&hasChildren=1";
                            }
                            sonIRS.add(ir);
                        }
                    }
                }
            } catch (RemoteException e) {
                 e.printStackTrace();
            }


        }
        return sonIRS;
    }
    /**
     * 获得经过折叠处理和父子关系构建之后的结果
     * @param start 获取的文档在所有文档序列中的起始编号
     * @param end 获取的文档在所有文档序列中的截止编号（不含）
     * @param brief 转换结果时使用的简略级别
     *
     * 在所有文档中，下标在[start, end)区间里的文档会返回
     *
     */
    public InnerResultSet getResults(int start, int end, int brief)
    {
        ArrayList<InnerResult> irs;

        // deleteDocs builds a fresh list from documents on every call. This local shadows the
        // savedDocs field, which getDocs then replaces.
        ArrayList<DocumentElement> savedDocs = deleteDocs();

        // A start equal to the size passes this check and gives an empty page; an end beyond the
        // size is clipped inside getDocs.
        if (start > end || start > savedDocs.size())
        {
            return new InnerResultSet(); // empty innerResult
        }

        irs = getDocs(savedDocs, start, end, brief);

        // dump proper information for debugging.
        dumpInnerResult(irs);

        // 获取对应的子节点，并把父子关系设置好。
        try {
            // A failure in either step is logged, and the results built so far are still returned.
            InnerResultPackage.addAdditional(irs); //  innerResult中添加额外信息
            InnerResultPackage.addVirtualParent(irs); // 处理父子节点
        } catch (Exception e) {
            Log.logger.error(Log.getErrorInfoFromException(e));
            e.printStackTrace();
        }
        InnerResultSet IRS = new InnerResultSet(irs);
        return IRS;
    }
    /**
     * Recomputes each doc's score from ranker.rank, then applies multipliers in this order: ×1.5
     * for isLIANSUO, ×0.95 when not a town and ×0.8 for attached brother docs. Full hits then get
     * an attachment bonus and scoreWeight, and whitelisted docs ×1.2. Example: rank 2.0 with
     * isLIANSUO and not a town gives 2.0 × 1.5 × 0.95 = 2.85. explain is extended only when debug
     * logging is on.
     */
    public void rescore(ArrayList<DocumentElement> docs){

        for (int i=0; i<docs.size(); i++) {
            DocumentElement e = docs.get(i);

            if (e.isCaptionEquals  || e.isAliasEquals)
            {
                e.score = 1.5;
             }

            e.score = ranker.rank(e);

            if (e.isLIANSUO) {
                e.score *= 1.5;
                if (Log.logger.isDebugEnabled()) e.explain += " * 1.5 ";
            }

            if (!e.isTown) {
                e.score *= 0.95;
                if (Log.logger.isDebugEnabled()) e.explain += "* 0.95" ;
            }

            if (e.docType == DocumentElement.DocType.ATTACHED_BROTHER_DOC){
                e.score *= 0.8;
                if (Log.logger.isDebugEnabled()) e.explain += "* 0.8" ;
            }

            // With 10 attached structs and weight 400 or more, the factor is 2.0 + 10/50 = 2.2,
            // and with weight 300 to 399 it is 1.7. Attached docs alone give 1.1 + n/50.
            if (queryTokens == null || Math.max(e.captionHits, e.aliasHits) == queryTokens.length )
            {
                // 有挂接子节点的按权重等级加分
                if (e.structureDoc.attachedStructs.size() > 0
                        && e.weight.weight >= 400)
                {
                    e.score *= 2.0 + (float) e.structureDoc.attachedStructs.size() / 50;
                    if (Log.logger.isDebugEnabled()) e.explain += "*(2.0+" + (float) e.structureDoc.attachedStructs.size() + "/50)";
                }
                else if (e.structureDoc.attachedStructs.size() > 0
                            && e.weight.weight >= 300)
                {
                    e.score *= 1.5 + (float) e.structureDoc.attachedStructs.size() / 50;
                    if (Log.logger.isDebugEnabled()) e.explain += "*(1.5+" + (float) e.structureDoc.attachedStructs.size() + "/50)";
                }
                else if (e.structureDoc.attachedDocs.size() > 0)
                {
                    e.score *= 1.1 + (float) e.structureDoc.attachedDocs.size() / 50;
                    if (Log.logger.isDebugEnabled()) e.explain += "*(1.1+" + (float) e.structureDoc.attachedDocs.size() + "/50)";
                }

                e.score *= e.weight.scoreWeight;
                if (Log.logger.isDebugEnabled()) e.explain += "*" + e.weight.scoreWeight;
            }

            if (e.isWhite) {
                e.score *= 1.2;
                if (Log.logger.isDebugEnabled()) e.explain += "*1.2";
            }


        }
    }

    /**
     * Marks docs DELETED_DOCUMENT and returns the survivors in collection order. In a station
     * group that has a father doc, every child is deleted; without a father, only children that
     * are not whole-term hits are deleted. The marks stay on the shared DocumentElements, so they
     * persist into later calls.
     */
    private ArrayList<DocumentElement> deleteDocs() {
        HashMap<String, StationGroup> groups = group();

        Iterator<Map.Entry<String,StationGroup>> it = groups.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, StationGroup> E = it.next();
            StationGroup G = E.getValue();
            if (G.fatherEle != null) {
                for (int i=0; i<G.childrens.size(); i++) {
                    G.childrens.get(i).docType = DocumentElement.DocType.DELETED_DOCUMENT;
                }
            } else {
                for (int i=0; i<G.childrens.size(); i++) {
                    DocumentElement e = G.childrens.get(i);
                    if (!e.isWholeTermsHit)
                        e.docType = DocumentElement.DocType.DELETED_DOCUMENT;
                }
            }
        }

        // 收集搜索到的文档。
        ArrayList<DocumentElement> savedDocs = new ArrayList<DocumentElement>(documents.size());
        for (int i=0; i<documents.size(); i++) {
            DocumentElement e = documents.get(i);
            if (e.docType == DocumentElement.DocType.DELETED_DOCUMENT) continue;
            savedDocs.add(e);
        }
        return savedDocs;
    }

    /**
     * Builds the "999" groups and applies two kinds of deletion in one pass over documents. Docs
     * with a non-blank clustertype never join a group and are only checked against searchRange.
     * Otherwise, a doc whose own UID starts with 999 is the father of the group keyed by that UID.
     * A doc whose groupid starts with 999 is a child of that group.
     */
    private HashMap<String, StationGroup> group() {
        HashMap<String, StationGroup> groups = new HashMap<String, StationGroup>();
        Set<String> lineSet = new HashSet<String>();

        for (int i=0; i<documents.size(); i++) {
            DocumentElement e = documents.get(i);

            String groupID = e.get("groupid");
            String clusterType = e.get("clustertype");

            if (clusterType != null && clusterType.trim().length() > 0) {
                if (groupID != null && groupID.startsWith("999") && clusterType.length() == 3) { // todo 此处有错误，特殊逻辑不放在公共部分
                    String strLevel = String.valueOf(clusterType.charAt(0));
                    int absLevel = Integer.valueOf(strLevel);
                    if (searchRange != -1 && absLevel != searchRange) { // 区域不同，不参与搜索
                        e.docType = DocumentElement.DocType.DELETED_DOCUMENT;
                    }
                }
            } else {
                if(e.UID.startsWith("999")){
                    groupID = e.UID;
                    StationGroup G = groups.get(groupID);
                    if (G == null) {
                        G = new StationGroup(groupID, e);
                        groups.put(groupID, G);
                    } else {
                        // A father seen after its children fills the group a child created; a
                        // second father replaces the first.
                        G.fatherEle = e;
                    }
                }
                else if (groupID != null && groupID.startsWith("999")) {
                    StationGroup G = groups.get(groupID);
                    if (G == null) {
                        G = new StationGroup(groupID, null);
                        groups.put(groupID, G);
                    }
                    G.childrens.add(e);
                }
            }
            if (e.docType != DocumentElement.DocType.DELETED_DOCUMENT) {
                // Line captions are gathered as the pass goes. A station is deleted only when the
                // query equals the caption of a subway or stop line that appeared earlier in
                // documents.
                if ((Constants.SUBWAYLINE.equals(e.subCategory)
                        || Constants.STOPLINE.equals(e.subCategory))
                        && !StringUtils.isEmpty(e.doc.get("caption_index"))) {
                    lineSet.add(e.doc.get("caption_index"));
                }
                if (("地铁站".equals(e.subCategory) || "公交车站".equals(e.subCategory))
                        && lineSet.contains(e.strArabicMumeralsQuery)) {
                    e.docType = DocumentElement.DocType.DELETED_DOCUMENT;
                }
            }
        }
        return groups;
    }

    /**
     * 获取经过处理之后的返回文档的数量
     * @return 返回的文档数目
     */
    public int savedDocs() {
        // savedDocs is assigned only in getDocs, so this needs getResults to have run.
        return savedDocs.size();
    }

    /**
     * 剔除重复uid数据
     */
    void filterDuplicateUid() {
        // Keeps the last occurrence of each UID. Removing an earlier element shifts the current
        // one down by one, so the next i looks at it again. Example [A, B, A, A]: i=3 removes
        // index 2; the same A then sits at 2 and removes index 0, leaving [B, A].
        for(int i=savedDocs.size()-1; i>0;i--){
            for (int j=i-1; j>=0; j--) {
                if (savedDocs.get(i).UID.equals(savedDocs.get(j).UID)) {
                    savedDocs.remove(j);
                    break;
                }
            }
        }
    }

    /**
     * Logs savedDocs at info level, one line per doc; like savedDocs(), it needs getDocs to have
     * run.
     */
    public void dumpSavedDocs()
    {
        int idx = 0;
        for (DocumentElement ele: savedDocs)
        {
            String dataid = ele.dataID;
            String caption = ele.caption;
            Log.logger.info(""+idx + " " + dataid + "\t" + caption + "\t"+"lucene: " + ele.luceneScore + "\t"+"Score: " + ele.score
                    + "\t Distance: " + ele.distance + "\t"
                    +ele.category+" " +ele.subCategory);
            idx++;
        }
    }

    /**
     * Sets score 1.0 on every collected doc whose UID is not in exceptSet. It also clears
     * queryTokens, so the next rescore treats every doc as a full hit for the attachment and
     * scoreWeight factors.
     */
    public void resetLuceneScore(HashSet<String> exceptSet)
    {
        // from back to front
        for(int i= documents.size() -1 ; i > -1; i--)
        {
            if(!exceptSet.contains(documents.get(i).UID))
                documents.get(i).score = 1.0f;
        }

        queryTokens = null;

    }

    /**
     * Logs only when debug is enabled and POIExplorerResource.isDumpResult is set.
     */
    public void dumpInnerResult(ArrayList<InnerResult> irs) {
        if (Log.logger.isDebugEnabled() && irs != null && POIExplorerResource.isDumpResult) {
            for (InnerResult ir: irs) {
                LocalStruct ls = ir.getLocalStruct();
                Log.logger.debug(ls.city + "\t" + ls.dataid + "\t" + ls.subcategory + "\t" + ir.getTextMatchVal() + "\t"
                        + ir.getProvider() + "\t" + ls.caption);
            }
        }
    }

    /**
     * Groups docs whose groupid starts with "999". fatherEle is the doc whose own UID is that id,
     * if one was collected, and childrens are the docs that point to it.
     */
    static final class StationGroup {
        String groupID;
        DocumentElement fatherEle = null;
        ArrayList<DocumentElement> childrens = new ArrayList<DocumentElement>();
        StationGroup(String groupID, DocumentElement fatherEle) {
            this.groupID = groupID;
            this.fatherEle = fatherEle;
        }
    }



}
