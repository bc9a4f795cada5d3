/*
 * Holds blocked data ids that processLine collects from the non-blank lines of blackdataids.txt.
 * isBlackDataId tests exact membership, and a blank id never matches.
 */
package search.util;

import java.io.File;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;

public class BlackDataIdUtil extends RMIFileReader
{

	/**
	 * Declared above instance so the set exists before construction.
	 */
	private static Set<String> dataIds = new HashSet<String>();
	private static BlackDataIdUtil instance = new BlackDataIdUtil(
			new File(
					ResourceBundle.getBundle("index").getString("synonymPath"),
					"blackdataids.txt"));

	public static BlackDataIdUtil getInstance()
	{
		return instance;
	}

	public BlackDataIdUtil(File file)
	{
		super(file);
	}

	@Override
	protected void processLine(String line)
	{
		if (null == line || line.trim().length() <= 0)
			return;
		dataIds.add(line);
	}

	public boolean isBlackDataId(String dataId)
	{
		if (dataId != null && dataId.trim().length() > 0)
			return dataIds.contains(dataId);
		return false;
	}

}
