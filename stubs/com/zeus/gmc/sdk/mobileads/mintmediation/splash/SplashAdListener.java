// Stand-in for the MintAds SDK's splash listener.
package com.zeus.gmc.sdk.mobileads.mintmediation.splash;

/**
 * SplashAd calls load, tick and the scene forms of showed, show-failed and dismissed.
 */
public interface SplashAdListener {

    void onSplashAdLoad();

    void onSplashAdFailed(String error);

    void onSplashAdClicked();

    void onSplashAdClicked(String scene);

    void onSplashAdShowed();

    void onSplashAdShowed(String scene);

    void onSplashAdShowFailed(String error);

    void onSplashAdShowFailed(String scene, String error);

    void onSplashAdTick(long millisUntilFinished);

    void onSplashAdDismissed();

    void onSplashAdDismissed(String scene);
}
