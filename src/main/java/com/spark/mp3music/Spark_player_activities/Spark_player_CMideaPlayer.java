/*
 * Streams one audio URL at a time through a single static player wrapper, tied to a seek bar, a
 * play/pause image and two time labels. getInstance with arguments first tears down any earlier
 * instance, then the constructor shows a cancellable loading dialog and prepares the MediaPlayer
 * off the calling thread. Once it is prepared, playback starts and a Handler-posted runnable
 * refreshes the bar and labels every 300 ms. Pausing, playPause and destroyObj share that handler
 * and runnable, and each stop removes the pending callback to end the loop. Completion, errors and
 * cancelling the dialog all go through destroyObj, which also clears the static reference.
 */
package com.spark.mp3music.Spark_player_activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.spark.mp3music.R;

import java.text.DecimalFormat;

public class Spark_player_CMideaPlayer {
    MediaPlayer mPlayer;
    SeekBar mSeekBar;
    String mMusicUrl;
    ImageView mPlayPause;
    ProgressDialog progressDialog;
    /**
     * The one live instance. getInstance sets it and destroyObj sets it to null, so the
     * no-argument getInstance returns null once playback has ended, failed or been cancelled.
     */
    private static Spark_player_CMideaPlayer mCustomMideaPlayer = null;
    Context mContext = null;
    TextView curTimetx, totTimetx;


    /**
     * Releasing the earlier player first means only one stream plays at a time. The new instance
     * starts loading inside its constructor, so the caller gets it back while preparation is still
     * in progress.
     */
    public static Spark_player_CMideaPlayer getInstance(Context c, SeekBar sb, ImageView imgplay, final String musicUrl, TextView curTime, TextView tot_time) {
        if (mCustomMideaPlayer != null) {
            mCustomMideaPlayer.destroyObj();
        }

        mCustomMideaPlayer = new Spark_player_CMideaPlayer(c, sb, imgplay, musicUrl,
                curTime, tot_time);

        return mCustomMideaPlayer;
    }

    /**
     * Returns the current instance without creating one. It is null before the first load and
     * after destroyObj.
     */
    public static Spark_player_CMideaPlayer getInstance() {
        return mCustomMideaPlayer;
    }

    public MediaPlayer getMedia() {
        return mPlayer;
    }

