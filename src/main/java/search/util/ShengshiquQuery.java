/*
 * Builds Lucene boolean queries over province, city, county and caption_index fields from
 * segmented query terms, taking the first term as the destination city and lastCity as a previous
 * city. createQuery ORs three branches: all terms in the caption within lastCity's area, all terms
 * within the destination's area, and all terms as an exact phrase. createQueryOld builds a looser
 * variant. The phrase and the three partial queries are instance fields that each build call adds
 * clauses to, so an instance serves a single build.
 */
package search.util;

import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.PhraseQuery;
import org.apache.lucene.search.TermQuery;

public class ShengshiquQuery {
	public String lastCity;
	public String[] terms;
	PhraseQuery phQuery_captionWithCity = new PhraseQuery();
	PhraseQuery phQuery_captionWithoutCity = new PhraseQuery();
	BooleanQuery lastCityShengshiquQuery = new BooleanQuery();
	BooleanQuery destCityShengshiquQuery = new BooleanQuery();
	BooleanQuery quanguoQuery = new BooleanQuery();
	
	public ShengshiquQuery(String[] terms, String lastCity) {
		this.terms = terms;
		this.lastCity = lastCity;
	}
	
	//新的，前后城市
	public BooleanQuery createQuery() {
		// terms needs at least one element, since terms[0] throws on an empty array.
		String destCity = terms[0];
		BooleanQuery ret = new BooleanQuery();
		BooleanQuery lastCityShengshiquQueryOnly = new BooleanQuery();
		BooleanQuery destCityShengshiquQueryOnly = new BooleanQuery();
		lastCityShengshiquQueryOnly.add(new TermQuery(new Term("province",
				lastCity)), BooleanClause.Occur.SHOULD);
		lastCityShengshiquQueryOnly.add(new TermQuery(new Term("city",
				lastCity)), BooleanClause.Occur.SHOULD);
		lastCityShengshiquQueryOnly.add(new TermQuery(new Term("county",
				lastCity)), BooleanClause.Occur.SHOULD);
		destCityShengshiquQueryOnly.add(new TermQuery(new Term("province",
				destCity)), BooleanClause.Occur.SHOULD);
		destCityShengshiquQueryOnly.add(new TermQuery(new Term("city", destCity)),
				BooleanClause.Occur.SHOULD);
		destCityShengshiquQueryOnly.add(
				new TermQuery(new Term("county", destCity)), BooleanClause.Occur.SHOULD);
		// With slop 0 the phrase matches only when the terms appear adjacent and in order in
		// caption_index.
		for (String term : terms) {
			phQuery_captionWithCity.add(new Term("caption_index", term));
		}
		phQuery_captionWithCity.setSlop(0);
		BooleanQuery captionQuery = new BooleanQuery();
		// captionQuery requires every term, the city term included, anywhere in the caption, in
		// any order.
		for (String term:terms){
			captionQuery.add(new TermQuery(new Term("caption_index", term)), BooleanClause.Occur.MUST);
		}
		for (int i = 1; i < terms.length; ++i) {
			phQuery_captionWithoutCity.add(new Term("caption_index", terms[i]));
		}
		phQuery_captionWithoutCity.setSlop(0);
		// 构建个两个小Query,起来
		lastCityShengshiquQuery.add(captionQuery,
				BooleanClause.Occur.MUST);
		lastCityShengshiquQuery.add(lastCityShengshiquQueryOnly,
				BooleanClause.Occur.MUST);
		destCityShengshiquQuery.add(captionQuery,
				BooleanClause.Occur.MUST);
		destCityShengshiquQuery.add(destCityShengshiquQueryOnly, BooleanClause.Occur.MUST);
		quanguoQuery.add(phQuery_captionWithCity, BooleanClause.Occur.SHOULD);
		// All three top-level clauses are SHOULD, so a document matches through the last-city
		// branch, the destination branch or the exact phrase.
		ret.add(lastCityShengshiquQuery, BooleanClause.Occur.SHOULD);
		ret.add(destCityShengshiquQuery, BooleanClause.Occur.SHOULD);
		ret.add(quanguoQuery, BooleanClause.Occur.SHOULD);
		return ret;
	}

	// 老的
	public BooleanQuery createQueryOld(){
		String destCity = terms[0];
		BooleanQuery ret = new BooleanQuery();
		// Here the destination clauses are SHOULD beside a MUST caption clause, so by Lucene's
		// rules the city only raises the score and does not restrict matches.
		destCityShengshiquQuery.add(
				new TermQuery(new Term("province", destCity)), BooleanClause.Occur.SHOULD);
		destCityShengshiquQuery
				.add(new TermQuery(new Term("city", destCity)), BooleanClause.Occur.SHOULD);
		BooleanQuery captionWithoutCity = new BooleanQuery();
		BooleanQuery captionWithCity = new BooleanQuery();
		for (int i = 1; i < terms.length; ++i) {
			captionWithoutCity.add(
					new TermQuery(new Term("caption_index", terms[i])),
					BooleanClause.Occur.MUST);
		}
		for (String term : terms) {
			captionWithCity.add(new TermQuery(new Term("caption_index", term)),
					BooleanClause.Occur.MUST);
			phQuery_captionWithCity.add(new Term("caption_index", term));
		}
		// 构建个两个小Query,起来
		lastCityShengshiquQuery.add(captionWithCity, BooleanClause.Occur.SHOULD);
		destCityShengshiquQuery.add(captionWithoutCity, BooleanClause.Occur.MUST);
		quanguoQuery.add(phQuery_captionWithCity, BooleanClause.Occur.SHOULD);
		ret.add(lastCityShengshiquQuery, BooleanClause.Occur.SHOULD);
		ret.add(destCityShengshiquQuery, BooleanClause.Occur.SHOULD);
		ret.add(quanguoQuery, BooleanClause.Occur.SHOULD);
		return ret;
	}

	public static void main(String[] args) {
		String city = "北京市";
	}
}
