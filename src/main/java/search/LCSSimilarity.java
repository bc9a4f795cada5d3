/*
 * Scores how closely a query term list matches a result term list by combining two counts: the
 * longest common contiguous run, and how many query positions appear anywhere in the result. LCS
 * builds a dynamic-programming table over either characters or strings and returns both counts.
 * normalize and similar turn the character counts into a ratio. similarfield turns the string
 * counts into tiered weighted scores and is reached through the address, caption and caption-mask
 * wrappers. All members are static.
 */
package search;

public class LCSSimilarity {
    /**
     * Type codes compared with similarfield's type argument; each wrapper below passes one of
     * them.
     */
    public static int ADDRESS=1;
    public static int CAPTION=0;
    public static int CAPTION_MASK=2;


    /**
     * 计算A与B的最长公共连续子串长度，以及A中与B有相同元素的位置个数。
     * 用二维数组记录：ai与bj相等时记录a(i-1)b(j-1)位置的值+1，否则记录0。
     *
     * @param A
     * @param B
     * @return {最长公共连续子串长度, A中命中的元素个数}
     */
    public static int[] LCS(char[] A, char[] B)
    {
        int[] ret =new int[2];
        ret[0]=0;
        ret[1]=0;
        if (A == null || A.length<1||B==null||B.length<1) {
            return ret;
        }

        int lcs = 0,allcs=0;
        // matrix[i][j] holds the length of the common run ending at A[i] and B[j], so memory grows
        // as A.length*B.length ints.
        int[][] matrix = new int[A.length][B.length];
        // arrayAbits[i] ends as 1 when A[i] equals any element of B, so its sum counts matching A
        // positions, repeats included.
        int[] arrayAbits=new int[A.length];
        // This column-0 loop resets arrayAbits[i] to 0 on a miss, so the row-0 loop must run after
        // it or the hit it records for A[0] would be erased.
        for (int i = 0; i < A.length; i++) {
            if (A[i] == B[0]) {
                matrix[i][0] = 1;
                arrayAbits[i]=1;
            } else {
                matrix[i][0] = 0;
                arrayAbits[i]=0;
            }

            lcs = (matrix[i][0] > lcs) ? matrix[i][0] : lcs;
        }
        for (int j = 0; j < B.length; j++) {
            if (A[0] == B[j]) {
                matrix[0][j] = 1;
                arrayAbits[0]=1;
            } else {
                matrix[0][j] = 0;
            }
            lcs = (matrix[0][j] > lcs) ? matrix[0][j] : lcs;
        }
        // Interior cells extend the diagonal run or reset to 0; with the two edge loops every
        // (i,j) pair is compared. Example from main: 密西路 vs 密溪路 differ only in the middle
        // character, giving lcs 1 and 2 hits.
        for (int i = 1; i < A.length; i++) {
            for (int j = 1; j < B.length; j++) {
                if (A[i] == B[j]) {
                    matrix[i][j] = matrix[i - 1][j - 1] + 1;
                    arrayAbits[i]=1;
                } else {
                    matrix[i][j] = 0;
                }
                lcs = (matrix[i][j] > lcs) ? matrix[i][j] : lcs;
            }
        }
        for(int i=0;i<arrayAbits.length;i++){
            allcs+=arrayAbits[i];
        }
        ret[0]=lcs;
        ret[1]=allcs;
        return ret;
    }

