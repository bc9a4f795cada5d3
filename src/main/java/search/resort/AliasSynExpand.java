/*
 * Prints every synonym combination of a fixed alias string, where commas separate slots and pipes
 * separate the alternatives within a slot.
 */
package search.resort;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 收录词同义词扩展
 * 北京|北京市,香山公园|香山,东门,售票处|售票点|代售点|代售处
 * 
 */
public class AliasSynExpand {

	public static void main(String[] argv) {
		String aliasSyn = "北京|北京市,香山公园|香山,"
				+ "东门,售票处|售票点|代售点|代售处";
		ArrayList<List<String>> termsVector = new ArrayList<List<String>>();
		int totalNum = 1;
		ArrayList<Long> lengthList = new ArrayList<Long>();
		for(String topWords : aliasSyn.split(",")){
			String[] terms = topWords.split("\\|");
			termsVector.add(Arrays.asList(terms));
			totalNum *= terms.length;
			lengthList.add(0l+terms.length);
		}
		
		// Each i is a mixed-radix number whose digits pick one term per slot; with slot sizes
		// 2,2,1,4 the product is 16, and i=5 picks indices 1,0,0,1.
		for(int i=0; i<totalNum ; i++){
			int idx = i;
			for(int j=0; j<lengthList.size(); j++){
				List<String> terms = termsVector.get(j);
				String term = terms.get(idx % terms.size());
				if(term.length()>0)
					System.out.print(term+" ");
				idx /= terms.size();
			}
			System.out.println();
		}
	}
}
