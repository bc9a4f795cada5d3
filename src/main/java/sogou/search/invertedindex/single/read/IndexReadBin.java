/*
 * Loads a binary inverted index and its side tables from files, then answers queries that pair two
 * categories within one city. readCities, readDataids and readLocArray fill the
 * city-to-document-range map, the line-ordered id list and the per-document location array.
 * indexReadInit then loads the postings rows and the term-to-row map; init runs these steps in
 * that order, and getInstance shares one loaded object. A query is expanded into label words, and
 * each word's postings are cut to the city's document range and paired with locations.
 * NetMergerObj merges the two resulting lists, and the documents it returns are mapped back to id
 * strings.
 */
package sogou.search.invertedindex.single.read;

import common.lib.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.LineIterator;

import search.util.LabelSearchWord;
import search.util.NetMergerObj;
import search.util.NetMergerObj.NetInputObj;

import sogou.search.invertedindex.single.util.DataTransformation;

public class IndexReadBin extends IndexRead {

    /**
     * City name to its inclusive {start, end} document-index range, one entry per line of the
     * cities file; a repeated name keeps the last line's range.
     */
    Map<String, int[]> citiesPos = new HashMap<String, int[]>();
    private String defaultCharSet;

    /**
     * Set to the number of id lines read, even when loading stops partway on an error.
     */
    public int dataidCnts = 0;
    public static IndexReadBin instance = null;

    /**
     * Id strings in file order, so list position equals document index; cateANearByCateB relies on
     * this to turn merged documents back into ids.
     */
    ArrayList<String> dataids = new ArrayList<String>();

    public IndexReadBin() {
        defaultCharSet = "GBK";
    }

    /**
     * Lazily builds the shared loader with double-checked locking. The instance is published even
     * if init throws, so later callers get a partially loaded object and loading is not retried.
     */
    public static IndexReadBin getInstance() {
        if (instance == null) {
            synchronized (IndexReadBin.class) {
                if (instance == null) {
                    IndexReadBin tmp = new IndexReadBin();
                    try {
                        tmp.init();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.logger.error(Log.getErrorInfoFromException(e));
                    }
                    instance = tmp;
                }
            }
        }
        return instance;
    }

