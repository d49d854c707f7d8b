// Stand-in for FairBid's rewarded format: a show runs shown, completion (rewarded) and hidden.
package com.fyber.fairbid.ads;

import android.app.Activity;

import com.fyber.fairbid.ads.rewarded.RewardedListener;

public class Rewarded {

    private static final Placements<RewardedListener> sPlacements = new Placements<>();

    public static void setRewardedListener(RewardedListener listener) {
        sPlacements.mListener = listener;
    }

    public static void request(String placementId) {
        sPlacements.request(placementId);
    }

    public static boolean isAvailable(String placementId) {
        return sPlacements.isAvailable(placementId);
    }

    /**
     * The activity is ignored and nothing is displayed; completion always reports the user as
     * rewarded.
     */
    public static void show(final String placementId, Activity activity) {
        sPlacements.show(placementId, listener -> listener.onCompletion(placementId, true));
    }
}