    public static int[] LCS(String[] A, String[] B)
    {
        int[] ret =new int[2];
        ret[0]=0;
        ret[1]=0;
        if (A == null || A.length<1||B==null||B.length<1) {
            return ret;
        }
        // A single-term B returns {1,1} on the first case-insensitive hit, so the hit count is at
        // most 1 here; main's {"A","A"} vs {"A"} prints 1,1. Longer B uses the case-sensitive
        // table below.
        if(B.length==1){
            for(String termA:A){
                if(termA.equalsIgnoreCase(B[0])){
                    ret[0]=1;ret[1]=1;
                    return ret;
                }
            }
            return ret;
        }

        int lcs = 0,allcs=0;
        int[] arrayAbits=new int[A.length];
        int[][] matrix = new int[A.length][B.length];
        for (int i = 0; i < A.length; i++) {
            if (A[i].equals(B[0])) {
                matrix[i][0] = 1;
                arrayAbits[i]=1;
            } else {
                matrix[i][0] = 0;
                arrayAbits[i]=0;
            }

            lcs = (matrix[i][0] > lcs) ? matrix[i][0] : lcs;
        }
        for (int j = 0; j < B.length; j++) {
            if (A[0].equals(B[j])) {
                matrix[0][j] = 1;
                arrayAbits[0]=1;
            } else {
                matrix[0][j] = 0;
            }
            lcs = (matrix[0][j] > lcs) ? matrix[0][j] : lcs;

        }
        for (int i = 1; i < A.length; i++) {
            for (int j = 1; j < B.length; j++) {
                if (A[i].equals(B[j])) {
                    matrix[i][j] = matrix[i - 1][j - 1] + 1;
                    arrayAbits[i]=1;
                } else {
                    matrix[i][j] = 0;
                }
                lcs = (matrix[i][j] > lcs) ? matrix[i][j] : lcs;
            }
        }
        for(int i=0;i<arrayAbits.length;i++){
            allcs+=arrayAbits[i];
        }
        ret[0]=lcs;
        ret[1]=allcs;
        return ret;
    }
    /**
     * Runs of 0 or 1 count as no similarity; otherwise lcs 3 with maxlcs 4 gives 0.75.
     */
    protected static float normalize(int lcs,int maxlcs){
        if(lcs<=1){
            return 0.0f;
        }
        double value=(double)lcs/maxlcs;
        return (float)value;
    }

    public static float similar(char[] a,char[] b) {
        int[] ret = LCS(a, b);
        int lcs=ret[0];
        // A matching one-character b scores 1 although normalize maps lcs 1 to 0; for longer b a
        // single shared character scores 0.
        if(b.length==1&&lcs==1){
            return 1.0f;
        }
        return normalize(lcs,a.length);
    }

    public static float similar(String a,String b) {
        return similar(a.toCharArray(), b.toCharArray());
    }

