package com.sg.alvovik.roomdatabase.dao;

import com.sg.alvovik.roomdatabase.table.BatteryInfoTable;

import java.util.List;

/**
 * Data access for the charging history: add one row, read the most recent rows, or drop older ones.
 */
public interface BatteryInfoDao {

    void insert(BatteryInfoTable batteryInfo);

    List<BatteryInfoTable> getRecentRecords();

    /**
     * Deletes every row older than those getRecentRecords shows.
     */
    void cleanUp();
}
