// Stand-in for the AppLovin SDK (an ad service, not rebuilt here): shows a ready ad, which is
// hidden afterwards on the main looper.
package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;

public class AppLovinInterstitialAdDialog {

    private AppLovinAdDisplayListener mDisplayListener;

    /**
     * Drops the listener, so adClicked never fires here, unlike the SDK, which calls it on a tap.
     */
    public void setAdClickListener(AppLovinAdClickListener listener) {
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        mDisplayListener = listener;
    }

    public void show() {
        if (AppLovinInterstitialAd.sFilled <= 0) {
            return;
        }
        AppLovinInterstitialAd.sFilled--;
        final AppLovinAd ad = new AppLovinAd() {
        };
        if (mDisplayListener != null) {
            mDisplayListener.adDisplayed(ad);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mDisplayListener != null) {
                    mDisplayListener.adHidden(ad);
                }
            }
        });
    }
}
