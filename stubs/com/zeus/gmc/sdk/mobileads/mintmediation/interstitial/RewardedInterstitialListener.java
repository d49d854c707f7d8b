// Stand-in for the MintAds SDK's rewarded interstitial listener.
package com.zeus.gmc.sdk.mobileads.mintmediation.interstitial;

import com.zeus.gmc.sdk.mobileads.mintmediation.utils.error.Error;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.Scene;

public interface RewardedInterstitialListener {

    void onRewardedInterstitialAdAvailabilityChanged(boolean available);

    void onRewardedInterstitialAdShowed(Scene scene);

    void onRewardedInterstitialAdShowFailed(Scene scene, Error error);

    void onRewardedInterstitialAdClosed(Scene scene);

    void onRewardedInterstitialAdClicked(Scene scene);

    void onRewardedInterstitialAdRewarded(Scene scene);
}