    /**
     * Acts only while playing. Removing the callback stops the 300 ms progress loop until
     * playPause posts it again.
     */
    public void pause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            if (handler != null) {
                handler.removeCallbacks(mRunnable);
            }
            mPlayer.pause();
            mPlayPause.setImageResource(R.drawable.play_btn_wht);
        }
    }

    private Spark_player_CMideaPlayer(Context c, SeekBar sb, ImageView imgplay, final String musicUrl,
                                      TextView curTime, TextView tot_time) {
        // The labels are stored only when a seek bar is given, so without one the runnable skips
        // the time text. The bar stays disabled until the player is prepared, so a user drag
        // cannot seek an unprepared player.
        if (sb != null) {
            mSeekBar = sb;
            mSeekBar.setProgress(0);
            mSeekBar.setSecondaryProgress(0);
            mSeekBar.setEnabled(false);
            this.curTimetx = curTime;
            this.totTimetx = tot_time;
        }

        mContext = c;
        mPlayPause = imgplay;
        mMusicUrl = musicUrl;
        // A failure in setDataSource is caught here and closes the loading dialog, so getInstance
        // still returns an instance whose player never prepares.
        try {
            startPlayer(c);
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
        }
    }

    public void destroyObj() {
        if (mPlayer != null) {
            // The listeners are cleared before stop and release so that a late prepare or
            // buffering callback does not reach the released player.
            mPlayer.setOnPreparedListener(null);
            mPlayer.setOnBufferingUpdateListener(null);
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }

        if (handler != null) {
            handler.removeCallbacks(mRunnable);
        }

        if (mSeekBar != null) {
            mSeekBar.setProgress(0);
            mSeekBar.setSecondaryProgress(0);
            this.curTimetx.setText("00:00");
        }

        // The image returns to play on every teardown, including when a track ends naturally.
        mPlayPause.setImageResource(R.drawable.play_btn_wht);

        mCustomMideaPlayer = null;
    }

    /*******************************************************
     * This method creates player
     *
     * @throws Exception
     */
    private void startPlayer(Context c) throws Exception {
        // The dialog is shown before prepareAsync and is dismissed in onPrepared or onError.
        progressDialog = new ProgressDialog(c);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                destroyObj();
            }
        });
        // Only the last listener set stays, so cancelling calls destroyObj here, then shows a toast
        // and finishes the hosting screen. The cast needs mContext to be an Activity; otherwise the
        // exception is swallowed and cancel does nothing more.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                destroyObj();
                try {
                    Toast.makeText(mContext, "Process cancelled..", Toast.LENGTH_SHORT)
                            .show();
                    ((Activity) mContext).finish();
                } catch (Exception e) {
                    return;
                }
            }
        });
        progressDialog.setMessage("Loading Music...");
        progressDialog.show();

        mPlayer = new MediaPlayer();
        // setDataSource can throw here. The exception passes up to the constructor, which
        // dismisses the dialog that has already been shown.
        mPlayer.setDataSource(mMusicUrl);
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                progressDialog.dismiss();
                onprepareMediaCompleted();
            }
        });
        // Completion tears everything down, so playing the track again needs a new getInstance
        // call.
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                destroyObj();
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                destroyObj();
                // destroyObj runs first. The isShowing check covers an error that arrives after
                // the dialog was already dismissed.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                return false;
            }
        });
        // Preparation runs asynchronously. Control returns at once, and the rest of the setup
        // happens in onprepareMediaCompleted.
        mPlayer.prepareAsync();
    }

    /*******************************************************
     * This method listen player state
     */
    private void onprepareMediaCompleted() {
        mPlayer.start();
        if (mSeekBar != null) {
            mSeekBar.setEnabled(true);
        }
        mPlayPause.setImageResource(R.drawable.pause_btn_wht);
        updateProgress();

        mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (mSeekBar != null) {
                    // The buffering percent is written as is, on the same 0–100 scale the runnable
                    // uses for the main progress.
                    mSeekBar.setSecondaryProgress(percent);
                }
            }
        });

        if (mSeekBar != null) {
            mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (mPlayer != null) {
                        // Turns the bar percentage back into milliseconds, multiplying before
                        // dividing so the integer maths keeps its precision. For example, a
                        // duration of 240000 ms at progress 25 seeks to 60000 ms.
                        mPlayer.seekTo(mPlayer.getDuration() * seekBar.getProgress()
                                / 100);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                }
            });
        }

        mPlayPause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                playPause();
            }
        });
    }

    /*******************************************************
     * This method handles, play and pause of audio
     */
    public void playPause() {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                if (handler != null) {
                    handler.removeCallbacks(mRunnable);
                }
                mPlayer.pause();
                mPlayPause.setImageResource(R.drawable.play_btn_wht);
            } else {
                // On resume the loop is posted before start. Each pause removes the posted
                // runnable, so the loop does not pile up.
                updateProgress();
                mPlayPause.setImageResource(R.drawable.pause_btn_wht);
                mPlayer.start();
            }
        }
    }

    /**
     * A Handler built with no arguments binds to the Looper of the thread that creates the
     * instance, which is where mRunnable runs and updates the views.
     */
    Handler handler = new Handler();

    Runnable mRunnable = new Runnable() {
        // Each run schedules the next through updateProgress, making a self-repeating loop that
        // only removeCallbacks stops. For example, at position 90500 ms of 240000 the progress is
        // 37, the current label reads 01:30 and the total reads 04:00. Minutes are taken mod 60.
        public void run() {
            if (mSeekBar != null) {
                mSeekBar.setProgress((mPlayer.getCurrentPosition() * 100)
                        / mPlayer.getDuration());
            }
            if (curTimetx != null && totTimetx != null) {
                try {
                    curTimetx.setText((new DecimalFormat("00")
                            .format((mPlayer.getCurrentPosition() / 1000 / 60) % 60) + ":" + new DecimalFormat(
                            "00").format((mPlayer.getCurrentPosition() / 1000) % 60)));
                    totTimetx.setText((new DecimalFormat("00").format((mPlayer.getDuration() / 1000 / 60) % 60) + ":" + new DecimalFormat(
                            "00").format((mPlayer.getDuration() / 1000) % 60)));
                } catch (Exception e) {
                }
            }
            updateProgress();
        }
    };

    /*******************************************************
     * This method update the progress bar of media player
     */
    private void updateProgress() {
        // The 300 ms delay sets the refresh rate of the bar and labels.
        handler.postDelayed(mRunnable, 300);
    }

}
