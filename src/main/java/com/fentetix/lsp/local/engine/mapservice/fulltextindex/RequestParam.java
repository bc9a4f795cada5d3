/*
 * Holds one public search range, zero until a caller sets it.
 */
package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

public class RequestParam {
	public int searchRange = 0;
}
