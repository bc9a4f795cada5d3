/*
 * Opens a Lucene searcher on a per-city index directory. It walks document numbers from 0 up to
 * maxDoc and prints the stored caption_store, alias and label values of each document that has
 * both caption and alias.
 */
package com.fentetix.test;

import java.io.IOException;
import java.util.ResourceBundle;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.search.IndexSearcher;

public class DocumentTester {	
	public static void read() throws IOException {
		String indexpath=ResourceBundle.getBundle("index").getString("indexpath");
		IndexSearcher searcher=new IndexSearcher("indexsearch//北京市");
		
		for(int i=0;i<searcher.maxDoc();i++)
		{
			Document doc=searcher.doc(i);
			Field caption=doc.getField("caption_store");
			Field alias=doc.getField("alias");
			Field label=doc.getField("label");
			// Because documents missing caption or alias are skipped here, only the label column
			// can print as null in the lines below.
			if(caption==null||alias==null)
				continue;
			System.out.print(caption==null?" ,null":", "+caption.stringValue());
			 System.out.print(alias==null?" ,null":", "+alias.stringValue());
			System.out.print(label==null?" ,null":", "+label.stringValue());
			System.out.println();
		}
		
	}
	
	public static void main(String[] args) {
		
		try {
			read();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
