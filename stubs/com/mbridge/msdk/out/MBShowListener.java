// Stand-in for the Mintegral SDK: the show events its interstitial and rewarded video listeners
// share, the ones MBFullScreenHandler's shared flow sends.
package com.mbridge.msdk.out;

public interface MBShowListener {

    void onAdShow(MBridgeIds ids);

    void onAdClose(MBridgeIds ids, RewardInfo rewardInfo);

    void onShowFail(MBridgeIds ids, String message);

    void onVideoComplete(MBridgeIds ids);

    void onEndcardShow(MBridgeIds ids);
}
