// Stand-in for Google Mobile Ads: what its interstitial and rewarded ads share, the load's answer
// and the show sequence, each posted to the main looper.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class FullScreenAd {

    private final String mAdUnitId;
    private FullScreenContentCallback mCallback;
    private boolean mShown;

    protected FullScreenAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    /** Delivers the ad for a non-empty unit id, else fails the load with code 1. */
    protected static <T extends FullScreenAd> void load(final T ad, final AdLoadCallback<T> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(((FullScreenAd) ad).mAdUnitId)) {
                callback.onAdFailedToLoad(new LoadAdError(1, "Empty ad unit id"));
            } else {
                callback.onAdLoaded(ad);
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mCallback = callback;
    }

    /** The stand-in reports no paid events. */
    public void setOnPaidEventListener(OnPaidEventListener listener) {
    }

    /**
     * Shown, impression, the reward when a listener is given, then dismissed. An ad shows once;
     * a second show, or one without an activity, fails.
     */
    protected void show(final Activity activity, final OnUserEarnedRewardListener rewardListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            FullScreenContentCallback callback = mCallback != null ? mCallback : new FullScreenContentCallback() {
            };
            if (mShown || activity == null) {
                callback.onAdFailedToShowFullScreenContent(mShown
                        ? new AdError(1, "The ad has already been shown")
                        : new AdError(0, "No activity to show the ad in"));
                return;
            }
            mShown = true;
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
            if (rewardListener != null) {
                rewardListener.onUserEarnedReward(new RewardItem());
            }
            callback.onAdDismissedFullScreenContent();
        });
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + mAdUnitId + ")";
    }
}
