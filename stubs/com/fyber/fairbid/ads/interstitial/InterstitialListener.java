// Stand-in for FairBid's interstitial listener.
package com.fyber.fairbid.ads.interstitial;

import com.fyber.fairbid.ads.ImpressionData;

public interface InterstitialListener {
    void onRequestStart(String placementId, String requestId);

    void onAvailable(String placementId);

    void onUnavailable(String placementId);

    void onShow(String placementId, ImpressionData impressionData);

    void onShowFailure(String placementId, ImpressionData impressionData);

    void onClick(String placementId);

    void onHide(String placementId);
}
