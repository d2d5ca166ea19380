package com.lormevex.radio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lormevex.radio.activity.AllFreqListActivity;
import com.lormevex.radio.activity.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AllFreqListActivityTest extends RadioTest {

	private AllFreqListActivity open() {
		activity.findViewById(R.id.show_page).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(AllFreqListActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(AllFreqListActivity.class, intent).setup().get();
	}

	private static String row(ListView list, int position, int id) {
		return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
	}

	@Test
	public void pageDotsOpenTheBandsStations() {
		receive(stationList(1, 8750, 10110));
		receive(currentInfo(FM, 10110, 0x20));
		AllFreqListActivity list = open();
		ListView stations = (ListView) list.findViewById(R.id.freqListView);
		assertEquals(2, stations.getCount());
		assertEquals("2", row(stations, 1, R.id.number));
		assertEquals("101.1", row(stations, 1, R.id.freqListText));
		assertEquals("MHz", row(stations, 1, R.id.amfmtext));
		assertEquals(list.getString(R.string.mono), ((Button) list.findViewById(R.id.image_st)).getText());
		assertEquals(list.getString(R.string.short_range),
				((Button) list.findViewById(R.id.image_loc)).getText());
	}
}
