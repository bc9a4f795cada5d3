/*
 * Turns a segmented address and its source text into a list of variant strings with some location
 * words removed. getDropedWords first applies guard cases and optional province or city prefixes.
 * It then either joins location names directly for the CFB pattern, or walks the locations with a
 * running character offset. In that walk it emits prefix + kept words + the rest of the source
 * each time a drop region closes. Tail handling goes to static Address helpers that receive the
 * same result list, and main prints results for sample tagged addresses.
 */
package search.util;

import common.lib.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StrategyToDropWord {

	
	/**
	 * Get the Droped Word List By Strategy
	 * 
	 * @param address
	 * @param geoSource
	 * @return
	 */
	public static List<String> getDropedWords(Address address,String geoSource) {

		// Every exit returns this list, so callers get an empty list rather than null when a guard
		// fails, and a partial list if an exception interrupts the work.
		List<String> ret = new ArrayList<String>();
		
		try {
			if (address == null) {
				return ret;
			}

			if (geoSource == null || geoSource.trim().length() <= 0) {
				return ret;
			}

			// 如果含有不可能为地址词在地址中，则不能被丢词
			if (address.biggestLocIndex != 0) {
				return ret;
			}
			// The city is prepended before the province, so with both flags set the source becomes
			// province + city + original text.
			if (address.isExpandCity) {
				geoSource = address.city.locName + geoSource;
			}
			if (address.isExpandProvince) {
				geoSource = address.province.locName + geoSource;
			}
			
			// For the CFB pattern the only candidate is every location name joined in order,
			// except those whose locLevelCode is "f"; no offsets or tail helpers are used.
			if (Address.AddressPattern.CFB.equals(address.pattern)) {
				//如果是地址和品牌结合在一起
				StringBuilder sb = new StringBuilder();
				for(Address.Location l:address.locations){
					if("f".equals(l.locLevelCode)){
						continue;
					}else{
						sb.append(l.locName);
					}
				}
				ret.add(sb.toString());
				return ret;
			} else {
				// When a tail of tailLocLength characters is reported, that many characters are
				// cut from the end, the shortened text becomes a candidate, and every later step
				// works on the shortened text.
				int tailLocLength = Address.processTailAdditionalLoc(address);
				if (tailLocLength > 0) {
					geoSource = geoSource.substring(0, geoSource.length()
							- tailLocLength);
					ret.add(geoSource);
				}

				// prefix holds the first province and first city; keeped holds words retained
				// before a drop starts; dropStartIndex is the geoSource offset where text resumes
				// after a dropped real location, or -1 when no drop is pending; transCount is the
				// end offset of the current location.
				StringBuilder prefix = new StringBuilder();
				boolean isFirstProvince = true, isFirstCity = true;
				StringBuilder keeped = new StringBuilder();
				int dropStartIndex = -1;
				int transCount = 0;
				// Example: locations A (city, 3 chars), B (real location, 2 chars) and C (other, 4
				// chars) over geoSource ABC. A goes to prefix and transCount reaches 3. B sets
				// dropStartIndex to 5. C closes the drop with "A" + "" + substring(5) = AC, so B
				// is removed.
				for (int i = 0; i < address.locations.size(); i++) {
					Address.Location loc = address.locations.get(i);
					String locName = loc.locName;
					if (locName == null)
						continue;
					// transCount indexes geoSource, so candidates line up only when the location
					// names, in order, spell geoSource from its first character; an offset past
					// the end throws, and the catch then returns what was collected.
					transCount += loc.locName.length();
					if (loc.isProvince()) {
						if (isFirstProvince) {
							isFirstProvince = false;
							prefix.append(loc.locName);
						} else {
							if (dropStartIndex == -1) {
								keeped.append(loc.locName);
							} else {
								String added = prefix.toString()
										+ keeped.toString()
										+ geoSource.substring(dropStartIndex);
								// A candidate equal to the source removes nothing and is not
								// added; dropStartIndex then stays set, so the next closing word
								// tries again.
								if (!geoSource.equals(added)) {
									ret.add(added);
									dropStartIndex = -1;
								}
							}
						}
					} else if (loc.isCity()) {
						if (isFirstCity) {
							isFirstCity = false;
							prefix.append(loc.locName);
						} else {
							if (dropStartIndex == -1) {
								keeped.append(loc.locName);
							} else {
								String added = prefix.toString()
										+ keeped.toString()
										+ geoSource.substring(dropStartIndex);
								if (!geoSource.equals(added)) {
									ret.add(added);
									dropStartIndex = -1;
								}
							}
						}
					} else if (loc.isDroedLocation()) {
						// Inside a pending drop, a dropped-type word moves the resume point past
						// itself, so it is removed together with the real location; outside a drop
						// it is kept.
						if (dropStartIndex != -1) {
							dropStartIndex = transCount;
						} else {
							keeped.append(loc.locName);
						}
					} else if (loc.isRealLocation()) {
						// A real location opens a drop that resumes right after it. A second real
						// location first emits a candidate that omits the earlier one, then
						// restarts the drop after itself.
						if (dropStartIndex == -1) {
							dropStartIndex = transCount;
						} else {
							String added = prefix.toString()
									+ keeped.toString()
									+ geoSource.substring(dropStartIndex);
							if (!geoSource.equals(added)) {
								ret.add(added);
								dropStartIndex = transCount;
							}
						}
					} else {
						// Any other word is kept while no drop is pending. Otherwise it closes the
						// drop, and the candidate still contains this word because the substring
						// starts before it.
						if (dropStartIndex == -1) {
							keeped.append(loc.locName);
						} else {
							String added = prefix.toString()
									+ keeped.toString()
									+ geoSource.substring(dropStartIndex);
							if (!geoSource.equals(added)) {
								ret.add(added);
								dropStartIndex = -1;
							}
						}
					}
				}

				// A drop still open at the end, for an address not marked pure, is passed to
				// precessTailLoc with the current geoSource and result list.
				if (dropStartIndex != -1 && !address.isPureAddress) {
					// 处理尾部丢地址级别词
					Address.precessTailLoc(address, geoSource, ret);
					dropStartIndex = -1;
				}
				// When the address has a real location and ends in a category word, precessTailLoc
				// runs again, even if it already ran just above.
				if (address.realLocationCount > 0) {
					Address.Location tailLoc = address.locations.get(address.locations.size()-1);
					if (tailLoc.isCategoryWord()) {
						Address.precessTailLoc(address, geoSource, ret);
					}
				}
				
				Address.processTailWord(geoSource, address, ret);
				
			}

			return ret;
		} catch (Exception e) {
			Log.logger.error(Log.getErrorInfoFromException(e));
		}
	
		return ret;
	}

	/**
	 * Runs sample addresses through getDropedWords and prints each candidate, with a line of
	 * equals signs between samples.
	 */
	public static void main(String[] args) throws IOException {
		
		// Sets the brand suffix words on the shared BrandWords instance before any sample runs;
		// one sample's source ends in this suffix.
		BrandWords bw = BrandWords.getInstance();
		Set<String> suffixWords = new HashSet<String>();
		suffixWords.add("有限责任公司");
		bw.setBrandSuffixWords(suffixWords);
		
		
		String geoSource = null;
		Address address = null;
		List<String> dropedWords = null;
		
		geoSource = "贵州遵义凤岗县龙泉镇三坝村老木桥组";
		// constructAddress reads space-separated name/tag tokens with an optional (code), written
		// here so the names spell geoSource in order.
		address = Address.constructAddress("贵州/s(520000000000) 遵义/c(520300000000) 凤岗/u 县/g 龙泉镇/t(520327100000) 三坝村/v(520327100202) 老/n 木桥/u 组/g");
		dropedWords = getDropedWords(address,geoSource);
		for(String dropedWord:dropedWords){
			System.out.println(dropedWord);
		}
		System.out.println("=============================================================");
		
		geoSource = "日照市东港区日照街道第一中心小学";
		address = Address.constructAddress("日照市/c(371100000000) 东港区/x(371102000000) 日照/c(371100000000) 街道/g 第一/u 中心小学/u");
		dropedWords = getDropedWords(address,geoSource);
		for(String dropedWord:dropedWords){
			System.out.println(dropedWord);
		}
		
		System.out.println("=============================================================");
		
		geoSource = "新郑市教师进修学校";
		address = Address.constructAddress("新郑市/x(410184000000) 教师进修学校/u");
		dropedWords = getDropedWords(address,geoSource);
		for(String dropedWord:dropedWords){
			System.out.println(dropedWord);
		}
		

		System.out.println("=============================================================");
		
		geoSource = "惠州市江北玫瑰园";
		address = Address.constructAddress("惠州市/c(441300000000) 江北/t(441302004000) 玫瑰园/u");
		dropedWords = getDropedWords(address,geoSource);
		for(String dropedWord:dropedWords){
			System.out.println(dropedWord);
		}

		System.out.println("=============================================================");

		geoSource = "河南驻马店市汝南县罗店乡尤庄村中心尤庄村";
		address = Address.constructAddress("河南/s(410000000000) 驻马店市/c(411700000000) 汝南县/x(411727000000) 罗店/t(411727109000) 乡/g 尤庄村/v(411727109209) 中心/u 尤庄村/v(411727109209)");
		dropedWords = getDropedWords(address,geoSource);
		for(String dropedWord:dropedWords){
			System.out.println(dropedWord);
		}

		System.out.println("=============================================================");

		geoSource = "河南驻马店市汝南县罗店乡尤庄村";
		address = Address.constructAddress("河南/s(410000000000) 驻马店市/c(411700000000) 汝南县/x(411727000000) 罗店/t(411727109000) 乡/g 尤庄村/v(411727109209)");
		dropedWords = getDropedWords(address,geoSource);
		for(String dropedWord:dropedWords){
			System.out.println(dropedWord);
		}
		
		System.out.println("=============================================================");
		
		geoSource = "宜兴丁山敬老院";
		address = Address.constructAddress("宜兴/x(320282000000) 丁山/v(320282112011) 敬老院/u");
		dropedWords = getDropedWords(address,geoSource);
		for(String dropedWord:dropedWords){
			System.out.println(dropedWord);
		}
		
		System.out.println("=============================================================");
		
		geoSource = "广州市望岗镇嘉禾尹边工业区";
		address = Address.constructAddress("广州市/c(440100000000) 望/u 岗镇/u 嘉禾/t(440111012000) 尹边/v(440111012013) 工业区/g");
		dropedWords = getDropedWords(address,geoSource);
		for(String dropedWord:dropedWords){
			System.out.println(dropedWord);
		}
		
		
		System.out.println("=============================================================");
		
		geoSource = "泰安市岱岳区太阳部落景区";
		address = Address.constructAddress("泰安市/c(370900000000) 岱岳区/x(370911000000) 太阳/u 部落/u 景区/g");
		dropedWords = getDropedWords(address,geoSource);
		for(String dropedWord:dropedWords){
			System.out.println(dropedWord);
		}
		
		System.out.println("=============================================================");
		
		geoSource = "榆林市府国县大柳塔";
		address = Address.constructAddress("榆林市/c(610800000000) 府/g 国/u 县/g 大柳塔/t(610821104000)");
		dropedWords = getDropedWords(address,geoSource);
		for(String dropedWord:dropedWords){
			System.out.println(dropedWord);
		}
		
		System.out.println("=============================================================");
		
		 geoSource = "河北省廊坊市大厂新华路西侧";
		 address = Address.constructAddress("河北省/s(130000000000) 廊坊市/c(131000000000) 大厂/x(131028000000) 新华路/u 西侧/f");
		 dropedWords = getDropedWords(address,geoSource);
			for(String dropedWord:dropedWords){
				System.out.println(dropedWord);
			}
			
		 System.out.println("=============================================================");
					
		 geoSource = "河北省廊坊市新华路西侧";
		 address = Address.constructAddress("河北省/s(130000000000) 廊坊市/c(131000000000) 新华路/r(131003000000) 西侧/f");
		 dropedWords = getDropedWords(address,geoSource);
			for(String dropedWord:dropedWords){
				System.out.println(dropedWord);
			}
		 
		 System.out.println("=============================================================");
					
		 geoSource = "红河州投资开发有限责任公司";
		 address = Address.constructAddress("红河州/c(532500) 投资/u 开发/u 有限责任公司/u");
		 dropedWords = getDropedWords(address,geoSource);
			for(String dropedWord:dropedWords){
				System.out.println(dropedWord);
			}
			
		 System.out.println("=============================================================");
				
		 geoSource = "石门县东山峰景区";
		 address = Address.constructAddress("石门县/x(430726000000) 东山峰/t(430726502000) 景区/g");
		 dropedWords = getDropedWords(address,geoSource);
			for(String dropedWord:dropedWords){
				System.out.println(dropedWord);
			}		 
				
		 System.out.println("=============================================================");
			
		 geoSource = "东方之珠洗浴(复康路店)";
		 // This sample keeps the bracket tokens tagged w; the next sample gives the same text
		 // without them.
		 address = Address.constructAddress("东方之珠/u 洗浴/g (/w 复康路/r(350403000000) 店/g )/w");
		 dropedWords = getDropedWords(address,geoSource);
			for(String dropedWord:dropedWords){
				System.out.println(dropedWord);
			}		
				
		 System.out.println("=============================================================");
					
		 geoSource = "东方之珠洗浴复康路店";
		 address = Address.constructAddress("东方之珠/u 洗浴/g 复康路/r(350403000000) 店/g ");
		 dropedWords = getDropedWords(address,geoSource);
			for(String dropedWord:dropedWords){
				System.out.println(dropedWord);
			}
			
		 System.out.println("=============================================================");
					
		 geoSource = "东方之珠洗浴复康路店";
		 address = Address.constructAddress("东方之珠/u 洗浴/g 复康路/r(350403000000) 店/g ");
		 dropedWords = getDropedWords(address,geoSource);
			for(String dropedWord:dropedWords){
				System.out.println(dropedWord);
			}			
		 
		 System.out.println("=============================================================");
				
		 geoSource = "涞源县走马驿卫生所";
		 address = Address.constructAddress("涞源县/x(130630) 走马驿/t(130630102) 卫生所/g ");
		 dropedWords = getDropedWords(address,geoSource);
			for(String dropedWord:dropedWords){
				System.out.println(dropedWord);
			}		 
			
		 System.out.println("=============================================================");
					
		 geoSource = "旗峰路186号方中电脑城";
		 address = Address.constructAddress("旗峰路/r(441900) 186号/n 方中电脑城/b(441900)");
		 dropedWords = getDropedWords(address,geoSource);
			for(String dropedWord:dropedWords){
				System.out.println(dropedWord);
			}		 
	}
	

}
