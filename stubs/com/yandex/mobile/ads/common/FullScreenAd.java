// Stand-in for the Yandex Mobile Ads SDK: the shared flow of its interstitial and rewarded ads, each
// of one ad unit. A load of a non-empty unit id delivers an ad (an empty one fails with code 2,
// invalid request); showing it runs the format's show sequence and uses it up. The listeners have no
// show-failure event: showing what is not loaded does nothing.
package com.yandex.mobile.ads.common;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public abstract class FullScreenAd {

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private String mAdUnitId;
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
                failedToLoad(new AdRequestError(2, "ad unit id is empty"));
                return;
            }
            mLoaded = true;
            loaded();
        });
    }

    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        mMain.post(this::shown);
    }

    protected abstract void loaded();

    protected abstract void failedToLoad(AdRequestError error);

    /** The format's show sequence, from shown to dismissed. */
    protected abstract void shown();
}
