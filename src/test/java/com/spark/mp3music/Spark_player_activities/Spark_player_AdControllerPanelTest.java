/*
 * Checks the interstitial-ad helpers under Robolectric. An ad-gated action on the splash menu must
 * start its activity only after the ad closes. The fullscreen helper must alternate between AdMob
 * and AppLovin using a counter kept in shared preferences. The trigger helper must either show a
 * filled ad or run its callback at once. Each test sets ad inventory with fillForTest before
 * acting.
 */
package com.spark.mp3music.Spark_player_activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.applovin.adview.AppLovinInterstitialAd;
import com.google.android.gms.ads.InterstitialAd;
import com.spark.mp3music.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Spark_player_AdControllerPanelTest {

    /**
     * Plain host activity, used only as a Context for string resources and ad calls.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void emptyAds() {
        // Every inventory is set back to zero after each test, so fills from one test never carry
        // into the next.
        InterstitialAd.fillForTest(activity.getString(R.string.admob_fullscreen_id), 0);
        InterstitialAd.fillForTest(activity.getString(R.string.admob_trigger_ad_id), 0);
        AppLovinInterstitialAd.fillForTest(0);
    }

    @Test
    public void adGatedActionRunsOnlyAfterAdCloses() {
        // One AdMob fullscreen fill makes the click below wait for an ad.
        InterstitialAd.fillForTest(activity.getString(R.string.admob_fullscreen_id), 1);
        Spark_player_SplashScreen menu = Robolectric.buildActivity(Spark_player_SplashScreen.class,
                new Intent().putExtra("from_main", true)).setup().get();
        menu.findViewById(R.id.downloaded_files).performClick();
        // Nothing has started at click time, because the navigation is held until the ad is
        // dismissed.
        assertNull(shadowOf(menu).getNextStartedActivity());
        // Draining the main looper lets the ad show and close, which releases the held navigation.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Spark_player_Downloadfolder.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        // The single fill was used up, so the helper reports no loaded ad.
        assertFalse(menu.adControllerPanel_test.isLoaded());
    }

    @Test
    public void showPutsAdMobFirstThreeTimesThenAppLovinOnce() {
        Spark_player_AdControllerPanel_test ads = new Spark_player_AdControllerPanel_test();
        ads.LoadFullScreenAddClass(activity);
        ads.setAdListener(() -> { });
        // Four AdMob fills and one AppLovin fill: the counter should read 1, 2 and 3 after the
        // first three shows while AppLovin stays ready, and the fourth show should take the
        // AppLovin ad and reset the counter to 0.
        InterstitialAd.fillForTest(activity.getString(R.string.admob_fullscreen_id), 4);
        AppLovinInterstitialAd.fillForTest(1);
        for (int shown = 1; shown <= 3; shown++) {
            ads.show();
            // The default of -1 tells a missing setting apart from a reset to 0.
            assertEquals(shown, Spark_player_PMSharedPrefUtil.getIntSetting(activity, "admob_inter", -1));
            assertTrue(AppLovinInterstitialAd.isAdReadyToDisplay(activity));
        }
        ads.show();
        assertEquals(0, Spark_player_PMSharedPrefUtil.getIntSetting(activity, "admob_inter", -1));
        assertFalse(AppLovinInterstitialAd.isAdReadyToDisplay(activity));
        // AdMob still has a fill left after three shows, so its interstitial stays loaded.
        assertTrue(ads.interstitial.isLoaded());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void triggerAdShowsWhenFilledElseCallbackRunsAtOnce() {
        boolean[] closed = new boolean[1];
        Spark_player_CAdControllerPanel trigger = new Spark_player_CAdControllerPanel();
        trigger.LoadFullScreenAdClass(activity);
        // No fill exists for the trigger id, so the callback runs synchronously inside
        // showOnAdLoad.
        trigger.showOnAdLoad(() -> closed[0] = true, true);
        assertTrue(closed[0]);

        closed[0] = false;
        InterstitialAd.fillForTest(activity.getString(R.string.admob_trigger_ad_id), 1);
        trigger.showOnAdLoad(() -> closed[0] = true, true);
        // With one fill, the ad is shown instead and the callback waits until the ad closes on the
        // looper.
        assertFalse(closed[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(closed[0]);
        assertFalse(trigger.isLoaded());
    }
}