    /**
     * 计算路网的相似度
     * @param a                 查询词
     * @param b                 被查询的词
     * @param isQueryStreet     查询词为street类型的poi
     * @param isInfoStreetorDoor 带门牌号形式的地址
     */
    public static float similaraddress(String[] a,String[] b,boolean isQueryStreet,boolean isInfoStreetorDoor) {
        return similarfield(a, b, ADDRESS,isQueryStreet,isInfoStreetorDoor);
    }
    public static float similarcaption(String[] a,String[] b){
        return similarfield(a,b,CAPTION,false,false);
    }
    public static float similarcaptionmask(String[] a,String[] b){
        return similarfield(a,b,CAPTION_MASK,false,false);
    }
    /**
     * qlboost and tlboost divide the longest run by query and text length, and queryboost and
     * textboost divide the hit count by them. Hits count query positions, so textboost can exceed
     * 1. An empty array makes these divisions 0/0, giving NaN rather than an exception.
     */
    public static float similarfield(String[] a,String[] b,int type,boolean isQueryStreet,boolean isInfoStreetorDoor) {
        int[] ret = LCS(a, b);
        int lcs=ret[0];
        int hitscs=ret[1];
        int allterms=a.length;
        int textterms=b.length;

        float boost=1.0f;
        float minaddressterm=0.3f;
        float termboost=minaddressterm;
        float qlboost=(float)lcs/allterms;
        float tlboost=(float)lcs/textterms;
        float queryboost=(float)hitscs/allterms;
        float textboost=(float)hitscs/textterms;

        // Captions use boost 2 scaled by query coverage; addresses use boost 1.34 with a flat
        // termboost of 0.3.
        if(type==CAPTION||type==CAPTION_MASK){
            boost=2.0f;
            termboost=queryboost;
        }else if(type==ADDRESS){
            boost=1.34f;
        }

        // hitslv equals queryboost; reaching 1 means every query position was found in the text.
        float hitslv=(float)hitscs/allterms;
        //返回结果相似度算法：
        //包含型：query命中poi且query覆盖率达100%,返回较高的权重级别值
        float yinzi=0.7f;
        float con=0.5f;
        float retscore=0.0f;
        if(hitslv>=1.0f){
            /*
             * Query命中POI(POI包含Query)
             * 例如：query:加州商务酒店,poi:加州商务酒店7号楼，通常有过多的地址信息在poi中
             */
            //针对mask而言，命中有几种情况。
            //a.两个都不是mask：如a.表情王;b.芒果网
            //b.查询词为mask-查询词
            //         文本词非mask-结果字段
            //举例：查询词:    1. 电影院16号楼;2.电影院;3.电影院停车场
            //     文本词7号楼电影院;电影院;
            //c.查询词非mask，文本词mask.
            //举例: 查询词:1.7号楼电影院;2.电影院
            //     文本词:  电影院16号楼
            //d.两个均是mask，而且有命中
            //举例：查询词:老北京炸酱面3楼;文本词：老北京炸酱面5号楼店
            if(type==CAPTION_MASK||type==CAPTION){
                // Tiers are tried in order and the first match sets yinzi, which otherwise stays
                // 0.7. Example q1 vs i1 from main as CAPTION_MASK gives lcs 2, since 中国银行 and 海珠支行
                // are separate runs, plus 4 hits over 4 query and 6 text terms. That makes
                // queryboost 1 and textboost about 0.667, and the second tier sets yinzi to about
                // 1.533.
                if(queryboost>=1.0f&&textboost>=1.0f){
                    yinzi=queryboost+textboost;
                }else if(queryboost>=1.0f){
                    yinzi=(float)(queryboost+0.8*textboost);
                }else if((queryboost>=0.8||qlboost>=0.74)&&textboost>=1.0f){
                    yinzi = (float) (0.8*queryboost+0.8*textboost);
                }else if(textboost>=1.0f&&queryboost>=0.5){
                    yinzi = (float) (0.8*queryboost + textboost);
                }else if(queryboost>=0.8||qlboost>=0.74){
                    yinzi = queryboost;
                }else if(queryboost>=0.5&&textboost>=0.74){
                    yinzi = textboost;
                }else if(queryboost>=0.5&&textboost>=0.5){
                    yinzi = Math.min(textboost, queryboost);
                }
            }else if(type==ADDRESS&&isQueryStreet&&( lcs==a.length||hitscs==a.length)&&!isInfoStreetorDoor){
                yinzi =2.0f;
                termboost=queryboost;
                boost = 2.0f;
            }
            // Quarters yinzi when the longest run is one tenth of the text length, such as 1 run
            // term in 10.
            if(Math.abs(tlboost-0.1)<0.00001f){
                yinzi=yinzi/4;
            }
            // Continuing q1/i1: 0.5 * 1.533 * 2 * 1 * (0.7*0.5 + 0.3*0.667) is about 0.843.
            retscore=(float)(con*yinzi*boost*termboost*(0.7*((float)lcs/allterms)+0.3*((float)hitscs/textterms)));
        }else{
            yinzi = 0.15f;
            //部分型：query命中poi且query未达100%覆盖率，返回较低的权重级别值
            if(type==CAPTION_MASK||type==CAPTION){
                //这种情况下，一般来说lcs>=1;
                //举例：query:老北京炸酱面三楼;textqueryfield:老北京炸酱面5号楼店
                //     query:加州商务7号楼;poi: 加州商务酒店
                //     query:电影院;poi:电影院停车场
                if(queryboost>=1.0f&&textboost>=1.0f){
                    //商家+mask
                    //电影院 16号楼 电影院停车场
                    yinzi=queryboost+textboost;
                }else if(queryboost>=1.0f){
                    //商家+mask
                    //电影院停车场 4.2米以下电影院停车场
                    //电影院停车场 1号楼电影院停车场停车场
                    yinzi=(float)(queryboost+0.8*textboost);
                }else if((queryboost>=0.8||qlboost>=0.74)&&textboost>=1.0f){
                    //query:老北京炸酱面 7号楼 textqueryfield:老北京炸酱面5号楼店
                    yinzi = (float) (0.8*queryboost+0.8*textboost);
                }else if(textboost>=1.0f&&queryboost>=0.5){
                    yinzi = (float) (0.8*queryboost + textboost);
                }else if(queryboost>=0.8||qlboost>=0.74){
                    yinzi = queryboost;
                }else if(queryboost>=0.6&&textboost>=0.6){
                    //query命中多个字的公共部分
                    yinzi = queryboost;
                }else if(queryboost>=0.5&&textboost>=0.74){
                    yinzi = textboost;
                }else if(queryboost>=0.5&&textboost>=0.5&&hitscs>1&&type!=CAPTION_MASK){
                    yinzi = Math.min(textboost, queryboost);
                }else if(textboost>=1.0f&&qlboost==queryboost&&lcs>1){
                    yinzi=(textboost+queryboost)/2;
                }else if(textboost>=1.0f&&qlboost>=0.4){
                    yinzi = queryboost;
                }
            }else if(type==CAPTION){
                if(lcs==textterms){
                    yinzi+=0.5f;
                }
            }else if(type==ADDRESS&&isQueryStreet&&( lcs==a.length||hitscs==a.length)){
                //查询词为街道且全部命中
                yinzi = 6;
            }
            if(Math.abs(tlboost-0.1)<0.00001f){
                yinzi=yinzi/4;
            }
            // Weights run coverage at 0.8 and both hit ratios at 0.1, ignoring termboost;
            // q1/none_i1 scores 0.5*2*0.5*0.5 = 0.25 as CAPTION and 0.075 as CAPTION_MASK.
            retscore=(float)(con*boost*yinzi*(0.8*(float)lcs/(float)allterms+0.1*((float)hitscs/allterms)+0.1*((float)hitscs/textterms)) );
        }
        // Only address scores are capped, at 2.
        if(type==ADDRESS&&retscore>2.0){
            retscore=2.0f;
        }
        return retscore;
    }

