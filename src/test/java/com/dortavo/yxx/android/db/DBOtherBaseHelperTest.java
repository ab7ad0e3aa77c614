/*
 * Checks that DBOtherBaseHelper creates the tisheng detail table under TABLE_NAME_TISHENG_DETAIL
 * and that an upgrade from version 14 to DB_VERSION leaves it empty. A row is inserted through the
 * writable database, onUpgrade is called directly on the same connection, and a count query then
 * shows the row is gone.
 */
package com.dortavo.yxx.android.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dortavo.TestSupport;
import com.dortavo.yxx.android.db.DBOtherBaseHelper.TishengDetailColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The detail table of the tisheng results, under its table-name constant. */
@RunWith(RobolectricTestRunner.class)
public class DBOtherBaseHelperTest {
	@Test
	public void detailRowIsStoredUnderItsNameAndDroppedOnUpgrade() {
		DBOtherBaseHelper helper = new DBOtherBaseHelper(TestSupport.app());
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues v = new ContentValues();
		v.put(TishengDetailColumns.USER_ID, "xs1001");
		v.put(TishengDetailColumns.STH, "1");
		// insert returns the new row id or -1, so a positive id means the table and both columns
		// exist.
		assertTrue(db.insert(DBOtherBaseHelper.TABLE_NAME_TISHENG_DETAIL, null, v) > 0);
		helper.onUpgrade(db, 14, DBOtherBaseHelper.DB_VERSION);
		Cursor c = db.rawQuery("select count(*) from " + DBOtherBaseHelper.TABLE_NAME_TISHENG_DETAIL, null);
		c.moveToFirst();
		// The count query succeeds with zero rows, so after the upgrade the table exists but holds
		// nothing.
		assertEquals(0, c.getInt(0));
		c.close();
		helper.close();
	}
}
