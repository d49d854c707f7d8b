// Stand-in for the Mintegral SDK: the rewarded video loaded from a bid token (an empty token gets no fill).
package com.mbridge.msdk.out;

import android.content.Context;

public class MBBidRewardVideoHandler extends MBRewardVideoHandler {

    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }

    public void loadFromBid(String token) {
        loadBid(token);
    }

    public boolean isBidReady() {
        return isReady();
    }

    public void showFromBid() {
        show();
    }

    public void showFromBid(String userId) {
        show(userId);
    }

    public void showFromBid(String userId, String extra) {
        show(userId, extra);
    }
}
