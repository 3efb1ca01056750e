/*
 * Callbacks the player activity sends to registered screens, such as the quick controls.
 */
package com.spark.mp3music.spark_music_listeners;

public interface spark_music_MusicListener {

    void onMetaChanged();

    void restartLoader();

    void onPlaylistChanged();
}
