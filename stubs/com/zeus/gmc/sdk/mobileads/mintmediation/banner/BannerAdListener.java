// Stand-in for the MintAds SDK's banner listener.
package com.zeus.gmc.sdk.mobileads.mintmediation.banner;

import android.view.View;

import com.zeus.gmc.sdk.mobileads.mintmediation.utils.error.Error;

public interface BannerAdListener {

    void onBannerAdLoaded(View view);

    void onBannerAdLoadFailed(Error error);
}
