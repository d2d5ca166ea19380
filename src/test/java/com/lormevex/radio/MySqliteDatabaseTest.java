package com.lormevex.radio;

import static org.junit.Assert.assertEquals;

import com.lormevex.radio.sql.MySqliteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MySqliteDatabaseTest {
	private final MySqliteDatabase db = new MySqliteDatabase(RuntimeEnvironment.getApplication());

	@Test
	public void stationTableKeepsEachBand() {
		db.addFreqList(new Integer[] { 8750, 9010 }, "FM");
		db.addFreqList(new Integer[] { 531 }, "AM");
		List<Map<String, Object>> fm = db.findFreqsByType("FM");
		assertEquals(2, fm.size());
		assertEquals(8750, fm.get(0).get("freq"));
		assertEquals(9010, fm.get(1).get("freq"));
		assertEquals(531, db.findFreqsByType("AM").get(0).get("freq"));
	}
}
