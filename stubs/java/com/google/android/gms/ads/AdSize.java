// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): banner sizes.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
