/*
 * Fills the bound view fields of ChargingAnimationActivity from a root view and clears them again.
 * The constructor looks up five views by id; each is required and type-checked, so a missing or
 * mistyped view throws during binding. No listeners are installed because the activity attaches
 * its own clicks. unbind may run only once: it nulls target first so a second call throws, then
 * nulls all five fields.
 */
package com.sg.alvovik.activities;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sg.alvovik.R;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

public class ChargingAnimationActivity_ViewBinding implements Unbinder {
    private ChargingAnimationActivity target;

    public ChargingAnimationActivity_ViewBinding(ChargingAnimationActivity target, View source) {
        this.target = target;

        target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
        target.tvApply = Utils.findRequiredViewAsType(source, R.id.tvApply, "field 'tvApply'", AppCompatTextView.class);
        target.wpChargingAnimation = Utils.findRequiredViewAsType(source, R.id.wpChargingAnimation, "field 'wpChargingAnimation'", DiscreteScrollView.class);
        target.swChargingAnimationService = Utils.findRequiredViewAsType(source, R.id.swChargingAnimationService, "field 'swChargingAnimationService'", SwitchCompat.class);
    }

    @Override
    public void unbind() {
        ChargingAnimationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity must not use these fields, since init and the switch listener
        // dereference them.
        target.rlAds = null;
        target.ivBack = null;
        target.tvApply = null;
        target.wpChargingAnimation = null;
        target.swChargingAnimationService = null;
    }
}
