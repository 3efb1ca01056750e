/*
 * Shows the app's main menu with a banner, an interstitial ad and buttons for the downloader,
 * music player, ringtones, downloaded files and a gift ad. On Lollipop and newer the screen only
 * stays open when it is started with the "from_main" extra set to true; any other launch is
 * forwarded to Spark_player_MActivity. onCreate loads the ads, logs a start event and then calls
 * screenActionInit to wire the buttons. Most button handlers show a loaded interstitial first and
 * navigate when it closes, or navigate at once when no interstitial is ready.
 */
package com.spark.mp3music.Spark_player_activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.spark.mp3music.R;
import com.spark.mp3music.utils.NavigationUtils;

public class Spark_player_SplashScreen extends Activity {

    /**
     * Created in onCreate and shared by every click handler; its interstitial is reloaded each
     * time one is shown.
     */
    Spark_player_AdControllerPanel_test adControllerPanel_test;
    /**
     * Each tracked click logs an event through this panel, guarded by a null check.
     */
    Spark_player_AnalyticPanel mAnalyticControllerPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView, or Android throws an
        // AndroidRuntimeException.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_main_menu);

        // Below API 21 the menu stays open with one label changed; from API 21 up only launches
        // flagged "from_main" stay here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            TextView txt = findViewById(R.id.txt_music_loli);
            txt.setText("Video Maker");
        } else {
            // The extra defaults to false, so a plain launch is forwarded, and the return skips
            // the ad and listener setup for this finishing activity.
            if (!getIntent().getBooleanExtra("from_main", false)) {
                startActivity(new Intent(Spark_player_SplashScreen.this, Spark_player_MActivity.class));
                finish();
                return;
            }
        }

        adControllerPanel_test = new Spark_player_AdControllerPanel_test();
        adControllerPanel_test.LoadBanner(this, findViewById(R.id.addview));
        // Preloads the interstitial so that isLoaded can already be true on the first click.
        adControllerPanel_test.LoadFullScreenAddClass(this);

        mAnalyticControllerPanel = new Spark_player_AnalyticPanel(this);
        if (mAnalyticControllerPanel != null) {
            mAnalyticControllerPanel.pushToAnalytic("Spark_player_SplashScreen", "Spark_player_SplashScreen", "start");
        }

        screenActionInit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Must run after setContentView, because every findViewById here needs the inflated layout.
     */
    private void screenActionInit() {
        findViewById(R.id.btn_dwn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mAnalyticControllerPanel != null) {
                            mAnalyticControllerPanel.pushToAnalytic("Spark_player_SplashScreen", "Spark_player_SplashScreen", "download");
                        }

                        // Shows the ad, starts loading the next one for later clicks, and defers
                        // navigation to onAdClosed; with no ad ready it navigates right away.
                        if (adControllerPanel_test.isLoaded()) {
                            adControllerPanel_test.show();
                            adControllerPanel_test.LoadFullScreenAddClass(Spark_player_SplashScreen.this);
                            adControllerPanel_test.setAdListener(new Spark_player_AdControllerPanel_test.CAdListener() {
                                @Override
                                public void onAdClosed() {
                                    NavigationUtils.navigateToMusicDownloader(Spark_player_SplashScreen.this);
                                }
                            });
                        } else {
                            NavigationUtils.navigateToMusicDownloader(Spark_player_SplashScreen.this);
                        }
                    }
                }
        );

        findViewById(R.id.btn_mplayer).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mAnalyticControllerPanel != null) {
                            mAnalyticControllerPanel.pushToAnalytic("Spark_player_SplashScreen", "Spark_player_SplashScreen", "mPlayer");
                        }
                        startMusicScreens();
                    }
                }
        );
        findViewById(R.id.btn_ringtones).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                       // This button logs no analytics event and hands the whole action to the ad
                       // controller.
                       adControllerPanel_test.callForToneshub(Spark_player_SplashScreen.this);
                    }
                }
        );

        findViewById(R.id.downloaded_files).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mAnalyticControllerPanel != null) {
                            mAnalyticControllerPanel.pushToAnalytic("Spark_player_SplashScreen", "Spark_player_SplashScreen", "downloaded");
                        }
                        if (adControllerPanel_test.isLoaded()) {
                            adControllerPanel_test.show();
                            adControllerPanel_test.LoadFullScreenAddClass(Spark_player_SplashScreen.this);
                            adControllerPanel_test.setAdListener(new Spark_player_AdControllerPanel_test.CAdListener() {
                                @Override
                                public void onAdClosed() {
                                    Intent downloadIntent = new Intent(Spark_player_SplashScreen.this, Spark_player_Downloadfolder.class);
                                    startActivity(downloadIntent);
                                }
                            });
                        } else {
                            Intent downloadIntent = new Intent(Spark_player_SplashScreen.this, Spark_player_Downloadfolder.class);
                            startActivity(downloadIntent);
                        }
                    }
                }
        );
        // A failure to load or start the animation only prints a stack trace, so the gift button
        // still gets its click listener below.
        try {
            Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shaake_anim);
            findViewById(R.id.gift_ad).startAnimation(shakeAnimation);
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(R.id.gift_ad).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the controller's trigger ads; the empty onAdClosed means nothing
                        // happens after the ad closes.
                        adControllerPanel_test.getTriggerAdsController().showOnAdLoad(
                                new Spark_player_CAdControllerPanel.CustomAdListener() {
                                    @Override
                                    public void onAdClosed() {

                                    }
                                },
                                true);

                    }
                }
        );
    }


    /**
     * Below API 21 this opens a store page for another app, and any exception, such as no app
     * handling the intent, is swallowed. From API 21 up it opens Spark_player_MActivity, after an
     * interstitial when one is loaded.
     */
    private void startMusicScreens() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                if (mAnalyticControllerPanel != null) {
                    mAnalyticControllerPanel.pushToAnalytic("Spark_player_SplashScreen", "Spark_player_SplashScreen", "download_vm");
                }
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.bsr.videotophotocreator"));
                startActivity(marketIntent);
            } catch (Exception ex) {
            }
        } else {
            if (adControllerPanel_test.isLoaded()) {
                adControllerPanel_test.show();
                adControllerPanel_test.LoadFullScreenAddClass(Spark_player_SplashScreen.this);
                adControllerPanel_test.setAdListener(new Spark_player_AdControllerPanel_test.CAdListener() {
                    @Override
                    public void onAdClosed() {
                        Intent playerIntent = new Intent(Spark_player_SplashScreen.this, Spark_player_MActivity.class);
                        startActivity(playerIntent);
                        // Finishing removes the menu from the back stack, so Back from the player
                        // does not return here.
                        finish();
                    }
                });
            } else {
                Intent playerIntent = new Intent(Spark_player_SplashScreen.this, Spark_player_MActivity.class);
                startActivity(playerIntent);
                finish();
            }
        }
    }
}
