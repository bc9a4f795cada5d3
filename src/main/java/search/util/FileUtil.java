package search.util;

import common.lib.Log;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;

/**
 * File helpers of the status pages.
 */
public class FileUtil
{
	/** The lines of a UTF-8 file joined by lineSeparator, or "" when it cannot be read. */
	public static String readFile2String(String path, String lineSeparator)
	{
		try {
			List<String> lines = FileUtils.readLines(new File(path), "UTF-8");
			return StringUtils.join(lines, lineSeparator);
		} catch (IOException e) {
			Log.logger.warn(path + "\t" + e);
			return "";
		}
	}

	/** A size in bytes as text, e.g. 512B, 1.5KB, 20.0MB, 1.2GB. */
	public static String convertFileSize(long size)
	{
		final String[] units = { "KB", "MB", "GB", "TB" };
		if (size < 1024)
			return size + "B";
		double v = size;
		int u = -1;
		while (v >= 1024 && u < units.length - 1) {
			v /= 1024;
			u++;
		}
		return String.format(Locale.ROOT, "%.1f%s", v, units[u]);
	}
}
