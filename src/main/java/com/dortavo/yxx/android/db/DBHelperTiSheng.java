/*
 * Checks whether tstable already holds a row for a user and key, so callers can skip inserting a
 * duplicate.
 */
package com.dortavo.yxx.android.db;

import android.content.Context;
import android.database.Cursor;

/**
 * The helper of tstable, which keeps one row per user and key.
 */
public class DBHelperTiSheng extends DBHelper {

	public DBHelperTiSheng(Context context) {
		super(context);
	}

	/** Whether tstable already has a row of this user with this key. */
	public boolean isRepeate(String userid, String key) {
		// Both values are passed as bind arguments, not pasted into the SQL.
		Cursor c = rawQuery("select id from " + TABLE_NAME_TISHENG + " where userid=? and key=?",
				new String[] { userid, key });
		try {
			return c.getCount() > 0;
		} finally {
			c.close();
		}
	}
}
