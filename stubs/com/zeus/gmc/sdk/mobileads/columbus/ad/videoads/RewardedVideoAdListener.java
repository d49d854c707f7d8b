// Stand-in for the Columbus ad SDK's rewarded video listener:
// the shared events (NativeAdFormatListener), its error, reward and close.
package com.zeus.gmc.sdk.mobileads.columbus.ad.videoads;

import com.zeus.gmc.sdk.mobileads.columbus.ad.NativeAdFormatListener;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;

public interface RewardedVideoAdListener extends NativeAdFormatListener {

    void onError(NativeAdError error);

    void onRewardedVideoCompleted();

    void onAdClosed();
}
