/*
 * Loads a tab-separated file of child records into a map from parent dataid, stored with a "1_"
 * prefix, to the LocalStructs of its children. getInstance creates the single instance, whose
 * constructor loads the file named by the "luokequls" entry of the "index" bundle. Each accepted
 * line yields one LocalStruct built by StructurePoiHelper.constructLS and appended to its parent's
 * list.
 */
package search.util;

import berkeleydb.util.LocalStruct;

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

public class Luokequ {
    private static Luokequ instance = null;
    /**
     * Keys carry the "1_" prefix; each list keeps children in file order, duplicates included.
     */
    public Map<String, List<LocalStruct>> parentDataIdAndSons = new HashMap<String, List<LocalStruct>>();

    private Luokequ() {
        init(null);
    }

    public static Luokequ getInstance() {
        if (instance != null)
            return instance;

        synchronized (Luokequ.class) {
            // Checked again inside the lock, so concurrent first callers create and load only one
            // instance.
            if (instance != null)
                return instance;
            else {
                instance = new Luokequ();
                return instance;
            }
        }
    }

    /**
     * A null filename means the bundle path. Entries are appended to parentDataIdAndSons without
     * clearing it, so a second call with another file adds to the existing groups.
     */
    public void init(String filename) {
        if (filename == null)
            filename = ResourceBundle.getBundle("index").getString("luokequls");

        File file = new File(filename);
        LineIterator it = null;
        Log.logger.info("Loading " + filename);

        try {
            it = FileUtils.lineIterator(file);
        } catch (IOException e) {
            Log.logger.error(filename + "\t" + Log.getErrorInfoFromException(e));
            e.printStackTrace();
        }

        try {
            while (it.hasNext()) {
                String line = it.nextLine();

                if (line.startsWith("#"))
                    continue;

                // Each non-comment line needs at least 16 tab-separated fields; fields 10 to 13
                // are not read.
                String words[] = line.split("\t");
                String uniqueid = words[0];
                String dataid = words[1];
                String caption = words[2];
                String category = words[3];
                String subCategory = words[4];
                String province = words[5];
                String city = words[6];
                String county = words[7];
                String keyword = words[8]; //BAK0
                String parent_info = words[9]; //BAK1
                String xStr = words[14];
                String yStr = words[15];

                String parentDataId = null;

                // Only the text before the first "##" in field 9 is used, and a line without "id:"
                // there is skipped. Example: "x id:123##y" gives parent id "123".
                parent_info = parent_info.split("##")[0];
                if (!parent_info.contains("id:"))
                    continue;
                parentDataId = parent_info.split("id:")[1];
                String y = words[15];
                // A "1_" prefix on the child's own dataid is stripped; e.g. "1_456" becomes "456".
                if (dataid.startsWith("1_"))
                    dataid = dataid.substring(2);

                // The LocalStruct gets the bare parent id, while the map key built next gets the
                // "1_" prefix.
                LocalStruct ls =
                        StructurePoiHelper.constructLS(parentDataId, uniqueid, dataid, caption, category,
                                subCategory, city, province, county, keyword, xStr,
                                yStr, caption);

                parentDataId = "1_" + parentDataId;
                if (this.parentDataIdAndSons.containsKey(parentDataId)) {
                    List<LocalStruct> sons = this.parentDataIdAndSons.get(parentDataId);
                    sons.add(ls);
                } else {
                    List<LocalStruct> sons = new ArrayList<LocalStruct>();
                    sons.add(ls);
                    this.parentDataIdAndSons.put(parentDataId, sons);
                }
            }
        } finally {
            LineIterator.closeQuietly(it);
        }
    }

    public static void main(String[] args) {
    }
}
