// Stand-in for Fyber Marketplace's ad request: the spot id to fill.
package com.fyber.inneractive.sdk.external;

public class InneractiveAdRequest {

    private final String mSpotId;

    public InneractiveAdRequest(String spotId) {
        mSpotId = spotId;
    }

    public String getSpotId() {
        return mSpotId;
    }
}
