/*
 * Gives DBOtherBaseHelper's tables simple insert, query and exec calls through one database
 * handle, opened on first use and reused afterwards.
 */
package com.dortavo.yxx.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Reads and writes the tables of DBOtherBaseHelper through one writable database kept in db.
 */
public class DBHelper extends DBOtherBaseHelper {

	public DBHelper(Context context) {
		super(context);
	}

	protected SQLiteDatabase getDb() {
		// Opens the writable database only once per helper and keeps it in db for later calls.
		if (db == null) {
			db = getWritableDatabase();
		}
		return db;
	}

	/** Returns the new row id, or -1 when the row could not be inserted (a key already there). */
	public long insert(ContentValues values, String table) {
		return getDb().insert(table, null, values);
	}

	/**
	 * The caller owns the returned cursor and must close it before closing this helper.
	 */
	public Cursor rawQuery(String sql, String[] args) {
		return getDb().rawQuery(sql, args);
	}

	public void execSQL(String sql) {
		getDb().execSQL(sql);
	}
}
