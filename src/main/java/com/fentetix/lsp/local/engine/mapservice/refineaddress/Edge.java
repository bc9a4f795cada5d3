package com.fentetix.lsp.local.engine.mapservice.refineaddress;

/**
 * A segment [start, end) of an address text.
 */
public class Edge
{
	public int start;
	public int end;

	public Edge(int start, int end)
	{
		this.start = start;
		this.end = end;
	}
}
