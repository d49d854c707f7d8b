// Stand-in for the MintAds SDK's rewarded video, on FullScreenAd: a show runs started, ended,
// rewarded and closed after the impression.
package com.zeus.gmc.sdk.mobileads.mintmediation.video;

import com.zeus.gmc.sdk.mobileads.mintmediation.FullScreenAd;

/**
 * Static calls forward to one shared FullScreenAd; isReady ignores the scene; a show fires its
 * four callbacks back to back.
 */
public class RewardedVideoAd {

    private static final FullScreenAd<RewardedVideoListener> AD = new FullScreenAd<>("RewardedVideo",
            RewardedVideoListener::onRewardedVideoAvailabilityChanged, RewardedVideoListener::onRewardedVideoAdShowed,
            RewardedVideoListener::onRewardedVideoAdShowFailed);

    public static void setAdListener(RewardedVideoListener listener) {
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
            l.onRewardedVideoAdStarted(s);
            l.onRewardedVideoAdEnded(s);
            l.onRewardedVideoAdRewarded(s);
            l.onRewardedVideoAdClosed(s);
        });
    }
}
