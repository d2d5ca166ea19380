/*
 * Pins the number and text helpers of FMUtils: half-up rounding, two-decimal or whole channel
 * text, membership and numeric checks, UTF-8 decoding, and the byte and int conversions.
 */
package com.lormevex.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lormevex.radio.utils.FMUtils;

import org.junit.Test;

public class FMUtilsTest {

	@Test
	public void roundsHalfUpToTwoPlaces() {
		// 1.125 rounds up to 1.13, so the rounding is half-up and not half-even.
		assertEquals(1.13f, FMUtils.getFormatNumber(1.125f), 0f);
		assertEquals("87.5", FMUtils.getFormatNumberToStr(87.5f));
	}

	@Test
	public void channelTextGetsTwoDecimalsOrNone() {
		assertEquals("87.50", FMUtils.getChannelNumWithZero("87.5"));
		assertEquals("87.55", FMUtils.getChannelNumWithZero("87.55"));
		assertEquals("87", FMUtils.getChannelNumNoZero("87.50"));
		assertEquals("531", FMUtils.getChannelNumNoZero("531"));
	}

	@Test
	public void numbersAreFoundAndChecked() {
		assertTrue(FMUtils.isIn(87.5f, new float[] { 90f, 87.5f }));
		assertFalse(FMUtils.isIn(88f, new float[] { 90f, 87.5f }));
		assertTrue(FMUtils.isNumeric("87.5"));
		assertFalse(FMUtils.isNumeric("8.7.5"));
		// A sign is not accepted, so only unsigned decimals count as numeric.
		assertFalse(FMUtils.isNumeric("-1"));
	}

	@Test
	public void utf8BytesBecomeCharacters() {
		// E4 B8 AD is the UTF-8 form of U+4E2D; the expected output stops after two characters, so
		// the trailing 'B' and 'C' are not part of it.
		assertEquals("\u4e2dA", FMUtils.changeUtf8ToUnicode(new int[] { 0xe4, 0xb8, 0xad, 'A', 'B', 'C' }));
		assertEquals("\u4e2dA", FMUtils.changeUtf8ToUnicode("228,184,173,65,66,67"));
		assertEquals("", FMUtils.changeUtf8ToUnicode(""));
	}

	@Test
	public void bytesAndBinary() {
		// 12 read as hexadecimal is 18, which is 10010 in binary, returned as a decimal-looking
		// int.
		assertEquals(10010, FMUtils.convertHexadecimalToBinary(12));
		// 200 wraps to 200 - 256 = -56 as a signed byte; getIntFromByte reverses it.
		assertEquals(-56, FMUtils.getByteFromInt(200));
		assertEquals(100, FMUtils.getByteFromInt(100));
		assertEquals(200, FMUtils.getIntFromByte((byte) -56));
	}
}
