// Stand-in for the Mintegral SDK: what a closed ad reports, with the user id and extra that the
// rewarded show was given.
package com.mbridge.msdk.out;

public class RewardInfo {

    private final boolean mCompleteView;
    private final String mUserId;
    private final String mExtra;

    public RewardInfo(boolean completeView, String userId, String extra) {
        mCompleteView = completeView;
        mUserId = userId;
        mExtra = extra;
    }

    public boolean isCompleteView() {
        return mCompleteView;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getExtra() {
        return mExtra;
    }

    @Override
    public String toString() {
        return "RewardInfo{completeView=" + mCompleteView + ", userId=" + mUserId + ", extra=" + mExtra + "}";
    }
}
