/*
 * Checks the database helper in isolation. It covers the station table per band, the favourites
 * (numeric order, names joined in, deletion) and the station-name table with add, lookup and
 * rename.
 */
package com.lormevex.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lormevex.radio.sql.MySqliteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MySqliteDatabaseTest {
	/**
	 * JUnit builds a new test instance per method, so each test gets its own helper.
	 */
	private final MySqliteDatabase db = new MySqliteDatabase(RuntimeEnvironment.getApplication());

	@Test
	public void stationTableKeepsEachBand() {
		db.addFreqList(new Integer[] { 8750, 9010 }, "FM");
		db.addFreqList(new Integer[] { 531 }, "AM");
		List<Map<String, Object>> fm = db.findFreqsByType("FM");
		assertEquals(2, fm.size());
		// Stations of a band come back in the order they were added, with freq as an integer.
		assertEquals(8750, fm.get(0).get("freq"));
		assertEquals(9010, fm.get(1).get("freq"));
		assertEquals(531, db.findFreqsByType("AM").get(0).get("freq"));
	}

	@Test
	public void favouritesSortByNumberCarryNamesAndAreDeleted() {
		db.addFavouriteFreq("100.0", "FM");
		// The comma form "87,5" is stored and read back as "87.5". Because the order is numeric,
		// 87.5 comes before 100.0, whereas text order would put "100.0" first.
		db.addFavouriteFreq("87,5", "FM");
		db.addFavouriteFreq("531", "AM");
		db.addFreqName("87.5", "CITY");
		List<HashMap<String, Object>> fm = db.getFavouriteList("FM");
		assertEquals("87.5", fm.get(0).get("freq"));
		assertEquals("CITY", fm.get(0).get("freqname"));
		assertEquals("100.0", fm.get(1).get("freq"));
		// A favourite with no stored name gets an empty name, not null.
		assertEquals("", fm.get(1).get("freqname"));
		assertEquals(1, db.getFavouriteList("AM").size());
		assertTrue(db.isFavourite("87.5"));
		db.deleteFavouriteFreq("87.5");
		assertFalse(db.isFavourite("87.5"));
		assertEquals(1, db.getFavouriteList("FM").size());
	}

	@Test
	public void stationNamesAreAddedAndRenamed() {
		assertFalse(db.isHave("98.50", "FM"));
		// An unknown frequency yields an empty name rather than null.
		assertEquals("", db.findFreqNameByFreq("98.50"));
		db.addFreqName("98.50", "OLD");
		// Adding a name is enough for isHave to report the frequency for FM.
		assertTrue(db.isHave("98.50", "FM"));
		db.updateFreqName("98.50", "NEW");
		assertEquals("NEW", db.findFreqNameByFreq("98.50"));
	}
}
