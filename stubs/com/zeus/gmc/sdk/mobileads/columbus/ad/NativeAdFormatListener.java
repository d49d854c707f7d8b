// Stand-in for the Columbus ad SDK: the events its interstitial, splash and rewarded video listeners
// share, the ones NativeAdFormat's shared flow sends.
package com.zeus.gmc.sdk.mobileads.columbus.ad;

public interface NativeAdFormatListener {

    void onAdLoaded();

    void onAdClicked();

    void onLoggingImpression();
}
