/*
 * Checks that the manifest registers Receiver, and only it, for the MCU read broadcast, then
 * passes frames of several lengths through RadioTest.receive; nothing is asserted about them, so
 * those steps fail only by throwing.
 */
package com.lormevex.radio;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.lormevex.radio.activity.Receiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReceiverTest {

	@Test
	public void manifestRegistersItForMcuFramesOfAnyLength() {
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryBroadcastReceivers(new Intent("com.lormevex.device.McuReadUartToRadio"), 0);
		assertEquals(1, found.size());
		assertEquals(Receiver.class.getName(), found.get(0).activityInfo.name);
		// Frames here range from three values with no group or command, through 0x8f commands 2
		// and 3 with only one value after the command, to full 12- and 64-value payloads.
		RadioTest.receive(new int[] { 0x5a, 0xa5, 0x01 });
		RadioTest.receive(new int[] { 0x5a, 0xa5, 0x03, 0x8f, 0x02, 0 });
		RadioTest.receive(new int[] { 0x5a, 0xa5, 0x03, 0x8f, 0x03, 0 });
		RadioTest.receive(RadioTest.frame(0x8f, 2, new int[12]));
		RadioTest.receive(RadioTest.frame(0x8f, 3, new int[64]));
		RadioTest.receive(RadioTest.frame(0xdd, 1));
	}
}
