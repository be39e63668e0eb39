/*
 * Binds the alarm activity's layout views into its fields and routes taps on the stop view to
 * onViewClicked through a debouncing listener. The constructor does all lookups from the given
 * root view, and unbind later clears those fields and the listener.
 */
package com.sg.alvovik.activities;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.sg.alvovik.R;

public class AlarmForBatteryActivity_ViewBinding implements Unbinder {
  private AlarmForBatteryActivity target;

  private View rlAlarmStopView;

  public AlarmForBatteryActivity_ViewBinding(final AlarmForBatteryActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted description if the id is missing or the view has
    // the wrong type.
    target.tvBatteryPercentage = Utils.findRequiredViewAsType(source, R.id.tvBatteryPercentage, "field 'tvBatteryPercentage'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.rlAlarmStop, "field 'rlAlarmStop' and method 'onViewClicked'");
    target.rlAlarmStop = Utils.castView(view, R.id.rlAlarmStop, "field 'rlAlarmStop'", RelativeLayout.class);
    rlAlarmStopView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so one burst
    // of taps runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvAlarmDscrp = Utils.findRequiredViewAsType(source, R.id.tvAlarmDscrp, "field 'tvAlarmDscrp'", AppCompatTextView.class);
    target.lottieAnimationChargingState = Utils.findRequiredViewAsType(source, R.id.lottieAnimationChargingState, "field 'lottieAnimationChargingState'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    AlarmForBatteryActivity target = this.target;
    // A second unbind fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBatteryPercentage = null;
    target.rlAlarmStop = null;
    target.tvAlarmDscrp = null;
    target.lottieAnimationChargingState = null;

    // Removing the listener means the stop view no longer holds a reference back to the activity.
    rlAlarmStopView.setOnClickListener(null);
    rlAlarmStopView = null;
  }
}
