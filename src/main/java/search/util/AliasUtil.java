/*
 * Builds its single instance when the class initializes, with readers over trustedAlias.txt and
 * trustedWords.txt in the synonymPath directory of the index bundle. Alias lines fill a map from
 * each filtered alias to the rest of its group, and word lines fill a set. Lookups read these two
 * static collections.
 */
package search.util;

import com.fentetix.lsp.local.engine.mapservice.fulltextindex.POIExplorerResource;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

public class AliasUtil
{
	/**
	 * Declared above instance so both collections exist before the constructor creates the readers
	 * that fill them.
	 */
	private static Map<String, Set<String>> captionAndTrustAlias = new HashMap<String, Set<String>>();
	private static Set<String> trusedWordAlias = new HashSet<String>();
	private static AliasUtil instance = new AliasUtil(
			new File(
					ResourceBundle.getBundle("index").getString("synonymPath"),
					"trustedAlias.txt"),
			new File(
					ResourceBundle.getBundle("index").getString("synonymPath"),
					"trustedWords.txt"));

	private AliasUtil(File trustedAlias, File trustedWords)
	{
		new TrustedAlias(trustedAlias);
		new TrustedWordAlias(trustedWords);
	}

	public static AliasUtil getInstance()
	{
		return instance;
	}

	/**
	 * Keys are aliases after character filtering and digit conversion, so a caption must be in
	 * that form. An unknown or blank caption gives null.
	 */
	public Set<String> getTrustAlias(String caption)
	{
		if (caption == null || caption.trim().length() == 0)
			return null;
		return captionAndTrustAlias.get(caption);
	}

	/**
	 * Lookup strips all whitespace but returns the alias as given, e.g. "a b" is kept when "ab" is
	 * trusted.
	 */
	public Set<String> getTrustAliasFromAliascaptions(String[] aliases)
	{
		final Set<String> ret = new HashSet<String>();
		if (null != aliases && aliases.length > 0)
		{
			String packedAlias;
			for (String alias : aliases)
			{
				packedAlias = alias.replaceAll("\\s", "");
				if (trusedWordAlias.contains(packedAlias))
					ret.add(alias);
			}
		}
		return ret;
	}

	private class TrustedWordAlias extends RMIFileReader
	{

		public TrustedWordAlias(File file)
		{
			super(file);
		}

		@Override
		protected void processLine(String line)
		{
			if (null == line)
				return;
			trusedWordAlias.add(line);
		}
	}

	private class TrustedAlias extends RMIFileReader
	{
		public TrustedAlias(File file)
		{
			super(file);
		}

		@Override
		protected void processLine(String line)
		{
			if (null == line)
				return;
			// Lines with fewer than two entries are skipped. Each entry maps to every other
			// distinct entry, e.g. "a,b,c" gives a->{b,c}, and a caption on several lines keeps
			// the last line's set.
			String[] aliases = line.split(",");
			if (aliases == null || aliases.length <= 1)
				return;
			for (int i = 0; i < aliases.length; i++)
			{
				// 别名应该先过滤字符，然后再做数字转换
				aliases[i] = common.lib.Number
						.transDigital(POIExplorerResource
								.getInstance().charFilter
								.filter(aliases[i]));
			}
			for (String caption : aliases)
			{
				Set<String> aSet = new HashSet<String>();
				for (String otherAlias : aliases)
				{
					if (!otherAlias.equals(caption))
					{
						aSet.add(otherAlias);
					}
				}
				captionAndTrustAlias.put(caption, aSet);
			}
		}
	}
}
