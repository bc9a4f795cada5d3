/*
 * Serializable bean of two class-name strings, an id and two boolean flags, each with one setter
 * and one getter.
 */
package com.fentetix.lsp.local.engine.mapservice;

import java.io.Serializable;

/**
 * Only the default constructor exists, so the strings start null and both flags false until set.
 */
public class NearPointClass implements Serializable{
	
	private String className;
	
	private String queryClassName;
	
	private String id;
	
	private boolean bigClassFlag;
	
	private boolean lineFlag;

	
	public void setClassName(String className){
		this.className = className;
	}
	
	public void setQueryClassName(String queryClassName){
		this.queryClassName = queryClassName;
	}
	
	public void setId(String id){
		this.id = id;
	}
	
	public void setBigClassFlag(boolean bigClassFlag){
		this.bigClassFlag = bigClassFlag;
	}
	
	public void setLineFlag(boolean lineFlag){
		this.lineFlag = lineFlag;
	}
	
	public String getClassName(){
		return this.className;
	}
	
	public String getId(){
		return this.id;
	}
	
	public String getQueryClassName(){
		return this.queryClassName;
	}
	
	public boolean getBigClassFlag(){
		return this.bigClassFlag;
	}
	
	public boolean getLineFlag(){
		return this.lineFlag;
	}
}
