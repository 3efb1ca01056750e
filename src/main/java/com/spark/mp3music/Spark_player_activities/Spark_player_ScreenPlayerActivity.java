/*
 * Plays one track at a time from a serialized list of tracks passed in the launching intent, and
 * lets the user step through the list, repeat a track or download the current one. Playback goes
 * through the shared Spark_player_CMideaPlayer instance: startMusic destroys the old player and
 * builds one for each track, onPause pauses it and onDestroy releases it. Most buttons first check
 * whether a full-screen ad from adControllerPanel is loaded; if so they show it and run their
 * action from the ad's close callback, otherwise they run it at once. Downloads are queued with
 * the system DownloadManager in file_download, while an AsyncTask streams a file itself, reports
 * percent progress and keeps an "arc_" retagged copy. While mDownloadProgress is true, the
 * navigation buttons only show a wait message.
 */
package com.spark.mp3music.Spark_player_activities;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.spark.mp3music.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.cmc.music.common.ID3WriteException;
import org.cmc.music.metadata.IMusicMetadata;
import org.cmc.music.metadata.MusicMetadata;
import org.cmc.music.metadata.MusicMetadataSet;
import org.cmc.music.myid3.MyID3;

public class Spark_player_ScreenPlayerActivity extends Spark_player_BaseActivity {
    private DownloadManager dm;
    private long enqueue;
    /**
     * Track list read from the "alldata" intent extra in onCreate; the empty list here is replaced
     * there before any track is used.
     */
    ArrayList<Video_Spark_player_> allMusics = new ArrayList<>();
    /**
     * Index into allMusics of the track being played; next and previous keep it between 0 and size
     * minus one, and every per-track read in this class indexes allMusics with it.
     */
    int currentPosition = 0;
    ImageView splash;
    Spark_player_AnalyticPanel mAnalyticControllerPanel;
    /**
     * True from DownloadFileFromURL.onPreExecute until onCancelled or onPostExecute; while set,
     * the next, previous, shuffle, downloaded-list and ringtone buttons only show a wait toast,
     * and the download button cancels instead.
     */
    boolean mDownloadProgress = false;
    DownloadFileFromURL mDownloadTask = null;
    SeekBar mDownloadProgressBar;
    /**
     * Repeat toggle read by the completion listener that the repeat button installs on the current
     * MediaPlayer.
     */
    boolean playbackRepeatOnOff = false;
    /**
     * Created and registered on the first file_download call; onDestroy unregisters it only when
     * non-null.
     */
    DownloadReceiver mDownloadReceiver = null;

    /**
     * The positive button, labeled "Cancel", only closes the dialog and keeps the download, while
     * the negative "Back" button cancels any running download task and leaves the screen through
     * exitScreens.
     */
    private void showDownloadProgressLostDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Warning!!!");
        builder.setMessage("Download Progress will be lost....");
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Back", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mDownloadTask != null)
                    mDownloadTask.cancel(true);
                dialog.dismiss();
                exitScreens();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * When an interstitial is loaded it is shown first and finish is deferred to the ad's close
     * callback, so the screen stays until the ad is dismissed.
     */
    private void exitScreens() {
        if (adControllerPanel.isLoaded()) {
            adControllerPanel.show();
            adControllerPanel.LoadFullScreenAddClass(this);
            adControllerPanel.setAdListener(new Spark_player_AdControllerPanel_test.CAdListener() {
                @Override
                public void onAdClosed() {
                    finish();
                }
            });
        }
        else
            finish();
    }

    @Override
    public void onBackPressed() {
            if (adControllerPanel.isLoaded()) {
                adControllerPanel.show();
                adControllerPanel.LoadFullScreenAddClass(this);
                adControllerPanel.setAdListener(new Spark_player_AdControllerPanel_test.CAdListener() {
                    @Override
                    public void onAdClosed() {
                        Spark_player_ScreenPlayerActivity.super.onBackPressed();
                    }

                });
            }
            else
                super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_screen);

        mAnalyticControllerPanel = new Spark_player_AnalyticPanel(this);
        if (mAnalyticControllerPanel != null)
            mAnalyticControllerPanel.pushToAnalytic("downloader_screen", "start");


