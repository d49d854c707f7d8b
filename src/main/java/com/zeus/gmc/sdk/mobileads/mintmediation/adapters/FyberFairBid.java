/*
 * Connects the FairBid SDK to the mediation layer for initialization, rewarded video and
 * interstitial ads, and hands out FyberFairbidBanner objects for banners. A load registers a
 * per-ad-unit callback wrapper in a map and then calls the SDK's request. Results arrive later on
 * one SDK-wide listener per ad format, which looks up the wrapper by ad unit id and forwards to
 * its stored callback. The listeners and the initialized flag are static and set once, so the
 * first load of each format decides which listener and adapter name are used. A show checks
 * availability first and reports a show failure at once when nothing is cached.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.app.Activity;
import android.content.Context;

import com.fyber.FairBid;
import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.Interstitial;
import com.fyber.fairbid.ads.Rewarded;
import com.fyber.fairbid.ads.interstitial.InterstitialListener;
import com.fyber.fairbid.ads.rewarded.RewardedListener;
import com.fyber.fairbid.user.Gender;
import com.fyber.fairbid.user.UserInfo;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterError;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterErrorBuilder;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdInitCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.InterstitialAdCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.RewardedVideoCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FyberFairBid implements FyberAdApi {

    public static final String TAG = "FyberFairBidAdapter";

    /**
     * Set only after start() has been called. Once it is true, later initSDK calls report success
     * at once without configuring the SDK again.
     */
    private static boolean sIsInitialized = false;

    /**
     * Each listener is installed on the SDK on the first load of its format and then reused. It
     * captures the adapterName and the callback map of the instance that created it.
     */
    private static RewardedListener sRvListener;
    private static InterstitialListener sIsListener;
    /**
     * Holds one wrapper per ad unit id. The first non-null callback registered for a unit is kept
     * and reused by later loads of that unit.
     */
    private final Map<String, CallbackWrapper<RewardedVideoCallback>> mRvCallback = new ConcurrentHashMap<>();
    private final Map<String, CallbackWrapper<InterstitialAdCallback>> mIsCallback = new ConcurrentHashMap<>();

    @Override
    public String getMediationVersion() {
        try {
            // The SDK version is read by reflection from FairBid's static SDK_VERSION field. Any
            // failure, such as a missing field, yields an empty string.
            Field field = FairBid.class.getDeclaredField("SDK_VERSION");
            return (String) field.get(null);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    public boolean isSDKInitSucceed() {
        return sIsInitialized;
    }


    @Override
    public void initSDK(Activity activity, int adapterType, boolean enableLogs, Boolean consent,
                        Boolean isCcpaDoNotSell, Boolean isUserAChild, Integer currentAge, String gender,
                        String appKey, String adapterName, CustomAdInitCallback initCallback) {

        logd("initSDK:" + appKey);
        // A repeated init reports success again without restarting the SDK.
        if (isSDKInitSucceed()) {
            if (initCallback != null) {
                initCallback.onAdapterInitSucceed(adapterType);
            }
            return;
        }

        // A null activity fails init and leaves sIsInitialized false, so a later call can try
        // again.
        if (activity == null) {
            if (initCallback != null) {
                initCallback.onAdapterInitFailed(adapterType,
                        AdapterErrorBuilder.buildInitError(null, adapterName, "Activity is null"));
            }
            return;
        }

        // A user counts as a child when flagged explicitly or when a known age is under 13. For
        // example, isUserAChild null with currentAge 12 sets the child flag, while currentAge 13
        // does not.
        boolean isChild = Boolean.TRUE.equals(isUserAChild);
        if (!isChild && currentAge != null && currentAge < 13) {
            isChild = true;
        }

        // Configuration is applied to the returned object before start(). The FyberSetting
        // switches decide whether auto requesting and the advertising id are turned off.
        FairBid fairBid = FairBid.configureForAppId(appKey);
        if (isChild) {
            fairBid.setUserAChild(true);
        }
        if (!FyberSetting.isFairBidAutoLoadAd()) {
            fairBid.disableAutoRequesting();
        }
        if (!FyberSetting.isFairBidEnableAAID()){
            fairBid.disableAdvertisingId();
        }

        if (enableLogs) {
            fairBid.enableLogs();
        }
        fairBid.start(activity);
        // The flag is set right after start() returns rather than on an SDK completion event, so
        // success is reported synchronously.
        sIsInitialized = true;

        if (initCallback != null) {
            initCallback.onAdapterInitSucceed(adapterType);
        }
    }

    @Override
    public void setUserGender(String gender) {
        // Only the exact lowercase strings male and female are mapped; any other value, including
        // null, makes no gender call.
        if ("male".equals(gender)) {
            UserInfo.setGender(Gender.MALE);
        } else if ("female".equals(gender)) {
            UserInfo.setGender(Gender.FEMALE);
        }
    }

    @Override
    public void setUserAge(int age) {
    }

    @Override
    public void loadRewardedVideo(Context context, String adUnitId, Map<String, Object> requestInfo,
                                  String adapterName, RewardedVideoCallback rewardedVideoCallback) {
        logd("loadRewardedVideo:" + adUnitId);

        // An ad already cached for the unit is reported as loaded at once, with no new request and
        // no change to the wrapper's reporting flag.
        if (isRewardedVideoAvailable(adUnitId)) {
            if (rewardedVideoCallback != null) {
                rewardedVideoCallback.onRewardedVideoLoadSuccess();
            }
            return;
        }

        // The rewarded listener is installed on the SDK only once, and later loads reuse it even
        // when they pass a different adapterName.
        if (sRvListener == null) {
            sRvListener = createRewardedListener(adapterName);
            Rewarded.setRewardedListener(sRvListener);
        }

        // A wrapper is created only when none exists and a callback is given. With a null callback
        // and no wrapper, the request is still sent, but no result is reported.
        CallbackWrapper<RewardedVideoCallback> callbackWrapper = this.mRvCallback.get(adUnitId);
        if (callbackWrapper == null && rewardedVideoCallback != null) {
            callbackWrapper = new CallbackWrapper<>(rewardedVideoCallback);
            this.mRvCallback.put(adUnitId, callbackWrapper);
        }

        // Re-arming the wrapper lets the next availability event report a result, even after an
        // earlier no-fill silenced it.
        if (callbackWrapper != null) {
            callbackWrapper.willLoadAd();
        }
        Rewarded.request(adUnitId);
    }

    @Override
    public boolean isRewardedVideoAvailable(String adUnitId) {
        return Rewarded.isAvailable(adUnitId);
    }

    @Override
    public void showRewardedVideo(Activity activity, String adUnitId, String adapterName, RewardedVideoCallback callback) {
        logd("showRewardedVideo:" + adUnitId);

        // Showing without a cached ad fails at once through the callback passed here, not through
        // the stored wrapper. Success and later events come from the listener.
        if (isRewardedVideoAvailable(adUnitId)) {
            Rewarded.show(adUnitId, activity);
        } else if (callback != null) {
            callback.onRewardedVideoAdShowFailed(AdapterErrorBuilder.buildShowError("Rewarded Video",
                    adapterName, "Rewarded video is not available"));
        }
    }

    @Override
    public boolean isInterstitialAvailable(String adUnitId) {
        return Interstitial.isAvailable(adUnitId);
    }

    @Override
    public void showInterstitialAd(Activity activity, String adUnitId, String adapterName,
                                   InterstitialAdCallback interstitialAdCallback) {
        logd("showInterstitialAd:" + adUnitId);

        if (isInterstitialAvailable(adUnitId)) {
            Interstitial.show(adUnitId, activity);
        } else if (interstitialAdCallback != null) {
            AdapterError error = AdapterErrorBuilder.buildShowError("Interstitial",
                    adapterName, "Interstitial is not available");
            interstitialAdCallback.onInterstitialAdShowFailed(error);
        }

    }

    @Override
    public void loadInterstitial(Context context, String adUnitId, Map<String, Object> requestInfo, String adapterName,
                                 InterstitialAdCallback interstitialAdCallback) {
        logd("loadInterstitial:" + adUnitId);

        // Follows the same flow as loadRewardedVideo. A cached ad succeeds at once, the
        // interstitial listener is installed once, and the unit's wrapper is re-armed before the
        // request.
        if (isInterstitialAvailable(adUnitId)) {
            if (interstitialAdCallback != null) {
                interstitialAdCallback.onInterstitialAdLoadSuccess();
            }
            return;
        }

        if (sIsListener == null) {
            sIsListener = createInterstitialListener(adapterName);
            Interstitial.setInterstitialListener(sIsListener);
        }

        CallbackWrapper<InterstitialAdCallback> callbackWrapper = this.mIsCallback.get(adUnitId);
        if (callbackWrapper == null && interstitialAdCallback != null) {
            callbackWrapper = new CallbackWrapper<>(interstitialAdCallback);
            this.mIsCallback.put(adUnitId, callbackWrapper);
        }
        if (callbackWrapper != null) {
            callbackWrapper.willLoadAd();
        }
        Interstitial.request(adUnitId);

    }

    @Override
    public FyberBannerApi createBanner(String adapterName) {
        return new FyberFairbidBanner(adapterName);
    }

    /**
     * Each listener method maps an SDK event for an ad unit to the wrapper stored under that unit.
     * Events for units that have no wrapper are only logged.
     */
    private RewardedListener createRewardedListener(final String adapterName) {
        return new RewardedListener() {
            @Override
            public void onRequestStart(String adUnitId, String requestId) {
                logd("rewarded onRequestStart:" + adUnitId + ",s1:" + requestId);
            }

            @Override
            public void onUnavailable(String adUnitId) {
                logd("rewadrded onUnavailable:" + adUnitId);

                CallbackWrapper<RewardedVideoCallback> callbackWrapper = getCallback(adUnitId);
                if (callbackWrapper != null) {

                    // A no-fill is reported only when the wrapper is armed, and the wrapper is
                    // then disarmed. So repeated unavailable events after one request produce a
                    // single failure until the next load re-arms it.
                    if (callbackWrapper.shouldCallbackFillOrNoFill()) {
                        callbackWrapper.mCallback.onRewardedVideoLoadFailed(AdapterErrorBuilder.buildLoadError("Rewarded Video",
                                adapterName, adUnitId));
                    }
                    callbackWrapper.didLoadAdFailed();
                }
            }

            @Override
            public void onShowFailure(String adUnitId, ImpressionData impressionData) {
                logd("rewarded onShowFailure:" + adUnitId + ",impression:" + impressionData);

                CallbackWrapper<RewardedVideoCallback> callbackWrapper = getCallback(adUnitId);
                if (callbackWrapper != null) {
                    callbackWrapper.mCallback.onRewardedVideoAdShowFailed(AdapterErrorBuilder.buildShowError("Rewarded Video",
                            adapterName, adUnitId));
                }
            }

            @Override
            public void onShow(String adUnitId, ImpressionData impressionData) {
                logd("rewarded onShow:" + adUnitId + ",impression:" + impressionData);

                // One SDK show event is reported as both show success and video start.
                CallbackWrapper<RewardedVideoCallback> callbackWrapper = getCallback(adUnitId);
                if (callbackWrapper != null) {
                    RewardedVideoCallback callback = callbackWrapper.mCallback;
                    callback.onRewardedVideoAdShowSuccess();
                    callback.onRewardedVideoAdStarted();
                }
            }

            public void onRequestStart(String adUnitId) {
                logd("rewarded onRequestStart:" + adUnitId);
            }

            @Override
            public void onHide(String adUnitId) {
                logd("rewarded onHide:" + adUnitId);

                CallbackWrapper<RewardedVideoCallback> callbackWrapper = getCallback(adUnitId);
                if (callbackWrapper != null) {
                    callbackWrapper.mCallback.onRewardedVideoAdClosed();
                }
            }

            @Override
            public void onCompletion(String adUnitId, boolean completed) {
                logd("rewarded onCompletion:" + adUnitId + ",b:" + completed);

                CallbackWrapper<RewardedVideoCallback> callbackWrapper = getCallback(adUnitId);
                // Every completion event sends the end callback; the reward is sent only when the
                // SDK reports the video as completed.
                if (callbackWrapper != null) {
                    RewardedVideoCallback callback = callbackWrapper.mCallback;
                    callback.onRewardedVideoAdEnded();
                    if (completed) {
                        callback.onRewardedVideoAdRewarded();
                    }
                }
            }

            @Override
            public void onClick(String adUnitId) {
                logd("rewarded onClick:" + adUnitId);

                CallbackWrapper<RewardedVideoCallback> callbackWrapper = getCallback(adUnitId);
                if (callbackWrapper != null) {
                    callbackWrapper.mCallback.onRewardedVideoAdClicked();
                }
            }

            @Override
            public void onAvailable(String adUnitId) {
                logd("rewarded onAvailable:" + adUnitId);

                CallbackWrapper<RewardedVideoCallback> callbackWrapper = getCallback(adUnitId);
                if (callbackWrapper != null) {
                    // Success is reported only while the wrapper is armed, and the wrapper is
                    // armed afterwards. Example: a load followed by an unavailable event reports
                    // failure and disarms. A later available event without a new load is not
                    // reported but re-arms the wrapper, so the next available event is reported.
                    if (callbackWrapper.shouldCallbackFillOrNoFill()) {
                        callbackWrapper.mCallback.onRewardedVideoLoadSuccess();
                    }
                    callbackWrapper.didLoadAdSuccess();
                }
            }

            // ConcurrentHashMap rejects null keys with an exception, so a null unit id is treated
            // as having no wrapper before the lookup.
            private CallbackWrapper<RewardedVideoCallback> getCallback(String adUnitId) {
                return adUnitId == null ? null : mRvCallback.get(adUnitId);
            }
        };
    }

    /**
     * Mirrors the rewarded listener for interstitials. It uses the interstitial callback map and
     * the same arm and disarm rules for load results.
     */
    private InterstitialListener createInterstitialListener(final String adapterName) {
        return new InterstitialListener() {
            @Override
            public void onRequestStart(String adUnitId, String requestId) {
                logd("interstitial onRequestStart:" + adUnitId + ",s1:" + requestId);
            }

            @Override
            public void onShow(String adUnitId, ImpressionData impressionData) {
                logd("interstitial onShow:" + adUnitId + ",impression:" + impressionData);

                CallbackWrapper<InterstitialAdCallback> callbackWrapper = getCallback(adUnitId);
                if (callbackWrapper != null) {
                    callbackWrapper.mCallback.onInterstitialAdShowSuccess();
                }
            }

            public void onRequestStart(String adUnitId) {
                logd("interstitial onRequestStart:" + adUnitId);
            }

            @Override
            public void onClick(String adUnitId) {
                logd("interstitial onClick:" + adUnitId);

                CallbackWrapper<InterstitialAdCallback> callbackWrapper = getCallback(adUnitId);
                if (callbackWrapper != null) {
                    callbackWrapper.mCallback.onInterstitialAdClick();
                }
            }

            @Override
            public void onHide(String adUnitId) {
                logd("interstitial onHide:" + adUnitId);

                CallbackWrapper<InterstitialAdCallback> callbackWrapper = getCallback(adUnitId);
                if (callbackWrapper != null) {
                    callbackWrapper.mCallback.onInterstitialAdClosed();
                }
            }

            @Override
            public void onShowFailure(String adUnitId, ImpressionData impressionData) {
                logd("interstitial onShowFailure:" + adUnitId + ",impression:" + impressionData);

                CallbackWrapper<InterstitialAdCallback> callbackWrapper = getCallback(adUnitId);
                if (callbackWrapper != null) {
                    callbackWrapper.mCallback.onInterstitialAdShowFailed(AdapterErrorBuilder.buildShowError(
                            "Interstitial", adapterName, adUnitId));
                }
            }

            @Override
            public void onAvailable(String adUnitId) {
                logd("interstitial onAvailable:" + adUnitId);

                CallbackWrapper<InterstitialAdCallback> callbackWrapper = getCallback(adUnitId);
                if (callbackWrapper != null) {
                    if (callbackWrapper.shouldCallbackFillOrNoFill()) {
                        callbackWrapper.mCallback.onInterstitialAdLoadSuccess();
                    }
                    callbackWrapper.didLoadAdSuccess();
                }
            }

            @Override
            public void onUnavailable(String adUnitId) {
                logd("interstitial onUnAvailable:" + adUnitId);

                CallbackWrapper<InterstitialAdCallback> callbackWrapper = getCallback(adUnitId);
                if (callbackWrapper != null) {
                    if (callbackWrapper.shouldCallbackFillOrNoFill()) {
                        callbackWrapper.mCallback
                                .onInterstitialAdLoadFailed(AdapterErrorBuilder.buildLoadError("Interstitial",
                                        adapterName, adUnitId));
                    }
                    callbackWrapper.didLoadAdFailed();
                }
            }

            private CallbackWrapper<InterstitialAdCallback> getCallback(String adUnitId) {
                return adUnitId == null ? null : mIsCallback.get(adUnitId);
            }
        };
    }

    private static void logd(String msg) {
        MLog.d(TAG, msg);
    }


    /**
     * Holds one ad unit's callback plus a flag that decides whether the next fill or no-fill event
     * is reported. Loads and fills set the flag, and a no-fill clears it.
     */
    private static class CallbackWrapper<T> {
        private boolean mShouldCallback = true;
        private final T mCallback;

        public CallbackWrapper(T callback) {
            mCallback = callback;
        }

        boolean shouldCallbackFillOrNoFill() {
            return mShouldCallback;
        }

        void willLoadAd() {
            mShouldCallback = true;
        }

        void didLoadAdFailed() {
            mShouldCallback = false;
        }

        void didLoadAdSuccess() {
            mShouldCallback = true;
        }
    }
}
