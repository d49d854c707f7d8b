// Stand-in for the MintAds SDK's interstitial, on FullScreenAd: a show runs closed after the
// impression.
package com.zeus.gmc.sdk.mobileads.mintmediation.interstitial;

import com.zeus.gmc.sdk.mobileads.mintmediation.FullScreenAd;

public class InterstitialAd {

    private static final FullScreenAd<InterstitialAdListener> AD = new FullScreenAd<>("Interstitial",
            InterstitialAdListener::onInterstitialAdAvailabilityChanged, InterstitialAdListener::onInterstitialAdShowed,
            InterstitialAdListener::onInterstitialAdShowFailed);

    public static void setAdListener(InterstitialAdListener listener) {
        AD.setListener(listener);
    }

    public static void loadAd() {
        AD.load();
    }

    public static boolean isReady() {
        return AD.isReady();
    }

    public static boolean isReady(String scene) {
        return AD.isReady();
    }

    public static void showAd() {
        showAd(null);
    }

    public static void showAd(String scene) {
        AD.show(scene, InterstitialAdListener::onInterstitialAdClosed);
    }
}
