// Stand-in for the Yandex Mobile Ads SDK: the events its interstitial and rewarded listeners share,
// the ones FullScreenAd's shared flow sends.
package com.yandex.mobile.ads.common;

public interface FullScreenAdEventListener {

    void onAdLoaded();

    void onAdFailedToLoad(AdRequestError error);

    void onAdShown();

    void onAdDismissed();

    void onAdClicked();

    void onLeftApplication();

    void onReturnedToApplication();

    void onImpression(ImpressionData impressionData);
}
