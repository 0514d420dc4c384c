package com.alralin.wxwh.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.alralin.wxcs.data.SQLOpen;

/**
 * The provider behind ValuesData's URIs: the path after the authority names the SQLOpen table.
 */
public class MyContentProvider extends ContentProvider {
	private SQLOpen sqlOpen;

	@Override
	public boolean onCreate() {
		sqlOpen = new SQLOpen(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = sqlOpen.getReadableDatabase().query(table(uri), projection,
				selection, selectionArgs, null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/" + table(uri);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = sqlOpen.getWritableDatabase().insert(table(uri), null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		return Uri.withAppendedPath(uri, String.valueOf(id));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = sqlOpen.getWritableDatabase().delete(table(uri), selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int count = sqlOpen.getWritableDatabase().update(table(uri), values, selection,
				selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	private String table(Uri uri) {
		return uri.getPathSegments().get(0);
	}
}
