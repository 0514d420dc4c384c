/*
 * Drives the content provider behind ValuesData.VIDEO_URI through the application's
 * ContentResolver, as Robolectric registers it. One test inserts two video rows, reads them back
 * by column position and deletes one by num. The other builds a version-4 database file by hand
 * with only the video table. It then checks that opening that file through the provider keeps its
 * row and that the newvideo table answers queries.
 */
package com.alralin.wxcs;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alralin.wxcs.data.ValuesData;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyContentProviderTest {

	/** Inserts, reads by column position as Video_newvideoColle does, and deletes by num. */
	@Test
	public void videoTableInsertQueryDelete() {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		for (String num : new String[] { "7", "8" }) {
			ContentValues values = new ContentValues();
			values.put("desc1", "desc" + num);
			values.put("duration", "01:0" + num);
			values.put("num", num);
			values.put("image_url", "http://127.0.0.1/" + num + ".png");
			values.put("name", "video" + num);
			values.put("s_time", "2026-12-0" + num);
			resolver.insert(ValuesData.VIDEO_URI, values);
		}
		Cursor cur = resolver.query(ValuesData.VIDEO_URI, null, null, null, null);
		assertEquals(2, cur.getCount());
		// Position 1 is the second insert, num 8. Column 0 is _id, so the inserted values start at
		// column 1; column 4, image_url, is not checked.
		cur.moveToPosition(1);
		assertEquals("desc8", cur.getString(1));
		assertEquals("01:08", cur.getString(2));
		assertEquals("8", cur.getString(3));
		assertEquals("video8", cur.getString(5));
		assertEquals("2026-12-08", cur.getString(6));
		cur.close();

		// delete returns the number of rows removed; only the row with num 7 matches the
		// selection.
		assertEquals(1, resolver.delete(ValuesData.VIDEO_URI, "num=?", new String[] { "7" }));
		cur = resolver.query(ValuesData.VIDEO_URI, null, null, null, null);
		assertEquals(1, cur.getCount());
		cur.close();
		// The inserts above went only to the video table, so the newvideo table is empty.
		cur = resolver.query(ValuesData.NEWVIDEO_URI, null, null, null, null);
		assertEquals(0, cur.getCount());
		cur.close();
	}

	/** A database of an older version keeps its rows and gains the tables it lacked. */
	@Test
	public void anOlderDatabaseIsUpgradedInPlace() {
		// The file goes where the provider's helper opens wxhgsqlite.db, before any resolver call,
		// so the helper finds an existing database instead of creating one.
		File path = RuntimeEnvironment.getApplication().getDatabasePath("wxhgsqlite.db");
		path.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
		old.execSQL("create table video (_id integer primary key,desc1 text,duration text,num text,"
				+ "image_url text,name text,s_time text)");
		old.execSQL("insert into video (num, name) values ('9', 'video9')");
		// Version 4 sends the helper down its upgrade path rather than onCreate when the provider
		// first opens the file.
		old.setVersion(4);
		old.close();

		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Cursor cur = resolver.query(ValuesData.VIDEO_URI, null, null, null, null);
		assertEquals(1, cur.getCount());
		cur.moveToFirst();
		assertEquals("video9", cur.getString(5));
		cur.close();
		// This query succeeds only if the upgrade created the newvideo table that the old file
		// lacked.
		cur = resolver.query(ValuesData.NEWVIDEO_URI, null, null, null, null);
		assertEquals(0, cur.getCount());
		cur.close();
	}
}
