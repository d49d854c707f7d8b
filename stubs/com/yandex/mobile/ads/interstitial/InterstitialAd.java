// Stand-in for the Yandex Mobile Ads SDK: an interstitial of one ad unit, on FullScreenAd. Showing it
// runs shown, impression and dismissed.
package com.yandex.mobile.ads.interstitial;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.FullScreenAd;
import com.yandex.mobile.ads.common.ImpressionData;

public class InterstitialAd extends FullScreenAd {

    private InterstitialAdEventListener mListener;

    public InterstitialAd(Context context) {
    }

    public void setInterstitialAdEventListener(InterstitialAdEventListener listener) {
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
        mListener.onAdDismissed();
    }
}
