// Stand-in for Google Mobile Ads: what its interstitial and rewarded ads share, the load's answer
// and the show sequence, each posted to the main looper.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class FullScreenAd {

    private final String mAdUnitId;
    private FullScreenContentCallback mCallback;
    private OnPaidEventListener mPaidListener;
    private boolean mShown;

    protected FullScreenAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    /**
     * Delivers the ad for a non-empty unit id. An empty one fails the load with code 1, and so
     * does any load with code 2 while the device has no connected network.
     */
    protected static <T extends FullScreenAd> void load(Context context, final T ad, final AdLoadCallback<T> callback) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (network == null || !network.isConnected()) {
                callback.onAdFailedToLoad(new LoadAdError(2, "Network error"));
            } else if (TextUtils.isEmpty(((FullScreenAd) ad).mAdUnitId)) {
                callback.onAdFailedToLoad(new LoadAdError(1, "Empty ad unit id"));
            } else {
                callback.onAdLoaded(ad);
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mCallback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        mPaidListener = listener;
    }

    /**
     * Shown, paid, impression, the reward when a listener is given, then dismissed. An ad shows
     * once; a second show, or one without a running activity, fails.
     */
    protected void show(final Activity activity, final OnUserEarnedRewardListener rewardListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            FullScreenContentCallback callback = mCallback != null ? mCallback : new FullScreenContentCallback() {
            };
            if (mShown || activity == null || activity.isFinishing()) {
                callback.onAdFailedToShowFullScreenContent(mShown
                        ? new AdError(1, "The ad has already been shown")
                        : new AdError(0, "No running activity to show the ad in"));
                return;
            }
            mShown = true;
            callback.onAdShowedFullScreenContent();
            if (mPaidListener != null) {
                mPaidListener.onPaidEvent(new AdValue(AdValue.IMPRESSION_MICROS));
            }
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
