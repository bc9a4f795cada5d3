/*
 * Holds two static debug switches read from the "index" bundle. getInstance runs init once, and
 * init sets each flag to true only when its key exists and parses to the integer 1. Any other
 * value leaves the flag false. Callers read the flags directly, but they are set only after
 * getInstance or init has run.
 */
package search.util;

import common.lib.Log;

import java.util.ResourceBundle;

public class DebugOutputOption {
    public static boolean BinSortToolTopOutputEnable = false;
    public static boolean POIManager2AggreOutputSearchResult = false;
    
    static DebugOutputOption instance = null;

    public static DebugOutputOption getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (DebugOutputOption.class) {
            if (instance != null) {
                return instance;
            } else {
                init();
                return instance;
            }
        }
    }

    /**
     * Calling init again re-reads the bundle but never sets a flag back to false; a non-numeric
     * value throws, which is logged and skips the remaining key, with the instance already
     * replaced.
     */
    public static void init() {
        instance = new DebugOutputOption();
        try {
            if (ResourceBundle.getBundle("index").containsKey("BinSortToolTopOutputEnable")) {
                String configOption = ResourceBundle.getBundle("index").getString("BinSortToolTopOutputEnable");
                if(configOption != null){
                    int BinSortToolTopOutputEnableOption = Integer.parseInt(configOption);
                    if(BinSortToolTopOutputEnableOption == 1){
                        BinSortToolTopOutputEnable = true;
                    }
                }
            }
            if (ResourceBundle.getBundle("index").containsKey("POIManager2AggreOutputSearchResult")) {
                String configOption = ResourceBundle.getBundle("index").getString("POIManager2AggreOutputSearchResult");
                if(configOption != null){
                    int POIManager2AggreOutputSearchResultOption = Integer.parseInt(configOption);
                    if(POIManager2AggreOutputSearchResultOption == 1){
                        POIManager2AggreOutputSearchResult = true;
                    }
                }
            }
            
        } catch (Exception e) {
            Log.logger.error(e);
        }
    }
}
