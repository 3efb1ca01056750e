/*
 * Inflates the mini player, finds its text and button views, and registers with the host activity
 * so that onMetaChanged redraws them from MusicPlayer's current state. The play/pause button
 * toggles playback through MusicPlayer and redraws at once. The registration ends in
 * onDestroyView.
 */
package com.spark.mp3music.Spark_player_dataloader_subfragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.spark.mp3music.MusicPlayer;
import com.spark.mp3music.R;
import com.spark.mp3music.Spark_player_activities.Spark_player_BaseplayerActivity;
import com.spark.mp3music.spark_music_listeners.spark_music_MusicListener;

/**
 * The mini player: the current track's title and artist and a play/pause control.
 */
public class Spark_player_dataloader_QuickControlsFragment extends Fragment implements spark_music_MusicListener {

    /**
     * The bar that the host makes clickable and fades while its sliding panel moves.
     */
    public static View topContainer;

    private TextView mTitle;
    private TextView mArtist;
    private ImageView mPlayPause;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_playback_controls, container, false);
        // Each new view replaces this static reference, and the launch run waits for it to become
        // non-null.
        topContainer = rootView.findViewById(R.id.topContainer);
        bindViews(rootView);
        return rootView;
    }

    /**
     * Looks up the title, artist and play/pause views and registers with the host for track
     * changes.
     */
    protected void bindViews(View rootView) {
        mTitle = rootView.findViewById(R.id.title);
        mArtist = rootView.findViewById(R.id.artist);
        mPlayPause = rootView.findViewById(R.id.play_pause);
        mPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicPlayer.playOrPause();
                // Redraws at once so the icon matches the toggle just made.
                onMetaChanged();
            }
        });
        ((Spark_player_BaseplayerActivity) getActivity()).setMusicStateListener(this);
        // Fills the views from the current state, so a track that is already playing shows without
        // waiting for a change. The host must be a Spark_player_BaseplayerActivity, or the cast
        // above throws.
        onMetaChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((Spark_player_BaseplayerActivity) getActivity()).removeMusicStateListener(this);
    }

    @Override
    public void onMetaChanged() {
        // With no service bound, both texts are set to null and show empty, and the play icon
        // appears.
        mTitle.setText(MusicPlayer.getTrackName());
        mArtist.setText(MusicPlayer.getArtistName());
        mPlayPause.setImageResource(MusicPlayer.isPlaying() ? R.drawable.pause_btn_wht : R.drawable.play_btn_wht);
    }

    @Override
    public void restartLoader() {
    }

    @Override
    public void onPlaylistChanged() {
    }
}
