/*
 * Static helpers for logging and version checks; printLog has an empty body, and isAppInTest
 * reports whether the version name contains "test".
 */
package com.spark.mp3music.Spark_player_activities;

public class Spark_player_Util {

    private static final boolean ISMASTERLOGPRINT = false;
    private static final boolean ISNEEDTOCHECKVERSION = false;


    public static void printLog(String tag, String outStr) {
    }

    public static boolean isAppInTest() {
        return getVersionName().contains("test");
    }

    public static String getVersionName() {
        return "";
    }
}
