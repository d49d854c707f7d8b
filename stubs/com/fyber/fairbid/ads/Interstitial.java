// Stand-in for FairBid's interstitial format: a show of an available placement runs shown and
// hidden; else a show failure.
package com.fyber.fairbid.ads;

import android.app.Activity;

import com.fyber.fairbid.ads.interstitial.InterstitialListener;

public class Interstitial {

    private static final Placements sPlacements = new Placements();
    private static InterstitialListener sListener;

    public static void setInterstitialListener(InterstitialListener listener) {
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
            if (shown) {
                sListener.onShow(placementId, new ImpressionData(placementId));
                sListener.onHide(placementId);
            } else {
                sListener.onShowFailure(placementId, new ImpressionData(placementId));
            }
        });
    }
}
