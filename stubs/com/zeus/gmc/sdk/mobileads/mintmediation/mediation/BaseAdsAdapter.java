// Stand-in for the MintAds core's adapter side: the base of the adapters the core loads by class
// name (rewarded, rewarded-interstitial and interstitial; BaseNativeAdapter adds native).
//
// Host-facing entry points (what the core calls):
//  - initSDK(context, appKey, extras, CustomAdInitCallback): keeps a non-empty app key (else the
//    adapter's own mAppKey stays), the default content URLs of extras[KEY_CONTENT_URLS], then calls
//    initSDKInternal; a thrown exception is reported as onAdapterInitFailed (code 151).
//    isSDKInitSucceed() then tells whether init reported success. extras also carry
//    KEY_TEST_MODE (Boolean) and KEY_TEST_DEVICES (List<String>).
//  - settings (CustomAdParams): setGDPRConsent, setUSPrivacyLimit, setAgeRestricted, setUserAge,
//    setUserGender, setAppMuted, each with a Context.
//  - loadRewardedVideo / showRewardedVideo / isRewardedVideoAvailable (load extras
//    KEY_REWARDED_INTERSTITIAL=true ask for rewarded-interstitial, KEY_REFRESH=true for a fresh ad),
//    loadInterstitialAd / showInterstitialAd / isInterstitialAdAvailable, onDestroy, clearAdCache.
//    The base versions only log: an adapter overrides the formats it offers.
//  - BaseNativeAdapter: loadNativeAd, registerNativeAdView, destroyNativeAd.
//  - BaseBannerEvent: setBannerAdCallback, loadAd(activity, {KEY_INSTANCE_KEY, KEY_BANNER_DESC}),
//    destroyBanner.
package com.zeus.gmc.sdk.mobileads.mintmediation.mediation;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseAdsAdapter extends CustomAdParams {

    public static final String KEY_TEST_MODE = "testMode";
    public static final String KEY_TEST_DEVICES = "testDevices";
    public static final String KEY_CONTENT_URLS = "contentUrls";
    public static final String KEY_REWARDED_INTERSTITIAL = "rewardedInterstitial";
    public static final String KEY_REFRESH = "refreshAvailableInstance";

    protected final String TAG = getClass().getSimpleName();
    protected String mAppKey;
    private List<String> mDefaultContentUrls;
    private boolean mInitSucceed;

    public abstract int getAdNetworkId();

    public abstract String getAdapterVersion();

    public abstract String getMediationVersion();

    protected abstract void initSDKInternal(Context context, Map<String, Object> extras,
                                            CustomAdInitCallback callback) throws Exception;

    @SuppressWarnings("unchecked")
    public void initSDK(Context context, String appKey, Map<String, Object> extras, final CustomAdInitCallback callback) {
        if (!TextUtils.isEmpty(appKey)) {
            mAppKey = appKey;
        }
        if (extras != null) {
            mDefaultContentUrls = (List<String>) extras.get(KEY_CONTENT_URLS);
        }
        CustomAdInitCallback recorder = new CustomAdInitCallback() {
            @Override
            public void onAdapterInitSucceed(int adNetworkId) {
                mInitSucceed = true;
                callback.onAdapterInitSucceed(adNetworkId);
            }

            @Override
            public void onAdapterInitFailed(int adNetworkId, AdapterError error) {
                callback.onAdapterInitFailed(adNetworkId, error);
            }
        };
        try {
            initSDKInternal(context, extras, recorder);
        } catch (Exception e) {
            recorder.onAdapterInitFailed(getAdNetworkId(), AdapterErrorBuilder.buildInitError("", mAdapterName, e.getMessage()));
        }
    }

    public boolean isSDKInitSucceed() {
        return mInitSucceed;
    }

    public void loadRewardedVideo(Context context, String adUnitId, Map<String, Object> extras, RewardedVideoCallback callback) {
        log("loadRewardedVideo " + adUnitId);
    }

    public void showRewardedVideo(Context context, String adUnitId, RewardedVideoCallback callback) {
        log("showRewardedVideo " + adUnitId);
    }

    public boolean isRewardedVideoAvailable(String adUnitId) {
        return false;
    }

    public void loadInterstitialAd(Context context, String adUnitId, Map<String, Object> extras, InterstitialAdCallback callback) {
        log("loadInterstitialAd " + adUnitId);
    }

    public void showInterstitialAd(Context context, String adUnitId, InterstitialAdCallback callback) {
        log("showInterstitialAd " + adUnitId);
    }

    public boolean isInterstitialAdAvailable(String adUnitId) {
        return false;
    }

    public void onDestroy(Activity activity) {
        log("onDestroy");
    }

    public void clearAdCache() {
        log("clearAdCache");
    }

    /** Returns an error message when the context is missing, else null. */
    protected String check(Context context) {
        return context == null ? "context is null" : null;
    }

    /** As check(context), and the unit id must not be empty. */
    protected String check(Context context, String adUnitId) {
        String error = check(context);
        if (error == null && TextUtils.isEmpty(adUnitId)) {
            error = "instance key is empty";
        }
        return error;
    }

    /** The context as an Activity, or null when it is none. */
    protected Activity requireActivity(Context context) {
        return context instanceof Activity ? (Activity) context : null;
    }

    protected boolean isTestMode(Map<String, Object> extras) {
        return extras != null && Boolean.TRUE.equals(extras.get(KEY_TEST_MODE));
    }

    @SuppressWarnings("unchecked")
    protected List<String> getTestDeviceList(Map<String, Object> extras) {
        Object devices = extras == null ? null : extras.get(KEY_TEST_DEVICES);
        return devices == null ? new ArrayList<>() : (List<String>) devices;
    }

    protected boolean isRewardedInterstitial(Map<String, Object> extras) {
        return extras != null && Boolean.TRUE.equals(extras.get(KEY_REWARDED_INTERSTITIAL));
    }

    protected boolean isRefreshAvailableInstance(Map<String, Object> extras) {
        return extras != null && Boolean.TRUE.equals(extras.get(KEY_REFRESH));
    }

    /** The content URLs given at init, or null. */
    protected List<String> getDefaultContentUrls() {
        return mDefaultContentUrls;
    }

    protected void log(String message) {
        MLog.d(TAG, message);
    }
}
