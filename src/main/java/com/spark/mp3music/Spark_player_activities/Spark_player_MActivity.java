/*
 * Builds the main screen: sets the content view, adds the first fragment on a fresh start and
 * wires the sliding panel.
 */
package com.spark.mp3music.Spark_player_activities;

import android.os.Bundle;

import com.spark.mp3music.R;
import com.spark.mp3music.Spark_player_Spark_fragments.Spark_player_Spark_fragments_MusicDrawerFragment;

/**
 * Main screen: the genre categories above, the quick controls in the sliding panel below.
 */
public class Spark_player_MActivity extends Spark_player_BaseplayerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new Spark_player_Spark_fragments_MusicDrawerFragment()).commit();
        }
        new initQuickControls().execute("");
        // Runs after setContentView so that sliding_layout can be found.
        setPanelSlideListeners(findViewById(R.id.sliding_layout));
    }
}
