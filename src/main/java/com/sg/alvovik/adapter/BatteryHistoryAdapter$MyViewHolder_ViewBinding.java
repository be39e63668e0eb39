/*
 * Fills each view field of a battery history row holder from its inflated item view, and clears
 * those fields again on unbind. The constructor looks up all ten views by resource ID while it
 * runs, so the holder is usable as soon as it returns. unbind drops both the holder reference and
 * its view references.
 */
package com.sg.alvovik.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sg.alvovik.R;
import com.sg.alvovik.utils.customprogressbar.CustomProgressBar;

public class BatteryHistoryAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private BatteryHistoryAdapter.MyViewHolder target;

  public BatteryHistoryAdapter$MyViewHolder_ViewBinding(BatteryHistoryAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception if the layout lacks that ID or the view there is not of the
    // requested class; the message names the field given in the quoted description. The progress
    // bar must be a CustomProgressBar and the rest AppCompatTextView.
    target.tvChargingDuration = Utils.findRequiredViewAsType(source, R.id.tvChargingDuration, "field 'tvChargingDuration'", AppCompatTextView.class);
    target.tvChargePercentage = Utils.findRequiredViewAsType(source, R.id.tvChargePercentage, "field 'tvChargePercentage'", AppCompatTextView.class);
    target.pbInternal = Utils.findRequiredViewAsType(source, R.id.pbInternal, "field 'pbInternal'", CustomProgressBar.class);
    target.tvStartingBattery = Utils.findRequiredViewAsType(source, R.id.tvStartingBattery, "field 'tvStartingBattery'", AppCompatTextView.class);
    target.tvEndingBattery = Utils.findRequiredViewAsType(source, R.id.tvEndingBattery, "field 'tvEndingBattery'", AppCompatTextView.class);
    target.ivStartingTime = Utils.findRequiredViewAsType(source, R.id.ivStartingTime, "field 'ivStartingTime'", AppCompatTextView.class);
    target.ivStartingDay = Utils.findRequiredViewAsType(source, R.id.ivStartingDay, "field 'ivStartingDay'", AppCompatTextView.class);
    target.ivEndingTime = Utils.findRequiredViewAsType(source, R.id.ivEndingTime, "field 'ivEndingTime'", AppCompatTextView.class);
    target.ivEndingDay = Utils.findRequiredViewAsType(source, R.id.ivEndingDay, "field 'ivEndingDay'", AppCompatTextView.class);
    target.tvOverTimeCharging = Utils.findRequiredViewAsType(source, R.id.tvOverTimeCharging, "field 'tvOverTimeCharging'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    BatteryHistoryAdapter.MyViewHolder target = this.target;
    // The holder reference is cleared before the fields, so a second unbind call lands here and
    // throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChargingDuration = null;
    target.tvChargePercentage = null;
    target.pbInternal = null;
    target.tvStartingBattery = null;
    target.tvEndingBattery = null;
    target.ivStartingTime = null;
    target.ivStartingDay = null;
    target.ivEndingTime = null;
    target.ivEndingDay = null;
    target.tvOverTimeCharging = null;
  }
}
