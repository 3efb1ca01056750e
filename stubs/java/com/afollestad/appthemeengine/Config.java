// Stand-in for the App Theme Engine library, which no registry here serves: the colours of each
// theme key, kept in preferences.
package com.afollestad.appthemeengine;

import android.content.Context;
import android.graphics.Color;

public class Config {

    private static final String PREFS_NAME = "[[ate]]";

    public static int primaryColor(Context context, String key) {
        int fallback = "dark_theme".equals(key) ? Color.parseColor("#263238") : Color.parseColor("#1565C0");
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(key + "_primary_color", fallback);
    }

    static int backgroundColor(String key) {
        return "dark_theme".equals(key) ? Color.parseColor("#212121") : Color.parseColor("#FAFAFA");
    }

    static int textColor(String key) {
        return "dark_theme".equals(key) ? Color.WHITE : Color.parseColor("#212121");
    }
}
