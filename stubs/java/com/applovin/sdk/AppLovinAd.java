// Stand-in for the AppLovin SDK (an ad service, not rebuilt here): an ad.
package com.applovin.sdk;

public interface AppLovinAd {
}
