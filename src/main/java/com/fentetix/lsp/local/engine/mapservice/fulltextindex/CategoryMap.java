/*
 * Reads category definitions from a spreadsheet with jxl into Category objects. For each row,
 * column 0 gives the keyword, column 1 the main category, and later columns optional
 * subcategories, each written as "main-sub". The text after the first dash is taken as the
 * subcategory name.
 */
package com.fentetix.lsp.local.engine.mapservice.fulltextindex;

import com.fentetix.lsp.local.engine.mapservice.Category;

import common.lib.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

public class CategoryMap
{
  private static HashMap categoryMap = null;

  /**
   * Builds a new map on every call from sheet 0 of E:\category.xls, and throws when it cannot be
   * read. The key is column 0.
   */
  public static HashMap getMap()
  {
    HashMap map = new HashMap();
    String mainCategory = "";
    String subcategoryStr = null;
    String keyWord = null;
    try {
      String path = "E:\\";
      String Name = "category.xls";
      String fileName = path + Name;
      Workbook rwb = Workbook.getWorkbook(new File(fileName));
      Sheet rs = rwb.getSheet(0);
      Cell cell = null;

      int fengeIndex = 0;
      int rowNum = rs.getRows();
      int colNum = rs.getColumns();

      int subcLength = colNum - 1;

      Log.logger.debug("category.xsl  loaded start...!");
      // Row 0 is never read, so the sheet's first row can hold headings.
      for (int i = 1; i < rowNum; i++)
      {
        Category category = null;
        ArrayList al = new ArrayList();

        for (int j = 0; j < colNum; j++) {
          cell = rs.getCell(j, i);
          // An empty cell ends the row, after the rebuild below, and makes it a big category with
          // no subcategories.
          if ((cell.getContents() == null) || (cell.getContents().equals(""))) {
            al = null;
            // Setting j to colNum ends the column loop after this pass.
            j = colNum;
          }
          else if (j == 1) {
            mainCategory = rs.getCell(j, i).getContents();
            fengeIndex = mainCategory.indexOf("-");

            // For "A-B" the main category becomes "A" and "B" is the first subcategory; with no
            // dash, or a dash at position 0, al becomes null and the row yields a big category.
            if (fengeIndex > 0) {
              al.add(mainCategory.substring(fengeIndex + 1, mainCategory.length()));
              mainCategory = mainCategory.substring(0, fengeIndex);
            }
            else {
              al = null;
            }
          }
          else if (j > 1) {
            subcategoryStr = rs.getCell(j, i).getContents();
            fengeIndex = subcategoryStr.indexOf("-");

            // Once al is null, later columns add nothing; a cell without a dash past position 0 is
            // skipped without ending the row.
            if (al != null && fengeIndex > 0) {
              al.add(subcategoryStr.substring(fengeIndex + 1, subcategoryStr.length()));
            }
          }
          // The Category is rebuilt after each column, so the object from the last visited column
          // is the one stored.
          if (al == null) {
            category = new Category(mainCategory, null);
            category.setKeyWord(rs.getCell(0, i).getContents());
            category.setBigCateFlag(true);
          }
          else {
            category = new Category(mainCategory, (String[]) al.toArray(new String[0]));
            category.setKeyWord(rs.getCell(0, i).getContents());
          }

        }

        // A repeated keyword in column 0 replaces the earlier row's entry.
        map.put(rs.getCell(0, i).getContents(), category);
      }
      rwb.close();
      Log.logger.debug("category.xsl is loaded successful!");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }

    return map;
  }
  public static void main(String[] args) {
  }
}
