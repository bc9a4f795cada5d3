/*
 * Holds a fixed table of ranking weights for map-search subcategories and indexes it by
 * subcategory name. Each static Weight constant carries a category rank, a score multiplier and a
 * type code. A static initializer uses reflection to collect every Weight field into findWeight,
 * so lookups go through that map by the Chinese subcategory string.
 */
package search.resort;

import java.lang.reflect.Field;
import java.util.HashMap;

public class SubcategoryWeight {
    static final int SUPER_WELL_KNOWN = 400;
    static final int WELL_KNOWN = 300;
    /**
     * Each entry pairs a subcategory name with a rank used for ordering and a multiplier applied
     * to scores.
     */
    static final class Weight {
        String subcategory;
        //类别权重，越大权重越高
        int weight;
        //分数权重
        float scoreWeight = 1.0f;
        /**
         * Type code from the Type constants; it is 0 (DEFAULT) unless the four-argument
         * constructor sets it.
         */
        int type;
        Weight(String subcategory, int weight, float scoreWeight,int type) {
            this.subcategory = subcategory;
            this.weight = weight;
            this.scoreWeight = scoreWeight;
            this.type = type;
        }
        /**
         * Shorthand for entries with no special type, so type becomes Type.DEFAULT.
         */
        Weight(String subcategory, int weight, float scoreWeight) {
            this(subcategory, weight, scoreWeight,0);
        }
    }
    /**
     * Type codes are plain ints and are not numbered in declaration order, so compare them only
     * against these constants.
     */
    static final class Type{
        static final int DEFAULT = 0;
        static final int BUS_STATION = 4;
        static final int SUBWAY_STATION = 1;
        static final int STATION = 5;
        static final int PLACE_NAME=2; //地名，村庄
    }
    static Weight DEFAULT = new Weight("DEFAULT", 0, 1.0f);
    static Weight SUBWAY = new Weight("地铁站", 120, 1.2f,Type.SUBWAY_STATION);
    static Weight BUS = new Weight("公交车站", 119, 1.0f,Type.BUS_STATION);
    static Weight ROAD = new Weight("道路", 118, 1.0f);
    static Weight PROVINCE = new Weight("省级", 110, 1.0f);
    static Weight CITY = new Weight("地市", 108, 1.0f);
    static Weight COUNTY = new Weight("区县", 106, 1.0f);
    static Weight PLACENAME = new Weight("地名", 104, 1.0f,Type.PLACE_NAME);
    static Weight VILLAGE = new Weight("村庄", 102, 1.0f,Type.PLACE_NAME);


    static Weight BIGTRAIN = new Weight("大型火车站", 400, 1.5f);
    static Weight TRAIN = new Weight("火车站", 199, 1.0f);
    static Weight AIRPORT = new Weight("机场", 400, 1.6f);
    static Weight SCENIC5A4A = new Weight("5A4A景点", 400, 1.5f);
    static Weight SCENIC1_3A = new Weight("1-3A景点", 300, 1.0f);
    static Weight SCENIC3 = new Weight("知名景点", 199, 1.0f);
    static Weight SCENIC4 = new Weight("景点", 198, 1.0f);
    static Weight SCENIC5 = new Weight("教堂", 197, 1.0f);
    static Weight SCENIC6 = new Weight("度假村", 196, 1.0f);
    static Weight SCENIC7 = new Weight("绿地点", 195, 1.0f);
    static Weight SCENIC8 = new Weight("公园", 194, 1.0f);
    static Weight HOSPITAL3 = new Weight("三级医院", 400, 1.5f);
    static Weight HOSPITAL2 = new Weight("二级医院", 300, 1.0f);
    static Weight HOSPITAL1 = new Weight("一级医院", 200, 1.0f);
    /**
     * WELL_KNOWN+100 works out to 300+100 = 400, the same rank as SUPER_WELL_KNOWN.
     */
    static Weight UNIVERSITY_WELLKNOWN = new Weight("知名大学", WELL_KNOWN+100, 1.5f);
    static Weight UNIVERSITY = new Weight("大学", WELL_KNOWN, 1.0f);
    static Weight JUNIOR_COLLEGE = new Weight("大专", 201, 1.0f);
    static Weight GRADUATE_SCHOOL = new Weight("研究生院", 201, 1.0f);
    static Weight RESEARCH = new Weight("科研院所", 201, 1.0f);
    static Weight SKILL_SCHOOL = new Weight("职业学校", 199, 1.0f);
    static Weight SECONDARY_WELLKNOWN = new Weight("知名中学", WELL_KNOWN, 1.2f);
    static Weight SECONDARY1 = new Weight("中学", 201, 1.0f);
    static Weight SECONDARY2 = new Weight("一般中学", 200, 1.0f);
    static Weight PRIMARY_WELLKNOWN = new Weight("知名小学", WELL_KNOWN, 1.2f);
    static Weight PRIMARY1 = new Weight("小学", 201, 1.0f);
    static Weight PRIMARY2 = new Weight("一般小学", 200, 1.0f);
    static Weight OFFICE_BUILDING = new Weight("写字楼", WELL_KNOWN, 1.2f);
    static Weight HOTEL_45STAR = new Weight("4-5星级", WELL_KNOWN, 1.2f);
        static Weight HOTEL_STAR = new Weight("星级", 200, 1.1f);
    static Weight AIRPORT_TERMINAL = new Weight("航站楼", WELL_KNOWN, 1.2f);

    /**
     * Filled once during class initialization; keys must be unique subcategory names.
     */
    public static HashMap<String, Weight> findWeight = new HashMap<>();

    static {
        // This block runs after every Weight field above it is assigned, because static
        // initializers run in source order. A Weight declared below it would still be null here
        // and skipped. An exception is only printed, so the class still loads with a partly filled
        // map.
        try {
            init();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    //通过反射收集本类中所有Weight字段，按子类别名索引
    private static void init()throws Exception{
        // The instance only supplies the class object and a receiver for field.get; the static
        // fields read through it do not depend on it.
        SubcategoryWeight categoryWeight = new SubcategoryWeight();
        Class<? extends SubcategoryWeight> c = categoryWeight.getClass();
        Field[] declaredFields = c.getDeclaredFields();
        for(int i = 0;i<declaredFields.length;i++) {
            Field field =declaredFields[i];
            // Exact type match leaves out the int constants and the findWeight map itself.
            if(field.getType()==Weight.class){
                SubcategoryWeight.Weight w = (Weight) field.get(categoryWeight);
                if(w!=null) {
                    // If two entries shared a subcategory name, one would silently replace the
                    // other.
                    findWeight.put(w.subcategory, w);
                }
            }
        }
    }
}
