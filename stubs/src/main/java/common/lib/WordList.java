/*
 * Stand-in helper for the common.* stand-ins: the lines of a UTF-8 word list in stubs/data, found
 * from the working directory (the repo root). Blank lines and lines starting with # are skipped.
 */
package common.lib;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class WordList {
	public static List<String> lines(String file) {
		List<String> out = new ArrayList<String>();
		try {
			for (String l : Files.readAllLines(Paths.get("stubs/data", file), StandardCharsets.UTF_8)) {
				l = l.trim();
				if (l.length() > 0 && !l.startsWith("#"))
					out.add(l);
			}
		} catch (IOException e) {
			Log.logger.error("cannot read word list " + file + ": " + e);
		}
		return out;
	}
}
