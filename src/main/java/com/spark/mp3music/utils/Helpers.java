/*
 * Maps the dark_theme default preference, which the settings screen writes, to a theme key; false
 * or absent gives light_theme.
 */
package com.spark.mp3music.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class Helpers {

    /**
     * The theme key of the app: "dark_theme" when that default preference is set, else
     * "light_theme".
     */
    public static String getATEKey(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("dark_theme", false)
                ? "dark_theme" : "light_theme";
    }
}
