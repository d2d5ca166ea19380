/*
 * Joins each value's binary digits with single spaces, so {5, 2} gives "101 10".
 */
package com.lormevex.radio.model;

/**
 * Writes an MCU frame as binary numbers, one per value, separated by spaces.
 */
public class Binary {
	private int[] data;

	public Binary(int[] data) {
		this.data = data;
	}

	public String getString() {
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < data.length; i++) {
			if (i > 0) {
				stringBuffer.append(' ');
			}
			// No leading zeros are added, so 1 stays "1" and a negative value yields 32 digits.
			stringBuffer.append(Integer.toBinaryString(data[i]));
		}
		return stringBuffer.toString();
	}
}
