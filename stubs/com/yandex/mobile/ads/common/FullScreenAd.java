// Stand-in for the Yandex Mobile Ads SDK: the shared flow of its interstitial and rewarded ads, each
// of one ad unit. A load of a non-empty unit id delivers an ad (an empty one fails with code 2,
// invalid request); showing it runs shown, impression, the format's reward if any, and dismissed,
// and uses it up. The listeners have no show-failure event: showing what is not loaded does nothing.
package com.yandex.mobile.ads.common;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public abstract class FullScreenAd<L extends FullScreenAdEventListener> {

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private String mAdUnitId;
    protected L mListener;
    private boolean mLoaded;

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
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
            reward();
            mListener.onAdDismissed();
        });
    }

    /** The rewarded format's reward, between the impression and dismissed. */
    protected void reward() {
    }
}
