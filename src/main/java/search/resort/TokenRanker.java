/*
 * Scores how closely a document's caption and alias strings match the query tokens, and is driven
 * by sloppy. Each constructor fixes the query tokens; sloppy sends the document's caption_slop,
 * trusted alias slop and non-trusted alias slop through getBestResultCaption and
 * getBestResultAlias. Those methods compare each candidate's terms with the tokens through
 * LCSSimilarity.findCommonElements and keep the best candidate. Along the way they set match flags
 * on the DocumentElement and raise doc.score to at least 1.5 on a full match. sloppy then turns
 * the hit counts into a fractional score and returns a bonus from the larger first count.
 */
package search.resort;

import berkeleydb.index.go2mapTokenizer;

import common.lib.Log;

import go2maplucene.sentenceSpliter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;
import org.apache.lucene.search.Similarity;

public class TokenRanker extends DefaultRanker{

	/**
	 * Holds the winning candidate string, its split terms and the two-count result array from
	 * LCSSimilarity.findCommonElements for that candidate.
	 */
	private static final class BestResult{
		String  bestCaption;
		String[]  terms;
		int[]    results;
		@Override
		public String toString() {
			return "BestResult [results=" + Arrays.toString(results)
					+ " ,terms=" + Arrays.toString(terms) + " ]";
		}
		
		BestResult(String caption, String[] terms, int[] results ){
			this.bestCaption = caption;
			this.terms      = terms;
			this.results    = results;
		}
		
	}
	
	private       boolean    queryStartWithCity = false;
	/**
	 * Query tokens that every comparison reads; they are set once by the constructors and never
	 * changed afterwards.
	 */
	private       String[]   tokens                 ;
	
	public TokenRanker(String query ){
		super(query);
		tokens = sentenceSpliter.tokenize(query);
	}
	
	public TokenRanker(String query , String[] tokens ){
		super(query);
		this.tokens = tokens;
	}
	
	public TokenRanker(String query , String[] tokens , boolean queryStartWithCity){
		super(query);
		this.tokens = tokens;
		this.queryStartWithCity = queryStartWithCity;
	}
	
	/**
	 * Returns false when either array is null, and otherwise delegates to tokensEqual2.
	 */
	public boolean tokensEqual(String[] leftTerms , String[] rightTerms){
		
		if(leftTerms == null || rightTerms == null){
			return false;
		}
		
		if(leftTerms !=null){
			return tokensEqual2(leftTerms, rightTerms);
		}
		
		String leftString  = org.apache.commons.lang.StringUtils.join(leftTerms ,"");
		String rightString = org.apache.commons.lang.StringUtils.join(rightTerms,"");
		
		if(leftString.equals(rightString))     return true;
		return false;
	}
	
