/*
 * Drives the all-stations screen reached from the main screen's page dots. Station-list and
 * current-info frames go in through RadioTest.receive, and each test then checks the rows, the
 * stereo and range button labels, and the frames the screen sends back. The frames are received on
 * the main screen before open(), so the list screen shows the state gathered there. Renames go
 * through a dialog and are checked both in the row and in the database.
 */
package com.lormevex.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lormevex.radio.activity.AllFreqListActivity;
import com.lormevex.radio.activity.MainActivity;
import com.lormevex.radio.activity.R;
import com.lormevex.radio.sql.MySqliteDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class AllFreqListActivityTest extends RadioTest {

	/**
	 * Builds the list activity from the very intent the main screen started, so it gets the same
	 * extras as in use.
	 */
	private AllFreqListActivity open() {
		activity.findViewById(R.id.show_page).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(AllFreqListActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(AllFreqListActivity.class, intent).setup().get();
	}

	private static View row(ListView list, int position) {
		// A null convertView makes the adapter inflate a fresh row, so each call reflects the
		// adapter's current state.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static String label(AllFreqListActivity list, int id) {
		return ((Button) list.findViewById(id)).getText().toString();
	}

	@Test
	public void pageDotsOpenTheBandsStations() {
		new MySqliteDatabase(activity).addFreqName("101.10", "JAZZ");
		// Command 1 marks FM; 10110 is shown as "101.1" in MHz, while the name table is keyed by
		// the two-decimal text "101.10".
		receive(stationList(1, 8750, 10110));
		// Flags 0x20 give mono and short range here; the flag test below shows that 0x30 adds
		// stereo.
		receive(currentInfo(FM, 10110, 0x20));
		AllFreqListActivity list = open();
		ListView stations = (ListView) list.findViewById(R.id.freqListView);
		assertEquals(2, stations.getCount());
		// The number column is the position plus one.
		assertEquals("2", text(row(stations, 1), R.id.number));
		assertEquals("101.1", text(row(stations, 1), R.id.freqListText));
		assertEquals("MHz", text(row(stations, 1), R.id.amfmtext));
		assertEquals("JAZZ", text(row(stations, 1), R.id.freqName));
		assertEquals(list.getString(R.string.mono), label(list, R.id.image_st));
		assertEquals(list.getString(R.string.short_range), label(list, R.id.image_loc));
	}

	@Test
	public void amStationsAreListedInKhzAndMarked() {
		receive(stationList(5, 531, 1008));
		ListView stations = (ListView) open().findViewById(R.id.freqListView);
		assertEquals("1008", text(row(stations, 1), R.id.freqListText));
		assertEquals("KHz", text(row(stations, 1), R.id.amfmtext));
		receive(currentInfo(AM, 1008, 0));
		// The speaker mark follows the current-info frame that arrives after the list was opened,
		// with no reopening.
		assertEquals(View.VISIBLE, row(stations, 1).findViewById(R.id.speakerIoc).getVisibility());
	}

	@Test
	public void stationsArePlayedMarkedAndRenamed() {
		receive(stationList(1, 8750, 9000));
		receive(currentInfo(FM, 9000, 0));
		AllFreqListActivity list = open();
		ListView stations = (ListView) list.findViewById(R.id.freqListView);
		stations.performItemClick(null, 0, 0);
		// Playing a row sends command 7 with the frequency low byte first: 8750 gives 46, then 34.
		assertLastSent(0x0c, 7, 8750 % 256, 8750 / 256);
		receive(currentInfo(FM, 8750, 0));
		assertEquals(View.VISIBLE, row(stations, 0).findViewById(R.id.speakerIoc).getVisibility());
		assertEquals(View.INVISIBLE, row(stations, 1).findViewById(R.id.speakerIoc).getVisibility());
		View first = row(stations, 0);
		// A long click opens the rename dialog for that row; OK stores the name under "87.50" and
		// updates the shown row.
		stations.getOnItemLongClickListener().onItemLongClick(stations, first, 0, 0);
		AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(edit).getView()).setText("CITY");
		ok(edit);
		assertEquals("CITY", text(first, R.id.freqName));
		assertEquals("CITY", new MySqliteDatabase(list).findFreqNameByFreq("87.50"));
	}

	@Test
	public void buttonsSendTheirOrdersAndFollowTheFlags() {
		AllFreqListActivity list = open();
		list.findViewById(R.id.image_st).performClick();
		assertLastSent(0x0c, 0x1a);
		list.findViewById(R.id.image_loc).performClick();
		assertLastSent(0x0c, 0x0b);
		list.findViewById(R.id.image_scan).performClick();
		assertLastSent(0x0c, 0x0c);
		receive(currentInfo(FM, 8750, 0x30));
		assertEquals(list.getString(R.string.stereo), label(list, R.id.image_st));
		assertEquals(list.getString(R.string.short_range), label(list, R.id.image_loc));
		receive(currentInfo(FM, 8750, 0));
		assertEquals(list.getString(R.string.mono), label(list, R.id.image_st));
		assertEquals(list.getString(R.string.long_range), label(list, R.id.image_loc));
		// The back key and the back button both return to the main screen; the button also
		// finishes this activity.
		list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainActivity.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		list.findViewById(R.id.image_back).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		assertTrue(list.isFinishing());
	}
}
