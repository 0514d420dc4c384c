/*
 * Checks, under Robolectric, that Weather_Sqlite keeps one row per area name. isKey_a tells
 * whether a name is stored, and upData_a rewrites a stored row. A second insert_a for a stored
 * name leaves a single row that holds the newer values. getWeatherInfo_a returns the rows in the
 * order the names were first stored.
 */
package com.alralin.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alralin.weather.data.Weather_Sqlite;
import com.alralin.weather.model.Weather_info_a;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Weather_SqliteTest {

	/**
	 * Builds a record with only the fields the assertions read; the date is fixed so the read-back
	 * can be compared exactly.
	 */
	private Weather_info_a city(String name, String temp) {
		Weather_info_a w = new Weather_info_a();
		w.setAreaNameE(name);
		w.setTemp_c(temp);
		w.setDate5("2026-12-20");
		return w;
	}

	@Test
	public void oneRowPerCityInsertedUpdatedAndReadBack() {
		Weather_Sqlite db = new Weather_Sqlite(RuntimeEnvironment.getApplication());
		assertFalse(db.isKey_a("黄冈"));
		db.insert_a(city("黄冈", "5"));
		db.insert_a(city("武汉", "7"));
		assertTrue(db.isKey_a("黄冈"));
		db.upData_a(city("黄冈", "9"));
		// A second insert for 武汉 must not add a row: the count below stays 2, and its temperature
		// reads back as 8, not 7.
		db.insert_a(city("武汉", "8"));
		ArrayList<Weather_info_a> all = db.getWeatherInfo_a();
		assertEquals(2, all.size());
		assertEquals("黄冈", all.get(0).getAreaNameE());
		assertEquals("9", all.get(0).getTemp_c());
		assertEquals("2026-12-20", all.get(0).getDate5());
		assertEquals("8", all.get(1).getTemp_c());
	}
}
