/*
 * Base activity for music screens that ties together the playback service, service broadcasts, ads
 * and the quick-controls card. onCreate loads ads, binds to the music service and builds a
 * broadcast receiver. The receiver is registered only between onStart and onStop and turns service
 * broadcasts into onMetaChanged, restartLoader and onPlaylistChanged calls. Those three methods
 * fan out to the listeners registered through setMusicStateListener, so child screens get playback
 * events without their own receiver. Menu items and the now-playing card put a loaded interstitial
 * in front of their action and run the action when the ad closes, or at once when no ad is ready.
 */
package com.spark.mp3music.Spark_player_activities;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.afollestad.appthemeengine.ATE;
import com.afollestad.appthemeengine.ATEActivity;
import com.spark.mp3music.ITimberService;
import com.spark.mp3music.MusicPlayer;
import com.spark.mp3music.R;
import com.spark.mp3music.Spark_player_Spark_slidingpanel.Spark_player_Spark_SlidingPanelLayout;
import com.spark.mp3music.Spark_player_dataloader_subfragments.Spark_player_dataloader_QuickControlsFragment;
import com.spark.mp3music.spark_music_listeners.spark_music_MusicListener;
import com.spark.mp3music.utils.Helpers;
import com.spark.mp3music.utils.NavigationUtils;
import com.spark.mp3music.utils.TimberUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class Spark_player_BaseplayerActivity extends ATEActivity implements ServiceConnection, spark_music_MusicListener {

    /**
     * Binding token from onCreate, used in onDestroy to unbind and then cleared.
     */
    private MusicPlayer.ServiceToken mToken;


    /**
     * Receiver that holds only a weak reference to this activity; registered in onStart and
     * unregistered in onStop.
     */
    private PlaybackStatus mPlaybackStatus;

    Spark_player_AdControllerPanel_test myAdController;
    Spark_player_AnalyticPanel mAnalyticControllerPanel;


    /**
     * Listeners in registration order; duplicates are allowed, nulls are never added, and the list
     * is emptied in onDestroy.
     */
    private final ArrayList<spark_music_MusicListener> mMusicStateListener = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        myAdController = new Spark_player_AdControllerPanel_test();
        myAdController.LoadFullScreenAddClass(this);

        mAnalyticControllerPanel = new Spark_player_AnalyticPanel(this);
        // The service interface arrives later through onServiceConnected, which this activity
        // receives as the ServiceConnection passed here.
        mToken = MusicPlayer.bindToService(this, this);
        mPlaybackStatus = new PlaybackStatus(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Five service actions; PlaybackStatus maps four of them to calls and ignores
        // playstatechanged.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.naman14.timber.playstatechanged");
        filter.addAction("com.naman14.timber.metachanged");
        filter.addAction("com.naman14.timber.refresh");
        filter.addAction("com.naman14.timber.playlistchanged");
        filter.addAction("com.naman14.timber.trackerror");
        // Unregistered again in onStop, so each start registers it once.
        registerReceiver(mPlaybackStatus, filter);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with the registration in onStart; while the activity is stopped no broadcasts
        // reach it.
        unregisterReceiver(mPlaybackStatus);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Catches up on track changes missed while the receiver was unregistered between onStop
        // and onStart.
        onMetaChanged();
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // Stores the binder in MusicPlayer's static service field, then tells listeners the track
        // metadata may have changed.
        MusicPlayer.mService = ITimberService.Stub.asInterface(service);
        onMetaChanged();
    }

    @Override
    public void onServiceDisconnected(ComponentName classname) {
        // Cleared when the connection drops; onServiceConnected sets it again on reconnect.
        MusicPlayer.mService = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The null check skips unbinding when there is no token, and clearing it keeps the unbind
        // to a single call.
        if (mToken != null) {
            MusicPlayer.unbindFromService(mToken);
            mToken = null;
        }
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException, for
            // example when onStop already ran. That is swallowed here.
            unregisterReceiver(mPlaybackStatus);
        } catch (final Throwable e) {
        }
        // Drops the references so no listener is called or kept after destroy.
        mMusicStateListener.clear();
    }

    @Override
    public void onMetaChanged() {
        // For-each over an ArrayList, so a listener that adds or removes listeners inside this
        // callback makes the loop throw ConcurrentModificationException.
        for (final spark_music_MusicListener listener : mMusicStateListener) {
            if (listener != null) {
                listener.onMetaChanged();
            }
        }
    }

    @Override
    public void restartLoader() {
        // Same fan-out as onMetaChanged, for a request to reload data.
        for (final spark_music_MusicListener listener : mMusicStateListener) {
            if (listener != null) {
                listener.restartLoader();
            }
        }
    }

    @Override
    public void onPlaylistChanged() {
        // Same fan-out, for playlist changes.
        for (final spark_music_MusicListener listener : mMusicStateListener) {
            if (listener != null) {
                listener.onPlaylistChanged();
            }
        }
    }

    public void setMusicStateListener(final spark_music_MusicListener status) {
        // Registering the activity itself would make each fan-out call back into itself without
        // end, so subclasses override the callbacks instead.
        if (status == this) {
            throw new UnsupportedOperationException("Override the method, don't add a listener");
        }
        // Null is ignored; a listener added twice is called twice.
        if (status != null) {
            mMusicStateListener.add(status);
        }
    }

    public void removeMusicStateListener(final spark_music_MusicListener status) {
        if (status != null) {
            // ArrayList.remove drops only the first matching entry, so a listener added twice
            // needs two removals.
            mMusicStateListener.remove(status);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The equalizer item is removed when TimberUtils reports no effects panel, so the switch
        // below only sees it when a panel exists.
        if (!TimberUtils.hasEffectsPanel(this)) {
            menu.removeItem(R.id.action_equalizer);
        }
        // Themes the menu with the key from getATEKey.
        ATE.applyMenu(this, getATEKey(), menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                // The home button acts as back.
                super.onBackPressed();
                return true;
            case R.id.action_shuffle: {

                // Each gated action follows one pattern: with an ad ready, show it and run the
                // action from onAdClosed, otherwise run the action now. setAdListener replaces the
                // previous listener, so only the latest action runs when the ad closes.
                if (myAdController.isLoaded()) {

                    myAdController.show();
                    myAdController.setAdListener(new Spark_player_AdControllerPanel_test.CAdListener() {
                        @Override
                        public void onAdClosed() {

                            // Shuffle is posted 80 ms later through a Handler on the current
                            // thread's looper.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {


                                    MusicPlayer.shuffleAll(Spark_player_BaseplayerActivity.this);
                                }
                            }, 80);
                        }
                    });


                } else {

                    // Same 80 ms delayed shuffle when no ad is ready.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MusicPlayer.shuffleAll(Spark_player_BaseplayerActivity.this);
                        }
                    }, 80);

                }

                return true;
            }
            case R.id.action_equalizer:
                if (myAdController.isLoaded()) {

                    myAdController.show();
                    myAdController.setAdListener(new Spark_player_AdControllerPanel_test.CAdListener() {
                        @Override
                        public void onAdClosed() {

                            NavigationUtils.navigateToEqualizer(Spark_player_BaseplayerActivity.this);
                        }
                    });

                } else
                    NavigationUtils.navigateToEqualizer(Spark_player_BaseplayerActivity.this);

                return true;
            case R.id.action_settings:

                if (myAdController.isLoaded()) {

                    myAdController.show();
                    myAdController.setAdListener(new Spark_player_AdControllerPanel_test.CAdListener() {
                        @Override
                        public void onAdClosed() {

                            NavigationUtils.navigateToSettings(Spark_player_BaseplayerActivity.this);
                        }
                    });

                } else
                    NavigationUtils.navigateToSettings(Spark_player_BaseplayerActivity.this);

                return true;
            case R.id.action_search:

                if (myAdController.isLoaded()) {

                    myAdController.show();
                    myAdController.setAdListener(new Spark_player_AdControllerPanel_test.CAdListener() {
                        @Override
                        public void onAdClosed() {

                            NavigationUtils.navigateToSearch(Spark_player_BaseplayerActivity.this);
                        }
                    });

                } else
                    NavigationUtils.navigateToSearch(Spark_player_BaseplayerActivity.this);

                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Puts a new quick-controls fragment into quickcontrols_container, then wires the click on the
     * now-playing card.
     */
    public class initQuickControls extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            Spark_player_dataloader_QuickControlsFragment mQuickControls = new Spark_player_dataloader_QuickControlsFragment();
            FragmentManager mFragmentManager = getSupportFragmentManager();
            // commitAllowingStateLoss lets the replace go through even after the activity saved
            // its state, but that change can be lost on restore.
            mFragmentManager.beginTransaction().replace(R.id.quickcontrols_container, mQuickControls).commitAllowingStateLoss();
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the main thread after doInBackground; topContainer is a static
            // view of the quick-controls fragment and must exist by now.
            Spark_player_dataloader_QuickControlsFragment.topContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (myAdController.isLoaded()) {
                        myAdController.show();
                        // Requests the next ads right after show, which replaces the interstitial,
                        // the analytics panel and the trigger controller. The ad on screen still
                        // reaches the listener set below, because both close callbacks read
                        // adListenerCustom from the controller.
                        myAdController.LoadFullScreenAddClass(Spark_player_BaseplayerActivity.this);
                        myAdController.setAdListener(new Spark_player_AdControllerPanel_test.CAdListener() {
                            @Override
                            public void onAdClosed() {
                                NavigationUtils.navigateToNowplaying(Spark_player_BaseplayerActivity.this, false);
                            }
                        });

                    } else
                        NavigationUtils.navigateToNowplaying(Spark_player_BaseplayerActivity.this, false);
                }
            });
        }

    }

    @Override
    @Nullable
    public String getATEKey() {
        // Theme key from Helpers, used by ATE and by applyMenu.
        return Helpers.getATEKey(this);
    }

    public void setPanelSlideListeners(Spark_player_Spark_SlidingPanelLayout panelLayout) {
        panelLayout.setPanelSlideListener(new Spark_player_Spark_SlidingPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                View nowPlayingCard = Spark_player_dataloader_QuickControlsFragment.topContainer;
                // The card fades as the panel opens: offset 0 gives alpha 1, 0.25 gives 0.75, and
                // 1 gives 0.
                nowPlayingCard.setAlpha(1 - slideOffset);

            }

            @Override
            public void onPanelCollapsed(View panel) {
                // Collapsed and expanded set the alpha to exactly its end values.
                Spark_player_dataloader_QuickControlsFragment.topContainer.setAlpha(1);
            }

            @Override
            public void onPanelExpanded(View panel) {
                Spark_player_dataloader_QuickControlsFragment.topContainer.setAlpha(0);
            }

            @Override
            public void onPanelAnchored(View panel) {

            }

            @Override
            public void onPanelHidden(View panel) {

            }
        });

    }

    /**
     * Static and holding a WeakReference, so the registered receiver does not keep the activity
     * alive; once the activity is collected, broadcasts are ignored.
     */
    private static final class PlaybackStatus extends BroadcastReceiver {

        private final WeakReference<Spark_player_BaseplayerActivity> mReference;

        public PlaybackStatus(final Spark_player_BaseplayerActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            final Spark_player_BaseplayerActivity baseActivity = mReference.get();
            if (baseActivity != null) {
                // Play-state changes are matched but do nothing; metachanged, refresh and
                // playlistchanged map to the activity's fan-out methods.
                if (action.equals("com.naman14.timber.metachanged")) {
                    baseActivity.onMetaChanged();
                } else if (action.equals("com.naman14.timber.playstatechanged")) {
                } else if (action.equals("com.naman14.timber.refresh")) {
                    baseActivity.restartLoader();
                } else if (action.equals("com.naman14.timber.playlistchanged")) {
                    baseActivity.onPlaylistChanged();
                } else if (action.equals("com.naman14.timber.trackerror")) {
                    // Formats the track name from the trackname extra into the error string and
                    // shows it as a short toast.
                    final String errorMsg = context.getString(R.string.error_playing_track, intent.getStringExtra
                            ("trackname"));
                    Toast.makeText(baseActivity, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


}
