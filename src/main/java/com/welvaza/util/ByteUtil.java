/*
 * Packs short and int values into big-endian byte arrays and reads them back from the first two or
 * four bytes; shorter arrays throw.
 */
package com.welvaza.util;

/**
 * 封包中 short / int 与 byte[] 的转换，高位在前（网络字节序）。读取时从数组下标0开始。
 */
public class ByteUtil {

	public static short getShort(byte[] b) {
		// The 0xff masks stop sign extension: the bytes {0x01, 0xFF} give 511, where without the
		// mask the OR with -1 would give -1.
		return (short) (((b[0] & 0xff) << 8) | (b[1] & 0xff));
	}

	public static int getInt(byte[] b) {
		return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
	}

	public static byte[] putShort(short s) {
		return new byte[] { (byte) (s >> 8), (byte) s };
	}

	public static byte[] putInt(int i) {
		return new byte[] { (byte) (i >> 24), (byte) (i >> 16), (byte) (i >> 8), (byte) i };
	}
}
