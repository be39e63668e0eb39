/*
 * Settings screen whose rows rate and share the app, list licenses, check for updates, buy
 * ad-free, revisit ad consent and open the privacy policy, with a banner and an interstitial
 * around them. init hides rows according to stored preference flags and starts the ads.
 * onViewClicked dispatches taps by view id. getListener hands this activity to the base class,
 * which reaches onComplete to refresh ad and row state; onDismiss opens the privacy policy page.
 */
package com.sg.alvovik.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.activity.PrivacyPolicyActivity;
import com.common.module.model.Consent;
import com.common.module.storage.AppPref;
import com.module.utils.Utils;
import com.sg.alvovik.R;

import app.battery.ui.CompletionListener;
import app.battery.ui.DismissListener;
import app.ads.AdHelper;
import app.ads.AppConfig;
import app.ads.AppUtils;
import app.ads.Dialogs;

public class SettingActivity extends BaseActivity implements CompletionListener, DismissListener {

    @BindView(R.id.rlToolBar)
    RelativeLayout rlToolBar;
    @BindView(R.id.llRateApp)
    LinearLayout llRateApp;
    @BindView(R.id.llShareApp)
    LinearLayout llShareApp;
    @BindView(R.id.llLicenses)
    LinearLayout llLicenses;
    @BindView(R.id.llInApp)
    LinearLayout llInApp;
    @BindView(R.id.llConsent)
    LinearLayout llConsent;
    @BindView(R.id.llPrivacy)
    LinearLayout llPrivacy;
    @BindView(R.id.icBack)
    AppCompatImageView icBack;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;

    /**
     * Goes through the base-class openActivity helper rather than calling startActivity directly
     * as openPrivacyPolicy does.
     */
    private void openLicenseDetail() {
        Intent intent = new Intent(this, LicenseDetailActivity.class);
        openActivity(intent);
    }


    @OnClick({R.id.icBack, R.id.llCheckUpdate, R.id.llLicenses, R.id.llPrivacy, R.id.llRateApp, R.id.llShareApp, R.id.llInApp, R.id.llConsent})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.icBack:
                onBackPressed();
                break;
            case R.id.llCheckUpdate:
                Dialogs.showUpdateCheckDialog(this);
                break;

            // Nothing happens for ad-free users. Otherwise, when AppConfig.consent is null the
            // consent data is requested first; when it is already cached, it is shown directly.
            case R.id.llConsent:
                if (AppUtils.isInternetConnected(this)) {
                    if (!AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
                        Consent consent = AppConfig.consent;
                        if (consent == null) {
                            requestConsent(this);
                        } else {
                            showConsent(true, this, consent);
                        }
                    }
                } else {
                    Dialogs.showInternetConnectionDialog(this);
                }
                break;


            // startPurchase runs only from the dialog's confirm callback, not when the row is
            // tapped.
            case R.id.llInApp:
                if (AppUtils.isInternetConnected(this)) {
                    Utils.showDialogBuyAdFree(this, v -> {
                        startPurchase();
                    });
                } else {
                    Dialogs.showInternetConnectionDialog(this);
                }
                break;
            case R.id.llLicenses:
                openLicenseDetail();
                break;
            // The privacy URL comes from the consent data, so with none cached it is requested
            // first through requestConsentForPrivacy; with it cached, the page opens immediately.
            case R.id.llPrivacy:
                if (AppUtils.isInternetConnected(this)) {
                    if (!adFreeEnabled) {
                        if (AppConfig.consent == null) {
                            requestConsentForPrivacy(this);
                        } else {
                            openPrivacyPolicy();
                        }
                    }
                } else {
                    Dialogs.showInternetConnectionDialog(this);
                }
                break;
            case R.id.llRateApp:
                Utils.showRateAppDialog(this, v -> AppUtils.openPlayStore(this));

                break;
            case R.id.llShareApp:
                String shareMessage = getString(R.string.share_app_message);
                AppUtils.shareText(this, shareMessage);
                break;
            default:
                break;
        }
    }

    /**
     * openPrivacyPolicy reads AppConfig.consent without a null check, so this callback needs the
     * consent data to be loaded by the time a dismissal is reported.
     */
    @Override
    public void onDismiss() {
        openPrivacyPolicy();
    }

    private void openPrivacyPolicy() {
        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        intent.putExtra("url", AppConfig.consent.getData().getAccount().getUrlPp());
        startActivity(intent);
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * The interstitial is shown after the base back handling has started finishing the screen.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        AdHelper.showInterstitial(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button calls the base back handling directly, so it skips this class's
        // onBackPressed and its interstitial.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void init() {
        // Example: a Play Store install without ad removal keeps both rows; a sideloaded install
        // hides both. The EEA check below can then hide the consent row on its own.
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false) ||
                !AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
            llConsent.setVisibility(View.GONE);
            llInApp.setVisibility(View.GONE);
        }

        if (!AppPref.getInstance(this).getValue("EEA_USER", false)) {
            llConsent.setVisibility(View.GONE);
        }


        AdHelper.showBanner(rlAds, this);
        AdHelper.loadInterstitial(this);
    }

    @Override
    public void onComplete() {
        // Reads the flag again after the base class reports completion: with ads removed the
        // banner and consent row disappear; without, ads are shown and loaded again.
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            rlAds.setVisibility(View.GONE);
            llConsent.setVisibility(View.GONE);
        } else {
            AdHelper.showBanner(rlAds, this);
            AdHelper.loadInterstitial(this);
        }

        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            llInApp.setVisibility(View.GONE);
        }
        // A pending purchase produces a dialog each time onComplete runs while the flag stays set.
        if (AppPref.getInstance(this).getValue("IS_PURCHASE_PENDING", false)) {
            Dialogs.showAdFreeBuyDialog(this);
        }
    }

    @Override
    protected CompletionListener getListener() {
        return this;
    }

}
