/*
 * Holds the single Room database over the urls table and hands out its UrlDao; getInstance builds
 * the file serviceBus.db once under sLock and returns the same object on every later call.
 */
package com.ralvalor.servicebus.db;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.ralvalor.servicebus.db.dao.UrlDao;
import com.ralvalor.servicebus.db.entity.UrlEntity;

/**
 * 数据库
 */
@Database(entities = {UrlEntity.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static final String Db_Name = "serviceBus.db";
    private static AppDatabase INSTANCE;
    private static final Object sLock = new Object();

    public abstract UrlDao urlDao();

    public static AppDatabase getInstance(final Context context) {
        synchronized (sLock) {
            if (INSTANCE == null) {
                // The application context is used, not the caller's context, and main-thread
                // queries are allowed, so DAO calls may run on the UI thread.
                INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                        AppDatabase.class, Db_Name)
                        .allowMainThreadQueries().build();
            }
            return INSTANCE;
        }
    }
}
