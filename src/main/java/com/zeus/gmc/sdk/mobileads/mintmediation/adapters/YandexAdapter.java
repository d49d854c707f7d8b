/*
 * Bridges the Yandex Mobile Ads SDK to the mediation layer's interstitial and rewarded video
 * callbacks. Each placement id maps to one Yandex ad object, created on its first load and kept in
 * a concurrent map for later loads and shows. A load checks its parameters, gets or creates the
 * ad, and binds a fresh listener that wraps the caller's callback. It then either reports success
 * at once for an ad that is already loaded or sends a new ad request. The listeners turn Yandex
 * events into callback calls, mapping load error codes through loadCode2Mint. A show goes ahead
 * only when the cached ad reports it is loaded.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.InitializationListener;
import com.yandex.mobile.ads.common.MobileAds;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterErrorBuilder;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseAdsAdapter;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdInitCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.InterstitialAdCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.RewardedVideoCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class YandexAdapter extends BaseAdsAdapter {
    /**
     * Used as the log tag and also passed as the adapter name in load errors built by the
     * listeners.
     */
    private static final String TAG = "YandexAdapter";
    /**
     * Keyed by placement id. Entries are added lazily by getRv and getIs and reused by every later
     * load and show of that placement.
     */
    private ConcurrentMap<String, RewardedAd> mYandexRvAds = new ConcurrentHashMap<>(); // 缓存对象
    private ConcurrentMap<String, InterstitialAd> mYandexIsAds = new ConcurrentHashMap<>();// 缓存对象

    /**
     * 按广告位保存外部传入的callback
     */
    private ConcurrentMap<String, RewardedVideoCallback> mRvCallbacks = new ConcurrentHashMap<>();
    private ConcurrentMap<String, InterstitialAdCallback> mIsCallbacks = new ConcurrentHashMap<>();

    /**
     * 是否设置adapter内部使用全局的上下文
     */
    private static boolean sUseApplicationContextOnly = false;

    /**
     * 设置是否使用全局上下文
     * 目前默认不使用
     *
     * @param useApplicationContextOnly
     */
    public static void setUseApplicationContextOnly(boolean useApplicationContextOnly) {
        // The flag is static, so it applies to every adapter instance. It is read only when a
        // placement's ad object is first created, so ads that are already cached keep the context
        // they were built with.
        sUseApplicationContextOnly = useApplicationContextOnly;
    }

    public YandexAdapter() {
        mAppKey = "yandex";
    }

    @Override
    public String getMediationVersion() {
        // Reports the Yandex library version, which is kept apart from the fixed string returned
        // by getAdapterVersion.
        return MobileAds.getLibraryVersion();
    }

    @Override
    protected void initSDKInternal(Context context, Map<String, Object> localExtra, final CustomAdInitCallback callback) throws Exception {
        // Yandex SDK logging and its debug error indicator are switched on only when the local
        // extras mark test mode.
        if (isTestMode(localExtra)) {
            MobileAds.enableLogging(true);
            MobileAds.enableDebugErrorIndicator(true);
        }
        // Initialization finishes asynchronously. The listener has only a completion hook, so the
        // init callback is only ever told of success, and only once Yandex calls back.
        MobileAds.initialize(context, new InitializationListener() {
            @Override
            public void onInitializationCompleted() {
                // logCallback reads stack frame 1, so it logs the name of this listener method.
                logCallback();
                if (callback != null)
                    callback.onAdapterInitSucceed(getAdNetworkId()); // 该callback为异步回调 详情查看 ：InitializationListener
            }
        });
    }

    @Override
    public void setGDPRConsent(Context context, boolean consentConfirmed) {
        super.setGDPRConsent(context, consentConfirmed);
        // The base class records consent first, then the same flag is passed to the Yandex SDK.
        MobileAds.setUserConsent(consentConfirmed);
    }

    //**********************Interstitial**************//

    @Override
    public void loadInterstitialAd(Context context, String placementId, Map<String, Object> localExtra,
                                   InterstitialAdCallback callback) {
        super.loadInterstitialAd(context, placementId, localExtra, callback);
        mIsCallbacks.put(placementId, callback);
        loadIs(context, placementId, localExtra, callback);
    }

    /**
     * The check() call returns a non-empty string when the inputs are unusable. In that case the
     * failure goes out as a load-check error and no ad object is created.
     */
    private void loadIs(Context context, String placementId, Map<String, Object> localExtra, InterstitialAdCallback callback) {
        // parameters check
        String check = check(context, placementId);
        if (!TextUtils.isEmpty(check)) {
            if (callback != null) {
                callback.onInterstitialAdLoadFailed(AdapterErrorBuilder.buildLoadCheckError(
                        "Interstitial", mAdapterName, check));
            }
            return;
        }
        InterstitialAd isAd = getIs(context, placementId);
        // As for rewarded ads, the listener is replaced on every load, so events go to the
        // callback of the latest load.
        isAd.setInterstitialAdEventListener(new YandexISListener(callback));

        // A cached ad that is already loaded is reused without a new request, unless the extras
        // ask for a refreshed instance. For example, a second load of a loaded placement reports
        // success synchronously and sends nothing over the network.
        if (isAd.isLoaded() && !isRefreshAvailableInstance(localExtra)) {
            if (callback != null) {
                callback.onInterstitialAdLoadSuccess();
            }
        } else {
            // The outcome of this request arrives later, through the YandexISListener that was
            // just bound.
            AdRequest request = new AdRequest.Builder().build();
            isAd.loadAd(request);
        }
    }

    @Override
    public void showInterstitialAd(Context context, String placementId, InterstitialAdCallback callback) {
        super.showInterstitialAd(context, placementId, callback);
        InterstitialAd isAd = mYandexIsAds.get(placementId);
        // isInterstitialAdAvailable repeats the lookup and adds the isLoaded test. A missing or
        // unloaded ad is reported as show error 341 with the message "No Ad Ready".
        if (isAd != null && isInterstitialAdAvailable(placementId)) {
            isAd.show();
        } else {
            if (callback != null) {
                callback.onInterstitialAdShowFailed(AdapterErrorBuilder.buildShowError("Interstitial",
                        mAdapterName,
                        341, "No Ad Ready"));
            }
        }
    }

    @Override
    public boolean isInterstitialAdAvailable(String placementId) {
        // A null or empty id returns false before the lookup. This matters because
        // ConcurrentHashMap throws NullPointerException for a null key.
        if (TextUtils.isEmpty(placementId)) {
            return false;
        }
        InterstitialAd isAd = mYandexIsAds.get(placementId);
        return isAd != null && isAd.isLoaded();
    }

    /**
     * Creates the ad only on the first call for a placement and sets its ad unit id to the
     * placement id. Later calls return the same object and ignore the context that is passed in.
     */
    private InterstitialAd getIs(Context context, String placementId) {
        InterstitialAd isAd = mYandexIsAds.get(placementId);
        if (isAd == null) {
            isAd = new InterstitialAd(maybeUseActivityContext(context));
            isAd.setAdUnitId(placementId);
            mYandexIsAds.put(placementId, isAd);
        }
        return isAd;
    }

    //**************************************************//


    @Override
    public void loadRewardedVideo(Context context, String placementId, Map<String, Object> localExtra,
                                  RewardedVideoCallback callback) {
        super.loadRewardedVideo(context, placementId, localExtra, callback);
        // The callback must be stored before loadRv(), because getRv() reads it from this map when
        // it binds the ad's listener.
        mRvCallbacks.put(placementId, callback);
        loadRv(context, placementId, localExtra, callback);
    }

    private void loadRv(Context context, String placementId, Map<String, Object> localExtra, RewardedVideoCallback callback) {
        // parameters check
        String check = check(context, placementId);
        if (!TextUtils.isEmpty(check)) {
            if (callback != null) {
                callback.onRewardedVideoLoadFailed(AdapterErrorBuilder.buildLoadCheckError(
                        "Rewarded Video", mAdapterName, check));
            }
            return;
        }
        RewardedAd rvAd = getRv(context, placementId);
        // Same reuse rule as for interstitials: a loaded rewarded ad reports success at once
        // unless the extras request a refresh.
        if (rvAd.isLoaded() && !isRefreshAvailableInstance(localExtra)) {
            if (callback != null) {
                callback.onRewardedVideoLoadSuccess();
            }
        } else {
            AdRequest request = new AdRequest.Builder().build();
            rvAd.loadAd(request);
        }
    }

    @Override
    public void showRewardedVideo(Context context, String placementId, RewardedVideoCallback callback) {
        super.showRewardedVideo(context, placementId, callback);

        RewardedAd rvAd = mYandexRvAds.get(placementId);
        // Showing requires a cached ad that reports it is loaded. Otherwise the failure carries
        // error 341 and the message "No Ad Ready".
        if (rvAd != null && isRewardedVideoAvailable(placementId)) {
            rvAd.show();
        } else {
            if (callback != null) {
                callback.onRewardedVideoAdShowFailed(AdapterErrorBuilder.buildShowError("Rewarded Video",
                        mAdapterName,
                        341, "No Ad Ready"));
            }
        }
    }

    @Override
    public boolean isRewardedVideoAvailable(String placementId) {
        // The empty check guards the map lookup against a null key, as it does for interstitials.
        if (TextUtils.isEmpty(placementId)) {
            return false;
        }
        RewardedAd rvAd = mYandexRvAds.get(placementId);
        return rvAd != null && rvAd.isLoaded();
    }

    /**
     * Lazily creates and caches the rewarded ad in the same way getIs does. Unlike getIs, it also
     * binds the event listener itself.
     */
    private RewardedAd getRv(Context context, String placementId) {
        RewardedAd rvAd = mYandexRvAds.get(placementId);
        if (rvAd == null) {
            rvAd = new RewardedAd(maybeUseActivityContext(context));
            rvAd.setAdUnitId(placementId);
            mYandexRvAds.put(placementId, rvAd);
        }
        // The listener is bound on every load with the callback stored for the placement, so a
        // reused cached ad sends its events to the callback of the latest load.
        rvAd.setRewardedAdEventListener(new YandexRVAdListener(mRvCallbacks.get(placementId)));
        return rvAd;
    }

    /**
     * When the static flag is set, the given context is used as is. Otherwise the base class's
     * requireActivity is tried, and the given context is the fallback when that returns null.
     */
    private Context maybeUseActivityContext(Context context) {
        if (sUseApplicationContextOnly) {
            return context;
        }
        Activity activity = requireActivity(context);
        if (activity != null) {
            return activity;
        }
        return context;
    }

    @Override
    public void onDestroy(Activity activity) {
        // Only the base cleanup runs. This adapter's cached ads and stored callbacks stay in their
        // maps.
        super.onDestroy(activity);
    }

    /**
     * Wraps one load's callback. Show success is reported on impression rather than on onAdShown,
     * close is reported on dismissal, and leaving or returning to the app only logs or does
     * nothing.
     */
    private static class YandexISListener implements InterstitialAdEventListener {
        private final InterstitialAdCallback isCallback;

        public YandexISListener(InterstitialAdCallback callback) {
            this.isCallback = callback;
        }

        @Override
        public void onAdLoaded() {
            slog();

            if (this.isCallback != null) {
                this.isCallback.onInterstitialAdLoadSuccess();
            }
        }

        @Override
        public void onAdFailedToLoad(AdRequestError adRequestError) {
            slog(adRequestError.toString());

            if (this.isCallback != null) {
                // The Yandex code is mapped through loadCode2Mint, and the raw code stays in the
                // message. For example, code 3 becomes mint code 221 with the message
                // "code=3,message=" followed by the description.
                this.isCallback.onInterstitialAdLoadFailed(AdapterErrorBuilder.buildLoadError(
                        "Interstitial",
                        TAG,
                        loadCode2Mint(adRequestError.getCode()),
                        "code=" + adRequestError.getCode() + ",message=" + adRequestError.getDescription()
                ));
            }
        }

        @Override
        public void onAdShown() {
            slog();
        }

        @Override
        public void onAdDismissed() {
            slog();
            if (this.isCallback != null) {
                this.isCallback.onInterstitialAdClosed();
            }
        }

        @Override
        public void onAdClicked() {
            if (this.isCallback != null) {
                this.isCallback.onInterstitialAdClick();
            }
        }

        @Override
        public void onLeftApplication() {
            slog();
        }

        @Override
        public void onReturnedToApplication() {
        }

        @Override
        public void onImpression(ImpressionData impressionData) {
            // The impression, not onAdShown, is what counts as a successful show for
            // interstitials.
            if (this.isCallback != null) {
                this.isCallback.onInterstitialAdShowSuccess();
            }
        }
    }

    /**
     * getRv creates a new instance on every load, so the close flag starts out false for each
     * load.
     */
    private static class YandexRVAdListener implements RewardedAdEventListener {
        private final RewardedVideoCallback rvCallback;
        private final AtomicBoolean mDidRvCloseCallbacked; // 防止重复回调关闭

        public YandexRVAdListener(RewardedVideoCallback callback) {
            this.rvCallback = callback;
            this.mDidRvCloseCallbacked = new AtomicBoolean(false);
        }

        @Override
        public void onAdLoaded() {
            slog("RewardedVideo onAdLoaded");

            if (rvCallback != null) {
                rvCallback.onRewardedVideoLoadSuccess();
            }
        }

        @Override
        public void onAdFailedToLoad(AdRequestError adRequestError) {
            slog("RewardedVideo onAdFailedToLoad error=" + adRequestError);

            if (rvCallback != null) {
                rvCallback.onRewardedVideoLoadFailed(AdapterErrorBuilder.buildLoadError(
                        "Rewarded Video",
                        TAG,
                        loadCode2Mint(adRequestError.getCode()),
                        "code=" + adRequestError.getCode() + ",message=" + adRequestError.getDescription()
                ));
            }
        }

        @Override
        public void onAdShown() {
            slog("RewardedVideo onAdShown");
            // Clearing the flag on each show lets the next dismissal report a close, even if this
            // listener already reported one earlier.
            mDidRvCloseCallbacked.set(false); // Reset
            if (rvCallback != null) {
                rvCallback.onRewardedVideoAdStarted();
            }
        }

        @Override
        public void onAdDismissed() {
            slog("RewardedVideo onAdDismissed");
            // Only the first dismissal after a show reaches onRewardedVideoAdClosed. Any later one
            // is only logged.
            if (rvCallback != null && !mDidRvCloseCallbacked.get()) {
                mDidRvCloseCallbacked.set(true);
                rvCallback.onRewardedVideoAdClosed();
            }
        }

        @Override
        public void onRewarded(Reward reward) {
            slog("RewardedVideo onRewarded");
            if (rvCallback != null) {
                // Reward and end are both reported here, in that order. onRewardedVideoAdEnded is
                // called nowhere else, so a video that grants no reward never reports an end.
                rvCallback.onRewardedVideoAdRewarded();
                rvCallback.onRewardedVideoAdEnded();
            }
        }

        @Override
        public void onAdClicked() {
            if (rvCallback != null) {
                rvCallback.onRewardedVideoAdClicked();
            }
        }

        @Override
        public void onLeftApplication() {
            slog("RewardedVideo onLeftApplication");
        }

        @Override
        public void onReturnedToApplication() {
        }

        @Override
        public void onImpression(ImpressionData impressionData) {
            slog("RewardedVideo onImpression");
            // Ad start is reported from onAdShown, while show success waits for the impression.
            if (this.rvCallback != null) {
                this.rvCallback.onRewardedVideoAdShowSuccess();
            }
        }
    }

    /**
     * Yandex codes 3, 4 and 5 map to 221, 261 and 231, and any other code falls through to 251.
     * For example, 4 gives 261 and 0 gives 251.
     */
    static int loadCode2Mint(int code) {
        return 3 == code ? 221 :
                4 == code ? 261 :
                        5 == code ? 231 :
                                251;
    }

    /**
     * Slog the first Java Stack nearest calling slog()
     */
    private static void slog() {
        // Passing null makes the log line hold only the method name, with no ": msg" suffix.
        slog(null);
    }

    /**
     * Slog the first Java Stack nearest calling slog()
     *
     * @param msg The information should be clarified
     */
    private static void slog(String msg) {
        // Frame 0 is this method and frame 1 is its caller, so frame 2 is two calls up. When the
        // call comes through slog(), that frame is the listener method.
        StackTraceElement stackLevel = (new Throwable()).getStackTrace()[2];
        String method = stackLevel.getMethodName();
        // Logs at verbose level as "method: msg", or just "method" when msg is null.
        MLog.v(TAG, method + (null == msg ? "" : ": " + msg));
    }

    protected void logCallback() {
        // Frame 0 is this method, so frame 1 is the method that called logCallback. It is logged
        // at debug level.
        StackTraceElement stackLevel = (new Throwable()).getStackTrace()[1];
        String method = stackLevel.getMethodName();
        MLog.d(TAG, method);
    }

    @Override
    public int getAdNetworkId() {
        // This fixed id is the one passed to onAdapterInitSucceed when initialization completes.
        return 24;
    }

    @Override
    public String getAdapterVersion() {
        // A fixed adapter version string, separate from the Yandex library version reported by
        // getMediationVersion.
        return "5.10.0.1.9.12.0";
    }
}
