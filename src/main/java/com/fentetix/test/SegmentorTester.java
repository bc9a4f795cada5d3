/*
 * Exercises a dictionary-based word segmenter. A static block loads a dictionary file, opens the
 * shared segmenter on it and turns name recognition off. main segments a fixed list of lowercased
 * phrases and prints each with its output length. segment does the same for each line of a text
 * file, and SegmentThread loops without end on one sample address while incrementing a shared
 * counter.
 */
package com.fentetix.test;

import com.fentetix.util.DicTree;
import com.fentetix.util.WordSegmentor;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class SegmentorTester {
	static DicTree dic = new DicTree("dic\\dicmap.bin");
	static WordSegmentor seg = new WordSegmentor();
	static {
		seg.open(dic);
		seg.nameRec(false);
	}

	private static class SegmentThread extends Thread {
		private int nums = 0;
		
		SegmentThread(int nums) {
			this.nums = nums;
			System.out.println("线程:" + nums);
		}
		
		public void run(){
			while(true){
				System.out.println(++counts);
				
				String text="东城区样例街九号样例大厦";
				
				System.out.println("线程：" + nums );
				
				// simpleSegment writes its output bytes into res and returns how many it wrote.
				// Only the first len bytes are decoded, using the same platform charset that
				// getBytes used for the input.
				byte[] res = new byte[1024 * 64];
				byte[] src = text.getBytes();
				int len = seg.simpleSegment(src,src.length,res, true);
				System.out.println(text + "(" + len + ")=" + new String(res, 0, len));
			}
		}
	}
	
	public void segment() throws IOException {
		FileInputStream is = new FileInputStream("terms.txt");
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		String line = reader.readLine();
		
		while (line != null) {
			String text = line;
			
			byte[] res = new byte[1024 * 64];
			byte[] src = text.getBytes();
			int len = seg.simpleSegment(src,src.length,res, false);
			
			System.out.println(text + "(" + len + ")=" + new String(res, 0, len));
			
			line = reader.readLine();
		}
		is.close();
	}
	
	/**
	 * Incremented by every SegmentThread loop pass; it is shared by all threads.
	 */
	static int counts = 0;
	
	public static void main(String args[]) {
		String[] texts = {"北京市妇产医院", "北京妇产医院",
				"北京国际展览中心", "中国国际展览中心",
				"武汉中国建行--长江水利委员会旁",
				"长江水利委员会", "北京大学", "北京饭店",
				"卫星天线", "二百五"};
		
		// One 64 KB output buffer is reused for every phrase, and only its first len bytes belong
		// to the current phrase.
		byte[] res = new byte[1024 * 64];
		for(int i = 0; i < texts.length; i++) {
			String text = texts[i];
			text = text.toLowerCase();
			
			byte[] src = text.getBytes();
			int len = 0;
			// Holds the monitor of the shared dictionary object while segmenting, so callers that
			// lock the same object run one at a time.
			synchronized(dic) {
				len = seg.simpleSegment(src,src.length,res,true);
			}
			System.out.println(text + "(" + len + ")=" + new String(res, 0, len));
		}
	}
}
