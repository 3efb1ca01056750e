/*
 * Base activity that hands App Theme Engine the theme key from Helpers, so subclasses share that
 * theme.
 */
package com.spark.mp3music.Spark_player_activities;

import android.support.annotation.Nullable;

import com.afollestad.appthemeengine.ATEActivity;
import com.spark.mp3music.utils.Helpers;

public class Spark_player_ThemedActivity extends ATEActivity {
    @Override
    @Nullable
    public String getATEKey() {
        return Helpers.getATEKey(this);
    }
}
