package com.fentetix.util;

import common.lib.Log;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.io.FileUtils;

/**
 * Word dictionary of WordSegmentor, read from a UTF-8 file with one word per line. A file that
 * cannot be read is logged and gives an empty dictionary.
 */
public class DicTree
{
	Set<String> words = new HashSet<String>();
	/** Length of the longest word. */
	int maxLen = 1;

	public DicTree(String path)
	{
		try {
			for (String w : FileUtils.readLines(new File(path), "UTF-8")) {
				w = w.trim().toLowerCase();
				if (w.length() > 0) {
					words.add(w);
					maxLen = Math.max(maxLen, w.length());
				}
			}
		} catch (IOException e) {
			Log.logger.error(path + "\t" + Log.getErrorInfoFromException(e));
		}
	}
}
