/*
 * Sets up the full-screen now-playing activity in two stages. First it wires its own ad panel to a
 * banner, a gift button and a downloader shortcut. Then it places the now-playing fragment named
 * by a stored id into the container. The theme comes from the dark_theme preference, and onResume
 * rebuilds the activity when the now-playing theme flag is set, so onCreate reads the settings
 * again.
 */
package com.spark.mp3music.Spark_player_activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.StyleRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.afollestad.appthemeengine.customizers.ATEActivityThemeCustomizer;
import com.afollestad.appthemeengine.customizers.ATEToolbarCustomizer;
import com.spark.mp3music.R;
import com.spark.mp3music.utils.NavigationUtils;
import com.spark.mp3music.utils.PreferencesUtility;

/**
 * Full screen now playing screen hosting the selected now playing fragment.
 */
public class Spark_player_NowPlayingActivity extends Spark_player_BaseplayerActivity implements ATEActivityThemeCustomizer, ATEToolbarCustomizer {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nowplaying);

        // All ad setup sits in one try block, so a failure there is only logged and the fragment
        // setup below still runs.
        try {
            // The activity uses its own local panel instead of a field; the click listeners below
            // capture it.
            final Spark_player_AdControllerPanel_test adControllerPanel_test = new Spark_player_AdControllerPanel_test();
            adControllerPanel_test.LoadBanner(this,findViewById(R.id.addview));
            adControllerPanel_test.LoadFullScreenAddClass(this);
            try {
                findViewById(R.id.gift_ad_frg).startAnimation(AnimationUtils.loadAnimation(this, R.anim.shaake_anim));
            }catch (Exception ex)
            {

            }
            findViewById(R.id.gift_ad_frg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no ad ready, the gift button shows a toast instead of doing nothing.
                    if (adControllerPanel_test.isLoaded())
                    {
                        adControllerPanel_test.show ();
                        adControllerPanel_test.LoadFullScreenAddClass(Spark_player_NowPlayingActivity.this);
                        // The close callback is empty, so the gift tap only shows the ad.
                        adControllerPanel_test.setAdListener(new Spark_player_AdControllerPanel_test.CAdListener() {
                            @Override
                            public void onAdClosed ()
                            {

                            }
                        });
                    }else
                    {
                        Toast.makeText(Spark_player_NowPlayingActivity.this,"Not Available",Toast.LENGTH_SHORT).show();
                    }
                }
            });

            findViewById(R.id.downloader_shrt_cut).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same ad gate as the list screen: the downloader opens after the ad closes,
                    // or at once if no ad is loaded.
                    if (adControllerPanel_test.isLoaded()){
                        adControllerPanel_test.show();
                        adControllerPanel_test.LoadFullScreenAddClass(Spark_player_NowPlayingActivity.this);
                        adControllerPanel_test.setAdListener(new Spark_player_AdControllerPanel_test.CAdListener() {
                            @Override
                            public void onAdClosed() {

                                NavigationUtils.navigateToMusicDownloader(Spark_player_NowPlayingActivity.this);
                            }
                        });
                    }else {
                        NavigationUtils.navigateToMusicDownloader(Spark_player_NowPlayingActivity.this);
                    }



                }
            });
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // Reads the fragment id from the private "fragment_id" preferences file; "timber3" is used
        // when none was saved, and NavigationUtils maps the id to a fragment.
        SharedPreferences prefs = getSharedPreferences("fragment_id", MODE_PRIVATE);
        String id = prefs.getString("nowplaying_fragment_id", "timber3");
        Fragment fragment = NavigationUtils.getFragmentForNowplayingID(id);


        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace, rather than add, swaps out any fragment the manager restored into the
        // container, so fragments do not stack.
        ft.replace(R.id.container, fragment).commit();

    }

    @StyleRes
    @Override
    public int getActivityTheme() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Returns the dark full-screen style only when dark_theme is true; the default is light.
        return sharedPref.getBoolean("dark_theme", false) ? R.style.AppTheme_FullScreen_Dark : R.style.AppTheme_FullScreen_Light;
    }

    @Override
    public int getLightToolbarMode() {
        return 2;
    }

    public int getToolbarColor() {
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before recreate; otherwise the new instance's onResume would still
        // see it set and recreate again without end.
        if (PreferencesUtility.getInstance(this).didNowplayingThemeChanged()) {
            PreferencesUtility.getInstance(this).setNowPlayingThemeChanged(false);
            recreate();
        }
    }

}
