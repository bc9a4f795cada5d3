/*
 * Serializable holder of an int count array, null after the empty constructor and m zeros after
 * the sized one.
 */
package com.fentetix.lsp.local.engine.mapservice;

import java.io.Serializable;

public class Cities implements Serializable
{
	public int[] citycnts;
	public Cities(){}

	public Cities(int m)
	{
		citycnts = new int[m];
	}
}
