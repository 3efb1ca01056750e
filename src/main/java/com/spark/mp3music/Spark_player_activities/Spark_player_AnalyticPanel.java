/*
 * Writes each analytics event to the log at info level as category / action, with / label appended
 * when one is given. The constructor keeps nothing from its context.
 */
package com.spark.mp3music.Spark_player_activities;

import android.content.Context;
import android.util.Log;

/**
 * Records analytics events. No analytics service is set up for the app, so each event goes to
 * the log.
 */
public class Spark_player_AnalyticPanel {

    private static final String TAG = "Spark_player_Analytic";

    public Spark_player_AnalyticPanel(Context context) {
    }

    public void pushToAnalytic(String category, String action) {
        Log.i(TAG, category + " / " + action);
    }

    public void pushToAnalytic(String category, String action, String label) {
        Log.i(TAG, category + " / " + action + " / " + label);
    }
}
