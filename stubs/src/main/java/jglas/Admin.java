/*
 * Stand-in for the outside address library's administrative-division tree: the divisions of
 * stubs/data/admin.txt, "code<TAB>full name" a line (codes as CAdcode tells). A division's parent
 * is its nearest listed ancestor. Provinces and cities are also known by their names without
 * 省/市 (北京, 浙江).
 */
package jglas;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import common.lib.WordList;

public class Admin {
	private static Admin instance;
	private final Map<String, String> names = new HashMap<String, String>();
	private final Map<String, List<String>> codes = new HashMap<String, List<String>>();

	/** The tree of stubs/data/admin.txt, read once. */
	public static synchronized Admin getInstance() {
		if (instance == null)
			instance = new Admin(WordList.lines("admin.txt"));
		return instance;
	}

	Admin(List<String> lines) {
		for (String l : lines) {
			String[] c = l.split("\t");
			String code = c[0].trim(), name = c[1].trim();
			names.put(code, name);
			add(name, code);
			CodeLevel lv = CAdcode.level(code);
			if ((lv == CodeLevel.CL_PROVINCE || lv == CodeLevel.CL_CITY) && name.length() > 2
					&& (name.endsWith("省") || name.endsWith("市")))
				add(name.substring(0, name.length() - 1), code);
		}
	}

	private void add(String name, String code) {
		if (!codes.containsKey(name))
			codes.put(name, new ArrayList<String>());
		codes.get(name).add(code);
	}

	public CAdcode parent(CAdcode c) {
		String s = c.getCode(), p6 = s.substring(0, 6);
		for (String a : new String[] { s.length() > 9 ? s.substring(0, 9) : s, p6, p6.substring(0, 4) + "00",
				p6.substring(0, 2) + "0000" })
			if (within(s, a) && names.containsKey(a))
				return new CAdcode(a);
		return null;
	}

	/** Full name, null for an unknown division. */
	public String fname(CAdcode c) {
		return c == null ? null : names.get(c.getCode());
	}

	/**
	 * The divisions a name stands for; of a division and one inside it with the same name (北京市
	 * the province and the city) only the inner one.
	 */
	public List<String> codes(String name) {
		List<String> all = codes.containsKey(name) ? codes.get(name) : Collections.<String>emptyList();
		List<String> l = new ArrayList<String>();
		for (String a : all) {
			boolean outer = false;
			for (String b : all)
				outer |= within(b, a);
			if (!outer)
				l.add(a);
		}
		return l;
	}

	/** Whether division c lies inside division a (not a itself). */
	public static boolean within(String c, String a) {
		String s = a;
		while (s.length() > 2 && s.length() <= 6 && s.endsWith("00"))
			s = s.substring(0, s.length() - 2);
		return !c.equals(a) && c.startsWith(s);
	}
}
