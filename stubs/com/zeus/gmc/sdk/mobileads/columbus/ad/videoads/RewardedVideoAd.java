// Stand-in for the Columbus ad SDK's rewarded video, on NativeAdFormat: loads an ad for its tag id;
// showing it plays impression, completion (the reward) and close.
package com.zeus.gmc.sdk.mobileads.columbus.ad.videoads;

import android.content.Context;

import com.zeus.gmc.sdk.mobileads.columbus.ad.NativeAdFormat;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;
import com.zeus.gmc.sdk.mobileads.columbus.common.GlobalHolder;

public class RewardedVideoAd extends NativeAdFormat<RewardedVideoAdListener> {

    public RewardedVideoAd(Context context, String tagId) {
        super(context, tagId);
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        loadNative();
    }

    public void show() {
        if (!useLoaded()) {
            return;
        }
        GlobalHolder.getUIHandler().post(() -> {
            mListener.onLoggingImpression();
            mListener.onRewardedVideoCompleted();
            mListener.onAdClosed();
        });
    }

    @Override
    protected void failed(NativeAdError error) {
        mListener.onError(error);
    }
}
