/*
 * Samples search keywords from a log table and saves them to a text file. sample runs a fixed
 * query and gathers keywords from the words column. store writes one keyword per line, and main
 * calls sample and then store.
 */
package com.fentetix.test;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.Collator;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

public class Swatcher {
	/**
	 * Filters rows by a logtimeid substring and by ipcity, and drops rows whose words column is
	 * null.
	 */
	static String LOG_KEYWORD_BEIJING = "select * from newlog t where t.logtimeid like '%200805110%' and t.ipcity = '北京市' and t.words is not null";
	static String KEYWORD_FILE = "dic//swatch.txt";
	
	String sql = LOG_KEYWORD_BEIJING;
	String wordColumnName = "words";
	
	// 从日志中抽取最多2000个不重复的关键词，按中文排序
	String[] sample() throws SQLException {
		HashSet set = new HashSet();
		DatabaseConnector dbConn = new DatabaseConnector(ConnectParameter.MAPDEMO);
		ResultSet rs = dbConn.execute(sql);
		
		while (rs.next()) {
			String keyword = rs.getString(wordColumnName);
			set.add(keyword);
			
			// The check comes after each add, so collection stops at exactly 2000 distinct
			// keywords, and duplicate rows do not bring it closer.
			if (set.size() >= 2000) {
				break;
			}
		}
		
		String[] swatch = (String[])set.toArray(new String[set.size()]);
		// The Locale.CHINA collator orders strings by that locale's collation rules rather than by
		// raw UTF-16 code units.
		Arrays.sort(swatch, Collator.getInstance(Locale.CHINA));
		
		return swatch;
	}
	
	void store(String[] swatch) throws IOException {
		// FileOutputStream truncates an existing file, and the parent directory must already
		// exist.
		PrintStream out = new PrintStream(new FileOutputStream(KEYWORD_FILE));
		
		for (int i = 0; i < swatch.length; i++) {
			out.println(swatch[i]);
		}
		
		out.close();
	}
	
	public static void main(String[] args) {
		Swatcher swatcher = new Swatcher();
		
		try {
			String[] swatch = swatcher.sample();
			swatcher.store(swatch);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
