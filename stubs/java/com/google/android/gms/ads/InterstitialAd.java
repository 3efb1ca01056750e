// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here). No ad is ever filled
// unless a test calls fillForTest; a shown ad closes afterwards on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class InterstitialAd {

    /** Ads ready per ad unit id, set only by tests. */
    private static final Map<String, Integer> sFilled = new HashMap<>();

    private String mAdUnitId;
    private boolean mRequested;
    private AdListener mAdListener;

    public InterstitialAd(Context context) {
    }

    public static void fillForTest(String adUnitId, int count) {
        sFilled.put(adUnitId, count);
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    /**
     * Only marks a request; nothing is fetched and no listener is called, where the real SDK loads
     * an ad over the network.
     */
    public void loadAd(AdRequest request) {
        mRequested = true;
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public boolean isLoaded() {
        Integer filled = sFilled.get(mAdUnitId);
        return mRequested && filled != null && filled > 0;
    }

    public void show() {
        if (!isLoaded()) {
            return;
        }
        sFilled.put(mAdUnitId, sFilled.get(mAdUnitId) - 1);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mAdListener != null) {
                    mAdListener.onAdClosed();
                }
            }
        });
    }
}
