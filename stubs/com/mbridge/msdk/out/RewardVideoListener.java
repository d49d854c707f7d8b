// Stand-in for the Mintegral SDK: the rewarded video listener, its load events and the shared show events.
package com.mbridge.msdk.out;

public interface RewardVideoListener extends MBShowListener {

    void onLoadSuccess(MBridgeIds ids);

    void onVideoLoadSuccess(MBridgeIds ids);

    void onVideoLoadFail(MBridgeIds ids, String message);

    void onVideoAdClicked(MBridgeIds ids);
}
