// Stand-in for the Columbus ad SDK's rewarded video: loads an ad for its tag id; showing it plays
// impression, completion (the reward) and close.
package com.zeus.gmc.sdk.mobileads.columbus.ad.videoads;

import android.content.Context;

import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.AdListener;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;
import com.zeus.gmc.sdk.mobileads.columbus.common.GlobalHolder;

public class RewardedVideoAd {

    private final NativeAd mNativeAd;
    private RewardedVideoAdListener mListener;
    private boolean mLoaded;

    public RewardedVideoAd(Context context, String tagId) {
        mNativeAd = new NativeAd(context, tagId);
        mNativeAd.setAdEventListener(new AdListener() {
            @Override
            public void onAdLoaded(NativeAd nativeAd) {
                mLoaded = true;
                mListener.onAdLoaded();
            }

            @Override
            public void onAdError(NativeAdError error) {
                mListener.onError(error);
            }

            @Override
            public void onAdClicked(NativeAd nativeAd) {
            }

            @Override
            public void onLoggingImpression(NativeAd nativeAd) {
            }
        });
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        mNativeAd.loadAd();
    }

    public boolean isAdLoaded() {
        return mLoaded;
    }

    public void show() {
        if (!mLoaded) {
            mListener.onError(NativeAdError.INTERNAL_ERROR);
            return;
        }
        mLoaded = false;
        GlobalHolder.getUIHandler().post(() -> {
            mListener.onLoggingImpression();
            mListener.onRewardedVideoCompleted();
            mListener.onAdClosed();
        });
    }

    public void destroy() {
        mNativeAd.destroy();
        mLoaded = false;
    }
}
