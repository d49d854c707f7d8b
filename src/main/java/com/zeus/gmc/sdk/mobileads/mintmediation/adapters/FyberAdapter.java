package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.content.Context;

import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseAdsAdapter;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdInitCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.InterstitialAdCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.RewardedVideoCallback;

import java.util.Map;

/**
 * The adapter the core loads for Fyber. Init, the user setters and the rewarded and interstitial
 * formats go on to the process-wide FyberAdApi of getFyberAdApi(): FairBid, or Marketplace once
 * FyberSetting.setUseMarketplace(true) is set.
 */
public class FyberAdapter extends BaseAdsAdapter {

    /**
     * One of each for the whole process: FyberFairBid's SDK listeners stay bound to the instance
     * that installed them.
     */
    private static final FyberAdApi FAIR_BID = new FyberFairBid();
    private static final FyberAdApi MARKETPLACE = new FyberMarketplace();

    public static FyberAdApi getFyberAdApi() {
        return FyberSetting.isUseMarketplace() ? MARKETPLACE : FAIR_BID;
    }

    @Override
    public int getAdNetworkId() {
        return 30;
    }

    @Override
    public String getAdapterVersion() {
        return getMediationVersion() + ".1.9.12.0";
    }

    @Override
    public String getMediationVersion() {
        return getFyberAdApi().getMediationVersion();
    }

    @Override
    public boolean isSDKInitSucceed() {
        return getFyberAdApi().isSDKInitSucceed();
    }

    /**
     * The SDK logs only in test mode. The consent, privacy, child and user values are the ones the
     * core set before init.
     */
    @Override
    protected void initSDKInternal(Context context, Map<String, Object> extras, CustomAdInitCallback callback) {
        getFyberAdApi().initSDK(requireActivity(context), getAdNetworkId(), isTestMode(extras), mUserConsent,
                mUSPrivacyLimit, mAgeRestricted, mUserAge, mUserGender, mAppKey, mAdapterName, callback);
    }

    @Override
    public void setUserAge(Context context, int age) {
        super.setUserAge(context, age);
        getFyberAdApi().setUserAge(age);
    }

    @Override
    public void setUserGender(Context context, String gender) {
        super.setUserGender(context, gender);
        getFyberAdApi().setUserGender(gender);
    }

    @Override
    public void loadRewardedVideo(Context context, String adUnitId, Map<String, Object> extras,
                                  RewardedVideoCallback callback) {
        super.loadRewardedVideo(context, adUnitId, extras, callback);
        getFyberAdApi().loadRewardedVideo(context, adUnitId, extras, mAdapterName, callback);
    }

    @Override
    public boolean isRewardedVideoAvailable(String adUnitId) {
        return getFyberAdApi().isRewardedVideoAvailable(adUnitId);
    }

    @Override
    public void showRewardedVideo(Context context, String adUnitId, RewardedVideoCallback callback) {
        super.showRewardedVideo(context, adUnitId, callback);
        getFyberAdApi().showRewardedVideo(requireActivity(context), adUnitId, mAdapterName, callback);
    }

    @Override
    public void loadInterstitialAd(Context context, String adUnitId, Map<String, Object> extras,
                                   InterstitialAdCallback callback) {
        super.loadInterstitialAd(context, adUnitId, extras, callback);
        getFyberAdApi().loadInterstitial(context, adUnitId, extras, mAdapterName, callback);
    }

    @Override
    public boolean isInterstitialAdAvailable(String adUnitId) {
        return getFyberAdApi().isInterstitialAvailable(adUnitId);
    }

    @Override
    public void showInterstitialAd(Context context, String adUnitId, InterstitialAdCallback callback) {
        super.showInterstitialAd(context, adUnitId, callback);
        getFyberAdApi().showInterstitialAd(requireActivity(context), adUnitId, mAdapterName, callback);
    }
}
