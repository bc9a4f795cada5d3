package search.util;

import common.lib.Log;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.LineIterator;

/**
 * Base of the line-file loaders: the constructor reads the file (UTF-8) and hands every line to
 * processLine. A file that cannot be read is logged and leaves the loader empty.
 */
public abstract class RMIFileReader
{
	public RMIFileReader(File file)
	{
		try (LineIterator it = FileUtils.lineIterator(file, "UTF-8")) {
			while (it.hasNext())
				processLine(it.nextLine());
		} catch (IOException e) {
			Log.logger.error(file + "\t" + Log.getErrorInfoFromException(e));
		}
	}

	protected abstract void processLine(String line);
}
