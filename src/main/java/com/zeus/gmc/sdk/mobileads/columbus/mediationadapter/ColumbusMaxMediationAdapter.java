/*
 * Connects the AppLovin MAX adapter interfaces to the Columbus ad SDK for interstitial, rewarded,
 * app open, banner-sized, native-in-ad-view and standalone native ads. The initialize call sets a
 * process-wide flag once the SDK starts, and every load first checks its parameters and resolves
 * the application context. It then moves to the UI thread to create or reuse a Columbus ad object
 * and attaches a listener adapter that turns Columbus callbacks into MAX listener calls.
 * Full-screen formats keep one ad and one listener adapter per placement ID, so a later show for
 * that placement finds the loaded ad. Banner views and native ads are tracked only so onDestroy
 * can destroy them all on the UI thread, and static settings for logging, app open timeout and app
 * open container apply to every adapter instance.
 */
package com.zeus.gmc.sdk.mobileads.columbus.mediationadapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.applovin.impl.sdk.utils.BundleUtils;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.MaxAdViewAdapter;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxAppOpenAdapter;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.MaxNativeAdAdapter;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxAppOpenAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapters.MediationAdapterBase;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.zeus.gmc.sdk.mobileads.columbus.ad.AdChoicesView;
import com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk;
import com.zeus.gmc.sdk.mobileads.columbus.ad.MediaView;
import com.zeus.gmc.sdk.mobileads.columbus.ad.bannerad.AdSize;
import com.zeus.gmc.sdk.mobileads.columbus.ad.bannerad.BannerAdError;
import com.zeus.gmc.sdk.mobileads.columbus.ad.bannerad.BannerAdListener;
import com.zeus.gmc.sdk.mobileads.columbus.ad.bannerad.BannerAdView;
import com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.InterstitialAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.InterstitialAdError;
import com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.InterstitialAdListener;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.AdListener;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;
import com.zeus.gmc.sdk.mobileads.columbus.ad.splashad.SplashAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.splashad.SplashAdError;
import com.zeus.gmc.sdk.mobileads.columbus.ad.splashad.SplashAdListener;
import com.zeus.gmc.sdk.mobileads.columbus.ad.videoads.RewardedVideoAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.videoads.RewardedVideoAdListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The AppLovin {@link com.applovin.mediation.adapter.MaxAdapter}
 */
