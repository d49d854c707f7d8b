// Stand-in for the Columbus ad SDK's splash error: the code and message of the ad error behind it.
package com.zeus.gmc.sdk.mobileads.columbus.ad.splashad;

import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;

public class SplashAdError extends NativeAdError {

    public SplashAdError(NativeAdError error) {
        super(error.getErrorCode(), error.getErrorMessage());
    }
}
