/*
 * Bridges Unity Ads into the mediation layer for rewarded video and interstitial ads. The privacy
 * setters write Unity MetaData entries after the base class records each value. Init commits the
 * mediation name and version, then calls UnityAds.initialize with the app key and a test-mode flag
 * read from the extras, and maps failures to mediation codes. Loading, readiness checks and
 * showing for both formats go through the shared UnitySingleTon. The static Code2Mint methods turn
 * Unity error enums into the mediation's numeric codes.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MediationMetaData;
import com.unity3d.ads.metadata.MetaData;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterErrorBuilder;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseAdsAdapter;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdInitCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.InterstitialAdCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.RewardedVideoCallback;

import java.util.Map;

/**
 * Adapter which represent Unity sdk
 */
public class UnityAdapter extends BaseAdsAdapter {
    private static final String TAG = "UnityAdapter";

    /**
     * Pushes this adapter's name into the shared singleton; each newly constructed UnityAdapter
     * overwrites the stored name.
     */
    public UnityAdapter() {
        UnitySingleTon.getInstance().setAdapterName(mAdapterName);
    }

    @Override
    public int getAdNetworkId() {
        return 4;
    }

    @Override
    public String getAdapterVersion() {
        return "4.9.2.1.9.12.0";
    }

    /**
     * Read from the linked Unity Ads library at call time.
     */
    @Override
    public String getMediationVersion() {
        return UnityAds.getVersion();
    }

    /**
     * The MetaData entry is written only when a context is given; the base class records the value
     * in either case.
     */
    @Override
    public void setGDPRConsent(Context context, boolean consent) {
        super.setGDPRConsent(context, consent);
        if (null != context) {
            MetaData gdprMetaData = new MetaData(context);
            gdprMetaData.set("gdpr.consent", consent);
            gdprMetaData.commit();
        }
    }

    /**
     * As with consent, nothing is written to MetaData without a context, though the base class
     * still records the flag.
     */
    @Override
    public void setAgeRestricted(Context context, boolean restricted) {
        super.setAgeRestricted(context, restricted);
        if (null != context) {
            MetaData ageLimitMetaData = new MetaData(context);
            ageLimitMetaData.set("privacy.useroveragelimit", !restricted);
            ageLimitMetaData.commit();
        }
    }

    /**
     * The value is inverted: limit=true commits privacy.consent=false, as age restriction
     * (restricted=true) commits privacy.useroveragelimit=false.
     */
    @Override
    public void setUSPrivacyLimit(Context context, boolean limit) {
        super.setUSPrivacyLimit(context, limit);
        if (null != context) {
            MetaData privacyMetaData = new MetaData(context);
            privacyMetaData.set("privacy.consent", !limit);
            privacyMetaData.commit();
        }
    }

    /**
     * Reports success at once when the singleton already has this placement ready and the extras
     * do not ask for a refresh. Otherwise the singleton loads, with isRefresh passed along. A
     * failed check becomes a load-check error and nothing is loaded.
     */
    @Override
    public void loadRewardedVideo(final Context context, final String placementId,
                                  Map<String, Object> extras, RewardedVideoCallback callback) {
        super.loadRewardedVideo(context, placementId, extras, callback);

        String errorMsg = check(context, placementId);
        if (TextUtils.isEmpty(errorMsg)) {
            boolean isRefresh = isRefreshAvailableInstance(extras);
            if (UnitySingleTon.getInstance().isReady(placementId) && !isRefresh) {
                if (null != callback) {
                    callback.onRewardedVideoLoadSuccess();
                }
            } else {
                UnitySingleTon.getInstance().load(placementId, isRefresh, callback);
            }
        } else {
            if (null != callback) {
                callback.onRewardedVideoLoadFailed(
                        AdapterErrorBuilder.buildLoadCheckError(
                                "Rewarded Video",
                                mAdapterName, errorMsg));
            }
        }
    }

    /**
     * Stops before showing in three cases: a failed check reports 311, and both "no ad ready for
     * the placement" and "no Activity from the context" report 341 "No Ad Ready". Readiness is
     * checked before the Activity is resolved.
     */
    @Override
    public void showRewardedVideo(final Context context, final String placementId, RewardedVideoCallback callback) {
        super.showRewardedVideo(context, placementId, callback);

        String errorMsg = check(context, placementId);
        if (!TextUtils.isEmpty(errorMsg)) {
            if (null != callback) {
                callback.onRewardedVideoAdShowFailed(
                        AdapterErrorBuilder.buildShowError(
                                "Rewarded Video",
                                mAdapterName, 311, errorMsg));
            }
            return;
        }

        if (UnitySingleTon.getInstance().isReady(placementId)) {
            Activity activity = requireActivity(context);
            if (activity == null) {
                if (null != callback) {
                    callback.onRewardedVideoAdShowFailed(
                            AdapterErrorBuilder.buildShowError(
                                    "Rewarded Video",
                                    mAdapterName, 341,
                                    "No Ad Ready"));
                }
            } else {
                UnitySingleTon.getInstance().show(activity, placementId, callback);
            }
        } else {
            if (null != callback) {
                callback.onRewardedVideoAdShowFailed(
                        AdapterErrorBuilder.buildShowError(
                                "Rewarded Video",
                                mAdapterName, 341,
                                "No Ad Ready"));
            }
        }
    }

    /**
     * Uses the same singleton readiness check that the load and show paths rely on.
     */
    @Override
    public boolean isRewardedVideoAvailable(String placementId) {
        return UnitySingleTon.getInstance().isReady(placementId);
    }

