/*
 * Keeps two int arrays of equal length; init sets every idx slot to -1 and leaves ele untouched.
 */
package com.fentetix.lsp.local.engine.mapservice.worker;

public class IntQueue {
	
	int num;
	
	int [] ele;
	
	int [] idx;
	public IntQueue(int num)
	{
		this.num = num;
		ele = new int[num];
		idx = new int[num];
		init();
	}
	
	public void init()
	{
		for(int i=0;i<ele.length;i++)
		{
			idx[i] = -1;
		}
	}

}
