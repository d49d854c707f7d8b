// Stand-in for FairBid's interstitial listener: the shared events.
package com.fyber.fairbid.ads.interstitial;

import com.fyber.fairbid.ads.PlacementListener;

public interface InterstitialListener extends PlacementListener {
}