	/**
	 * Compares both term arrays character by character, walking across
	 * term boundaries, so that differently split terms can still match.
	 * */
	public static boolean tokensEqual2(String[] leftTerms , String[] rightTerms){
		
		if(leftTerms == null || rightTerms == null){
			return false;
		}
		
		if(leftTerms.length*rightTerms.length == 0){
			return false;
		}
		
		int i = 0 ;
		int j = 0 ; 
		
		int idxi = 0 ;
		int idxj = 0 ;
		
		String leftTerm;
		String rightTerm;
	
		// Each pass compares one character from each side, then advances to the next character of
		// the current term or to the next term. For example, ["ab","c"] against ["a","bc"]
		// compares a/a, b/b and c/c and returns true when both sides run out together.
		while(true){
			
			leftTerm  = leftTerms[i];
			rightTerm = rightTerms[j];
			
			// The indexes never pass the last character of a non-empty term, so this only triggers
			// on an empty term.
			if(idxi>=leftTerm.length() || idxj>=rightTerm.length()){
				break;
			}
			
			char l = leftTerm.charAt(idxi);
			char r = rightTerm.charAt(idxj);
			
			if(l != r){
				return false;
			}
			
			if(idxi+1<leftTerm.length()){
				idxi++;
			}else{
				i++;
				idxi = 0 ; // reset first char idx
			}
			
			if(idxj+1<rightTerm.length()){
				idxj++;
			}else{
				j++;
				idxj = 0 ;
			}
			
			if(     i >= leftTerms .length && 
				    j >= rightTerms.length   ){
				return true;
			}			
			
			if(     i >= leftTerms .length ){
				return false;
			}
			
			if(     j >= rightTerms.length ){
				return false;
			}
			
		}
		
		// The loop can only stop here on an empty term, so the result is true only when both
		// current terms are empty.
		if(idxi >= leftTerm.length() && idxj >= rightTerm.length() ){
			return true;
		}
		
		return false;
	}
	
	
	/**
	 * Expands a synonym alias in which '#' separates groups and '|' separates alternatives, then
	 * scores every combination of one alternative per group against the tokens. Any combination
	 * that equals the tokens marks the document as an alias match.
	 */
	private BestResult getSynBestResult(String value , DocumentElement doc , Boolean isAliasTrusted) {
		
		if( value == null ){
			return null;
		}
		
		String   bestAlias  = "";
		int[]    bestResults = new int[]{ 0 , 0 };
		String[] bestTerms   = new String[0];
		
		ArrayList<List<String>> termsVector = new ArrayList<List<String>>();
		
		int totalNum =  1 ;
		ArrayList<Long> lengthList = new ArrayList<Long>();
		if( value != null ){
			StringTokenizer stoken = new StringTokenizer(value , "#");
			while(stoken.hasMoreElements()){
				String topWord = stoken.nextToken();
				
				StringTokenizer topWorkToken = new StringTokenizer(topWord , "|");
				ArrayList<String> ss = new ArrayList<String>();
				while (topWorkToken.hasMoreElements()) {
					String t = topWorkToken.nextToken();
					ss.add(t);
				}
				
				termsVector.add(ss);
				
				totalNum *= ss.size();
				lengthList.add(0L+ss.size());
			}
		}		
		
		if(Log.logger.isTraceEnabled()){
			Log.logger.trace("totalNum \t"+totalNum);
		}
		
		// At most 200 combinations are tried, so with large groups the later combinations are
		// never scored.
		totalNum = Math.min(200, totalNum);
		ArrayList<String> termsList = new ArrayList<String>();
		for(int i = 0 ; i < totalNum ; i++ ){
			
			// Treats i as a mixed-radix number with one digit per group. For "a|b#c|d|e", i=3
			// picks group 0 index 3%2=1 ("b"), then idx becomes 1 and picks group 1 index 1%3=1
			// ("d").
			int idx = i;
			
			termsList.clear();
			
			for( int j = 0 ; j < lengthList.size() ;j++ ){
				
				List<String> terms = termsVector.get(j);
				String term  = terms.get(idx%terms.size());
				
				// Empty alternatives and the literal "null" add no terms, so a group can be left
				// out of a combination.
				if( term.length()>0 && !term.equals("null")){
					StringTokenizer stoken = new StringTokenizer(term , " ");
					while(stoken.hasMoreElements()){
						String topWord = stoken.nextToken();
						if( topWord.isEmpty() ){
							continue;
						}
						termsList.add(topWord);
					}
				}
				
				idx/=terms.size();
			}
			
			String[] thisTerms = new String[termsList.size()];
			termsList.toArray(thisTerms);
			
			int[] results  = LCSSimilarity.findCommonElements( tokens , thisTerms );
			
			// Prefers a higher first count, then a higher second count, then fewer terms. Because
			// the comparison is strict, the earliest of equal candidates wins.
			if(              results[0] > bestResults[0] || 
										    ( 
										    results[0] == bestResults[0] && 
										    results[1] >  bestResults[1]
										    )             || 
										    ( 
										    results[0] == bestResults[0] &&
										    results[1] == bestResults[1] &&
										    thisTerms.length   < bestTerms.length
										    ) 
			  ){
				bestAlias = org.apache.commons.lang.StringUtils.join(thisTerms , " ");
				bestTerms  = thisTerms;
				bestResults= results;
			}
			
			boolean tkEqual = tokensEqual(tokens , thisTerms);
			// A combination counts as a full match if it equals the tokens character by character
			// across term boundaries, or if the first count and the term count both equal the
			// token count.
			if(       tkEqual ||
					tokens .length == results[0] && 
				    tokens .length == thisTerms .length 
			  )
			{
				doc.isAliasEquals     = true;
				doc.isWholeTermsHit   = true;
				doc.score           = 1.5;
				
				if( isAliasTrusted ){
					doc.isAliasTrustEqual = true;
				}
				
				if(Log.logger.isTraceEnabled()){
					Log.logger.trace(doc.isWholeTermsHit+"\t"+
					 		  doc.isCaptionEquals+"\t"+
					          doc.isAliasEquals);
				}
			}
		
		}
		

		return new BestResult(bestAlias , bestTerms , bestResults );
	
	
	}

