/*
 * Stores each city's weather in one SQLite table whose text columns come by reflection from the
 * fields of Weather_info_a, so there is no hand-written column list to keep in step. toValues
 * writes a whole object into a row, and getWeatherInfo_a reads whole rows back by walking the same
 * field array. The unique areaNameE column is what makes insert_a replace a city's row instead of
 * adding a second one.
 */
package com.alralin.weather.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alralin.weather.model.Weather_info_a;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Stored weather of the cities: one row per city, keyed by its English area name, one text column
 * per field of Weather_info_a.
 */
public class Weather_Sqlite extends SQLiteOpenHelper {
	private static final String TABLE = "weather_a";
	/**
	 * Made accessible once in the static block so get and set work on private fields; toValues
	 * casts every value to String, so every declared field must be a String.
	 */
	private static final Field[] FIELDS = Weather_info_a.class.getDeclaredFields();

	static {
		for (Field field : FIELDS) {
			field.setAccessible(true);
		}
	}

	public Weather_Sqlite(Context context) {
		super(context, "weather.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// With fields a and b the statement becomes "create table weather_a (_id integer primary
		// key,a text,b text,unique(areaNameE))", so the unique clause needs a field named
		// areaNameE.
		StringBuilder sql = new StringBuilder("create table " + TABLE + " (_id integer primary key");
		for (Field field : FIELDS) {
			sql.append(",").append(field.getName()).append(" text");
		}
		db.execSQL(sql.append(",unique(areaNameE))").toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 是否已保存该城市
	 */
	public boolean isKey_a(String areaNameE) {
		Cursor cursor = getReadableDatabase().query(TABLE, new String[] { "_id" },
				"areaNameE=?", new String[] { areaNameE }, null, null, null);
		boolean has = cursor.getCount() > 0;
		cursor.close();
		return has;
	}

	/**
	 * 保存城市天气；已有同名城市时替换它
	 */
	public void insert_a(Weather_info_a weather) {
		// A row with the same areaNameE is removed and replaced by a new row rather than changed
		// in place.
		getWritableDatabase().insertWithOnConflict(TABLE, null, toValues(weather),
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * 更新城市天气
	 */
	public void upData_a(Weather_info_a weather) {
		// Unlike insert_a, this only changes an existing row: a city not stored yet matches zero
		// rows and nothing is written.
		getWritableDatabase().update(TABLE, toValues(weather), "areaNameE=?",
				new String[] { weather.getAreaNameE() });
	}

	/**
	 * 所有保存的城市天气，按保存顺序
	 */
	public ArrayList<Weather_info_a> getWeatherInfo_a() {
		ArrayList<Weather_info_a> list = new ArrayList<Weather_info_a>();
		Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				Weather_info_a weather = new Weather_info_a();
				for (Field field : FIELDS) {
					// Columns are found by field name, so their position in the table does not
					// matter.
					field.set(weather, cursor.getString(cursor.getColumnIndex(field.getName())));
				}
				list.add(weather);
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	private ContentValues toValues(Weather_info_a weather) {
		ContentValues values = new ContentValues();
		try {
			for (Field field : FIELDS) {
				values.put(field.getName(), (String) field.get(weather));
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return values;
	}
}
