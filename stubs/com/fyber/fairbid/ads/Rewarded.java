// Stand-in for FairBid's rewarded format: a show of an available placement runs shown,
// completion (rewarded) and hidden; else a show failure.
package com.fyber.fairbid.ads;

import android.app.Activity;

import com.fyber.fairbid.ads.rewarded.RewardedListener;

public class Rewarded {

    private static final Placements sPlacements = new Placements();
    private static RewardedListener sListener;

    public static void setRewardedListener(RewardedListener listener) {
        sListener = listener;
    }

    public static void request(final String placementId) {
        sPlacements.request(placementId, filled -> {
            if (filled) {
                sListener.onAvailable(placementId);
            } else {
                sListener.onUnavailable(placementId);
            }
        });
    }

    public static boolean isAvailable(String placementId) {
        return sPlacements.isAvailable(placementId);
    }

    public static void show(final String placementId, Activity activity) {
        sPlacements.show(placementId, shown -> {
            ImpressionData impression = new ImpressionData(placementId);
            if (!shown) {
                sListener.onShowFailure(placementId, impression);
                return;
            }
            sListener.onShow(placementId, impression);
            sListener.onCompletion(placementId, true);
            sListener.onHide(placementId);
        });
    }
}
