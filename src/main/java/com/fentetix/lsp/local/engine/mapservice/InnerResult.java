/*
 * Serializable search hit: a LocalStruct carrying the record id, a text-match score, a manual
 * score and a provider code.
 */
package com.fentetix.lsp.local.engine.mapservice;

import berkeleydb.util.LocalStruct;

import java.io.Serializable;

public class InnerResult implements Serializable
{
	private LocalStruct struct;
	private float TextMatchVal; //倒排检索的得分
	private float ManualVal;

	private int Provider;

	public InnerResult()
	{
	}

	public InnerResult(LocalStruct s, float textMatchVal, int provider)
	{
		this.struct = s;
		this.TextMatchVal = textMatchVal;
		this.Provider = provider;
	}

	public InnerResult(String ID, float textMatchVal, int provider)
	{
		this.struct = new LocalStruct(ID);
		this.TextMatchVal = textMatchVal;
		this.Provider = provider;
	}

	public InnerResult(String ID, float textMatchVal, float manualVal, int provider)
	{
		this.struct = new LocalStruct(ID);
		this.TextMatchVal = textMatchVal;
		this.ManualVal = manualVal;
		this.Provider = provider;
	}

	/**
	 * The id lives in struct.uid, so a LocalStruct must be set first; the no-arg constructor
	 * leaves it null.
	 */
	public void setID(String UID)
	{
		this.struct.uid = UID;
	}

	public String getID()
	{
		return this.struct.uid;
	}

	public void setTextMatchVal(float textMatchVal)
	{
		this.TextMatchVal = textMatchVal;
	}

	/**
	 * Scores are stored as float and widened to double on read.
	 */
	public double getTextMatchVal()
	{
		return this.TextMatchVal;
	}

	public void setManualVal(float manualVal)
	{
		this.ManualVal = manualVal;
	}

	public double getManualVal()
	{
		return this.ManualVal;
	}

	public int getProvider()
	{
		return Provider;
	}

	public void setProvider(int provider)
	{
		Provider = provider;
	}

	public void setLocalStruct(LocalStruct s)
	{
		this.struct = s;
	}

	public LocalStruct getLocalStruct()
	{
		return this.struct;
	}

	/**
	 * Any nonzero provider code returns true; only 0 returns false.
	 */
	public boolean isAdv()
	{
		return Provider != 0;
	}

}
