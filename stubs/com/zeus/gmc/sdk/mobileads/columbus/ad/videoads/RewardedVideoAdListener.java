// Stand-in for the Columbus ad SDK's rewarded video listener.
package com.zeus.gmc.sdk.mobileads.columbus.ad.videoads;

import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;

public interface RewardedVideoAdListener {

    void onAdLoaded();

    void onError(NativeAdError error);

    void onLoggingImpression();

    void onRewardedVideoCompleted();

    void onAdClicked();

    void onAdClosed();
}
