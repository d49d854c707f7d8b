/*
 * Adapts one ad network SDK to the mediation layer for interstitial and rewarded video ads, plus
 * SDK setup and user targeting. initSDK starts the SDK once and, on success, applies privacy,
 * consent, COPPA, age and gender settings. Each load creates a fresh ad spot and attaches a
 * request listener; only a successful request stores the spot in the per-format map, keyed by spot
 * id. Show calls take the spot out of that map and display it, and the attached event and reward
 * listeners forward clicks, impressions, rewards and dismissals to the mediation callbacks. Load
 * and show failures become mediation errors, with SDK error codes mapped by code2Mint.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.fyber.inneractive.sdk.external.ImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerWithImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.fyber.inneractive.sdk.external.InneractiveUserConfig;
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterErrorBuilder;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdInitCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.InterstitialAdCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.RewardedVideoCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FyberMarketplace implements FyberAdApi {
    /**
     * Log tag for every message written through logd and loge.
     */
    public final static String TAG = "FyberMarketplaceAdapter";

    /**
     * Only one spot is held per spot id. A later successful load for the same id replaces the
     * entry held before, and destroys it.
     */
    private final Map<String, InneractiveAdSpot> mIsAds = Collections.synchronizedMap(new HashMap<>());
    /**
     * Rewarded spots are kept apart from interstitial spots, so one spot id can hold a loaded ad
     * of each format at the same time without one replacing the other.
     */
    private final Map<String, InneractiveAdSpot> mRvAds = Collections.synchronizedMap(new HashMap<>());

    /**
     * Reports the SDK's own version string as the mediation version.
     */
    @Override
    public String getMediationVersion() {
        return InneractiveAdManager.getVersion();
    }

    /**
     * True once the SDK reports that it has been initialized, whether by this adapter or any other
     * caller.
     */
    @Override
    public boolean isSDKInitSucceed() {
        return InneractiveAdManager.wasInitialized();
    }

    /**
     * Starts the SDK with the application context and reports the result through the callback. The
     * callback can run immediately or later from the SDK's init listener.
     */
    @Override
    public void initSDK(Activity activity, final int adapterType, boolean enableLogs, final Boolean userConsent,
                        final Boolean usPrivacyLimit, final Boolean ageRestrict, final Integer userAge, final String userGender,
                        String appID, final String adapterName, final CustomAdInitCallback callback) {
        logd("initSDK:" + appID);

        // When the SDK is already up, success is reported at once. The privacy and user settings
        // passed in this call are not applied in that case, because only the init listener applies
        // them.
        if (InneractiveAdManager.wasInitialized()) {
            logd("initSDK: already initialized");
            callback.onAdapterInitSucceed(adapterType);
            return;
        }
        // The activity is checked only after the already-initialized check. A null activity
        // therefore still succeeds if an earlier call finished initialization.
        if (activity == null) {
            loge("initSDK: context is null");
            callback.onAdapterInitFailed(adapterType, AdapterErrorBuilder.buildInitError(null, adapterName, "Activity is null"));
            return;
        }

        // A null consent value clears any stored consent data before initialization. A non-null
        // value is applied only after init succeeds.
        if (userConsent == null) {
            InneractiveAdManager.clearGdprConsentData();
        }

        // The application context is passed instead of the activity, so the SDK does not keep a
        // reference to the activity.
        InneractiveAdManager.initialize(activity.getApplicationContext(),
                appID,
                new OnFyberMarketplaceInitializedListener() {
                    @Override
                    public void onFyberMarketplaceInitialized(OnFyberMarketplaceInitializedListener.FyberInitStatus fyberInitStatus) {
                        logd("onFyberMarketplaceInitialized:" + fyberInitStatus);

                        // Settings are applied before the success callback, so they are in place
                        // before the mediation layer can start a load. On failure, the status's
                        // ordinal and name are sent as the error code and message.
                        if (OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY == fyberInitStatus) {
                            setMetaDataAfterInitSuccess(usPrivacyLimit, userConsent, ageRestrict, userAge, userGender);
                            callback.onAdapterInitSucceed(adapterType);
                        } else {
                            callback.onAdapterInitFailed(adapterType, AdapterErrorBuilder.buildInitError(null, adapterName,
                                    fyberInitStatus.ordinal(), fyberInitStatus.name()));
                        }
                    }
                });
    }

    /**
     * Can be called at any time. It merges the age into the SDK's current user params through the
     * shared static helper.
     */
    @Override
    public void setUserAge(int age) {
        FyberMarketplace.setFyberUserAge(age);
    }

    /**
     * Merges the gender into the SDK's current user params through the shared static helper.
     */
    @Override
    public void setUserGender(String gender) {
        FyberMarketplace.setFyberUserGender(gender);
    }

    /**
     * Starts an asynchronous load. A new spot with a fullscreen controller is created for every
     * call, and the result arrives through the request listener, which stores the spot in mRvAds
     * only on success.
     */
    @Override
    public void loadRewardedVideo(Context context, String spotId, Map<String, Object> extras,
                                  String adapterName, RewardedVideoCallback callback) {
        logd("loadRewardedVideo:" + spotId);

        // An empty or null spot id fails at once with a load error. No spot is created and the
        // callback is optional.
        if (TextUtils.isEmpty(spotId)) {
            if (callback != null) {
                callback.onRewardedVideoLoadFailed(AdapterErrorBuilder.buildLoadError("Rewarded Video",
                        adapterName, 10, "Fyber spot id is empty"));
            }
            return;
        }

        InneractiveAdSpot spot = InneractiveAdSpotManager.get().createSpot();
        spot.addUnitController(new InneractiveFullscreenUnitController());
        spot.setRequestListener(createRewardedVideoLoadListener(spotId, adapterName, callback));
        spot.requestAd(new InneractiveAdRequest(spotId));
    }

    /**
     * Available only when a spot is stored for this id and the SDK reports it ready. A stored spot
     * that has expired or is not yet ready gives false.
     */
    @Override
    public boolean isRewardedVideoAvailable(String spotId) {
        if (!mRvAds.containsKey(spotId)) {
            return false;
        }
        // The null check covers a concurrent show removing the entry between containsKey and get.
        InneractiveAdSpot spot = mRvAds.get(spotId);
        return spot != null && spot.isReady();
    }

    /**
     * Only immediate failures are reported here, from the error string returned by showSpot. Show
     * success is reported later, by the impression callback of the event listener attached at load
     * time.
     */
    @Override
    public void showRewardedVideo(Activity activity, String spotId, String adapterName, RewardedVideoCallback callback) {
        logd("showRewardedVideo:" + spotId);
        String error = showSpot(activity, mRvAds, spotId);
        if (callback != null && error != null) {
            callback.onRewardedVideoAdShowFailed(AdapterErrorBuilder.buildShowError("Rewarded Video",
                    adapterName, 10, error));
        }
    }

    /**
     * Same flow as the rewarded load, but the request listener stores the spot in mIsAds. The
     * empty-id failure is built with the load-check error builder rather than the plain load
     * error.
     */
    @Override
    public void loadInterstitial(Context context, String spotId, Map<String, Object> extras, String adapterName, InterstitialAdCallback callback) {
        logd("loadInterstitial:" + spotId);

        if (TextUtils.isEmpty(spotId)) {
            if (callback != null) {
                callback.onInterstitialAdLoadFailed(AdapterErrorBuilder
                        .buildLoadCheckError("Interstitial", adapterName, "Fyber spot id is empty"));
            }
            return;
        }

        InneractiveAdSpot spot = InneractiveAdSpotManager.get().createSpot();
        spot.addUnitController(new InneractiveFullscreenUnitController());
        spot.setRequestListener(createInterstitialLoadListener(spotId, adapterName, callback));
        spot.requestAd(new InneractiveAdRequest(spotId));
    }

    /**
     * Returns a new banner object on each call. No banner state is kept in this adapter.
     */
    @Override
    public FyberAdApi.FyberBannerApi createBanner(String adapterName) {
        return new FyberMarketplaceBanner(adapterName);
    }

    /**
     * Same rule as isRewardedVideoAvailable, applied to the interstitial map.
     */
    @Override
    public boolean isInterstitialAvailable(String spotId) {
        if (!mIsAds.containsKey(spotId)) {
            return false;
        }
        InneractiveAdSpot spot = mIsAds.get(spotId);
        return spot != null && spot.isReady();
    }

    /**
     * Shows the stored interstitial for this id and reports only immediate failures. The stored
     * entry is removed whether or not the show succeeds.
     */
    @Override
    public void showInterstitialAd(Activity activity, String spotId, String adapterName,
                                   InterstitialAdCallback callback) {
        logd("showInterstitialAd:" + spotId);
        String error = showSpot(activity, mIsAds, spotId);
        if (error != null && callback != null) {
            callback.onInterstitialAdShowFailed(AdapterErrorBuilder.buildShowError("Interstitial",
                    adapterName, 10, error));
        }
    }

    /**
     * Applies the settings passed to initSDK once the SDK is ready. Each null argument leaves the
     * matching SDK setting as it was.
     */
    private void setMetaDataAfterInitSuccess(Boolean usPrivacyLimit, Boolean userConsent,
                                             Boolean ageRestrict, Integer userAge, String gender) {
        if (usPrivacyLimit != null) {
            // Sets one of two fixed privacy strings, depending on whether the limit flag is true
            // or false.
            if (usPrivacyLimit) {
                InneractiveAdManager.setUSPrivacyString("1YYN");
            } else {
                InneractiveAdManager.setUSPrivacyString("1YNN");
            }
        }

        if (userConsent != null) {
            InneractiveAdManager.setGdprConsent(userConsent);
        }

        // COPPA is marked when the age-restrict flag is true or the given age is below 13. For
        // example, age 12 marks it and age 13 does not. Nothing here clears the mark once it is
        // set.
        if (ageRestrict != null && ageRestrict) {
            InneractiveAdManager.currentAudienceAppliesToCoppa();
        }

        // The SDK's current user params are read and updated rather than replaced, so values set
        // earlier through setUserAge or setUserGender survive unless they are overwritten here.
        InneractiveUserConfig ivConfig = InneractiveAdManager.getUserParams();
        if (ivConfig == null) {
            ivConfig = new InneractiveUserConfig();
        }
        if (userAge != null) {
            ivConfig.setAge(userAge);
            if (userAge < 13) {
                InneractiveAdManager.currentAudienceAppliesToCoppa();
            }
        }
        // Only the exact, case-sensitive strings "male" and "female" change the gender. Any other
        // value leaves the stored gender unchanged.
        if (gender != null) {
            if ("male".equals(gender)) {
                ivConfig.setGender(InneractiveUserConfig.Gender.MALE);
            } else if ("female".equals(gender)) {
                ivConfig.setGender(InneractiveUserConfig.Gender.FEMALE);
            }
        }
        InneractiveAdManager.setUserParams(ivConfig);
    }

    /**
     * Builds the interstitial request listener. The spot id is captured so that the spot can be
     * stored under that id once the request succeeds.
     */
    private InneractiveAdSpot.RequestListener createInterstitialLoadListener(final String adUnitId,
                                                                             final String adapterName,
                                                                             final InterstitialAdCallback callback) {
        return new InneractiveAdSpot.RequestListener() {
            @Override
            public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot spot) {
                logd("onInneractiveSuccessfulAdRequest:" + spot);

                // A null spot on success is treated as a load failure, and nothing is stored.
                if (spot == null) {
                    if (callback != null) {
                        callback.onInterstitialAdLoadFailed(AdapterErrorBuilder.buildLoadError("Interstitial",
                                adapterName, 10, "Ad spot is null"));
                    }
                    return;
                }

                // Only fullscreen controllers can be shown by showSpot. A spot that picked another
                // controller is reported as failed and destroyed.
                if (!(spot.getSelectedUnitController() instanceof InneractiveFullscreenUnitController)) {
                    if (callback != null) {
                        callback.onInterstitialAdLoadFailed(AdapterErrorBuilder.buildLoadError("Interstitial",
                                adapterName, 10, "Controller not support"));
                        spot.destroy();
                        return;
                    }
                }

                // The events listener is attached before the spot is stored and success is
                // reported. Clicks and impressions from a later show then reach the same callback.
                InneractiveFullscreenUnitController controller = (InneractiveFullscreenUnitController) spot.getSelectedUnitController();
                InneractiveFullscreenAdEventsListenerWithImpressionData listener = createInterstitialEventListener(adapterName, callback);
                controller.setEventsListener(listener);

                // put returns the spot that was held for this id before. It is destroyed so that
                // only the newest ad is kept for each id.
                InneractiveAdSpot previous = mIsAds.put(adUnitId, spot);
                if (previous != null) {
                    previous.destroy();
                }
                if (callback != null) {
                    callback.onInterstitialAdLoadSuccess();
                }
            }

            // Destroys the failed spot and reports a load error. The error code is mapped by
            // code2Mint, and the message joins the ordinal and name without a separator; for
            // example, NO_FILL gives code 261.
            @Override
            public void onInneractiveFailedAdRequest(InneractiveAdSpot spot,
                                                     InneractiveErrorCode inneractiveErrorCode) {
                logd("onInneractiveFailedAdRequest:" + inneractiveErrorCode);
                spot.destroy();
                if (callback != null) {
                    callback.onInterstitialAdLoadFailed(AdapterErrorBuilder.buildLoadError("Interstitial",
                            adapterName, code2Mint(inneractiveErrorCode), "code=" + inneractiveErrorCode.ordinal() + "message=" + inneractiveErrorCode));
                }
            }
        };
    }

    /**
     * Forwards interstitial display events to the callback. Show success comes from the
     * impression-data overload, not the plain impression callback.
     */
    private InneractiveFullscreenAdEventsListenerWithImpressionData createInterstitialEventListener(final String adapterName,
                                                                                                    final InterstitialAdCallback callback) {
        return new InneractiveFullscreenAdEventsListenerWithImpressionData() {
            // Deliberately ignored. The overload that receives ImpressionData reports the
            // impression instead, which avoids a double show-success.
            @Override
            public void onAdImpression(InneractiveAdSpot spot) {
                logd("(ignore)interstitial onAdImpression");
            }

            @Override
            public void onAdClicked(InneractiveAdSpot spot) {
                logd("interstitial onAdClicked:" + spot);
                if (callback != null) {
                    callback.onInterstitialAdClick();
                }
            }

            @Override
            public void onAdWillCloseInternalBrowser(InneractiveAdSpot spot) {
                logd("interstitial onAdWillCloseInternalBrowser:" + spot);
            }

            // Reports close before destroying the spot. A failure in destroy is caught, so the
            // close callback has already been delivered either way.
            @Override
            public void onAdDismissed(InneractiveAdSpot spot) {
                logd("interstitial onAdDismissed:" + spot);
                if (callback != null) {
                    callback.onInterstitialAdClosed();
                }

                try {
                    spot.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdWillOpenExternalApp(InneractiveAdSpot spot) {
                logd("interstitial onAdWillOpenExternalApp:" + spot);
            }

            // A display error after show has started becomes a show failure. A null error is given
            // a generic message.
            @Override
            public void onAdEnteredErrorState(InneractiveAdSpot spot, InneractiveUnitController.AdDisplayError adDisplayError) {
                logd("interstitial onAdEnteredErrorState, spot=" + spot + ", error=" + adDisplayError);
                if (callback != null) {
                    String msg = adDisplayError == null ? "Show Unknown Internal Error" : adDisplayError.getMessage();
                    callback.onInterstitialAdShowFailed(AdapterErrorBuilder.buildShowError("Interstitial",
                            adapterName, 10, msg));
                }
            }

            // Reports show success with the eCPM from pricing when impression data carries a
            // price. Otherwise it uses the variant without a value.
            @Override
            public void onAdImpression(InneractiveAdSpot spot, ImpressionData impressionData) {
                logd("interstitial onAdImpression, spot=" + spot + ", impressionData=" + impressionData);

                if (callback == null) {
                    return;
                }

                if (impressionData != null) {
                    ImpressionData.Pricing pricing = impressionData.getPricing();
                    if (pricing != null) {
                        double ecpmValue = pricing.getValue();
                        callback.onInterstitialAdShowSuccess(ecpmValue);
                        return;
                    }
                }

                callback.onInterstitialAdShowSuccess();
            }
        };
    }

    /**
     * Builds the rewarded request listener. It works like the interstitial one but also attaches a
     * reward listener and stores successful spots in mRvAds.
     */
    private InneractiveAdSpot.RequestListener createRewardedVideoLoadListener(final String adUnitId,
                                                                              final String adapterName,
                                                                              final RewardedVideoCallback callback) {
        return new InneractiveAdSpot.RequestListener() {
            @Override
            public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot spot) {
                logd("rewarded onInneractiveSuccessfulAdRequest:" + spot);

                if (spot == null) {
                    if (callback != null) {
                        callback.onRewardedVideoLoadFailed(AdapterErrorBuilder.buildLoadError("Rewarded Video",
                                adapterName, 10, "Ad spot is null"));
                    }
                    return;
                }

                // A spot whose selected controller is not fullscreen is reported as a load failure
                // and destroyed, as in the interstitial listener.
                if (!(spot.getSelectedUnitController() instanceof InneractiveFullscreenUnitController)) {
                    if (callback != null) {
                        callback.onRewardedVideoLoadFailed(AdapterErrorBuilder.buildLoadError("Rewarded Video",
                                adapterName, 10, "Controller not support"));
                        spot.destroy();
                        return;
                    }
                }

                InneractiveFullscreenUnitController controller = (InneractiveFullscreenUnitController) spot.getSelectedUnitController();
                InneractiveFullscreenAdEventsListenerWithImpressionData eventListener = createRewardedVideoEventListener(adapterName, callback);
                controller.setEventsListener(eventListener);

                // The reward listener is attached to the same controller as the events listener,
                // so rewards reach the callback that requested the load.
                InneractiveFullScreenAdRewardedListener rewardListener = createRewardedVideoRewardListener(callback);
                controller.setRewardedListener(rewardListener);

                // A later successful load for the same id replaces the stored spot, and the
                // replaced spot is destroyed.
                InneractiveAdSpot previous = mRvAds.put(adUnitId, spot);
                if (previous != null) {
                    previous.destroy();
                }
                if (callback != null) {
                    callback.onRewardedVideoLoadSuccess();
                }
            }

            // Destroys the failed spot and reports a load error with the mapped code. For example,
            // LOAD_TIMEOUT gives 221.
            @Override
            public void onInneractiveFailedAdRequest(InneractiveAdSpot spot,
                                                     InneractiveErrorCode inneractiveErrorCode) {
                logd("rewarded onInneractiveFailedAdRequest:" + inneractiveErrorCode);
                spot.destroy();
                if (callback != null) {
                    callback.onRewardedVideoLoadFailed(AdapterErrorBuilder.buildLoadError("Rewarded Video",
                            adapterName, code2Mint(inneractiveErrorCode), "code=" + inneractiveErrorCode.ordinal() + "message=" + inneractiveErrorCode));
                }
            }
        };
    }

    /**
     * Forwards rewarded display events to the callback. The order of the lifecycle callbacks is
     * fixed by the methods below.
     */
    private InneractiveFullscreenAdEventsListenerWithImpressionData createRewardedVideoEventListener(final String adapterName,
                                                                                                     final RewardedVideoCallback callback) {
        return new InneractiveFullscreenAdEventsListenerWithImpressionData() {
            // Ignored for the same reason as the interstitial version: the impression-data
            // overload reports show success.
            @Override
            public void onAdImpression(InneractiveAdSpot spot) {
                logd("rewarded (ignore)onAdImpression:" + spot);
            }

            @Override
            public void onAdClicked(InneractiveAdSpot spot) {
                logd("rewarded onAdClicked:" + spot);
                if (callback != null) {
                    callback.onRewardedVideoAdClicked();
                }
            }

            @Override
            public void onAdWillCloseInternalBrowser(InneractiveAdSpot spot) {
                logd("rewarded onAdWillCloseInternalBrowser:" + spot);
            }

            // Dismissal is reported as video ended and then closed, in that order. The spot is
            // then destroyed, and any exception from destroy is caught.
            @Override
            public void onAdDismissed(InneractiveAdSpot spot) {
                logd("rewarded onAdDismissed:" + spot);
                if (callback != null) {
                    callback.onRewardedVideoAdEnded();
                    callback.onRewardedVideoAdClosed();
                }

                try {
                    spot.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdWillOpenExternalApp(InneractiveAdSpot spot) {
                logd("rewarded onAdWillOpenExternalApp:" + spot);
            }

            // Turns a display error into a rewarded show failure. A null error uses a generic
            // message.
            @Override
            public void onAdEnteredErrorState(InneractiveAdSpot spot, InneractiveUnitController.AdDisplayError adDisplayError) {
                logd("rewarded onAdEnteredErrorState:" + spot + ", error=" + adDisplayError);
                if (callback != null) {
                    String msg = adDisplayError == null ? "Show Unknown Internal Error" : adDisplayError.getMessage();
                    callback.onRewardedVideoAdShowFailed(AdapterErrorBuilder.buildShowError("Rewarded Video",
                            adapterName, 10, msg));
                }
            }

            // Reports show success, with eCPM when pricing is present, and then started. Both run
            // on every impression with a non-null callback.
            @Override
            public void onAdImpression(InneractiveAdSpot spot, ImpressionData impressionData) {
                logd("rewarded onAdImpression, spot=" + spot + ", impressionData=" + impressionData);

                if (callback == null) {
                    return;
                }

                if (impressionData != null) {
                    ImpressionData.Pricing pricing = impressionData.getPricing();
                    if (pricing != null) {
                        double ecpmValue = pricing.getValue();
                        callback.onRewardedVideoAdShowSuccess(ecpmValue);
                        callback.onRewardedVideoAdStarted();
                        return;
                    }
                }

                callback.onRewardedVideoAdShowSuccess();
                callback.onRewardedVideoAdStarted();
            }
        };
    }

    /**
     * Forwards the SDK's reward event to the callback. It is independent of dismissal, so the
     * reward can arrive before or after close.
     */
    private InneractiveFullScreenAdRewardedListener createRewardedVideoRewardListener(final RewardedVideoCallback callback) {
        return new InneractiveFullScreenAdRewardedListener() {
            @Override
            public void onAdRewarded(InneractiveAdSpot spot) {
                logd("rewarded onAdRewarded:" + spot);
                if (callback != null) {
                    callback.onRewardedVideoAdRewarded();
                }
            }
        };
    }

    /**
     * Returns null when show was called and an error message otherwise. The checks run in order:
     * empty id, null map, null activity, finishing activity, missing or unready spot, wrong
     * controller. Each of the first four leaves the map untouched.
     */
    private String showSpot(Activity activity, Map<String, InneractiveAdSpot> map, String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            return "Spot id is empty";
        }
        if (map == null) {
            return "Map is null";
        }
        if (activity == null) {
            return "Activity is null";
        }
        if (activity.isFinishing()) {
            return "Activity is finishing";
        }

        // The spot is removed before the readiness and controller checks. A spot that is not ready
        // or has the wrong controller is destroyed, and that id needs a new load.
        InneractiveAdSpot spot = map.remove(adUnitId);
        if (spot == null || !spot.isReady()) {
            if (spot != null) {
                spot.destroy();
            }
            return "Ad not ready";
        }
        // The controller is checked again here, even though the load listener also checks it,
        // because show needs the fullscreen type for the cast.
        InneractiveUnitController controller = spot.getSelectedUnitController();
        if (!(controller instanceof InneractiveFullscreenUnitController)) {
            spot.destroy();
            return "Controller not support";
        }

        ((InneractiveFullscreenUnitController) controller).show(activity);
        // Null tells the caller that no immediate failure occurred. Later outcomes come through
        // the listeners attached at load.
        return null;
    }

    /**
     * Shared by setUserAge and initSDK's path. It updates the SDK's existing user params, or a new
     * config when none exist. For example, age 12 also marks the audience as COPPA, while age 13
     * only sets the age.
     */
    static void setFyberUserAge(int age) {
        InneractiveUserConfig config = InneractiveAdManager.getUserParams();
        if (config == null) {
            config = new InneractiveUserConfig();
        }
        config.setAge(age);
        if (age < 13) {
            InneractiveAdManager.currentAudienceAppliesToCoppa();
        }
        InneractiveAdManager.setUserParams(config);
    }

    /**
     * Updates the gender in the SDK's user params. A value other than the exact "male" or "female"
     * leaves the gender as it was, but the params are still written back.
     */
    static void setFyberUserGender(String gender) {
        InneractiveUserConfig config = InneractiveAdManager.getUserParams();
        if (config == null) {
            config = new InneractiveUserConfig();
        }
        if ("male".equals(gender)) {
            config.setGender(InneractiveUserConfig.Gender.MALE);
        } else if ("female".equals(gender)) {
            config.setGender(InneractiveUserConfig.Gender.FEMALE);
        }
        InneractiveAdManager.setUserParams(config);
    }

    // Maps a Fyber error code to the mediation error code.
    static int code2Mint(InneractiveErrorCode code) {
        // Configuration and spot errors share one code, and connection and timeout errors share
        // another. Any code not listed, for example a display-related error, falls to the default
        // 251.
        switch (code) {
            case UNKNOWN_APP_ID:
            case INVALID_INPUT:
            case ERROR_CODE_NATIVE_VIDEO_NOT_SUPPORTED:
            case NATIVE_ADS_NOT_SUPPORTED_FOR_OS:
            case ERROR_CONFIGURATION_MISMATCH:
            case ERROR_CONFIGURATION_NO_SUCH_SPOT:
            case SPOT_DISABLED:
            case UNSUPPORTED_SPOT:
            case SDK_NOT_INITIALIZED_OR_CONFIG_ERROR:
                return 211;

            case SDK_NOT_INITIALIZED:
                return 242;

            case CONNECTION_TIMEOUT:
            case CONNECTION_ERROR:
            case LOAD_TIMEOUT:
                return 221;

            case NO_FILL:
                return 261;

            default:
                return 251;
        }
    }

    /**
     * Debug log with the adapter tag.
     */
    private static void logd(String message) {
        MLog.d(TAG, message);
    }

    /**
     * Error log with the adapter tag. It is used only for the null-activity init failure.
     */
    private static void loge(String message) {
        MLog.e(TAG, message);
    }
}
