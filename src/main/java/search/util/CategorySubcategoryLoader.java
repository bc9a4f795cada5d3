package search.util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Category table: id to "category<TAB>subcategory", read from "id<TAB>category<TAB>subcategory"
 * lines of the file under key "categorySubcategory" in bundle "index" ('#' lines are comments).
 * The id is a document's csssq_code_store divided by 10000.
 */
public class CategorySubcategoryLoader extends RMIFileReader
{
	/** Static, so it exists while the super constructor reads the file. */
	private static Map<Integer, String> cs = new HashMap<Integer, String>();
	private static CategorySubcategoryLoader instance = null;

	public static synchronized CategorySubcategoryLoader getInstance()
	{
		if (instance == null)
			instance = new CategorySubcategoryLoader(new File(ResourceBundle.getBundle("index")
					.getString("categorySubcategory")));
		return instance;
	}

	private CategorySubcategoryLoader(File file)
	{
		super(file);
	}

	@Override
	protected void processLine(String line)
	{
		String[] kv = line.split("\t", 2);
		if (kv.length == 2 && !line.startsWith("#"))
			cs.put(Integer.valueOf(kv[0].trim()), kv[1]);
	}

	/** The entry of id, or "" when there is none. */
	public String get(int id)
	{
		String s = cs.get(id);
		return s == null ? "" : s;
	}
}
