/*
 * Runs CategoryMap.getMap twice against a spreadsheet at a fixed path. With the file deleted it
 * must throw. With a one-sheet workbook written through jxl, its single data row must load.
 */
package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fentetix.lsp.local.engine.mapservice.Category;

import java.io.File;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.Test;

/** A missing sheet is an error; an empty cell makes the row a big category with no subcategories. */
public class CategoryMapTest {
	@Test
	public void missingFileAndEmptyCell() throws Exception {
		// The checks below depend on getMap reading this path, so the file is deleted before the
		// run and again in the finally block.
		File f = new File("E:\\category.xls");
		f.delete();
		try {
			CategoryMap.getMap();
			fail();
		} catch (RuntimeException e) {
		}
		// The first row is the header. The data row gives key 快餐 the main-sub value 餐饮-快餐 and an
		// empty sub cell.
		String[][] rows = { { "key", "main-sub", "sub" }, { "快餐", "餐饮-快餐", "" } };
		WritableWorkbook wb = Workbook.createWorkbook(f);
		WritableSheet s = wb.createSheet("c", 0);
		// Label takes the column first and then the row, so rows[i][j] lands at row i, column j.
		for (int i = 0; i < rows.length; i++)
			for (int j = 0; j < rows[i].length; j++)
				s.addCell(new Label(j, i, rows[i][j]));
		wb.write();
		wb.close();
		try {
			Category c = (Category) CategoryMap.getMap().get("快餐");
			// An empty sub cell must give a big category whose subcategory is null.
			assertTrue(c.getBigCateFlag());
			assertNull(c.getSubCategory());
		} finally {
			f.delete();
		}
	}
}
