/*
 * Turns a space-separated string of tagged location tokens into an Address. Location parses each
 * token into a name, a level code and an optional administrative code. constructAddress walks the
 * tokens to record the level-code string, the matching AddressPattern, the counts, the province
 * and the city. It then prefixes missing higher divisions by climbing the administrative-code
 * hierarchy through getParentLocation, and gives some marked locations FAKE_CODE. LocationLevel
 * ordinals drive both ranking in compareTo and the climb in getCity and getParentLocation. The
 * static helpers cut a trailing unknown or position token's text off strings in a result list.
 */
package search.util;

import com.fentetix.lsp.local.engine.mapservice.fulltextindex.POIExplorerResource;

import common.lib.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jglas.CAdcode;
import jglas.CodeLevel;

public class Address
{
	/**
	 * Separates tokens in the string given to constructAddress, while INTERNAL_LOCATION_SEPERATOR
	 * separates a token's name from its level part, e.g. "X/c(123) Y/r".
	 */
	public static final String LOCATION_SEPERATOR = " ";
	private static final String INTERNAL_LOCATION_SEPERATOR = "/";
	private static final String LEFT_BRACKETS = "(";
	private static final String RIGHT_BRACKETS = ")";
	/**
	 * These single-letter level codes follow the '/' in a token. Only eight of them map to a
	 * LocationLevel, so n, z, f and g tokens parse as OTHER_LEVEL and are told apart by their
	 * code.
	 */
	public static final String NUMBER_WORD = "n";// 门牌号
	public static final String UNKNOWN_WORD = "z";// 未知单词
	public static final String PROVINCE_LEVEL_CODE = "s";
	public static final String CITY_LEVEL_CODE = "c";
	public static final String COUNTY_LEVEL_CODE = "x";
	public static final String TOWNSHIP_LEVEL_CODE = "t";// 乡／镇
	public static final String VILLAGE_LEVEL_CODE = "v";// 街道
	public static final String ROAD_LEVEL_CODE = "r";
	public static final String POSITION_LEVEL_CODE = "f";
	public static final String GEOGRAPHY_LEVEL_CODE = "g";
	public static final String HOUSE_LEVEL_CODE = "h";
	public static final String BLOCK_LEVEL_CODE = "b";
	/**
	 * Each constant's code must equal the whole concatenation of per-token level codes, e.g. a
	 * road token followed by a number token gives "rn".
	 */
	public enum AddressPattern
	{
		CG("cg"),
		SG("sg"),
		RN("rn"),
		VR("vr"),
		CFB("cfb");
		private String code;
		AddressPattern(String nCode)
		{
			this.code = nCode;
		}

		@Override
		public String toString()
		{
			return this.code;
		}
	}
    
    public static class AddressPatternFactory {
        /**
         * Matches the whole string exactly against each pattern code, so "rn" gives RN but "rnz"
         * or " rn" gives null; null or blank input also gives null.
         */
        public static AddressPattern getPattern(String code) {
            if (null == code || code.trim().length() == 0) {
                return null;
            }
            AddressPattern[] patterns = AddressPattern.values();
            if (null != patterns && patterns.length > 0) {
                for (AddressPattern pattern : patterns) {
                    if ((pattern.toString()).equals(code)) {
                        return pattern;
                    }
                }
            }
            // 未实现的pattern
            return null;
        }
    }
	/**
	 * Declaration order matters. Ordinals rise from PROVINCE_LEVEL (0) to OTHER_LEVEL (8), and
	 * compareTo ranks a lower ordinal as bigger. getCity measures distance from CITY_LEVEL by
	 * ordinal difference, and getParentLocation falls back to the previous ordinal.
	 */
	public enum LocationLevel
	{
		PROVINCE_LEVEL, // 省级别
		CITY_LEVEL, // 市级别
		COUNTY_LEVEL, // 县
		TOWNSHIP_LEVEL, // 乡镇级别
		VILLAGE_LEVEL, // 街道
		ROAD_LEVEL, // 道路
		HOUSE_LEVEL, // 门牌号
		BLOCK_LEVEL, // 小区
		OTHER_LEVEL,
	}
	/**
	 * Used when parsing a token; any level code absent here becomes OTHER_LEVEL.
	 */
	private final static Map<String, LocationLevel> levelCodeToLevel = new HashMap<String, LocationLevel>();
	static
	{
		levelCodeToLevel.put(PROVINCE_LEVEL_CODE, LocationLevel.PROVINCE_LEVEL);
		levelCodeToLevel.put(CITY_LEVEL_CODE, LocationLevel.CITY_LEVEL);
		levelCodeToLevel.put(COUNTY_LEVEL_CODE, LocationLevel.COUNTY_LEVEL);
		levelCodeToLevel.put(TOWNSHIP_LEVEL_CODE, LocationLevel.TOWNSHIP_LEVEL);
		levelCodeToLevel.put(VILLAGE_LEVEL_CODE, LocationLevel.VILLAGE_LEVEL);
		levelCodeToLevel.put(ROAD_LEVEL_CODE, LocationLevel.ROAD_LEVEL);
		levelCodeToLevel.put(HOUSE_LEVEL_CODE, LocationLevel.HOUSE_LEVEL);
		levelCodeToLevel.put(BLOCK_LEVEL_CODE, LocationLevel.BLOCK_LEVEL);
	}