        mDownloadProgressBar = findViewById(R.id.dwn_progress);
        // Ringtone button: blocked while a download runs; otherwise it logs the "toneshub" event
        // and calls callForToneshub, after the ad closes when one is loaded.
        findViewById(R.id.ringtonebtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDownloadProgress)
                    Toast.makeText(Spark_player_ScreenPlayerActivity.this, "Download On Progress, Please Wait", Toast.LENGTH_SHORT).show();
                else {
                    if (mAnalyticControllerPanel != null)
                        mAnalyticControllerPanel.pushToAnalytic("downloader_screen", "toneshub");

                    if (adControllerPanel.isLoaded()) {
                        adControllerPanel.show();
                        adControllerPanel.LoadFullScreenAddClass(Spark_player_ScreenPlayerActivity.this);
                        adControllerPanel.setAdListener(new Spark_player_AdControllerPanel_test.CAdListener() {
                            @Override
                            public void onAdClosed() {
                                adControllerPanel.callForToneshub(Spark_player_ScreenPlayerActivity.this);
                            }
                        });
                    } else {
                        adControllerPanel.callForToneshub(Spark_player_ScreenPlayerActivity.this);
                    }
                }
            }
        });
        adControllerPanel.LoadBanner(this, findViewById(R.id.addview));
        // Wrapped so that a failure to find the view or load the shake animation only prints the
        // trace and the rest of setup continues.
        try {
            findViewById(R.id.gift_ad).startAnimation(AnimationUtils.loadAnimation(this, R.anim.shaake_anim));
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(R.id.gift_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the trigger ads controller to show an ad; the close callback is empty, so
                // nothing follows the ad.
                adControllerPanel.getTriggerAdsController().showOnAdLoad(new Spark_player_CAdControllerPanel.CustomAdListener() {
                    @Override
                    public void onAdClosed() {
                    }
                }, true);
            }
        });
        // Index and list must be read before startMusic, which indexes allMusics with
        // currentPosition; a missing "pos" extra starts at 0.
        currentPosition = getIntent().getIntExtra("pos", 0);
        allMusics = (ArrayList<Video_Spark_player_>) getIntent().getSerializableExtra("alldata");


        startMusic();
        // Runs after startMusic has reset the icon, so a true "dwn" extra leaves the current track
        // shown as downloaded with the progress bar hidden.
        if (getIntent().getBooleanExtra("dwn", false)) {
            ((ImageView) findViewById(R.id.download_misc)).setImageResource(R.drawable.downloaded_icon);
            mDownloadProgressBar.setVisibility(View.INVISIBLE);
            allMusics.get(currentPosition).isDownloaded = true;
        }

        findViewById(R.id.download_misc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAnimation(v);
                // Three cases: a running download is cancelled, an already downloaded track only
                // gets a toast, and otherwise a DownloadManager request is queued.
                if (mDownloadProgress) {

                    // mDownloadProgress is set only by DownloadFileFromURL, so mDownloadTask is
                    // that running task here.
                    mDownloadTask.cancel(true);
                    Toast.makeText(Spark_player_ScreenPlayerActivity.this, "Downloading Canceled", Toast.LENGTH_SHORT).show();
                } else if (allMusics.get(currentPosition).isDownloaded) {
                    Toast.makeText(Spark_player_ScreenPlayerActivity.this, "File Already Downloaded", Toast.LENGTH_SHORT).show();
                } else {
                    if (adControllerPanel.isLoaded()) {
                        adControllerPanel.show();
                        adControllerPanel.LoadFullScreenAddClass(Spark_player_ScreenPlayerActivity.this);
                        adControllerPanel.setAdListener(new Spark_player_AdControllerPanel_test.CAdListener() {
                            @Override
                            public void onAdClosed() {
                                file_download();
                                Toast.makeText(Spark_player_ScreenPlayerActivity.this, "Downloading started...", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        Toast.makeText(Spark_player_ScreenPlayerActivity.this, "Downloading started...", Toast.LENGTH_SHORT).show();
                        file_download();
                    }
                    // The track is marked downloaded and the icon switched right away, even before
                    // the ad closes when one is showing, so a second tap reports "File Already
                    // Downloaded" rather than queuing another request.
                    allMusics.get(currentPosition).isDownloaded = true;
                    ((ImageView) findViewById(R.id.download_misc)).setImageResource(R.drawable.downloaded_icon);
                }
            }
        });
        findViewById(R.id.back_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mDownloadProgress)
                    Toast.makeText(Spark_player_ScreenPlayerActivity.this, "Download On Progress, Please Wait", Toast.LENGTH_SHORT).show();
                else {
                    if (adControllerPanel.isLoaded()) {
                        adControllerPanel.show();
                        adControllerPanel.LoadFullScreenAddClass(Spark_player_ScreenPlayerActivity.this);
                        adControllerPanel.setAdListener(new Spark_player_AdControllerPanel_test.CAdListener() {
                            @Override
                            public void onAdClosed() {
                                // Advances only when a next track exists: with 5 tracks and
                                // currentPosition 4, 4 + 1 < 5 is false and playback stays on the
                                // last track.
                                if (currentPosition + 1 < allMusics.size()) {
                                    currentPosition++;
                                    startMusic();
                                }
                            }
                        });

                    } else {
                        if (currentPosition + 1 < allMusics.size()) {
                            currentPosition++;
                            startMusic();
                        }
                    }
                    // The click animation starts at once, whether or not an ad is being shown.
                    clickAnimation(v);
                }
            }
        });

        findViewById(R.id.previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDownloadProgress)
                    Toast.makeText(Spark_player_ScreenPlayerActivity.this, "Download On Progress, Please Wait", Toast.LENGTH_SHORT).show();
                else {
                    if (adControllerPanel.isLoaded()) {
                        adControllerPanel.show();
                        adControllerPanel.LoadFullScreenAddClass(Spark_player_ScreenPlayerActivity.this);
                        adControllerPanel.setAdListener(new Spark_player_AdControllerPanel_test.CAdListener() {
                            @Override
                            public void onAdClosed() {
                                // Stops at the first track: at index 0 the tap does nothing after
                                // the ad.
                                if (currentPosition != 0) {
                                    currentPosition--;
                                    startMusic();
                                }
                            }
                        });
                    } else {
                        if (currentPosition != 0) {
                            currentPosition--;
                            startMusic();
                        }
                    }
                    clickAnimation(v);
                }
            }
        });
        findViewById(R.id.downloaded_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDownloadProgress)
                    Toast.makeText(Spark_player_ScreenPlayerActivity.this, "Download On Progress, Please Wait", Toast.LENGTH_SHORT).show();
                else {
                    if (adControllerPanel.isLoaded()) {
                        adControllerPanel.show();
                        adControllerPanel.LoadFullScreenAddClass(Spark_player_ScreenPlayerActivity.this);
                        adControllerPanel.setAdListener(new Spark_player_AdControllerPanel_test.CAdListener() {
                            @Override
                            public void onAdClosed() {
                                // showDownload closes this screen before opening the downloaded
                                // list.
                                showDownload();
                            }
                        });
                    } else
                        showDownload();
                    clickAnimation(v);
                }
            }
        });
        findViewById(R.id.shuffle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts playback through startMusic; currentPosition is not changed, so the
                // same track plays again from a new player.
                if (mDownloadProgress)
                    Toast.makeText(Spark_player_ScreenPlayerActivity.this, "Download On Progress, Please Wait", Toast.LENGTH_SHORT).show();
                else
                    startMusic();
            }
        });
        findViewById(R.id.repeat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works only when a player exists; each tap flips the toggle, swaps the icon and
                // replaces the completion listener on that player's MediaPlayer.
                if (Spark_player_CMideaPlayer.getInstance() != null) {
                    playbackRepeatOnOff = !playbackRepeatOnOff;
                    ((ImageView) findViewById(R.id.repeat)).setImageResource(playbackRepeatOnOff ? R.drawable.repeat_on_pressed : R.drawable.repeat);
                    Spark_player_CMideaPlayer.getInstance().getMedia().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {

                            // On completion the looping flag is set from the toggle, then the
                            // track is either started again or the player object is destroyed.
                            Spark_player_CMideaPlayer.getInstance().getMedia().setLooping(playbackRepeatOnOff);

                        if (playbackRepeatOnOff) {
                             Spark_player_CMideaPlayer.getInstance().getMedia().start();
                            }
                            else {
                            Spark_player_CMideaPlayer.getInstance().destroyObj();
                            }



                        }
                    });

                    clickAnimation(v);
                }
            }
        });


    }

    public void file_download() {

        // Creates the save folder and any missing parents; the mkdirs result is not checked.
        File direct = new File(SUtil.PATH_TO_SAVE);
        if (!direct.exists()) {
            direct.mkdirs();
        }
        if (mAnalyticControllerPanel != null)
            mAnalyticControllerPanel.pushToAnalytic("downloader_screen", "download_clicked");
        // One receiver is registered on the first call and unregistered in onDestroy; its handler
        // does nothing on completion.
        if (mDownloadReceiver == null) {
            mDownloadReceiver = new DownloadReceiver();
            registerReceiver(mDownloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
        // Each call queues a new request for the current track's link; the id returned by enqueue
        // is discarded.
        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(allMusics.get(currentPosition).getLinkMp4()));
        // Allowed over Wi-Fi or mobile but not roaming; the file goes to the "/mpdFree" folder of
        // external public storage as the track name plus ".mp3", so a track named "Song" becomes
        // "Song.mp3".
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false)
                .setTitle("Downloading")
                .setDescription(allMusics.get(currentPosition).getName())
                .setDestinationInExternalPublicDir("/mpdFree", allMusics.get(currentPosition).getName() + ".mp3");


        dm.enqueue(request);

    }

    public class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Comparing from the constant side gives false for a null action instead of throwing.
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            }
        }
    }

    private void startMusic() {
        // Clears the previous track's download progress, icon and text before the player is
        // swapped.
        mDownloadProgressBar.setProgress(0);
        ((ImageView) findViewById(R.id.download_misc)).setImageResource(R.drawable.download_btn);
        ((TextView) findViewById(R.id.txt_progress)).setText("");
        // The old player is destroyed before getInstance builds one for the new track.
        if (Spark_player_CMideaPlayer.getInstance() != null) {
           Spark_player_CMideaPlayer.getInstance().destroyObj();
        }
        findViewById(R.id.download_misc).setVisibility(View.VISIBLE);
        // Hands the seek bar, play/pause view, both time labels and the track link to the new
        // player instance.
        Spark_player_CMideaPlayer.getInstance(this, findViewById(R.id.seeking), findViewById(R.id.play_pause), allMusics.get(currentPosition).getLinkMp4(), findViewById(R.id.current_time), findViewById(R.id.total_time));
        ((TextView) findViewById(R.id.track_name)).setText(allMusics.get(currentPosition).getName());
        ((TextView) findViewById(R.id.artist_name)).setText(allMusics.get(currentPosition).getDescription());
        // A file named after the track plus ".mp3" already in the save folder marks the track
        // downloaded, e.g. "Song.mp3" for a track named "Song".
        if (new File(SUtil.PATH_TO_SAVE + File.separator + allMusics.get(currentPosition).getName() + ".mp3").exists()) {
            allMusics.get(currentPosition).isDownloaded = true;
            ((ImageView) findViewById(R.id.download_misc)).setImageResource(R.drawable.downloaded_icon);
            mDownloadProgressBar.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Streams a URL to a file on a background thread; it expects f_url[0] to be the URL and
     * f_url[1] the base file name without ".mp3".
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the button handlers see the download
            // as running from the start.
            mDownloadProgress = true;

            ((TextView) findViewById(R.id.txt_progress)).setText("Connecting to the server....");
            super.onPreExecute();
        }

        @Override
        protected void onCancelled() {

            // Clears the running flag, deletes both the plain and the "arc_" file for the current
            // track, and resets the icon and progress so the track can be downloaded again.
            super.onCancelled();
            mDownloadProgress = false;
            if (new File(SUtil.PATH_TO_SAVE + File.separator + allMusics.get(currentPosition).getName() + ".mp3").exists())
                new File(SUtil.PATH_TO_SAVE + File.separator + allMusics.get(currentPosition).getName() + ".mp3").delete();
            ((TextView) findViewById(R.id.txt_progress)).setText("");
            if (new File(SUtil.PATH_TO_SAVE + File.separator + "arc_" + allMusics.get(currentPosition).getName() + ".mp3").exists())
                new File(SUtil.PATH_TO_SAVE + File.separator + "arc_" + allMusics.get(currentPosition).getName() + ".mp3").delete();
            allMusics.get(currentPosition).isDownloaded = false;
            ((ImageView) findViewById(R.id.download_misc)).setImageResource(R.drawable.download_btn);
            mDownloadProgressBar.setProgress(0);
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            // For f_url[1] "Song" this is PATH_TO_SAVE/Song.mp3.
            String filename = SUtil.PATH_TO_SAVE + File.separator + f_url[1] + ".mp3";

            try {
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                int lengthOfFile = connection.getContentLength();
                // This opens a second stream from the URL; the connection above is used only to
                // read the content length.
                // Both streams are closed when the block ends, also on a read or write error.
                try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                     OutputStream output = new FileOutputStream(filename)) {
                    byte data[] = new byte[1024];
                    long total = 0;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // Percent done: with lengthOfFile 1,024,000 and total 512,000, total * 100
                        // / lengthOfFile is 50; multiplying the long total before dividing keeps
                        // small chunks from rounding to 0, and a content length of 0 makes the
                        // division throw, which the catch below turns into a cancel.
                        publishProgress((int) (total * 100 / lengthOfFile) + "");
                        output.write(data, 0, count);
                    }
                    output.flush();
                }
            } catch (Exception e) {

                // Any exception while connecting, reading or writing marks the task cancelled.
                cancel(true);
            }
            // Writes the "arc_" retagged copy next to the downloaded file; the returned name goes
            // to onPostExecute.
            changeAlbumName(filename);
            return filename;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            ((TextView) findViewById(R.id.txt_progress)).setText("Downloaded : " + progress[0] + "%");
            // progress[0] is the int percent turned into a string in doInBackground, so parseInt
            // gets a plain integer.
            mDownloadProgressBar.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String filename) {

            // Flag and task reference are reset before the cancelled check, so both are cleared on
            // either path.
            mDownloadProgress = false;
            mDownloadTask = null;
            if (isCancelled()) {
                return;
            }
            // Removes the plain download and keeps only the "arc_" copy; the track counts as
            // downloaded only when that copy exists.
            new File(filename).delete();
            ((TextView) findViewById(R.id.txt_progress)).setText("Download Completed");
            if (new File(SUtil.PATH_TO_SAVE + File.separator + "arc_" + allMusics.get(currentPosition).getName() + ".mp3").exists()) {
                allMusics.get(currentPosition).isDownloaded = true;
                ((ImageView) findViewById(R.id.download_misc)).setImageResource(R.drawable.downloaded_icon);
                mDownloadProgressBar.setVisibility(View.INVISIBLE);
            }

            super.onPostExecute(filename);
        }

    }

    /**
     * finish only marks the screen to close, so startActivity still runs and the downloaded-files
     * list opens in its place.
     */
    public void showDownload() {
        finish();
        startActivity(new Intent(getApplicationContext(), Spark_player_Downloadfolder.class));
    }

    /**
     * Reads the DATA column of the first row for a content Uri; the result is null when the query
     * gives no cursor.
     */
    public String getPath(Uri uri) {
        String result = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            result = cursor.getString(column_index);
            cursor.close();
        }
        return result;
    }

    // Writes a retagged copy of the file, prefixed with "arc_", into the save folder.
    private void changeAlbumName(String pathdata) {
        File src = new File(pathdata);
        // The copy takes the source name after its last "/", prefixed with "arc_": ".../Song.mp3"
        // gives PATH_TO_SAVE/arc_Song.mp3.
        File dst = new File(SUtil.PATH_TO_SAVE + File.separator + "arc_" + pathdata.substring(pathdata.lastIndexOf("/") + 1));
        // Defaults kept when tags cannot be read; the title defaults to the copy's file name.
        String artist = "unknown"
        , song_title = "arc_" + pathdata.substring(pathdata.lastIndexOf("/") + 1);
        MusicMetadataSet src_set = null;
        try {
            // A read failure leaves src_set null, and then no copy is written.
            src_set = new MyID3().read(src);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        if (src_set != null) {
            try {
                // Artist and title are taken from the existing tags; the album and track number
                // results are discarded, and an exception keeps the defaults for any value not yet
                // read.
                IMusicMetadata metadata = src_set.getSimplified();
                artist = metadata.getArtist();
                metadata.getAlbum();
                song_title = metadata.getSongTitle();
                metadata.getTrackNumber();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The album is always written as "unknown", while artist and title carry over.
            MusicMetadata meta = new MusicMetadata("name");
            meta.setAlbum("unknown");
            meta.setArtist(artist);
            meta.setSongTitle(song_title);
            try {
                // Writes dst from src with the new metadata; encoding, ID3 and I/O errors are only
                // printed.
                new MyID3().write(src, dst, src_set, meta);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ID3WriteException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Releases the shared player, then unregisters the receiver only if file_download
        // registered one, since unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        if (Spark_player_CMideaPlayer.getInstance() != null)
        Spark_player_CMideaPlayer.getInstance().destroyObj();
        if (mDownloadReceiver != null)
            unregisterReceiver(mDownloadReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the player rather than destroying it; onDestroy releases it.
        if (Spark_player_CMideaPlayer.getInstance() != null)
            Spark_player_CMideaPlayer.getInstance().pause();

    }

    private void clickAnimation(View view) {
        // Skipped only when the "anim_off" preference is true; it defaults to false, so the
        // animation plays unless that setting is turned on.
        if (!Spark_player_PMSharedPrefUtil.getBooleanSetting(this, "anim_off", false)) {
            view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.custom_click_effect));
        }
    }


}
