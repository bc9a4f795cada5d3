package search.resort;

import org.apache.lucene.search.Explanation;

/**
 * POISearch 的自定义Ranker <br>
 * <br>
 * 核心ranking排序公式：MR+PR+UR+OR  <br>
 * MR - matching relevanceScore: 相似度score <br>
 * PR - page ranking: doc的评分和排序，与doc本身和权重相关 <br>
 * UR - user ranking: 用户针对poi的实时评分和排序 <br>
 * OR - other ranking: 可以考虑加入一些像是距离中心点距离赛道检索获得这样的因素来区分doc <br>
 * 
 * 
 * 
 */
public abstract class Ranker {

	// 用来控制使用这个公式里哪几个部分
	float mrBoost;
	float prBoost;
	float urBoost;
	float orBoost;
	
	/**
	 * 创建一个排序器，使用默认权重
	 */
	public Ranker() {
		// Match relevance dominates. With all four parts at 1, rank is 1.0 + 0.2 + 0.1 + 0.1 =
		// 1.4.
		this(1.0F, 0.2F, 0.1F, 0.1F);
	}

	/**
	 * 创建一个排序器
	 * 
	 * @param mr
	 *            相似度的权重
	 * @param pr
	 *            doc权重的影响
	 * @param ur
	 *            用户自定义评分的影响
	 * @param or
	 *            其他因素影响
	 */
	public Ranker(float mr, float pr, float ur, float or) {
		mrBoost = mr;
		prBoost = pr;
		urBoost = ur;
		orBoost = or;
	}

	/**
	 * Weighted sum of the four parts. Setting a boost to 0 drops that part without changing the
	 * subclass.
	 */
	public float rank(DocumentElement doc) {
		return matchRank(doc) * mrBoost + pageRank(doc) * prBoost
				+ userRank(doc) * urBoost + otherRank(doc) * orBoost;
	}

	public abstract float matchRank(DocumentElement doc);

	public abstract float pageRank(DocumentElement doc);

	public abstract float userRank(DocumentElement doc); 

	public abstract float otherRank(DocumentElement doc);

	public void setMrBoost(float boost) {
		mrBoost = boost;
	}

	public void setPrBoost(float boost) {
		prBoost = boost;
	}

	public void setUrBoost(float boost) {
		urBoost = boost;
	}

	public void setOrBoost(float boost) {
		orBoost = boost;
	}

	public abstract Explanation explain(DocumentElement doc);
}
