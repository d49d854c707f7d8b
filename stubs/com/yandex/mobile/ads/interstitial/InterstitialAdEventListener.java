// Stand-in for the Yandex Mobile Ads SDK: the interstitial listener (its events are the shared ones).
package com.yandex.mobile.ads.interstitial;

import com.yandex.mobile.ads.common.FullScreenAdEventListener;

public interface InterstitialAdEventListener extends FullScreenAdEventListener {
}
