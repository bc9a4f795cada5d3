/*
 * Scores a result element as a weighted sum of four component scores that subclasses supply:
 * match, page, user and other. The weights default to 1, 0.2, 0.1 and 0.1 and can be changed
 * through the setters. Subclasses also build a Lucene Explanation for a score.
 */
package search;

import com.fentetix.lsp.local.engine.mapservice.fulltextindex.Elem;
import com.fentetix.lsp.local.engine.mapservice.fulltextindex.ResultHolder;
import com.fentetix.lsp.local.engine.mapservice.fulltextindex.SearchContext;

import org.apache.lucene.search.Explanation;

public abstract class Ranker {
	float mrBoost;
	float prBoost;
	float urBoost;
	float orBoost;
	public Ranker(){
		this(1f,0.2f,0.1f,0.1f);
	}
	public Ranker(float mr,float pr,float ur,float or){
		mrBoost=mr;
		prBoost=pr;
		urBoost=ur;
		orBoost=or;
	}
	
	
	/**
	 * Java evaluates the four calls left to right, so matchRank runs first; only matchRank
	 * receives the incoming score and search context.
	 */
	public float rank(Elem elem,float score, ResultHolder holder, SearchContext context){
		return matchRank(elem,score,holder, context)*mrBoost+pageRank(elem, holder)*prBoost+userRank(elem, holder)*urBoost+otherRank(elem,holder)*orBoost;
	}
	public abstract float matchRank(Elem elem,float score, ResultHolder holder, SearchContext context);
	public abstract float pageRank(Elem elem, ResultHolder holder);
	public abstract float userRank(Elem elem, ResultHolder holder);
	public abstract float otherRank(Elem elem, ResultHolder holder);
	public void setMrBoost(float boost){
		mrBoost=boost;
	}
	public void setPrBoost(float boost){
		prBoost=boost;
	}
	public void setUrBoost(float boost){
		urBoost=boost;
	}
	public void setOrBoost(float boost){
		orBoost=boost;
	}
	public abstract Explanation explain(Elem elem,float score, ResultHolder holder, SearchContext context);
}
