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
			Field f1=doc.getField("caption_store");
			Field f2=doc.getField("alias");
			Field f3=doc.getField("label");
			// Documents lacking caption_store or alias are skipped, so past this point only label
			// can print as null.
			if(f1==null||f2==null)
				continue;
			System.out.print(f1==null?" ,null":", "+f1.stringValue());
			 System.out.print(f2==null?" ,null":", "+f2.stringValue());
			System.out.print(f3==null?" ,null":", "+f3.stringValue());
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
