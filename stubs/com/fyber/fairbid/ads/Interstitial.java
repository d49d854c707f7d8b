// Stand-in for FairBid's interstitial format: a show runs shown and hidden.
package com.fyber.fairbid.ads;

import android.app.Activity;

import com.fyber.fairbid.ads.interstitial.InterstitialListener;

public class Interstitial {

    private static final Placements<InterstitialListener> sPlacements = new Placements<>();

    public static void setInterstitialListener(InterstitialListener listener) {
        sPlacements.mListener = listener;
    }

    public static void request(String placementId) {
        sPlacements.request(placementId);
    }

    public static boolean isAvailable(String placementId) {
        return sPlacements.isAvailable(placementId);
    }

    /**
     * The activity is ignored and nothing is displayed, unlike FairBid, which shows the
     * interstitial in it.
     */
    public static void show(String placementId, Activity activity) {
        sPlacements.show(placementId, listener -> { });
    }
}
