/*
 * Keeps one AdMob interstitial for the trigger ad unit, loads it with test devices from a resource
 * array, and shows it through showOnAdLoad. When that ad closes, it drops the analytics panel,
 * loads a new ad and then calls the caller back. When no ad is loaded, the caller is called back
 * at once. Analytics events are pushed for checks, shows and closes while the panel is set.
 */
package com.spark.mp3music.Spark_player_activities;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.spark.mp3music.R;

// Loads and shows the trigger interstitial ad.
public class Spark_player_CAdControllerPanel {
    Activity mActivity = null;
    Spark_player_AnalyticPanel mAnalyticControllerPanel;

    InterstitialAd interstitial;

    public void LoadFullScreenAdClass(Activity activity) {

        // Only the first activity is kept; later loads still build the ad with the activity passed
        // in.
        if (mActivity == null)
            mActivity = activity;

        mAnalyticControllerPanel = new Spark_player_AnalyticPanel(mActivity.getApplicationContext());

        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(activity.getString(R.string.admob_trigger_ad_id));
        interstitial.loadAd(addTestDevicesId());
    }

    private AdRequest addTestDevicesId() {
        String[] testDevice = mActivity.getResources().getStringArray(R.array.addTestDevices);
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        // Each listed device is added after the emulator ID; an empty array adds only the
        // emulator.
        if (testDevice != null && testDevice.length > 0) {
            for (String device : testDevice) {
                builder.addTestDevice(device);
            }
        }
        return builder.build();
    }

    public void destroy() {
        if (mAnalyticControllerPanel != null)
            mAnalyticControllerPanel = null;
    }


    /**
     * Each check logs a loaded event, even when it returns false; it returns false before any
     * load.
     */
    public boolean isLoaded() {

        if (mAnalyticControllerPanel != null)
            mAnalyticControllerPanel.pushToAnalytic("full_ad_loaded", "trigger_ads", "loaded");


        if (interstitial == null)
            return false;
        else
            return interstitial.isLoaded();
    }

    public void showOnAdLoad(final CustomAdListener adListener, boolean isLoadable) {
        if (isLoaded()) {
            interstitial.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    Spark_player_Util.printLog("get ads ID : ", interstitial.getAdUnitId());
                    // The old analytics panel is dropped, then a new ad is requested before the
                    // caller is notified, so the next call can show again and is logged.
                    destroy();
                    // The ad is reloaded before the caller is called back, so the reload's new
                    // analytics panel logs the closed event below.
                    LoadFullScreenAdClass(mActivity);
                    adListener.onAdClosed();

                    if (mAnalyticControllerPanel != null)
                        mAnalyticControllerPanel.pushToAnalytic("full_ad_loaded", "trigger_ads", "closed");
                }
            });
            interstitial.show();

        } else {
            adListener.onAdClosed();
        }


        // Logged on both branches while the panel is set, including when no ad appeared.
        if (mAnalyticControllerPanel != null)
            mAnalyticControllerPanel.pushToAnalytic("full_ad_showed", "trigger_ads", "showed");


    }


    public interface CustomAdListener {
        void onAdClosed();
    }

}
