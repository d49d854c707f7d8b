// Stand-in for the Yandex Mobile Ads SDK: an interstitial of one ad unit. A load of a non-empty unit id
// delivers an ad (an empty one fails with code 2, invalid request); showing it runs shown, impression
// and dismissed, and uses it up. The listener has no show-failure event: showing what is not loaded
// does nothing.
package com.yandex.mobile.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

public class InterstitialAd {

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private String mAdUnitId;
    private InterstitialAdEventListener mListener;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setInterstitialAdEventListener(InterstitialAdEventListener listener) {
        mListener = listener;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void loadAd(AdRequest request) {
        mMain.post(() -> {
            if (TextUtils.isEmpty(mAdUnitId)) {
                mListener.onAdFailedToLoad(new AdRequestError(2, "ad unit id is empty"));
                return;
            }
            mLoaded = true;
            mListener.onAdLoaded();
        });
    }

    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        mMain.post(() -> {
            mListener.onAdShown();
            mListener.onImpression(new ImpressionData());
            mListener.onAdDismissed();
        });
    }
}
