/*
 * Room entity whose fields all become columns, with id assigned by Room and isSelected stored as
 * well. Room fills and reads each row through these getters and setters. All values except id and
 * isSelected are held as text, so any code that sums or compares durations or percentages must
 * parse them first.
 */
package com.sg.alvovik.roomdatabase.table;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One charging session. Times and durations are millisecond strings, percentages integer strings.
 */
@Entity(tableName = "BatteryInfoTable")
public class BatteryInfoTable {
    /**
     * With autoGenerate, an insert with id 0 lets Room assign the next rowid, so new rows should
     * leave id unset.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String plugInTime;
    private String plugOutTime;
    /**
     * Plug-out time minus plug-in time in milliseconds; for example, a plug-in at 1000 and a
     * plug-out at 61000 give "60000".
     */
    private String totalDuration;
    private String plugInBatteryPercentage;
    private String plugOutBatteryPercentage;
    /**
     * Time from the first reading of 100 % until plug-out, or "0" if the battery never got full;
     * for example, full at 10:00 and unplugged at 10:30 gives "1800000".
     */
    private String overTimeChargingDuration;
    /**
     * A locale-formatted date and time of the plug-out, unlike the other time fields, so it can't
     * be parsed as a number.
     */
    private String dateAndTime;
    private boolean isSelected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPlugInTime() {
        return plugInTime;
    }

    public void setPlugInTime(String plugInTime) {
        this.plugInTime = plugInTime;
    }

    public String getPlugOutTime() {
        return plugOutTime;
    }

    public void setPlugOutTime(String plugOutTime) {
        this.plugOutTime = plugOutTime;
    }

    public String getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(String totalDuration) {
        this.totalDuration = totalDuration;
    }

    public String getPlugInBatteryPercentage() {
        return plugInBatteryPercentage;
    }

    public void setPlugInBatteryPercentage(String plugInBatteryPercentage) {
        this.plugInBatteryPercentage = plugInBatteryPercentage;
    }

    public String getPlugOutBatteryPercentage() {
        return plugOutBatteryPercentage;
    }

    public void setPlugOutBatteryPercentage(String plugOutBatteryPercentage) {
        this.plugOutBatteryPercentage = plugOutBatteryPercentage;
    }

    public String getOverTimeChargingDuration() {
        return overTimeChargingDuration;
    }

    public void setOverTimeChargingDuration(String overTimeChargingDuration) {
        this.overTimeChargingDuration = overTimeChargingDuration;
    }

    public String getDateAndTime() {
        return dateAndTime;
    }

    public void setDateAndTime(String dateAndTime) {
        this.dateAndTime = dateAndTime;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
