// Stand-in for FairBid's rewarded listener: the shared events and the completion.
package com.fyber.fairbid.ads.rewarded;

import com.fyber.fairbid.ads.PlacementListener;

public interface RewardedListener extends PlacementListener {
    void onCompletion(String placementId, boolean userRewarded);
}
