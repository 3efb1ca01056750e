/*
 * Builds a folder path under the external storage directory and keeps it as a shared constant.
 */
package com.spark.mp3music.Spark_player_activities;

import android.os.Environment;

public class SUtil {

    public static final String PATH_TO_SAVE = Environment.getExternalStorageDirectory() + "/mpdFree";

}