public class ColumbusMaxMediationAdapter extends MediationAdapterBase implements MaxInterstitialAdapter,
        MaxRewardedAdapter, MaxAdViewAdapter, MaxAppOpenAdapter,
        MaxNativeAdAdapter {
    /**
     * Log tag shared by the error log in initialize and by the debug output in adapterLogD.
     */
    private static final String TAG = "ColumbusMaxAdapter";
    /**
     * Shared by every adapter instance in the process; written only while holding the class lock
     * in initialize, but also read outside it on the fast path.
     */
    private static boolean sInitialized;
    /**
     * Gates adapterLogD for every instance; only openLog sets it, and nothing resets it, so debug
     * output stays on for the rest of the process once enabled.
     */
    private static boolean sIsLogOpen;
    //rv
    private final Map<String, RewardedVideoAd> mRvAds = new HashMap<>();
    /**
     * Rewarded ads and their listener adapters, keyed by placement ID; both maps are read and
     * written only while holding mRvAds' monitor, and destroyRewardedVideoAds clears them
     * together, so after any load a placement with an ad also has an adapter.
     */
    private final Map<String, RvListenerAdapter> mRvListeners = new HashMap<>();
    //is
    private final Map<String, InterstitialAd> mIsAds = new HashMap<>();
    /**
     * Interstitial counterpart of the rewarded maps, with both maps guarded by mIsAds' monitor and
     * cleared together in destroyInterstitialAds.
     */
    private final Map<String, IsListenerAdapter> mIsListeners = new HashMap<>();
    //as
    private final Map<String, SplashAd> mAppOpenAds = new HashMap<>();
    /**
     * App open counterpart, guarded by mAppOpenAds' monitor; the adapter here is handed to the
     * SplashAd constructor, so it stays bound to that ad, and later loads only swap the MAX
     * listener inside it.
     */
    private final Map<String, AppOpenAdListenerAdapter> mAppOpenListeners = new HashMap<>();
    /**
     * Weak references, so this list does not keep a banner view alive on its own; entries are
     * added on every non-native ad view load and removed only by destroyBanner, which skips
     * references already cleared.
     */
    private final List<WeakReference<BannerAdView>> mBannerAdViews = new ArrayList<>();
    /**
     * Strong references to each native ad that passed the checks in either native onAdLoaded path,
     * held until destroyNativeAd destroys and clears them.
     */
    private final List<NativeAd> mNativeAds = new ArrayList<>();
    /**
     * Milliseconds; read in loadAppOpenAd and given to SplashAd only when a new ad is built for a
     * placement, so a change affects only placements not yet created.
     */
    private static long sAppOpenAdDefaultTimeout = 5000; // default timeout is 5 seconds
    /**
     * Weak, so the adapter never keeps the host's view hierarchy alive; showAppOpenAd fails with
     * INTERNAL_ERROR when it is unset or its view has been collected.
     */
    private static WeakReference<ViewGroup> sAppOpenAdContainer;

    /**
     * Static, so it turns on Log.d output for every adapter instance and also switches the
     * Columbus SDK's own debug mode on.
     */
    public static void openLog() {
        sIsLogOpen = true;
        AdGlobalSdk.setDebugOn(true);
    }

    /**
     * Sets the timeout for the application open ad preloading, if not set, the default timeout is 5 seconds
     *
     * @param timeout unit: ms
     */
    public static void setAppOpenAdDefaultLoadTimeout(long timeout) {
        // No range check; the value goes to new SplashAd objects as given, including zero or
        // negative numbers.
        sAppOpenAdDefaultTimeout = timeout;
    }

    /**
     * All app open ads will be displayed in container
     */
    public static void setAppOpenAdContainer(ViewGroup appOpenAdContainer) {
        // A null argument is ignored and keeps whatever container was set before, so this method
        // cannot clear the container.
        if (appOpenAdContainer == null) {
            return;
        }
        sAppOpenAdContainer = new WeakReference<>(appOpenAdContainer);
    }

    /**
     * Only logs creation; ad objects and listener adapters are created lazily by the load methods.
     */
    public ColumbusMaxMediationAdapter(AppLovinSdk sdk) {
        super(sdk);
        log("ColumbusMaxMediationAdapter created");
    }

    /**
     * Reads "app_id" from the server parameters, splits it into media type and secret, applies any
     * consent flag, and starts the SDK inside the class lock. Exactly one completion callback is
     * sent, success or failure with a message. When sInitialized is already true, nothing is
     * parsed again and consent is not reapplied.
     */
    @Override
    public void initialize(MaxAdapterInitializationParameters parameters, Activity activity,
                           final OnCompletionListener onCompletionListener) {
        log("Initializing Columbus SDK");
        // sInitialized is static, so all adapter instances share it. It is set only after
        // AdGlobalSdk.initialize returns, so a failed attempt can be retried on the next call.
        // This fast path reports success without taking the class lock.
        if (sInitialized) {
            log("Columbus SDK already initialized");
            onCompletionListener.onCompletion(InitializationStatus.INITIALIZED_SUCCESS, null);
            return;
        }
        // Resolved before the lock; with a null activity it falls back to the base adapter's
        // application context, so a null here means neither source was available.
        final Context context = getAppContextInternal(activity);
        String errorMessage = null;
        // The flag is checked again inside the lock, so two threads arriving together start the
        // SDK only once; the thread that finds it already set leaves errorMessage null and reports
        // success.
        synchronized (ColumbusMaxMediationAdapter.class) {
            if (!sInitialized) {
                if (context == null) {
                    errorMessage = "No context provided";
                } else if (parameters != null) {
                    Bundle serverParams = parameters.getServerParameters();
                    if (serverParams != null) {
                        // Consent is a Boolean, and null means no decision was given, so the SDK's
                        // own consent state is left as it is.
                        Boolean gdprConsent = parameters.hasUserConsent();
                        if (gdprConsent != null) {
                            AdGlobalSdk.setGDPRConsent(gdprConsent);
                        }
                        String mediaType = null;
                        String appSecret = null;
                        final String appId = serverParams.getString("app_id");
                        log("Initializing Columbus SDK with app ID: " + appId);
                        // app id format "mediaType#appSecret"
                        if (appId != null && appId.contains("#")) {
                            // Example: "abc#xyz" gives media type "abc" and secret "xyz". "a#b#c"
                            // splits into three parts, so both stay null. "abc#" splits to one
                            // element because trailing empties are dropped. "#xyz" yields an empty
                            // media type. The last three all end in the invalid-key error below.
                            String[] ids = appId.split("#");
                            if (ids.length == 2) {
                                mediaType = ids[0];
                                appSecret = ids[1];
                            }
                        }
                        if (TextUtils.isEmpty(mediaType) || TextUtils.isEmpty(appSecret)) {
                            errorMessage = "Invalid MediaType(AppKey) or AppSecret";
                        } else {
                            try {
                                AdGlobalSdk.initialize(context, mediaType, appSecret);
                                sInitialized = true;
                            } catch (Throwable e) {
                                errorMessage = "" + e;
                                Log.e(TAG, "Columbus SDK Init Failed:", e);
                            }
                        }
                    } else {
                        errorMessage = "No initialization parameters provided";
                    }
                } else {
                    errorMessage = "No initialization parameters provided";
                }
            }
        }
        // A null message covers both a fresh start and the case where another thread finished
        // initialization while this one waited for the lock.
        if (TextUtils.isEmpty(errorMessage)) {
            log("Columbus SDK Initialized successfully");
            onCompletionListener.onCompletion(InitializationStatus.INITIALIZED_SUCCESS, null);
        } else {
            userError("Columbus SDK Failed to initialize: " + errorMessage);
            onCompletionListener.onCompletion(InitializationStatus.INITIALIZED_FAILURE, errorMessage);
        }
    }

    /**
     * Any failure while asking the SDK for its version is printed and turned into an empty string,
     * so callers never see an exception here.
     */
    @Override
    public String getSdkVersion() {
        try {
            return AdGlobalSdk.getColumbusVersion();
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public String getAdapterVersion() {
        return "13.2.0.1-SNAPSHOT";
    }

    /**
     * Destruction is posted to the UI thread, so it runs after this method returns and after any
     * load tasks already queued there.
     */
    @Override
    public void onDestroy() {
        AppLovinSdkUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                destroyAllAdUnit();
            }
        });
    }

    /**
     * Each destroy step catches its own exceptions, so a failure in one format does not stop the
     * others from being torn down.
     */
    private void destroyAllAdUnit() {
        destroyRewardedVideoAds();
        destroyInterstitialAds();
        destroyAppOpenAds();
        destroyBanner();
        destroyNativeAd();
        log("ColumbusMaxMediationAdapter destroyed");
    }

    /**
     * Takes the same monitor the rewarded load and show paths use. Both maps are cleared only
     * after every destroy call returns, and an exception from any ad is printed and leaves the
     * maps as they were.
     */
    private void destroyRewardedVideoAds() {
        synchronized (mRvAds) {
            try {
                for (RewardedVideoAd ad : mRvAds.values()) {
                    ad.destroy();
                }
                mRvAds.clear();
                mRvListeners.clear();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same pattern as the rewarded teardown, under mIsAds' monitor.
     */
    private void destroyInterstitialAds() {
        synchronized (mIsAds) {
            try {
                for (InterstitialAd ad : mIsAds.values()) {
                    ad.destroy();
                }
                mIsAds.clear();
                mIsListeners.clear();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same pattern for app open ads, under mAppOpenAds' monitor.
     */
    private void destroyAppOpenAds() {
        synchronized (mAppOpenAds) {
            try {
                for (SplashAd ad : mAppOpenAds.values()) {
                    ad.destroy();
                }
                mAppOpenAds.clear();
                mAppOpenListeners.clear();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Views already collected are skipped; the list is cleared once every live view has been
     * destroyed without an exception.
     */
    private void destroyBanner() {
        synchronized (mBannerAdViews) {
            try {
                for (WeakReference<BannerAdView> adViewWeakReference : mBannerAdViews) {
                    BannerAdView adView = adViewWeakReference.get();
                    if (adView != null) {
                        log("destroyBanner:" + adView);
                        adView.destroy();
                    }
                }
                mBannerAdViews.clear();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the other teardown methods, clear sits outside the try block, so the list is emptied
     * even when a destroy call throws; null entries are skipped.
     */
    private void destroyNativeAd() {
        synchronized (mNativeAds) {
            try {
                for (NativeAd ad : mNativeAds) {
                    if (ad == null) {
                        continue;
                    }
                    log("destroyNativeAd:" + ad);
                    ad.destroy();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mNativeAds.clear();
        }
    }

    /**
     * Checks run in a fixed order: missing parameters or placement give BAD_REQUEST, and a missing
     * context gives INTERNAL_ERROR. Each failure is reported only when a listener was passed. The
     * work then moves to the UI thread, where the same InterstitialAd is reused for a placement. A
     * reload therefore calls loadAd on that existing object.
     */
    @Override
    public void loadInterstitialAd(final MaxAdapterResponseParameters parameters, Activity activity,
                                   final MaxInterstitialAdapterListener listener) {
        log("loadInterstitialAd");
        if (parameters == null) {
            userError("loadInterstitialAd: invalid parameters");
            if (listener != null) {
                listener.onInterstitialAdLoadFailed(MaxAdapterError.BAD_REQUEST);
            }
            return;
        }
        final String thirdPartyAdPlacementId = parameters.getThirdPartyAdPlacementId();
        if (thirdPartyAdPlacementId == null) {
            userError("loadInterstitialAd: invalid parameters");
            if (listener != null) {
                listener.onInterstitialAdLoadFailed(MaxAdapterError.BAD_REQUEST);
            }
            return;
        }
        final Context context = getAppContextInternal(activity);
        if (context == null) {
            log("loadInterstitialAd: invalid context");
            if (listener != null) {
                listener.onInterstitialAdLoadFailed(MaxAdapterError.INTERNAL_ERROR);
            }
            return;
        }
        // Creating and loading on the UI thread keeps all Columbus object access on one thread;
        // any exception from the constructor or loadAd is reported as INTERNAL_ERROR.
        AppLovinSdkUtils.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    InterstitialAd ad;
                    IsListenerAdapter adListener;
                    synchronized (mIsAds) {
                        ad = mIsAds.get(thirdPartyAdPlacementId);
                        if (ad == null) {
                            ad = new InterstitialAd(context, thirdPartyAdPlacementId);
                            mIsAds.put(thirdPartyAdPlacementId, ad);
                        }
                        adListener = mIsListeners.get(thirdPartyAdPlacementId);
                        if (adListener == null) {
                            adListener = new IsListenerAdapter();
                            mIsListeners.put(thirdPartyAdPlacementId, adListener);
                        }
                    }
                    // The shared adapter is pointed at the newest MAX listener, so later callbacks
                    // for this placement go to the most recent caller.
                    adListener.setListener(listener);
                    ad.setAdEventListener(adListener);
                    ad.loadAd();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onInterstitialAdLoadFailed(MaxAdapterError.INTERNAL_ERROR);
                    }
                }
            }
        });
    }

    /**
     * Runs its checks on the caller's thread and only moves the final display call to the UI
     * thread. The adapter is pointed at this listener only when the ad is already loaded. A
     * missing ad gives INTERNAL_ERROR and an unloaded one gives AD_NOT_READY.
     */
    @Override
    public void showInterstitialAd(final MaxAdapterResponseParameters parameters, Activity activity,
                                   final MaxInterstitialAdapterListener listener) {
        log("showInterstitialAd");
        if (parameters == null) {
            log("showInterstitialAd: invalid parameters");
            listener.onInterstitialAdDisplayFailed(MaxAdapterError.BAD_REQUEST);
            return;
        }
        final String thirdPartyAdPlacementId = parameters.getThirdPartyAdPlacementId();
        if (thirdPartyAdPlacementId == null) {
            log("showInterstitialAd: invalid parameters");
            listener.onInterstitialAdDisplayFailed(MaxAdapterError.BAD_REQUEST);
            return;
        }
        // Consent from this response is pushed to the SDK before every interstitial show, not only
        // at initialization.
        Boolean gdprConsent = parameters.hasUserConsent();
        if (gdprConsent != null) {
            AdGlobalSdk.setGDPRConsent(gdprConsent);
        }
        final InterstitialAd ad;
        IsListenerAdapter adListener;
        synchronized (mIsAds) {
            ad = mIsAds.get(thirdPartyAdPlacementId);
            adListener = mIsListeners.get(thirdPartyAdPlacementId);
            // Makes sure an adapter exists to attach; whether the show goes ahead is still decided
            // by the ad lookup below.
            if (adListener == null) {
                adListener = new IsListenerAdapter();
                mIsListeners.put(thirdPartyAdPlacementId, adListener);
            }
        }
        if (ad == null) {
            log("showInterstitialAd: ad is null");
            listener.onInterstitialAdDisplayFailed(MaxAdapterError.INTERNAL_ERROR);
            return;
        }
        // The loaded state is checked on the caller's thread before posting, so the ad's state can
        // change before the UI thread runs the display call.
        if (ad.isAdLoaded()) {
            adListener.setListener(listener);
            ad.setAdEventListener(adListener);
            AppLovinSdkUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // For interstitials, display is triggered through registerViewForInteraction
                    // rather than a separate show call.
                    ad.registerViewForInteraction();
                }
            });
        } else {
            log("showInterstitialAd: ad is not loaded");
            listener.onInterstitialAdDisplayFailed(MaxAdapterError.AD_NOT_READY);
        }
    }

    /**
     * Same validation order and per-placement reuse as loadInterstitialAd, with the adapter
     * attached through setAdListener.
     */
    @Override
    public void loadRewardedAd(final MaxAdapterResponseParameters parameters, Activity activity,
                               final MaxRewardedAdapterListener listener) {
        log("loadRewardedAd");
        if (parameters == null) {
            log("loadRewardedAd: invalid parameters");
            if (listener != null) {
                listener.onRewardedAdLoadFailed(MaxAdapterError.BAD_REQUEST);
            }
            return;
        }
        final String thirdPartyAdPlacementId = parameters.getThirdPartyAdPlacementId();
        if (thirdPartyAdPlacementId == null) {
            log("loadRewardedAd: invalid parameters");
            if (listener != null) {
                listener.onRewardedAdLoadFailed(MaxAdapterError.BAD_REQUEST);
            }
            return;
        }
        final Context context = getAppContextInternal(activity);
        if (context == null) {
            log("loadRewardedAd: invalid context");
            if (listener != null) {
                listener.onRewardedAdLoadFailed(MaxAdapterError.INTERNAL_ERROR);
            }
            return;
        }
        AppLovinSdkUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    RewardedVideoAd ad;
                    RvListenerAdapter adListener;
                    synchronized (mRvAds) {
                        ad = mRvAds.get(thirdPartyAdPlacementId);
                        if (ad == null) {
                            ad = new RewardedVideoAd(context, thirdPartyAdPlacementId);
                            mRvAds.put(thirdPartyAdPlacementId, ad);
                        }
                        adListener = mRvListeners.get(thirdPartyAdPlacementId);
                        if (adListener == null) {
                            adListener = new RvListenerAdapter();
                            mRvListeners.put(thirdPartyAdPlacementId, adListener);
                        }
                    }
                    // Pointing the shared adapter at the newest listener means callbacks from an
                    // earlier, still-running load reach this caller.
                    adListener.setListener(listener);
                    ad.setAdListener(adListener);
                    ad.loadAd();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onRewardedAdLoadFailed(MaxAdapterError.INTERNAL_ERROR);
                    }
                }
            }
        });
    }

    /**
     * Follows the interstitial show flow but does not reapply consent; display is started by
     * show() on the UI thread.
     */
    @Override
    public void showRewardedAd(final MaxAdapterResponseParameters parameters, Activity activity,
                               final MaxRewardedAdapterListener listener) {
        log("showRewardedAd");
        if (parameters == null) {
            log("showRewardedAd: invalid parameters");
            if (listener != null) {
                listener.onRewardedAdDisplayFailed(MaxAdapterError.BAD_REQUEST);
            }
            return;
        }
        final String thirdPartyAdPlacementId = parameters.getThirdPartyAdPlacementId();
        if (thirdPartyAdPlacementId == null) {
            log("showRewardedAd: invalid parameters");
            if (listener != null) {
                listener.onRewardedAdDisplayFailed(MaxAdapterError.BAD_REQUEST);
            }
            return;
        }
        final RewardedVideoAd ad;
        RvListenerAdapter adListener;
        synchronized (mRvAds) {
            ad = mRvAds.get(thirdPartyAdPlacementId);
            adListener = mRvListeners.get(thirdPartyAdPlacementId);
            if (adListener == null) {
                adListener = new RvListenerAdapter();
                mRvListeners.put(thirdPartyAdPlacementId, adListener);
            }
        }
        if (ad == null) {
            log("showRewardedAd: ad is null");
            listener.onRewardedAdDisplayFailed(MaxAdapterError.INTERNAL_ERROR);
            return;
        }
        // The adapter is pointed at this listener before display, so impression, reward, click and
        // close callbacks reach the caller that asked for the show.
        if (ad.isAdLoaded()) {
            adListener.setListener(listener);
            ad.setAdListener(adListener);
            AppLovinSdkUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ad.show();
                }
            });
        } else {
            log("showRewardedAd: ad is not loaded");
            listener.onRewardedAdDisplayFailed(MaxAdapterError.AD_NOT_READY);
        }
    }

    /**
     * Follows the other full-screen loads, except that the listener adapter must exist before the
     * ad does, because SplashAd takes it in its constructor.
     */
    @Override
    public void loadAppOpenAd(final MaxAdapterResponseParameters parameters, Activity activity, final MaxAppOpenAdapterListener listener) {
        log("loadAppOpenAd");
        if (parameters == null) {
            log("loadAppOpenAd: invalid parameters");
            if (listener != null) {
                listener.onAppOpenAdLoadFailed(MaxAdapterError.BAD_REQUEST);
            }
            return;
        }
        final String thirdPartyAdPlacementId = parameters.getThirdPartyAdPlacementId();
        if (thirdPartyAdPlacementId == null) {
            log("loadAppOpenAd: invalid parameters");
            if (listener != null) {
                listener.onAppOpenAdLoadFailed(MaxAdapterError.BAD_REQUEST);
            }
            return;
        }
        final Context context = getAppContextInternal(activity);
        if (context == null) {
            log("loadAppOpenAd: invalid context");
            if (listener != null) {
                listener.onAppOpenAdLoadFailed(MaxAdapterError.INTERNAL_ERROR);
            }
            return;
        }
        AppLovinSdkUtils.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    SplashAd ad;
                    synchronized (mAppOpenAds) {
                        // The timeout is captured under the lock, but it is used only when a new
                        // SplashAd is built; a reused ad keeps the timeout it was created with.
                        long timeout = sAppOpenAdDefaultTimeout;
                        AppOpenAdListenerAdapter adListener = mAppOpenListeners.get(thirdPartyAdPlacementId);
                        if (adListener == null) {
                            adListener = new AppOpenAdListenerAdapter();
                            mAppOpenListeners.put(thirdPartyAdPlacementId, adListener);
                        }
                        // The listener is swapped before the ad lookup, so a reused SplashAd
                        // reports this load's results to this caller through its existing adapter.
                        adListener.setListener(listener);
                        ad = mAppOpenAds.get(thirdPartyAdPlacementId);
                        if (ad == null) {
                            ad = new SplashAd(context, thirdPartyAdPlacementId, adListener, timeout);
                            mAppOpenAds.put(thirdPartyAdPlacementId, ad);
                        }
                    }
                    // load runs outside the lock, so the map is not held during the SDK call.
                    ad.load();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onAppOpenAdLoadFailed(MaxAdapterError.INTERNAL_ERROR);
                    }
                }
            }
        });
    }

    /**
     * Needs the static container set by setAppOpenAdContainer. The adapter's listener is not
     * replaced here, so display, click and hide callbacks go to the listener from the most recent
     * load of this placement.
     */
    @Override
    public void showAppOpenAd(final MaxAdapterResponseParameters parameters, Activity activity, final MaxAppOpenAdapterListener listener) {
        log("showAppOpenAd");
        if (parameters == null) {
            log("showAppOpenAd: invalid parameters");
            listener.onAppOpenAdDisplayFailed(MaxAdapterError.BAD_REQUEST);
            return;
        }
        final String thirdPartyAdPlacementId = parameters.getThirdPartyAdPlacementId();
        if (thirdPartyAdPlacementId == null) {
            log("showAppOpenAd: invalid parameters");
            listener.onAppOpenAdDisplayFailed(MaxAdapterError.BAD_REQUEST);
            return;
        }
        // The static field is copied once into a local variable, so the value that is checked is
        // the same one later passed to show even if another thread resets it.
        final WeakReference<ViewGroup> appOpenAdContainer = sAppOpenAdContainer;
        final ViewGroup container = appOpenAdContainer != null ? appOpenAdContainer.get() : null;
        if (container == null) {
            log("showAppOpenAd: container is null");
            listener.onAppOpenAdDisplayFailed(MaxAdapterError.INTERNAL_ERROR);
            return;
        }
        final SplashAd ad;
        synchronized (mAppOpenAds) {
            ad = mAppOpenAds.get(thirdPartyAdPlacementId);
        }
        if (ad == null) {
            log("showAppOpenAd: ad is null");
            listener.onAppOpenAdDisplayFailed(MaxAdapterError.INTERNAL_ERROR);
            return;
        }
        // show receives the container captured above, and the ad is drawn inside that host view.
        if (ad.isAdLoaded()) {
            AppLovinSdkUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ad.show(container);
                }
            });
        } else {
            log("showAppOpenAd: ad is not loaded");
            listener.onAppOpenAdDisplayFailed(MaxAdapterError.AD_NOT_READY);
        }
    }

    /**
     * Unlike the full-screen loads, this one needs a non-null activity and also rejects an empty
     * placement ID, not only a null one. Every call creates new Columbus objects with no reuse by
     * placement. The "is_native" server flag chooses between a template-rendered native ad and a
     * banner.
     */
    @Override
    public void loadAdViewAd(final MaxAdapterResponseParameters parameters, final MaxAdFormat maxAdFormat, Activity activity,
                             final MaxAdViewAdapterListener listener) {
        log("loadAdViewAd");
        if (parameters == null || activity == null) {
            log("loadAdViewAd: invalid parameters");
            if (listener != null) {
                listener.onAdViewAdLoadFailed(MaxAdapterError.BAD_REQUEST);
            }
            return;
        }
        final Context context = getAppContextInternal(activity);
        if (context == null) {
            log("loadAdViewAd: invalid context");
            if (listener != null) {
                listener.onAdViewAdLoadFailed(MaxAdapterError.INTERNAL_ERROR);
            }
            return;
        }
        final String thirdPartyAdPlacementId = parameters.getThirdPartyAdPlacementId();
        if (TextUtils.isEmpty(thirdPartyAdPlacementId)) {
            log("loadAdViewAd: invalid parameters");
            if (listener != null) {
                listener.onAdViewAdLoadFailed(MaxAdapterError.BAD_REQUEST);
            }
            return;
        }
        final Bundle serverParameters = parameters.getServerParameters();

        AppLovinSdkUtils.runOnUiThread(() -> {
            try {
                // A missing bundle or a missing key both count as false, so the banner path is the
                // default.
                boolean isNative = serverParameters != null && serverParameters.getBoolean("is_native", false);
                if (isNative) {
                    final NativeAd nativeAd = new NativeAd(context, thirdPartyAdPlacementId);
                    NativeAdViewListener nativeAdViewListener = new NativeAdViewListener(thirdPartyAdPlacementId,
                            context, nativeAd, parameters.getServerParameters(), listener);
                    nativeAd.setAdEventListener(nativeAdViewListener);
                    nativeAd.loadAd();
                } else {
                    // Any format other than BANNER, MREC or LEADER falls back to the standard
                    // banner size.
                    AdSize adSize = getBannerAdSize(maxAdFormat);
                    log("loadAdViewAd: banner with size with:" + adSize.getWidth() + ",height:" + adSize.getHeight());
                    final BannerAdView adView = new BannerAdView(context);
                    adView.setPlaceId(thirdPartyAdPlacementId);
                    adView.setAdSize(adSize);
                    BannerListenerAdapter listenerAdapter = new BannerListenerAdapter(adView);
                    listenerAdapter.setListener(listener);
                    adView.setAdEventListener(listenerAdapter);
                    adView.loadAd();
                    // The view is tracked only after loadAd returns, so if setup or loadAd throws,
                    // the view is not added to the destroy list.
                    WeakReference<BannerAdView> ref = new WeakReference<>(adView);
                    synchronized (mBannerAdViews) {
                        mBannerAdViews.add(ref);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onAdViewAdLoadFailed(MaxAdapterError.INTERNAL_ERROR);
                }
            }
        });
    }

    /**
     * Passes the same checks as loadAdViewAd, then creates a fresh NativeAd on the UI thread each
     * call; results reach MAX only through the NativeAdListener built here.
     */
    @Override
    public void loadNativeAd(final MaxAdapterResponseParameters parameters,
                             Activity activity, final MaxNativeAdAdapterListener listener) {
        log("loadNativeAd");
        if (parameters == null || activity == null) {
            log("loadNativeAd: invalid parameters");
            if (listener != null) {
                listener.onNativeAdLoadFailed(MaxAdapterError.BAD_REQUEST);
            }
            return;
        }

        final Context context = getAppContextInternal(activity);
        if (context == null) {
            log("loadNativeAd: invalid context");
            if (listener != null) {
                listener.onNativeAdLoadFailed(MaxAdapterError.INTERNAL_ERROR);
            }
            return;
        }

        final String thirdPartyAdPlacementId = parameters.getThirdPartyAdPlacementId();
        if (TextUtils.isEmpty(thirdPartyAdPlacementId)) {
            log("loadNativeAd: invalid parameters");
            if (listener != null) {
                listener.onNativeAdLoadFailed(MaxAdapterError.BAD_REQUEST);
            }
            return;
        }
        // This task has no try/catch, so an exception from the constructor or loadAd produces no
        // failure callback.
        AppLovinSdkUtils.runOnUiThread(() -> {
            NativeAd nativeAd = new NativeAd(context, thirdPartyAdPlacementId);
            NativeAdListener nativeAdListener = new NativeAdListener(thirdPartyAdPlacementId, parameters.getServerParameters(), context, listener);
            nativeAd.setAdEventListener(nativeAdListener);
            nativeAd.loadAd();
        });
    }

    /**
     * One instance per loadNativeAd call. It checks the loaded ad, wraps it as a
     * MaxColumbusNativeAd for MAX, and records the ad in mLoadedAd for later view registration.
     */
    class NativeAdListener implements AdListener {

        final Bundle mServerParameters;
        final String mTagId;
        /**
         * Weakly held; in practice the application context from getAppContextInternal.
         */
        final WeakReference<Context> mContextRef;
        final MaxNativeAdAdapterListener mListener;
        /**
         * Written in onAdLoaded before the MAX ad is built, and read by
         * MaxColumbusNativeAd.prepareForInteraction when MAX binds views.
         */
        private NativeAd mLoadedAd;

        NativeAdListener(String pid, Bundle serverParameters, Context context, MaxNativeAdAdapterListener listener) {
            mTagId = pid;
            mServerParameters = serverParameters;
            mContextRef = new WeakReference<>(context);
            mListener = listener;
        }

        /**
         * Checks in order: a null ad gives NO_FILL, and a collected context destroys the ad and
         * gives INTERNAL_ERROR. A template with no ad title destroys the ad and gives
         * MISSING_REQUIRED_NATIVE_AD_ASSETS. Only an ad that passes all three is tracked for
         * destroy and built into a MAX ad on the UI thread.
         */
        @Override
        public void onAdLoaded(NativeAd nativeAd) {
            log("Native onAdLoaded:" + nativeAd);
            if (nativeAd == null) {
                if (mListener != null) {
                    mListener.onNativeAdLoadFailed(MaxAdapterError.NO_FILL);
                }
                return;
            }
            Context context = mContextRef.get();
            if (context == null) {
                log("Native onAdLoaded: context is null");
                nativeAd.destroy();
                if (mListener != null) {
                    mListener.onNativeAdLoadFailed(MaxAdapterError.INTERNAL_ERROR);
                }
                return;
            }
            // A missing key gives the empty default, which fails isValidString, so the title check
            // applies only when a template name is present.
            String template = BundleUtils.getString("template", "", mServerParameters);
            if (AppLovinSdkUtils.isValidString(template) && TextUtils.isEmpty(nativeAd.getAdTitle())) {
                log("Native onAdLoaded: template ad but no title");
                nativeAd.destroy();
                if (mListener != null) {
                    mListener.onNativeAdLoadFailed(MaxAdapterError.MISSING_REQUIRED_NATIVE_AD_ASSETS);
                }
                return;
            }
            synchronized (mNativeAds) {
                mNativeAds.add(nativeAd);
            }
            // Set before the UI task runs, so the ad is already in place when MAX calls
            // prepareForInteraction on the wrapper.
            mLoadedAd = nativeAd;
            AppLovinSdkUtils.runOnUiThread(() -> {
                MaxNativeAd.MaxNativeAdImage image = createMaxImage(nativeAd);
                MediaView mediaView = new MediaView(context);
                mediaView.setNativeAd(nativeAd);
                MaxColumbusNativeAd.Builder builder = new MaxColumbusNativeAd.Builder()
                        .setAdFormat(MaxAdFormat.NATIVE)
                        .setTitle(nativeAd.getAdTitle())
                        .setBody(nativeAd.getAdBody())
                        .setCallToAction(nativeAd.getAdCallToAction())
                        .setMediaView(mediaView)
                        .setStarRating(nativeAd.getAdStarRating());
                // The AdChoices view is added only when both its click URL and image URL are
                // non-empty.
                if (!TextUtils.isEmpty(nativeAd.getAdChoiceClickUrl()) &&
                        !TextUtils.isEmpty(nativeAd.getAdChoiceImageUrl())) {
                    AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd);
                    builder.setOptionsView(adChoicesView);
                }
                if (image != null) {
                    builder.setIcon(image);
                }
                if (mListener != null) {
                    // The loaded callback is sent on the UI thread with null for its second
                    // argument.
                    MaxColumbusNativeAd maxNativeAd = new MaxColumbusNativeAd(builder);
                    mListener.onNativeAdLoaded(maxNativeAd, null);
                }
            });
        }

        /**
         * Native load errors go through nativeAdError2MaxErr, so they keep their specific MAX
         * category instead of a generic NO_FILL.
         */
        @Override
        public void onAdError(NativeAdError nativeAdError) {
            log("Native onAdError: " + nativeAdError);
            if (mListener != null) {
                mListener.onNativeAdLoadFailed(nativeAdError2MaxErr(nativeAdError));
            }
        }

        @Override
        public void onAdClicked(NativeAd nativeAd) {
            log("Native onAdClicked:" + nativeAd);
            if (mListener != null) {
                // Click and impression callbacks pass null for their argument.
                mListener.onNativeAdClicked(null);
            }
        }

        @Override
        public void onLoggingImpression(NativeAd nativeAd) {
            log("Native onLoggingImpression:" + nativeAd);
            if (mListener != null) {
                mListener.onNativeAdDisplayed(null);
            }
        }

        /**
         * Subclass that exists so MAX's view binding reaches the outer listener's loaded Columbus
         * ad and registers the host's clickable views with it.
         */
        class MaxColumbusNativeAd extends MaxNativeAd {

            public MaxColumbusNativeAd(Builder builder) {
                super(builder);
            }

            @Override
            public boolean prepareForInteraction(List<View> clickableViews, ViewGroup container) {
                NativeAd nativeAd = NativeAdListener.this.mLoadedAd;
                if (nativeAd == null) {
                    ColumbusMaxMediationAdapter.this.log("Native prepareForInteraction: ad is null");
                    return false;
                }
                if (nativeAd.hasExpired()) {
                    ColumbusMaxMediationAdapter.this.log("Native prepareForInteraction: ad has expired");
                    return false;
                }
                try {
                    ColumbusMaxMediationAdapter.this.log("Native registerView: " + clickableViews + " " + container);
                    nativeAd.registerViewForInteraction(container, clickableViews);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        }
    }

    /**
     * Listener for the native-in-ad-view path; it builds and binds the whole MaxNativeAdView
     * itself and then hands the finished view to MAX as an ad view.
     */
    class NativeAdViewListener implements AdListener {
        final String mPid;
        final WeakReference<Context> mContextRef;
        final MaxAdViewAdapterListener mListener;
        final NativeAd mNativeAd;
        final Bundle mServerParameters;

        NativeAdViewListener(String pid, Context context, NativeAd nativeAd, Bundle serverParameters, MaxAdViewAdapterListener listener) {
            mContextRef = new WeakReference<>(context);
            mPid = pid;
            mNativeAd = nativeAd;
            mListener = listener;
            mServerParameters = serverParameters;
        }

        /**
         * Differs from NativeAdListener: a null ad gives INTERNAL_ERROR instead of NO_FILL, and an
         * expired ad is rejected with AD_EXPIRED. There is no title check. The ad is tracked for
         * destroy before the view is built on the UI thread.
         */
        @Override
        public void onAdLoaded(NativeAd nativeAd) {
            log("AdView Native onAdLoaded:" + nativeAd);
            if (nativeAd == null) {
                log("AdView Native onAdLoaded: nativeAd is null");
                if (mListener != null) {
                    mListener.onAdViewAdLoadFailed(MaxAdapterError.INTERNAL_ERROR);
                }
                return;
            }
            Context context = mContextRef.get();
            if (context == null) {
                log("AdView Native onAdLoaded: context is null");
                nativeAd.destroy();
                if (mListener != null) {
                    mListener.onAdViewAdLoadFailed(MaxAdapterError.INTERNAL_ERROR);
                }
                return;
            }
            if (nativeAd.hasExpired()) {
                log("AdView Native onAdLoaded: nativeAd has expired");
                nativeAd.destroy();
                if (mListener != null) {
                    mListener.onAdViewAdLoadFailed(MaxAdapterError.AD_EXPIRED);
                }
                return;
            }
            synchronized (mNativeAds) {
                mNativeAds.add(nativeAd);
            }
            // A missing key gives an empty template name, which is passed straight to
            // MaxNativeAdView.
            final String template = BundleUtils.getString("template", "", mServerParameters);
            AppLovinSdkUtils.runOnUiThread(() -> {
                MaxNativeAd.MaxNativeAdImage image = createMaxImage(nativeAd);
                MediaView mediaView = new MediaView(context);
                mediaView.setNativeAd(nativeAd);
                MaxNativeAd.Builder builder = new MaxNativeAd.Builder()
                        .setAdFormat(MaxAdFormat.NATIVE)
                        .setTitle(nativeAd.getAdTitle())
                        .setBody(nativeAd.getAdBody())
                        .setMediaView(mediaView)
                        .setStarRating(nativeAd.getAdStarRating())
                        .setCallToAction(nativeAd.getAdCallToAction());
                if (!TextUtils.isEmpty(nativeAd.getAdChoiceClickUrl()) &&
                        !TextUtils.isEmpty(nativeAd.getAdChoiceImageUrl())) {
                    AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd);
                    builder.setOptionsView(adChoicesView);
                }
                if (image != null) {
                    builder.setIcon(image);
                }
                final MaxNativeAd maxNativeAd = builder.build();
                MaxNativeAdView maxNativeAdView = new MaxNativeAdView(maxNativeAd, template, context);
                // Only views with content are made clickable: title and body when they are valid
                // strings, the icon when an image was built, and the media group whenever the view
                // has one. Example: an ad with a title, empty body and an icon registers the
                // title, icon and media views.
                List<View> views = new ArrayList<>();
                if (AppLovinSdkUtils.isValidString(maxNativeAd.getTitle())) {
                    TextView titleView = maxNativeAdView.getTitleTextView();
                    if (titleView != null) {
                        views.add(titleView);
                    }
                }
                if (AppLovinSdkUtils.isValidString(maxNativeAd.getBody())) {
                    TextView bodyView = maxNativeAdView.getBodyTextView();
                    if (bodyView != null) {
                        views.add(bodyView);
                    }
                }
                if (image != null) {
                    ImageView iconView = maxNativeAdView.getIconImageView();
                    if (iconView != null) {
                        views.add(iconView);
                    }
                }
                ViewGroup mediaContentView = maxNativeAdView.getMediaContentViewGroup();
                if (mediaContentView != null) {
                    views.add(mediaContentView);
                }
                // The MAX loaded callback fires only after registration succeeds; a registration
                // exception is reported as a load failure.
                try {
                    log("AdView Native Ad registerView");
                    nativeAd.registerViewForInteraction(maxNativeAdView, views);
                    if (mListener != null) {
                        mListener.onAdViewAdLoaded(maxNativeAdView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mListener != null) {
                        mListener.onAdViewAdLoadFailed(MaxAdapterError.INTERNAL_ERROR);
                    }
                }
            });


        }

        @Override
        public void onAdError(NativeAdError nativeAdError) {
            log("AdView Native onAdError:" + nativeAdError);
            if (mListener != null) {
                mListener.onAdViewAdLoadFailed(nativeAdError2MaxErr(nativeAdError));
            }
        }

        @Override
        public void onAdClicked(NativeAd nativeAd) {
            log("AdView Native onAdClicked:" + nativeAd);
            if (mListener != null) {
                mListener.onAdViewAdClicked();
            }
        }

        @Override
        public void onLoggingImpression(NativeAd nativeAd) {
            log("AdView Native onLoggingImpression:" + nativeAd);
            if (mListener != null) {
                mListener.onAdViewAdDisplayed();
            }
        }
    }

    /**
     * One instance per banner load; it keeps the view so onAdLoaded can hand that same view to
     * MAX.
     */
    class BannerListenerAdapter implements BannerAdListener {
        private MaxAdViewAdapterListener mListener;

        void setListener(MaxAdViewAdapterListener listener) {
            mListener = listener;
        }

        private final BannerAdView mAdView;

        BannerListenerAdapter(BannerAdView adView) {
            mAdView = adView;
        }

        @Override
        public void onAdLoaded(int width, int height) {
            log("Banner onAdLoaded " + width + " " + height);
            if (mListener != null) {
                mListener.onAdViewAdLoaded(mAdView);
            }
        }

        @Override
        public void onAdError(BannerAdError error) {
            // A null error logs "unknown" and reports plain NO_FILL; otherwise NO_FILL carries the
            // SDK's error code and message.
            String msg = error == null ? "unknown" : error.getErrorMessage();
            log("Banner onAdError error=" + msg);
            if (mListener != null) {
                MaxAdapterError maxError = error == null ?
                        MaxAdapterError.NO_FILL :
                        new MaxAdapterError(MaxAdapterError.NO_FILL,
                                error.getErrorCode(), error.getErrorMessage());
                mListener.onAdViewAdLoadFailed(maxError);
            }
        }

        @Override
        public void onAdClicked() {
            log("Banner onAdClicked");
            if (mListener != null) {
                mListener.onAdViewAdClicked();
            }
        }

        @Override
        public void onLoggingImpression() {
            log("Banner onLoggingImpression");
            if (mListener != null) {
                mListener.onAdViewAdDisplayed();
            }
        }

        @Override
        public void onAdClosed() {
            log("Banner onAdClosed");
            if (mListener != null) {
                mListener.onAdViewAdHidden();
            }
        }
    }


    /**
     * One instance per rewarded placement, reused across loads; mListener is replaced at each load
     * and at each show of a loaded ad.
     */
    class RvListenerAdapter implements RewardedVideoAdListener {
        private MaxRewardedAdapterListener mListener;

        void setListener(MaxRewardedAdapterListener listener) {
            mListener = listener;
        }

        @Override
        public void onAdLoaded() {
            log("Rewarded onAdLoaded");
            if (mListener != null) {
                mListener.onRewardedAdLoaded();
            }
        }

        @Override
        public void onError(NativeAdError error) {
            // Every rewarded error is sent as a load failure, wrapped as NO_FILL with the SDK's
            // code and message when an error object is given.
            String msg = error == null ? "unknown" : error.getErrorMessage();
            log("Rewarded onError error=" + msg);
            if (mListener != null) {
                MaxAdapterError maxError = error == null ?
                        MaxAdapterError.NO_FILL :
                        new MaxAdapterError(MaxAdapterError.NO_FILL,
                                error.getErrorCode(), error.getErrorMessage());
                mListener.onRewardedAdLoadFailed(maxError);
            }
        }

        @Override
        public void onLoggingImpression() {
            log("Rewarded onLoggingImpression");
            if (mListener != null) {
                mListener.onRewardedAdDisplayed();
            }
        }

        @Override
        public void onRewardedVideoCompleted() {
            log("Rewarded onRewardedVideoCompleted");
            if (mListener != null) {
                // The reward passed to MAX comes from the base adapter's getReward, not from the
                // Columbus callback.
                mListener.onUserRewarded(getReward());
            }
        }

        @Override
        public void onAdClicked() {
            log("Rewarded onAdClicked");
            if (mListener != null) {
                mListener.onRewardedAdClicked();
            }
        }

        @Override
        public void onAdClosed() {
            log("Rewarded onAdClosed");
            if (mListener != null) {
                mListener.onRewardedAdHidden();
            }
        }
    }

    /**
     * One instance per interstitial placement, reused across loads; it follows the same listener
     * replacement and error wrapping as the rewarded adapter.
     */
    class IsListenerAdapter implements InterstitialAdListener {
        private MaxInterstitialAdapterListener mListener;

        void setListener(MaxInterstitialAdapterListener listener) {
            mListener = listener;
        }

        @Override
        public void onAdLoaded() {
            log("Interstitial onAdLoaded");
            if (mListener != null) {
                mListener.onInterstitialAdLoaded();
            }
        }

        @Override
        public void onAdError(InterstitialAdError error) {
            String msg = error == null ? "unknown" : error.getErrorMessage();
            log("Interstitial onAdError error=" + msg);
            if (mListener != null) {
                MaxAdapterError maxError = error == null ?
                        MaxAdapterError.NO_FILL :
                        new MaxAdapterError(MaxAdapterError.NO_FILL,
                                error.getErrorCode(), error.getErrorMessage());
                mListener.onInterstitialAdLoadFailed(maxError);
            }
        }

        @Override
        public void onLoggingImpression() {
            log("Interstitial onLoggingImpression");
            if (mListener != null) {
                mListener.onInterstitialAdDisplayed();
            }
        }

        @Override
        public void onAdClicked() {
            log("Interstitial onAdClicked");
            if (mListener != null) {
                mListener.onInterstitialAdClicked();
            }
        }

        @Override
        public void onAdClosed() {
            log("Interstitial onAdClosed");
            if (mListener != null) {
                mListener.onInterstitialAdHidden();
            }
        }
    }

    /**
     * Bound to its SplashAd at construction; only the MAX listener inside it changes between
     * loads.
     */
    class AppOpenAdListenerAdapter implements SplashAdListener {

        private MaxAppOpenAdapterListener mListener;

        void setListener(MaxAppOpenAdapterListener listener) {
            mListener = listener;
        }

        @Override
        public void onAdLoaded() {
            log("AppOpen onAdLoaded");
            if (mListener != null) {
                mListener.onAppOpenAdLoaded();
            }
        }

        @Override
        public void onAdError(SplashAdError error) {
            String msg = error == null ? "unknown" : error.getErrorMessage();
            log("AppOpen onAdError error=" + msg);
            if (mListener != null) {
                MaxAdapterError maxError = error == null ?
                        MaxAdapterError.NO_FILL :
                        new MaxAdapterError(MaxAdapterError.NO_FILL,
                                error.getErrorCode(), error.getErrorMessage());
                // As in the other full-screen adapters, errors become load failures wrapped as
                // NO_FILL with the SDK's code and message.
                mListener.onAppOpenAdLoadFailed(maxError);
            }
        }

        @Override
        public void onAdFinish() {
            // The end of the splash ad is reported to MAX as the ad being hidden.
            log("AppOpen onAdFinish");
            if (mListener != null) {
                mListener.onAppOpenAdHidden();
            }
        }

        @Override
        public void onAdTick(long millisUntilFinished) {
            // Countdown ticks are only logged; MAX receives no callback for them.
            log("AppOpen onAdTick millisUntilFinished=" + millisUntilFinished);
        }

        @Override
        public void onAdClicked() {
            log("AppOpen onAdClicked");
            if (mListener != null) {
                mListener.onAppOpenAdClicked();
            }
        }

        @Override
        public void onLoggingImpression() {
            log("AppOpen onLoggingImpression");
            if (mListener != null) {
                mListener.onAppOpenAdDisplayed();
            }
        }
    }

    /**
     * Example: MREC maps to MEDIUM_RECTANGLE and LEADER to LEADERBOARD; BANNER, a null format or
     * any other format maps to BANNER.
     */
    private AdSize getBannerAdSize(MaxAdFormat adFormat) {
        if (MaxAdFormat.BANNER.equals(adFormat)) {
            return AdSize.BANNER;
        } else if (MaxAdFormat.MREC.equals(adFormat)) {
            return AdSize.MEDIUM_RECTANGLE;
        } else if (MaxAdFormat.LEADER.equals(adFormat)) {
            return AdSize.LEADERBOARD;

        }
        return AdSize.BANNER;
    }

    /**
     * Every message goes to the base adapter's logger and also to Log.d when openLog has been
     * called.
     */
    @Override
    protected void log(String message) {
        super.log(message);
        adapterLogD(message);
    }

    /**
     * User errors follow the same double path, reaching Log.d only at debug level.
     */
    @Override
    protected void userError(String message) {
        super.userError(message);
        adapterLogD(message);
    }

    private void adapterLogD(String message) {
        if (sIsLogOpen) {
            // The hex identity hash tells instances apart, so each line looks like
            // "[<hash>]message".
            Log.d(TAG, "[" + Integer.toHexString(hashCode()) + "]" + message);
        }
    }

    /**
     * Always returns an application context rather than the activity itself, so ad objects and
     * listeners built from it do not hold the activity.
     */
    private Context getAppContextInternal(Activity activity) {
        if (activity == null) {
            return getApplicationContext();
        }
        return activity.getApplicationContext();
    }

    /**
     * Prefers the local icon path over the icon URL. When both are null it still returns an image
     * wrapping a null Uri, so null comes back only for a null ad or when building the image
     * throws.
     */
    private static MaxNativeAd.MaxNativeAdImage createMaxImage(NativeAd nativeAd) {
        if (nativeAd == null) {
            return null;
        }
        try {
            Uri imageUri = null;
            String adIconPath = nativeAd.getIconPath();
            if (adIconPath != null) {
                imageUri = Uri.parse(adIconPath);
            } else {
                String iconUrl = nativeAd.getAdIconUrl();
                if (iconUrl != null) {
                    imageUri = Uri.parse(iconUrl);
                }
            }
            return new MaxNativeAd.MaxNativeAdImage(imageUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null error maps to UNSPECIFIED and any unlisted value to INTERNAL_ERROR; for example
     * TIMEOUT_ERROR and NETWORK_ERROR both become NO_CONNECTION, and LOAD_TOO_FREQUENTLY becomes
     * AD_FREQUENCY_CAPPED.
     */
    private static MaxAdapterError nativeAdError2MaxErr(NativeAdError nativeAdError) {
        MaxAdapterError error = MaxAdapterError.UNSPECIFIED;
        if (nativeAdError != null) {
            if (NativeAdError.NETWORK_ERROR.equals(nativeAdError)) {
                error = MaxAdapterError.NO_CONNECTION;
            } else if (NativeAdError.ADINFO_IS_INVALID.equals(nativeAdError)) {
                error = MaxAdapterError.INTERNAL_ERROR;
            } else if (NativeAdError.ANALYTICS_ERROR.equals(nativeAdError)) {
                error = MaxAdapterError.INTERNAL_ERROR;
            } else if (NativeAdError.GOOGLE_LIMIT.equals(nativeAdError)) {
                error = MaxAdapterError.INVALID_LOAD_STATE;
            } else if (NativeAdError.LITE_LIMIT.equals(nativeAdError)) {
                error = MaxAdapterError.INVALID_LOAD_STATE;
            } else if (NativeAdError.INTERNAL_ERROR.equals(nativeAdError)) {
                error = MaxAdapterError.INTERNAL_ERROR;
            } else if (NativeAdError.LOAD_TOO_FREQUENTLY.equals(nativeAdError)) {
                error = MaxAdapterError.AD_FREQUENCY_CAPPED;
            } else if (NativeAdError.TIMEOUT_ERROR.equals(nativeAdError)) {
                error = MaxAdapterError.NO_CONNECTION;
            } else if (NativeAdError.SERVER_ERROR.equals(nativeAdError)) {
                error = MaxAdapterError.SERVER_ERROR;
            } else if (NativeAdError.USERS_CLOSE.equals(nativeAdError)) {
                error = MaxAdapterError.INVALID_LOAD_STATE;
            } else if (NativeAdError.NO_FILL.equals(nativeAdError)) {
                error = MaxAdapterError.NO_FILL;
            } else {
                error = MaxAdapterError.INTERNAL_ERROR;
            }
        }
        return error;
    }
}
