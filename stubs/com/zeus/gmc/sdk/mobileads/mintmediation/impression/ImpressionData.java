// Stand-in for the MintAds SDK's impression data: the shown ad's type and placement. The stand-in
// earns nothing and serves through no network, so revenue is 0 and the revenue fields are null.
package com.zeus.gmc.sdk.mobileads.mintmediation.impression;

public class ImpressionData {

    private final String mAdType;
    private final String mPlacementId;

    public ImpressionData(String adType, String placementId) {
        mAdType = adType;
        mPlacementId = placementId;
    }

    public String getValueType() {
        return null;
    }

    public String getAdType() {
        return mAdType;
    }

    public String getCountry() {
        return null;
    }

    public String getCurrency() {
        return null;
    }

    public double getRevenue() {
        return 0;
    }

    public String getMediationId() {
        return null;
    }

    public String getPlacementId() {
        return mPlacementId;
    }
}
