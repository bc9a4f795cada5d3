/*
 * Prints a keyword and its search results to a stream that can be replaced. A null set prints a
 * no-result line; otherwise it prints the total count and, for each held result, its index,
 * text-match score and caption.
 */
package com.fentetix.test;

import berkeleydb.util.LocalStruct;

import com.fentetix.lsp.local.engine.mapservice.InnerResult;
import com.fentetix.lsp.local.engine.mapservice.InnerResultSet;

import java.io.PrintStream;

public class SearchResultPrinter {
	protected PrintStream out = System.out;
	
	protected void print(String keyword, InnerResultSet irs) {
		out.println("输入 : " + keyword);
		
		if(irs == null) {
			out.println("无结果");
			out.println();
			return;
		}
		
		out.println("Count : " + irs.getTotalCount());
		
		// The loop runs to getSize rather than to the total printed above.
		for (int i = 0; i < irs.getSize(); i++) {
			InnerResult ir = irs.getResult(i);
			LocalStruct ls = ir.getLocalStruct();
			
			out.println("[第" + i + "]得分: " + ir.getTextMatchVal());
			
			out.println("	Caption : " + ls.caption);
		}
	}
	
	/**
	 * Affects only output printed after this call.
	 */
	public void setOut(PrintStream out) {
		this.out = out;
	}
}
