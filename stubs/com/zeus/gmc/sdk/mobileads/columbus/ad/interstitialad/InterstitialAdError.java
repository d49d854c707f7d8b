// Stand-in for the Columbus ad SDK's interstitial error: the code and message of the ad error behind it.
package com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad;

import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;

public class InterstitialAdError extends NativeAdError {

    public InterstitialAdError(NativeAdError error) {
        super(error.getErrorCode(), error.getErrorMessage());
    }
}
