/*
 * Carries a track's name, description, mp4 link and duration as plain strings, plus a download
 * flag. It is Serializable so a list of them fits into an intent extra.
 */
package com.spark.mp3music.Spark_player_activities;

import java.io.Serializable;

/**
 * One track of a list: travels between screens as part of the "alldata" extra.
 */
public class Video_Spark_player_ implements Serializable {

    private String name;
    private String description;
    private String linkMp4;
    private String duration;
    /**
     * Public and set directly, unlike the other fields; it starts false on every new object.
     */
    public boolean isDownloaded = false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLinkMp4() {
        return linkMp4;
    }

    public void setLinkMp4(String linkMp4) {
        this.linkMp4 = linkMp4;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
