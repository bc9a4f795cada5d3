package search.util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Region table: id to "province,city,county", read from "id<TAB>province,city,county" lines of
 * the file under key "ssq" in bundle "index" ('#' lines are comments). The id is the low four
 * digits of a document's csssq_code_store.
 */
public class SSQLoader extends RMIFileReader
{
	/** Static, so it exists while the super constructor reads the file. */
	private static Map<Integer, String> ssq = new HashMap<Integer, String>();
	private static SSQLoader instance = null;

	public static synchronized SSQLoader getInstance()
	{
		if (instance == null)
			instance = new SSQLoader(new File(ResourceBundle.getBundle("index").getString("ssq")));
		return instance;
	}

	private SSQLoader(File file)
	{
		super(file);
	}

	@Override
	protected void processLine(String line)
	{
		String[] kv = line.split("\t", 2);
		if (kv.length == 2 && !line.startsWith("#"))
			ssq.put(Integer.valueOf(kv[0].trim()), kv[1]);
	}

	/** The entry of id, or "" when there is none. */
	public String get(int id)
	{
		String s = ssq.get(id);
		return s == null ? "" : s;
	}
}
