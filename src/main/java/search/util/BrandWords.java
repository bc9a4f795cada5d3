package search.util;

import java.io.File;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * Brand dictionary, read from "kind<TAB>word" lines of the file under key "brandWords" in bundle
 * "index". Kind "brand" is a brand name (肯德基), "suffix" a brand or company suffix (有限公司)
 * and "manual" a hand-kept suffix (分店); suffixes are dropped from the end of a query or name.
 */
public class BrandWords extends RMIFileReader
{
	/** Static, so they exist while the super constructor reads the file. */
	private static Set<String> brands = new HashSet<String>();
	private static Set<String> brandSuffixWords = new HashSet<String>();
	private static Set<String> manualSuffixWords = new HashSet<String>();
	private static BrandWords instance = null;

	public static synchronized BrandWords getInstance()
	{
		if (instance == null)
			instance = new BrandWords(new File(ResourceBundle.getBundle("index").getString("brandWords")));
		return instance;
	}

	private BrandWords(File file)
	{
		super(file);
	}

	@Override
	protected void processLine(String line)
	{
		String[] kw = line.split("\t");
		if (kw.length != 2 || kw[1].trim().length() == 0)
			return;
		if (kw[0].equals("brand"))
			brands.add(kw[1].trim().toLowerCase());
		else if (kw[0].equals("suffix"))
			brandSuffixWords.add(kw[1].trim());
		else if (kw[0].equals("manual"))
			manualSuffixWords.add(kw[1].trim());
	}

	public boolean isBrandSuffix(String word)
	{
		return word != null && brandSuffixWords.contains(word);
	}

	public boolean isManualSuffix(String word)
	{
		return word != null && manualSuffixWords.contains(word);
	}

	/** The first token that is a brand (in any letter case), or null when none is. */
	public String getBrandWords(String[] tokens)
	{
		if (tokens != null)
			for (String t : tokens)
				if (t != null && brands.contains(t.toLowerCase()))
					return t;
		return null;
	}

	/** Replaces the brand suffixes. */
	public void setBrandSuffixWords(Set<String> words)
	{
		brandSuffixWords = words;
	}
}
