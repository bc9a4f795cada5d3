/*
 * Builds a list of text lines describing the index configuration. It adds one "key=value" entry
 * per bundle key. Each value starting with "/" is followed by one entry per file under that path,
 * giving its absolute path, size and modification time. The public constructor runs collect, and
 * confInfo only grows, so each further collect call appends another copy.
 */
package com.fentetix.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.commons.lang.StringUtils;

import search.util.FileUtil;

/**
 * 收集index配置以及配置路径下的文件的基本信息（size，lastModified)
 *
 */
public class ConfCollector {
	
	
	private static ConfCollector instance = null;
	public List<String> confInfo = new ArrayList<String>();
	
	
	private static SimpleDateFormat sdf =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static  ConfCollector getInstance(){
		if(instance==null){
			synchronized(ConfCollector.class){
				if(instance==null){
					instance = new ConfCollector();
				}
			}
		}
		return instance;
	}
	
	public static void main(String[] args) {
		new ConfCollector();
	}

	
	public ConfCollector(){
		collect();  
	}
	
	public void collect(){
		Iterator<String> iterator  =  ResourceBundle.getBundle("index").keySet().iterator();
		while(iterator.hasNext()){
			try{
				String key = iterator.next();
				String value= ResourceBundle.getBundle("index").getString(key);
				// Bundle values arrive as ISO-8859-1 text, so re-reading their raw bytes as GBK
				// decodes text written in that encoding. Any exception skips just that key.
				key = new String(key.getBytes("ISO-8859-1"), "GBK");
				value = new String(value.getBytes("ISO-8859-1"), "GBK");
				confInfo.add(key+"="+value);
				
				if(!StringUtils.isEmpty(key)&&!StringUtils.isEmpty(value)){
					if(value.startsWith("/")){
						getSize(value);
					}
				}
			}catch (Exception e) {
			}
		}
		
	}
	
	
	
	public  void getSize(String path){
		if(!StringUtils.isEmpty(path)){
			File file = new File(path);
			// Directories recurse into each child, adding a "/" separator if it is missing.
			// Anything else, even a path that does not exist, gets an entry; a missing file
			// reports size 0 and time 0.
			if(file!=null&&file.isDirectory()){
				try{
					String[] list = file.list();
					for(int i = 0;i< list.length;i++){
						if(!path.endsWith("/")){
							path = path+"/";
						}
						getSize(path+list[i]);
					}
				}catch (Exception e) {
				}
			}else{
				try{
					String absolutePath = file.getAbsolutePath();
					confInfo.add(absolutePath+"(size:"+FileUtil.convertFileSize(file.length())+",lastModified:"+sdf.format(new Date(file.lastModified()))+")");
				}catch (Exception e) {
				}
			}
		}
	}
}
