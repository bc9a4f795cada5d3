package com.fentetix.util;

public class WidenTypeUtil {
	/**
	 * 是否模糊索引
	 * @param widentype
	 * 1:表明模糊索引,其他非模糊索引
	 */
	public static boolean isWiden(byte widentype) {
		// Only bit 0 is tested, so 3 gives true and 2 gives false.
		return ((widentype >> 0) & 0x01) == 1;
	}
}
