// Stand-in for the Columbus ad SDK: the shared flow of its interstitial, splash and rewarded video,
// each showing one NativeAd loaded for its tag id. The native ad's load, click and impression go to
// the format's listener, its errors to the format's own error event; a show uses the loaded ad up,
// or reports INTERNAL_ERROR when none is loaded.
package com.zeus.gmc.sdk.mobileads.columbus.ad;

import android.content.Context;

import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.AdListener;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;

public abstract class NativeAdFormat<L extends NativeAdFormatListener> {

    protected final NativeAd mNativeAd;
    protected L mListener;
    private boolean mLoaded;

    protected NativeAdFormat(Context context, String tagId) {
        mNativeAd = new NativeAd(context, tagId);
        mNativeAd.setAdEventListener(new AdListener() {
            @Override
            public void onAdLoaded(NativeAd nativeAd) {
                mLoaded = true;
                mListener.onAdLoaded();
            }

            @Override
            public void onAdError(NativeAdError error) {
                failed(error);
            }

            @Override
            public void onAdClicked(NativeAd nativeAd) {
                mListener.onAdClicked();
            }

            @Override
            public void onLoggingImpression(NativeAd nativeAd) {
                mListener.onLoggingImpression();
            }
        });
    }

    protected void loadNative() {
        mNativeAd.loadAd();
    }

    public boolean isAdLoaded() {
        return mLoaded;
    }

    /** Uses the loaded ad up; without one, reports INTERNAL_ERROR and answers false. */
    protected boolean useLoaded() {
        if (!mLoaded) {
            failed(NativeAdError.INTERNAL_ERROR);
            return false;
        }
        mLoaded = false;
        return true;
    }

    public void destroy() {
        mNativeAd.destroy();
        mLoaded = false;
    }

    /** Sends error to the format's own error event. */
    protected abstract void failed(NativeAdError error);
}
