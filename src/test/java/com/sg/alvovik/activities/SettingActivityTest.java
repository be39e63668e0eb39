/*
 * Covers SettingActivity's rows against a local AdConsentServer. setUp clears the cached
 * AppConfig.consent, starts the server on the configured port and builds a fresh activity;
 * tearDown stops the server. Server answers arrive on background threads, so await polls the main
 * looper until a condition holds, and click idles the looper after each tap. The purchase test
 * calls onPurchaseResult directly and reads the activity's fields to check each purchase state.
 */
package com.sg.alvovik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.common.module.activity.PrivacyPolicyActivity;
import com.common.module.storage.AppPref;
import com.sg.alvovik.R;
import com.sg.alvovik.TestApp;

import java.net.URI;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import app.ads.AppConfig;
import standin.AdConsentServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private static final String POLICY = "http://127.0.0.1/policy.html";
    private final AdConsentServer server = new AdConsentServer();
    private SettingActivity activity;
    private AppPref pref;

    @Before
    public void setUp() throws Exception {
        TestApp.enableBoundClicks();
        // Clearing the static consent makes each test fetch it from the server again.
        AppConfig.consent = null;
        server.setEeaUser(true);
        server.setPolicyUrl(POLICY);
        // The port is taken from the alvovik.server.url system property, where the app sends its
        // requests.
        server.start(URI.create(System.getProperty("alvovik.server.url")).getPort());
        pref = AppPref.getInstance(RuntimeEnvironment.getApplication());
        // Both flags are set before the activity is built, so it reads them on creation.
        pref.setValue("IS_FROM_PLAY_STORE", true);
        pref.setValue("EEA_USER", true);
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Also used by DemoActivityTest. Each round idles the main looper so posted callbacks run,
     * then sleeps 20 ms; after 250 rounds, about five seconds, the test fails.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling after the tap runs anything the click posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogTitle)).getText().toString();
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void consentFetchedChosenStoredAndPosted() throws Exception {
        // Starting from false shows that the fetched answer, which marks the user as EEA, is what
        // sets the flag to true.
        pref.setValue("EEA_USER", false);
        click(R.id.llConsent);
        // The consent answer and its dialog arrive asynchronously.
        await(() -> AppConfig.consent != null && ShadowDialog.getLatestDialog() != null);
        assertTrue(pref.getValue("EEA_USER", false));
        // Choosing non-personalized stores both that consent was set and that ads are
        // non-personalized.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConsentNonPersonalized).performClick();
        assertTrue(pref.getValue("ADS_CONSENT_SET_KEY", false));
        assertTrue(pref.getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false));
        // The choice is posted back to the server, which records the last body: personalized
        // false, with the app's package name as appKey.
        await(() -> server.getLastSelection() != null);
        assertEquals(false, server.getLastSelection().get("personalized"));
        assertEquals("com.sg.alvovik", server.getLastSelection().get("appKey"));
    }

    @Test
    public void privacyFetchesConsentThenOpensItsPolicy() throws Exception {
        click(R.id.llPrivacy);
        // A one-element array lets the lambda keep the intent it polled.
        Intent[] started = new Intent[1];
        await(() -> (started[0] = nextStarted()) != null);
        assertEquals(PrivacyPolicyActivity.class.getName(), started[0].getComponent().getClassName());
        // The policy URL comes from the server answer and travels in the url extra.
        assertEquals(POLICY, started[0].getStringExtra("url"));
        WebView page = Robolectric.buildActivity(PrivacyPolicyActivity.class, started[0]).setup().get()
                .findViewById(R.id.wvPrivacy);
        // PrivacyPolicyActivity loads that same URL in its WebView.
        assertEquals(POLICY, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void purchaseStaysUnpaidUntilAPurchaseResult() throws Exception {
        // The stored house ad gives the ads area the one child checked below.
        DemoActivityTest.storeHouseAd();
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(R.id.llInApp);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogPositive).performClick();
        String told = activity.getString(R.string.purchase_not_possible);
        // Buying is not possible here, so the tap ends in the purchase-not-possible toast and the
        // ads flag stays off.
        await(() -> told.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pref.getValue("REMOVE_ADS_KEY", false));

        // A pending purchase shows its dialog but leaves the flag, the purchase row and the ads
        // area in place.
        activity.onPurchaseResult(Purchase.PurchaseState.PENDING);
        assertEquals(activity.getString(R.string.common_purchase_pending_title), dialogTitle());
        assertFalse(pref.getValue("REMOVE_ADS_KEY", false));
        assertEquals(View.VISIBLE, activity.llInApp.getVisibility());
        assertEquals(1, activity.rlAds.getChildCount());

        // Only the purchased state stores the flag and hides the purchase row, the consent row and
        // the ads area.
        activity.onPurchaseResult(Purchase.PurchaseState.PURCHASED);
        assertTrue(pref.getValue("REMOVE_ADS_KEY", false));
        assertEquals(View.GONE, activity.llInApp.getVisibility());
        assertEquals(View.GONE, activity.llConsent.getVisibility());
        assertEquals(View.GONE, activity.rlAds.getVisibility());
    }

    @Test
    public void shareLicencesAndRateOpenTheirScreens() throws Exception {
        click(R.id.llShareApp);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND intent carrying the share message as its text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(activity.getString(R.string.share_app_message), send.getStringExtra(Intent.EXTRA_TEXT));

        click(R.id.llLicenses);
        LicenseDetailActivity licences = Robolectric.buildActivity(LicenseDetailActivity.class, nextStarted())
                .setup().get();
        assertEquals(activity.getString(R.string.licenses_title), licences.tvToolbarTitle.getText().toString());
        assertEquals("file:///android_asset/licenses.html", shadowOf(licences.wvAll).getLastLoadedUrl());
        try (Scanner page = new Scanner(licences.getAssets().open("licenses.html"), "UTF-8")) {
            // The \A delimiter makes next() return the whole asset as one string.
            assertTrue(page.useDelimiter("\\A").next().contains("Retrofit"));
        }

        click(R.id.llRateApp);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogPositive).performClick();
        // The rate dialog's positive button opens the store page for the app's package.
        assertEquals("market://details?id=com.sg.alvovik", nextStarted().getDataString());
    }

    @Test
    public void offlineEachShowsTheConnectionDialog() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected Wi-Fi network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        String title = activity.getString(R.string.common_no_internet_title);
        for (int id : new int[] {R.id.llConsent, R.id.llPrivacy, R.id.llInApp}) {
            Dialog before = ShadowDialog.getLatestDialog();
            click(id);
            // assertNotSame shows each tap opened a new dialog, rather than an earlier one still
            // being the latest.
            assertNotSame(before, ShadowDialog.getLatestDialog());
            assertEquals(title, dialogTitle());
        }
    }
}
