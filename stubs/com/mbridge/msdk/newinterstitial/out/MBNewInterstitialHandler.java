// Stand-in for the Mintegral SDK: the interstitial of one placement and unit, on MBFullScreenHandler.
// Showing it runs shown, video complete and close; a load or show failure goes to the listener too.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

import com.mbridge.msdk.out.MBFullScreenHandler;
import com.mbridge.msdk.out.RewardInfo;

public class MBNewInterstitialHandler extends MBFullScreenHandler {

    private NewInterstitialListener mListener;

    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
        super(placementId, unitId);
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        mListener = listener;
    }

    public void show() {
        show(null, null);
    }

    @Override
    protected void loaded() {
        mListener.onLoadCampaignSuccess(mIds);
        mListener.onResourceLoadSuccess(mIds);
    }

    @Override
    protected void loadFailed(String message) {
        mListener.onResourceLoadFail(mIds, message);
    }

    @Override
    protected void showFailed(String message) {
        mListener.onShowFail(mIds, message);
    }

    @Override
    protected void shown(RewardInfo rewardInfo) {
        mListener.onAdShow(mIds);
        mListener.onVideoComplete(mIds);
        mListener.onAdClose(mIds, rewardInfo);
    }
}
