/*
 * Exercises the main radio screen as the MCU would. Each test starts from the activity that
 * RadioTest builds, feeds it frames with receive, and reads back the orders with assertLastSent.
 * The digit switchers, preset grid pages, page dots, point images, dialogs and toasts show the
 * resulting state. Idling the main looper for a set time runs the screen's delayed work, such as
 * the start-up queries, preset highlighting and hiding the bottom menu.
 */
package com.lormevex.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lormevex.radio.activity.MainActivity;
import com.lormevex.radio.activity.R;
import com.lormevex.radio.gallery3d.FreqFavouriteAdapter;
import com.lormevex.radio.gallery3d.ScrollLayout;
import com.lormevex.radio.sql.MySqliteDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivityTest extends RadioTest {

	/**
	 * Resource id of the image the switcher shows now, or 0 when it shows none.
	 */
	private int switcher(int id) {
		return image((ImageView) ((ImageSwitcher) activity.findViewById(id)).getCurrentView());
	}

	/** The images of the last four digit places. */
	private List<Integer> digits() {
		return Arrays.asList(switcher(R.id.imageSwitcher_two), switcher(R.id.imageSwitcher_three),
				switcher(R.id.imageSwitcher_four), switcher(R.id.imageSwitcher_five));
	}

	/**
	 * Every page of the ScrollLayout is a GridView of presets.
	 */
	private GridView page(int index) {
		return (GridView) ((ScrollLayout) activity.findViewById(R.id.channellist)).getChildAt(index);
	}

	private View preset(int page, int position) {
		return page(page).getAdapter().getView(position, null, page(page));
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	@Test
	public void startUpAsksAndShowsTheAnswers() {
		// Idling one second lets the delayed start-up orders go out; exactly these four frames are
		// expected, in this order.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		List<String> frames = new ArrayList<String>();
		for (int[] f : sent()) {
			frames.add(bytes(f));
		}
		assertEquals(Arrays.asList(bytes(frame(0x06, 5, 5)), bytes(frame(0x0f, 0)), bytes(frame(0x0f, 1)),
				bytes(frame(0x0f, 2))), frames);
		// Seven FM stations fill page 0 with six presets and put the seventh, 93.0, on page 1,
		// hence two dots.
		receive(stationList(1, 8750, 8800, 8900, 9000, 9100, 9200, 9300));
		receive(currentInfo(FM, 8750, 0x30));
		// 8750 is shown digit by digit as 8, 7, 5, 0 across the last four places.
		assertEquals(Arrays.asList(R.drawable.eight, R.drawable.seven, R.drawable.five, R.drawable.zero), digits());
		assertEquals(R.drawable.mz_hmz, switcher(R.id.imageSwitcher_mz));
		assertEquals("87.5", text(preset(0, 0), R.id.freqText));
		assertEquals("MHz", text(preset(0, 0), R.id.hzText));
		assertEquals("93.0", text(preset(1, 0), R.id.freqText));
		LinearLayout dots = (LinearLayout) activity.findViewById(R.id.show_page);
		assertEquals(2, dots.getChildCount());
		assertEquals(R.drawable.page_curr_index, image((ImageView) dots.getChildAt(0)));
		assertEquals(R.drawable.page_index, image((ImageView) dots.getChildAt(1)));
		// Flags 0x30 light both the range and the stereo points.
		assertEquals(R.drawable.button_point_p, image((ImageView) activity.findViewById(R.id.image_point_loc)));
		assertEquals(R.drawable.button_point_p, image((ImageView) activity.findViewById(R.id.image_point_st)));
	}

	@Test
	public void startsWherePreferencesForAllAppsAreRefused() {
		// Dropped, so that the platform checks the preferences' mode again when they are opened.
		activity.deleteSharedPreferences("radio");
		// From this target level the platform refuses preferences readable by all apps; the test
		// passes only if setup completes without throwing.
		activity.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		Robolectric.buildActivity(MainActivity.class).setup();
	}

	@Test
	public void arrowsTuneAndSeek() {
		click(R.id.button_turn_right);
		// A click on the right arrow sends command 1, and the left arrow sends command 2.
		assertLastSent(0x0c, 1);
		receive(currentInfo(FM, 8760, 0));
		assertEquals(Arrays.asList(R.drawable.eight, R.drawable.seven, R.drawable.six, R.drawable.zero),
				digits());
		// Idles before the next press so that pending delayed work from the last one has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		click(R.id.button_turn_left);
		assertLastSent(0x0c, 2);
		// Long clicks send commands 3 and 4 instead of 1 and 2.
		activity.findViewById(R.id.button_turn_right).performLongClick();
		assertLastSent(0x0c, 3);
		activity.findViewById(R.id.button_turn_left).performLongClick();
		assertLastSent(0x0c, 4);
	}

	@Test
	public void bandButtonAndAmAnswers() {
		click(R.id.bt_band);
		assertLastSent(0x0c, 0);
		receive(stationList(5, 531, 540, 549, 558, 567, 576, 1008));
		receive(currentInfo(AM, 531, 0));
		// 531 has three digits, so the first place shows no image (0) and the rest show 5, 3, 1.
		assertEquals(Arrays.asList(0, R.drawable.five, R.drawable.three, R.drawable.one), digits());
		receive(currentInfo(AM, 1008, 0));
		assertEquals(Arrays.asList(R.drawable.one, R.drawable.zero, R.drawable.zero, R.drawable.eight),
				digits());
		assertEquals(R.drawable.mz_kmz, switcher(R.id.imageSwitcher_mz));
		// The seventh AM station lands on page 1 with the KHz label.
		assertEquals("1008", text(preset(1, 0), R.id.freqText));
		assertEquals("KHz", text(preset(1, 0), R.id.hzText));
	}

	@Test
	public void searchShowsProgressUntilItEnds() {
		click(R.id.bt_search);
		assertLastSent(0x0c, 5);
		// A 0xEF command 7 frame followed by a current-info frame shows the progress dialog.
		receive(frame(0xEF, 7));
		receive(currentInfo(FM, 8800, 0x08));
		AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		ok(progress);
		// The dialog's positive button sends command 1.
		assertLastSent(0x0c, 1);
		receive(frame(0xEF, 7));
		receive(currentInfo(FM, 8900, 0x01));
		progress = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// A 0xEF command 6 frame closes the dialog.
		receive(frame(0xEF, 6));
		assertFalse(progress.isShowing());
		click(R.id.bt_aps);
		assertLastSent(0x0c, 0x0c);
	}

	@Test
	public void presetsPlayStoreAndHighlight() {
		receive(stationList(1, 8750, 8800, 8900));
		receive(currentInfo(FM, 8800, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// After the idle, the preset that matches the current frequency (8800, index 1) gets the
		// focused background.
		assertEquals(R.drawable.channel_item_fouced, shadowOf(preset(0, 1).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.channel_item_normal, shadowOf(preset(0, 0).getBackground()).getCreatedFromResId());
		page(0).performItemClick(preset(0, 2), 2, 2);
		assertLastSent(0x0c, 7, 8900 % 256, 8900 / 256);
		// A long click stores the current frequency into that slot: command 9 carries the
		// frequency and the slot index 0, and the slot text changes to 88.0.
		page(0).getOnItemLongClickListener().onItemLongClick(page(0), preset(0, 0), 0, 0);
		assertLastSent(0x0c, 9, 8800 % 256, 8800 / 256, 0);
		assertEquals("88.0", text(preset(0, 0), R.id.freqText));
	}

	@Test
	public void swipeMovesToTheNextPage() {
		receive(stationList(1, 8750, 8800, 8900, 9000, 9100, 9200, 9300, 9400));
		ScrollLayout pages = (ScrollLayout) activity.findViewById(R.id.channellist);
		LinearLayout dots = (LinearLayout) activity.findViewById(R.id.show_page);
		assertEquals(2, pages.getChildCount());
		long t = SystemClock.uptimeMillis();
		// The finger moves 200 px left in 100 ms. The first move passes the slop, so ScrollLayout
		// takes the gesture. The lift speed of about -2000 px/s is past -600, so the layout snaps
		// to the next page.
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 50, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 50, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 50, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 50, 0));
		// The activity's page index and the highlighted dot both follow the snap.
		assertEquals(1, activity.currentPageIndex);
		assertEquals(R.drawable.page_curr_index, image((ImageView) dots.getChildAt(1)));
	}

	@Test
	public void favouritesAreAddedOnceAndListedInOrder() {
		// The name is stored before the favourite exists and is joined in when the list is shown.
		new MySqliteDatabase(activity).addFreqName("87.50", "CITY");
		receive(currentInfo(FM, 10110, 0));
		click(R.id.bt_add);
		// The toast uses the two-decimal form of 10110.
		assertEquals("Station 101.10 added to favourites", ShadowToast.getTextOfLatestToast());
		click(R.id.bt_add);
		// A second add of the same frequency only warns.
		assertEquals(activity.getString(R.string.has_been_in_favorites), ShadowToast.getTextOfLatestToast());
		receive(currentInfo(FM, 8750, 0));
		// A long click on the first digit place also adds the current station.
		activity.findViewById(R.id.imageSwitcher_two).performLongClick();
		assertEquals("Station 87.50 added to favourites", ShadowToast.getTextOfLatestToast());
		click(R.id.bt_favourite);
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.favouriteListView);
		View first = list.getAdapter().getView(0, null, list);
		// The list is sorted by number, so 87.50, which was added second, comes first.
		assertEquals("87.50", text(first, R.id.favourite_freq));
		assertEquals("CITY", text(first, R.id.favourite_name));
		assertEquals("101.10", text(list.getAdapter().getView(1, null, list), R.id.favourite_freq));
		list.performItemClick(null, 1, 1);
		// Clicking the second favourite plays it with command 7, low byte first.
		assertLastSent(0x0c, 7, 10110 % 256, 10110 / 256);
	}

	@Test
	public void favouritesAreRenamedDeletedAndClosed() {
		receive(currentInfo(FM, 9000, 0));
		click(R.id.bt_add);
		click(R.id.bt_favourite);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.favouriteListView);
		list.getAdapter().getView(0, null, list).findViewById(R.id.favourite_edit).performClick();
		// The adapter keeps its dialogs in static fields, which is how the test reaches them.
		AlertDialog edit = (AlertDialog) FreqFavouriteAdapter.editFavouriteDialog;
		((EditText) shadowOf(edit).getView()).setText("NEWS");
		ok(edit);
		assertEquals("NEWS", text(list.getAdapter().getView(0, null, list), R.id.favourite_name));
		// The new name is written to the database as well as shown.
		assertEquals("NEWS", new MySqliteDatabase(activity).getFavouriteList("FM").get(0).get("freqname"));
		list.getAdapter().getView(0, null, list).findViewById(R.id.favourite_delete).performClick();
		assertTrue(FreqFavouriteAdapter.deleteDialog.isShowing());
		ok((AlertDialog) FreqFavouriteAdapter.deleteDialog);
		assertEquals(0, list.getAdapter().getCount());
		// Deleting the last favourite shows the empty-list view.
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.noFavourite).getVisibility());
		dialog.findViewById(R.id.favourite_close).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void playMarkMovesWithItsFavouriteWhenAnEarlierOneIsDeleted() {
		receive(currentInfo(FM, 8810, 0));
		click(R.id.bt_add);
		receive(currentInfo(FM, 9010, 0));
		click(R.id.bt_add);
		click(R.id.bt_favourite);
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.favouriteListView);
		// Plays the second favourite, then deletes the first; the play mark must move with 90.10
		// to index 0.
		list.performItemClick(null, 1, 1);
		list.getAdapter().getView(0, null, list).findViewById(R.id.favourite_delete).performClick();
		ok((AlertDialog) FreqFavouriteAdapter.deleteDialog);
		View playing = list.getAdapter().getView(0, null, list);
		assertEquals("90.10", text(playing, R.id.favourite_freq));
		assertEquals(View.VISIBLE, playing.findViewById(R.id.favourite_speaker).getVisibility());
	}

	@Test
	public void rdsStateEnablesButtonsThatSendTheirOrders() {
		// An RDS state frame with 0 disables the buttons and shows the disabled TA image.
		receive(frame(0x9F, 2, 0));
		assertFalse(activity.findViewById(R.id.bt_pty).isClickable());
		assertEquals(R.drawable.image_button_ta_dis,
				shadowOf(activity.findViewById(R.id.bt_ta).getBackground()).getCreatedFromResId());
		// With values 1, 1, 0, 1 the buttons become enabled; the PTY and TA points light and AF
		// stays off.
		receive(frame(0x9F, 2, 1, 1, 0, 1));
		assertTrue(activity.findViewById(R.id.bt_pty).isClickable());
		assertEquals(R.drawable.button_point_p, image((ImageView) activity.findViewById(R.id.image_point_pty)));
		assertEquals(R.drawable.button_point, image((ImageView) activity.findViewById(R.id.image_point_af)));
		assertEquals(R.drawable.button_point_p, image((ImageView) activity.findViewById(R.id.image_point_ta)));
		click(R.id.bt_pty);
		// Each button sends the opposite of its shown state: PTY on sends 0, AF off sends 1, and
		// TA on sends 0.
		assertLastSent(0x0c, 0x17, 0);
		click(R.id.bt_af);
		assertLastSent(0x0c, 0x12, 1);
		click(R.id.bt_ta);
		assertLastSent(0x0c, 0x11, 0);
	}

	@Test
	public void rdsTextsShowAndTheNameReachesTheGrid() {
		receive(stationList(1, 8750, 9000));
		String name = "CITY FM ";
		int[] data = new int[12];
		for (int i = 0; i < 8; i++) {
			data[i] = name.charAt(i);
		}
		// 10 | 32 | 64 = 106: the low five bits (10) give "Pop Music", and bits 5 and 6 make the
		// TA and TP labels visible; bytes 10 and 11 carry 9000 low byte first.
		data[9] = 10 | 1 << 5 | 1 << 6;
		data[10] = 9000 % 256;
		data[11] = 9000 / 256;
		receive(frame(0x8f, 2, data));
		assertEquals(name, text(activity.getWindow().getDecorView(), R.id.tv_radio_name));
		assertEquals("Pop Music", text(activity.getWindow().getDecorView(), R.id.tv_type));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_ta).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_tp).getVisibility());
		// The trailing space is trimmed before the name replaces the frequency in the grid cell
		// for 9000.
		assertEquals("CITY FM", text(preset(0, 1), R.id.freqText));
		assertEquals("87.5", text(preset(0, 0), R.id.freqText));
		int[] radioText = new int[64];
		Arrays.fill(radioText, 'a');
		// Command 3 carries 64 characters of radio text, all shown.
		receive(frame(0x8f, 3, radioText));
		assertEquals(new String(new char[64]).replace('\0', 'a'),
				text(activity.getWindow().getDecorView(), R.id.tv_radio_text));
	}

	@Test
	public void rdsNameBeforeAnyStationListIsKeptForTheGrid() {
		// The name arrives before any station list, is kept, and is applied once the list brings
		// 9000.
		receive(frame(0x8f, 2, 'N', 'E', 'W', 'S', ' ', ' ', ' ', ' ', 0, 0, 9000 % 256, 9000 / 256));
		assertEquals("NEWS    ", text(activity.getWindow().getDecorView(), R.id.tv_radio_name));
		receive(stationList(1, 9000));
		assertEquals("NEWS", text(preset(0, 0), R.id.freqText));
	}

	@Test
	public void locAndStereoFollowTheMcu() {
		click(R.id.bt_loc);
		assertLastSent(0x0c, 0x0b);
		click(R.id.bt_st);
		assertLastSent(0x0c, 0x1a);
		receive(currentInfo(FM, 8750, 0x20));
		assertEquals(R.drawable.button_point_p, image((ImageView) activity.findViewById(R.id.image_point_loc)));
		assertEquals(R.drawable.button_point, image((ImageView) activity.findViewById(R.id.image_point_st)));
		// A 0xDD frame with 1 shows the stereo indicator, and one with 0 removes it from the
		// layout.
		receive(frame(0xDD, 1));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.imageSwitcher_st).getVisibility());
		receive(frame(0xDD, 0));
		assertEquals(View.GONE, activity.findViewById(R.id.imageSwitcher_st).getVisibility());
	}

	@Test
	public void bottomMenuTogglesAndHidesItself() {
		View menu = activity.findViewById(R.id.bottom_menu);
		click(R.id.imageSwitcher_three);
		// Clicking the second digit place sends 0xa5 and hides the bottom menu.
		assertLastSent(0x0c, 0xa5);
		assertEquals(View.GONE, menu.getVisibility());
		activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(View.VISIBLE, menu.getVisibility());
		// Ten idle seconds are enough for the menu to hide itself again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(View.GONE, menu.getVisibility());
		click(R.id.image_point);
		assertEquals(View.VISIBLE, menu.getVisibility());
	}
}
