// Stand-in for the MintAds core's adapter side: the base of native adapters. The core loads a
// native ad through loadNativeAd; the AdInfo of its load success carries the ad (getAdObject),
// which registerNativeAdView and destroyNativeAd hand on to.
package com.zeus.gmc.sdk.mobileads.mintmediation.mediation;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.AdInfo;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdOptions;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdView;

import java.util.Map;

public abstract class BaseNativeAdapter extends BaseAdsAdapter {

    protected String mInstancesKey;

    protected abstract AdNetworkingNativeAd createNativeAd(Activity activity, String instanceKey, Map<String, String> extras,
                                                           NativeAdOptions options, NativeAdCallback callback);

    public void loadNativeAd(Activity activity, String instanceKey, Map<String, String> extras,
                             NativeAdOptions options, NativeAdCallback callback) {
        String error = check(activity, instanceKey);
        if (!TextUtils.isEmpty(error)) {
            callback.onNativeAdLoadFailed(AdapterErrorBuilder.buildLoadCheckError("Native", mAdapterName, error));
            return;
        }
        createNativeAd(activity, instanceKey, extras, options, callback).internalLoad();
    }

    public void registerNativeAdView(NativeAdView view, AdInfo info) {
        ((AdNetworkingNativeAd) info.getAdObject()).registerNativeView(view);
    }

    public void destroyNativeAd(AdInfo info) {
        ((AdNetworkingNativeAd) info.getAdObject()).destroy();
    }

    /** One native ad of this adapter, from load to destroy. */
    public abstract class AdNetworkingNativeAd {

        protected Context context;
        protected final Map<String, String> extras;
        protected final NativeAdOptions options;
        protected final NativeAdCallback callback;

        protected AdNetworkingNativeAd(Context context, String instanceKey, Map<String, String> extras,
                                       NativeAdOptions options, NativeAdCallback callback) {
            this.context = context;
            this.extras = extras;
            this.options = options;
            this.callback = callback;
            // The adapter's key is the one of the ad being made.
            mInstancesKey = instanceKey;
        }

        protected abstract void internalLoad();

        protected abstract void registerNativeView(NativeAdView view);

        protected abstract void destroy();
    }
}
