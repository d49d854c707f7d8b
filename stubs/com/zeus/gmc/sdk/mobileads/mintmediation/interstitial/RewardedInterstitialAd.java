// Stand-in for the MintAds SDK's rewarded interstitial, on FullScreenAd: a show runs rewarded and
// closed after the impression.
package com.zeus.gmc.sdk.mobileads.mintmediation.interstitial;

import com.zeus.gmc.sdk.mobileads.mintmediation.FullScreenAd;

public class RewardedInterstitialAd {

    private static final FullScreenAd<RewardedInterstitialListener> AD = new FullScreenAd<>("RewardedInterstitial",
            RewardedInterstitialListener::onRewardedInterstitialAdAvailabilityChanged,
            RewardedInterstitialListener::onRewardedInterstitialAdShowed,
            RewardedInterstitialListener::onRewardedInterstitialAdShowFailed);

    public static void setAdListener(RewardedInterstitialListener listener) {
        AD.setListener(listener);
    }

    public static void setExtId(String placementId, String extId) {
        AD.setExtId(placementId, extId);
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
        AD.show(scene, (l, s) -> {
            l.onRewardedInterstitialAdRewarded(s);
            l.onRewardedInterstitialAdClosed(s);
        });
    }
}