	/**
	 * Decides whether extra leading query tokens may be dropped when comparing against a shorter
	 * candidate. The query must have more tokens than the candidate has terms, and exactly one
	 * extra token is allowed only for an isShangquanPoi document. Documents in the given category
	 * literal are never allowed.
	 */
	public boolean canOmitFirstCity(String value,  DocumentElement doc , 
			String[] tokens	, String[] terms) {
		
		boolean ret = true ;
		if( tokens .length<= terms.length  ){
			return false;
		}

		if( (tokens.length -1  <=  terms.length) ){	
			if(!doc.isShangquanPoi){
				return false;
			}
		}
		
		if( doc.category.equals("交通出行") ){
			return false;
		}
		
		return ret;	
	}	

	
	/**
	 * The alias string is lowercased and split on commas; '=' inside an alias acts as a term
	 * separator. Each alias is scored with the same tie-breaking as the synonym path, and a null
	 * or blank string yields null.
	 */
	private BestResult getBestResultAlias(String value, DocumentElement doc , Boolean isAliasTrusted) {
		
		if( value == null || value.trim().length()<=0){
			return null;
		}
		
		value = value.toLowerCase();
		
		String[] array = value.split(",");
		
		String   bestAlias  = "";
		int[]    bestResults = new int[]{ 0 , 0 };
		String[] bestTerms   = new String[0];
		
		for(int i = 0 ; i < array.length ; i++ ){

			String   alias = array[i];
			String[] terms = array[i].replaceAll("=" , " ").trim().split("\\s+"); 

			int[] results  = new int[]{0, 0};
			if( alias.contains("|") ){ // synonym group
				
				BestResult br = getSynBestResult( alias , doc , isAliasTrusted );
				
				alias = br.bestCaption;
				results = br.results;
				terms = br.terms;
				
			}else{
				
				results  = LCSSimilarity.findCommonElements( tokens , terms );
				
				// A full alias match sets score to exactly 1.5 rather than taking the maximum, so
				// a higher score from the caption is overwritten here.
				if(tokens.length == results[0] &&
					tokens.length == terms.length ){
					doc.isAliasEquals   = true;
					doc.isWholeTermsHit = true;
					doc.score = 1.5;
					
					if( isAliasTrusted ){
						doc.isAliasTrustEqual = true;
					}
					if(Log.logger.isTraceEnabled()){
						Log.logger.trace(doc.isWholeTermsHit+"\t"+
						 		  doc.isCaptionEquals+"\t"+
						          doc.isAliasEquals);
					}
					
				}else if(tokens.length >  terms.length  && 
							canOmitFirstCity(value ,doc , tokens, terms)  )
				{
					// Omission match: the last terms.length tokens must equal the terms in order.
					// Each dropped leading token must be a prefix of doc.city or doc.county. For
					// example, tokens [X, shop] match terms [shop] when doc.city starts with X.
					boolean valid = true;
					
					int diff = tokens .length-terms .length;
					for(int idx = 0 ;idx < terms.length; idx++ ){
						String l = tokens[diff + idx];
						String r = terms[idx];
						
						if(!l.equals(r)){
							valid = false;
							break;
						}
					}
					
					if(valid){				
						for(int idx = 0 ;idx < diff; idx++ ){
							String s = tokens[idx];
							if( !doc.city.startsWith(s) && 
								!doc.county.startsWith(s) ){
								valid = false;
								break;
							}
						}						
					}
					
					if(valid){
						
						doc.isAliasEquals   = true;
						doc.isWholeTermsHit = true;
						doc.score            = Math.max(doc.score, 1.5);
						
						if(Log.logger.isTraceEnabled()){
							Log.logger.trace(doc.isWholeTermsHit+"\t"+
							 		  doc.isCaptionEquals+"\t"+
							          doc.isAliasEquals);
						}						
					}	
				}					
			}
			
			if(              results[0] > bestResults[0] || 
			    ( 
			    results[0] == bestResults[0] && 
			    results[1] >  bestResults[1]
			    )             || 
			    ( 
			    results[0] == bestResults[0] &&
			    results[1] == bestResults[1] &&
			    terms.length   < bestTerms.length
			    ) 
			){				
				bestAlias = alias;
				bestTerms = terms;
				bestResults= results;
			}
			
		}
		
		return new BestResult(bestAlias , bestTerms , bestResults);		
	}
	
