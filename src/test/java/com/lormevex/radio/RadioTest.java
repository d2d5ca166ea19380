/*
 * Starts the main screen and plays the MCU's part for every subclass. Frames are built with a
 * fixed header, a length byte and a checksum, and are delivered as broadcasts. The orders the app
 * sent are read back from the application's broadcast record. The static lists of MainActivity are
 * reset before each build, so tests do not see each other's stations.
 */
package com.lormevex.radio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.lormevex.radio.activity.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Starts the main screen and plays the MCU's part: frames in as broadcasts, frames out read back. */
@RunWith(RobolectricTestRunner.class)
public abstract class RadioTest {
	/**
	 * Band codes as they appear in the first data byte of a current-info frame.
	 */
	static final int FM = 0, AM = 3;
	MainActivity activity;

	@Before
	public void start() {
		// These static fields outlive an activity, so they are cleared before each new build.
		MainActivity.tempList.clear();
		MainActivity.fmTempList.clear();
		MainActivity.amTempList.clear();
		MainActivity.bandString = "";
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static int[] frame(int group, int command, int... data) {
		// The layout is 0x5a, 0xa5, length, group, command, data, checksum; the length counts the
		// data plus group, command and checksum.
		int[] f = new int[data.length + 6];
		f[0] = 0x5a;
		f[1] = 0xa5;
		f[2] = data.length + 3;
		f[3] = group;
		f[4] = command;
		System.arraycopy(data, 0, f, 5, data.length);
		int sum = 0;
		for (int i = 2; i < f.length - 1; i++) {
			sum += f[i];
		}
		// The checksum makes the bytes from the length through the checksum sum to 0 mod 256. For
		// frame(0x0c, 1): 3 + 12 + 1 = 16, so the checksum is 240.
		f[f.length - 1] = -sum & 0xff;
		return f;
	}

	static int[] currentInfo(int band, int freq, int flags) {
		// Data: band, 0, frequency low and high byte, 0, flags.
		return frame(0x8f, 0, band, 0, freq % 256, freq / 256, 0, flags);
	}

	/** Command 1 lists FM stations, 5 AM ones: three groups of six low-high pairs, two spare bytes after each. */
	static int[] stationList(int command, int... freqs) {
		// 44 bytes: two leading zeros, then three groups of 14 (six pairs plus two spare bytes).
		int[] data = new int[2 + 3 * 14];
		for (int i = 0; i < freqs.length; i++) {
			// For example, the eighth frequency (i = 7) goes to 2 + 14 + 2 = 18.
			int at = 2 + (i / 6) * 14 + (i % 6) * 2;
			data[at] = freqs[i] % 256;
			data[at + 1] = freqs[i] / 256;
		}
		return frame(0x8f, command, data);
	}

	static void receive(int[] frame) {
		Intent intent = new Intent("com.lormevex.device.McuReadUartToRadio");
		intent.putExtra("McuReadData", frame);
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// Idling the main looper runs the receivers, so the screen has handled the frame before
		// any assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The frames the app sent to the MCU, oldest first. */
	static List<int[]> sent() {
		List<int[]> frames = new ArrayList<int[]>();
		Application app = RuntimeEnvironment.getApplication();
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if ("com.lormevex.device.McuWriteUart".equals(intent.getAction())) {
				frames.add(intent.getIntArrayExtra("McuWriteData"));
			}
		}
		return frames;
	}

	static int[] lastSent() {
		List<int[]> frames = sent();
		// Throws when nothing has been sent yet.
		return frames.get(frames.size() - 1);
	}

	/** Each value as the byte it goes out as, so that -18 and 238 compare equal. */
	static String bytes(int[] frame) {
		StringBuilder sb = new StringBuilder();
		for (int value : frame) {
			// Masking makes -18 and 238 print the same, so signed and unsigned forms compare
			// equal.
			sb.append(value & 0xff).append(' ');
		}
		return sb.toString();
	}

	static void assertLastSent(int group, int command, int... data) {
		assertEquals(bytes(frame(group, command, data)), bytes(lastSent()));
	}

	/** Presses a dialog's positive button; the dialog hands the click on through the main looper. */
	static void ok(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int image(ImageView view) {
		Drawable drawable = view.getDrawable();
		// 0 stands for no image, as on a blank digit place.
		return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
	}
}
