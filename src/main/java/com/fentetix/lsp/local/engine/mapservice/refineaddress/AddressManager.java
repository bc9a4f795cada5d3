package com.fentetix.lsp.local.engine.mapservice.refineaddress;

import common.lib.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.commons.io.FileUtils;

import search.util.Util;

/**
 * Diverts an address text to the POI it names, from the known spots: "address<TAB>uid<TAB>caption"
 * lines of the file under key "addressSpots" in bundle "index" ('#' lines are comments).
 */
public class AddressManager
{
	/** {address, uid, caption}, addresses normalised; read on first use. */
	private static List<String[]> spots = null;

	/**
	 * The spot whose address is the longest one the text contains, else the first whose address
	 * ends with the whole text (a text without its city or district); null when there is none.
	 */
	public static DiversionResult divert(String address)
	{
		if (address == null)
			return null;
		String text = normalise(address);
		String[] best = null;
		for (String[] s : spots())
			if (text.contains(s[0]) && (best == null || s[0].length() > best[0].length()))
				best = s;
		if (best == null && text.length() > 0)
			for (String[] s : spots())
				if (s[0].endsWith(text))
					return new DiversionResult(s[1], s[2]);
		return best == null ? null : new DiversionResult(best[1], best[2]);
	}

	private static String normalise(String s)
	{
		return Util.sbc2dbc(s).replaceAll("\\s", "");
	}

	private static synchronized List<String[]> spots()
	{
		if (spots == null) {
			spots = new ArrayList<String[]>();
			String path = ResourceBundle.getBundle("index").getString("addressSpots");
			try {
				for (String line : FileUtils.readLines(new File(path), "UTF-8")) {
					String[] f = line.split("\t");
					if (f.length == 3 && !line.startsWith("#") && normalise(f[0]).length() > 0)
						spots.add(new String[] { normalise(f[0]), f[1], f[2] });
				}
			} catch (IOException e) {
				Log.logger.error(path + "\t" + Log.getErrorInfoFromException(e));
			}
		}
		return spots;
	}
}
