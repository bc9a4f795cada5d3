/*
 * Decodes a packed search-type int: bits 0 to 2 choose a sort order, while bit 5 and the mode bits
 * 6 to 8 choose the query field.
 */
package search.util;

public class SearchParam {
	
	/**
	 * Returns bit gtype as 0 or 1: checkMask(0x45, 6) is 1.
	 */
	public static int checkMask(int search, int gtype) {
		int bitmask = 0x00000001;
		int ret = (search >> (gtype)) & bitmask;
		return ret;
	}
	
	/**
	 * 去掉查询方式位(6-8)后，取出排序类型
	 * @param sortType
	 * @return
	 */
	public static int getSortType(int sortType){
		//从查询类型字段将查询方式取出来，只替换查询类型字段的数据
			if(checkMask(sortType, 6)==1){
				// XOR clears the bit only because it was just found set. Example: 0x42 becomes 2
				// and returns 2, while 0x48 becomes 8, has none of bits 0 to 2, and returns -1.
				sortType^=0x40;
			}
			if(checkMask(sortType, 7)==1){
				sortType^=0x80;
			}
			if(checkMask(sortType, 8)==1){
				sortType^=0x100;
			}
		//调用者没有设置时
		if(sortType==0|| sortType==1|| sortType==2){
			return sortType;
		}
		//sortType为5时按1处理
			if(sortType==5){
				// 5 maps to 1 even though bit 0 alone would give 0.
				return 1;
			}
			//至此sortType不为0、1或2
			if(checkMask(sortType, 0)==1){
				return 0;
			}else if(checkMask(sortType, 1)==1){
				return 1;
			}else if(checkMask(sortType, 2)==1){
				return 2;
			}
			return -1;
	}
	
	/**
	 * 获取查询类型字段的取值。
	 */
	public static int getSearchField(int sortType){
		// Priority runs 5, 6, 7, 8, so a value with bits 6 and 7 both set returns 6.
		if(sortType==5||checkMask(sortType, 5)==1){
			return 5;
		}
		if(checkMask(sortType, 6)==1){
			return 6;
		}
		if(checkMask(sortType, 7)==1){
			return 7;
		}
		if(checkMask(sortType, 8)==1){
			return 8;
		}
		return 0;
	}
	/**
	 * 查询方式为:实体
	 * @param sortType
	 * @return
	 */
	public static boolean isEntity(int sortType){
		return (checkMask(sortType, 6)==1);
	}
	/**
	 * 查询方式为移动终端实体
	 * @param sortType
	 * @return
	 */
	public static boolean isMobileEntity(int sortType){
		return (checkMask(sortType, 7)==1);
	}
	/**
	 * 查询方式为虚地址
	 * @param sortType
	 * @return
	 */
	public static boolean isVirtualAddress(int sortType){
		return (checkMask(sortType, 8)==1);
	}
  
}
