package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterError;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdInitCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.InterstitialAdCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.RewardedVideoCallback;

import java.util.Map;

/**
 * One Fyber SDK as FyberAdapter and FyberBanner drive it: FyberFairBid or FyberMarketplace.
 */
public interface FyberAdApi {

    String getMediationVersion();

    boolean isSDKInitSucceed();

    /**
     * Reports to the callback with adapterType. enableLogs turns on the SDK's logs, isUserAChild
     * and an age under 13 mark a child, gender is "male" or "female".
     */
    void initSDK(Activity activity, int adapterType, boolean enableLogs, Boolean consent,
                 Boolean usPrivacyLimit, Boolean isUserAChild, Integer userAge, String gender,
                 String appKey, String adapterName, CustomAdInitCallback callback);

    void setUserGender(String gender);

    void setUserAge(int age);

    void loadRewardedVideo(Context context, String adUnitId, Map<String, Object> extras, String adapterName,
                           RewardedVideoCallback callback);

    boolean isRewardedVideoAvailable(String adUnitId);

    void showRewardedVideo(Activity activity, String adUnitId, String adapterName, RewardedVideoCallback callback);

    void loadInterstitial(Context context, String adUnitId, Map<String, Object> extras, String adapterName,
                          InterstitialAdCallback callback);

    boolean isInterstitialAvailable(String adUnitId);

    void showInterstitialAd(Activity activity, String adUnitId, String adapterName, InterstitialAdCallback callback);

    /**
     * A new banner for one load; adapterName names the adapter in its errors.
     */
    FyberBannerApi createBanner(String adapterName);

    interface FyberBannerApi {

        /**
         * bannerSize is {width, height}; results go to the callback.
         */
        void loadBanner(Activity activity, Map<String, String> serverExtras, int[] bannerSize, String adUnitId,
                        FyberBannerCallback callback);

        void destroyBanner();
    }

    interface FyberBannerCallback {

        void onBannerLoaded(View view);

        void onBannerLoadError(AdapterError error);

        void onBannerShowSuccess();

        void onBannerClick();
    }
}
