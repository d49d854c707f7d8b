// Stand-in for Google Mobile Ads: an Ad Manager banner view; a load of a non-empty unit id reports
// loaded, then its paid event and its impression, on the main looper.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;

public final class AdManagerAdView extends FrameLayout {

    private String mAdUnitId;
    private AdSize mAdSize;
    private AdListener mAdListener;
    private OnPaidEventListener mPaidListener;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        // Can be set again at will; the SDK's ad view throws IllegalStateException on a second
        // set.
        mAdUnitId = adUnitId;
    }

    public AdSize getAdSize() {
        return mAdSize;
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        mPaidListener = listener;
    }

    public void loadAd(AdManagerAdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener listener = mAdListener;
            // With no listener nothing is reported, not even the paid event; the SDK loads without
            // a listener.
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(mAdUnitId)) {
                listener.onAdFailedToLoad(new LoadAdError(1, "Empty ad unit id"));
            } else {
                listener.onAdLoaded();
                if (mPaidListener != null) {
                    mPaidListener.onPaidEvent(new AdValue(AdValue.IMPRESSION_MICROS));
                }
                listener.onAdImpression();
            }
        });
    }

    /** Drops the listener, so a pending load reports nothing. */
    public void destroy() {
        mAdListener = null;
    }

    @Override
    public String toString() {
        return "AdManagerAdView(" + mAdUnitId + ", " + mAdSize + ")";
    }
}
