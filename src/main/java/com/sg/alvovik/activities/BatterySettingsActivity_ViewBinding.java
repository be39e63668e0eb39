/*
 * Wires the views of the battery settings screen into a BatterySettingsActivity and later releases
 * them. The constructor finds each view by resource id under a source view and stores it in the
 * matching activity field. For the back icon and twelve clickable rows, it also keeps its own
 * reference and installs a click listener that forwards to the activity's onViewClicked. unbind
 * undoes this: it nulls every activity field, then removes the click listeners through the kept
 * references, and it may run only once.
 */
package com.sg.alvovik.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sg.alvovik.R;
import com.warkiz.widget.IndicatorSeekBar;

/**
 * Implements the library's Unbinder contract so the owner can release every view reference with
 * one call.
 */
public class BatterySettingsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; null means the bindings are already
     * cleared.
     */
    private BatterySettingsActivity target;

    /**
     * Each view* field keeps a clickable view apart from the activity's own field. unbind nulls
     * the activity fields first and still needs these references afterwards to detach the
     * listeners.
     */
    private View viewIvBackPress;

    private View viewRlSelectTone;

    private View viewRlNoRepeat;

    private View viewRlRepeat1Time;

    private View viewRlRepeat2Time;

    private View viewRlRepeat3Time;

    private View viewRlRepeat;

    private View viewRlNoDelay;

    private View viewRlDelay2min;

    private View viewRlDelay5min;

    private View viewRlDelay10min;

    private View viewRlDelay;

    private View viewRlNotifyLevel;

    /**
     * target is final because each anonymous listener captures it and calls the activity directly
     * rather than through this.target; source is the root under which every id must be found.
     */
    public BatterySettingsActivity_ViewBinding(final BatterySettingsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent under source, naming the field and method
        // from this description string. A layout missing any of these ids therefore fails at
        // binding time instead of leaving a null field.
        view = Utils.findRequiredView(source, R.id.ivBackPress, "field 'ivBackPress' and method 'onViewClicked'");
        // castView checks the found view against AppCompatImageView and throws with the field
        // description if the layout uses another type.
        target.ivBackPress = Utils.castView(view, R.id.ivBackPress, "field 'ivBackPress'", AppCompatImageView.class);
        viewIvBackPress = view;
        // DebouncingOnClickListener ignores further clicks on any debounced view until a task
        // posted to the main thread re-enables them, so a quick double tap reaches onViewClicked
        // once; doClick passes the tapped view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views that only display or hold state are bound with findRequiredViewAsType, which does
        // the lookup and type check in one call and installs no listener.
        target.ivDropDownTone = Utils.findRequiredViewAsType(source, R.id.ivDropDownTone, "field 'ivDropDownTone'", AppCompatImageView.class);
        target.tvAlarmTone = Utils.findRequiredViewAsType(source, R.id.tvAlarmTone, "field 'tvAlarmTone'", AppCompatTextView.class);
        // Every clickable row repeats the same four steps: find, cast, keep the reference, attach
        // the listener. Adding one without the keep step would leave unbind unable to detach it.
        view = Utils.findRequiredView(source, R.id.rlSelectTone, "field 'rlSelectTone' and method 'onViewClicked'");
        target.rlSelectTone = Utils.castView(view, R.id.rlSelectTone, "field 'rlSelectTone'", RelativeLayout.class);
        viewRlSelectTone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivDropDownRepeat = Utils.findRequiredViewAsType(source, R.id.ivDropDownRepeat, "field 'ivDropDownRepeat'", AppCompatImageView.class);
        target.tvRepeatAlarm = Utils.findRequiredViewAsType(source, R.id.tvRepeatAlarm, "field 'tvRepeatAlarm'", AppCompatTextView.class);
        // The repeat choices each get their own listener but all call the same onViewClicked, so
        // any per-choice behaviour depends on how that method reads the view it is given.
        view = Utils.findRequiredView(source, R.id.rlNoRepeat, "field 'rlNoRepeat' and method 'onViewClicked'");
        target.rlNoRepeat = Utils.castView(view, R.id.rlNoRepeat, "field 'rlNoRepeat'", RelativeLayout.class);
        viewRlNoRepeat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlRepeat1Time, "field 'rlRepeat1Time' and method 'onViewClicked'");
        target.rlRepeat1Time = Utils.castView(view, R.id.rlRepeat1Time, "field 'rlRepeat1Time'", RelativeLayout.class);
        viewRlRepeat1Time = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlRepeat2Time, "field 'rlRepeat2Time' and method 'onViewClicked'");
        target.rlRepeat2Time = Utils.castView(view, R.id.rlRepeat2Time, "field 'rlRepeat2Time'", RelativeLayout.class);
        viewRlRepeat2Time = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlRepeat3Time, "field 'rlRepeat3Time' and method 'onViewClicked'");
        target.rlRepeat3Time = Utils.castView(view, R.id.rlRepeat3Time, "field 'rlRepeat3Time'", RelativeLayout.class);
        viewRlRepeat3Time = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llRepeatViewHide = Utils.findRequiredViewAsType(source, R.id.llRepeatViewHide, "field 'llRepeatViewHide'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.rlRepeat, "field 'rlRepeat' and method 'onViewClicked'");
        target.rlRepeat = Utils.castView(view, R.id.rlRepeat, "field 'rlRepeat'", RelativeLayout.class);
        viewRlRepeat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivDropDownDelay = Utils.findRequiredViewAsType(source, R.id.ivDropDownDelay, "field 'ivDropDownDelay'", AppCompatImageView.class);
        target.tvDelay = Utils.findRequiredViewAsType(source, R.id.tvDelay, "field 'tvDelay'", AppCompatTextView.class);
        // The delay choices follow the repeat pattern: no delay plus three timed rows, each kept
        // in its own view* field for unbind.
        view = Utils.findRequiredView(source, R.id.rlNoDelay, "field 'rlNoDelay' and method 'onViewClicked'");
        target.rlNoDelay = Utils.castView(view, R.id.rlNoDelay, "field 'rlNoDelay'", RelativeLayout.class);
        viewRlNoDelay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlDelay2min, "field 'rlDelay2min' and method 'onViewClicked'");
        target.rlDelay2min = Utils.castView(view, R.id.rlDelay2min, "field 'rlDelay2min'", RelativeLayout.class);
        viewRlDelay2min = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlDelay5min, "field 'rlDelay5min' and method 'onViewClicked'");
        target.rlDelay5min = Utils.castView(view, R.id.rlDelay5min, "field 'rlDelay5min'", RelativeLayout.class);
        viewRlDelay5min = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlDelay10min, "field 'rlDelay10min' and method 'onViewClicked'");
        target.rlDelay10min = Utils.castView(view, R.id.rlDelay10min, "field 'rlDelay10min'", RelativeLayout.class);
        viewRlDelay10min = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llDelayViewHide = Utils.findRequiredViewAsType(source, R.id.llDelayViewHide, "field 'llDelayViewHide'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.rlDelay, "field 'rlDelay' and method 'onViewClicked'");
        target.rlDelay = Utils.castView(view, R.id.rlDelay, "field 'rlDelay'", RelativeLayout.class);
        viewRlDelay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The switches bound from here on get no listener in this class, so any checked-change
        // handling has to be attached by the activity after binding.
        target.swLowChargeAlarm = Utils.findRequiredViewAsType(source, R.id.swLowChargeAlarm, "field 'swLowChargeAlarm'", SwitchCompat.class);
        target.rlLowCharge = Utils.findRequiredViewAsType(source, R.id.rlLowCharge, "field 'rlLowCharge'", RelativeLayout.class);
        target.rlLowChargeAlarm = Utils.findRequiredViewAsType(source, R.id.rlLowChargeAlarm, "field 'rlLowChargeAlarm'", RelativeLayout.class);
        target.swAlarmInSilentMode = Utils.findRequiredViewAsType(source, R.id.swAlarmInSilentMode, "field 'swAlarmInSilentMode'", SwitchCompat.class);
        target.rlSilent = Utils.findRequiredViewAsType(source, R.id.rlSilent, "field 'rlSilent'", RelativeLayout.class);
        target.rlSilentMode = Utils.findRequiredViewAsType(source, R.id.rlSilentMode, "field 'rlSilentMode'", RelativeLayout.class);
        target.ivDropDownNotify = Utils.findRequiredViewAsType(source, R.id.ivDropDownNotify, "field 'ivDropDownNotify'", AppCompatImageView.class);
        target.tvNotifyLevel = Utils.findRequiredViewAsType(source, R.id.tvNotifyLevel, "field 'tvNotifyLevel'", AppCompatTextView.class);
        // Typed as IndicatorSeekBar, so the cast fails if the layout declares any other view at
        // this id.
        target.sbNotifyLevel = Utils.findRequiredViewAsType(source, R.id.sbNotifyLevel, "field 'sbNotifyLevel'", IndicatorSeekBar.class);
        target.llNotifyLevelViewHide = Utils.findRequiredViewAsType(source, R.id.llNotifyLevelViewHide, "field 'llNotifyLevelViewHide'", LinearLayout.class);
        // rlNotifyLevel is the last clickable view; the notify group's text, seek bar and
        // container above are bound without listeners.
        view = Utils.findRequiredView(source, R.id.rlNotifyLevel, "field 'rlNotifyLevel' and method 'onViewClicked'");
        target.rlNotifyLevel = Utils.castView(view, R.id.rlNotifyLevel, "field 'rlNotifyLevel'", RelativeLayout.class);
        viewRlNotifyLevel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.swNoAlarmOnCall = Utils.findRequiredViewAsType(source, R.id.swNoAlarmOnCall, "field 'swNoAlarmOnCall'", SwitchCompat.class);
        target.rlNoAlarm = Utils.findRequiredViewAsType(source, R.id.rlNoAlarm, "field 'rlNoAlarm'", RelativeLayout.class);
        target.rlNoAlarmOnCall = Utils.findRequiredViewAsType(source, R.id.rlNoAlarmOnCall, "field 'rlNoAlarmOnCall'", RelativeLayout.class);
        target.swVibrateOnAlarm = Utils.findRequiredViewAsType(source, R.id.swVibrateOnAlarm, "field 'swVibrateOnAlarm'", SwitchCompat.class);
        target.rlVibrateAlarm = Utils.findRequiredViewAsType(source, R.id.rlVibrateAlarm, "field 'rlVibrateAlarm'", RelativeLayout.class);
        target.rlVibrateOnAlarm = Utils.findRequiredViewAsType(source, R.id.rlVibrateOnAlarm, "field 'rlVibrateOnAlarm'", RelativeLayout.class);
        target.swAlarmFullCharge = Utils.findRequiredViewAsType(source, R.id.swAlarmFullCharge, "field 'swAlarmFullCharge'", SwitchCompat.class);
        target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
        // Last binding. Every field set in this constructor has a matching null assignment in
        // unbind, so a new binding needs an entry in both places.
        target.swAlarmService = Utils.findRequiredViewAsType(source, R.id.swAlarmService, "field 'swAlarmService'", SwitchCompat.class);
    }

    /**
     * After this returns, the activity's bound fields are null and must not be dereferenced.
     */
    @Override
    public void unbind() {
        BatterySettingsActivity target = this.target;
        // A second call fails fast here because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other step, so a retry after a failure later in this method reports
        // the bindings as cleared rather than repeating partial work.
        this.target = null;

        target.ivBackPress = null;
        target.ivDropDownTone = null;
        target.tvAlarmTone = null;
        target.rlSelectTone = null;
        target.ivDropDownRepeat = null;
        target.tvRepeatAlarm = null;
        target.rlNoRepeat = null;
        target.rlRepeat1Time = null;
        target.rlRepeat2Time = null;
        target.rlRepeat3Time = null;
        target.llRepeatViewHide = null;
        target.rlRepeat = null;
        target.ivDropDownDelay = null;
        target.tvDelay = null;
        target.rlNoDelay = null;
        target.rlDelay2min = null;
        target.rlDelay5min = null;
        target.rlDelay10min = null;
        target.llDelayViewHide = null;
        target.rlDelay = null;
        target.swLowChargeAlarm = null;
        target.rlLowCharge = null;
        target.rlLowChargeAlarm = null;
        target.swAlarmInSilentMode = null;
        target.rlSilent = null;
        target.rlSilentMode = null;
        target.ivDropDownNotify = null;
        target.tvNotifyLevel = null;
        target.sbNotifyLevel = null;
        target.llNotifyLevelViewHide = null;
        target.rlNotifyLevel = null;
        target.swNoAlarmOnCall = null;
        target.rlNoAlarm = null;
        target.rlNoAlarmOnCall = null;
        target.swVibrateOnAlarm = null;
        target.rlVibrateAlarm = null;
        target.rlVibrateOnAlarm = null;
        target.swAlarmFullCharge = null;
        target.rlAds = null;
        target.swAlarmService = null;

        // Each listener captured the activity. Left on a view that outlives it, the listener would
        // keep the activity reachable and could still call onViewClicked.
        viewIvBackPress.setOnClickListener(null);
        viewIvBackPress = null;
        viewRlSelectTone.setOnClickListener(null);
        viewRlSelectTone = null;
        viewRlNoRepeat.setOnClickListener(null);
        viewRlNoRepeat = null;
        viewRlRepeat1Time.setOnClickListener(null);
        viewRlRepeat1Time = null;
        viewRlRepeat2Time.setOnClickListener(null);
        viewRlRepeat2Time = null;
        viewRlRepeat3Time.setOnClickListener(null);
        viewRlRepeat3Time = null;
        viewRlRepeat.setOnClickListener(null);
        viewRlRepeat = null;
        viewRlNoDelay.setOnClickListener(null);
        viewRlNoDelay = null;
        viewRlDelay2min.setOnClickListener(null);
        viewRlDelay2min = null;
        viewRlDelay5min.setOnClickListener(null);
        viewRlDelay5min = null;
        viewRlDelay10min.setOnClickListener(null);
        viewRlDelay10min = null;
        viewRlDelay.setOnClickListener(null);
        viewRlDelay = null;
        // All thirteen kept references are released by this point; a clickable view added to the
        // constructor needs its own pair of lines here, or its listener stays attached.
        viewRlNotifyLevel.setOnClickListener(null);
        viewRlNotifyLevel = null;
    }
}
