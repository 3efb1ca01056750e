/*
 * Shows full-screen ads from AdMob and AppLovin, shows a banner, and reports ad events to an
 * analytics panel. LoadFullScreenAddClass must run first. It stores the activity, creates the
 * analytics panel, starts the AppLovin SDK, requests an AdMob interstitial and builds the
 * trigger-ad controller. Callers then check isLoaded, call show and register a CAdListener, which
 * the close callbacks of both networks invoke. show alternates networks using a counter kept as a
 * stored setting, and each network falls back to the other when it has no ad. Closing an ad drops
 * the analytics panel unless a later load has replaced it.
 */
package com.spark.mp3music.Spark_player_activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.spark.mp3music.R;

public class Spark_player_AdControllerPanel_test {

    Activity mActivity = null;
    Spark_player_AnalyticPanel mAnalyticControllerPanel;
    /**
     * Built by initTriggerAds on each load, or lazily by getTriggerAdsController.
     */
    private Spark_player_CAdControllerPanel mTriggerAdsLoader = null;

    //-------------------------------------------------------------------------
// ADMOB
//-------------------------------------------------------------------------

    private final int MAX_ADMOB_BANNER = 3;
    /**
     * Number of shows in a row that prefer AdMob before one show prefers AppLovin; see show.
     */
    private final int MAX_ADMOB_INTERSTITIAL = 3;

    private final String KEY_ADMOB_BANNER = "admob_banner";
    /**
     * Setting key of the counter that show reads and writes.
     */
    private final String KEY_ADMOB_INTERSTITIAL = "admob_inter";

    /**
     * Logs an analytics event, then opens a fixed web address with an ACTION_VIEW intent;
     * mAnalyticControllerPanel must have been set by a prior load.
     */
    public void callForToneshub(Activity context) {
        mAnalyticControllerPanel.pushToAnalytic("full_ad_loaded", "full_ad", "toneshub");
        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.toneshub.com/?cid=3075"));
        context.startActivity(myIntent);
    }

    /**
     * Replaces whatever masterBanner holds with a new smart-size AdMob banner, makes the container
     * visible and starts the request. Any exception while building or loading is printed and
     * dropped, so the container stays in whatever state it had reached.
     */
    public void LoadBanner(Activity activity, LinearLayout masterBanner) {
        try {
            AdView adView = new AdView(activity);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(activity.getString(R.string.admob_banner_id));
            masterBanner.removeAllViews();
            masterBanner.setVisibility(View.VISIBLE);
            masterBanner.addView(adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice(activity.getString(R.string.addTestDevice))
                    .addTestDevice("TEST_DEVICE_ID_PLACEHOLDER")
                    .build();
            adView.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * AdMob interstitial from the latest LoadFullScreenAddClass; null before the first call.
     */
    InterstitialAd interstitial;

    public void LoadFullScreenAddClass(Activity activity) {
        mActivity = activity;
        mAnalyticControllerPanel = new Spark_player_AnalyticPanel(mActivity.getApplicationContext());
        AppLovinSdk.initializeSdk(activity);

        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(activity.getString(R.string.admob_fullscreen_id));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("TEST_DEVICE_ID_PLACEHOLDER")
                .addTestDevice(activity.getString(R.string.addTestDevice))
                .build();
        interstitial.loadAd(adRequest);
        // Captures this load's panel so the close callback can tell whether a later load replaced
        // the field.
        final Spark_player_AnalyticPanel analyticPanel = mAnalyticControllerPanel;
        interstitial.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                // adListenerCustom is called without a null check, so setAdListener must have run
                // before the ad closes.
                adListenerCustom.onAdClosed();
                if (mAnalyticControllerPanel != null) {
                    mAnalyticControllerPanel.pushToAnalytic("full_ad_loaded", "full_ad", "closed");
                }

                // destroy only drops the analytics panel, and only this load's panel: one made by a
                // later LoadFullScreenAddClass stays. Once dropped, events from this instance go
                // unreported until LoadFullScreenAddClass runs again.
                if (mAnalyticControllerPanel == analyticPanel)
                    destroy();
            }
        });

        // Runs after mActivity is set, because initTriggerAds hands that field to the trigger
        // controller.
        initTriggerAds(mActivity);
    }

    private void initTriggerAds(Activity activity) {
        mTriggerAdsLoader = new Spark_player_CAdControllerPanel();
        mTriggerAdsLoader.LoadFullScreenAdClass(mActivity);
    }


