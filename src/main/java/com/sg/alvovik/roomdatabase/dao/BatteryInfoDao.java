package com.sg.alvovik.roomdatabase.dao;

import com.sg.alvovik.roomdatabase.table.BatteryInfoTable;

import java.util.List;

/**
 * Data access for the charging history: add one row, or read the most recent rows.
 */
public interface BatteryInfoDao {

    void insert(BatteryInfoTable batteryInfo);

    List<BatteryInfoTable> getRecentRecords();
}
