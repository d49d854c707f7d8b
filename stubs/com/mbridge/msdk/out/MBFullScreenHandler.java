// Stand-in for the Mintegral SDK: the shared flow of its interstitial and rewarded video handlers
// (and their bid variants), each of one placement and unit. A load of a non-empty unit id (from a
// bid, with a non-empty token) delivers an ad, reported by the format's own load events; a show uses
// it up and runs shown, video complete, the end card where the format has one, and close with the
// reward; showing what is not loaded reports a show failure.
package com.mbridge.msdk.out;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public abstract class MBFullScreenHandler<L extends MBShowListener> {

    private final Handler mMain = new Handler(Looper.getMainLooper());
    protected final MBridgeIds mIds = new MBridgeIds();
    private final boolean mEndcard;
    protected L mListener;
    private boolean mReady;

    protected MBFullScreenHandler(String placementId, String unitId, boolean endcard) {
        mIds.setPlacementId(placementId);
        mIds.setUnitId(unitId);
        mEndcard = endcard;
    }

    /** The stand-in plays no video, so there is no sound to mute. */
    public void playVideoMute(int mute) {
    }

    public void load() {
        deliver(true);
    }

    /** A load from a bid token: an empty token gets no fill. */
    protected void loadBid(String token) {
        deliver(!TextUtils.isEmpty(token));
    }

    private void deliver(boolean filled) {
        mMain.post(() -> {
            if (!filled || TextUtils.isEmpty(mIds.getUnitId())) {
                loadFailed("no fill");
                return;
            }
            mReady = true;
            loaded();
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public void show() {
        show(null, null);
    }

    /** Uses the loaded ad up and runs the show sequence, closing with the reward for userId and extra. */
    protected void show(String userId, String extra) {
        boolean ready = mReady;
        mReady = false;
        mMain.post(() -> {
            if (!ready) {
                mListener.onShowFail(mIds, "not ready");
                return;
            }
            mListener.onAdShow(mIds);
            mListener.onVideoComplete(mIds);
            if (mEndcard) {
                mListener.onEndcardShow(mIds);
            }
            mListener.onAdClose(mIds, new RewardInfo(true, userId, extra));
        });
    }

    protected abstract void loaded();

    protected abstract void loadFailed(String message);
}
