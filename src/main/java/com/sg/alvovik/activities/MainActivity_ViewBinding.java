/*
 * Connects MainActivity's layout to the activity's view fields and click handling, and later
 * undoes that wiring. The constructor looks up each required view under the given root by id,
 * casts it to the field's declared type and assigns it to the activity. Views that also react to
 * taps get a debouncing listener that forwards the tapped view to MainActivity.onViewClicked, and
 * are kept in private fields of this class. unbind reverses both steps: it nulls the activity
 * fields, detaches each listener it attached and drops the kept views, after which a second unbind
 * throws.
 */
package com.sg.alvovik.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sg.alvovik.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind sets this to null, and that null is how a repeated
   * unbind call is detected.
   */
  private MainActivity target;

  /**
   * Each View field below holds a view that received a click listener, kept only so unbind can
   * detach it; views bound without a listener are not stored here.
   */
  private View inAppView;

  private View settingView;

  private View alertInfoSmallView;

  private View batteryInfoSmallView;

  private View batteryInfoBigView;

  private View alertInfoBigView;

  private View chargingAnimationInfoBigView;

  private View chargingAnimationInfoSmallView;

  private View ballSmallView;

  private View alertSettingSmallView;

  private View chargingAnimationSettingSmallView;

  private View animationSmallView;

  private View wallpaperBigView;

  private View chargingAnimationSettingBigView;

  private View ballBigView;

  private View alertSettingBigView;

  /**
   * source is the root the ids are searched under. A missing id makes findRequiredView throw
   * IllegalStateException, with the quoted description naming the field and method in the message,
   * so a layout that drops or renames one of these ids fails here at bind time rather than later
   * through a null field.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    View view;
    // Clickable views take two steps: the raw View is found first so the same reference can be
    // cast into the typed field and also stored for unbind. castView throws if the view is not the
    // requested class.
    view = Utils.findRequiredView(source, R.id.ivInApp, "field 'ivInApp' and method 'onViewClicked'");
    target.ivInApp = Utils.castView(view, R.id.ivInApp, "field 'ivInApp'", AppCompatImageView.class);
    inAppView = view;
    // The anonymous listener captures the constructor's target parameter, not the field, so
    // clearing this.target in unbind does not release it; only removing the listener does.
    // DebouncingOnClickListener drops rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every clickable view funnels into the same MainActivity.onViewClicked, passing the
        // tapped view so the activity can branch on its id.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSetting, "field 'ivSetting' and method 'onViewClicked'");
    target.ivSetting = Utils.castView(view, R.id.ivSetting, "field 'ivSetting'", AppCompatImageView.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Display-only views use findRequiredViewAsType, which does lookup and cast in one call, and
    // are not remembered because there is no listener to remove later.
    target.tbMain = Utils.findRequiredViewAsType(source, R.id.tbMain, "field 'tbMain'", Toolbar.class);
    // Both switch ids are required lookups, so both switches must exist under the same source at
    // once.
    target.swAlarmService = Utils.findRequiredViewAsType(source, R.id.swAlarmService, "field 'swAlarmService'", SwitchCompat.class);
    target.swAlarmServiceBig = Utils.findRequiredViewAsType(source, R.id.swAlarmServiceBig, "field 'swAlarmServiceBig'", SwitchCompat.class);
    target.tvBatteryVoltsSmall = Utils.findRequiredViewAsType(source, R.id.tvBatteryVoltsSmall, "field 'tvBatteryVoltsSmall'", AppCompatTextView.class);
    target.tvTBatteryTemperatureSmall = Utils.findRequiredViewAsType(source, R.id.tvTBatteryTemperatureSmall, "field 'tvTBatteryTemperatureSmall'", AppCompatTextView.class);
    target.tvBatteryTypeSmall = Utils.findRequiredViewAsType(source, R.id.tvBatteryTypeSmall, "field 'tvBatteryTypeSmall'", AppCompatTextView.class);
    target.ivBatteryImageSmall = Utils.findRequiredViewAsType(source, R.id.ivBatteryImageSmall, "field 'ivBatteryImageSmall'", AppCompatImageView.class);
    // rlBigBanner, clWithAd and clWithoutAd are all required, so both the with-ad and without-ad
    // containers must be present in the inflated layout together.
    target.rlBigBanner = Utils.findRequiredViewAsType(source, R.id.rlBigBanner, "field 'rlBigBanner'", RelativeLayout.class);
    target.clWithAd = Utils.findRequiredViewAsType(source, R.id.clWithAd, "field 'clWithAd'", ConstraintLayout.class);
    target.clWithoutAd = Utils.findRequiredViewAsType(source, R.id.clWithoutAd, "field 'clWithoutAd'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.ivAlertInfoSmall, "field 'ivAlertInfoSmall' and method 'onViewClicked'");
    target.ivAlertInfoSmall = Utils.castView(view, R.id.ivAlertInfoSmall, "field 'ivAlertInfoSmall'", AppCompatImageView.class);
    alertInfoSmallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Here a whole ConstraintLayout is the tap target, so a tap anywhere inside it reaches
    // onViewClicked unless a child consumes it first.
    view = Utils.findRequiredView(source, R.id.clBatteryInfoSmall, "field 'clBatteryInfoSmall' and method 'onViewClicked'");
    target.clBatteryInfoSmall = Utils.castView(view, R.id.clBatteryInfoSmall, "field 'clBatteryInfoSmall'", ConstraintLayout.class);
    batteryInfoSmallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Same pattern as the small battery container; the big one has its own stored view so unbind
    // can detach its listener separately.
    view = Utils.findRequiredView(source, R.id.clBatteryInfoBig, "field 'clBatteryInfoBig' and method 'onViewClicked'");
    target.clBatteryInfoBig = Utils.castView(view, R.id.clBatteryInfoBig, "field 'clBatteryInfoBig'", ConstraintLayout.class);
    batteryInfoBigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivAlertInfoBig, "field 'ivAlertInfoBig' and method 'onViewClicked'");
    target.ivAlertInfoBig = Utils.castView(view, R.id.ivAlertInfoBig, "field 'ivAlertInfoBig'", AppCompatImageView.class);
    alertInfoBigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Each info icon is cast to AppCompatImageView; if MainActivity changes the field's type, the
    // class passed to castView here must change with it.
    view = Utils.findRequiredView(source, R.id.ivChargingAnimationInfoBig, "field 'ivChargingAnimationInfoBig' and method 'onViewClicked'");
    target.ivChargingAnimationInfoBig = Utils.castView(view, R.id.ivChargingAnimationInfoBig, "field 'ivChargingAnimationInfoBig'", AppCompatImageView.class);
    chargingAnimationInfoBigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivChargingAnimationInfoSmall, "field 'ivChargingAnimationInfoSmall' and method 'onViewClicked'");
    target.ivChargingAnimationInfoSmall = Utils.castView(view, R.id.ivChargingAnimationInfoSmall, "field 'ivChargingAnimationInfoSmall'", AppCompatImageView.class);
    chargingAnimationInfoSmallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The big battery readouts are display-only, so they get no listener and no stored view,
    // unlike the big battery container above.
    target.tvBatteryVoltsBig = Utils.findRequiredViewAsType(source, R.id.tvBatteryVoltsBig, "field 'tvBatteryVoltsBig'", AppCompatTextView.class);
    target.tvBatteryTemperatureBig = Utils.findRequiredViewAsType(source, R.id.tvBatteryTemperatureBig, "field 'tvBatteryTemperatureBig'", AppCompatTextView.class);
    target.tvBatteryTypeBig = Utils.findRequiredViewAsType(source, R.id.tvBatteryTypeBig, "field 'tvBatteryTypeBig'", AppCompatTextView.class);
    target.ivBatteryImageBig = Utils.findRequiredViewAsType(source, R.id.ivBatteryImageBig, "field 'ivBatteryImageBig'", AppCompatImageView.class);
    // From here some targets are cast to plain ImageView or TextView instead of the AppCompat
    // types used earlier; each cast must match the type MainActivity declares for that field.
    view = Utils.findRequiredView(source, R.id.ivBallSmall, "field 'ivBallSmall' and method 'onViewClicked'");
    target.ivBallSmall = Utils.castView(view, R.id.ivBallSmall, "field 'ivBallSmall'", ImageView.class);
    ballSmallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // A TextView serves as a tap target here, sharing the same onViewClicked entry point as the
    // image views.
    view = Utils.findRequiredView(source, R.id.tvAlertSettingSmall, "field 'tvAlertSettingSmall' and method 'onViewClicked'");
    target.tvAlertSettingSmall = Utils.castView(view, R.id.tvAlertSettingSmall, "field 'tvAlertSettingSmall'", TextView.class);
    alertSettingSmallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvChargingAnimationSettingSmall, "field 'tvChargingAnimationSettingSmall' and method 'onViewClicked'");
    target.tvChargingAnimationSettingSmall = Utils.castView(view, R.id.tvChargingAnimationSettingSmall, "field 'tvChargingAnimationSettingSmall'", TextView.class);
    chargingAnimationSettingSmallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivAnimationSmall, "field 'ivAnimationSmall' and method 'onViewClicked'");
    target.ivAnimationSmall = Utils.castView(view, R.id.ivAnimationSmall, "field 'ivAnimationSmall'", ImageView.class);
    animationSmallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The wallpaper image is clickable and is routed to onViewClicked like the other images.
    view = Utils.findRequiredView(source, R.id.ivWallpaperBig, "field 'ivWallpaperBig' and method 'onViewClicked'");
    target.ivWallpaperBig = Utils.castView(view, R.id.ivWallpaperBig, "field 'ivWallpaperBig'", ImageView.class);
    wallpaperBigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvChargingAnimationSettingBig, "field 'tvChargingAnimationSettingBig' and method 'onViewClicked'");
    target.tvChargingAnimationSettingBig = Utils.castView(view, R.id.tvChargingAnimationSettingBig, "field 'tvChargingAnimationSettingBig'", TextView.class);
    chargingAnimationSettingBigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBallBig, "field 'ivBallBig' and method 'onViewClicked'");
    target.ivBallBig = Utils.castView(view, R.id.ivBallBig, "field 'ivBallBig'", ImageView.class);
    ballBigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAlertSettingBig, "field 'tvAlertSettingBig' and method 'onViewClicked'");
    target.tvAlertSettingBig = Utils.castView(view, R.id.tvAlertSettingBig, "field 'tvAlertSettingBig'", TextView.class);
    alertSettingBigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The last two switches are bound without listeners, so their changes do not pass through
    // onViewClicked via this class.
    target.swChargingAnimationService = Utils.findRequiredViewAsType(source, R.id.swChargingAnimationService, "field 'swChargingAnimationService'", SwitchCompat.class);
    target.swChargingAnimationServiceBig = Utils.findRequiredViewAsType(source, R.id.swChargingAnimationServiceBig, "field 'swChargingAnimationServiceBig'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local first so the field can be cleared at once while the
    // remaining statements still reach the activity.
    MainActivity target = this.target;
    // A second call finds the field already null and throws IllegalStateException instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, code in MainActivity that reads any of these fields gets null, so
    // unbind has to come after the activity's last use of its views.
    target.ivInApp = null;
    target.ivSetting = null;
    target.tbMain = null;
    target.swAlarmService = null;
    target.swAlarmServiceBig = null;
    target.tvBatteryVoltsSmall = null;
    target.tvTBatteryTemperatureSmall = null;
    target.tvBatteryTypeSmall = null;
    target.ivBatteryImageSmall = null;
    target.rlBigBanner = null;
    target.clWithAd = null;
    target.clWithoutAd = null;
    target.ivAlertInfoSmall = null;
    target.clBatteryInfoSmall = null;
    target.clBatteryInfoBig = null;
    target.ivAlertInfoBig = null;
    target.ivChargingAnimationInfoBig = null;
    target.ivChargingAnimationInfoSmall = null;
    target.tvBatteryVoltsBig = null;
    target.tvBatteryTemperatureBig = null;
    target.tvBatteryTypeBig = null;
    target.ivBatteryImageBig = null;
    target.ivBallSmall = null;
    target.tvAlertSettingSmall = null;
    target.tvChargingAnimationSettingSmall = null;
    target.ivAnimationSmall = null;
    target.ivWallpaperBig = null;
    target.tvChargingAnimationSettingBig = null;
    target.ivBallBig = null;
    target.tvAlertSettingBig = null;
    target.swChargingAnimationService = null;
    target.swChargingAnimationServiceBig = null;

    // Each stored view is dereferenced with no null check; that holds because the constructor sets
    // all of them and findRequiredView throws rather than returning null. Removing the listener
    // breaks the view-to-activity reference held by the captured target.
    inAppView.setOnClickListener(null);
    inAppView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    alertInfoSmallView.setOnClickListener(null);
    alertInfoSmallView = null;
    batteryInfoSmallView.setOnClickListener(null);
    batteryInfoSmallView = null;
    batteryInfoBigView.setOnClickListener(null);
    batteryInfoBigView = null;
    alertInfoBigView.setOnClickListener(null);
    alertInfoBigView = null;
    chargingAnimationInfoBigView.setOnClickListener(null);
    chargingAnimationInfoBigView = null;
    chargingAnimationInfoSmallView.setOnClickListener(null);
    chargingAnimationInfoSmallView = null;
    ballSmallView.setOnClickListener(null);
    ballSmallView = null;
    alertSettingSmallView.setOnClickListener(null);
    alertSettingSmallView = null;
    chargingAnimationSettingSmallView.setOnClickListener(null);
    chargingAnimationSettingSmallView = null;
    animationSmallView.setOnClickListener(null);
    animationSmallView = null;
    wallpaperBigView.setOnClickListener(null);
    wallpaperBigView = null;
    chargingAnimationSettingBigView.setOnClickListener(null);
    chargingAnimationSettingBigView = null;
    ballBigView.setOnClickListener(null);
    ballBigView = null;
    alertSettingBigView.setOnClickListener(null);
    alertSettingBigView = null;
  }
}
