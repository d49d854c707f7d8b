// Stand-in for the Mintegral SDK: the interstitial of one placement and unit, on MBFullScreenHandler
// (a show runs shown, video complete and close, with no end card).
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

import com.mbridge.msdk.out.MBFullScreenHandler;

public class MBNewInterstitialHandler extends MBFullScreenHandler<NewInterstitialListener> {

    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
        super(placementId, unitId, false);
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        mListener = listener;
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
}
