/*
 * Reads a serialized int array of city IDs from a file and opens a Lucene index. It then visits
 * every document whose array entry equals a fixed city ID. For each one whose UID starts with a
 * fixed prefix, it prints caption and city, and at the end it prints how many documents matched.
 */
package com.fentetix.test;

import java.io.FileInputStream;
import java.io.ObjectInputStream;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;

public class DocIDTester {
	final static String PATH = "F:\\devuser\\workspace\\Search\\index\\index\\";
	
	public static void main(String[] args) {
		DocIDTester tester = new DocIDTester();
		try {
			tester.test();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	void test() throws Exception {
		FileInputStream fi = new FileInputStream("F://docID.data");
		ObjectInputStream si = new ObjectInputStream(fi);
		// cityIDs is indexed by Lucene document number, one entry per document.
		int[] cityIDs = (int[])si.readObject();
		si.close();
		
		// The index directory is the base path plus a per-region subfolder. Array positions are
		// used directly as document numbers in this reader, so the array must have been built for
		// this same index.
		IndexReader reader = IndexReader.open(PATH+"中华人民共和国");
		
		// Only documents whose cityIDs entry equals this value are counted.
		final int maxCityID = 408;
		
		int count = 0;
		for (int i = 0; i < cityIDs.length; i++) {
			if (cityIDs[i] == maxCityID) {				
				Document doc = reader.document(i);
				String uniqueid = doc.get("UID");
				String caption = doc.get("caption_store");
				String city = doc.get("city");
				
				if (uniqueid.startsWith("9991")) {
					System.out.println(caption + ", " + city);
				}
				
				// Every city match is counted whether or not its UID has the prefix, so the total
				// can exceed the number of printed lines.
				count++;
			}
		}
		
		System.out.println(count);
	}
}
