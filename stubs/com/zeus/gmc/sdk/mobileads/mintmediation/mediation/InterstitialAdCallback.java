// Stand-in for the MintAds core's adapter side: interstitial events.
package com.zeus.gmc.sdk.mobileads.mintmediation.mediation;

public interface InterstitialAdCallback {

    void onInterstitialAdLoadSuccess();

    void onInterstitialAdLoadFailed(AdapterError error);

    void onInterstitialAdShowSuccess();

    void onInterstitialAdShowSuccess(double revenue);

    void onInterstitialAdShowFailed(AdapterError error);

    void onInterstitialAdClick();

    void onInterstitialAdClosed();
}