    /**
     * Returns the trigger controller and creates one if none exists; each call also logs a closed
     * event while the analytics panel is still set.
     */
    public Spark_player_CAdControllerPanel getTriggerAdsController() {

        if(mTriggerAdsLoader == null)
            initTriggerAds(mActivity);

        if(mAnalyticControllerPanel != null)
            mAnalyticControllerPanel.pushToAnalytic("full_ad_loaded", "full_ad", "closed");

        return mTriggerAdsLoader;
    }


    //-------------------------------------------------------------------------
// APPLOVIN
//-------------------------------------------------------------------------
    private void showAppLovinInterstitial() {

        // Builds a fresh AppLovin dialog for each show; the callers catch exceptions thrown here
        // and fall back to AdMob.
        AppLovinSdk sdk = AppLovinSdk.getInstance(mActivity);

        AppLovinInterstitialAdDialog interstitialAd = AppLovinInterstitialAd.create(sdk, mActivity);
        final Spark_player_AnalyticPanel analyticPanel = mAnalyticControllerPanel;

        interstitialAd.setAdClickListener(new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd appLovinAd) {

            }
        });
        interstitialAd.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd ad) {

            }

            @Override
            public void adHidden(AppLovinAd ad) {
                // Same close contract as AdMob: notify the listener, then drop analytics unless a
                // later load replaced the panel.
                adListenerCustom.onAdClosed();
                if (mAnalyticControllerPanel == analyticPanel)
                    destroy();
            }
        });

        interstitialAd.show();
    }

    /**
     * Clears only the analytics panel reference. Every event push checks for null, so later events
     * are skipped instead of failing, and the ads themselves stay.
     */
    public void destroy() {
        if (mAnalyticControllerPanel != null)
            mAnalyticControllerPanel = null;
    }


    /*----------------------------------------------------------------------------------------*/
    /*-----------------------------CALLBACK INTERFACE FOR AD CLOSED EVENTS--------------------*/
    /*----------------------------------------------------------------------------------------*/
    public interface CAdListener {
        void onAdClosed();
    }

    /**
     * Single listener slot: each setAdListener replaces the previous one, and it is null until
     * first set.
     */
    CAdListener adListenerCustom = null;

    public void setAdListener(CAdListener adListener) {
        adListenerCustom = adListener;
    }


    /**
     * True when either network has an interstitial ready; interstitial must exist, so a load must
     * have run.
     */
    public boolean isLoaded() {
        Spark_player_PMSharedPrefUtil.getBooleanSetting(mActivity, "adcount", true);
        return interstitial.isLoaded() || AppLovinInterstitialAd.isAdReadyToDisplay(mActivity);
    }

    public void show() {

        // The stored counter picks the network. Starting at 0, calls one to three read 0, 1 and 2,
        // store 1, 2 and 3 and prefer AdMob; the fourth reads 3, resets to 0 and prefers AppLovin,
        // so each cycle is four shows long.
        int ads = Spark_player_PMSharedPrefUtil.getIntSetting(mActivity, KEY_ADMOB_INTERSTITIAL, 0);

        Spark_player_Util.printLog("ads cat : ", ads + "<<>>" + MAX_ADMOB_INTERSTITIAL);

        if (ads < MAX_ADMOB_INTERSTITIAL) {
            Spark_player_PMSharedPrefUtil.setSetting(mActivity, KEY_ADMOB_INTERSTITIAL, ++ads);
            showAdmobFirst();
        } else {
            Spark_player_PMSharedPrefUtil.setSetting(mActivity, KEY_ADMOB_INTERSTITIAL, 0);

            showAppLovinFirst();


        }

        // Logged after either branch, whether or not an ad actually appeared.
        if (mAnalyticControllerPanel != null)
            mAnalyticControllerPanel.pushToAnalytic("full_ad_showed", "full_ad", "showed");

    }

    private void showAppLovinFirst() {
        // AppLovin is tried only when it reports a ready ad; otherwise, or if showing it throws,
        // the AdMob interstitial is shown instead.
        if (AppLovinInterstitialAd.isAdReadyToDisplay(mActivity)) {
            try {
                showAppLovinInterstitial();
            } catch (Exception e) {
                interstitial.show();
            }
        } else {
            interstitial.show();
        }
    }

    private void showAdmobFirst() {
        // AdMob goes first when loaded; otherwise AppLovin is tried, and if that throws, AdMob is
        // shown only if it has loaded by then.
        if (interstitial.isLoaded()) {
            interstitial.show();
        } else {

            try {
                showAppLovinInterstitial();
            } catch (Exception e) {
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
            }
        }
    }
}
