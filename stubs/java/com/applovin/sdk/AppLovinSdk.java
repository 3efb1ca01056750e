// Stand-in for the AppLovin SDK (an ad service, not rebuilt here): the SDK handle.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {

    private static final AppLovinSdk sInstance = new AppLovinSdk();

    private AppLovinSdk() {
    }

    /**
     * Does nothing here, unlike the SDK, which starts itself.
     */
    public static void initializeSdk(Context context) {
    }

    public static AppLovinSdk getInstance(Context context) {
        return sInstance;
    }
}