	/**
	 * Inverse of levelCodeToLevel; it gives a level code to parent locations built from
	 * administrative codes.
	 */
	private final static Map<LocationLevel, String> levelToLevelCode = new HashMap<LocationLevel, String>();
	static
	{
		levelToLevelCode.put(LocationLevel.PROVINCE_LEVEL, PROVINCE_LEVEL_CODE);
		levelToLevelCode.put(LocationLevel.CITY_LEVEL, CITY_LEVEL_CODE);
		levelToLevelCode.put(LocationLevel.COUNTY_LEVEL, COUNTY_LEVEL_CODE);
		levelToLevelCode.put(LocationLevel.TOWNSHIP_LEVEL, TOWNSHIP_LEVEL_CODE);
		levelToLevelCode.put(LocationLevel.VILLAGE_LEVEL, VILLAGE_LEVEL_CODE);
		levelToLevelCode.put(LocationLevel.ROAD_LEVEL, ROAD_LEVEL_CODE);
		levelToLevelCode.put(LocationLevel.HOUSE_LEVEL, HOUSE_LEVEL_CODE);
		levelToLevelCode.put(LocationLevel.BLOCK_LEVEL, BLOCK_LEVEL_CODE);
	}

	/**
	 * One token with a known level (not null, not OTHER_LEVEL) is real when its code is non-blank
	 * and marked when the code is blank.
	 */
	public static class Location implements Comparable<Location>
	{
		/**
		 * Because the value is non-blank, assigning it makes a marked location count as real for
		 * isRealLocation.
		 */
		public static final String FAKE_CODE = "fakeCode";// 对于非地图库的假地址（即名称包含在地图库，但实际却未使用地图库中的地址而出现的情况），code用值“fakeCode”代替

		public String locName;
		public String locLevelCode;
		public LocationLevel locLevel = null;
		public String code;

		/**
		 * locLevel and locLevelCode stay unset here; getParentLocation assigns them after building
		 * the parent.
		 */
		public Location(String name, String code, boolean notReal)
		{
			this.locName = name;
			this.code = code;
		}

		/**
		 * Example: "X/c(123)" gives name X, level code c, code 123 and CITY_LEVEL, while "X/z"
		 * gives level code z, OTHER_LEVEL and no code. "X" alone, or a blank name, leaves level
		 * and code null. The code is taken between the first '(' and the last ')'.
		 */
		public Location(String locInfoInLucene)
		{
			if (null == locInfoInLucene || locInfoInLucene.trim().length() <= 0)
				return;
			// 定位信息格式为 名称/级别 或 名称/级别(编码)
			String[] strInfo = locInfoInLucene
					.split(Address.INTERNAL_LOCATION_SEPERATOR);
			if (strInfo != null && strInfo.length > 0)
			{
				String name = strInfo[0];
				if (name != null && name.trim().length() > 0)
				{
					this.locName = name;
					if (strInfo.length > 1)
					{
						String levelAndCode = strInfo[1];
						if (levelAndCode != null
								&& levelAndCode.trim().length() > 0)
						{
							int leftIndex = -1;
							int rightIndex = -1;
							if ((leftIndex = levelAndCode
									.indexOf(Address.LEFT_BRACKETS)) != -1
									&& ((rightIndex = levelAndCode
											.lastIndexOf(Address.RIGHT_BRACKETS)) != -1))
							{
								this.locLevelCode = levelAndCode.substring(0,
										leftIndex);
								// 一般情况下，非行政区划地点code还是会给出的，只是都是真地址的，需要考虑地点没有code的情况
								this.code = levelAndCode.substring(
										leftIndex + 1, rightIndex);
							} else
							{// 没有括号时，“/”后面只有地点级别
								this.locLevelCode = levelAndCode;
							}
							LocationLevel level = levelCodeToLevel
									.get(this.locLevelCode);
							if (level != null)
							{
								this.locLevel = level;
							} else
							{
								this.locLevel = LocationLevel.OTHER_LEVEL;
							}
						}
					}
				}
			}
		}

