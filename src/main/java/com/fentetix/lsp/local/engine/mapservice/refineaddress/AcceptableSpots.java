package com.fentetix.lsp.local.engine.mapservice.refineaddress;

import java.io.Serializable;

/**
 * The spots accepted for a refined address, carried in a SearchResult; this server sets none.
 */
public class AcceptableSpots implements Serializable
{
	private static final long serialVersionUID = 1L;
}
