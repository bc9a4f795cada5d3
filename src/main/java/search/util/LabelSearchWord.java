/*
 * Loads, once per process, a tab-separated file named by the "labelSearchWord" entry of the
 * "index" bundle. It builds an index from each search word to the labels that word can stand for.
 * getInstance creates the instance and runs init before publishing it, and callers then read
 * searchWord2Label directly.
 */
package search.util;

import common.lib.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.LineIterator;

public class LabelSearchWord {

    /**
     * label is possible to be a search query
     */
    public Map<String, List<String>> searchWord2Label = new HashMap<String, List<String>>();

    /**
     * Public, so it can be read or replaced without going through getInstance.
     */
    public static LabelSearchWord instance = null;

    private LabelSearchWord() {
    }

    public void init() {
        String filename = ResourceBundle.getBundle("index").getString("labelSearchWord");
        int pairInfoCnt = 0;
        int lineNo = 0;

        File file = new File(filename);
        LineIterator it = null;
        try {
            it = FileUtils.lineIterator(file);
        } catch (IOException e) {
            Log.logger.error(filename + "\t" + Log.getErrorInfoFromException(e));
            e.printStackTrace();
        }
        try {
            while (it.hasNext()) {
                String line = it.nextLine();

                // Lines starting with '#' are comments and are not counted in lineNo.
                if (line.startsWith("#"))
                    continue;

                ++lineNo;

                // Each counted line needs at least two tab-separated fields: the label, then a
                // '-'-separated list of search words.
                String words[] = line.split("\t");
                String label = words[0];

                // Cuts the label at the first '$' and then at the first '@'; e.g. "bar$x@y" and
                // "bar@y" both become "bar".
                int idx = label.indexOf('$');
                if (idx != -1)
                    label = label.substring(0, idx);

                idx = label.indexOf('@');
                if (idx != -1)
                    label = label.substring(0, idx);

                if (Log.logger.isDebugEnabled())
                    Log.logger.debug("label:\t" + label);

                String swString = words[1];
                // Example: "pub-drink" maps both "pub" and "drink" to the label.
                String sws[] = swString.split("-");
                for (String sw : sws) {
                    List<String> wordList = searchWord2Label.get(sw);
                    if (wordList == null)
                        wordList = new ArrayList<String>();

                    // A repeated word/label pair is ignored, so each word's list has no repeats
                    // and pairInfoCnt counts distinct pairs. The put only matters for a newly
                    // created list.
                    if (!wordList.contains(label)) {
                        wordList.add(label);
                        ++pairInfoCnt;

                        searchWord2Label.put(sw, wordList);
                    }
                }
            }
        } finally {
            // Runs even when a line throws, so the iterator is closed and the counts reached so
            // far are logged.
            LineIterator.closeQuietly(it);
            Log.logger.info("loading labelSearchWord line:\t" + lineNo + "\t pairs:\t" + pairInfoCnt);
        }

    }

    public static LabelSearchWord getInstance() {
        if (instance == null) {
            synchronized (LabelSearchWord.class) {
                if (instance == null) {
                    // init runs on tmp before it is stored, so instance is assigned only once
                    // loading has finished.
                    LabelSearchWord tmp = new LabelSearchWord();
                    tmp.init();

                    instance = tmp;
                }

            }
        }
        return instance;
    }

    public static void main(String[] args) {

    }

}
