// Stand-in for the Columbus ad SDK's splash listener:
// the shared events (NativeAdFormatListener), its error and countdown.
package com.zeus.gmc.sdk.mobileads.columbus.ad.splashad;

import com.zeus.gmc.sdk.mobileads.columbus.ad.NativeAdFormatListener;

public interface SplashAdListener extends NativeAdFormatListener {

    void onAdError(SplashAdError error);

    void onAdFinish();

    void onAdTick(long millisUntilFinished);
}
