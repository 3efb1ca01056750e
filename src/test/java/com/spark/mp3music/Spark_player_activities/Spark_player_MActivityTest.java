/*
 * Exercises the main category screen and its quick-controls bar. It uses a music service supplied
 * by provideMusicService and songs seeded with addSong. openMainScreen waits until the bar's
 * static topContainer exists and has a click listener, since the bar may not be wired when setup
 * returns. Tests drive menu items through select, the bar's buttons, touches on the sliding panel,
 * and the options menu. They check MusicPlayer state, bar text, bar alpha and started intents.
 */
package com.spark.mp3music.Spark_player_activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.audiofx.AudioEffect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.spark.mp3music.MusicPlayer;
import com.spark.mp3music.R;
import com.spark.mp3music.Spark_player_Spark_slidingpanel.Spark_player_Spark_SlidingPanelLayout;
import com.spark.mp3music.Spark_player_dataloader_subfragments.Spark_player_dataloader_QuickControlsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import static com.spark.mp3music.Spark_player_TestHost.addSong;
import static com.spark.mp3music.Spark_player_TestHost.provideMusicService;
import static com.spark.mp3music.Spark_player_TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Spark_player_MActivityTest {

    /**
     * Kept so a test can move the activity through its lifecycle after opening it.
     */
    private ActivityController<Spark_player_MActivity> controller;
    private Spark_player_MActivity activity;

    @Before
    public void setUp() {
        // topContainer is static and outlives the previous test's activity. Clearing it makes
        // openMainScreen wait for this activity's bar instead of returning at once on a stale
        // view.
        Spark_player_dataloader_QuickControlsFragment.topContainer = null;
        provideMusicService();
    }

    private void openMainScreen() {
        controller = Robolectric.buildActivity(Spark_player_MActivity.class).setup();
        activity = controller.get();
        // A non-null view alone is not enough; having a click listener shows the fragment has
        // finished wiring the bar.
        waitFor(() -> Spark_player_dataloader_QuickControlsFragment.topContainer != null
                && Spark_player_dataloader_QuickControlsFragment.topContainer.hasOnClickListeners());
    }

    private void select(int itemId) {
        activity.onOptionsItemSelected(new RoboMenuItem(itemId));
        // Calls the handler directly, then idles 100 ms so posted playback and bar updates run
        // before asserting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private String barText(int id) {
        // Reads from the static bar view, so it only works after openMainScreen has set it.
        return ((TextView) Spark_player_dataloader_QuickControlsFragment.topContainer.findViewById(id)).getText().toString();
    }

    @Test
    public void mainScreenBindsServiceAndShowsCategoriesAndBar() {
        openMainScreen();
        assertNotNull(MusicPlayer.mService);
        assertTrue(activity.findViewById(R.id.img_item1).isShown());
        assertTrue(Spark_player_dataloader_QuickControlsFragment.topContainer.isShown());
    }

    @Test
    public void shuffleAllQueuesEverySongAndBarShowsPlayingTrack() {
        // Each song lasts 1000 ms, so playback moves on by itself during the waits below.
        addSong("First Light", "Ana", 1000);
        addSong("Second Wind", "Ben", 1000);
        addSong("Third Eye", "Cy", 1000);
        openMainScreen();
        select(R.id.action_shuffle);

        assertTrue(MusicPlayer.isPlaying());
        Set<String> played = new HashSet<>();
        // Each pass records the current track, then idles 1100 ms, just over one song. Three
        // passes cover 3300 ms against 3000 ms of music, so the queue runs out and playback stops.
        for (int i = 0; i < 3; i++) {
            String title = MusicPlayer.getTrackName();
            played.add(title + "/" + MusicPlayer.getArtistName());
            assertEquals(title, barText(R.id.title));
            assertEquals(MusicPlayer.getArtistName(), barText(R.id.artist));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        }
        // Three passes gave three distinct title/artist pairs, so every song was queued and none
        // repeated, whatever the shuffle order.
        assertEquals(Set.of("First Light/Ana", "Second Wind/Ben", "Third Eye/Cy"), played);
        assertFalse(MusicPlayer.isPlaying());
    }

    @Test
    public void shuffleAllWithNoSongsPlaysNothing() {
        openMainScreen();
        select(R.id.action_shuffle);
        assertFalse(MusicPlayer.isPlaying());
        // With nothing queued, the bar title stays empty.
        assertEquals("", barText(R.id.title));
    }

    @Test
    public void playPauseOnBarPausesAndResumesService() {
        // A 60000 ms song keeps playing for the whole test, so play/pause is not confused with the
        // track ending.
        addSong("Only Song", "Ana", 60000);
        openMainScreen();
        select(R.id.action_shuffle);
        ImageView playPause = (ImageView) Spark_player_dataloader_QuickControlsFragment.topContainer.findViewById(R.id.play_pause);

        playPause.performClick();
        assertFalse(MusicPlayer.isPlaying());
        // The icon is identified by the resource id its drawable was created from.
        assertEquals(R.drawable.play_btn_wht, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        playPause.performClick();
        assertTrue(MusicPlayer.isPlaying());
        assertEquals(R.drawable.pause_btn_wht, shadowOf(playPause.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tappingBarOpensNowPlaying() {
        openMainScreen();
        Spark_player_dataloader_QuickControlsFragment.topContainer.performClick();
        assertEquals(Spark_player_NowPlayingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void draggingPanelFadesBar() {
        openMainScreen();
        Spark_player_Spark_SlidingPanelLayout panel = (Spark_player_Spark_SlidingPanelLayout) activity.findViewById(R.id.sliding_layout);
        View bar = Spark_player_dataloader_QuickControlsFragment.topContainer;
        // range is how far the panel can slide: panel height minus bar height. startY puts the
        // finger on the middle of the collapsed bar at the bottom.
        int range = panel.getHeight() - bar.getHeight();
        float startY = panel.getHeight() - bar.getHeight() / 2f;

        touch(panel, MotionEvent.ACTION_DOWN, startY);
        // The drag reaches a quarter of the range in two moves.
        touch(panel, MotionEvent.ACTION_MOVE, startY - range / 8f);
        touch(panel, MotionEvent.ACTION_MOVE, startY - range / 4f);
        // A quarter of the travel is expected to fade the bar to 0.75, that is 1 minus 0.25,
        // within 0.02.
        assertEquals(0.75f, bar.getAlpha(), 0.02f);
        touch(panel, MotionEvent.ACTION_MOVE, startY - range * 0.8f);
        touch(panel, MotionEvent.ACTION_UP, startY - range * 0.8f);
        // Released at 80% of the travel, the panel is expected to settle fully open, hiding the
        // bar completely.
        assertEquals(0f, bar.getAlpha(), 0f);

        // topY is the finger position on the bar after the panel has moved up the full range.
        float topY = startY - range;
        touch(panel, MotionEvent.ACTION_DOWN, topY);
        touch(panel, MotionEvent.ACTION_MOVE, topY + range * 0.5f);
        touch(panel, MotionEvent.ACTION_MOVE, topY + range * 0.9f);
        touch(panel, MotionEvent.ACTION_UP, topY + range * 0.9f);
        // Dragging back down 90% and releasing should collapse the panel and restore full opacity.
        assertEquals(1f, bar.getAlpha(), 0f);
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, x is fixed at 10, and meta state is 0;
        // only y and the action vary.
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, y, 0);
        view.dispatchTouchEvent(event);
        // Events obtained from the pool are returned to it once dispatched.
        event.recycle();
    }

    @Test
    public void menuOpensEqualizerSearchAndSettings() {
        openMainScreen();
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // No activity resolves the audio-effects intent yet, so the equalizer item must be left
        // out of the menu.
        assertNull(menu.findItem(R.id.action_equalizer));

        Intent effects = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
        ResolveInfo panel = new ResolveInfo();
        panel.activityInfo = new ActivityInfo();
        panel.activityInfo.packageName = "com.example.effects";
        panel.activityInfo.name = "EffectsPanel";
        // Registering a resolver for the effects intent should make a newly created menu include
        // the equalizer.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(effects, panel);
        menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.action_equalizer));

        select(R.id.action_equalizer);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL, started.getAction());
        // The effects panel intent must carry the audio session id.
        assertTrue(started.hasExtra(AudioEffect.EXTRA_AUDIO_SESSION));
        select(R.id.action_search);
        assertEquals(Spark_player_MMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        select(R.id.action_settings);
        assertEquals(Spark_player_SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unplayableTrackShowsErrorToastWithItsName() {
        // A song with zero duration, which the test expects to fail when played.
        addSong("Broken Tape", "Ana", 0);
        openMainScreen();
        // The activity is taken to the background and back before shuffling, so the error is
        // checked on a restarted and resumed activity.
        controller.pause().stop().restart().resume();
        select(R.id.action_shuffle);
        // Exactly one toast is shown for the failed track, and it names that track.
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(MusicPlayer.isPlaying());
        assertEquals(activity.getString(R.string.error_playing_track, "Broken Tape"), ShadowToast.getTextOfLatestToast());
    }
}