		/**
		 * A real location outranks a marked one whatever the levels. Otherwise the lower ordinal
		 * is greater, e.g. this PROVINCE (0) against o CITY (1) returns 1 - 0 = 1. A non-null
		 * level beats a null one, two null levels give -1, and a null argument gives 1.
		 */
		@Override
		public int compareTo(Location o)
		{
			if (o != null)
			{
				if (this.isRealLocation() && o.isMarkedLocation())
				{
					return 1;
				}else if(this.isMarkedLocation() && o.isRealLocation())
				{
					return -1;
				}else if (this.locLevel != null && o.locLevel != null)
				{
					return o.locLevel.compareTo(this.locLevel);
				} else if (this.locLevel != null)
				{
					return 1;
				} else
				{
					return -1;
				}
			}
			return 1;
		}

		public boolean isRealLocation()
		{
			if (this.locLevel != null
					&& this.locLevel != LocationLevel.OTHER_LEVEL
					&& this.code != null && this.code.trim().length() > 0)
			{
				return true;
			}
			return false;
		}

		public boolean isMarkedLocation()
		{
			if (this.locLevel != null
					&& this.locLevel != LocationLevel.OTHER_LEVEL
					&& (this.code == null || this.code.trim().length() == 0))
			{
				return true;
			}
			return false;
		}

		public boolean isProvince()
		{
			return LocationLevel.PROVINCE_LEVEL == this.locLevel;
		}

		public boolean isCity()
		{
			return LocationLevel.CITY_LEVEL == this.locLevel;
		}

		/**
		 * True for z tokens, including tokens that constructAddress demoted.
		 */
		public boolean isUnknowLocation()
		{
			return this.locLevelCode != null && Address.UNKNOWN_WORD.equals(this.locLevelCode);
		}

		public boolean isGeoLocation()
		{
			return this.locLevel == LocationLevel.OTHER_LEVEL
					&& Address.GEOGRAPHY_LEVEL_CODE.equals(this.locLevelCode);
		}

		public boolean isPositionLocation()
		{
			return this.locLevel == LocationLevel.OTHER_LEVEL
					&& Address.POSITION_LEVEL_CODE.equals(this.locLevelCode);
		}
        /**
         * Holds for an OTHER_LEVEL token whose name is one of dropWords.
         */
        public boolean isDroedLocation() {
            return this.locLevel == LocationLevel.OTHER_LEVEL && Address.isDropWord(this.locName);
        }
		/**
		 * 取得地点所在的省份，如果是省本身，返回省地点。城市转移到省。如果组合不在列表中，返回NULL。
		 */
		public Location getProvince()
		{
			// Precondition: locLevel is non-null. A province returns itself. Otherwise the parent
			// of the city found by getCity is returned directly (a city is its own city). Only
			// when no city is found is the direct parent used, and only if it is a province.
			if (this.locLevel.compareTo(LocationLevel.PROVINCE_LEVEL) == 0)
			{
				return this;
			}
			Location city = this.getCity();
			if (city != null)
			{
				return city.getParentLocation();
			} else
			{
				Location parent = this.getParentLocation();
				if (parent != null && parent.isProvince())
					return parent;
			}
			return null;
		}

