/*
 * Two Robolectric shadows, which take effect only where a test's configuration names them.
 * LegacyEnvironment puts any public folder type directly under the storage root. LegacyRequest
 * resolves a download's folder through Environment, creates it, and sets the request's target
 * inside it.
 */
package com.spark.mp3music;

import android.app.DownloadManager;
import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * The device's legacy external storage, as a targetSdk 23 app has it: public folders of any
 * name under the storage root, which the stock shadows refuse.
 */
public class Spark_player_LegacyStorageShadows {

    @Implements(Environment.class)
    public static class LegacyEnvironment extends ShadowEnvironment {
        @Implementation
        protected static File getExternalStoragePublicDirectory(String type) {
            // The stock shadow's answer for a null type serves as the root, so a type of Music
            // gives root/Music.
            return new File(ShadowEnvironment.getExternalStoragePublicDirectory(null), type);
        }
    }

    @Implements(DownloadManager.Request.class)
    public static class LegacyRequest extends ShadowDownloadManager.ShadowRequest {
        @RealObject
        DownloadManager.Request request;

        @Implementation
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            File base = Environment.getExternalStoragePublicDirectory(dirType);
            base.mkdirs();
            setDestinationFromBase(base, subPath);
            // Returning the real request keeps builder chains working.
            return request;
        }
    }
}
