/*
 * Keeps a queue of MediaStore audio ids and a single MediaPlayer, and exposes both through the
 * Stub that onBind returns. open swaps in a new queue and calls playAt. playAt releases any
 * previous player, reads the track's title and artist, then prepares and starts a new player and
 * broadcasts the change. Each completion calls playAt for the next position, so the whole queue
 * plays through. Screens learn of changes from the broadcasts and then read the state back through
 * the binder.
 */
package com.spark.mp3music;

import android.app.Service;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.provider.MediaStore;

/**
 * Plays a queue of MediaStore audio ids, one after the other, and tells the screens about it
 * with the broadcasts that Spark_player_BaseplayerActivity listens for.
 */
public class MusicService extends Service {

    public static final String META_CHANGED = "com.naman14.timber.metachanged";
    public static final String PLAYSTATE_CHANGED = "com.naman14.timber.playstatechanged";
    public static final String TRACK_ERROR = "com.naman14.timber.trackerror";

    /**
     * Starts empty so playAt's length check works even before any open.
     */
    private long[] mQueue = new long[0];
    private int mPosition;
    private MediaPlayer mPlayer;
    private String mTrackName;
    private String mArtistName;

    private final ITimberService.Stub mBinder = new ITimberService.Stub() {
        @Override
        public void open(long[] list, int position) {
            // The caller's array becomes the queue as it is, and position indexes into it.
            mQueue = list;
            playAt(position);
        }

        @Override
        public boolean isPlaying() {
            return mPlayer != null && mPlayer.isPlaying();
        }

        @Override
        public void play() {
            if (mPlayer != null) {
                mPlayer.start();
                sendBroadcast(new Intent(PLAYSTATE_CHANGED));
            }
        }

        @Override
        public void pause() {
            // Going through isPlaying guarantees that mPlayer is non-null before pause is called.
            if (isPlaying()) {
                mPlayer.pause();
                sendBroadcast(new Intent(PLAYSTATE_CHANGED));
            }
        }

        @Override
        public String getTrackName() {
            return mTrackName;
        }

        @Override
        public String getArtistName() {
            return mArtistName;
        }

        @Override
        public int getAudioSessionId() {
            // 0 while no player exists, the same value MusicPlayer returns when no service is
            // bound.
            return mPlayer == null ? 0 : mPlayer.getAudioSessionId();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    private void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Plays the queue's track at position; past the queue's end nothing more plays.
     */
    private void playAt(int position) {
        // Releasing first keeps at most one MediaPlayer alive. At the end of the queue the old
        // player is freed, nothing new starts and no broadcast is sent.
        release();
        if (position >= mQueue.length) {
            return;
        }
        mPosition = position;
        Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mQueue[position]);
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST},
                MediaStore.Audio.Media._ID + "=?", new String[]{String.valueOf(mQueue[position])}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                mTrackName = cursor.getString(0);
                mArtistName = cursor.getString(1);
            }
            cursor.close();
        }
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(this, uri);
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // In a three-track queue, finishing position 2 calls playAt(3), which stops at
                    // the length check.
                    playAt(mPosition + 1);
                }
            });
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            // A track that fails to open or prepare ends playback here: the queue does not
            // advance, and the error broadcast carries the title read above.
            release();
            sendBroadcast(new Intent(TRACK_ERROR).putExtra("trackname", mTrackName));
            return;
        }
        // Sent only after start succeeds, and both go out for each new track.
        sendBroadcast(new Intent(META_CHANGED));
        sendBroadcast(new Intent(PLAYSTATE_CHANGED));
    }
}
