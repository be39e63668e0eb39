/*
 * Exercises the house-ad path between the stored ad data file and DemoActivity. storeHouseAd
 * writes what BaseActivity keeps from a server answer. The first test reads that answer back
 * through DemoActivity's banner and buttons. The second test lets MainActivity fetch the same
 * answer from a local AdConsentServer, then checks that MainActivity opens DemoActivity once, and
 * opens nothing when relaunched from the demo.
 */
package com.sg.alvovik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.common.module.storage.AppPref;
import com.sg.alvovik.R;
import com.sg.alvovik.TestApp;

import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.FileUtils;
import standin.AdConsentServer;

@RunWith(RobolectricTestRunner.class)
public class DemoActivityTest {
    private static final String URL = "https://example.org/app";
    /**
     * Both tests read and write this through the application context, so a value set here is what
     * the activities read.
     */
    private final AppPref pref = AppPref.getInstance(RuntimeEnvironment.getApplication());

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** What BaseActivity keeps from an ad server answer that asks for the house ad. */
    static void storeHouseAd() {
        // The buttonText "Title##Open" is split at the ## marker: the test expects "Title" as the
        // banner name and "Open" as its button label.
        FileUtils.writeDataFile(RuntimeEnvironment.getApplication(), "{\"changeStatus\":{\"status\":true,"
                + "\"appLogo\":\"\",\"description\":\"Desc\",\"buttonText\":\"Title##Open\",\"playStoreUrl\":\"" + URL + "\"}}");
        // The flag marks the stored answer as new; DemoActivity fills its banner from the file
        // written just above.
        AppPref.getInstance(RuntimeEnvironment.getApplication()).setValue("isStatusChanged", true);
    }

    @Test
    public void storedAdDataFillsTheHouseBannerAndContinueGoesToMain() {
        storeHouseAd();
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        assertEquals("Title", text(demo, R.id.tvName));
        assertEquals("Open", text(demo, R.id.tvNavigate));
        assertEquals("Desc", text(demo, R.id.tvDescription));
        // Tapping the banner opens the stored playStoreUrl as an ACTION_VIEW intent.
        demo.findViewById(R.id.rlMain).performClick();
        Intent store = shadowOf(demo).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(URL, store.getDataString());

        // Continue hands over to MainActivity with comeFromDemo set, which the second test relies
        // on to skip the demo, and finishes the demo screen.
        demo.findViewById(R.id.btnDemoContinue).performClick();
        Intent main = shadowOf(demo).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("comeFromDemo", false));
        assertTrue(demo.isFinishing());
    }

    @Test
    public void adDataFromTheServerOpensDemoOnceAndNotAfterDemo() throws Exception {
        AdConsentServer server = new AdConsentServer();
        server.setAdEntry(true, "", "Desc", "Title##Open", URL);
        // The port comes from the alvovik.server.url system property, so the app's requests reach
        // this server.
        server.start(URI.create(System.getProperty("alvovik.server.url")).getPort());
        try {
            // MainActivity schedules work when it is built, so WorkManager must be set up first.
            TestApp.initWorkManager();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Main finishes only once the fetched answer leads it to the demo; await idles the
            // main looper until then.
            SettingActivityTest.await(main::isFinishing);
            assertTrue(pref.getValue("isStatusChanged", false));
            assertTrue(FileUtils.readDataFile(main).contains("Title##Open"));
            assertEquals(DemoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            // Exactly one activity was started, so the demo opens once per answer.
            assertNull(shadowOf(main).getNextStartedActivity());

            // Clearing the flag lets the next await tell when the relaunch has fetched and stored
            // the answer again.
            pref.setValue("isStatusChanged", false);
            Intent fromDemo = new Intent(main, MainActivity.class).putExtra("comeFromDemo", true);
            MainActivity again = Robolectric.buildActivity(MainActivity.class, fromDemo).setup().get();
            SettingActivityTest.await(() -> pref.getValue("isStatusChanged", false));
            // Even with the flag set again, a launch carrying comeFromDemo stays open and starts
            // nothing.
            assertFalse(again.isFinishing());
            assertNull(shadowOf(again).getNextStartedActivity());
        } finally {
            // Stopping in finally frees the port for other tests even when an assertion fails.
            server.stop();
        }
    }
}
