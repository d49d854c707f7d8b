// Stand-in for the Yandex Mobile Ads SDK: a rewarded ad of one ad unit, on FullScreenAd. Showing it
// runs shown, impression, rewarded and dismissed.
package com.yandex.mobile.ads.rewarded;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.FullScreenAd;
import com.yandex.mobile.ads.common.ImpressionData;

public class RewardedAd extends FullScreenAd {

    private RewardedAdEventListener mListener;

    public RewardedAd(Context context) {
    }

    public void setRewardedAdEventListener(RewardedAdEventListener listener) {
        mListener = listener;
    }

    @Override
    protected void loaded() {
        mListener.onAdLoaded();
    }

    @Override
    protected void failedToLoad(AdRequestError error) {
        mListener.onAdFailedToLoad(error);
    }

    @Override
    protected void shown() {
        mListener.onAdShown();
        mListener.onImpression(new ImpressionData());
        mListener.onRewarded(new Reward());
        mListener.onAdDismissed();
    }
}
