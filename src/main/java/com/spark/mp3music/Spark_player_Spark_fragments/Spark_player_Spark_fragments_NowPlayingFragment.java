/*
 * Shows the quick controls' title, artist and play/pause in the full now playing layout, by
 * inflating that layout and reusing the parent's bindViews.
 */
package com.spark.mp3music.Spark_player_Spark_fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.spark.mp3music.R;
import com.spark.mp3music.Spark_player_dataloader_subfragments.Spark_player_dataloader_QuickControlsFragment;

/**
 * The now playing screen's fragment: the quick controls' title, artist and play/pause in a full
 * screen layout, leaving the mini player's bar alone.
 */
public class Spark_player_Spark_fragments_NowPlayingFragment extends Spark_player_dataloader_QuickControlsFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Skipping the parent's onCreateView leaves the static topContainer pointing at the mini
        // player's bar. This layout must hold the same title, artist and play_pause ids.
        View rootView = inflater.inflate(R.layout.fragment_nowplaying, container, false);
        bindViews(rootView);
        return rootView;
    }
}
