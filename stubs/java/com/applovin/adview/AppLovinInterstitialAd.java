// Stand-in for the AppLovin SDK (an ad service, not rebuilt here). No ad is ever ready unless a
// test calls fillForTest.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

public final class AppLovinInterstitialAd {

    /** Ads ready, set only by tests. */
    static int sFilled;

    private AppLovinInterstitialAd() {
    }

    public static void fillForTest(int count) {
        sFilled = count;
    }

    /**
     * Ignores context and counts only fillForTest's ads, where the SDK reports a loaded ad.
     */
    public static boolean isAdReadyToDisplay(Context context) {
        return sFilled > 0;
    }

    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog();
    }
}
