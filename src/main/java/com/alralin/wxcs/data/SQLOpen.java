/*
 * Creates and versions the app's local SQLite file, with seven tables: userinfo, userlist, and the
 * newnews, newvideo, video, newphoto and govlist lists. Each row is keyed by an integer _id.
 */
package com.alralin.wxcs.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLOpen extends SQLiteOpenHelper {
	public SQLOpen(Context context) {
		// Raising the version above 5 makes the framework call onUpgrade on devices that already
		// hold an older file.
		super(context, "wxhgsqlite.db", null, 5);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// Every statement uses "if not exists", so changing the columns here does nothing to a
		// table that already exists on a device. Only a table created afresh gets the new layout.
		String userinfo="create table if not exists userinfo (_id integer primary key,phpsessid text,url text,username text," +
				"wisehg_service text,nickname text,logourl text)";
		db.execSQL(userinfo);
		//保存多个用户
		String userlist="create table if not exists userlist (_id integer primary key,username text,nickname text,password text,logourl text)";
		db.execSQL(userlist);
		String newnews="create table if not exists newnews (_id integer primary key,descl text,image_url text,name text,num text,s_time text)"; 
		db.execSQL(newnews);
		String newvideo="create table if not exists newvideo (_id integer primary key,desc1 text,duration text,num text,image_url text,name text,s_time text)";		
		db.execSQL(newvideo);
		String video="create table if not exists video (_id integer primary key,desc1 text,duration text,num text,image_url text,name text,s_time text)";
		db.execSQL(video);
		String newphoto="create table if not exists newphoto (_id integer primary key,photo text,title text,num text)";
		db.execSQL(newphoto);
		String govlist="create table if not exists govlist (_id integer primary key,num text,title text,s_time text,username text,reply_count text,view_count text)";
		db.execSQL(govlist);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// onUpgrade ignores both version numbers and runs the same create statements as a fresh
		// install: tables that are there already keep their rows, missing ones are made.
		onCreate(db);
	}
}
