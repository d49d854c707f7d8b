// Stand-in for Google Mobile Ads: a rewarded interstitial ad (load and show in RewardedFullScreenAd).
package com.google.android.gms.ads.rewardedinterstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.RewardedFullScreenAd;

public class RewardedInterstitialAd extends RewardedFullScreenAd {

    private RewardedInterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedInterstitialAdLoadCallback callback) {
        load(context, new RewardedInterstitialAd(adUnitId), callback);
    }
}
