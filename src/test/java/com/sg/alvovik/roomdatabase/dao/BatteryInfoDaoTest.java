/*
 * Checks BatteryInfoDao's recent-record query and cleanUp against a fresh database. freshDao and
 * session are public static helpers. freshDao resets AppDatabase's static instance and deletes its
 * file so each test starts empty. session builds a row with every field stored as a string of
 * numbers.
 */
package com.sg.alvovik.roomdatabase.dao;

import android.database.Cursor;

import com.sg.alvovik.roomdatabase.AppDatabase;
import com.sg.alvovik.roomdatabase.table.BatteryInfoTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BatteryInfoDaoTest {

    /** Drops the static AppDatabase left by an earlier test, with its file. */
    public static BatteryInfoDao freshDao() throws Exception {
        // An open instance is closed and cleared so that getInstance below opens a new database on
        // the deleted file.
        Field field = AppDatabase.class.getDeclaredField("instance");
        field.setAccessible(true);
        if (field.get(null) != null) {
            ((AppDatabase) field.get(null)).close();
            field.set(null, null);
        }
        RuntimeEnvironment.getApplication().deleteDatabase("SmartAlvoVik.db");
        return AppDatabase.getInstance(RuntimeEnvironment.getApplication()).batteryInfoDao();
    }

    /** A charging session as ForegroundService stores it: millisecond strings and integer percents. */
    public static BatteryInfoTable session(long in, long out, int fromPercent, int toPercent, long overtime) {
        BatteryInfoTable row = new BatteryInfoTable();
        row.setPlugInTime(String.valueOf(in));
        row.setPlugOutTime(String.valueOf(out));
        // The duration is out minus in, so session(1000, 2000, ...) stores 1000; the date is the
        // plug-out time.
        row.setTotalDuration(String.valueOf(out - in));
        row.setPlugInBatteryPercentage(String.valueOf(fromPercent));
        row.setPlugOutBatteryPercentage(String.valueOf(toPercent));
        row.setOverTimeChargingDuration(String.valueOf(overtime));
        row.setDateAndTime(String.valueOf(out));
        return row;
    }

    private BatteryInfoDao dao;

    @Before
    public void setUp() throws Exception {
        dao = freshDao();
    }

    @Test
    public void recentRecordsAreNewestThirtyAndCleanUpKeepsOnlyThem() {
        // Row i has plug-in i*1000 and plug-out i*2000, so row 35 runs from 35000 to 70000 and
        // lasts 35000.
        for (int i = 1; i <= 35; i++) {
            dao.insert(session(i * 1000L, i * 2000L, i, i + 1, 0));
        }
        List<BatteryInfoTable> recent = dao.getRecentRecords();
        // Only 30 rows come back, newest first: plug-in 35000 down to 6000, the row for i = 6.
        assertEquals(30, recent.size());
        assertEquals("35000", recent.get(0).getPlugInTime());
        assertEquals("6000", recent.get(29).getPlugInTime());
        // Row 35 was unplugged at 35 + 1 = 36 percent.
        assertEquals("36", recent.get(0).getPlugOutBatteryPercentage());
        assertEquals("35000", recent.get(0).getTotalDuration());

        // With 35 rows, cleanUp keeps 30, so the five oldest are deleted.
        dao.cleanUp();
        assertEquals(30, count());
        assertEquals("6000", dao.getRecentRecords().get(29).getPlugInTime());
        dao.insert(session(36000, 72000, 36, 37, 0));
        // A 31st row makes cleanUp drop the oldest again, so the last recent row moves from 6000
        // to 7000.
        dao.cleanUp();
        assertEquals(30, count());
        assertEquals("7000", dao.getRecentRecords().get(29).getPlugInTime());
    }

    private int count() {
        try (Cursor cursor = AppDatabase.getInstance(RuntimeEnvironment.getApplication())
                .query("SELECT COUNT(*) FROM BatteryInfoTable", null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
}
