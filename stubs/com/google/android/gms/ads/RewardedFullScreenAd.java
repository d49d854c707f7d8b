// Stand-in for Google Mobile Ads: the shared flow of its rewarded and rewarded interstitial ads, a
// FullScreenAd whose show takes the reward listener.
package com.google.android.gms.ads;

import android.app.Activity;

public abstract class RewardedFullScreenAd extends FullScreenAd {

    protected RewardedFullScreenAd(String adUnitId) {
        super(adUnitId);
    }

    @Override
    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        super.show(activity, rewardListener);
    }
}
