// Stand-in for the Columbus ad SDK's splash listener.
package com.zeus.gmc.sdk.mobileads.columbus.ad.splashad;

public interface SplashAdListener {

    void onAdLoaded();

    void onAdError(SplashAdError error);

    void onAdFinish();

    void onAdTick(long millisUntilFinished);

    void onAdClicked();

    void onLoggingImpression();
}
