/*
 * Shows ads in view containers and a full-screen interstitial, gated by flags read from AppPref.
 * When "isStatusChanged" is set, each banner call shows a demo banner built from the JSON file
 * that FileUtils stores. Otherwise real AdMob banners load only when both "IS_FROM_PLAY_STORE" and
 * "ADS_CONSENT_SET_KEY" are true. Every ad request attaches the "npa" extra when
 * "SHOW_NON_PERSONALIZE_ADS_KEY" is set. The interstitial lives in one static field:
 * loadInterstitial creates and requests it, showInterstitial shows it once loaded, and closing it
 * triggers the next request.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.common.module.model.AdDataResponse;
import com.common.module.model.ChangeStatus;
import com.common.module.storage.AppPref;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.sg.alvovik.R;

import app.ads.log.Logger;

public class AdHelper {
    /**
     * Shared by loadInterstitial, requestInterstitial and showInterstitial; it stays null until
     * loadInterstitial first passes its flag checks.
     */
    private static InterstitialAd interstitialAd;

    public static void showBanner(ViewGroup container, Context ctx) {
        // The demo path takes priority over the real ad path, and it clears the container first so
        // repeated calls replace the demo view rather than stacking copies.
        if (AppPref.getInstance(ctx).getValue("isStatusChanged", false)) {
            View adView = LayoutInflater.from(ctx).inflate(R.layout.layout_demo_banner, container, false);
            container.removeAllViews();
            container.addView(adView);
            bindDemoBanner(adView, ctx);

            container.setVisibility(View.VISIBLE);
        } else if (AppPref.getInstance(ctx).getValue("IS_FROM_PLAY_STORE", false)
                && AppPref.getInstance(ctx).getValue("ADS_CONSENT_SET_KEY", false)
        ) {
            if (container != null) {
                // An existing child means a banner was already added, so repeat calls do nothing
                // instead of adding a second AdView.
                if (container.getChildCount() == 0) {
                    final AdView adView = new AdView(ctx);
                    final Bundle extras = new Bundle();
                    extras.putString("npa", "1");
                    // The adaptive size is computed from the current screen width, see getAdSize.
                    adView.setAdSize(getAdSize(ctx));

                    adView.setAdUnitId("ca-app-pub-0000000000000000/BANNER_AD_UNIT_ID");
                    container.addView(adView);

                    AdRequest adRequest;
                    // With the non-personalized flag set, the extras bundle carrying npa=1 is
                    // attached for the AdMob adapter; otherwise a plain request is sent.
                    if (AppPref.getInstance(ctx).getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false)) {
                        adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                        Logger.log("Non personalize", "Non personalize");
                    } else {
                        adRequest = new AdRequest.Builder().build();
                    }
                    adView.loadAd(adRequest);
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // The container is revealed only after an ad arrives, and only if
                            // consent is still set at that moment, so a failed load leaves its
                            // visibility unchanged.
                            if (AppPref.getInstance(ctx).getValue("ADS_CONSENT_SET_KEY", false)) {
                                container.setVisibility(View.VISIBLE);
                            }
                            super.onAdLoaded();
                        }
                    });
                }
            }

        }
    }

    /**
     * Does nothing unless loadInterstitial has already produced an ad that finished loading; it
     * never starts a load itself.
     */
    public static void showInterstitial(Context ctx) {
        if (AppPref.getInstance(ctx).getValue("IS_FROM_PLAY_STORE", false)
                && AppPref.getInstance(ctx).getValue("ADS_CONSENT_SET_KEY", false)
        ) {
            if (interstitialAd != null) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        }
    }

    /**
     * Same flow as showBanner, but uses the fixed medium rectangle size instead of the adaptive
     * width-based size.
     */
    public static void showMediumBanner(ViewGroup container, Context ctx) {
        if (AppPref.getInstance(ctx).getValue("isStatusChanged", false)) {
            View adView = LayoutInflater.from(ctx).inflate(R.layout.layout_demo_banner, container, false);
            container.removeAllViews();
            container.addView(adView);
            bindDemoBanner(adView, ctx);

            container.setVisibility(View.VISIBLE);
        } else if (AppPref.getInstance(ctx).getValue("IS_FROM_PLAY_STORE", false)
                && AppPref.getInstance(ctx).getValue("ADS_CONSENT_SET_KEY", false)
        ) {
            if (container != null) {
                if (container.getChildCount() == 0) {
                    final AdView adView = new AdView(ctx);
                    container.addView(adView);

                    adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                    adView.setAdUnitId("ca-app-pub-0000000000000000/BANNER_AD_UNIT_ID");

                    final Bundle extras = new Bundle();
                    extras.putString("npa", "1");
                    AdRequest adRequest;
                    if (AppPref.getInstance(ctx).getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false)) {
                        adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                        Logger.log("Non personalize", "Non personalize");
                    } else {
                        adRequest = new AdRequest.Builder().build();

                    }
                    adView.loadAd(adRequest);
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            if (AppPref.getInstance(ctx).getValue("ADS_CONSENT_SET_KEY", false)) {
                                container.setVisibility(View.VISIBLE);
                            }
                            super.onAdLoaded();
                        }
                    });

                }
            }

        }
    }

    /**
     * Converts the display width from pixels to density-independent units and asks AdMob for an
     * anchored adaptive banner of that width in the current orientation. For example, 1080 px at
     * density 2.625 gives 411 after truncation.
     */
    private static AdSize getAdSize(Context c) {
        Display display = ((WindowManager) c.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(c, adWidth);
    }


    public static void loadInterstitial(Context ctx) {
        if (AppPref.getInstance(ctx).getValue("IS_FROM_PLAY_STORE", false)
                && AppPref.getInstance(ctx).getValue("ADS_CONSENT_SET_KEY", false)
        ) {
            // A loaded ad is kept so a new request does not discard it; an unloaded or missing one
            // is replaced with a fresh instance.
            if (interstitialAd != null) {
                if (interstitialAd.isLoaded()) {
                    return;
                }
            }
            interstitialAd = new InterstitialAd(ctx);
            interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/INTERSTITIAL_AD_UNIT_ID");
            interstitialAd.setAdListener(new AdListener() {
                // Requesting again on close means the next showInterstitial call has an ad ready
                // without another call to loadInterstitial.
                @Override
                public void onAdClosed() {
                    requestInterstitial(ctx);
                }

                @Override
                public void onAdLoaded() {
                    Logger.log("onAdLoaded", "onAdLoaded");
                    super.onAdLoaded();
                }
            });
            requestInterstitial(ctx);
        }
    }

    /**
     * Opens the URL with any app that handles ACTION_VIEW. Empty or null URLs are ignored, and
     * failures to start, such as no handler being installed, are swallowed.
     */
    private static void openUrl(String url, Context c) {
        if (!TextUtils.isEmpty(url)) {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                c.startActivity(i);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Builds the same request as the banners, honouring the non-personalized flag, and loads it
     * into the shared instance; it does nothing before loadInterstitial has created one.
     */
    private static void requestInterstitial(Context ctx) {
        if (interstitialAd != null) {
            // Create ad request.
            final Bundle extras = new Bundle();
            extras.putString("npa", "1");
            AdRequest adRequest;
            if (AppPref.getInstance(ctx).getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false)) {
                adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                Logger.log("Non personalize", "Non personalize");
            } else {
                adRequest = new AdRequest.Builder().build();
            }
            // Load ad.
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Fills the demo layout from the stored JSON with the logo via Glide, the description and the
     * button text, then makes the whole layout open the Play Store URL.
     */
    private static void bindDemoBanner(View view, Context c) {
        RelativeLayout rlMain = view.findViewById(R.id.rlMain);
        final ImageView ivLogo = view.findViewById(R.id.ivLogo);
        AppCompatTextView tvDescription = view.findViewById(R.id.tvDescription);
        AppCompatTextView tvName = view.findViewById(R.id.tvName);
        AppCompatTextView tvNavigate = view.findViewById(R.id.tvNavigate);

        final String json = FileUtils.readDataFile(c);
        final AdDataResponse adDataResponse = new Gson().fromJson(json, AdDataResponse.class);
        // A missing or unreadable file parses to null: the banner stays hidden.
        if (adDataResponse == null || adDataResponse.getChangeStatus() == null) {
            view.setVisibility(View.GONE);
            return;
        }

        final ChangeStatus changeStatus = adDataResponse.getChangeStatus();
        try {
            Glide.with(c).load(changeStatus.getAppLogo()).into(ivLogo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvDescription.setText(changeStatus.getDescription());
        // Button text with exactly one "##" separator, such as "My App##Install", splits into the
        // name "My App" and the action "Install". Any other form goes wholly into the action view
        // and leaves the name view as inflated.
        if (changeStatus.getButtonText().split("##").length == 2) {
            String[] arr = changeStatus.getButtonText().split("##");
            tvName.setText(arr[0]);
            tvNavigate.setText(arr[1]);
        } else {
            tvNavigate.setText(changeStatus.getButtonText());
        }

        // The URL is read from the parsed response when the click happens, not when the banner is
        // bound.
        rlMain.setOnClickListener(v -> openUrl(adDataResponse.getChangeStatus().getPlayStoreUrl(), c));
    }

}
