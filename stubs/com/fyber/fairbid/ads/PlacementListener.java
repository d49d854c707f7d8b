// Stand-in for the events FairBid's full-screen formats share (rewarded and interstitial).
package com.fyber.fairbid.ads;

public interface PlacementListener {
    void onRequestStart(String placementId, String requestId);

    void onAvailable(String placementId);

    void onUnavailable(String placementId);

    void onShow(String placementId, ImpressionData impressionData);

    void onShowFailure(String placementId, ImpressionData impressionData);

    void onClick(String placementId);

    void onHide(String placementId);
}
