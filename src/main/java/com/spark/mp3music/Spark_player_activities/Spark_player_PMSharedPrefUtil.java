/*
 * Reads and writes int and boolean settings in one private preferences file, fetching the file
 * from the context on every call.
 */
package com.spark.mp3music.Spark_player_activities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small settings kept in the app's own preferences file, such as the ad rotation counter
 * "admob_inter" and the "anim_off" switch.
 */
public class Spark_player_PMSharedPrefUtil {

    /**
     * This file is separate from the default preferences that the theme settings use.
     */
    private static final String PREFS_NAME = "spark_player_settings";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBooleanSetting(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    /**
     * A key stored as a boolean makes getInt throw ClassCastException, so each key must keep one
     * type.
     */
    public static int getIntSetting(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }

    public static void setSetting(Context context, String key, int value) {
        // apply writes to disk in the background, but a read made right after already sees the new
        // value.
        getPrefs(context).edit().putInt(key, value).apply();
    }

    public static void setSetting(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }
}
