/*
 * Wraps the default preferences to read and write the flag saying the now playing theme changed,
 * which the settings screen raises.
 */
package com.spark.mp3music.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Flags kept in the default preferences.
 */
public class PreferencesUtility {

    private static final String NOW_PLAYING_THEME_CHANGED = "now_playing_theme_changed";

    private final SharedPreferences mPreferences;

    private PreferencesUtility(Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static PreferencesUtility getInstance(Context context) {
        // Builds a new wrapper on each call rather than sharing one. All of them read the same
        // default preferences, so a flag set through one is seen by the next.
        return new PreferencesUtility(context);
    }

    public boolean didNowplayingThemeChanged() {
        return mPreferences.getBoolean(NOW_PLAYING_THEME_CHANGED, false);
    }

    public void setNowPlayingThemeChanged(boolean changed) {
        mPreferences.edit().putBoolean(NOW_PLAYING_THEME_CHANGED, changed).apply();
    }
}
