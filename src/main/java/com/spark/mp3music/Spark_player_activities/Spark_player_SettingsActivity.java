/*
 * Shows a checkbox for the dark_theme default preference. On each change it stores the new value
 * and raises the now playing theme flag in PreferencesUtility.
 */
package com.spark.mp3music.Spark_player_activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.spark.mp3music.R;
import com.spark.mp3music.utils.PreferencesUtility;

/**
 * Settings: the "dark_theme" switch. A change tells the now playing screen to take the new
 * theme when it resumes.
 */
public class Spark_player_SettingsActivity extends Spark_player_ThemedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        CheckBox darkTheme = findViewById(R.id.dark_theme);
        // Set before the listener is attached, so loading the saved state does not raise the flag.
        darkTheme.setChecked(prefs.getBoolean("dark_theme", false));
        darkTheme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This key in the default preferences is the one Helpers.getATEKey reads.
                prefs.edit().putBoolean("dark_theme", isChecked).apply();
                // The flag is raised on every toggle, even one back to the old value, and
                // didNowplayingThemeChanged reads it.
                PreferencesUtility.getInstance(Spark_player_SettingsActivity.this).setNowPlayingThemeChanged(true);
            }
        });
    }
}
