// Stand-in for the Columbus ad SDK's holder of the native ad that the local interstitial screen shows.
package com.zeus.gmc.sdk.mobileads.columbus.internal.c222o2o2c2o;

import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;

public class c2oc2i {

    private static final c2oc2i INSTANCE = new c2oc2i();
    private NativeAd mNativeAd;

    public static c2oc2i coi222o222() {
        return INSTANCE;
    }

    /** The ad the screen shows next. */
    public NativeAd coo2iico() {
        return mNativeAd;
    }

    public void coo2iico(NativeAd nativeAd) {
        mNativeAd = nativeAd;
    }
}
