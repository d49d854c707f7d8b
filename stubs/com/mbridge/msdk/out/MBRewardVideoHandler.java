// Stand-in for the Mintegral SDK: the rewarded video of one placement and unit. A load of a non-empty
// unit id delivers an ad; showing it runs shown, video complete, end card and close with the reward;
// showing what is not loaded reports a show failure.
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class MBRewardVideoHandler {

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final MBridgeIds mIds = new MBridgeIds();
    private RewardVideoListener mListener;
    private boolean mReady;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        mIds.setPlacementId(placementId);
        mIds.setUnitId(unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        mListener = listener;
    }

    /** The stand-in plays no video, so there is no sound to mute. */
    public void playVideoMute(int mute) {
    }

    public void load() {
        deliver(true);
    }

    void deliver(boolean filled) {
        mMain.post(() -> {
            if (!filled || TextUtils.isEmpty(mIds.getUnitId())) {
                mListener.onVideoLoadFail(mIds, "no fill");
                return;
            }
            mReady = true;
            mListener.onLoadSuccess(mIds);
            mListener.onVideoLoadSuccess(mIds);
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public void show() {
        show(null, null);
    }

    public void show(String userId) {
        show(userId, null);
    }

    public void show(String userId, String extra) {
        boolean ready = mReady;
        mReady = false;
        mMain.post(() -> {
            if (!ready) {
                mListener.onShowFail(mIds, "not ready");
                return;
            }
            mListener.onAdShow(mIds);
            mListener.onVideoComplete(mIds);
            mListener.onEndcardShow(mIds);
            mListener.onAdClose(mIds, new RewardInfo(true, userId, extra));
        });
    }
}
