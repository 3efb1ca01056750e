/*
 * Keeps the bound music service in one static field and wraps its calls so screens never deal with
 * the binder. bindToService starts and binds MusicService and returns a token, which
 * unbindFromService later needs. Every helper reads mService and treats null as no service. A
 * RemoteException is swallowed and turned into a null, 0 or false result.
 */
package com.spark.mp3music;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.RemoteException;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Static helpers over the bound music service. Each call does nothing while no service is bound.
 */
public class MusicPlayer {

    /**
     * Shared by all helpers; null means nothing is bound, and each helper checks it before
     * calling.
     */
    public static ITimberService mService = null;

    public static final class ServiceToken {
        final Context mContext;
        final ServiceConnection mConnection;

        ServiceToken(Context context, ServiceConnection connection) {
            mContext = context;
            mConnection = connection;
        }
    }

    public static ServiceToken bindToService(Context context, ServiceConnection callback) {
        Intent intent = new Intent(context, MusicService.class);
        // Starting the service as well as binding keeps it running after the last client unbinds,
        // so playback can outlive a screen.
        context.startService(intent);
        if (context.bindService(intent, callback, Context.BIND_AUTO_CREATE)) {
            return new ServiceToken(context, callback);
        }
        // Null when binding fails; unbindFromService needs a non-null token from a successful
        // bind.
        return null;
    }

    public static void unbindFromService(ServiceToken token) {
        token.mContext.unbindService(token.mConnection);
    }

    /**
     * Queues every music track on the device in random order and plays the first.
     */
    public static void shuffleAll(Context context) {
        // Only rows flagged as music are read, and column 0 is their id.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.IS_MUSIC + "=?",
                new String[]{"1"}, null);
        if (cursor == null) {
            return;
        }
        ArrayList<Long> ids = new ArrayList<>();
        while (cursor.moveToNext()) {
            ids.add(cursor.getLong(0));
        }
        cursor.close();
        // Nothing is sent when the device has no music or no service is bound; the cursor is
        // already closed in either case.
        if (ids.isEmpty() || mService == null) {
            return;
        }
        // For example ids [5, 9, 12] may become [12, 5, 9]; open then plays id 12 first, and the
        // service walks on from there.
        Collections.shuffle(ids);
        long[] list = new long[ids.size()];
        for (int i = 0; i < list.length; i++) {
            list[i] = ids.get(i);
        }
        try {
            mService.open(list, 0);
        } catch (RemoteException ignored) {
        }
    }

    public static boolean isPlaying() {
        try {
            return mService != null && mService.isPlaying();
        } catch (RemoteException ignored) {
            return false;
        }
    }

    public static void playOrPause() {
        if (mService == null) {
            return;
        }
        try {
            if (mService.isPlaying()) {
                mService.pause();
            } else {
                mService.play();
            }
        } catch (RemoteException ignored) {
        }
    }

    public static String getTrackName() {
        try {
            return mService == null ? null : mService.getTrackName();
        } catch (RemoteException ignored) {
            return null;
        }
    }

    public static String getArtistName() {
        try {
            return mService == null ? null : mService.getArtistName();
        } catch (RemoteException ignored) {
            return null;
        }
    }

    public static int getAudioSessionId() {
        try {
            return mService == null ? 0 : mService.getAudioSessionId();
        } catch (RemoteException ignored) {
            return 0;
        }
    }
}
