// Stand-in for the Mintegral SDK: the interstitial of one placement and unit. A load of a non-empty
// unit id delivers an ad; showing it runs shown, video complete and close; showing what is not
// loaded reports a show failure.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public class MBNewInterstitialHandler {

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final MBridgeIds mIds = new MBridgeIds();
    private NewInterstitialListener mListener;
    private boolean mReady;

    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
        mIds.setPlacementId(placementId);
        mIds.setUnitId(unitId);
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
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
                mListener.onResourceLoadFail(mIds, "no fill");
                return;
            }
            mReady = true;
            mListener.onLoadCampaignSuccess(mIds);
            mListener.onResourceLoadSuccess(mIds);
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public void show() {
        boolean ready = mReady;
        mReady = false;
        mMain.post(() -> {
            if (!ready) {
                mListener.onShowFail(mIds, "not ready");
                return;
            }
            mListener.onAdShow(mIds);
            mListener.onVideoComplete(mIds);
            mListener.onAdClose(mIds, new RewardInfo(true, null, null));
        });
    }
}
