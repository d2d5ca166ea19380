package com.lormevex.radio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lormevex.radio.activity.R;
import com.lormevex.radio.gallery3d.ScrollLayout;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class MainActivityTest extends RadioTest {

	private int switcher(int id) {
		return image((ImageView) ((ImageSwitcher) activity.findViewById(id)).getCurrentView());
	}

	/** The images of the last four digit places. */
	private List<Integer> digits() {
		return Arrays.asList(switcher(R.id.imageSwitcher_two), switcher(R.id.imageSwitcher_three),
				switcher(R.id.imageSwitcher_four), switcher(R.id.imageSwitcher_five));
	}

	@Test
	public void currentInfoShowsFmDigits() {
		receive(currentInfo(FM, 8750, 0x10));
		assertEquals(Arrays.asList(R.drawable.eight, R.drawable.seven, R.drawable.five, R.drawable.zero),
				digits());
	}

	@Test
	public void bandButtonAndAmAnswers() {
		activity.findViewById(R.id.bt_band).performClick();
		assertLastSent(0x0c, 0);
		receive(stationList(5, 531, 1008));
		receive(currentInfo(AM, 531, 0));
		assertEquals(Arrays.asList(0, R.drawable.five, R.drawable.three, R.drawable.one), digits());
		receive(currentInfo(AM, 1008, 0));
		assertEquals(Arrays.asList(R.drawable.one, R.drawable.zero, R.drawable.zero, R.drawable.eight),
				digits());
		assertEquals(R.drawable.mz_kmz, switcher(R.id.imageSwitcher_mz));
	}

	@Test
	public void swipeMovesToTheNextPage() {
		receive(stationList(1, 8750, 8800, 8900, 9000, 9100, 9200, 9300, 9400));
		ScrollLayout pages = (ScrollLayout) activity.findViewById(R.id.channellist);
		LinearLayout dots = (LinearLayout) activity.findViewById(R.id.show_page);
		assertEquals(2, pages.getChildCount());
		long t = SystemClock.uptimeMillis();
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 50, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 50, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 50, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 50, 0));
		assertEquals(1, activity.currentPageIndex);
		assertEquals(R.drawable.page_curr_index, image((ImageView) dots.getChildAt(1)));
	}
}
