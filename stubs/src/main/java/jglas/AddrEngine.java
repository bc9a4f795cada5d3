/*
 * Stand-in for the outside address-parse engine. It cuts a text into the words of the segmenter
 * stand-in and gives them as space-separated "name/level(code)" tokens, the form search.util.Address
 * reads: s, c, x, t, v for a division of the Admin tree, with its code; without a code r for a road
 * (a word ending in 路, 街, 大道, ...; a bare one such as 东路 or 大街 takes in the unknown words
 * before it), v for a street office (…街道, the same way), t for a town (…镇, …乡), b for a housing
 * estate (…小区), n for a door number (27号, 27号楼, 27号院), f for a position word (附近, 对面, ...),
 * and z for any other word. A name of several divisions gives one parse for each, one a line ("\n",
 * Constants.LINE_SEPERATOR); parses whose divisions do not lie inside each other are left out while
 * another remains.
 */
package jglas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import go2maplucene.sentenceSpliter;

public class AddrEngine {
	private static final List<String> POSITION = Arrays.asList("附近", "旁边", "对面", "周边", "东侧", "西侧", "南侧", "北侧");
	private static final String LEVELS = "scxtv";
	private final Admin admin;

	public AddrEngine(Admin admin) {
		this.admin = admin;
	}

	/** The parses of the text, one a line; out gets the code of the last division of the first. */
	public String parse(String text, CAdcode out) {
		String[] w = sentenceSpliter.tokenize(text);
		// Each slot: its choices, each {token, division code or null}.
		List<List<String[]>> slots = new ArrayList<List<String[]>>();
		for (int i = 0; i < w.length; i++) {
			List<String[]> slot = new ArrayList<String[]>();
			String s = w[i];
			for (String code : admin.codes(s))
				slot.add(new String[] { s + "/" + LEVELS.charAt(CAdcode.level(code).ordinal()) + "(" + code + ")", code });
			if (slot.isEmpty()) {
				String lv = "z";
				if (s.matches("\\d+") && i + 1 < w.length && w[i + 1].matches("号[楼院]?")) {
					s += w[++i];
					if (s.endsWith("号") && i + 1 < w.length && w[i + 1].matches("[楼院]"))
						s += w[++i];
					lv = "n";
				} else if (POSITION.contains(s)) {
					lv = "f";
				} else if (s.matches(".*(路|街|大道|巷|胡同|弄|街道)")) {
					// A bare road word (东路, 大街) names the road with the unknown words before it.
					boolean bare = s.length() <= 2;
					while (bare && !slots.isEmpty() && slots.get(slots.size() - 1).get(0)[0].endsWith("/z")) {
						String p = slots.remove(slots.size() - 1).get(0)[0];
						s = p.substring(0, p.length() - 2) + s;
					}
					lv = bare && s.length() <= 2 ? "z" : s.endsWith("街道") ? "v" : "r";
				} else if (s.length() > 1 && s.matches(".*[镇乡]")) {
					lv = "t";
				} else if (s.endsWith("小区")) {
					lv = "b";
				}
				slot.add(new String[] { s + "/" + lv, null });
			}
			slots.add(slot);
		}
		int total = 1;
		for (List<String[]> slot : slots)
			total *= slot.size();
		// Each parse: {text, code of its last division}.
		List<String[]> nested = new ArrayList<String[]>(), all = new ArrayList<String[]>();
		for (int k = 0; k < Math.min(total, 16); k++) {
			StringBuilder sb = new StringBuilder();
			String prev = null;
			boolean nest = true;
			for (int i = 0, r = k; i < slots.size(); r /= slots.get(i++).size()) {
				String[] t = slots.get(i).get(r % slots.get(i).size());
				sb.append(i > 0 ? " " : "").append(t[0]);
				if (t[1] != null) {
					nest &= prev == null || Admin.within(t[1], prev);
					prev = t[1];
				}
			}
			all.add(new String[] { sb.toString(), prev });
			if (nest)
				nested.add(all.get(k));
		}
		if (nested.isEmpty())
			nested = all;
		if (out != null)
			out.code = nested.get(0)[1];
		StringBuilder ret = new StringBuilder();
		for (String[] p : nested)
			ret.append(ret.length() > 0 ? "\n" : "").append(p[0]);
		return ret.toString();
	}
}
