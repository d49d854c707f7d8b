// Stand-in for the Mintegral SDK: the native ad (campaign) delivered for a unit id; its texts and
// images are made from that id.
package com.mbridge.msdk.out;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class Campaign {

    private final String mUnitId;

    public Campaign(String unitId) {
        mUnitId = unitId;
    }

    public String getAppName() {
        return "Mintegral ad " + mUnitId;
    }

    public String getAppDesc() {
        return "Native ad of unit " + mUnitId;
    }

    public String getAdCall() {
        return "Install";
    }

    public Drawable getBigDrawable() {
        return new ColorDrawable(Color.GRAY);
    }

    public String getImageUrl() {
        return "mbridge://" + mUnitId + "/image";
    }

    public Drawable getIconDrawable() {
        return new ColorDrawable(Color.DKGRAY);
    }

    public String getIconUrl() {
        return "mbridge://" + mUnitId + "/icon";
    }

    @Override
    public String toString() {
        return "Campaign{" + mUnitId + "}";
    }
}
