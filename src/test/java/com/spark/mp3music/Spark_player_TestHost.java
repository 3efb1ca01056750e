/*
 * Prepares a test run. It adds songs to MediaStore and registers playable media for them, and
 * hands a created MusicService to bindService. It also routes http traffic to a local music API
 * server and pumps the main looper until a condition holds.
 */
package com.spark.mp3music;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.InetAddress;
import java.util.function.BooleanSupplier;

import musicapi.MusicApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part for the tests: songs on the device, the bound music service, waiting for
 * background work.
 */
public final class Spark_player_TestHost {

    private Spark_player_TestHost() {
    }

    /** A music track in MediaStore; a playable one gets media info of durationMs for MediaPlayer. */
    public static long addSong(String title, String artist, int durationMs) {
        Application app = RuntimeEnvironment.getApplication();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, title + ".mp3");
        values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
        Uri uri = app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        long id = ContentUris.parseId(uri);
        // A durationMs of 0 or less registers nothing, so the song exists in MediaStore but its
        // player gets no media info.
        if (durationMs > 0) {
            // The key is the same uri that MusicService.playAt builds from the id, so its
            // MediaPlayer finds this info.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                    ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id)),
                    new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        }
        return id;
    }

    /** Makes binding to MusicService hand over a real service, as the device would. */
    public static MusicService provideMusicService() {
        Application app = RuntimeEnvironment.getApplication();
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        // Any bindService for this component then receives this binder, the service's own Stub, so
        // MusicPlayer's calls reach the returned object.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.onBind(new Intent(app, MusicService.class)));
        return service;
    }

    /** Starts the music API stand-in on a free port and points the app's http URLs at it. */
    public static MusicApiServer startMusicApi() throws Exception {
        MusicApiServer server = new MusicApiServer(0);
        // These standard Java properties send plain http connections through a loopback proxy,
        // which is this server; https is not affected.
        System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        return server;
    }

    /** Runs the main looper until the condition holds, letting background tasks finish. */
    public static void waitFor(BooleanSupplier condition) {
        // Ten seconds from now; past that the test fails instead of looping forever.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("condition not reached");
            }
            // Runs the tasks posted to the main thread, such as the results of background work.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Gives background threads time to post their results before the next check.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the loop carries on until the condition holds or
                // the deadline passes.
                Thread.currentThread().interrupt();
            }
        }
        // One more idle runs anything posted by the step that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
