// Stand-in for the Mintegral SDK: the rewarded video of one placement and unit, on MBFullScreenHandler
// (a show runs shown, video complete, end card and close with the reward for the given user).
package com.mbridge.msdk.out;

import android.content.Context;

public class MBRewardVideoHandler extends MBFullScreenHandler<RewardVideoListener> {

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        super(placementId, unitId, true);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        mListener = listener;
    }

    public void show(String userId) {
        show(userId, null);
    }

    @Override
    public void show(String userId, String extra) {
        super.show(userId, extra);
    }

    @Override
    protected void loaded() {
        mListener.onLoadSuccess(mIds);
        mListener.onVideoLoadSuccess(mIds);
    }

    @Override
    protected void loadFailed(String message) {
        mListener.onVideoLoadFail(mIds, message);
    }
}
