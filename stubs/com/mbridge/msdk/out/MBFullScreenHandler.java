// Stand-in for the Mintegral SDK: the shared flow of its interstitial and rewarded video handlers
// (and their bid variants), each of one placement and unit. A load of a non-empty unit id (from a
// bid, with a non-empty token) delivers an ad; a show uses it up and runs the format's show
// sequence; showing what is not loaded reports a show failure. Each format sends these to its own
// listener.
package com.mbridge.msdk.out;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public abstract class MBFullScreenHandler {

    private final Handler mMain = new Handler(Looper.getMainLooper());
    protected final MBridgeIds mIds = new MBridgeIds();
    private boolean mReady;

    protected MBFullScreenHandler(String placementId, String unitId) {
        mIds.setPlacementId(placementId);
        mIds.setUnitId(unitId);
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

    /** Uses the loaded ad up and runs the show sequence, closing with the reward for userId and extra. */
    protected void show(String userId, String extra) {
        boolean ready = mReady;
        mReady = false;
        mMain.post(() -> {
            if (!ready) {
                showFailed("not ready");
                return;
            }
            shown(new RewardInfo(true, userId, extra));
        });
    }

    protected abstract void loaded();

    protected abstract void loadFailed(String message);

    protected abstract void showFailed(String message);

    /** The format's show sequence, ending with close and rewardInfo. */
    protected abstract void shown(RewardInfo rewardInfo);
}