    /**
     * Parses tab-separated lines of name, start and end, so a line "X\t100\t200" stores X -> {100,
     * 200}. A line with fewer than three fields or a non-numeric bound ends the loop through the
     * catch, and the entries read before it are kept.
     */
    public void readCities(File cityLocFile) throws IOException {
        LineIterator it = FileUtils.lineIterator(cityLocFile, "GBK");
        int lineNo = 0;
        long tStart = System.currentTimeMillis();
        Log.logger.info("readCities start");
        try {
            while (it.hasNext()) {
                String line = it.nextLine();
                String[] words = line.split("\t");
                String city = words[0];
                String startString = words[1];
                String endString = words[2];
                int start = Integer.parseInt(startString);
                int end = Integer.parseInt(endString);
                int[] pos = {start, end};
                citiesPos.put(city, pos);
                ++lineNo;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.logger.error(Log.getErrorInfoFromException(e));
        }
        long tEnd = System.currentTimeMillis();
        Log.logger.info("readCities finished:\t" + "cnt:" + lineNo + "\t" + (tEnd - tStart) + "ms");
    }

    /**
     * Appends each line as one id; the catch keeps the ids already read, and the finally records
     * their count.
     */
    public void readDataids(File dataidFile) throws IOException {
        LineIterator it = FileUtils.lineIterator(dataidFile, "GBK");
        int lineNo = 0;
        long tStart = System.currentTimeMillis();
        Log.logger.info("loading dataids start");
        try {
            while (it.hasNext()) {
                String line = it.nextLine();
                dataids.add(line);
                ++lineNo;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.logger.error(Log.getErrorInfoFromException(e));
        } finally {
            dataidCnts = lineNo;
        }
        long tEnd = System.currentTimeMillis();
        Log.logger.info("loading dataids finished:\t" + "cnt:" + dataidCnts + "\t" + (tEnd - tStart) + "ms");
    }

    /*
	 *  get the locArray. locArray[doc index] ==> loc
	 */
    public void readLocArray(File locFile) throws IOException {
    /* 
     * new a buffered input stream 
     */
        BufferedInputStream bis = new BufferedInputStream(
                new FileInputStream(locFile));
        byte[] byteArrayInt = new byte[4];
        long tStart = System.currentTimeMillis();
        Log.logger.info("readLocArray start");
        int loc = 0;
        int i = 0;
        // Each full 4-byte group, decoded by DataTransformation.byteArrayToInt, becomes the
        // location of the next document index. A trailing group shorter than 4 bytes ends the
        // loop, and getCategoryResultSingle treats a stored 0 as a missing location.
        while (bis.read(byteArrayInt) == 4) {
            loc = DataTransformation.byteArrayToInt(byteArrayInt);
            locArray.set(i, loc);
            ++i;
        }
        long tEnd = System.currentTimeMillis();
        Log.logger.info("readLocArray finished:\t" + "cnt:" + i + "\t" + (tEnd - tStart) + "ms");
    }

    /**
     * read in a two dimension integer array from binary file
     *
     * @param indexFile
     */
    private void readTwoDimIndexArrayFromFile(File indexFile) {
        BufferedInputStream bis = null;
        byte[] byteArrayInt = new byte[4];
        int[][] docIndexTwoDimArray = null;
        int[] curDocIndexArray = null;

        // The layout is a row count followed, for each row, by its length and that many ints, each
        // a 4-byte group decoded by DataTransformation.byteArrayToInt. For example, ints 2, 3, a,
        // b, c, 1, d give rows [a, b, c] and [d].
        try {
            bis = new BufferedInputStream(new FileInputStream(indexFile));
            bis.read(byteArrayInt);
            int twoDimArrayLength = DataTransformation.byteArrayToInt(byteArrayInt);
            docIndexTwoDimArray = new int[twoDimArrayLength][];

            int curIndexArrayLength = 0;
            for (int i = 0; i < twoDimArrayLength; i++) {
                bis.read(byteArrayInt);
                curIndexArrayLength = DataTransformation.byteArrayToInt(byteArrayInt);
                curDocIndexArray = new int[curIndexArrayLength];
                for (int j = 0; j < curIndexArrayLength; j++) {
                    bis.read(byteArrayInt);
                    curDocIndexArray[j] = DataTransformation.byteArrayToInt(byteArrayInt);
                }
                docIndexTwoDimArray[i] = curDocIndexArray;
            }
            // The field is replaced only after every row is read, so an IOException leaves the
            // previous array in place.
            this.docIndexTwoDimArray = docIndexTwoDimArray;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.logger.error(Log.getErrorInfoFromException(e));
        } catch (IOException e) {
            e.printStackTrace();
            Log.logger.error(Log.getErrorInfoFromException(e));
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.logger.error(Log.getErrorInfoFromException(e));
            }
        }
    }

    /**
     * read string array from a GBK text file, one string per line
     *
     * @param stringFile
     * @return the lines of the file
     */
    private String[] readStringArrayFromFile(File stringFile) {
        BufferedReader br = null;
        ArrayList<String> stringList = new ArrayList<String>();

        try {
            LineIterator it = FileUtils.lineIterator(stringFile, "GBK");
            int lineNo = 0;
            while (it.hasNext()) {
                String line = it.nextLine();
                stringList.add(line);
                ++lineNo;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.logger.error(Log.getErrorInfoFromException(e));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.logger.error(Log.getErrorInfoFromException(e));
        } catch (IOException e) {
            e.printStackTrace();
            Log.logger.error(Log.getErrorInfoFromException(e));
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.logger.error(Log.getErrorInfoFromException(e));
            }
        }
        // On a read error, the lines gathered before it are still returned, possibly none.
        String[] ret = new String[stringList.size()];
        stringList.toArray(ret);
        return ret;
    }

    /**
     * Copies the list in order, unboxing each Character.
     */
    private char[] charListToArray(List<Character> list) {
        char[] charArray = new char[list.size()];
        for (int i = 0; i < charArray.length; i++) {
            charArray[i] = list.get(i);
        }
        return charArray;
    }

    @Override
    public void indexReadInit(File indexFile, File charFile) {
        // Line i of charFile names row i of the index array, so both files must be written in the
        // same order; a string repeated on several lines maps to the row of its last line.
        String[] stringArray = readStringArrayFromFile(charFile);
        readTwoDimIndexArrayFromFile(indexFile);
        this.stringToIndexNumMap = new HashMap<String, Integer>();
        for (int i = 0; i < stringArray.length; i++) {
            this.stringToIndexNumMap.put(stringArray[i], i);
        }
    }

    /**
     * Looks the query up only through LabelSearchWord's searchWord2Label and concatenates the
     * city-filtered results of each mapped word. A query without a mapping yields an empty list,
     * and a document listed under two words appears twice.
     */
    public ArrayList<NetInputObj> getCategoryResult(String city, String query) {
        LabelSearchWord lsw = LabelSearchWord.getInstance();
        ArrayList<NetInputObj> ret = new ArrayList<NetInputObj>();
        if (lsw.searchWord2Label.containsKey(query)) {
            List<String> words = lsw.searchWord2Label.get(query);
            for (String word : words) {
                ret.addAll(getCategoryResultSingle(city, word));
            }
        }
        return ret;
    }

    public ArrayList<NetInputObj> getCategoryResultSingle(String city, String query) {
        ArrayList<NetInputObj> ret = new ArrayList<NetInputObj>();
        int posStart = 0;
        int posEnd = 0;

        // An unknown city name is retried with the suffix 市 appended, so both forms of a name find
        // the same range.
        int[] posSE = citiesPos.get(city);
        if (posSE == null) {
            posSE = citiesPos.get(city + "市");
        }
        // unknown city: no results
        if (posSE == null) {
            return ret;
        }
        posStart = posSE[0];
        posEnd = posSE[1];

        // A word missing from the term map yields an empty list.
        Integer keyRow = this.stringToIndexNumMap.get(query);
        if (keyRow == null) {
            return ret;
        }
        int[] docIDOriginal = this.docIndexTwoDimArray[keyRow];
        Log.logger.info(query + "\t" + docIDOriginal.length);
        ret.clear();
        // The city's documents occupy the contiguous range [posStart, posEnd], and the early break
        // relies on the row being sorted ascending. With range [100, 200] and row [50, 120, 180,
        // 250, 300], 50 is skipped, 120 and 180 are kept, and 250 stops the scan.
        for (int i = 0; i < docIDOriginal.length; ++i) {
            int docIdx = docIDOriginal[i];
            if (docIdx < posStart) {
                continue;
            } else if (docIdx <= posEnd) {
                int loc = this.locArray.get(docIdx);
                // A zero location ends the scan, returning only the documents collected before it.
                if (loc == 0) {
                    Log.logger.error("error:\t" + docIdx);
                    return ret;
                }
                NetInputObj ni = new NetInputObj(docIdx, loc);
                ret.add(ni);
            } else {
                break;
            }
        }
        Log.logger.info("got\t" + query + "\t" + ret.size());
        return ret;
    }


    /**
     * Gathers the ir of every object in every value list of the merged map, ignoring the keys, and
     * turns each into an id through its position in dataids. The set collapses a document that
     * appears in several lists into one id.
     */
    public Set<String> cateANearByCateB(
            ArrayList<NetInputObj> inputA,
            ArrayList<NetInputObj> inputB
    ) {

        HashMap<NetInputObj, ArrayList<NetInputObj>> merged = NetMergerObj.getMergeResult(inputA, inputB);
        Set<String> nearDataids = new HashSet<String>();
        for (Map.Entry<NetInputObj, ArrayList<NetInputObj>> entry : merged.entrySet()) {
            for (NetInputObj ni : entry.getValue()) {
                nearDataids.add(dataids.get((Integer) ni.ir));
            }
        }
        Log.logger.info("total num :\t" + nearDataids.size());

        return nearDataids;
    }

    public Set<String> cateANearByCateB(
            String city,
            String query1,
            String query2
    ) {
        // query1 supplies the first merge input and query2 the second, so swapping them swaps
        // their roles in the merge.
        ArrayList<NetInputObj> inputA = getCategoryResult(city, query1);
        ArrayList<NetInputObj> inputB = getCategoryResult(city, query2);

        Log.logger.info(query1 + "附近的" + query2 + "\t[" + inputA.size() + "\t:\t" + inputB.size() + "]");
        Set<String> ret = cateANearByCateB(inputA, inputB);
        Log.logger.info(query1 + "附近的" + query2 + "\t\t结束" + "\t" + ret.size());
        return ret;
    }

    /**
     * Paths are relative to the working directory, and cities, ids and locations load before the
     * index. A cities, id or location file that cannot be opened throws out of init and skips the
     * remaining steps, while errors inside the line loops and the index readers are only logged.
     */
    public void init() throws Exception {
        String rvtFilename = "data/rvt.2nd";
        String keyFilename = "data/keyString.txt";
        String dataidFilename = "data/AllkeywordsData.txt.dataid";
        String locFilename = "data/AllkeywordsData.txt.loc";
        String citiesFilename = "data/AllkeywordsData.txt.cities";

        File ifile = new File(rvtFilename);
        File keyFile = new File(keyFilename);
        File dataidFile = new File(dataidFilename);
        File locFile = new File(locFilename);
        File cityLocFile = new File(citiesFilename);

        readCities(cityLocFile);
        readDataids(dataidFile);
        readLocArray(locFile);
        indexReadInit(ifile, keyFile);

    }

    /**
     * Exactly five arguments replace the default paths in the order index, strings, ids,
     * locations, cities; any other count keeps the defaults.
     */
    public static void main(String[] args) throws IOException {
        String rvtFilename = "data/rvt.2nd";
        String keyFilename = "data/keyString.txt";
        String dataidFilename = "data/AllkeywordsData.txt.dataid";
        String locFilename = "data/AllkeywordsData.txt.loc";
        String citiesFilename = "data/AllkeywordsData.txt.cities";
        String city = "北京市";
        String query1 = "停车场";
        String query2 = "肯德基";
        if (args.length == 5) {
            rvtFilename = args[0];
            keyFilename = args[1];
            dataidFilename = args[2];
            locFilename = args[3];
            citiesFilename = args[4];
        }

        File ifile = new File(rvtFilename);
        File keyFile = new File(keyFilename);
        File dataidFile = new File(dataidFilename);
        File locFile = new File(locFilename);
        File cityLocFile = new File(citiesFilename);

        IndexReadBin irb = new IndexReadBin();
        try {
            irb.readCities(cityLocFile);
            irb.readDataids(dataidFile);
            irb.readLocArray(locFile);
            irb.indexReadInit(ifile, keyFile);
        } catch (Exception e1) {
            e1.printStackTrace();
            Log.logger.error(Log.getErrorInfoFromException(e1));
        }
        int posStart = 0;
        int posEnd = 0;
        // Prints the city's document range, which the hand-written filter further down reuses.
        int[] posSE = irb.citiesPos.get(city);
        posStart = posSE[0];
        posEnd = posSE[1];

        System.out.println("\t" + city + "\t" + posStart + "\t" + posEnd);
        float bx = 12948417;
        float by = 4832222.5f;
        // The cast applies before the integer divisions: 12948417 / 2000 = 6474, times 10000 gives
        // 64740000, and adding 4832222 / 2000 = 2416 gives 64742416.
        int locA = (int) bx / 2000 * 10000 + (int) by / 2000;

        Integer pos = irb.stringToIndexNumMap.get(query1);
        if (pos == null) {
            return;
        }
        // A single object with ir 0 and location locA becomes the first merge input, matched
        // against query1's documents.
        ArrayList<NetInputObj> inputA = new ArrayList<NetInputObj>();
        inputA.add(new NetInputObj(0, locA));


        ArrayList<NetInputObj> inputB = irb.getCategoryResult(city, query1);

        Set<String> ret = irb.cateANearByCateB(inputA, inputB);
        // Each call replaces ret, so only the last result decides the early return below.
        ret = irb.cateANearByCateB(city, "麦当劳", "必胜客");
        ret = irb.cateANearByCateB(city, "必胜客", "停车场");
        if (ret.size() > 0)
            return;

        HashMap<NetInputObj, ArrayList<NetInputObj>> result = NetMergerObj.getMergeResult(inputA, inputB);


        Set<Integer> retIntResult = new HashSet<Integer>();
        for (Map.Entry<NetInputObj, ArrayList<NetInputObj>> entry : result.entrySet()) {
            NetInputObj lni = entry.getKey();
            int cnt = 0;
            // cnt % 10 == 0 first holds at cnt = 10, so at most ten documents are printed per key,
            // while the total line still shows the full list size.
            for (NetInputObj ni : entry.getValue()) {
                System.out.println(ni.ir);
                System.out.println(irb.dataids.get((Integer) ni.ir));
                retIntResult.add((Integer) ni.ir);
                ++cnt;
                if (cnt % 10 == 0) {
                    break;
                }
            }
            System.out.println("total:\t" + entry.getValue().size());
        }
        Log.logger.info("Final total:\t" + retIntResult.size());

        // The list built here is cleared before use; the loop below rebuilds it by repeating
        // getCategoryResultSingle's range filter on query2's posting row, and query2's documents
        // now act as the first merge input.
        inputA = irb.getCategoryResult(city, query2);

        pos = irb.stringToIndexNumMap.get(query2);

        if (pos == null) {
            return;
        }
        int[] docIDOriginal = irb.docIndexTwoDimArray[pos];

        System.out.println(query2 + "\t" + docIDOriginal.length);
        inputA.clear();
        for (int i = 0; i < docIDOriginal.length; ++i) {
            int docIdx = docIDOriginal[i];
            if (docIdx < posStart) {
                continue;
            } else if (docIdx <= posEnd) {
                int loc = irb.locArray.get(docIdx);
                if (loc == 0) {
                    System.out.println("error:\t" + docIdx);
                    return;
                }
                NetInputObj ni = new NetInputObj(docIdx, loc);
                inputA.add(ni);
            } else {
                break;
            }
        }


        System.out.println(query2 + "附近的" + query1 + "\t[" + inputA.size() + "\t:\t" + inputB.size() + "]");

        HashMap<NetInputObj, ArrayList<NetInputObj>> result2 = NetMergerObj.getMergeResult(inputA, inputB);

        for (Map.Entry<NetInputObj, ArrayList<NetInputObj>> entry : result2.entrySet()) {
            NetInputObj lni = entry.getKey();
            int cnt = 0;
            for (NetInputObj ni : entry.getValue()) {
                System.out.println(ni.ir);
                System.out.println(irb.dataids.get((Integer) ni.ir));
                ++cnt;
                if (cnt % 10 == 0) {
                    break;
                }
            }
            System.out.println("total:\t" + entry.getValue().size());
        }
        System.out.println(query1 + "附近的" + query2 + "\t\t结束");
        try {
            System.out.println("going 2 sleep 5s");
            // Waits five seconds before main returns.
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
