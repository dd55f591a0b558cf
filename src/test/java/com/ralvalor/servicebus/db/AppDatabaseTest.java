/*
 * Checks, under Robolectric, the `urls` table through the shared AppDatabase and its UrlDao.
 * Inserting a row whose resourceId already exists replaces that row, null fields are stored as SQL
 * NULL, and deleteAll leaves the table empty.
 */
package com.ralvalor.servicebus.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.ralvalor.servicebus.db.dao.UrlDao;
import com.ralvalor.servicebus.db.entity.UrlEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    /**
     * Sets a service type of "map" only when an address is given. A null address therefore yields
     * a row in which everything but resourceId is null.
     */
    private static UrlEntity url(String resourceId, String regionalismCode, String address) {
        UrlEntity url = new UrlEntity();
        url.setResourceId(resourceId);
        url.setRegionalismCode(regionalismCode);
        url.setResourceServiceType(address == null ? null : "map");
        url.setResourceAddress(address);
        return url;
    }

    @Test
    public void insertReplacesOnTheSameResourceIdAndDeleteAllEmptiesTheTable() {
        AppDatabase db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        UrlDao dao = db.urlDao();
        // The database comes from the shared AppDatabase.getInstance, so it is cleared first for
        // the row count to start at zero.
        dao.deleteAll();

        dao.insertUrl(url("R0001", "110000", "http://127.0.0.1:9101/map/"));
        dao.insertUrl(url("R0002", "110000", "http://127.0.0.1:9201/video/"));
        // Reuses R0001. The test expects four inserts to leave three rows, with R0001 now holding
        // 310000 and port 9102, so the later insert replaces the earlier row.
        dao.insertUrl(url("R0001", "310000", "http://127.0.0.1:9102/map/"));
        dao.insertUrl(url("R0003", null, null));

        // ORDER BY resourceId puts R0001 first and R0003 last, which lets moveToFirst and
        // moveToLast reach known rows.
        try (Cursor cursor = db.query("SELECT * FROM urls ORDER BY resourceId", null)) {
            assertEquals(3, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("R0001", cursor.getString(cursor.getColumnIndexOrThrow("resourceId")));
            assertEquals("310000", cursor.getString(cursor.getColumnIndexOrThrow("regionalismCode")));
            assertEquals("http://127.0.0.1:9102/map/", cursor.getString(cursor.getColumnIndexOrThrow("resourceAddress")));
            cursor.moveToLast();
            assertEquals("R0003", cursor.getString(cursor.getColumnIndexOrThrow("resourceId")));
            assertTrue(cursor.isNull(cursor.getColumnIndexOrThrow("regionalismCode")));
            assertTrue(cursor.isNull(cursor.getColumnIndexOrThrow("resourceServiceType")));
            assertTrue(cursor.isNull(cursor.getColumnIndexOrThrow("resourceAddress")));
        }

        dao.deleteAll();
        try (Cursor cursor = db.query("SELECT * FROM urls", null)) {
            // moveToFirst returns false only when the cursor has no rows.
            assertFalse(cursor.moveToFirst());
        }
    }
}
