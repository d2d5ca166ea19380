/*
 * Static helpers with no shared state for frequency values. They round to two decimals half-up
 * through BigDecimal, pad or cut frequency text, check membership and digits, decode three-byte
 * UTF-8 values into chars, and convert between unsigned ints and signed bytes.
 */
package com.lormevex.radio.utils;

import java.math.BigDecimal;

/**
 * 本工具类提供与FM相关的基本逻辑
 */
public class FMUtils {
	/**
	 * 获取两位千分位四舍五入的小数
	 */
	public static float getFormatNumber(float d) {
		// new BigDecimal(float) takes the exact binary value, so 1.005f, stored slightly below
		// 1.005, rounds to 1.0, while 98.125f rounds to 98.13.
		return new BigDecimal(d).setScale(2, BigDecimal.ROUND_HALF_UP)
				.floatValue();
	}

	/**
	 * 获取两位千分位四舍五入的小数,并转换成字符串类型
	 */
	public static String getFormatNumberToStr(float d) {
		BigDecimal bigDecimal = new BigDecimal(d);
		float floatValue = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
				.floatValue();
		// Float.toString gives "98.5" for 98.5 rather than "98.50", and "87.0" for 87.
		return floatValue + "";
	}

	/**
	 * 获得频率的字符串，如果小数点后只有一位频率，后部加0
	 *
	 * @param freq
	 *            原频率（字符串）
	 * @return 以0结尾的频率
	 */
	public static String getChannelNumWithZero(String freq) {
		// With no dot, lastIndexOf gives -1 and the whole string is taken. So "98.5" becomes
		// "98.50", "98." becomes "98.0", "7" becomes "70" and "875" stays the same.
		String freq1 = freq.substring(freq.lastIndexOf('.') + 1, freq.length());
		String s = "";
		if (freq1.length() < 2) {
			s = freq + "0";
		} else {
			s = freq;
		}
		return s;
	}

	/**
	 * 获得频率的字符串，去掉小数点及其后的部分
	 *
	 * @param freq
	 *            原频率（字符串）
	 * @return 去掉小数部分的频率
	 */
	public static String getChannelNumNoZero(String freq) {
		String s = freq;
		if (freq.lastIndexOf('.') != -1) {
			s = freq.substring(0, freq.lastIndexOf('.'));
		}
		return s;
	}

	/**
	 * 判断数字是不是在数组中
	 *
	 * @param num
	 *            数字
	 * @param arrays
	 *            数组
	 * @return 是在数组中或者不在
	 */
	public static boolean isIn(float num, float[] arrays) {
		boolean flag = false;
		for (int i = 0; i < arrays.length; i++) {
			// The test is exact == with no tolerance, and NaN never matches.
			if (arrays[i] == num) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * 判断字符串是否只由数字和至多一个小数点组成
	 *
	 * @param str
	 *            字符串
	 * @return 是数字或者不是
	 */
	public static boolean isNumeric(String str){
		int i = str.length();
		int count = 0;
		boolean flag = true;
		// Scans from right to left. An empty string and "." both return true; "98.5" is true,
		// while "1.2.3" and "-5" are false.
		while (--i >= 0){
			String s = String.valueOf(str.charAt(i));
			if (Character.isDigit(str.charAt(i))){
				continue;
			}
			if (!s.equals(".")){
				flag = false;
				break;
			}else {
				count++;
			}
		}
		if (count >1 && flag){
			flag = false;
		}
		return flag;
	}

	/**
	 * 将utf8中多字节数组转换成汉字的unicode编码
	 */
	public static String changeUtf8ToUnicode(int[] bs) {
		int len = bs.length;
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < len; i++) {
			char a;

			// 最后两个字节不会被输出
			if (i + 2 < len) {
				if ((bs[i] & 0xf0) == 0xe0 && (bs[i + 1] & 0xc0) == 0x80
						&& (bs[i + 2] & 0xc0) == 0x80) {
					// The cast to char keeps 16 bits, so the 1110 lead prefix shifted left by 12
					// drops away: 0xE4, 0xB8, 0xAD give 0x4000 | 0xE00 | 0x2D = 0x4E2D.
					a = (char) (bs[i] << 12);
					a = (char) (a | (bs[i + 1] & 0x3f) << 6);
					a = (char) (a | (bs[i + 2] & 0x3f));
					i += 2;
					s.append(a);
					continue;
				}
				// A value that does not start a three-byte sequence becomes one char as it is, so
				// 65, 66, 67 yield just "A".
				a = (char) bs[i];
				s.append(a);
			}
		}
		return s.toString();
	}

	/**
	 * 将用逗号分隔的utf8字节字符串转换成汉字的unicode编码
	 */
	public static String changeUtf8ToUnicode(String utf8) {
		if(utf8==null || utf8.length() < 1) {
			return "";
		}
		String [] temp = utf8.split(",");
		int[] bs = new int[temp.length];
		for (int i = 0; i < temp.length; i++) {
			// parseInt throws NumberFormatException on any piece that is not a plain integer, such
			// as a piece with a space.
			bs[i] = Integer.parseInt(temp[i]);
		}
		int len = bs.length;
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < len; i++) {
			char a;

			// 最后两个字节不会被输出
			if (i + 2 < len) {
				if ((bs[i] & 0xf0) == 0xe0 && (bs[i + 1] & 0xc0) == 0x80
						&& (bs[i + 2] & 0xc0) == 0x80) {
					a = (char) (bs[i] << 12);
					a = (char) (a | (bs[i + 1] & 0x3f) << 6);
					a = (char) (a | (bs[i + 2] & 0x3f));
					i += 2;
					s.append(a);
					continue;
				}
				a = (char) bs[i];
				s.append(a);
			}
		}
		return s.toString();
	}

	/**
	 * 将整数的十进制写法按十六进制解析，再返回其二进制写法对应的整数
	 */
	public static int convertHexadecimalToBinary(int num) {
		// The digits are read as hex: 12 becomes 18, which is binary 10010, returned as 10010.
		// From 400 on (0x400 = 1024) the binary text needs 11 digits and parseInt throws
		// NumberFormatException.
		int paramNum = Integer.valueOf(String.valueOf(num),16);
		int binaryNum = Integer.parseInt(Integer.toBinaryString(paramNum));
		return binaryNum;
	}

	/** 将无符号整数类型(java默认为有符号)转成byte类型(java默认无无符号) **/
	public static byte getByteFromInt(int iNum) {
		// Maps 128 to 255 onto -128 to -1, so 200 gives -56; lower values pass through unchanged.
		if (iNum >= 128) {
			iNum -= 256;
		}
		return  (byte) iNum;
	}

	/** 将byte类型(java默认无无符号)转成无符号整数类型(java默认为有符号) **/
	public static int getIntFromByte(byte bNum) {
		int temp = bNum;
		// Reverses getByteFromInt, so -56 gives 200 and every result lies in 0 to 255.
		if (bNum < 0) {
			temp += 256;
		}
		return temp;
	}
}
