/*
 * Sets the status bar colour through the window on Lollipop and later. Older platforms lack that
 * call, so nothing changes there.
 */
package com.spark.mp3music.utils;

import android.app.Activity;
import android.os.Build;

public class ATEUtils {

    /**
     * Colours the window's status bar, where the platform has one to colour (Lollipop and later).
     */
    public static void setStatusBarColor(Activity activity, String key, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
