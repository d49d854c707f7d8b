// Stand-in for the Mintegral SDK: the placement and unit ids that every ad event carries.
package com.mbridge.msdk.out;

public class MBridgeIds {

    private String mPlacementId;
    private String mUnitId;

    public String getPlacementId() {
        return mPlacementId;
    }

    public void setPlacementId(String placementId) {
        mPlacementId = placementId;
    }

    public String getUnitId() {
        return mUnitId;
    }

    public void setUnitId(String unitId) {
        mUnitId = unitId;
    }

    @Override
    public String toString() {
        return "MBridgeIds{placementId=" + mPlacementId + ", unitId=" + mUnitId + "}";
    }
}
