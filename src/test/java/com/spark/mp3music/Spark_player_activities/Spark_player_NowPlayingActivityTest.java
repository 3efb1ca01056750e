/*
 * Covers the now-playing screen: its theme, the title and artist after shuffleAll, play/pause
 * toggling, and two shortcut buttons. The theme is chosen from the dark_theme preference. It also
 * checks that the screen is recreated once when settings change the theme while it is stopped.
 * openNowPlaying sets up the activity and waits for MusicPlayer.mService, because tests then call
 * MusicPlayer directly.
 */
package com.spark.mp3music.Spark_player_activities;

import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.spark.mp3music.MusicPlayer;
import com.spark.mp3music.R;
import com.spark.mp3music.utils.Helpers;
import com.spark.mp3music.utils.PreferencesUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.spark.mp3music.Spark_player_TestHost.addSong;
import static com.spark.mp3music.Spark_player_TestHost.provideMusicService;
import static com.spark.mp3music.Spark_player_TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Spark_player_NowPlayingActivityTest {

    @Before
    public void setUp() {
        provideMusicService();
    }

    private static ActivityController<Spark_player_NowPlayingActivity> openNowPlaying() {
        ActivityController<Spark_player_NowPlayingActivity> controller =
                Robolectric.buildActivity(Spark_player_NowPlayingActivity.class).setup();
        waitFor(() -> MusicPlayer.mService != null);
        return controller;
    }

    private static String text(Spark_player_NowPlayingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void nowPlayingShowsPlayingTrackAndTogglesPlayback() {
        addSong("Night Drive", "Lena", 60000);
        Spark_player_NowPlayingActivity activity = openNowPlaying().get();
        // With no dark_theme setting, the light fullscreen style is used.
        assertEquals(R.style.AppTheme_FullScreen_Light, activity.getThemeResId());
        MusicPlayer.shuffleAll(activity);
        // Track metadata reaches the views after shuffleAll returns, so the test waits for a
        // non-empty title.
        waitFor(() -> text(activity, R.id.title).length() > 0);
        assertEquals("Night Drive", text(activity, R.id.title));
        assertEquals("Lena", text(activity, R.id.artist));

        activity.findViewById(R.id.play_pause).performClick();
        assertFalse(MusicPlayer.isPlaying());
        activity.findViewById(R.id.play_pause).performClick();
        assertTrue(MusicPlayer.isPlaying());

        // commit writes synchronously, so the next activity built reads the dark setting.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("dark_theme", true).commit();
        assertEquals(R.style.AppTheme_FullScreen_Dark, openNowPlaying().get().getThemeResId());
    }

    @Test
    public void downloaderShortcutOpensCategoriesAndGiftIsNotAvailableWithoutAd() {
        Spark_player_NowPlayingActivity activity = openNowPlaying().get();
        activity.findViewById(R.id.downloader_shrt_cut).performClick();
        assertEquals(Spark_player_MActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.gift_ad_frg).performClick();
        // No gift ad is loaded in tests, so tapping it only shows a toast.
        assertEquals("Not Available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void darkThemeSettingRecreatesResumedNowPlayingOnceInDarkStyle() {
        ActivityController<Spark_player_NowPlayingActivity> nowPlaying = openNowPlaying();
        Spark_player_NowPlayingActivity light = nowPlaying.get();
        // The screen is stopped before settings change the theme, as when the user leaves it.
        nowPlaying.pause().stop();

        Spark_player_SettingsActivity settings = Robolectric.buildActivity(Spark_player_SettingsActivity.class).setup().get();
        ((CheckBox) settings.findViewById(R.id.dark_theme)).performClick();
        // After the checkbox is ticked, the theme key reports the dark setting.
        assertEquals("dark_theme", Helpers.getATEKey(settings));

        nowPlaying.restart().resume();
        // Coming back should recreate the activity, so the test waits for the controller to hold a
        // new instance.
        waitFor(() -> nowPlaying.get() != light);
        Spark_player_NowPlayingActivity dark = nowPlaying.get();
        assertEquals(R.style.AppTheme_FullScreen_Dark, dark.getThemeResId());
        // The change flag is cleared once the screen is recreated, so the next pause and resume
        // keep the same instance.
        assertFalse(PreferencesUtility.getInstance(RuntimeEnvironment.getApplication()).didNowplayingThemeChanged());
        nowPlaying.pause().resume();
        assertSame(dark, nowPlaying.get());
    }
}
