// Stand-in for the MintAds core's adapter side: the banner events a BaseBannerEvent hands on
// (its onIns* calls) to the core.
package com.zeus.gmc.sdk.mobileads.mintmediation.mediation;

import android.view.View;

public interface BannerAdCallback {

    void onBannerAdLoadSuccess(View view);

    void onBannerAdLoadFailed(AdapterError error);

    void onBannerAdShowSuccess();

    void onBannerAdShowSuccess(double revenue);

    void onBannerAdClick();
}
