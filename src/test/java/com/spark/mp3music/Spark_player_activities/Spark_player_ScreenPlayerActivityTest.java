/*
 * Tests the streaming player screen with Robolectric's ShadowMediaPlayer and the legacy storage
 * shadows listed in @Config. open installs a media info provider that reports the same duration
 * for every source. It then builds the activity and idles 500 ms so preparation completes. Tests
 * cover streaming a tapped list track and moving through the list, cancelling the load, and
 * queuing a download into mpdFree once. A last test covers a track already in the save folder.
 */
package com.spark.mp3music.Spark_player_activities;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.spark.mp3music.R;
import com.spark.mp3music.Spark_player_LegacyStorageShadows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import musicapi.MusicApiServer;

import static com.spark.mp3music.Spark_player_TestHost.startMusicApi;
import static com.spark.mp3music.Spark_player_TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Spark_player_LegacyStorageShadows.LegacyEnvironment.class, Spark_player_LegacyStorageShadows.LegacyRequest.class})
public class Spark_player_ScreenPlayerActivityTest {

    private static Spark_player_ScreenPlayerActivity open(Intent intent) {
        // MediaInfo takes a 185000 ms duration and a 100 ms preparation delay, so the 500 ms idle
        // below lets preparation finish.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(185000, 100));
        Spark_player_ScreenPlayerActivity player = Robolectric.buildActivity(Spark_player_ScreenPlayerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return player;
    }

    // Builds one track per name with album "Album" and a link built from the name's length. For
    // example, "Song A" has 6 characters and links to .../6.mp3.
    private static Intent playerIntent(String... names) {
        ArrayList<Video_Spark_player_> tracks = new ArrayList<>();
        for (String name : names) {
            Video_Spark_player_ track = new Video_Spark_player_();
            track.setName(name);
            track.setDescription("Album");
            track.setLinkMp4("http://api.jamendo.com/stream/" + name.length() + ".mp3");
            tracks.add(track);
        }
        return new Intent().putExtra("alldata", tracks).putExtra("pos", 0);
    }

    private static String text(Spark_player_ScreenPlayerActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private static int icon(Spark_player_ScreenPlayerActivity player, int id) {
        // The resource id the view's current drawable was created from, used to tell icon states
        // apart.
        return shadowOf(((ImageView) player.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tappedTrackStreamsAndPlayerMovesWithinList() throws Exception {
        MusicApiServer server = startMusicApi();
        Spark_player_MMainActivity list = Robolectric.buildActivity(Spark_player_MMainActivity.class,
                new Intent().putExtra("mType", "pop")).setup().get();
        // The list is loaded before the server stops; playback then goes through the shadow media
        // player only.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        server.stop();
        ListView listView = (ListView) list.findViewById(R.id.listview);
        // Tapping row 1 passes pos 1 to the player.
        listView.performItemClick(null, 1, 1);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("pos", -1));

        Spark_player_ScreenPlayerActivity player = open(intent);
        assertEquals("Only You Tonight", text(player, R.id.track_name));
        assertEquals("Heartlines", text(player, R.id.artist_name));
        // The media player's source must be the link of the tapped track.
        assertEquals(DataSource.toDataSource("http://api.jamendo.com/stream/1004.mp3"), shadowOf(Spark_player_CMideaPlayer.getInstance().getMedia()).getDataSource());
        assertTrue(player.findViewById(R.id.seeking).isEnabled());
        // 185000 ms is 3 minutes 5 seconds, so the total time reads 03:05.
        assertEquals("03:05", text(player, R.id.total_time));
        assertEquals("00:00", text(player, R.id.current_time));

        player.findViewById(R.id.play_pause).performClick();
        assertFalse(Spark_player_CMideaPlayer.getInstance().getMedia().isPlaying());
        assertEquals(R.drawable.play_btn_wht, icon(player, R.id.play_pause));
        player.findViewById(R.id.play_pause).performClick();
        assertTrue(Spark_player_CMideaPlayer.getInstance().getMedia().isPlaying());

        player.findViewById(R.id.next).performClick();
        player.findViewById(R.id.next).performClick();
        // From index 1, the first next reaches the last track and the second keeps it there rather
        // than wrapping.
        assertEquals("Bounce Around", text(player, R.id.track_name));
        for (int i = 0; i < 3; i++) {
            player.findViewById(R.id.previous).performClick();
        }
        // Three previous taps from index 2 reach index 0 and stay there, so the list is clamped at
        // both ends.
        assertEquals("Sunny Side Up", text(player, R.id.track_name));

        player.findViewById(R.id.repeat).performClick();
        // Repeat toggles between its pressed icon and its plain icon on successive taps.
        assertEquals(R.drawable.repeat_on_pressed, icon(player, R.id.repeat));
        player.findViewById(R.id.repeat).performClick();
        assertEquals(R.drawable.repeat, icon(player, R.id.repeat));
    }

    @Test
    public void cancellingLoadingReleasesPlayerAndClosesScreen() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(185000, 100));
        // No idle follows setup, so the loading dialog is still showing when it is cancelled.
        Spark_player_ScreenPlayerActivity player = Robolectric.buildActivity(Spark_player_ScreenPlayerActivity.class, playerIntent("Song C")).setup().get();
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(player.isFinishing());
        // Cancelling should finish the screen and release the shared player, leaving getInstance
        // null.
        assertNull(Spark_player_CMideaPlayer.getInstance());
    }

    @Test
    public void downloadEnqueuesStreamIntoMpdFreeOnce() {
        Spark_player_ScreenPlayerActivity player = open(playerIntent("Song A"));
        assertEquals(R.drawable.download_btn, icon(player, R.id.download_misc));
        player.findViewById(R.id.download_misc).performClick();

        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // One tap queues exactly one request with DownloadManager.
        assertEquals(1, shadowOf(dm).getRequestCount());
        DownloadManager.Request request = shadowOf(dm).getRequest(0);
        assertEquals("http://api.jamendo.com/stream/6.mp3", shadowOf(request).getUri().toString());
        // The destination is the track name plus .mp3 inside the public mpdFree directory.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory("/mpdFree"), "Song A.mp3").getPath(),
                shadowOf(request).getDestination().getPath());
        assertEquals(R.drawable.downloaded_icon, icon(player, R.id.download_misc));

        player.findViewById(R.id.download_misc).performClick();
        assertEquals("File Already Downloaded", ShadowToast.getTextOfLatestToast());
        // A second tap only shows a toast and queues no further request.
        assertEquals(1, shadowOf(dm).getRequestCount());
    }

    @Test
    public void trackAlreadyInSaveFolderOpensAsDownloaded() throws Exception {
        // A file with the track's name in the save folder should make the screen open as already
        // downloaded, with its progress view hidden.
        File saved = new File(SUtil.PATH_TO_SAVE, "Song B.mp3");
        saved.getParentFile().mkdirs();
        assertTrue(saved.createNewFile());
        Spark_player_ScreenPlayerActivity player = open(playerIntent("Song B"));
        assertEquals(R.drawable.downloaded_icon, icon(player, R.id.download_misc));
        assertEquals(View.INVISIBLE, player.findViewById(R.id.dwn_progress).getVisibility());
    }
}
