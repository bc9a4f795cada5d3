/*
 * Scores how well a query matches a field value. Both strings are segmented into words by
 * sentenceSpliter, and a dynamic-programming table finds the longest run of consecutive words they
 * share. getMatchRank divides that run length by the field's word count and maps it through
 * alpha·ln(1+beta·x). main prints sample scores and times two batches of 300 calls.
 */
package com.fentetix.test;

import go2maplucene.sentenceSpliter;

public class MatchRanker {

	/**
	 * A ratio of 1 scores ln(11), about 2.40; a ratio of 0 scores 0.
	 */
	private final double alpha = 1.0;	
	private final double beta = 10.0;

	
	/*
	 * 最长连续匹配分词长度与字段分词数之比，输入为查询字符串与字段访问字符串
	 * 
	 * */
	public double getMaxLCSLength(String query, String docValue) {
		
		String querySegment = sentenceSpliter.getString(query);
		// The code expects the splitter's output to separate words with two spaces.
		String []querySegments = querySegment.split("  ");
		
		String docValueSegment = sentenceSpliter.getString(docValue);
		int fullLength = docValueSegment.split("  ").length;
		String []docValueSegments = docValueSegment.split("  ");
		
		int queryLength = querySegments.length;
		int docLength = docValueSegments.length;
		
		int maxLength = 0;
		// compMatrix[i][j] holds the length of the shared run that ends at query word i and field
		// word j, and it is 0 when those two words differ.
		int [][]compMatrix = new int[queryLength][docLength];
		
		String query_i,doc_j;
		
		//data initialization
		for(int i=0;i<queryLength;i++)
		{
			// Cells in the first column, and in the first row in the next loop, have no diagonal
			// predecessor, so an equal pair there starts a run of length 1.
			if(docValueSegments[0].equals(querySegments[i]))//连续字符匹配
			{
				compMatrix[i][0] = 1;
				maxLength = 1;//设定最小的匹配长度
			}
			else
				compMatrix[i][0] = 0;
		}
		
		for(int j=0;j<docLength;j++)
		{
			if(docValueSegments[j].equals(querySegments[0]))//连续字符匹配
			{
				compMatrix[0][j] = 1;
				maxLength = 1;
			}
			else
				compMatrix[0][j] = 0;
		}
		
		//dynamic programming
		for(int i=1;i<queryLength;i++){
			
			query_i = querySegments[i];
			
			for(int j=1;j<docLength;j++){
				
				doc_j = docValueSegments[j];
				if(doc_j.equals(query_i)){
					// Extends the run from the diagonal cell. For example, with query words A B
					// and field words X A B, cell (A,A) is 1 and cell (B,B) becomes 2, so the
					// ratio returned is 2/3.
					compMatrix[i][j] = compMatrix[i-1][j-1]+1;
					if(compMatrix[i][j]>maxLength)
						maxLength = compMatrix[i][j];
				}
				else
					compMatrix[i][j] = 0;
				
			}
		}
		
		// Dividing by the field's word count keeps the value in [0,1], because no run can be
		// longer than the field. A field fully covered in order by the query scores 1.
		return ((double)maxLength)/fullLength;
	}
	
	/*
	 * 字段匹配得分，输入为查询字符串与字段访问字符串
	 * 
	 * */
	public double getMatchRank(String query,String docValue)
	{
		double length = getMaxLCSLength(query,docValue);
		
		// For example, a ratio of 0.5 gives ln(1+5), about 1.79.
		return alpha*Math.log(1+beta*length);
	}
	
	
	public MatchRanker(){
		
		System.out.println(getMaxLCSLength("朝阳有限医院公司", "北京朝阳医院有限公司"));
	}
	
	public static void main(String []args){
		
		MatchRanker ranker = new MatchRanker();
		
		System.out.println(ranker.getMaxLCSLength("朝阳医院", "北京朝阳医院"));
		System.out.println(ranker.getMatchRank("朝阳医院", "北京朝阳医院"));
		
		
		long start = System.currentTimeMillis();
		
		float rank = 0.0f;
		// Two identical batches of 300 calls are timed separately, and each elapsed time in
		// milliseconds is printed.
		for(int i=0;i<300;i++){
			rank = (float)ranker.getMatchRank("朝阳医院", "北京朝阳医院");
		}
		
		long end = System.currentTimeMillis();
		System.out.println(end-start);
		
		start = System.currentTimeMillis();
		
		rank = 0.0f;
		for(int i=0;i<300;i++){
			rank = (float)ranker.getMatchRank("朝阳医院", "北京朝阳医院");
		}
		
		end = System.currentTimeMillis();
		System.out.println(end-start);
	}
}
