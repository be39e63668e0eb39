/*
 * Holds one lazily built Room database, shared through getInstance, that exposes the battery
 * history DAO.
 */
package com.sg.alvovik.roomdatabase;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.sg.alvovik.roomdatabase.dao.BatteryInfoDao;

/**
 * Room database holding the battery charging history in SmartAlvoVik.db.
 */
public abstract class AppDatabase extends RoomDatabase {

    private static final String DATABASE_NAME = "SmartAlvoVik.db";

    private static AppDatabase instance;

    private static AppDatabase buildDatabase(final Context context) {
        RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME);
        // Lets callers query on the main thread without Room throwing.
        builder.allowMainThreadQueries();
        return builder.build();
    }

    public abstract BatteryInfoDao batteryInfoDao();

    /**
     * Synchronized so two first callers cannot each build a database; later calls ignore their
     * context argument.
     */
    public static synchronized AppDatabase getInstance(final Context context) {
        if (instance == null) {
            instance = buildDatabase(context);
        }
        return instance;
    }
}
