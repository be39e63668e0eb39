/*
 * Reads and writes the charging-history rows of BatteryInfoTable through the RoomDatabase it is
 * built with. The constructor prepares an insert adapter, which maps each BatteryInfoTable field
 * to a statement parameter, and a shared delete statement, and both are kept for reuse across
 * calls. insert and cleanUp each wrap their single statement in a transaction of their own.
 * getRecentRecords maps a cursor row by row into new BatteryInfoTable objects.
 */
package com.sg.alvovik.roomdatabase.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sg.alvovik.roomdatabase.table.BatteryInfoTable;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for BatteryInfoTable. Insert, read and clean-up run on the calling thread.
 */
public final class BatteryInfoDaoImpl implements BatteryInfoDao {
    /**
     * The database every statement runs against, and whose transactions insert and cleanUp open.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfBatteryInfoTable;

    private final SharedSQLiteStatement __preparedStmtOfCleanUp;

    public BatteryInfoDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfBatteryInfoTable = new EntityInsertionAdapter<BatteryInfoTable>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns the next id. A row
                // with id 0 gets a fresh id, while id 7 is written as 7, and if row 7 already
                // exists OR ABORT fails the insert with a constraint error.
                return "INSERT OR ABORT INTO `BatteryInfoTable`(`id`,`plugInTime`,`plugOutTime`,`totalDuration`,`plugInBatteryPercentage`,`plugOutBatteryPercentage`,`overTimeChargingDuration`,`dateAndTime`,`isSelected`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BatteryInfoTable value) {
                // Parameters are bound by position in the column order of the query above, so
                // changing that list means renumbering every bind.
                stmt.bindLong(1, value.getId());
                // Null fields are stored as SQL NULL, which the TEXT columns allow.
                if (value.getPlugInTime() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPlugInTime());
                }
                if (value.getPlugOutTime() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getPlugOutTime());
                }
                if (value.getTotalDuration() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTotalDuration());
                }
                if (value.getPlugInBatteryPercentage() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPlugInBatteryPercentage());
                }
                if (value.getPlugOutBatteryPercentage() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getPlugOutBatteryPercentage());
                }
                if (value.getOverTimeChargingDuration() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getOverTimeChargingDuration());
                }
                if (value.getDateAndTime() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getDateAndTime());
                }
                final int _tmp;
                // The boolean is stored as 1 or 0 in the NOT NULL isSelected column and is read
                // back as true for any non-zero value.
                _tmp = value.isSelected() ? 1 : 0;
                stmt.bindLong(9, _tmp);
            }
        };
        this.__preparedStmtOfCleanUp = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Keeps the rows with the highest ids up to the bound count and deletes the rest.
                // With ids 1 to 45 and a count of 30, rows 1 to 15 are removed; with 30 or fewer
                // rows nothing is deleted.
                return "DELETE FROM BatteryInfoTable WHERE id NOT IN (SELECT id FROM BatteryInfoTable ORDER BY id DESC LIMIT ?)";
            }
        };
    }

    @Override
    public void insert(BatteryInfoTable batteryInfo) {
        // If the insert throws, endTransaction runs without the success mark, so nothing is
        // written and the exception reaches the caller.
        __db.beginTransaction();
        try {
            __insertionAdapterOfBatteryInfoTable.insert(batteryInfo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void cleanUp() {
        // The shared statement is handed out here and must be released in finally so later calls
        // can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfCleanUp.acquire();
        // Keeps as many rows as getRecentRecords returns.
        _stmt.bindLong(1, 30);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfCleanUp.release(_stmt);
        }
    }

    @Override
    public List<BatteryInfoTable> getRecentRecords() {
        // Returns newest first by id, at most 30 rows; an empty table yields an empty list, not
        // null.
        final String _sql = "SELECT  *  FROM BatteryInfoTable order by id  DESC  LIMIT 30";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up once by name; a missing column throws
            // IllegalArgumentException before any row is read.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfPlugInTime = _cursor.getColumnIndexOrThrow("plugInTime");
            final int _cursorIndexOfPlugOutTime = _cursor.getColumnIndexOrThrow("plugOutTime");
            final int _cursorIndexOfTotalDuration = _cursor.getColumnIndexOrThrow("totalDuration");
            final int _cursorIndexOfPlugInBatteryPercentage = _cursor.getColumnIndexOrThrow("plugInBatteryPercentage");
            final int _cursorIndexOfPlugOutBatteryPercentage = _cursor.getColumnIndexOrThrow("plugOutBatteryPercentage");
            final int _cursorIndexOfOverTimeChargingDuration = _cursor.getColumnIndexOrThrow("overTimeChargingDuration");
            final int _cursorIndexOfDateAndTime = _cursor.getColumnIndexOrThrow("dateAndTime");
            final int _cursorIndexOfIsSelected = _cursor.getColumnIndexOrThrow("isSelected");
            // The initial capacity is the cursor's row count, at most 30 here.
            final List<BatteryInfoTable> _result = new ArrayList<BatteryInfoTable>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final BatteryInfoTable _item;
                _item = new BatteryInfoTable();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpPlugInTime;
                _tmpPlugInTime = _cursor.getString(_cursorIndexOfPlugInTime);
                _item.setPlugInTime(_tmpPlugInTime);
                final String _tmpPlugOutTime;
                _tmpPlugOutTime = _cursor.getString(_cursorIndexOfPlugOutTime);
                _item.setPlugOutTime(_tmpPlugOutTime);
                final String _tmpTotalDuration;
                _tmpTotalDuration = _cursor.getString(_cursorIndexOfTotalDuration);
                _item.setTotalDuration(_tmpTotalDuration);
                final String _tmpPlugInBatteryPercentage;
                _tmpPlugInBatteryPercentage = _cursor.getString(_cursorIndexOfPlugInBatteryPercentage);
                _item.setPlugInBatteryPercentage(_tmpPlugInBatteryPercentage);
                final String _tmpPlugOutBatteryPercentage;
                _tmpPlugOutBatteryPercentage = _cursor.getString(_cursorIndexOfPlugOutBatteryPercentage);
                _item.setPlugOutBatteryPercentage(_tmpPlugOutBatteryPercentage);
                final String _tmpOverTimeChargingDuration;
                _tmpOverTimeChargingDuration = _cursor.getString(_cursorIndexOfOverTimeChargingDuration);
                _item.setOverTimeChargingDuration(_tmpOverTimeChargingDuration);
                final String _tmpDateAndTime;
                _tmpDateAndTime = _cursor.getString(_cursorIndexOfDateAndTime);
                _item.setDateAndTime(_tmpDateAndTime);
                final boolean _tmpIsSelected;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
                _tmpIsSelected = _tmp != 0;
                _item.setSelected(_tmpIsSelected);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query object released even when mapping throws, so
            // neither is left open.
            _cursor.close();
            _statement.release();
        }
    }
}
