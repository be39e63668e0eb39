/*
 * Supplies the concrete Room database behind AppDatabase: it defines the BatteryInfoTable schema,
 * opens SQLite through the configured open-helper factory and hands out one shared
 * BatteryInfoDaoImpl. createOpenHelper wires a RoomOpenHelper delegate that creates, drops and
 * validates the table and forwards create and open events to any registered callbacks. On open,
 * the delegate stores the database and starts the invalidation tracker, which watches only the
 * table named in createInvalidationTracker. clearAllTables empties that table and then compacts
 * the file.
 */
package com.sg.alvovik.roomdatabase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.sg.alvovik.roomdatabase.dao.BatteryInfoDao;
import com.sg.alvovik.roomdatabase.dao.BatteryInfoDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public final class AppDatabase_Impl extends AppDatabase {
    private volatile BatteryInfoDao batteryInfoDaoInstance;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 1. The hash strings after the delegate are checked against the hash
        // stored in room_master_table when the database opens, so a schema change without new
        // hashes makes opening fail.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // id is filled by AUTOINCREMENT when inserted as NULL; every other column may be
                // null except isSelected, which holds 0 or 1.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `BatteryInfoTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `plugInTime` TEXT, `plugOutTime` TEXT, `totalDuration` TEXT, `plugInBatteryPercentage` TEXT, `plugOutBatteryPercentage` TEXT, `overTimeChargingDuration` TEXT, `dateAndTime` TEXT, `isSelected` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"26822ea40c00ca9cbe5d898a5957f051\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `BatteryInfoTable`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set before the tracker is initialized and callbacks run, so both
                // see the opened database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Runs after a migration: it builds the expected description of BatteryInfoTable,
            // reads the actual one from the file and throws if they differ. A migration that
            // leaves a column missing, retyped or with different nullability therefore stops the
            // open.
            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsBatteryInfoTable = new HashMap<String, TableInfo.Column>(9);
                // The boolean marks NOT NULL; the last argument is the primary-key position, 1 for
                // id and 0 for columns outside the key.
                _columnsBatteryInfoTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsBatteryInfoTable.put("plugInTime", new TableInfo.Column("plugInTime", "TEXT", false, 0));
                _columnsBatteryInfoTable.put("plugOutTime", new TableInfo.Column("plugOutTime", "TEXT", false, 0));
                _columnsBatteryInfoTable.put("totalDuration", new TableInfo.Column("totalDuration", "TEXT", false, 0));
                _columnsBatteryInfoTable.put("plugInBatteryPercentage", new TableInfo.Column("plugInBatteryPercentage", "TEXT", false, 0));
                _columnsBatteryInfoTable.put("plugOutBatteryPercentage", new TableInfo.Column("plugOutBatteryPercentage", "TEXT", false, 0));
                _columnsBatteryInfoTable.put("overTimeChargingDuration", new TableInfo.Column("overTimeChargingDuration", "TEXT", false, 0));
                _columnsBatteryInfoTable.put("dateAndTime", new TableInfo.Column("dateAndTime", "TEXT", false, 0));
                _columnsBatteryInfoTable.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBatteryInfoTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBatteryInfoTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBatteryInfoTable = new TableInfo("BatteryInfoTable", _columnsBatteryInfoTable, _foreignKeysBatteryInfoTable, _indicesBatteryInfoTable);
                final TableInfo _existingBatteryInfoTable = TableInfo.read(_db, "BatteryInfoTable");
                if (!_infoBatteryInfoTable.equals(_existingBatteryInfoTable)) {
                    throw new IllegalStateException("Migration didn't properly handle BatteryInfoTable(com.sg.alvovik.roomdatabase.table.BatteryInfoTable).\n"
                            + " Expected:\n" + _infoBatteryInfoTable + "\n"
                            + " Found:\n" + _existingBatteryInfoTable);
                }
            }
        }, "26822ea40c00ca9cbe5d898a5957f051", "b195fe1b559620b9709dddf9cb3497b9");
        final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        _sqliteConfigBuilder.name(configuration.name);
        _sqliteConfigBuilder.callback(_openCallback);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
        // The factory in the configuration decides which SQLite implementation opens the file
        // named there.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public void clearAllTables() {
        // Rejects calls on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `BatteryInfoTable`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint and VACUUM run in finally, after the transaction ends, even if the
            // delete failed. VACUUM is skipped while an outer transaction is open because SQLite
            // cannot vacuum inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only BatteryInfoTable is watched, so observers hear of changes to that table alone.
        return new InvalidationTracker(this, "BatteryInfoTable");
    }

    @Override
    public BatteryInfoDao batteryInfoDao() {
        // Double-checked locking: the volatile field lets the fast path skip the lock once a DAO
        // exists. The second null check inside the lock stops two threads from each creating one.
        if (batteryInfoDaoInstance != null) {
            return batteryInfoDaoInstance;
        } else {
            synchronized (this) {
                if (batteryInfoDaoInstance == null) {
                    batteryInfoDaoInstance = new BatteryInfoDaoImpl(this);
                }
                return batteryInfoDaoInstance;
            }
        }
    }
}
