/*
 * Starts the app's screens and the system equalizer from any activity, and supplies the fragment
 * for the now playing screen.
 */
package com.spark.mp3music.utils;

import android.app.Activity;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.support.v4.app.Fragment;

import com.spark.mp3music.MusicPlayer;
import com.spark.mp3music.Spark_player_Spark_fragments.Spark_player_Spark_fragments_NowPlayingFragment;
import com.spark.mp3music.Spark_player_activities.Spark_player_MActivity;
import com.spark.mp3music.Spark_player_activities.Spark_player_MMainActivity;
import com.spark.mp3music.Spark_player_activities.Spark_player_NowPlayingActivity;
import com.spark.mp3music.Spark_player_activities.Spark_player_SettingsActivity;

public class NavigationUtils {

    public static void navigateToEqualizer(Activity context) {
        Intent effects = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
        // The current session lets the equalizer act on this app's audio; with no service bound it
        // is 0.
        effects.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, MusicPlayer.getAudioSessionId());
        // Throws ActivityNotFoundException when nothing handles the intent;
        // TimberUtils.hasEffectsPanel lets callers check beforehand.
        context.startActivity(effects);
    }

    public static void navigateToSearch(Activity context) {
        context.startActivity(new Intent(context, Spark_player_MMainActivity.class));
    }

    public static void navigateToNowplaying(Activity context, boolean withAnimations) {
        context.startActivity(new Intent(context, Spark_player_NowPlayingActivity.class));
    }

    public static void navigateToMusicDownloader(Activity context) {
        context.startActivity(new Intent(context, Spark_player_MActivity.class));
    }

    public static void navigateToSettings(Activity context) {
        context.startActivity(new Intent(context, Spark_player_SettingsActivity.class));
    }

    /**
     * Every saved now playing id is served by the one now playing fragment.
     */
    public static Fragment getFragmentForNowplayingID(String fragmentID) {
        // Returns a new instance on each call, so callers can add the result without sharing it.
        return new Spark_player_Spark_fragments_NowPlayingFragment();
    }
}
