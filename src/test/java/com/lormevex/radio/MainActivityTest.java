package com.lormevex.radio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lormevex.radio.activity.MainActivity;
import com.lormevex.radio.activity.R;
import com.lormevex.radio.gallery3d.ScrollLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static int[] frame(int group, int command, int... data) {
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
		f[f.length - 1] = -sum & 0xff;
		return f;
	}

	static void receive(int[] frame) {
		Intent intent = new Intent("com.lormevex.device.McuReadUartToRadio");
		intent.putExtra("McuReadData", frame);
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int digit(int id) {
		ImageView view = (ImageView) ((ImageSwitcher) activity.findViewById(id)).getCurrentView();
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void currentInfoShowsFmDigits() {
		receive(frame(0x8f, 0, 0, 0, 8750 % 256, 8750 / 256, 0, 0x10));
		assertEquals(R.drawable.eight, digit(R.id.imageSwitcher_two));
		assertEquals(R.drawable.seven, digit(R.id.imageSwitcher_three));
		assertEquals(R.drawable.five, digit(R.id.imageSwitcher_four));
		assertEquals(R.drawable.zero, digit(R.id.imageSwitcher_five));
	}

	static int[] fmList(int... freqs) {
		int[] data = new int[2 + 3 * 14];
		for (int i = 0; i < freqs.length; i++) {
			int at = 2 + (i / 6) * 14 + (i % 6) * 2;
			data[at] = freqs[i] % 256;
			data[at + 1] = freqs[i] / 256;
		}
		return frame(0x8f, 1, data);
	}

	@Test
	public void swipeMovesToTheNextPage() {
		receive(fmList(8750, 8800, 8900, 9000, 9100, 9200, 9300, 9400));
		ScrollLayout pages = (ScrollLayout) activity.findViewById(R.id.channellist);
		LinearLayout dots = (LinearLayout) activity.findViewById(R.id.show_page);
		assertEquals(2, pages.getChildCount());
		long t = SystemClock.uptimeMillis();
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 50, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 50, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 50, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 50, 0));
		assertEquals(1, activity.currentPageIndex);
		assertEquals(R.drawable.page_curr_index,
				shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
	}
}
