/*
 * Carries two per-query flags as public fields with no behavior.
 */
package search;

public class RankContext {
    public boolean hasMatchNameResult;//只要含有一个结果matchrank>0
    public boolean isMatchCategory;//查询是否匹配到类别
}