		/**
		 * 取得地点所在城市，如果是城市本身，返回城市本身；高于城市级别时返回NULL。
		 */
		public Location getCity()
		{
			// Relies on Enum.compareTo returning the ordinal difference, with CITY at ordinal 1. A
			// province gives -1 and null, and a county gives 1 and its direct parent. A township
			// (3) or anything lower recurses through the parent's getCity, one code level per
			// call, until the difference reaches 0 or 1.
			if (this.locLevel.compareTo(LocationLevel.CITY_LEVEL) < 0)
			{
				return null;
			}
			if (this.locLevel.compareTo(LocationLevel.CITY_LEVEL) == 0)
			{
				return this;
			} else if (this.locLevel.compareTo(LocationLevel.CITY_LEVEL) == 1)
			{ // PARENT
				return this.getParentLocation();
			} else if (this.locLevel.compareTo(LocationLevel.CITY_LEVEL) > 1)
			{// PARENT'S PARENT
				Location pLocation = this.getParentLocation();
				if (pLocation != null)
				{
					return pLocation.getCity();
				}
				return null;
			}
			throw new RuntimeException("get parent excpetion");
		}

		private Location getParentLocation()
		{
			// Needs a non-blank code, and asks the admin lookup for the parent code and its full
			// name. The parent's level comes from pCode's code level when that is province through
			// village, else one ordinal above this location. For a province, that fallback indexes
			// -1 and ends in the catch. Any Throwable is logged and gives null.
			try
			{
				if (code == null || code.trim().length() <= 0)
				{
					return null;
				}
				CAdcode adCode = new CAdcode(code);
				CAdcode parentAdCode = POIExplorerResource.getInstance().admin
						.parent(adCode);
				String pName = POIExplorerResource.getInstance().admin
						.fname(parentAdCode);
				String pCode = parentAdCode.getCode();
				Location ret = new Location(pName, pCode, true);
				CodeLevel pLevel = adCode.getCodeLevel(pCode);
				if (pLevel != null && codeLevelToLocationLevelMap.get(pLevel) != null)
				{
					ret.locLevel = codeLevelToLocationLevelMap.get(pLevel);
					ret.locLevelCode = levelToLevelCode.get(ret.locLevel);
				} else
				{
					ret.locLevel = Address.LocationLevel.values()[this.locLevel.ordinal() - 1];
					ret.locLevelCode = levelToLevelCode.get(ret.locLevel);
				}
				return ret;
			} catch (Throwable t)
			{
				Log.logger.error("get parent location error", t);
				return null;
			}
		}

		@Override
		public String toString()
		{
			// Each non-blank part is followed by a comma, e.g. "X,c,123,"; absent parts leave no
			// placeholder.
			StringBuilder ret = new StringBuilder();
			if (locName != null && locName.trim().length() > 0)
			{
				ret.append(locName).append(",");
			}
			if (locLevelCode != null && locLevelCode.trim().length() > 0)
			{
				ret.append(locLevelCode).append(",");
			}
			if (code != null && code.trim().length() > 0)
			{
				ret.append(code).append(",");
			}
			return ret.toString();
		}
		/**
		 * Holds for an OTHER_LEVEL token whose name is in categoryWords.
		 */
		public boolean isCategoryWord() {
	        return this.locLevel == LocationLevel.OTHER_LEVEL && Address.isCategoryWord(this.locName);
	    }
	}
	/**
	 * Only province through village are mapped, so other code levels take getParentLocation's
	 * ordinal fallback.
	 */
	private final static Map<CodeLevel, LocationLevel> codeLevelToLocationLevelMap = new HashMap<CodeLevel, LocationLevel>();
	static
	{
		codeLevelToLocationLevelMap.put(CodeLevel.CL_PROVINCE,
				LocationLevel.PROVINCE_LEVEL);
		codeLevelToLocationLevelMap.put(CodeLevel.CL_CITY,
				LocationLevel.CITY_LEVEL);
		codeLevelToLocationLevelMap.put(CodeLevel.CL_COUNTY,
				LocationLevel.COUNTY_LEVEL);
		codeLevelToLocationLevelMap.put(CodeLevel.CL_TOWN,
				LocationLevel.TOWNSHIP_LEVEL);
		codeLevelToLocationLevelMap.put(CodeLevel.CL_VILLAGE,
				LocationLevel.VILLAGE_LEVEL);
	}

