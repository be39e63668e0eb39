/*
 * Saves the installer check in AppPref and then finishes, so the back key never returns to this
 * screen.
 */
package com.sg.alvovik.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.common.module.storage.AppPref;
import com.sg.alvovik.R;

/**
 * Launcher: notes whether the Play Store installed the app, then opens the main screen.
 */
public class SplashActivity extends AppCompatActivity {

    private static final String PLAY_STORE_PACKAGE = "com.android.vending";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        AppPref.getInstance(this).setValue("IS_FROM_PLAY_STORE", isFromPlayStore());
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private boolean isFromPlayStore() {
        try {
            // A sideloaded app has a null installer, and calling equals on the constant turns that
            // null into false.
            return PLAY_STORE_PACKAGE.equals(getPackageManager().getInstallerPackageName(getPackageName()));
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
