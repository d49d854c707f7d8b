// Stand-in for the Yandex Mobile Ads SDK: a rewarded ad of one ad unit, on FullScreenAd (a show runs
// shown, impression, rewarded and dismissed).
package com.yandex.mobile.ads.rewarded;

import android.content.Context;

import com.yandex.mobile.ads.common.FullScreenAd;

public class RewardedAd extends FullScreenAd<RewardedAdEventListener> {

    public RewardedAd(Context context) {
    }

    public void setRewardedAdEventListener(RewardedAdEventListener listener) {
        mListener = listener;
    }

    @Override
    protected void reward() {
        mListener.onRewarded(new Reward());
    }
}
