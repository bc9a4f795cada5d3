/*
 * Converts short, int and long values to and from byte arrays: each byte is taken by shifting the
 * value and keeping the low eight bits, and values are rebuilt by masking each byte to 0..255 and
 * shifting it back into place. The offset overloads read or write inside a larger buffer so
 * several values can be packed one after another. Every int and long method uses high-byte-first
 * order, but the two short methods without an offset use low-byte-first order, so each writer must
 * be paired with the reader that uses the same order.
 */
package sogou.search.invertedindex.single.util;

/**
 * @description 各种数据类型与字节数组之间的离线转换工具
 *              将各种数据类型转换成字节的原理是：移位，然后将低八位取出，作为单个字节
 *              字节转换为数据类型的原理是：将每个字节扩展后左移到对应位置再合并
 *              左移前需要将byte扩展为int，用: var & 0xff这样的操作
 */
public class DataTransformation {
	/**
	 * @param valueShort
	 *            short基本数据类型
	 * @return valueShort对应的字节数组（低字节在前）
	 */
	public static final byte[] shortToByteArray(short valueShort) {
		// Low byte goes to index 0, so 0x1234 becomes {0x34, 0x12}; only byteArrayToShort(byte[])
		// reads this layout back correctly.
		byte[] byteShort = new byte[2];
		byteShort[1] = (byte) (valueShort >> 8);
		byteShort[0] = (byte) (valueShort >> 0);
		return byteShort;
	}

	/**
	 * @param valueShort
	 *            short基本数据类型
	 * @param byteArray
	 *            字节数组
	 * @param offset
	 *            存入字节数组中的偏移量，有此偏移量可以实现在连续内存中的顺序空间写入存储
	 * @return valueShort写入后的字节数组
	 */
	public static final byte[] shortToByteArray(short valueShort,
			byte[] byteArray, int offset) {
		// High byte is written first at offset and offset+1, the opposite order to the no-offset
		// overload; the caller's buffer is modified in place and returned.
		byteArray[0 + offset] = (byte) ((valueShort >>> 8) & 0xff);
		byteArray[1 + offset] = (byte) ((valueShort >>> 0) & 0xff);
		return byteArray;
	}

	/**
	 * @param valueInt
	 *            int基本数据类型
	 * @return valueInt对应的字节数组
	 */
	public static final byte[] intToByteArray(int valueInt) {
		// High byte first: 0x01020304 becomes {1, 2, 3, 4}.
		byte[] byteArray = new byte[4];
		byteArray[0] = (byte) ((valueInt >>> 24) & 0xff);
		byteArray[1] = (byte) ((valueInt >>> 16) & 0xff);
		byteArray[2] = (byte) ((valueInt >>> 8) & 0xff);
		byteArray[3] = (byte) ((valueInt >>> 0) & 0xff);
		return byteArray;
	}

	/**
	 * @param valueInt
	 *            int基本数据类型
	 * @param byteArray
	 *            字节数组
	 * @param offset
	 *            存入字节数组中的偏移量，有此偏移量可以实现在连续内存中的顺序空间写入存储
	 * @return valueInt写入后的字节数组
	 */
	public static final byte[] intToByteArray(int valueInt, byte[] byteArray,
			int offset) {
		// A buffer shorter than offset+4 throws ArrayIndexOutOfBoundsException, but only after the
		// bytes before the missing slot have already been written.
		byteArray[0 + offset] = (byte) ((valueInt >>> 24) & 0xff);
		byteArray[1 + offset] = (byte) ((valueInt >>> 16) & 0xff);
		byteArray[2 + offset] = (byte) ((valueInt >>> 8) & 0xff);
		byteArray[3 + offset] = (byte) ((valueInt >>> 0) & 0xff);
		return byteArray;
	}

	/**
	 * @param valueLong
	 *            long基本数据类型
	 * @return valueLong对应的字节数组
	 */
	public static final byte[] longToByteArray(long valueLong) {
		byte[] byteArray = new byte[8];
		byteArray[0] = (byte) ((valueLong >> 56) & 0xff);
		byteArray[1] = (byte) ((valueLong >> 48) & 0xff);
		byteArray[2] = (byte) ((valueLong >> 40) & 0xff);
		byteArray[3] = (byte) ((valueLong >> 32) & 0xff);
		byteArray[4] = (byte) ((valueLong >> 24) & 0xff);
		byteArray[5] = (byte) ((valueLong >> 16) & 0xff);
		byteArray[6] = (byte) ((valueLong >> 8) & 0xff);
		byteArray[7] = (byte) ((valueLong >> 0) & 0xff);
		return byteArray;
	}

	/**
	 * @param valueLong
	 *            long基本数据类型
	 * @param byteArray
	 *            字节数组
	 * @param offset
	 *            存入字节数组中的偏移量，有此偏移量可以实现在连续内存中的顺序空间写入存储
	 * @return valueLong写入后的字节数组
	 */
	public static final byte[] longToByteArray(long valueLong,
			byte[] byteArray, int offset) {
		byteArray[0 + offset] = (byte) ((valueLong >>> 56) & 0xff);
		byteArray[1 + offset] = (byte) ((valueLong >>> 48) & 0xff);
		byteArray[2 + offset] = (byte) ((valueLong >>> 40) & 0xff);
		byteArray[3 + offset] = (byte) ((valueLong >>> 32) & 0xff);
		byteArray[4 + offset] = (byte) ((valueLong >>> 24) & 0xff);
		byteArray[5 + offset] = (byte) ((valueLong >>> 16) & 0xff);
		byteArray[6 + offset] = (byte) ((valueLong >>> 8) & 0xff);
		byteArray[7 + offset] = (byte) ((valueLong >>> 0) & 0xff);
		return byteArray;
	}

