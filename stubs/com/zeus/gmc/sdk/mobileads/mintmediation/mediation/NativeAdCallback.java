// Stand-in for the MintAds core's adapter side: native ad events.
package com.zeus.gmc.sdk.mobileads.mintmediation.mediation;

import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.AdInfo;

public interface NativeAdCallback {

    void onNativeAdLoadSuccess(AdInfo info);

    void onNativeAdLoadFailed(AdapterError error);

    void onNativeAdShowSuccess();

    void onNativeAdShowSuccess(double revenue);

    void onNativeAdClick();
}