	/**
	 * The first comma-separated caption seeds the best result, and the remaining captions compete
	 * with it under the same tie-breaking. Any caption that fully matches the tokens, or that
	 * matches after dropping leading city tokens, sets isCaptionEquals and isWholeTermsHit and
	 * lifts doc.score to at least 1.5.
	 */
	private BestResult getBestResultCaption(String value, DocumentElement doc) {
		if( value == null || value.trim().length()<=0){
			return null;
		}
		
		value = value.toLowerCase();
		
		String[] array = value.split(",");
		String    bestCaption = array[0];
		
		String[]  bestTerms   =  array[0].replaceAll("=" , " ").trim().split("\\s+");

		int[]  bestResults  = LCSSimilarity.findCommonElements( tokens , bestTerms );
		String[] terms = bestTerms;
		
		// A full first count only counts as a caption match when the term count also equals the
		// token count. The omission path is tried only when the first count is not full.
		if(     bestResults[0] == tokens   .length    )
		{
			if( bestTerms      .length == tokens .length )
			{
				doc.isCaptionEquals = true;
				doc.isWholeTermsHit = true;
				doc.score              = Math.max(doc.score , 1.5);
				if(Log.logger.isTraceEnabled()){
					Log.logger.trace(doc.isWholeTermsHit+"\t"+
					 		  doc.isCaptionEquals+"\t"+
					          doc.isAliasEquals);
				}
					
			}
			
		}else if(tokens.length > terms.length && 
					canOmitFirstCity(value, doc, tokens, terms)  ){			
			
			boolean valid = true;
			
			int diff = tokens .length-terms .length;
			for(int idx = 0 ;idx < terms.length; idx++ ){
				String l = tokens[diff + idx];
				String r = terms[idx];
				
				if(!l.equals(r)){
					valid = false;
					break;
				}
			}
			
			if(valid){				
				for(int idx = 0 ;idx < diff; idx++ ){
					String s = tokens[idx];
					if( !doc.city.startsWith(s) && 
						!doc.county.startsWith(s) ){
						valid = false;
						break;
					}
				}						
			}
			
			if(valid){
				doc.isCaptionEquals = true;
				doc.isWholeTermsHit = true;
				doc.score            = Math.max(doc.score , 1.5);
				
				if(Log.logger.isTraceEnabled()){
					Log.logger.trace(doc.isWholeTermsHit+"\t"+
					 		  doc.isCaptionEquals+"\t"+
					          doc.isAliasEquals);
				}
					
			}
			
		}	
		
		for(int i = 1 ; i < array.length ; i++ ){
			
			String   caption = array[i];
			
			terms = array[i].replaceAll("=" , " ").trim().split("\\s+"); 
			int[]    results = LCSSimilarity.findCommonElements(tokens , terms);
			
			if( 
				results[0] >  bestResults[0] 
			  ||  
			    (  
			    results[0] == bestResults[0]  && 
			    results[1] >  bestResults[1]
			    ) 
			  || 
			    (
			    results[0] == bestResults[0]  &&
			    results[1] == bestResults[1]  && 
			    terms .length  <  bestTerms .length
			    )
			   
			  ){
				// choose caption whose hits are greatest
				// choose caption which is short
				bestTerms   = terms;
				bestResults = results;
				bestCaption = caption;
			}
			
			if(results[0] == tokens .length  )
			{
				if(terms.length == tokens.length){
					
					doc.isCaptionEquals   = true;
					doc.isWholeTermsHit   = true;
					doc.score = Math.max(doc.score , 1.5);
					if(Log.logger.isTraceEnabled()){
						Log.logger.trace(doc.isWholeTermsHit+"\t"+
						 		  doc.isCaptionEquals+"\t"+
						          doc.isAliasEquals);
					}
						
				}				
			}else if(tokens.length >  terms.length  &&
							canOmitFirstCity(value ,doc , tokens, terms) 
					){							
						
						boolean valid = true;
						
						int diff = tokens .length-terms .length;
						for(int idx = 0 ;idx < terms.length; idx++ ){
							String l = tokens[diff + idx];
							String r = terms[idx];
							
							if(!l.equals(r)){
								valid = false;
								break;
							}
						}
						
						if(valid){				
							for(int idx = 0 ;idx < diff; idx++ ){
								String s = tokens[idx];
								if( !doc.city.startsWith(s) && 
									!doc.county.startsWith(s) ){
									valid = false;
									break;
								}
							}						
						}					
							
					if(valid){
						doc.isCaptionEquals   = true;
						doc.isWholeTermsHit = true;
						doc.score              = Math.max(doc.score , 1.5);
						if(Log.logger.isTraceEnabled()){
							Log.logger.trace(doc.isWholeTermsHit+"\t"+
							 		  doc.isCaptionEquals+"\t"+
							          doc.isAliasEquals);
						}
						
					}
					
			}	
			
		}
		
		return new BestResult(bestCaption , bestTerms , bestResults );
	}
	
	
	/**
	 * Round-trips the value through Lucene's one-byte norm encoding, so the ratio is stored at the
	 * coarse precision Lucene keeps norms at.
	 */
	private float norm(float value){
		
		byte  b = Similarity.encodeNorm(value);
		value   = Similarity.decodeNorm(b);
		
		return value;
	}	
	