	/**
	 * constructAddress sets province and city from the first s and c tokens, or from the locations
	 * added by expansion.
	 */
	public Location province;
	public Location city;
	public Location county;
	public Location township;
	public Location village;
	public Location road;
    //标点符号地址
	public Location punctuationWord;
	public Location numberWord;
	public Location connectionWord;
	public Location geographyWord;
	public Location positionWord;
	public Location unKnowWord;
	/**
	 * biggestLoc is the first token, or the prefixed province or city after expansion.
	 * secondBigLoc is the highest-ranked later token that did not outrank the first.
	 */
	public Location biggestLoc;
	public Location secondBigLoc;
	// 地址级别最大的地点所在的索引
	public int biggestLocIndex = -1;
	/**
	 * Counts real or marked tokens, plus each location that expansion prefixes or inserts.
	 */
	public int realLocationCount = 0;
	public boolean isExpandCity = false;
	public boolean isExpandProvince = false;
	public ArrayList<Location> locations = new ArrayList<Location>();
	/**
	 * isPureAddress turns false once any token has level code z. isAllValidAddress turns false
	 * once any token is neither real nor marked, and is checked before any demotion.
	 */
	public boolean isPureAddress = true;
	public boolean isAllValidAddress  = true;
	public int firstAddressIndex = -1;
	/**
	 * Concatenation of every token's parsed level code in input order, e.g. "cxr".
	 */
	public String addressLevelCode = null;
	public AddressPattern pattern = null;
	
