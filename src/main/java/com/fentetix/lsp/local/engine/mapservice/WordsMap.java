/*
 * Loads a word mapping from the first sheet of wordsmap.xls into a HashMap whose keys are column-0
 * cells and whose values are lists of the other cells in that row.
 */
package com.fentetix.lsp.local.engine.mapservice;

import common.lib.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

public class WordsMap {

	public static HashMap getwordMap() {
		try {
			HashMap map = new HashMap();
			String path = System.getProperties().getProperty("java.security.policy");
			String Name = "wordsmap.xls";
			// Cuts the last 10 chars off the policy path: "/conf/xyz.policy" becomes "/conf/", so
			// the sheet is read from "/conf/wordsmap.xls".
			path = path.substring(0, path.length() -10);
			String fileName = path + Name;
			
			Workbook rwb = Workbook.getWorkbook(new File(fileName));

			Sheet rs = rwb.getSheet(0);

			Cell cell = null;
			int rowNum = rs.getRows();
			int colNum = rs.getColumns();
			
			Log.logger.debug("wordsmap.xsl  loaded start...!");
			//第一行是说明行，不需要导入。
			for (int i = 1; i < rowNum; i++) {

				ArrayList list = new ArrayList();
				cell = rs.getCell(0, i);
				
				String content = cell.getContents();

				// The first row with an empty key ends loading; later rows are ignored.
				if (content == null || content.equals("")) {
					break;
				}
				
				for (int j = 1; j < colNum; j++) {
					cell = rs.getCell(j, i);
					String content2 = cell.getContents();
					if (content2 == null) {
						break;
					}
					list.add(content2);
				}
				// A repeated key replaces the earlier row's list.
				map.put(content,list);
			}
			rwb.close();
			Log.logger.debug("wordsmap.xsl is loaded successful!");
			return map;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