	/**
	 * Returns sloppy/20 when the larger first count from caption and alias exceeds 1, and 0
	 * otherwise. For example, a count of 4 gives 0.2 and a count of 1 gives 0.
	 */
	@Override
	float sloppy(DocumentElement doc) {		
		
		if (tokens == null || tokens.length == 0 )
				return 0.0f;
		
		if(this.tokens.length==1){
			String tk = this.tokens[0];
			if( tk == null || tk.isEmpty() ){
				return 0.0f;
			}
		}
		
		if(this.tokens.length==1){
			String firstToken = this.tokens[0];
			if( firstToken == null||firstToken.isEmpty() ){
				return 0.0f;
			}
		}
		
		// caption
		String dataid = doc.dataID;
		String caption_slop = doc.get("caption_slop");
		
		int sloppyName ;
		sloppyName = 0 ;
		
		BestResult captionBR = getBestResultCaption(caption_slop, doc);
		
		// The query city, with three suffix characters removed, is checked against the caption and
		// location fields. This sets the flags that the single-hit caption check below reads.
		String cityInQueryShort = "";
		if( doc.context != null && doc.context.getAttachedData()!=null ){
			Map<String, String> attached = doc.context.getAttachedData();
			if(attached.containsKey("cityInQuery")){
				
				String cityInQuery = attached.get("cityInQuery");
				
				cityInQueryShort = cityInQuery.replace("\u5e02","");
				cityInQueryShort = cityInQueryShort.replace("\u53bf","");
				cityInQueryShort = cityInQueryShort.replace("\u533a","");
				
				if(   doc.caption .contains(cityInQueryShort)  || 
				      doc.city    .contains(cityInQueryShort)  ||
				      doc.province.contains(cityInQueryShort)  ||
				      doc.county  .contains(cityInQueryShort)  ){
					doc.isCityInSpecifiedField = true;
				}
				
				if( doc.caption.contains(cityInQueryShort)){
					doc.isCaptionContainQueryCity = true;
				}
			}
		}
		
		
		
		if( captionBR!=null ){
			
			sloppyName = captionBR.results[0];
			
			doc.captionHits = captionBR.results[1];
			
			if(doc.captionHits>0){
				
				// Flags the case where the caption's single hit is the query's first token and the
				// caption contains the query city.
				if(doc.captionHits==1 && 
					 doc.isCaptionContainQueryCity 
				   && this.tokens.length>1				  ){
					
					String firstToken = this.tokens[0];		
					
					StringTokenizer stoken = new StringTokenizer(caption_slop , " ");
					while(stoken.hasMoreElements()){
						String tk = stoken.nextToken();
						if( firstToken.equals(tk) ){
							doc.isOnlyCityHitsCaption = true;
						}
					}
				}
				
				float f = 0.0f;
				// A one-character best caption gets a fixed 0.6. Otherwise the score is the
				// payload weight of the query tokens found in the caption divided by the payload
				// weight of the best caption's terms. If payload tokenizing fails, it falls back
				// to the normalized ratio of hits to terms.
				if(captionBR.bestCaption.length()==1){
					f = 0.6f;
				}else{
					
					Map<String , Double> payloads = null;
					try {
						payloads = go2mapTokenizer.payloadTokenize(caption_slop);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					if(payloads==null){
						f = norm( (float)doc.captionHits / (float)captionBR.terms.length );
					}else{
						
						float sum        = 0.0f;
						float tkPayloads = 0.0f;
						for( String term : captionBR.terms ){
							if( payloads.containsKey(term) ){
								sum += payloads.get(term);
							}
						}
						
						for( String token : this.tokens  ){
							if( payloads.containsKey(token) ){
								tkPayloads += payloads.get(token);
							}
						}				
							
						f = tkPayloads/sum;						
					}
				}
				
				doc.score = Math.max(f			   , 
								     doc.score    ); 
			}			
		}
		
		int    maxAliasHits = 0    ;
		// alias
		String alias_slop        = doc.aliasSlop       ;
		String nontrust_alias_slop = doc.nonTrustAliasSlop;
		
		
		// Trusted aliases are scored before non-trusted ones, and the flag for each is passed on
		// so that only a trusted full match sets isAliasTrustEqual.
		String[] aliasSlopes = new String[] { 
				alias_slop , nontrust_alias_slop
		};
		Boolean[] trusted = new Boolean[]{
				true, false
		};
		
		float sloppyAlias =0.0f;
		for( int i = 0 ; i < aliasSlopes.length ; i++ ){

			String slop           = aliasSlopes[i]      ;
			Boolean isTrust = trusted[i]                ;

			long t1 = System.currentTimeMillis()        ;
			BestResult  aliasBR = getBestResultAlias(slop, doc , isTrust );
			long t2 = System.currentTimeMillis()        ;
			
			// Skips an empty alias string or a best alias with a first count of zero, so it adds
			// nothing to the hit counts or the score.
			if( aliasBR  ==  null || aliasBR.results[0]==0 ){
				continue;
			}				
			
			if(Log.logger.isTraceEnabled()){
				Log.logger.trace(aliasBR+" aliasSlop:\t"+slop);
			}
			
			sloppyAlias  = Math.max(sloppyAlias , aliasBR.results[0]);
			maxAliasHits = Math.max(maxAliasHits , aliasBR.results[1]);
			doc.maxHits = Math.max(doc.maxHits , aliasBR.results[1]);
			
			doc.aliasHits = maxAliasHits     ;
			if(doc.aliasHits>0){
				
				Map<String , Double> payloads = null;
				try {
					// Here the payloads come from the best alias string alone, while the caption
					// path tokenizes the whole caption_slop.
					payloads = go2mapTokenizer.payloadTokenize(aliasBR.bestCaption);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				float f = 0.0f;
				if(payloads==null){
					f = norm( (float)doc.aliasHits / aliasBR.terms.length );
				}else{
					
					float sum = 0.0f;
					float tkPayloads = 0.0f;
					for( String term : aliasBR.terms ){
						if( payloads.containsKey(term) ){
							sum += payloads.get(term);
						}
					}
					
					for( String token : this.tokens  ){
						if( payloads.containsKey(token) ){
							tkPayloads += payloads.get(token);
						}
					}				
						
					f = tkPayloads/sum;						
				}	
				
				doc.score = Math.max(f			   , 
							         doc.score    ); 
			}
			
		}
		// aliasHits keeps the maximum second count over both alias strings, and maxHits is reset
		// to the larger of the caption and alias hits.
		doc.aliasHits = maxAliasHits     ;
		doc.maxHits   = Math.max( 
				doc.captionHits , doc.aliasHits
		);
		
		
		float sloppy = Math.max(sloppyName , sloppyAlias);		
		// The explain text records the bonus as a factor applied to doc.score.
		doc.explain += "("+doc.captionHits+","+doc.aliasHits+")   \t"+doc.score+
				"*(1 +  ("+sloppy+"> 1 ? "+sloppy+" / 20 : 0) )";
		return sloppy>1 ?sloppy/20:0  ;
	}
}
