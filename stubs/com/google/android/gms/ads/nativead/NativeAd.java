// Stand-in for Google Mobile Ads: a native ad, its headline the unit id it was loaded for; no
// body, call to action, icon or media. Its paid event and impression come when a NativeAdView
// takes it.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

public class NativeAd {

    private final String mAdUnitId;
    private AdListener mAdListener;
    private OnPaidEventListener mPaidListener;

    public NativeAd(String adUnitId, AdListener adListener) {
        mAdUnitId = adUnitId;
        mAdListener = adListener;
    }

    public String getHeadline() {
        return mAdUnitId;
    }

    public String getBody() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public Image getIcon() {
        return null;
    }

    public MediaContent getMediaContent() {
        return null;
    }

    public ResponseInfo getResponseInfo() {
        return new ResponseInfo(mAdUnitId);
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        mPaidListener = listener;
    }

    void recordImpression() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mAdListener != null) {
                if (mPaidListener != null) {
                    mPaidListener.onPaidEvent(new AdValue(AdValue.IMPRESSION_MICROS));
                }
                mAdListener.onAdImpression();
            }
        });
    }

    /** Drops the listener, so a pending impression reports nothing. */
    public void destroy() {
        mAdListener = null;
    }

    public interface OnNativeAdLoadedListener {

        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {

        public abstract Drawable getDrawable();

        public abstract Uri getUri();
    }
}
