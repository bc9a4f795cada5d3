package search.util;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * Category words of queries, read from "word<TAB>category[<TAB>subcategory]" lines of the file
 * under key "poiCategoryWords" in bundle "index" ('#' lines are comments), e.g.
 * "加油站<TAB>汽车服务<TAB>加油站" or "美食<TAB>餐饮服务".
 */
public class PoiCategoryWords extends RMIFileReader
{
	/** A (category, subcategory) pair, as a set key. */
	public static class Category
	{
		public final String category;
		public final String subcategory;

		public Category(String category, String subcategory)
		{
			this.category = category;
			this.subcategory = subcategory;
		}

		@Override
		public boolean equals(Object o)
		{
			return o instanceof Category && String.valueOf(category).equals(String.valueOf(((Category) o).category))
					&& String.valueOf(subcategory).equals(String.valueOf(((Category) o).subcategory));
		}

		@Override
		public int hashCode()
		{
			return String.valueOf(category).hashCode() * 31 + String.valueOf(subcategory).hashCode();
		}
	}

	/** word to {category, subcategory or null}; static, so it exists while the file is read. */
	private static Map<String, String[]> words = new HashMap<String, String[]>();
	private static PoiCategoryWords instance = null;

	public static synchronized PoiCategoryWords getInstance()
	{
		if (instance == null)
			instance = new PoiCategoryWords(new File(ResourceBundle.getBundle("index").getString("poiCategoryWords")));
		return instance;
	}

	private PoiCategoryWords(File file)
	{
		super(file);
	}

	@Override
	protected void processLine(String line)
	{
		String[] f = line.split("\t");
		if (f.length >= 2 && !line.startsWith("#"))
			words.put(f[0], new String[] { f[1], f.length > 2 ? f[2] : null });
	}

	/** The (category, subcategory) pairs of the words with a subcategory that occur in source. */
	public Set<Category> getCats(String source)
	{
		Set<Category> ret = new HashSet<Category>();
		if (source != null)
			for (Map.Entry<String, String[]> e : words.entrySet())
				if (e.getValue()[1] != null && source.contains(e.getKey()))
					ret.add(new Category(e.getValue()[0], e.getValue()[1]));
		return ret;
	}

	public boolean isCategory(String term)
	{
		return term != null && words.containsKey(term);
	}

	/** The subcategory of term, else its category. */
	public String getCategory(String term)
	{
		String[] c = words.get(term);
		return c == null ? null : c[1] != null ? c[1] : c[0];
	}
}
