/*
 * Maps Chinese city names to pairs of layer identifiers and returns one half of a pair on request.
 * A static initializer fills two lookup tables once, when the class is first initialized. One
 * table is keyed by full administrative names such as 漯河市, the other by short forms such as 漯河,
 * and a short form repeats the underscore-joined value of its full name. Both static lookup
 * methods check the full-name table first and the short-form table second, split the stored value
 * at the underscore, and return either the part before it or the part after it. An unmatched name
 * or any exception yields null. A lazily created singleton is also offered, but the lookups are
 * static and need no instance.
 */
package com.fentetix.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static state. An instance obtained through getInstance carries no data of its own,
 * since both tables are filled by the static initializer rather than by the constructor, and every
 * lookup method is static.
 */
public class CityLayerUtil {
	
	/**
	 * Keyed by the full administrative name, including suffixes such as 市, 盟, 地区, 自治州 or 特别行政区.
	 * Each value is two digit groups joined by one underscore: getLineLayerIDByCity returns the
	 * first group and getStopLayerIDByCity returns the second. Assigned and filled only in the
	 * static initializer below.
	 */
	private static Map<String, String> cityNameLayerIDMap;
	/**
	 * Fallback table keyed by the short name, usually the full name with its administrative suffix
	 * dropped. It is consulted only after cityNameLayerIDMap misses. A few keys keep their suffix,
	 * such as 锡林郭勒盟 and 阿拉善盟, so those keys also appear in the full-name table with the same
	 * value.
	 */
	private static Map<String, String> cityAliasLayerIDMap;
	
