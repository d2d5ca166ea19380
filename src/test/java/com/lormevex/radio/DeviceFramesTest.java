/*
 * Checks the framing rule of every order the device classes send. One call of each order is made
 * on a RadioDevice, plus one on a SourceDevice. Every frame captured in the broadcasts must then
 * have the fixed header, a length byte and a checksum that brings the byte sum to zero. A second
 * test checks that frequencies go out low byte first.
 */
package com.lormevex.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lormevex.radio.device.RadioDevice;
import com.lormevex.radio.device.SourceDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceFramesTest {

	@Test
	public void everyFrameKeepsTheLengthAndChecksumRule() {
		RadioDevice radio = new RadioDevice(RuntimeEnvironment.getApplication());
		radio.getFMSource();
		radio.exit();
		radio.getCurrentInfo();
		radio.setBand();
		radio.setFmFreq(10110);
		radio.setAmFreq(1620);
		radio.tuneUp();
		radio.tuneDown();
		radio.updateChannel(17, "FM", 10800);
		radio.seekUp();
		radio.seekDown();
		radio.presetScan();
		radio.searchAll();
		radio.PresetLoad(3);
		radio.presetSave(3);
		radio.locOff();
		radio.stOff();
		radio.playFreq("FM", "98.5");
		radio.playFreq("AM", "1008");
		radio.playFreq("FM", 8750);
		radio.playFreq("AM", 531);
		radio.bandTurn();
		radio.getFreqList();
		radio.getAmFreqList();
		radio.getFmFreqList();
		radio.displayKeySound();
		radio.getRDSInfo();
		radio.openPTY();
		radio.offPTY();
		radio.openAF();
		radio.offAF();
		radio.openTA();
		radio.offTA();
		new SourceDevice(RuntimeEnvironment.getApplication()).EnterSource(5);
		List<int[]> frames = RadioTest.sent();
		// 33 RadioDevice calls plus one EnterSource give 34, so each call must send exactly one
		// frame.
		assertEquals(34, frames.size());
		for (int[] f : frames) {
			assertEquals(0x5a, f[0]);
			assertEquals(0xa5, f[1]);
			// The length counts everything after the two header bytes and the length byte itself.
			assertEquals(f.length - 3, f[2]);
			int sum = 0;
			// The sum runs from the length byte through the checksum and must be 0 modulo 256.
			for (int i = 2; i < f.length; i++) {
				sum += f[i];
			}
			assertTrue(RadioTest.bytes(f), (sum & 0xff) == 0);
		}
	}

	@Test
	public void frequenciesGoLowByteFirst() {
		RadioDevice radio = new RadioDevice(RuntimeEnvironment.getApplication());
		radio.playFreq("FM", "98.5");
		RadioTest.assertLastSent(0x0c, 7, 9850 % 256, 9850 / 256);
		// An empty band is sent with command 8, the AM order, and the fraction is dropped, so
		// 1008.7 goes out as 1008.
		radio.playFreq("", "1008.7");
		RadioTest.assertLastSent(0x0c, 8, 1008 % 256, 1008 / 256);
		radio.updateChannel(2, "FM", 9850);
		// updateChannel adds the channel index after the two frequency bytes.
		RadioTest.assertLastSent(0x0c, 9, 9850 % 256, 9850 / 256, 2);
		radio.setAmFreq(1620);
		RadioTest.assertLastSent(0x0c, 8, 1620 % 256, 1620 / 256);
	}
}
