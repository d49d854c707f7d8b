// Stand-in for Google Mobile Ads: loads a native ad; a non-empty unit id gets an ad for that id,
// on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {

    private final String mAdUnitId;
    private final NativeAd.OnNativeAdLoadedListener mNativeAdListener;
    private final AdListener mAdListener;

    private AdLoader(Builder builder) {
        mAdUnitId = builder.mAdUnitId;
        mNativeAdListener = builder.mNativeAdListener;
        mAdListener = builder.mAdListener;
    }

    public void loadAd(AdRequest request) {
        // The request's contents are ignored and nothing is fetched. Any non-empty unit id fills,
        // unlike Google Mobile Ads, which can also fail with no fill or network errors.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(mAdUnitId)) {
                mAdListener.onAdFailedToLoad(new LoadAdError(1, "Empty ad unit id"));
                return;
            }
            mNativeAdListener.onNativeAdLoaded(new NativeAd(mAdUnitId, mAdListener));
            mAdListener.onAdLoaded();
        });
    }

    public static class Builder {

        private final String mAdUnitId;
        private NativeAd.OnNativeAdLoadedListener mNativeAdListener;
        private AdListener mAdListener = new AdListener() {
        };

        public Builder(Context context, String adUnitId) {
            mAdUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            mNativeAdListener = listener;
            return this;
        }

        /** The stand-in serves no images or AdChoices, so the options change nothing. */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            mAdListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
