// Stand-in for the Mintegral SDK: the rewarded video of one placement and unit, on
// MBFullScreenHandler. Showing it runs shown, video complete, end card and close with the reward;
// a load or show failure goes to the listener too.
package com.mbridge.msdk.out;

import android.content.Context;

public class MBRewardVideoHandler extends MBFullScreenHandler {

    private RewardVideoListener mListener;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        super(placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        mListener = listener;
    }

    public void show() {
        show(null, null);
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

    @Override
    protected void showFailed(String message) {
        mListener.onShowFail(mIds, message);
    }

    @Override
    protected void shown(RewardInfo rewardInfo) {
        mListener.onAdShow(mIds);
        mListener.onVideoComplete(mIds);
        mListener.onEndcardShow(mIds);
        mListener.onAdClose(mIds, rewardInfo);
    }
}
