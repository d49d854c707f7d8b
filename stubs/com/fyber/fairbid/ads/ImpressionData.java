// Stand-in for FairBid's impression data: names the placement that made the impression.
package com.fyber.fairbid.ads;

public class ImpressionData {

    private final String mPlacementId;

    ImpressionData(String placementId) {
        mPlacementId = placementId;
    }

    @Override
    public String toString() {
        return "ImpressionData{" + mPlacementId + "}";
    }
}
