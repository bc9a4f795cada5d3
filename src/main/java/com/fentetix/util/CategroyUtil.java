/*
 * Holds a set of category words loaded once, through getInstance, from the file named by the index
 * bundle key categoryWorkdsFile, and answers exact-match lookups with isCategory. Lines are stored
 * untrimmed, so a keyword matches only with identical spacing and case. A null or empty keyword is
 * never a category.
 */
package com.fentetix.util;

import common.lib.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Date;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class CategroyUtil {
	
	private Set<String> cateSearchWord = new HashSet<String>();
	
	private static volatile CategroyUtil instance = null;
	
	public static CategroyUtil getInstance(){
		if(instance==null){
			synchronized(CategroyUtil.class){
				if(instance==null){
					instance = new CategroyUtil();
				}
			}
		}
		return instance;
	}
	
	private CategroyUtil() {
		try{
			String filePath = ResourceBundle.getBundle("index").getString("categoryWorkdsFile");
			if(!StringUtils.isEmpty(filePath)){
				getsearchword(filePath);
			}
		}catch (Exception e) {
			Log.logger.error("can't load categoryWorkdsFile "+e);	
		}
		
	}
	
	/**
	 * 读取分类词
	 */
	public void getsearchword(String path) {

		Log.logger.info("[" + new Date() + "]" + "分类词表加载开始!!!...");
		long t = System.currentTimeMillis();
		BufferedReader br = null;
		try {
			// The set is never cleared, so a further call adds another file's words to those
			// already loaded.
			br = new BufferedReader(new FileReader(new File(path)));
			String line = "";
			int index=0;
			while ((line = br.readLine()) != null) {
				// Logs the first line and every thousandth after it, counting empty lines too.
				if(index++%1000==0){
					Log.logger.info("category_workds_tmp.txt:"+line);
				}
				if (!StringUtils.isEmpty(line)) {
					cateSearchWord.add(line);
				}
			}
			Log.logger.info("[" + new Date() + "]" + "分类词表加载完成!!!..."
					+ (System.currentTimeMillis() - t) + "ms");
		} catch (Exception e) {
			// A failed read only prints the trace; words added before the failure stay in the set.
			e.printStackTrace();
		}finally {
			if (null != br) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public boolean isCategory(String keyword){
		if(keyword!=null && !"".equals(keyword)){
			return cateSearchWord.contains(keyword);
		}
		return false;
	}
}