	/**
	 * Created on the first getInstance call rather than at class initialization, and stays null
	 * until then.
	 */
	private static CityLayerUtil instance = null;
	/**
	 * Returns the one shared instance and builds it on first use, using a check outside the lock
	 * and a check inside it.
	 */
	public static CityLayerUtil getInstance(){
		// Fast path: once the instance exists, callers return it without taking the class lock.
		if (instance == null) {
			// Locks on the class object, so threads that all saw null at the outer check enter one
			// at a time.
			synchronized (CityLayerUtil.class) {
				// Checked again under the lock because another thread may have created the
				// instance between the outer check and this thread acquiring the lock. Without
				// this second test, each thread in the race would construct and assign its own
				// object.
				if (instance == null) {
					instance = new CityLayerUtil();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Private, so getInstance is the only way to get an instance. It does no work because the
	 * lookup tables are static and are already filled by the time any instance can exist.
	 */
	private CityLayerUtil(){
		
	}
	
	//缓存现有的图层
	static{
		
		// Runs once when the class is initialized, before any static method body executes, so both
		// lookups see filled tables. Keys must equal the caller's string exactly, because HashMap
		// matches with equals. No trimming, no change of character form and no partial or prefix
		// matching takes place.
		cityNameLayerIDMap = new HashMap<String, String>();
		
		// Example: getLineLayerIDByCity("漯河市") finds "24511_24510" here, splits it into "24511"
		// and "24510", and returns "24511", while getStopLayerIDByCity returns "24510". A second
		// put with a key already present would silently replace the earlier value, so a new city
		// needs a new key in each table it should be reachable from.
		cityNameLayerIDMap.put("漯河市", "24511_24510");
		cityNameLayerIDMap.put("蚌埠市", "24409_24408");
		cityNameLayerIDMap.put("池州市", "24417_24416");
		cityNameLayerIDMap.put("鄂州市", "24439_24438");
		cityNameLayerIDMap.put("广安市", "24447_24446");
		cityNameLayerIDMap.put("来宾市", "24485_24484");
		cityNameLayerIDMap.put("丽江市", "24489_24488");
		cityNameLayerIDMap.put("连云港市", "24493_24492");
		cityNameLayerIDMap.put("临沧市", "24495_24494");
		cityNameLayerIDMap.put("潮州市", "24413_24412");
		cityNameLayerIDMap.put("德阳市", "24427_24426");
		cityNameLayerIDMap.put("贵港市", "24451_24450");
		cityNameLayerIDMap.put("黄冈市", "24463_24462");
		cityNameLayerIDMap.put("吉安市", "24471_24470");
		cityNameLayerIDMap.put("眉山市", "24505_24504");
		cityNameLayerIDMap.put("莆田市", "24523_24522");
		cityNameLayerIDMap.put("保山市", "24411_24410");
		cityNameLayerIDMap.put("鸡西市", "24473_24472");
		cityNameLayerIDMap.put("荆门市", "24477_24476");
		cityNameLayerIDMap.put("丽水市", "24491_24490");
		cityNameLayerIDMap.put("茂名市", "24501_24500");
		cityNameLayerIDMap.put("攀枝花市", "24517_24516");
		cityNameLayerIDMap.put("崇左市", "24419_24418");
		cityNameLayerIDMap.put("安庆市", "24401_24400");
		cityNameLayerIDMap.put("抚州市", "24443_24442");
		cityNameLayerIDMap.put("广元市", "24449_24448");
		cityNameLayerIDMap.put("萍乡市", "24519_24518");
		cityNameLayerIDMap.put("河池市", "24453_24452");
		cityNameLayerIDMap.put("淮北市", "24461_24460");
		cityNameLayerIDMap.put("鹤壁市", "24457_24456");
		cityNameLayerIDMap.put("马鞍山市", "24499_24498");
		cityNameLayerIDMap.put("惠州市", "24469_24468");
		cityNameLayerIDMap.put("荆州市", "24479_24478");
		cityNameLayerIDMap.put("亳州市", "24429_24428");
		cityNameLayerIDMap.put("十堰市", "24545_24544");
		cityNameLayerIDMap.put("商丘市", "24539_24538");
		cityNameLayerIDMap.put("宿迁市", "24551_24550");
		cityNameLayerIDMap.put("泰安市", "24559_24558");
		cityNameLayerIDMap.put("许昌市", "24577_24576");
		cityNameLayerIDMap.put("随州市", "24553_24552");
		cityNameLayerIDMap.put("铜陵市", "24563_24562");
		cityNameLayerIDMap.put("宜春市", "24607_24606");
		cityNameLayerIDMap.put("枣庄市", "24617_24616");
		cityNameLayerIDMap.put("资阳市", "24637_24636");
		cityNameLayerIDMap.put("绥化市", "24555_24554");
		cityNameLayerIDMap.put("宣城市", "24579_24578");
		cityNameLayerIDMap.put("宜宾市", "24605_24604");
		cityNameLayerIDMap.put("肇庆市", "24627_24626");
		cityNameLayerIDMap.put("驻马店市", "24635_24634");
		cityNameLayerIDMap.put("自贡市", "24639_24638");
		cityNameLayerIDMap.put("遵义市", "24641_24640");
		cityNameLayerIDMap.put("遂宁市", "24557_24556");
		cityNameLayerIDMap.put("孝感市", "24571_24570");
		cityNameLayerIDMap.put("雅安市", "24597_24596");
		cityNameLayerIDMap.put("岳阳市", "24613_24612");
		cityNameLayerIDMap.put("云浮市", "24615_24614");
		cityNameLayerIDMap.put("湛江市", "24619_24618");
		cityNameLayerIDMap.put("漳州市", "24621_24620");
		cityNameLayerIDMap.put("镇江市", "24629_24628");
		cityNameLayerIDMap.put("珠海市", "24633_24632");
		cityNameLayerIDMap.put("曲靖市", "24533_24532");
		cityNameLayerIDMap.put("宿州市", "24549_24548");
		cityNameLayerIDMap.put("泰州市", "24561_24560");
		cityNameLayerIDMap.put("襄阳市", "24569_24568");
		cityNameLayerIDMap.put("盐城市", "24599_24598");
		cityNameLayerIDMap.put("鹰潭市", "24609_24608");
		cityNameLayerIDMap.put("张家界市", "24623_24622");
		cityNameLayerIDMap.put("钦州市", "24529_24528");
		cityNameLayerIDMap.put("清远市", "24531_24530");
		cityNameLayerIDMap.put("上饶市", "24541_24540");
		cityNameLayerIDMap.put("芜湖市", "24565_24564");
		cityNameLayerIDMap.put("新余市", "24573_24572");
		cityNameLayerIDMap.put("阳江市", "24603_24602");
		cityNameLayerIDMap.put("昭通市", "24625_24624");
		cityNameLayerIDMap.put("周口市", "24631_24630");
		cityNameLayerIDMap.put("七台河市", "24527_24526");
		cityNameLayerIDMap.put("三门峡市", "24535_24534");
		cityNameLayerIDMap.put("汕尾市", "24537_24536");
		cityNameLayerIDMap.put("韶关市", "24543_24542");
		cityNameLayerIDMap.put("双鸭山市", "24547_24546");
		cityNameLayerIDMap.put("咸宁市", "24567_24566");
		cityNameLayerIDMap.put("信阳市", "24575_24574");
		cityNameLayerIDMap.put("扬州市", "24601_24600");
		cityNameLayerIDMap.put("玉溪市", "24611_24610");
		cityNameLayerIDMap.put("安阳市", "24403_24402");
		cityNameLayerIDMap.put("德州市", "24437_24436");
		cityNameLayerIDMap.put("贺州市", "24459_24458");
		cityNameLayerIDMap.put("黄石市", "24467_24466");
		cityNameLayerIDMap.put("景德镇市", "24481_24480");
		cityNameLayerIDMap.put("梅州市", "24503_24502");
		cityNameLayerIDMap.put("南充市", "24507_24506");
		cityNameLayerIDMap.put("百色市", "24407_24406");
		cityNameLayerIDMap.put("达州市", "24421_24420");
		cityNameLayerIDMap.put("赣州市", "24445_24444");
		cityNameLayerIDMap.put("河源市", "24455_24454");
		cityNameLayerIDMap.put("九江市", "24483_24482");
		cityNameLayerIDMap.put("乐山市", "24487_24486");
		cityNameLayerIDMap.put("巴中市", "24405_24404");
		cityNameLayerIDMap.put("巢湖市", "24415_24414");
		// A full name ending in 自治州. Its short form 大理 in the alias table maps to the same value,
		// so callers may pass either string.
		cityNameLayerIDMap.put("大理白族自治州", "24423_24422");
		cityNameLayerIDMap.put("大同市", "24425_24424");
		cityNameLayerIDMap.put("防城港市", "24441_24440");
		cityNameLayerIDMap.put("黄山市", "24465_24464");
		cityNameLayerIDMap.put("揭阳市", "24475_24474");
		cityNameLayerIDMap.put("六安市", "24497_24496");
		cityNameLayerIDMap.put("内江市", "24513_24512");
		cityNameLayerIDMap.put("宁德市", "24515_24514");
		cityNameLayerIDMap.put("平顶山市", "24521_24520");
		cityNameLayerIDMap.put("普洱市", "24525_24524");
		cityNameLayerIDMap.put("泸州市", "24509_24508");
		
		
		// In this block, as in the block above, the first digit group is one greater than the
		// second. For example, 铁岭市 gives 24821 from the line lookup and 24820 from the stop
		// lookup. The lookups do not depend on this order; they pick purely by position.
		cityNameLayerIDMap.put("铁岭市", "24821_24820");
		cityNameLayerIDMap.put("抚顺市", "24799_24798");
		cityNameLayerIDMap.put("晋城市", "24817_24816");
		cityNameLayerIDMap.put("忻州市", "24823_24822");
		// Ends in 地区 rather than 市. The alias table stores it as 日喀则 with the same value.
		cityNameLayerIDMap.put("日喀则地区", "24819_24818");
		cityNameLayerIDMap.put("晋中市", "24805_24804");
		cityNameLayerIDMap.put("辽阳市", "24807_24806");
		cityNameLayerIDMap.put("黑河市", "24803_24802");
		cityNameLayerIDMap.put("朝阳市", "24797_24796");
		cityNameLayerIDMap.put("盘锦市", "24809_24808");
		cityNameLayerIDMap.put("营口市", "24825_24824");
		cityNameLayerIDMap.put("阜新市", "24801_24800");
		cityNameLayerIDMap.put("滨州市", "24848_24847");
		cityNameLayerIDMap.put("石嘴山市", "24870_24869");
		cityNameLayerIDMap.put("乌兰察布市", "24882_24881");
		// A 盟 name whose alias entry keeps the full string as its key, so both tables hold 锡林郭勒盟
		// with identical values and the full-name table always answers it first.
		cityNameLayerIDMap.put("锡林郭勒盟", "24886_24885");
		cityNameLayerIDMap.put("白城市", "24844_24843");
		cityNameLayerIDMap.put("莱芜市", "24860_24859");
		cityNameLayerIDMap.put("乌海市", "24880_24879");
		cityNameLayerIDMap.put("娄底市", "24866_24865");
		cityNameLayerIDMap.put("邵阳市", "24868_24867");
		cityNameLayerIDMap.put("舟山市", "24896_24895");
		cityNameLayerIDMap.put("安顺市", "24840_24839");
		cityNameLayerIDMap.put("中卫市", "24894_24893");
		cityNameLayerIDMap.put("铜川市", "24876_24875");
		cityNameLayerIDMap.put("吴忠市", "24884_24883");
		cityNameLayerIDMap.put("巴彦淖尔市", "24842_24841");
		cityNameLayerIDMap.put("毕节市", "24846_24845");
		cityNameLayerIDMap.put("六盘水市", "24864_24863");
		cityNameLayerIDMap.put("呼伦贝尔市", "24858_24857");
		cityNameLayerIDMap.put("松原市", "24872_24871");
		cityNameLayerIDMap.put("株洲市", "24898_24897");
		cityNameLayerIDMap.put("常德市", "24850_24849");
		cityNameLayerIDMap.put("永州市", "24892_24891");
		cityNameLayerIDMap.put("固原市", "24854_24853");
		cityNameLayerIDMap.put("湘潭市", "24888_24887");
		cityNameLayerIDMap.put("菏泽市", "24856_24855");
		cityNameLayerIDMap.put("临汾市", "24862_24861");
		cityNameLayerIDMap.put("通化市", "24874_24873");
		cityNameLayerIDMap.put("铜仁市", "24878_24877");
		// 兴安盟 is shortened to 兴安 in the alias table, unlike 锡林郭勒盟 and 阿拉善盟, which keep the suffix
		// there.
		cityNameLayerIDMap.put("兴安盟", "24890_24889");
		cityNameLayerIDMap.put("阿拉善盟", "24838_24837");
		cityNameLayerIDMap.put("鄂尔多斯市", "24852_24851");
		
		
		
		// In this block, most pairs have the smaller group first. For example, 滁州市 gives line part
		// 22086 and stop part 22087, and 上海市 gives 9156 and 9157. 南阳市, 香港特别行政区 and 台北市 keep the
		// larger-first order of the blocks above. Since the methods pick by position, the order
		// written here is exactly what callers receive.
		cityNameLayerIDMap.put("南阳市", "23917_23916");
		cityNameLayerIDMap.put("香港特别行政区", "24337_24336");
		cityNameLayerIDMap.put("滁州市", "22086_22087");
		cityNameLayerIDMap.put("上海市", "9156_9157");
		cityNameLayerIDMap.put("苏州市", "12360_12361");
		cityNameLayerIDMap.put("无锡市", "11896_11897");
		cityNameLayerIDMap.put("常州市", "17036_17037");
		cityNameLayerIDMap.put("湖州市", "20958_20959");
		cityNameLayerIDMap.put("嘉兴市", "20956_20957");
		cityNameLayerIDMap.put("南京市", "12636_12637");
		cityNameLayerIDMap.put("合肥市", "20396_20397");
		cityNameLayerIDMap.put("南通市", "21452_21453");
		cityNameLayerIDMap.put("烟台市", "12778_12779");
		cityNameLayerIDMap.put("东营市", "22096_22097");
		cityNameLayerIDMap.put("沧州市", "22082_22083");
		cityNameLayerIDMap.put("潍坊市", "21440_21441");
		cityNameLayerIDMap.put("聊城市", "22916_22917");
		cityNameLayerIDMap.put("日照市", "21556_21557");
		cityNameLayerIDMap.put("青岛市", "20436_20437");
		cityNameLayerIDMap.put("淮安市", "18156_18157");
		cityNameLayerIDMap.put("徐州市", "22118_22119");
		cityNameLayerIDMap.put("淮南市", "21664_21665");
		cityNameLayerIDMap.put("渭南市", "21776_21777");
		cityNameLayerIDMap.put("开封市", "21536_21537");
		cityNameLayerIDMap.put("郑州市", "12644_12645");
		cityNameLayerIDMap.put("濮阳市", "18236_18237");
		cityNameLayerIDMap.put("焦作市", "18296_18297");
		cityNameLayerIDMap.put("洛阳市", "20968_20969");
		cityNameLayerIDMap.put("武汉市", "12836_12837");
		cityNameLayerIDMap.put("宜昌市", "21676_21677");
		cityNameLayerIDMap.put("榆林市", "22122_22123");
		cityNameLayerIDMap.put("阜阳市", "22098_22099");
		cityNameLayerIDMap.put("安康市", "22200_22201");
		cityNameLayerIDMap.put("汉中市", "22198_22199");
		cityNameLayerIDMap.put("重庆市", "12646_12647");
		cityNameLayerIDMap.put("衡水市", "22496_22497");
		cityNameLayerIDMap.put("吕梁市", "22088_22089");
		cityNameLayerIDMap.put("淄博市", "21446_21447");
		cityNameLayerIDMap.put("邢台市", "21576_21577");
		cityNameLayerIDMap.put("长治市", "22084_22085");
		cityNameLayerIDMap.put("运城市", "21596_21597");
		cityNameLayerIDMap.put("邯郸市", "21656_21657");
		cityNameLayerIDMap.put("新乡市", "22090_22091");
		cityNameLayerIDMap.put("兰州市", "20920_20921");
		cityNameLayerIDMap.put("延安市", "22196_22197");
		cityNameLayerIDMap.put("西宁市", "12288_12289");
		cityNameLayerIDMap.put("乌鲁木齐市", "12696_12697");
		cityNameLayerIDMap.put("商洛市", "22202_22203");
		cityNameLayerIDMap.put("西安市", "12596_12597");
		cityNameLayerIDMap.put("咸阳市", "22078_22079");
		cityNameLayerIDMap.put("宝鸡市", "22556_22557");
		cityNameLayerIDMap.put("绵阳市", "22216_22217");
		cityNameLayerIDMap.put("拉萨市", "20918_20919");
		cityNameLayerIDMap.put("临沂市", "21442_21443");
		cityNameLayerIDMap.put("济宁市", "21444_21445");
		cityNameLayerIDMap.put("唐山市", "21456_21457");
		cityNameLayerIDMap.put("济南市", "12516_12517");
		cityNameLayerIDMap.put("太原市", "21076_21077");
		cityNameLayerIDMap.put("鹤岗市", "22100_22101");
		cityNameLayerIDMap.put("伊春市", "22120_22121");
		cityNameLayerIDMap.put("佳木斯市", "22116_22117");
		cityNameLayerIDMap.put("齐齐哈尔市", "22104_22105");
		cityNameLayerIDMap.put("大庆市", "22076_22077");
		cityNameLayerIDMap.put("哈尔滨市", "12638_12639");
		cityNameLayerIDMap.put("牡丹江市", "21668_21669");
		cityNameLayerIDMap.put("长春市", "12704_12705");
		cityNameLayerIDMap.put("吉林市", "20916_20917");
		cityNameLayerIDMap.put("通辽市", "15896_15897");
		cityNameLayerIDMap.put("四平市", "21670_21671");
		cityNameLayerIDMap.put("白山市", "21660_21661");
		cityNameLayerIDMap.put("辽源市", "22102_22103");
		cityNameLayerIDMap.put("沈阳市", "12776_12777");
		cityNameLayerIDMap.put("丹东市", "22516_22517");
		cityNameLayerIDMap.put("本溪市", "21662_21663");
		cityNameLayerIDMap.put("锦州市", "21666_21667");
		cityNameLayerIDMap.put("鞍山市", "22124_22125");
		cityNameLayerIDMap.put("威海市", "12698_12699");
		cityNameLayerIDMap.put("大连市", "12736_12737");
		cityNameLayerIDMap.put("赤峰市", "22138_22139");
		cityNameLayerIDMap.put("葫芦岛市", "22536_22537");
		cityNameLayerIDMap.put("承德市", "21462_21463");
		cityNameLayerIDMap.put("北京市", "7076_7077");
		cityNameLayerIDMap.put("张家口市", "21460_21461");
		cityNameLayerIDMap.put("呼和浩特市", "17856_17857");
		cityNameLayerIDMap.put("包头市", "22136_22137");
		cityNameLayerIDMap.put("朔州市", "21678_21679");
		cityNameLayerIDMap.put("秦皇岛市", "21464_21465");
		cityNameLayerIDMap.put("廊坊市", "21458_21459");
		cityNameLayerIDMap.put("天津市", "12640_12641");
		cityNameLayerIDMap.put("保定市", "21450_21451");
		cityNameLayerIDMap.put("石家庄市", "12358_12359");
		cityNameLayerIDMap.put("阳泉市", "22080_22081");
		cityNameLayerIDMap.put("银川市", "20922_20923");
		cityNameLayerIDMap.put("厦门市", "12280_12281");
		// The two groups here are not consecutive numbers. The split does not care; it returns
		// "12518" for the line lookup and "12536" for the stop lookup unchanged.
		cityNameLayerIDMap.put("福州市", "12518_12536");
		cityNameLayerIDMap.put("杭州市", "12356_12357");
		cityNameLayerIDMap.put("绍兴市", "20960_20961");
		cityNameLayerIDMap.put("金华市", "21448_21449");
		cityNameLayerIDMap.put("衢州市", "20962_20963");
		cityNameLayerIDMap.put("南昌市", "20896_20897");
		cityNameLayerIDMap.put("宁波市", "12700_12701");
		cityNameLayerIDMap.put("台州市", "21454_21455");
		cityNameLayerIDMap.put("温州市", "20964_20965");
		cityNameLayerIDMap.put("南平市", "21080_21081");
		cityNameLayerIDMap.put("汕头市", "20118_20119");
		cityNameLayerIDMap.put("益阳市", "21436_21437");
		cityNameLayerIDMap.put("柳州市", "12282_12283");
		cityNameLayerIDMap.put("龙岩市", "21084_21085");
		cityNameLayerIDMap.put("三明市", "21078_21079");
		cityNameLayerIDMap.put("郴州市", "21616_21617");
		cityNameLayerIDMap.put("泉州市", "20966_20967");
		cityNameLayerIDMap.put("东莞市", "20116_20117");
		cityNameLayerIDMap.put("佛山市", "20356_20357");
		cityNameLayerIDMap.put("深圳市", "11876_11877");
		cityNameLayerIDMap.put("广州市", "11436_11437");
		cityNameLayerIDMap.put("中山市", "20400_20401");
		cityNameLayerIDMap.put("江门市", "20398_20399");
		cityNameLayerIDMap.put("衡阳市", "21658_21659");
		// Another pair whose groups differ by more than one: the line lookup returns "12362" and
		// the stop lookup returns "12376".
		cityNameLayerIDMap.put("长沙市", "12362_12376");
		cityNameLayerIDMap.put("怀化市", "21438_21439");
		cityNameLayerIDMap.put("三亚市", "20438_20439");
		cityNameLayerIDMap.put("梧州市", "22276_22277");
		cityNameLayerIDMap.put("海口市", "20376_20377");
		cityNameLayerIDMap.put("玉林市", "12286_12287");
		cityNameLayerIDMap.put("南宁市", "12278_12279");
		cityNameLayerIDMap.put("北海市", "12276_12277");
		cityNameLayerIDMap.put("贵阳市", "12702_12703");
		cityNameLayerIDMap.put("桂林市", "12642_12643");
		cityNameLayerIDMap.put("昆明市", "21082_21083");
		cityNameLayerIDMap.put("成都市", "11438_11439");
		cityNameLayerIDMap.put("昌吉回族自治州", "23076_23077");
		// Larger-first like the first two blocks, although it sits at the end of this block.
		cityNameLayerIDMap.put("台北市", "25017_25016");
	
		
		// Built after the full-name table. Its entries follow the full-name blocks in the same
		// order with the administrative suffix dropped, for example 漯河 for 漯河市, so a caller may
		// pass either form and get the same value back.
		cityAliasLayerIDMap = new HashMap<String, String>();
		
		cityAliasLayerIDMap.put("漯河", "24511_24510");
		cityAliasLayerIDMap.put("蚌埠", "24409_24408");
		cityAliasLayerIDMap.put("池州", "24417_24416");
		cityAliasLayerIDMap.put("鄂州", "24439_24438");
		cityAliasLayerIDMap.put("广安", "24447_24446");
		cityAliasLayerIDMap.put("来宾", "24485_24484");
		cityAliasLayerIDMap.put("丽江", "24489_24488");
		cityAliasLayerIDMap.put("连云港", "24493_24492");
		cityAliasLayerIDMap.put("临沧", "24495_24494");
		cityAliasLayerIDMap.put("潮州", "24413_24412");
		cityAliasLayerIDMap.put("德阳", "24427_24426");
		cityAliasLayerIDMap.put("贵港", "24451_24450");
		cityAliasLayerIDMap.put("黄冈", "24463_24462");
		cityAliasLayerIDMap.put("吉安", "24471_24470");
		cityAliasLayerIDMap.put("眉山", "24505_24504");
		cityAliasLayerIDMap.put("莆田", "24523_24522");
		cityAliasLayerIDMap.put("保山", "24411_24410");
		cityAliasLayerIDMap.put("鸡西", "24473_24472");
		cityAliasLayerIDMap.put("荆门", "24477_24476");
		cityAliasLayerIDMap.put("丽水", "24491_24490");
		cityAliasLayerIDMap.put("茂名", "24501_24500");
		cityAliasLayerIDMap.put("攀枝花", "24517_24516");
		cityAliasLayerIDMap.put("崇左", "24419_24418");
		cityAliasLayerIDMap.put("安庆", "24401_24400");
		cityAliasLayerIDMap.put("抚州", "24443_24442");
		cityAliasLayerIDMap.put("广元", "24449_24448");
		cityAliasLayerIDMap.put("萍乡", "24519_24518");
		cityAliasLayerIDMap.put("河池", "24453_24452");
		cityAliasLayerIDMap.put("淮北", "24461_24460");
		cityAliasLayerIDMap.put("鹤壁", "24457_24456");
		cityAliasLayerIDMap.put("马鞍山", "24499_24498");
		cityAliasLayerIDMap.put("惠州", "24469_24468");
		cityAliasLayerIDMap.put("荆州", "24479_24478");
		cityAliasLayerIDMap.put("亳州", "24429_24428");
		cityAliasLayerIDMap.put("十堰", "24545_24544");
		cityAliasLayerIDMap.put("商丘", "24539_24538");
		cityAliasLayerIDMap.put("宿迁", "24551_24550");
		cityAliasLayerIDMap.put("泰安", "24559_24558");
		cityAliasLayerIDMap.put("许昌", "24577_24576");
		cityAliasLayerIDMap.put("随州", "24553_24552");
		cityAliasLayerIDMap.put("铜陵", "24563_24562");
		cityAliasLayerIDMap.put("宜春", "24607_24606");
		cityAliasLayerIDMap.put("枣庄", "24617_24616");
		cityAliasLayerIDMap.put("资阳", "24637_24636");
		cityAliasLayerIDMap.put("绥化", "24555_24554");
		cityAliasLayerIDMap.put("宣城", "24579_24578");
		cityAliasLayerIDMap.put("宜宾", "24605_24604");
		cityAliasLayerIDMap.put("肇庆", "24627_24626");
		cityAliasLayerIDMap.put("驻马店", "24635_24634");
		cityAliasLayerIDMap.put("自贡", "24639_24638");
		cityAliasLayerIDMap.put("遵义", "24641_24640");
		cityAliasLayerIDMap.put("遂宁", "24557_24556");
		cityAliasLayerIDMap.put("孝感", "24571_24570");
		cityAliasLayerIDMap.put("雅安", "24597_24596");
		cityAliasLayerIDMap.put("岳阳", "24613_24612");
		cityAliasLayerIDMap.put("云浮", "24615_24614");
		cityAliasLayerIDMap.put("湛江", "24619_24618");
		cityAliasLayerIDMap.put("漳州", "24621_24620");
		cityAliasLayerIDMap.put("镇江", "24629_24628");
		cityAliasLayerIDMap.put("珠海", "24633_24632");
		cityAliasLayerIDMap.put("曲靖", "24533_24532");
		cityAliasLayerIDMap.put("宿州", "24549_24548");
		cityAliasLayerIDMap.put("泰州", "24561_24560");
		cityAliasLayerIDMap.put("襄阳", "24569_24568");
		cityAliasLayerIDMap.put("盐城", "24599_24598");
		cityAliasLayerIDMap.put("鹰潭", "24609_24608");
		cityAliasLayerIDMap.put("张家界", "24623_24622");
		cityAliasLayerIDMap.put("钦州", "24529_24528");
		cityAliasLayerIDMap.put("清远", "24531_24530");
		cityAliasLayerIDMap.put("上饶", "24541_24540");
		cityAliasLayerIDMap.put("芜湖", "24565_24564");
		cityAliasLayerIDMap.put("新余", "24573_24572");
		cityAliasLayerIDMap.put("阳江", "24603_24602");
		cityAliasLayerIDMap.put("昭通", "24625_24624");
		cityAliasLayerIDMap.put("周口", "24631_24630");
		cityAliasLayerIDMap.put("七台河", "24527_24526");
		cityAliasLayerIDMap.put("三门峡", "24535_24534");
		cityAliasLayerIDMap.put("汕尾", "24537_24536");
		cityAliasLayerIDMap.put("韶关", "24543_24542");
		cityAliasLayerIDMap.put("双鸭山", "24547_24546");
		cityAliasLayerIDMap.put("咸宁", "24567_24566");
		cityAliasLayerIDMap.put("信阳", "24575_24574");
		cityAliasLayerIDMap.put("扬州", "24601_24600");
		cityAliasLayerIDMap.put("玉溪", "24611_24610");
		cityAliasLayerIDMap.put("安阳", "24403_24402");
		cityAliasLayerIDMap.put("德州", "24437_24436");
		cityAliasLayerIDMap.put("贺州", "24459_24458");
		cityAliasLayerIDMap.put("黄石", "24467_24466");
		cityAliasLayerIDMap.put("景德镇", "24481_24480");
		cityAliasLayerIDMap.put("梅州", "24503_24502");
		cityAliasLayerIDMap.put("南充", "24507_24506");
		cityAliasLayerIDMap.put("百色", "24407_24406");
		cityAliasLayerIDMap.put("达州", "24421_24420");
		cityAliasLayerIDMap.put("赣州", "24445_24444");
		cityAliasLayerIDMap.put("河源", "24455_24454");
		cityAliasLayerIDMap.put("九江", "24483_24482");
		cityAliasLayerIDMap.put("乐山", "24487_24486");
		cityAliasLayerIDMap.put("巴中", "24405_24404");
		cityAliasLayerIDMap.put("巢湖", "24415_24414");
		// Short form of 大理白族自治州, which drops the whole 白族自治州 ending rather than only a
		// one-character suffix.
		cityAliasLayerIDMap.put("大理", "24423_24422");
		cityAliasLayerIDMap.put("大同", "24425_24424");
		cityAliasLayerIDMap.put("防城港", "24441_24440");
		cityAliasLayerIDMap.put("黄山", "24465_24464");
		cityAliasLayerIDMap.put("揭阳", "24475_24474");
		cityAliasLayerIDMap.put("六安", "24497_24496");
		cityAliasLayerIDMap.put("内江", "24513_24512");
		cityAliasLayerIDMap.put("宁德", "24515_24514");
		cityAliasLayerIDMap.put("平顶山", "24521_24520");
		cityAliasLayerIDMap.put("普洱", "24525_24524");
		cityAliasLayerIDMap.put("泸州", "24509_24508");
		
		
		cityAliasLayerIDMap.put("铁岭", "24821_24820");
		cityAliasLayerIDMap.put("抚顺", "24799_24798");
		cityAliasLayerIDMap.put("晋城", "24817_24816");
		cityAliasLayerIDMap.put("忻州", "24823_24822");
		// Short form of 日喀则地区.
		cityAliasLayerIDMap.put("日喀则", "24819_24818");
		cityAliasLayerIDMap.put("晋中", "24805_24804");
		cityAliasLayerIDMap.put("辽阳", "24807_24806");
		cityAliasLayerIDMap.put("黑河", "24803_24802");
		cityAliasLayerIDMap.put("朝阳", "24797_24796");
		cityAliasLayerIDMap.put("盘锦", "24809_24808");
		cityAliasLayerIDMap.put("营口", "24825_24824");
		cityAliasLayerIDMap.put("阜新", "24801_24800");
		cityAliasLayerIDMap.put("滨州", "24848_24847");
		cityAliasLayerIDMap.put("石嘴山", "24870_24869");
		cityAliasLayerIDMap.put("乌兰察布", "24882_24881");
		// Kept with its 盟 suffix, so this key equals a full-name key and is never reached through
		// this table. The full-name lookup returns first, with the same value.
		cityAliasLayerIDMap.put("锡林郭勒盟", "24886_24885");
		cityAliasLayerIDMap.put("白城", "24844_24843");
		cityAliasLayerIDMap.put("莱芜", "24860_24859");
		cityAliasLayerIDMap.put("乌海", "24880_24879");
		cityAliasLayerIDMap.put("娄底", "24866_24865");
		cityAliasLayerIDMap.put("邵阳", "24868_24867");
		cityAliasLayerIDMap.put("舟山", "24896_24895");
		cityAliasLayerIDMap.put("安顺", "24840_24839");
		cityAliasLayerIDMap.put("中卫", "24894_24893");
		cityAliasLayerIDMap.put("铜川", "24876_24875");
		cityAliasLayerIDMap.put("吴忠", "24884_24883");
		cityAliasLayerIDMap.put("巴彦淖尔", "24842_24841");
		cityAliasLayerIDMap.put("毕节", "24846_24845");
		cityAliasLayerIDMap.put("六盘水", "24864_24863");
		cityAliasLayerIDMap.put("呼伦贝尔", "24858_24857");
		cityAliasLayerIDMap.put("松原", "24872_24871");
		cityAliasLayerIDMap.put("株洲", "24898_24897");
		cityAliasLayerIDMap.put("常德", "24850_24849");
		cityAliasLayerIDMap.put("永州", "24892_24891");
		cityAliasLayerIDMap.put("固原", "24854_24853");
		cityAliasLayerIDMap.put("湘潭", "24888_24887");
		cityAliasLayerIDMap.put("菏泽", "24856_24855");
		cityAliasLayerIDMap.put("临汾", "24862_24861");
		cityAliasLayerIDMap.put("通化", "24874_24873");
		cityAliasLayerIDMap.put("铜仁", "24878_24877");
		// Short form of 兴安盟. The full string 兴安盟 itself is resolved by the full-name table.
		cityAliasLayerIDMap.put("兴安", "24890_24889");
		// Like 锡林郭勒盟, this keeps its suffix and duplicates the full-name entry, so this line is
		// never the one that answers a lookup.
		cityAliasLayerIDMap.put("阿拉善盟", "24838_24837");
		cityAliasLayerIDMap.put("鄂尔多斯", "24852_24851");
		
		
		
		cityAliasLayerIDMap.put("南阳", "23917_23916");
		// Short form of 香港特别行政区.
		cityAliasLayerIDMap.put("香港", "24337_24336");
		cityAliasLayerIDMap.put("滁州", "22086_22087");
		cityAliasLayerIDMap.put("上海", "9156_9157");
		cityAliasLayerIDMap.put("苏州", "12360_12361");
		cityAliasLayerIDMap.put("无锡", "11896_11897");
		cityAliasLayerIDMap.put("常州", "17036_17037");
		cityAliasLayerIDMap.put("湖州", "20958_20959");
		cityAliasLayerIDMap.put("嘉兴", "20956_20957");
		cityAliasLayerIDMap.put("南京", "12636_12637");
		cityAliasLayerIDMap.put("合肥", "20396_20397");
		cityAliasLayerIDMap.put("南通", "21452_21453");
		cityAliasLayerIDMap.put("烟台", "12778_12779");
		cityAliasLayerIDMap.put("东营", "22096_22097");
		cityAliasLayerIDMap.put("沧州", "22082_22083");
		cityAliasLayerIDMap.put("潍坊", "21440_21441");
		cityAliasLayerIDMap.put("聊城", "22916_22917");
		cityAliasLayerIDMap.put("日照", "21556_21557");
		cityAliasLayerIDMap.put("青岛", "20436_20437");
		cityAliasLayerIDMap.put("淮安", "18156_18157");
		cityAliasLayerIDMap.put("徐州", "22118_22119");
		cityAliasLayerIDMap.put("淮南", "21664_21665");
		cityAliasLayerIDMap.put("渭南", "21776_21777");
		cityAliasLayerIDMap.put("开封", "21536_21537");
		cityAliasLayerIDMap.put("郑州", "12644_12645");
		cityAliasLayerIDMap.put("濮阳", "18236_18237");
		cityAliasLayerIDMap.put("焦作", "18296_18297");
		cityAliasLayerIDMap.put("洛阳", "20968_20969");
		cityAliasLayerIDMap.put("武汉", "12836_12837");
		cityAliasLayerIDMap.put("宜昌", "21676_21677");
		cityAliasLayerIDMap.put("榆林", "22122_22123");
		cityAliasLayerIDMap.put("阜阳", "22098_22099");
		cityAliasLayerIDMap.put("安康", "22200_22201");
		cityAliasLayerIDMap.put("汉中", "22198_22199");
		cityAliasLayerIDMap.put("重庆", "12646_12647");
		cityAliasLayerIDMap.put("衡水", "22496_22497");
		cityAliasLayerIDMap.put("吕梁", "22088_22089");
		cityAliasLayerIDMap.put("淄博", "21446_21447");
		cityAliasLayerIDMap.put("邢台", "21576_21577");
		cityAliasLayerIDMap.put("长治", "22084_22085");
		cityAliasLayerIDMap.put("运城", "21596_21597");
		cityAliasLayerIDMap.put("邯郸", "21656_21657");
		cityAliasLayerIDMap.put("新乡", "22090_22091");
		cityAliasLayerIDMap.put("兰州", "20920_20921");
		cityAliasLayerIDMap.put("延安", "22196_22197");
		cityAliasLayerIDMap.put("西宁", "12288_12289");
		cityAliasLayerIDMap.put("乌鲁木齐", "12696_12697");
		cityAliasLayerIDMap.put("商洛", "22202_22203");
		cityAliasLayerIDMap.put("西安", "12596_12597");
		cityAliasLayerIDMap.put("咸阳", "22078_22079");
		cityAliasLayerIDMap.put("宝鸡", "22556_22557");
		cityAliasLayerIDMap.put("绵阳", "22216_22217");
		cityAliasLayerIDMap.put("拉萨", "20918_20919");
		cityAliasLayerIDMap.put("临沂", "21442_21443");
		cityAliasLayerIDMap.put("济宁", "21444_21445");
		cityAliasLayerIDMap.put("唐山", "21456_21457");
		cityAliasLayerIDMap.put("济南", "12516_12517");
		cityAliasLayerIDMap.put("太原", "21076_21077");
		cityAliasLayerIDMap.put("鹤岗", "22100_22101");
		cityAliasLayerIDMap.put("伊春", "22120_22121");
		cityAliasLayerIDMap.put("佳木斯", "22116_22117");
		cityAliasLayerIDMap.put("齐齐哈尔", "22104_22105");
		cityAliasLayerIDMap.put("大庆", "22076_22077");
		cityAliasLayerIDMap.put("哈尔滨", "12638_12639");
		cityAliasLayerIDMap.put("牡丹江", "21668_21669");
		cityAliasLayerIDMap.put("长春", "12704_12705");
		cityAliasLayerIDMap.put("吉林", "20916_20917");
		cityAliasLayerIDMap.put("通辽", "15896_15897");
		cityAliasLayerIDMap.put("四平", "21670_21671");
		cityAliasLayerIDMap.put("白山", "21660_21661");
		cityAliasLayerIDMap.put("辽源", "22102_22103");
		cityAliasLayerIDMap.put("沈阳", "12776_12777");
		cityAliasLayerIDMap.put("丹东", "22516_22517");
		cityAliasLayerIDMap.put("本溪", "21662_21663");
		cityAliasLayerIDMap.put("锦州", "21666_21667");
		cityAliasLayerIDMap.put("鞍山", "22124_22125");
		cityAliasLayerIDMap.put("威海", "12698_12699");
		cityAliasLayerIDMap.put("大连", "12736_12737");
		cityAliasLayerIDMap.put("赤峰", "22138_22139");
		cityAliasLayerIDMap.put("葫芦岛", "22536_22537");
		cityAliasLayerIDMap.put("承德", "21462_21463");
		cityAliasLayerIDMap.put("北京", "7076_7077");
		cityAliasLayerIDMap.put("张家口", "21460_21461");
		cityAliasLayerIDMap.put("呼和浩特", "17856_17857");
		cityAliasLayerIDMap.put("包头", "22136_22137");
		cityAliasLayerIDMap.put("朔州", "21678_21679");
		cityAliasLayerIDMap.put("秦皇岛", "21464_21465");
		cityAliasLayerIDMap.put("廊坊", "21458_21459");
		cityAliasLayerIDMap.put("天津", "12640_12641");
		cityAliasLayerIDMap.put("保定", "21450_21451");
		cityAliasLayerIDMap.put("石家庄", "12358_12359");
		cityAliasLayerIDMap.put("阳泉", "22080_22081");
		cityAliasLayerIDMap.put("银川", "20922_20923");
		cityAliasLayerIDMap.put("厦门", "12280_12281");
		cityAliasLayerIDMap.put("福州", "12518_12536");
		cityAliasLayerIDMap.put("杭州", "12356_12357");
		cityAliasLayerIDMap.put("绍兴", "20960_20961");
		cityAliasLayerIDMap.put("金华", "21448_21449");
		cityAliasLayerIDMap.put("衢州", "20962_20963");
		cityAliasLayerIDMap.put("南昌", "20896_20897");
		cityAliasLayerIDMap.put("宁波", "12700_12701");
		cityAliasLayerIDMap.put("台州", "21454_21455");
		cityAliasLayerIDMap.put("温州", "20964_20965");
		cityAliasLayerIDMap.put("南平", "21080_21081");
		cityAliasLayerIDMap.put("汕头", "20118_20119");
		cityAliasLayerIDMap.put("益阳", "21436_21437");
		cityAliasLayerIDMap.put("柳州", "12282_12283");
		cityAliasLayerIDMap.put("龙岩", "21084_21085");
		cityAliasLayerIDMap.put("三明", "21078_21079");
		cityAliasLayerIDMap.put("郴州", "21616_21617");
		cityAliasLayerIDMap.put("泉州", "20966_20967");
		cityAliasLayerIDMap.put("东莞", "20116_20117");
		cityAliasLayerIDMap.put("佛山", "20356_20357");
		cityAliasLayerIDMap.put("深圳", "11876_11877");
		cityAliasLayerIDMap.put("广州", "11436_11437");
		cityAliasLayerIDMap.put("中山", "20400_20401");
		cityAliasLayerIDMap.put("江门", "20398_20399");
		cityAliasLayerIDMap.put("衡阳", "21658_21659");
		cityAliasLayerIDMap.put("长沙", "12362_12376");
		cityAliasLayerIDMap.put("怀化", "21438_21439");
		cityAliasLayerIDMap.put("三亚", "20438_20439");
		cityAliasLayerIDMap.put("梧州", "22276_22277");
		cityAliasLayerIDMap.put("海口", "20376_20377");
		cityAliasLayerIDMap.put("玉林", "12286_12287");
		cityAliasLayerIDMap.put("南宁", "12278_12279");
		cityAliasLayerIDMap.put("北海", "12276_12277");
		cityAliasLayerIDMap.put("贵阳", "12702_12703");
		cityAliasLayerIDMap.put("桂林", "12642_12643");
		cityAliasLayerIDMap.put("昆明", "21082_21083");
		cityAliasLayerIDMap.put("成都", "11438_11439");
		// Short form of 昌吉回族自治州.
		cityAliasLayerIDMap.put("昌吉", "23076_23077");
		// Short form of 台北市. Both tables are complete after this put, which is the last statement
		// of the static initializer.
		cityAliasLayerIDMap.put("台北", "25017_25016");
	
		
		
	}
	
	
	/**
	 * Returns the part before the underscore for the given city, trying the full-name table and
	 * then the short-name table, and returns null when neither holds the key. Example: "上海" misses
	 * the first table, finds "9156_9157" in the second, and yields "9156".
	 */
	public static String getLineLayerIDByCity(String city){
		
		// Any runtime exception inside the lookup becomes a null result, so callers cannot tell a
		// failure from an unknown city.
		try {
			
			// containsKey before get tells a missing key apart from a present one. A null city is
			// accepted by HashMap and simply misses here, falling through to the alias check and
			// then to the null return.
			if (cityNameLayerIDMap.containsKey(city)) {
				String layerID = cityNameLayerIDMap.get(city);
				// split takes a regular expression, but a lone underscore has no special meaning
				// there, so it cuts the value at each underscore. Index 0 always exists; if a
				// value had no underscore, the whole value would be returned.
				return layerID.split("_")[0];
			} 
			
			// Reached only when the full-name table misses. For keys present in both tables, such
			// as 锡林郭勒盟, this branch is skipped and returns the same value anyway.
			if (cityAliasLayerIDMap.containsKey(city)) {
				String layerID = cityAliasLayerIDMap.get(city);
				return layerID.split("_")[0];
			}
			
			// Neither table knows the name, for example a county-level name, a province name, or a
			// city name with surrounding spaces.
			return null;
			
		} catch (Exception e) {
			// Null here as well, the same result as for an unknown city.
			return null;
		}
		
	}
	
	/**
	 * Counterpart of getLineLayerIDByCity that returns the part after the underscore instead.
	 * Example: "漯河市" gives "24511_24510" and returns "24510"; "滁州" falls through to the alias
	 * table, gives "22086_22087" and returns "22087".
	 */
	public static String getStopLayerIDByCity(String city){
		
		try {
			// Same lookup order as the line method: full names first, then short forms. A key in
			// both tables therefore resolves here through the full-name entry.
			if (cityNameLayerIDMap.containsKey(city)) {
				String layerID = cityNameLayerIDMap.get(city);
				// Index 1 requires at least one underscore in the stored value. A value without
				// one would raise ArrayIndexOutOfBoundsException, which the catch below turns into
				// null.
				return layerID.split("_")[1];
			} 
			
			// Fallback for short names, reached only after the full-name table misses.
			if (cityAliasLayerIDMap.containsKey(city)) {
				String layerID = cityAliasLayerIDMap.get(city);
				return layerID.split("_")[1];
			}
			
			// No entry in either table, so there is no second part to return.
			return null;
		} catch (Exception e) {
			// Catches the out-of-range index case described above as well as any other runtime
			// failure, and reports it as null.
			return null;
		}
	}
	

}
