/*
 * Checks whether the equalizer intent that NavigationUtils sends would find an activity.
 * MATCH_DEFAULT_ONLY counts only activities taking CATEGORY_DEFAULT, as startActivity requires.
 */
package com.spark.mp3music.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.audiofx.AudioEffect;

public class TimberUtils {

    /**
     * Whether some activity on the device answers the audio effect control panel intent.
     */
    public static boolean hasEffectsPanel(Activity activity) {
        return activity.getPackageManager().resolveActivity(
                new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL),
                PackageManager.MATCH_DEFAULT_ONLY) != null;
    }
}