	/**
	 * @param byteArray
	 *            字节数组（低字节在前）
	 * 
	 * @return byteArray对应的short基本数据类型
	 */
	public static final short byteArrayToShort(byte[] byteArray) {
		// Index 1 is read as the high byte; it can stay signed because the cast to short drops the
		// sign-extension bits above bit 15, while the low byte needs & 0xff.
		return (short) ((byteArray[1] << 8) | (byteArray[0] & 0xff));
	}

	/**
	 * @param byteArray
	 *            字节数组
	 * @param offset
	 *            读取字节数组时的偏移量，有此偏移量可以实现在连续内存中的顺序读取
	 * @return byteArray对应的short基本数据类型
	 */
	public static final short byteArrayToShort(byte[] byteArray, int offset) {
		// Reads high byte first from offset, so it matches the offset writer but not
		// shortToByteArray(short).
		return (short) (((byteArray[0 + offset] & 0xff) << 8) | ((byteArray[1
				+ offset] & 0xff) << 0));
	}

	/**
	 * @param byteArray
	 *            字节数组
	 * @return byteArray对应的int基本数据类型
	 */
	public static final int byteArrayToInt(byte[] byteArray) {
		// Without & 0xff a byte of 0x80 would widen to -128, and its sign bits would overwrite the
		// higher bytes in the OR.
		int valueInt = (byteArray[0] & 0xff) << 24
				| (byteArray[1] & 0xff) << 16 | (byteArray[2] & 0xff) << 8
				| (byteArray[3] & 0xff) << 0;
		return valueInt;
	}

	/**
	 * @param byteArray
	 *            字节数组
	 * @param offset
	 *            读取字节数组时的偏移量，有此偏移量可以实现在连续内存中的顺序读取
	 * @return byteArray对应的int基本数据类型
	 */
	public static final int byteArrayToInt(byte[] byteArray, int offset) {
		int valueInt = ((byteArray[offset + 0] & 0xff) << 24)
				| ((byteArray[offset + 1] & 0xff) << 16)
				| ((byteArray[offset + 2] & 0xff) << 8)
				| ((byteArray[offset + 3] & 0xff) << 0);
		return valueInt;
	}

	/**
	 * @param byteArray
	 *            字节数组
	 * @return byteArray对应的long基本数据类型
	 */
	public static final long byteArrayToLong(byte[] byteArray) {
		// Each masked byte is cast to long before shifting because an int shift distance is taken
		// mod 32, so an int shifted by 56 would move only 24 places.
		long valueLong = ((long) (byteArray[0] & 0xff) << 56)
				| ((long) (byteArray[1] & 0xff) << 48)
				| ((long) (byteArray[2] & 0xff) << 40)
				| ((long) (byteArray[3] & 0xff) << 32)
				| ((long) (byteArray[4] & 0xff) << 24)
				| ((long) (byteArray[5] & 0xff) << 16)
				| ((long) (byteArray[6] & 0xff) << 8)
				| ((long) (byteArray[7] & 0xff) << 0);
		return valueLong;
	}

	/**
	 * @param byteArray
	 *            字节数组
	 * @param offset
	 *            读取字节数组时的偏移量，有此偏移量可以实现在连续内存中的顺序读取
	 * @return byteArray对应的long基本数据类型
	 */
	public static final long byteArrayToLong(byte[] byteArray, int offset) {
		long valueLong = ((long) (byteArray[0 + offset] & 0xff) << 56)
				| ((long) (byteArray[1 + offset] & 0xff) << 48)
				| ((long) (byteArray[2 + offset] & 0xff) << 40)
				| ((long) (byteArray[3 + offset] & 0xff) << 32)
				| ((long) (byteArray[4 + offset] & 0xff) << 24)
				| ((long) (byteArray[5 + offset] & 0xff) << 16)
				| ((long) (byteArray[6 + offset] & 0xff) << 8)
				| ((long) (byteArray[7 + offset] & 0xff) << 0);
		return valueLong;
	}

	/**
	 * 测试函数
	 */
	public static void main(String[] args) {
		// Round-trips each type through its writer and the matching reader, printing the value
		// before and after so the two lines can be compared.
		int aint = 541584;
		System.out.println(aint);
		System.out.println(byteArrayToInt(intToByteArray(aint)));
		long along = 526541584;
		System.out.println(along);
		System.out.println(byteArrayToLong(longToByteArray(along)));
		short ashort = 6541;
		System.out.println(ashort);
		System.out.println(byteArrayToShort(shortToByteArray(ashort)));
		// The byte is widened to int, so this exercises the int conversion with a small positive
		// value.
		byte abyte = 124;
		System.out.println(abyte);
		System.out.println(byteArrayToInt(intToByteArray(abyte)));
	}

}
