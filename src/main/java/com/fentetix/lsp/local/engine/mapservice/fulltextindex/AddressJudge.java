/*
 * Decides whether a search string names an address by trying checks in order and stopping at the
 * first that settles it. isAddressJudge first asks getAddress, which runs parsedAddressImpl on the
 * shared seg_exec pool through ParseAddressCallable, waits at most PARSE_ADDRESS_TIMEOUT
 * milliseconds, and builds an Address from the parsed text. If that parse does not settle the
 * question, the key is tested against an exception regex, then a number-location regex, and only
 * then handed to Sentense. parsedAddressImpl reads and writes a shared cache under keys starting
 * with "loctag:", so parse results can be reused across requests.
 */
package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import com.cachedb.service.CacheDBManager;
import com.geocoding.segment.Sentense;
import com.fentetix.util.Constants;

import common.lib.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;

import jglas.CAdcode;

import search.util.Address;

public class AddressJudge
{
	/**
	 * Returns true when the parsed Address has the RN pattern or passes isAddressPatternAddress. A
	 * parse marked as not a door number returns false without any regex check. Any exception in
	 * the regex or Sentense steps is logged and gives false, and a null poiKey ends there because
	 * the matcher call throws.
	 */
	public boolean isAddressJudge(String poiKey, String reqid)
	{
	    boolean isAddress = false;
        // 第一步：先用地址库判断
        Address address = getAddress(reqid, null, poiKey);
        if (address != null && (Address.AddressPattern.RN.equals(address.pattern) || POIExplorerResource.isAddressPatternAddress(address)))
        {
            isAddress = true;
        }
        if (!isAddress)
        {
            if (address	!= null && address.isNotDoorNumber())
            {
                // 地址库标记为非门牌号，不作为地址
                isAddress = false;
            }
            else
            {
                try
                {
                    // 第二步：根据例外正则判断
                    Matcher addressExceptionMatch = POIExplorerResource.getInstance().addressExceptionRegexPattern.matcher(poiKey);
                    // matches() tests the whole string, so a partial hit does not count; a full
                    // match of the exception pattern leaves isMatch true, which skips Sentense and
                    // gives false.
                    Boolean isMatch = addressExceptionMatch.matches();
                    if (!isMatch)
                    {
                    	// 第三步：根据正则表达式判断
                        Matcher numLocationMatch = POIExplorerResource.getInstance().patternNumberLocation.matcher(poiKey);
                        Boolean bMatch = numLocationMatch.matches();
                        if (bMatch)
                        {
                            // 号，号楼，号院这三种情况直接判定为地址
                            if (poiKey.endsWith("号") || poiKey.endsWith("号楼") || poiKey.endsWith("号院"))
                            {
                                return true;
                            }
                            // A number-location match with any other ending also sets isMatch, so
                            // Sentense is skipped and the result is false: a matching key ending
                            // in 号楼 returns true above, while one matching with another ending
                            // returns false.
                            isMatch = true;
                        }
                    }
                    // Blank keys, such as only spaces, skip Sentense and stay false.
                    if ((!isMatch) && (poiKey != null && poiKey.trim().length() > 0))
                    {
                    	// 第四步：以上规则都未匹配时，交给Sentense判断是否为地址
                        isAddress = Sentense.isAddress(common.lib.Number.transDigital(POIExplorerResource.getInstance().charFilter.filter(poiKey)));
                    }
                }
                catch (Exception e)
                {
                    Log.logger.error("isAddress error and poiKey is:" + poiKey, e);
                    Log.logger.error(Log.getErrorInfoFromException(e));
                }
            }
        }
        return isAddress;
	}
	
    /**
     * 在限定时间内获取地址解析结果
     * @param reqid 请求号
     * @param regionalismvar 行政区前缀，可为null
     * @param poiKey 原始入名
     * @return 解析出的地址，失败或超时返回null
     */
    private Address getAddress(String reqid, String regionalismvar, String poiKey)
    {
    	// 兜底，防止这里不做处理导致程序出现异常
    	if (poiKey == null)
    	{
    		return null;
    	}
    	
        Address address = null;
        try
        {
            String filteredSource = POIExplorerResource.getInstance().charFilter.filter(poiKey);  
            // The parse runs on seg_exec so its time can be capped; on timeout get throws and the
            // catch below returns null. The task is not cancelled, so it keeps running and may
            // still write its result to the cache.
            Future<String> future = POIExplorerResource.getInstance().seg_exec.submit(new ParseAddressCallable(filteredSource, regionalismvar, reqid));
            String parsedAddress = future.get(POIExplorerResource.PARSE_ADDRESS_TIMEOUT, TimeUnit.MILLISECONDS);
            address = Address.constructAddress(parsedAddress);
        }
        catch (Throwable t)
        {
        	// 超时或者发生其他异常
            Log.logger.warn("try to parse address exception" + t.getMessage() + "reqid:" + reqid
                    + ",poikey:" + poiKey + ",regionalismvar:" + regionalismvar);
        }
        return address;
    }

