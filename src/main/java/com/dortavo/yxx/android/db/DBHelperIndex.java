/*
 * Adds a query call without bind arguments for the home screen's index rows.
 */
package com.dortavo.yxx.android.db;

import android.content.Context;
import android.database.Cursor;

/**
 * The helper of the home screen's index_db rows.
 */
public class DBHelperIndex extends DBHelper {

	public DBHelperIndex(Context context) {
		super(context);
	}

	/**
	 * Runs sql as given, with no bind arguments, so any values must already be part of the string.
	 */
	public Cursor rawQuery(String sql) {
		return rawQuery(sql, null);
	}
}
