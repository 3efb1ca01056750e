/*
 * Plain activity base that creates an ad controller on each create and starts loading its
 * full-screen ads.
 */
package com.spark.mp3music.Spark_player_activities;

import android.app.Activity;
import android.os.Bundle;

public class Spark_player_BaseActivity extends Activity {
    Spark_player_AdControllerPanel_test adControllerPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adControllerPanel = new Spark_player_AdControllerPanel_test();
        adControllerPanel.LoadFullScreenAddClass(this);
    }
}