    /**
     * Carries the already filtered key, the prefix and the request id to the pool thread, where
     * call delegates to parsedAddressImpl.
     */
    private static class ParseAddressCallable implements Callable<String>
    {
        private String poiKey;
        private String regionalismvar;
        private String reqid;
        public ParseAddressCallable(String poiKey, String regionalismvar, String reqid)
        {
            this.poiKey = poiKey;
            this.regionalismvar = regionalismvar;
            this.reqid = reqid;
        }

        @Override
        public String call() throws Exception
        {
            return AddressJudge.parsedAddressImpl(poiKey, regionalismvar, reqid);
        }
    }
    
    /**
     * 解析地址，优先读取缓存
     * @param poiKey 原始入名
     * @param regionalismvar 行政区前缀，可为null
     * @param reqid 请求号
     * @return 解析结果，失败返回空串
     */
    private static String parsedAddressImpl(String poiKey, String regionalismvar, String reqid)
    {
        String ret = "";
        try
        {
            long startTime = System.currentTimeMillis();
            // 入名为空直接返回
            if (poiKey == null)
            {
                return ret;
            }
            
			// Keys longer than 20 characters after trimming are never parsed; a 21-character key
			// returns the empty string at once.
			if (poiKey.trim().length() > 20)
			{
				return ret;
			}
			
            // regionalismvar为“中国”时视为未指定
			if("中国".equals(regionalismvar))
			{
				regionalismvar = null;
			}
            CAdcode adcode = new CAdcode();

            if (Constants.useCache != 0)
            {
                // Only a String value counts as a hit; anything else, or an empty string, falls
                // through to a fresh parse.
                Object inner = CacheDBManager.get(new String("loctag:" + poiKey), reqid);
                if (inner != null && inner instanceof String)
                {
                    ret = (String) inner;
                }
            }
            // cache没命中才需要去解析地址
            if (ret == null || ret.trim().length() <= 0)
            {
                ret = POIExplorerResource.getInstance().engine.parse(poiKey, adcode);
                boolean isUseReg = false;
                // More than one line from the engine means several candidate parses.
                String[] parts = ret.split(Constants.LINE_SEPERATOR);
                if (parts != null && parts.length > 1)
                {
                    // 有多条结果时，使用regionalismvar前缀重新解析
                    if (regionalismvar != null && regionalismvar.trim().length() > 0)
                    {
                        CAdcode code = new CAdcode();
                        // The prefix is put before the key and the text is parsed again; only the
                        // first line is kept, and dropFirstLocation then removes its first
                        // space-separated segment.
                        ret = POIExplorerResource.getInstance().engine.parse(regionalismvar + poiKey, code);
                        if (ret != null)
                        {
                            parts = ret.split(Constants.LINE_SEPERATOR);
                            if (parts != null && parts.length > 1)
                            {
                                ret = parts[0];
                            }
                            ret = dropFirstLocation(ret);
                            isUseReg = true;
                        }
                    }
                    else
                    {
                        // 取第一条解析结果
                        ret = parts[0];
                    }
                }
                // Results are cached only when the parse took longer than PARSE_ADDRESS_TIMEOUT,
                // which is the case where getAddress has already stopped waiting, so a later
                // request for the same key can be answered from the cache in time. With a prefix
                // the entry is stored under "loctag:" plus prefix plus key.
                long endTime = System.currentTimeMillis();
                long timeCost = endTime - startTime;
                // poiKey地址解析结果时间超过阈值的情况下才更新缓存
                if (timeCost > POIExplorerResource.PARSE_ADDRESS_TIMEOUT && Constants.useCache != 0)
                {
                    // 如果用了regionalismvar，更新加了前缀的入名
                    if (isUseReg)
                    {
                        CacheDBManager.update(new String("loctag:" + regionalismvar + poiKey), ret, reqid);
                        return ret;
                    }
                    CacheDBManager.update(new String("loctag:" + poiKey), ret, reqid);
                }
            }
        }
        catch (Throwable t)
        {
            Log.logger.warn("parse address error" + t.getMessage() + " reqid:" + reqid + ", poikey:"
                    + poiKey + ", regionalismvar:" + regionalismvar);
            ret = "";
        }
        return ret;
    }
    
    /**
     * 去掉地址解析结果的第一段
     * @param location 以空格分隔的解析结果
     * @return 去掉第一段后的结果
     */
    private static String dropFirstLocation(String location)
    {
        // For "a b c" the result is "b c"; a single segment such as "a" yields the empty string,
        // as does null or blank input. Splitting on a single space keeps empty parts, so doubled
        // spaces survive in the output.
        StringBuilder ret = new StringBuilder();
        if (location != null && location.trim().length() > 0)
        {
            String[] parts = location.split(" ");
            if (parts != null && parts.length > 1)
            {
                for (int i = 1; i < parts.length - 1; ++i)
                {
                    ret.append(parts[i]).append(" ");
                }
                ret.append(parts[parts.length - 1]);
            }
        }
        return ret.toString();
    }
    
}
