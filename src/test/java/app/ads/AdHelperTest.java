/*
 * Robolectric tests for the permission dialog and the banner and interstitial helpers, each run
 * against a bare AppCompatActivity. JUnit builds a new instance for every test, so each test gets
 * a fresh activity. The AppPref keys a test sets decide which banner path showBanner takes, so
 * each test sets the keys it depends on before calling it.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.common.module.storage.AppPref;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.sg.alvovik.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @Test
    public void permissionDialogShowsBothTextsAtNinetyPercentOfTheScreen() {
        // Guards the width check below, which would only expect 0 and prove nothing if screenWidth
        // were 0.
        assertTrue(AppConfig.screenWidth > 0);
        // A one-element array lets the lambda record the skip, because captured locals must be
        // effectively final.
        boolean[] skipped = new boolean[1];
        PermissionDialog.showPermissionDialog(activity, "Phone", "To stay silent on calls", v -> { }, v -> skipped[0] = true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Phone", ((TextView) dialog.findViewById(R.id.tvPermissionMsg)).getText().toString());
        assertEquals("To stay silent on calls", ((TextView) dialog.findViewById(R.id.tvPurposePermissionMsg)).getText().toString());
        // Ninety percent by integer division: for a width of 1080 the expected width is 1080 - 108
        // = 972 pixels.
        assertEquals(AppConfig.screenWidth - AppConfig.screenWidth / 10, dialog.getWindow().getAttributes().width);
        // Tapping skip must run its callback and also dismiss the dialog.
        dialog.findViewById(R.id.tvSkip).performClick();
        assertTrue(skipped[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void houseBannerWithoutItsDataFileStaysHidden() {
        // With isStatusChanged set and no house-ad data file, showBanner still adds a child view
        // but leaves it GONE.
        AppPref.getInstance(activity).setValue("isStatusChanged", true);
        FrameLayout banner = new FrameLayout(activity);
        AdHelper.showBanner(banner, activity);
        assertEquals(View.GONE, banner.getChildAt(0).getVisibility());
    }

    /**
     * The AdMob SDK runs here as far as loadAd; its ads never load (no Play services), so the
     * containers are not shown and the interstitial is never ready.
     */
    @Test
    public void adMobBannersOnlyForStoreInstallsWithConsent() {
        AppPref pref = AppPref.getInstance(activity);
        pref.setValue("IS_FROM_PLAY_STORE", true);
        FrameLayout banner = new FrameLayout(activity);
        AdHelper.showBanner(banner, activity);
        // A store install without the consent keys adds no AdView at all.
        assertEquals(0, banner.getChildCount());

        pref.setValue("ADS_CONSENT_SET_KEY", true);
        pref.setValue("SHOW_NON_PERSONALIZE_ADS_KEY", true);
        banner.setVisibility(View.GONE);
        AdHelper.showBanner(banner, activity);
        // Calling showBanner twice checks that the same container never gets a second AdView.
        AdHelper.showBanner(banner, activity);
        assertEquals(1, banner.getChildCount());
        assertEquals("ca-app-pub-0000000000000000/BANNER_AD_UNIT_ID", ((AdView) banner.getChildAt(0)).getAdUnitId());
        FrameLayout medium = new FrameLayout(activity);
        AdHelper.showMediumBanner(medium, activity);
        assertEquals(AdSize.MEDIUM_RECTANGLE, ((AdView) medium.getChildAt(0)).getAdSize());
        AdHelper.loadInterstitial(activity);
        // Nothing is asserted about this call; it only has to return without throwing.
        AdHelper.showInterstitial(activity);
        assertEquals(View.GONE, banner.getVisibility());
    }
}