    public static float similar(String[] a,String[] b) {
        return similarcaption(a, b);
    }
    /**
     * Prints sample scores; the later lines blend a fixed v1 with the squared field score at
     * weights 0.2 and 0.8.
     */
    public static void main(String[] args) {
        String[] A={"A","A"};
        String[] B={"A" };
        int[] ret2 = LCSSimilarity.LCS(A, B);
        System.out.println(ret2[0]+","+ret2[1]);
        String[] q1={"中国","银行","海珠","支行"};
        String[] i1={"中国","银行","全国","国家","海珠","支行"};
        String[] none_i1={"中国","银行","全国","国家"};

        String[] q2={"中国","银行","海珠","支行"};
        String[] i2={"中国","银行","全国","国家","海珠","中路","支行"};
        String[] none_i2={"中国","银行","全国","国家"};
        String[] q3={"北","滨河路","二号"};
        String[] i3={"北","滨河路","２号","滨河","２号楼","二号"};
        System.out.println("i1:"+i1[0]+"|-->"+similarcaptionmask(q1, i1)+",nonmask:"+similarcaption(q1,none_i1));
        System.out.println("i2:"+i2[0]+"|-->"+similarcaptionmask(q2, i2)+",nonmask:"+similarcaption(q2, none_i2));
        System.out.println(i3[0]+"-->"+similarcaption(q3, i3)+","+similaraddress(q3, i3, false, false));
        float v1=0.9391937f;
        float v2=LCSSimilarity.similarcaption(q2, i2);v2=v2*v2;
        System.out.println(i2[0]+" caption------>"+(v1*0.2+v2*0.8));
        v2=LCSSimilarity.similarcaption(q1, i1);v2=v2*v2;v1=1.1600378f;
        System.out.println(i1[0]+" caption------>"+(v1*0.2+v2*0.8));
        v2=LCSSimilarity.similarcaption(q3, i3);v2=v2*v2;v1=0.9979205f;
        System.out.println(i3[0]+" caption------>"+(v1*0.2+v2*0.8)+",v2:"+v2*0.8);
        v2=LCSSimilarity.similaraddress(q3, i3, false, false);v2=v2*v2;v1=1.0790478f;
        System.out.println(i3[0]+" address------>"+(v1*0.2+v2*0.8)+",v2:"+v2*0.8);
        String ab1="密西路";String ab2="密溪路";
        int[] ret=LCS(ab1.toCharArray(), ab2.toCharArray());
        System.out.println(ab1+","+ab2+"->"+ret[0]+",all:"+ret[1]);
    }

}
