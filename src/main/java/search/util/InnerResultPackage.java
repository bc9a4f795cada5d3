/*
 * Enriches search results in place. addAdditional fetches each result's stored entity from Redis
 * through JedisPoolMulti in one batched MGET, then copies caption, address, phone and extra
 * keywords onto the result's LocalStruct. addVirtualParent walks the VirtualParent parent map
 * upward from each result's dataid and groups results that share the same topmost ancestor. It
 * then tags each result in a multi-member group with the deepest ancestor common to the whole
 * group. Both methods write by mutating each InnerResult's LocalStruct, using keywords as an
 * '&name=value' accumulator, and cloneLocalStruct makes a separate LocalStruct from an existing
 * one.
 */
package search.util;

import berkeleydb.util.LocalStruct;

import com.fentetix.lsp.local.engine.mapservice.InnerResult;

import common.lib.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InnerResultPackage {
    /**
     * 用redis中的实体数据补充caption、address、keywords、phone字段
     */
    public static void addAdditional(ArrayList<InnerResult> irs) {
        // A null or empty list returns without touching Redis.
        if (irs == null || irs.size() == 0) {
            return;
        }

        JedisPoolMulti jedisPool = JedisPoolMulti.getInstance();
        long tstart = System.currentTimeMillis();

        String ids = "";
        long parseCost = 0;

        // One key per result, in list order, so the i-th MGET reply belongs to irs.get(i).
        byte[][] bkeys = new byte[irs.size()][];
        for (int i = 0; i < irs.size(); i++) {
            InnerResult ir = irs.get(i);
            LocalStruct ls = ir.getLocalStruct();

            String uid = ls.uid;
            String dataid = ls.dataid;

            bkeys[i] = uid.getBytes();
            bkeys[i] = dataid.getBytes();

            // ids only feeds the trace log at the end of the method.
            ids = ids + " " + dataid;
        }

        // MGET returns values in key order, with null for missing keys. A null list means no
        // connection could be borrowed or the call failed, and then no result is changed.
        List<byte[]> rets = jedisPool.mget(bkeys);
        if (rets == null)
            return;
        long tRedisEnd = System.currentTimeMillis();

        for (int i = 0; i < rets.size(); i++) {
            byte[] ret = rets.get(i);

            // A missing key leaves that result's fields as they are.
            if (ret == null)
                continue;

            try {
                long parseStart = System.currentTimeMillis();
                // parseCost sums only decode time, so the trace line reads Redis time + decode
                // time : total time.
                Entity.pbentity entity = Entity.pbentity.parseFrom(ret);
                long parseEnd = System.currentTimeMillis();
                parseCost += (parseEnd - parseStart);

                InnerResult ir = irs.get(i);
                LocalStruct ls = ir.getLocalStruct();
                // Each field is overwritten only when the entity carries it, so absent fields keep
                // the values already on the LocalStruct.
                if (entity.hasCaptionStore()) {
                    ls.caption = entity.getCaptionStore();
                }

                if (entity.hasAddress()) {
                    ls.address = entity.getAddress();
                }

                if (entity.hasKeywords()) {
                    // keywords is appended to rather than replaced, so tags already in it, such as
                    // those from addVirtualParent, stay.
                    ls.keywords += "&dbKeyword=" + entity.getKeywords();
                }

                if (entity.hasPhone()) {
                    ls.phone = entity.getPhone();
                }
            } catch (IOException e) {
                // A decode failure is logged and skips only that result; the loop goes on with the
                // next reply.
                e.printStackTrace();
                Log.logger.error(Log.getErrorInfoFromException(e));
            }
        }

        long tTotalEnd = System.currentTimeMillis();

        if (Log.logger.isTraceEnabled())
            Log.logger.trace("addAdditional ids:\t" + ids
                    + "\tcost : " + (tRedisEnd - tstart) + " + "
                    + parseCost + " : " + (tTotalEnd - tstart));

    }

    /**
     * Runs in two passes. The first builds each result's ancestor chain and groups the chains by
     * topmost ancestor. The second finds, per result, the longest common prefix of its group's
     * chains and appends '&virtualName=..&virtualID=..' to keywords. Example: chains [A,B,C] and
     * [A,B,D] share A and B, so both results get B.
     */
    public static void addVirtualParent(ArrayList<InnerResult> irs) {

        Map<String, ArrayList<ArrayList<ParentInfo.ParentInfoItem>>> rootidRelations = new HashMap<String, ArrayList<ArrayList<ParentInfo.ParentInfoItem>>>(); //最长id，以及他的关系链
        Map<String, String> dataidRootId = new HashMap<String, String>(); //每个dataid对应的最长关系链的id
        Map<String, ParentInfo.ParentInfoItem> resultMap = new HashMap<String, ParentInfo.ParentInfoItem>(); //最终结果，最长id到虚拟父节点的map

        //准备得到所有搜索结果的父关系数据
        for (InnerResult ir : irs) {
            String dataid = ir.getLocalStruct().dataid;
            String currId = dataid;
            String rootId = "";
            ParentInfo.ParentInfoItem pii = null;
            ArrayList<ParentInfo.ParentInfoItem> relation = new ArrayList<ParentInfo.ParentInfoItem>();
            // Each parent found is inserted at the front, so relation ends ordered from the
            // topmost ancestor down to the direct parent. rootId ends as the dataid of the topmost
            // one reached.
            while (VirtualParent.getInstance().parentRelation.containsKey(currId)) {
                pii = VirtualParent.getInstance().parentRelation.get(currId);
                relation.add(0, pii);
                currId = pii.dataid;
                rootId = pii.dataid;
            }
            //当前dataid所在的最长关系链的id
            if (rootId.length() != 0) {
                dataidRootId.put(dataid, rootId);

                //最长id，以及他所有的子节点的关系链
                ArrayList<ArrayList<ParentInfo.ParentInfoItem>> relations = new ArrayList<ArrayList<ParentInfo.ParentInfoItem>>();
                // Every result with the same root adds its own chain, duplicate dataids included,
                // so a group has one chain per such result.
                if (rootidRelations.containsKey(rootId))
                    relations = rootidRelations.get(rootId);
                relations.add(relation);
                rootidRelations.put(rootId, relations);
            }
        }

        //找到被这所有同根id节点都包含的最深的父节点（把结果加到全局resultMap中，最长id到parent的map）
        for (InnerResult ir : irs) {
            String dataid = ir.getLocalStruct().dataid;

            //没有找到dataid标识
            if (!dataidRootId.containsKey(dataid))
                continue;

            //最长id的dataid
            String rootId = dataidRootId.get(dataid);

            //已经在之前已经找到了这个最长id对应的虚拟父节点
            if (resultMap.containsKey(rootId)) {
                // The common parent is computed once per root and reused for that group's later
                // results.
                ParentInfo.ParentInfoItem result = resultMap.get(rootId);

                LocalStruct localStruct = ir.getLocalStruct();
                localStruct.keywords += "&virtualName=" + result.name + "&virtualID=" + result.dataid;
                continue;
            }

            //已知最长id所对应的所有parent id的关系链
            ArrayList<ArrayList<ParentInfo.ParentInfoItem>> relations = rootidRelations.get(rootId);
            // A root reached by only one result has no shared parent to report, so nothing is
            // added.
            if (relations.size() == 1)
                continue;

            int column = 0;
            boolean stop = false;
            int retColumn = -1;
            ParentInfo.ParentInfoItem got = null;
            // Compares column by column across all chains of the group. It stops at the first
            // column where some chain is too short or differs from the first chain's item, so got
            // is the item of the last column all chains agree on.
            while (!stop) {
                ParentInfo.ParentInfoItem thisRound = null;
                for (ArrayList<ParentInfo.ParentInfoItem> relation : relations) {
                    if (relation.size() <= column) {
                        stop = true;
                        break;
                    }
                    ParentInfo.ParentInfoItem par = relation.get(column);
                    if (thisRound == null)
                        thisRound = par;
                    else {
                        if (!thisRound.equals(par)) {
                            stop = true;
                            break;
                        }
                    }
                }
                if (stop)
                    break;
                retColumn = column;
                got = thisRound;
                ++column;
            }
            // retColumn stays -1 when column 0 already differs; then nothing is cached, and later
            // results with that root repeat the search.
            if (retColumn != -1 && got != null) {
                resultMap.put(rootId, got);
                LocalStruct localStruct = ir.getLocalStruct();
                localStruct.keywords += "&virtualName=" + got.name + "&virtualID=" + got.dataid;
            }
        }


    }

    /**
     * Returns null for null input. Otherwise it builds a new LocalStruct from the listed fields,
     * so reassigning a field such as keywords on the copy leaves ls unchanged.
     */
    public static LocalStruct cloneLocalStruct(LocalStruct ls) {
        if (ls == null)
            return ls;
        LocalStruct ret = new LocalStruct(ls.uid,
                ls.caption, ls.alias, ls.layerID, ls.geometry,
                ls.phone, ls.address, ls.POIDESC, ls.POIURL,
                ls.styleid, ls.labelstyleid, ls.layercatalogid, ls.dataid, ls.category,
                ls.subcategory, ls.province, ls.city, ls.county, ls.datasource, ls.createdate,
                ls.lastupdate, ls.groupID, ls.clusterType, ls.length, ls.sinfo, ls.keywords);
        return ret;
    }

    public static void main(String[] args) {
    }

}
