/*
 * Turns raw text into segmented query terms. When isDropDigit is set and Constants.bizvr is
 * nonzero, the text is first reduced with Sentense.getMainStr. The result is then
 * character-filtered, passed through Number.transDigital, segmented with sentenceSpliter and split
 * on double spaces. Null or blank input, or a blank key, yields null.
 */
package com.fentetix.util;

import com.geocoding.segment.Sentense;
import com.fentetix.lsp.local.engine.mapservice.fulltextindex.POIExplorerResource;

import go2maplucene.sentenceSpliter;

public class SegTermUtil {
	public static SegTerms getSegTerms(final String source, boolean isDropDigit) {
		if (source == null || source.trim().length() == 0) {
			return null;
		}
		String key = null;
		if (isDropDigit)
		{
			if (Constants.bizvr != 0)
				key = Sentense.getMainStr(source);
			else
				key = source;
		}
		else
		{
			key = source;
		}
		
		if (key != null && key.trim().length() > 0) {
			key = common.lib.Number.transDigital(POIExplorerResource.getInstance().charFilter
					.filter(key));
			String segwords = sentenceSpliter.getString(key);
			String[] terms = segwords.split("  ");
			return new SegTerms(key, segwords, terms);
		} else {
			return null;
		}
	}

}
