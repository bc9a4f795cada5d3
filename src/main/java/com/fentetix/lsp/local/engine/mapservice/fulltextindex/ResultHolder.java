/*
 * Holds the best InnerResult of a search together with flags for which kinds of match were found.
 */
package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import com.fentetix.lsp.local.engine.mapservice.InnerResult;

import common.lib.Log;

import java.io.Serializable;

public class ResultHolder implements Serializable, Cloneable{
	private static final long serialVersionUID = -5680556207242573378L;
	
	public InnerResult bestResult;
	public boolean hasMatchCatsResult;
	public boolean hasExactMatchResult;
	public boolean hasNameExactMatchResult = false;
	public boolean hasAliasExactMatchResult = false;
	public boolean hasMaskExactMatchResult = false;
	public boolean hasAddExactMatchResult = false;//用于标记有地址的医院等类型
	public boolean hasMatchNameResult;
	public boolean hasReliablePoiRank = false;
	/**
	 * Copies every field from rh; bestResult is shared by reference.
	 */
	public void reset(ResultHolder rh){
		this.bestResult = rh.bestResult;
		this.hasMatchCatsResult = rh.hasMatchCatsResult;
		this.hasExactMatchResult = rh.hasExactMatchResult;
		this.hasNameExactMatchResult = rh.hasNameExactMatchResult;
		this.hasAliasExactMatchResult = rh.hasAliasExactMatchResult;
		this.hasMaskExactMatchResult = rh.hasMaskExactMatchResult;
		this.hasAddExactMatchResult = rh.hasAddExactMatchResult;
		this.hasMatchNameResult = rh.hasMatchNameResult;
		this.hasReliablePoiRank = rh.hasReliablePoiRank;
	}
	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			Log.logger.error("ResultHolder clone fail", e);
			return null;
		}
	}
}
