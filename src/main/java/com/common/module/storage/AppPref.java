/*
 * Wraps one private SharedPreferences file behind a single shared instance. Callers get it through
 * getInstance, then read a key with a fallback default or write it through the matching typed
 * getValue and setValue overloads.
 */
package com.common.module.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file. Every setValue is applied at once.
 */
public class AppPref {
    private static final String PREF_NAME = "AppPref";

    private static AppPref instance;

    private final Context context;
    private final SharedPreferences preferences;

    private AppPref(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads cannot each build an instance. The application context is stored
     * rather than the caller's, so an activity passed in is not held by the static field; the
     * caller's context is used only when getApplicationContext returns null.
     */
    public static synchronized AppPref getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A new application context (a new process or test) gets its own instance.
        if (instance == null || instance.context != appContext) {
            instance = new AppPref(appContext);
        }
        return instance;
    }

    public boolean getValue(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public int getValue(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public String getValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * apply changes the in-memory values at once and writes to disk in the background, so a
     * getValue right after already sees the new value.
     */
    public void setValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void setValue(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void setValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
