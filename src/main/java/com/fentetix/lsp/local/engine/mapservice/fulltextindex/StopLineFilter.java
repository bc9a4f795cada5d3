package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * The documents (bus and subway lines) that clustering counts as stop lines.
 */
public class StopLineFilter
{
	private final Set<Integer> docids = new HashSet<Integer>();

	public StopLineFilter(Collection<Integer> stopLineDocids)
	{
		docids.addAll(stopLineDocids);
	}

	public boolean isStopCluster(int docid)
	{
		return docids.contains(docid);
	}
}