    /**
     * Same flow as loadRewardedVideo, reporting through the interstitial callbacks.
     */
    @Override
    public void loadInterstitialAd(final Context context, final String placementId,
                                   Map<String, Object> extras,
                                   InterstitialAdCallback callback) {
        super.loadInterstitialAd(context, placementId, extras, callback);
        String errorMsg = check(context, placementId);
        if (TextUtils.isEmpty(errorMsg)) {
            boolean isRefresh = isRefreshAvailableInstance(extras);
            if (UnitySingleTon.getInstance().isReady(placementId) && !isRefresh) {
                if (null != callback) {
                    callback.onInterstitialAdLoadSuccess();
                }
            } else {
                UnitySingleTon.getInstance().load(placementId, isRefresh, callback);
            }
        } else {
            if (null != callback) {
                callback.onInterstitialAdLoadFailed(
                        AdapterErrorBuilder.buildLoadCheckError(
                                "Interstitial",
                                mAdapterName, errorMsg));
            }
        }
    }

    @Override
    public boolean isInterstitialAdAvailable(String placement) {
        return UnitySingleTon.getInstance().isReady(placement);
    }

    @Override
    public boolean isSDKInitSucceed() {
        return UnityAds.isInitialized();
    }

    /**
     * If Unity Ads is already initialized, success is reported at once and no metadata is written.
     * The callback is called directly in this method and its listener, so it must not be null.
     */
    @Override
    protected void initSDKInternal(final Context context, Map<String, Object> extras, final CustomAdInitCallback callback) throws Exception {
        if (UnityAds.isInitialized()) {
            callback.onAdapterInitSucceed(getAdNetworkId());
            return;
        }

        // The mediation name and version are committed before UnityAds.initialize is called.
        MediationMetaData mediationMetaData = new MediationMetaData(context);
        mediationMetaData.setName("Mint");
        mediationMetaData.setVersion("4.9.2.1.9.12.0");
        mediationMetaData.commit();

        IUnityAdsInitializationListener listener = new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
                log("onInitializationComplete");

                callback.onAdapterInitSucceed(getAdNetworkId());
            }

            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError error,
                                               String message) {
                log("onInitializationFailed error=" + error + " message=" + message);

                // For example, INVALID_ARGUMENT with message "bad key" gives "INVALID_ARGUMENT,bad
                // key", and a null message gives only the name. The final text is "code=" plus the
                // enum's ordinal, then ",message=" and this string.
                String errorMessage = null != message ? error.name() + "," + message : error.name();

                callback.onAdapterInitFailed(getAdNetworkId(),
                        AdapterErrorBuilder.buildInitError(
                                "",
                                mAdapterName,
                                initCode2Mint(error),
                                "code=" + error.ordinal() + ","
                                        + "message=" + errorMessage));
            }
        };

        // The test-mode flag comes from the extras; initialize gets the application context and
        // the configured app key.
        boolean testMode = isTestMode(extras);
        UnityAds.initialize(context.getApplicationContext(),
                mAppKey,
                testMode,
                listener);
    }

    /**
     * Same three failure cases and codes as showRewardedVideo, reporting through the interstitial
     * callbacks.
     */
    @Override
    public void showInterstitialAd(final Context context, final String placementId, InterstitialAdCallback callback) {
        super.showInterstitialAd(context, placementId, callback);

        String errorMsg = check(context, placementId);
        if (!TextUtils.isEmpty(errorMsg)) {
            if (null != callback) {
                callback.onInterstitialAdShowFailed(
                        AdapterErrorBuilder.buildShowError(
                                "Interstitial",
                                mAdapterName, 311, errorMsg));
            }
        } else {
            if (UnitySingleTon.getInstance().isReady(placementId)) {
                Activity activity = requireActivity(context);
                if (activity == null) {
                    if (null != callback) {
                        callback.onInterstitialAdShowFailed(
                                AdapterErrorBuilder.buildShowError(
                                        "Interstitial",
                                        mAdapterName, 341,
                                        "No Ad Ready"));
                    }
                } else {
                    UnitySingleTon.getInstance().show(activity, placementId, callback);
                }
            } else {
                if (null != callback) {
                    callback.onInterstitialAdShowFailed(
                            AdapterErrorBuilder.buildShowError(
                                    "Interstitial",
                                    mAdapterName, 341, "No Ad Ready"));
                }
            }
        }
    }

    /**
     * Only INVALID_ARGUMENT maps to 133; every other error, and null, maps to 151.
     */
    static int initCode2Mint(UnityAds.UnityAdsInitializationError error) {
        return null != error
                && error == UnityAds.UnityAdsInitializationError.INVALID_ARGUMENT
                ? 133 : 151;
    }

    /**
     * NO_FILL gives 261 and INITIALIZE_FAILED 242. Null, INTERNAL_ERROR and any value not listed
     * all fall to 251.
     */
    static int loadCode2Mint(UnityAds.UnityAdsLoadError error) {
        if (null != error) {
            switch (error) {
                case INVALID_ARGUMENT:
                    return 211;
                case INITIALIZE_FAILED:
                    return 242;
                case NO_FILL:
                    return 261;
                case INTERNAL_ERROR:
                default:
                    return 251;
            }
        }

        return 251;
    }

    /**
     * NOT_READY gives 341, the same code the show methods use for "No Ad Ready". ALREADY_SHOWING,
     * INTERNAL_ERROR, unlisted values and null all give 351.
     */
    static int showCode2Mint(UnityAds.UnityAdsShowError error) {
        if (null != error) {
            switch (error) {
                case INVALID_ARGUMENT:
                    return 311;
                case NOT_INITIALIZED:
                    return 342;
                case NOT_READY:
                    return 341;
                case ALREADY_SHOWING:
                case INTERNAL_ERROR:
                default:
                    return 351;
            }
        }

        return 351;
    }

}