	/*
	 * 地址级别码包含rn，且最后一个地点是真实或标注地址时返回true
	 */
	public boolean isNotDoorNumber()
	{
		// The last-location lookup assumes at least one location, which constructAddress adds per
		// token before it sets addressLevelCode.
		if (this.addressLevelCode != null
				&& this.addressLevelCode.trim().length() > 0)
		{
			if (this.addressLevelCode.contains(Address.AddressPattern.RN
					.toString()))
			{
				Location lastLoc = locations.get(locations.size() - 1);
				if (lastLoc.isRealLocation() || lastLoc.isMarkedLocation())
				{
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Returns null for blank input, when the first token is neither real nor marked, or on any
	 * exception (logged). Order matters: tokens are ranked in input order, expansion inserts at
	 * index 0 so the province ends up before the city, and the FAKE_CODE pass runs on the expanded
	 * list.
	 */
	public static Address constructAddress(String info)
	{
		try
		{
			if (info == null || info.trim().length() <= 0)
				return null;
			// 定位信息间空格分割
			String[] locs = info.split(Address.LOCATION_SEPERATOR);
			if (locs == null || locs.length <= 0)
			{
				return null;
			}
			String locLevelCode = null;
			Address address = new Address();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < locs.length; i++)
			{
				String loc = locs[i];
				Location location = new Location(loc);
				// A token with no level part appends "null" here, so the whole string then matches
				// no pattern.
				sb.append(location.locLevelCode);
				address.locations.add(location);
				if (!location.isRealLocation()&&!location.isMarkedLocation())
				{
					address.isAllValidAddress = false;
				}
				if (location.isRealLocation() || location.isMarkedLocation())
				{
					// Keeps the first real-or-marked index; any value other than 0 rejects the
					// address below.
					if (address.firstAddressIndex == -1)
					{
						address.firstAddressIndex = i;
					}
					address.realLocationCount++;
				}
				locLevelCode = location.locLevelCode;
				if (locLevelCode != null && locLevelCode.trim().length() > 0)
				{
					// Only the first s token and the first c token are kept; later ones remain
					// only in locations.
					if (Address.UNKNOWN_WORD.equals(locLevelCode))
					{
						address.isPureAddress = false;
					} else if (Address.PROVINCE_LEVEL_CODE.equals(locLevelCode))
					{
						if (address.province == null)
						{
							address.province = location;
						}
					} else if (Address.CITY_LEVEL_CODE.equals(locLevelCode))
					{
						if (address.city == null)
						{
							address.city = location;
						}
					}
				}
				// biggestLoc is fixed to the first token and never replaced in this loop. A later
				// token ranked above it is demoted to an unknown word (z, OTHER_LEVEL, no code)
				// unless the first token is marked. The demoted token stays counted, and its
				// original level code stays in addressLevelCode, since both were recorded above.
				if (null == address.biggestLoc)
				{
					address.biggestLoc = location;
					address.biggestLocIndex = address.locations.size() - 1;
				} else if (location.compareTo(address.biggestLoc) > 0)
				{
					if(address.biggestLoc.isMarkedLocation())
					{
						// 如果候选数据进来的时候标注过的数据不做unknow化
					}
					else
					{
						location.locLevelCode = Address.UNKNOWN_WORD;
						location.locLevel = LocationLevel.OTHER_LEVEL;
						location.code = null;
					}
				} else
				{
					// Among tokens not outranking the first, keep the highest-ranked one; a tie
					// keeps the earlier token.
					if (address.secondBigLoc == null)
					{
						address.secondBigLoc = location;
					} else if (location.compareTo(address.secondBigLoc) > 0)
					{
						address.secondBigLoc = location;
					}
				}
			}
			String addressLevelCode = sb.toString();
			address.addressLevelCode = addressLevelCode;
			address.pattern = AddressPatternFactory
					.getPattern(addressLevelCode);
            // not zero means bad address.
			if (address.firstAddressIndex != 0)
			{
				return null;
			}
			// 居然出现纯unknown word 和 geographyword 地址
			if (address.biggestLocIndex != 0
					&& address.biggestLocIndex == address.locations.size() - 1)
			{
				return null;
			}
			// 扩单：西安科技大学科技大楼-〉陕西省西安市科技大楼
			if (address.biggestLoc.locLevel != null
					&& address.biggestLoc.locLevel
							.compareTo(LocationLevel.CITY_LEVEL) > 0
					&& address.biggestLoc.code != null
					&& address.biggestLoc.code.trim().length() > 0)
			{
				Location city = address.biggestLoc.getCity();
				if (city != null)
				{
					address.biggestLocIndex = 0;
					address.city = city;
					address.locations.add(0, city);
					address.realLocationCount++;
					address.isExpandCity = true;
					Location province = city.getProvince();
					if (province != null)
					{
						address.locations.add(0, province);
						address.realLocationCount++;
						address.province = province;
						address.biggestLoc = address.province;
						address.isExpandProvince = true;
					} else
					{
						address.biggestLoc = city;
					}
				} else
				{
					Location province = address.biggestLoc.getProvince();
					if (province != null)
					{
						address.biggestLocIndex = 0;
						address.locations.add(0, province);
						address.realLocationCount++;
						address.province = province;
						address.biggestLoc = address.province;
						address.isExpandProvince = true;
					}
				}
			}
			// 上下文补充，扩单： 湘潭市芙蓉中路-〉湖南省湘潭市芙蓉中路
			else if (address.biggestLoc.locLevel != null
					&& address.biggestLoc.locLevel
							.compareTo(LocationLevel.CITY_LEVEL) == 0
					&& address.biggestLoc.code != null
					&& address.biggestLoc.code.trim().length() > 0)
			{
				Location province = address.biggestLoc.getProvince();
				if (province != null)
				{
					address.biggestLocIndex = 0;
					address.locations.add(0, province);
					address.realLocationCount++;
					address.province = province;
					address.biggestLoc = address.province;
					address.isExpandProvince = true;
				}
			}
			// 上下文补充，扩单： 后川土库营-〉张家口市后川土库营
			else if (address.biggestLoc.locLevel != null
					&& address.biggestLoc.locLevel
							.compareTo(LocationLevel.CITY_LEVEL) < 0
					&& address.biggestLoc.code != null
					&& address.biggestLoc.code.trim().length() > 0 && address.city == null)
			{
				if(address.secondBigLoc != null)
				{
					Location city = address.secondBigLoc.getCity();
					if (city != null)
					{
						address.locations.add(address.biggestLocIndex + 1, city);
						address.realLocationCount++;
						address.city = city;
						address.isExpandCity = true;
					}
				}
			}
			// 对于非地图库的假地址（即名称包含在地图库，但实际却未使用地图库中的地址而出现的情况），code用值“fakeCode”代替
			if(address != null)
			{
				Location pre = null;
				List<Location> pres = new ArrayList<Location>();
				// A marked or geography token is queued when it starts the list or follows a real
				// or marked pre; otherwise continue skips it without making it pre. When a real
				// token follows a marked pre, pre and every queued token get FAKE_CODE and the
				// queue is cleared. The same happens when the queue holds more than one entry and
				// ends with a geography token. Example: [A/s marked, B/c(123) real] sets A.code to
				// FAKE_CODE.
				for(int i=0;i<address.locations.size();i++)
				{
					Location loc = address.locations.get(i);
					// 有可能方位的定位信息在该地址的前边
					if (loc.isMarkedLocation() || loc.isGeoLocation())
					{
						if ((pre != null && pre.isRealLocation()) || i == 0 || (pre != null&&pre.isMarkedLocation()))
						{
							pres.add(loc);
						}
						else
						{
							continue;
						}
					}else if (loc.isRealLocation())
					{
						if (pre != null
								&& (pre.isMarkedLocation() || (pres.size() > 1 && pres
										.get(pres.size() - 1).isGeoLocation())))
						{
							pre.code = Address.Location.FAKE_CODE;
							for (Location p : pres)
							{
								p.code = Address.Location.FAKE_CODE;
							}
							pres.clear();
						}
					}
					pre = loc;
				}
			}
			return address;
		} catch (Exception e)
		{
			Log.logger.error("construct address error", e);
		}
		return null;
	}

	/**
	 * dropWords holds seven single-character administrative suffixes; categoryWords holds one
	 * entry.
	 */
	private static final Set<String> dropWords = new HashSet<String>();
    private static final Set<String> categoryWords = new HashSet<String>();
	static
	{
		dropWords.add("省");
		dropWords.add("市");
		dropWords.add("县");
		dropWords.add("乡");
		dropWords.add("镇");
		dropWords.add("村");
		dropWords.add("组");
		categoryWords.add("景区");
	}
    
    public static boolean isDropWord(String locName) {
        return Address.isWord(locName, dropWords);
    }
    public static boolean isCategoryWord(String locName) {
        return Address.isWord(locName, categoryWords);
    }

    /**
     * A null name or set gives false and a blank name gives true; otherwise the result is exact
     * membership.
     */
    private static boolean isWord(String locName, Set<String> words) {
        if (null == locName || null == words) {
            return false;
        }
        if (locName.trim().length() == 0) {
            return true;
        }
        return words.contains(locName);
    }

	// 末尾为品牌后缀的未知词时，追加去掉该后缀的名称
	static void processTailWord(String geoSource, Address address, List<String> ret)
	{
		// Example: when the last location is a z token named "de" and a brand suffix, a last ret
		// entry "abcde" makes addLastWord append "abc".
		if (geoSource == null || address == null || ret == null)
			return;
		List<Location> locations = address.locations;
		if (locations.size() > 0)
		{
			Location tailLoc = locations.get(locations.size() - 1);
			if (tailLoc != null)
			{
				String locName = tailLoc.locName;
				if (tailLoc.isUnknowLocation() && locName != null
						&& BrandWords.getInstance().isBrandSuffix(locName))
				{
					addLastWord(geoSource, ret, locName);
				}
			}
		}
	}

	private static void addLastWord(String geoSource, List<String> ret, String locName)
	{
		// Cuts locName's length off the end of ret's last entry, or off geoSource when ret is
		// empty, without checking that the text ends with locName. A last entry shorter than
		// locName throws StringIndexOutOfBoundsException. geoSource is used only when strictly
		// longer, and blank results are not added.
		if (ret.size() > 0)
		{
			String preLast = ret.get(ret.size() - 1);
			String last = preLast.substring(0, preLast.length() - locName.length());
			if (last != null && last.trim().length() > 0)
			{
				ret.add(last);
			}
		} else if (geoSource.length() > locName.length())
		{
			String last = geoSource.substring(0, geoSource.length() - locName.length());
			if (last != null && last.trim().length() > 0)
			{
				ret.add(last);
			}
		}
	}

	// 去掉末尾的方位词，返回被去掉的名称长度
	static int processTailAdditionalLoc(Address address)
	{
		// Requires at least two locations and an f tail that is not at biggestLocIndex. The tail
		// is removed from the list in place. The return value is its name's length, or 0 when
		// nothing is removed.
		if (address != null && address.locations.size() > 1)
		{
			int index = address.locations.size() - 1;
			Location tailLoc = address.locations.get(index);
			if (tailLoc != null && tailLoc.isPositionLocation()
					&& address.biggestLocIndex != index)
			{
				address.locations.remove(index);
				return tailLoc.locName.length();
			}
		}
		return 0;
	}

	/**
	 * Unlike addLastWord, this always appends, even a blank string. It assumes a non-empty
	 * locations list and strings at least as long as the tail name; otherwise get or substring
	 * throws.
	 */
	static void precessTailLoc(Address address, String geoSource, List<String> ret)
	{
		Location tailLoc = address.locations.get(address.locations.size() - 1);
		String last;
		if (ret.size() > 0)
		{
			String preLast = ret.get(ret.size() - 1);
			last = preLast.substring(0, preLast.length() - tailLoc.locName.length());
		} else
		{
			last = geoSource.substring(0, geoSource.length() - tailLoc.locName.length());
		}
		ret.add(last);
	}
    
}
