// Stand-in for the Columbus ad SDK's interstitial listener:
// the shared events (NativeAdFormatListener), its error and close.
package com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad;

import com.zeus.gmc.sdk.mobileads.columbus.ad.NativeAdFormatListener;

public interface InterstitialAdListener extends NativeAdFormatListener {

    void onAdError(InterstitialAdError error);

    void onAdClosed();
}
