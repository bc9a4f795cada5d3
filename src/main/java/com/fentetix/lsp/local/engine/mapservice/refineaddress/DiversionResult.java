/*
 * Carries the uid and caption of the known spot that AddressManager.divert picks for an address
 * text.
 */
package com.fentetix.lsp.local.engine.mapservice.refineaddress;

import java.io.Serializable;

/**
 * The POI an address is diverted to.
 */
public class DiversionResult implements Serializable
{
	private static final long serialVersionUID = 1L;
	public String uid;
	public String caption;

	/**
	 * AddressManager passes the second and third tab fields of the chosen spot line.
	 */
	public DiversionResult(String uid, String caption)
	{
		this.uid = uid;
		this.caption = caption;
	}
}
