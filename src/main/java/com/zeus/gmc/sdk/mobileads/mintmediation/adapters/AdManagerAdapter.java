/*
 * Connects the mediation layer's rewarded-video and interstitial calls to the Google Mobile Ads
 * SDK. It initializes the SDK, loads ads for each ad unit id, keeps the loaded ad objects in maps
 * keyed by that id, and shows them on request. Load and show work is posted to the UI thread
 * through HandlerUtil, and results go back through the mediation callbacks, with SDK error codes
 * mapped by loadError2Mint and showError2Mint. A successful load stores the ad and sets a flag in
 * mAdUnitReadyStatus; the availability checks read that flag, a show start clears it, and a failed
 * load or a cache clear removes it. Impression revenue comes from the SDK's paid events, converted
 * by getShowRevenue and passed on when the impression is reported.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterErrorBuilder;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseAdsAdapter;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdInitCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.InterstitialAdCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.RewardedVideoCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdOptions;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.HandlerUtil;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Per-instance state lives only in the three maps below, while mute, age restriction and test
 * devices are pushed into the SDK's process-wide configuration.
 */
public class AdManagerAdapter extends BaseAdsAdapter {
    public static final String TAG = "AdManagerAdapter";

    /**
     * Loaded rewarded ads by ad unit id. The value is either a RewardedAd or a
     * RewardedInterstitialAd, depending on which load path ran, so it is typed Object and checked
     * with instanceof at show time. An entry stays until dismissal, a failed reload for the unit,
     * or onDestroy.
     */
    private final ConcurrentMap<String, Object> mRewardedAds = new ConcurrentHashMap<>();
    /**
     * Loaded interstitials by ad unit id. An entry is dropped on dismissal, on a failed reload for
     * the same unit, or by clearAdCache.
     */
    private final ConcurrentMap<String, AdManagerInterstitialAd> mInterstitialAds = new ConcurrentHashMap<>();
    /**
     * Ready flags for both ad kinds, keyed by ad unit id. Only the presence of a key matters,
     * since every put stores true. A flag is set after a successful load and removed when a show
     * begins, so the availability checks turn false once showing starts while the ad object stays
     * stored until dismissal.
     */
    private final ConcurrentHashMap<String, Boolean> mAdUnitReadyStatus = new ConcurrentHashMap<>();

    @Override
    public void setAppMuted(Context context, boolean isMute) {
        super.setAppMuted(context, isMute);
        // The SDK applies mute globally, so it affects every ad the SDK plays in the process, not
        // only this adapter's units.
        MobileAds.setAppMuted(isMute);
    }

    /**
     * Converts a paid-event value to the revenue passed to show-success callbacks by dividing by
     * 1000 at 8 decimal places with half-even rounding: 2500 micros gives 2.5, and 1 gives 0.001.
     * Going through String.valueOf builds the BigDecimal from the double's decimal text rather
     * than its binary expansion. NaN or infinity makes the BigDecimal constructor throw
     * NumberFormatException, which is caught and turns the result into 0.
     */
    static double getShowRevenue(double valueMicros) {
        try {
            BigDecimal micros = new BigDecimal(String.valueOf(valueMicros));
            valueMicros = micros.divide(new BigDecimal("1000"), 8, RoundingMode.HALF_EVEN).doubleValue();
        } catch (Exception e) {
            valueMicros = 0d;
            MLog.e(TAG, "Instance getRevenue Error", e);
        }
        return valueMicros;
    }

    @Override
    public int getAdNetworkId() {
        // The same id is reported to the init callback in initSDKInternal.
        return 31;
    }

    @Override
    public String getAdapterVersion() {
        return "22.6.0.1.9.12.0";
    }

    @Override
    public String getMediationVersion() {
        String ver = null;
        // Any Throwable is swallowed here, such as a NoClassDefFoundError, so the caller gets an
        // empty string rather than null.
        try {
            ver = MobileAds.getVersion().toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ver != null ? ver : "";
    }

    @Override
    public void setAgeRestricted(Context context, boolean isAgeRestricted) {
        super.setAgeRestricted(context, isAgeRestricted);
        // Calls the static overload, which rewrites the SDK's global request configuration, so the
        // setting applies to every later request from any unit.
        setAgeRestricted(isAgeRestricted);
    }

    @Override
    public void setUserAge(Context context, int userAge) {
        super.setUserAge(context, userAge);
        // Ages under 13 count as restricted, so 12 gives true and 13 gives false. The result then
        // goes through setAgeRestricted(Context, boolean), so the base class records it as well as
        // the SDK.
        boolean isAgeRestricted = userAge < 13;
        setAgeRestricted(context, isAgeRestricted);
    }

    /**
     * Starts from the current request configuration via toBuilder, so earlier settings such as the
     * test device ids from initSDKInternal are kept and only the child-directed tag changes. Both
     * true and false are set explicitly, so an earlier value is always overwritten.
     */
    static void setAgeRestricted(boolean isAgeRestricted) {
        RequestConfiguration configuration = MobileAds.getRequestConfiguration()
                .toBuilder()
                .setTagForChildDirectedTreatment(isAgeRestricted ? RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE : RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE)
                .build();
        MobileAds.setRequestConfiguration(configuration);
    }

    @Override
    public void loadRewardedVideo(final Context context, final String adUnitId,
                                  final Map<String, Object> extras, final RewardedVideoCallback listener) {
        super.loadRewardedVideo(context, adUnitId, extras, listener);
        // The load is started on the UI thread. Failures found before or during the load call are
        // reported from there, and the SDK's load callback reports the final result later.
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // check gives an empty string when the context and unit id are accepted; any
                    // other text is the failure reason and stops the load.
                    String errorMsg = check(context, adUnitId);
                    if (!TextUtils.isEmpty(errorMsg)) {
                        if (listener != null) {
                            listener.onRewardedVideoLoadFailed(AdapterErrorBuilder.buildLoadCheckError("Rewarded Video", mAdapterName, errorMsg));
                        }
                        return;
                    }
                    // The extras decide which ad type is requested. Both branches build the same
                    // request and route the result through a CommonRvCallback, which stores
                    // whichever ad object arrives under the unit id.
                    if (isRewardedInterstitial(extras)) {
                        RewardedInterstitialAd.load(context, adUnitId, createAdRequest(mUSPrivacyLimit, mUserConsent, null, getDefaultContentUrls()),
                                new CommonRvCallback(adUnitId, listener).createRvIsLoadCallback());
                    } else {
                        RewardedAd.load(context, adUnitId, createAdRequest(mUSPrivacyLimit, mUserConsent, null, getDefaultContentUrls()),
                                new CommonRvCallback(adUnitId, listener).createRvLoadCallback());
                    }
                } catch (Exception e) {
                    // Exceptions thrown synchronously by the load call become a load failure with
                    // a fixed code and never reach the caller.
                    MLog.e(TAG, "Load RewardedVideo Error", e);
                    if (listener != null) {
                        listener.onRewardedVideoLoadFailed(AdapterErrorBuilder.buildLoadError("Rewarded Video", mAdapterName, 245, e.getMessage()));
                    }
                }
            }
        });
    }

    @Override
    public void showRewardedVideo(final Context context, final String adUnitId, final RewardedVideoCallback listener) {
        // Runs on the UI thread like the load. A unit with nothing stored gets a No Ad Ready
        // failure.
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String errorMsg = check(context, adUnitId);
                    if (!TextUtils.isEmpty(errorMsg)) {
                        if (listener != null) {
                            listener.onRewardedVideoAdShowFailed(AdapterErrorBuilder.buildShowError("Rewarded Video", mAdapterName, 311, errorMsg));
                        }
                        return;
                    }
                    // The runtime type of the stored object, not the extras, selects the show
                    // path, so a unit shows whichever kind its last successful load produced.
                    Object rewardedAd = mRewardedAds.get(adUnitId);
                    if (rewardedAd instanceof RewardedAd) {
                        // The ready flag is cleared before showing, so isRewardedVideoAvailable
                        // turns false while the ad is on screen; the object itself stays in
                        // mRewardedAds until dismissal.
                        mAdUnitReadyStatus.remove(adUnitId);
                        RewardedAd ad = (RewardedAd) rewardedAd;
                        // The content callback is set before show, so the paid-event listener it
                        // attaches and the impression and dismiss handlers are in place from the
                        // start.
                        ad.setFullScreenContentCallback(createRvCallback(adUnitId, false, listener));
                        // The reward is reported through this listener, separately from the
                        // content callback's impression and dismiss events.
                        ad.show(requireActivity(context), new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                if (listener != null) {
                                    listener.onRewardedVideoAdRewarded();
                                }
                            }
                        });
                    } else if (rewardedAd instanceof RewardedInterstitialAd) {
                        mAdUnitReadyStatus.remove(adUnitId);
                        RewardedInterstitialAd ad = (RewardedInterstitialAd) rewardedAd;
                        ad.setFullScreenContentCallback(createRvCallback(adUnitId, true, listener));
                        Activity activity = requireActivity(context);
                        // A null activity from requireActivity yields a show failure instead of a
                        // show call.
                        if (activity != null) {
                            ad.show(activity, new OnUserEarnedRewardListener() {
                                @Override
                                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                    if (listener != null) {
                                        listener.onRewardedVideoAdRewarded();
                                    }
                                }
                            });
                        } else {
                            if (listener != null) {
                                listener.onRewardedVideoAdShowFailed(AdapterErrorBuilder.buildShowError("Rewarded Video", mAdapterName, 351, "Show Unknown Internal Error"));
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onRewardedVideoAdShowFailed(AdapterErrorBuilder.buildShowError("Rewarded Video", mAdapterName, 341, "No Ad Ready"));
                        }
                    }
                } catch (Exception e) {
                    // Any exception during the show, including one from the show call itself,
                    // becomes a show failure with a fixed code.
                    MLog.e(TAG, "Show RewardedVideo Error", e);
                    if (listener != null) {
                        listener.onRewardedVideoAdShowFailed(AdapterErrorBuilder.buildShowError("Rewarded Video", mAdapterName, 245, e.getMessage()));
                    }
                }
            }
        });
    }

    @Override
    public boolean isRewardedVideoAvailable(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            return false;
        }
        // Returns true from a successful load until a show begins or a later load fails; a null or
        // empty unit id always gives false. Interstitials use the same flag map.
        return mAdUnitReadyStatus.containsKey(adUnitId);
    }

    /**
     * Builds a request from the privacy flags and content URLs. With userConsent false the extras
     * bundle gets "npa" set to "1"; with usPrivacyLimit true or false, "rdp" is 1 or 0. A bundle
     * is attached whenever either flag is non-null, so consent true with no privacy flag attaches
     * an empty bundle, and both null attach none.
     */
    static AdManagerAdRequest createAdRequest(Boolean usPrivacyLimit, Boolean userConsent,
                                              NativeAdOptions nativeOptions,
                                              List<String> neighboringContentUrls) {
        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
        if (userConsent != null || usPrivacyLimit != null) {
            Bundle extras = new Bundle();
            if (userConsent != null) {
                if (!userConsent) {
                    extras.putString("npa", "1");
                }
            }
            if (usPrivacyLimit != null) {
                extras.putInt("rdp", usPrivacyLimit ? 1 : 0);
            }
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        // Neighboring URLs from nativeOptions take precedence whenever that list is non-null, even
        // if it is empty; the fallback list is used only when it has at least one entry.
        if (nativeOptions != null && nativeOptions.getNeighboringContentUrls() != null) {
            builder.setNeighboringContentUrls(nativeOptions.getNeighboringContentUrls());
        } else if (neighboringContentUrls != null && !neighboringContentUrls.isEmpty()) {
            builder.setNeighboringContentUrls(neighboringContentUrls);
        }
        // Only nativeOptions can set a content URL, and every call in this class passes null
        // native options, so those requests carry none.
        if (nativeOptions != null && nativeOptions.getContentUrl() != null) {
            builder.setContentUrl(nativeOptions.getContentUrl());
        }
        return builder.build();
    }

    @Override
    protected void initSDKInternal(Context context, Map<String, Object> params, final CustomAdInitCallback cb) throws Exception {
        // Test device ids are set before initialize, so they are part of the global configuration
        // for every request that follows; toBuilder keeps the rest of that configuration.
        if (isTestMode(params)) {
            List<String> testDeviceList = getTestDeviceList(params);
            RequestConfiguration requestConfiguration = MobileAds.getRequestConfiguration()
                    .toBuilder()
                    .setTestDeviceIds(testDeviceList)
                    .build();
            MobileAds.setRequestConfiguration(requestConfiguration);
        }
        // Initialization gets the application context. The callback reports success whenever the
        // SDK signals completion, whatever states the status object holds, and cb must be non-null
        // because it is called without a check.
        MobileAds.initialize(context.getApplicationContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                log("onInitializationComplete status=" + initializationStatus);
                cb.onAdapterInitSucceed(getAdNetworkId());
            }
        });
    }


    @Override
    public void loadInterstitialAd(Context context, final String adUnitId,
                                   Map<String, Object> params, final InterstitialAdCallback listener) {
        super.loadInterstitialAd(context, adUnitId, params, listener);
        // Follows the rewarded load: it runs on the UI thread, passes the check, then makes an
        // asynchronous load whose callback updates the maps before notifying the listener.
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String errorMsg = check(context, adUnitId);
                    if (!TextUtils.isEmpty(errorMsg)) {
                        if (listener != null) {
                            listener.onInterstitialAdLoadFailed(AdapterErrorBuilder.buildLoadCheckError("Interstitial", mAdapterName, errorMsg));
                        }
                        return;
                    }
                    // The request carries the base class's privacy flags and default content URLs,
                    // with no native options.
                    AdManagerInterstitialAd.load(context, adUnitId, createAdRequest(mUSPrivacyLimit, mUserConsent, null, getDefaultContentUrls()), new AdManagerInterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {
                            log("Interstitial onAdLoaded ad=" + interstitialAd);
                            super.onAdLoaded(interstitialAd);
                            // The ad and ready flag are stored before the listener is told, so a
                            // show requested from inside onInterstitialAdLoadSuccess finds the ad.
                            // A new successful load for the same unit replaces the earlier ad.
                            mInterstitialAds.put(adUnitId, interstitialAd);
                            mAdUnitReadyStatus.put(adUnitId, true);
                            if (listener != null) {
                                listener.onInterstitialAdLoadSuccess();
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            log("Interstitial onAdFailedToLoad error=" + loadAdError);
                            super.onAdFailedToLoad(loadAdError);
                            // A load failure drops any previously stored interstitial for this
                            // unit and its ready flag.
                            mInterstitialAds.remove(adUnitId);
                            mAdUnitReadyStatus.remove(adUnitId);
                            if (listener != null) {
                                // The mapped code goes into the error and the raw values into its
                                // text; for example, code 3 becomes 261 with text starting
                                // "code=3,message=".
                                listener.onInterstitialAdLoadFailed(AdapterErrorBuilder.buildLoadError("Interstitial", mAdapterName, loadError2Mint(loadAdError.getCode()), "code=" + loadAdError.getCode() + ",message=" + loadAdError.getMessage()));
                            }
                        }
                    });
                } catch (Exception e) {
                    MLog.e(TAG, "Load Interstitial Error", e);
                    if (listener != null) {
                        listener.onInterstitialAdLoadFailed(AdapterErrorBuilder.buildLoadError("Interstitial", mAdapterName, 245, e.getMessage()));
                    }
                }
            }
        });
    }

    @Override
    public void showInterstitialAd(Context context, final String adUnitId, final InterstitialAdCallback listener) {
        super.showInterstitialAd(context, adUnitId, listener);
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String errorMsg = check(context, adUnitId);
                    if (!TextUtils.isEmpty(errorMsg)) {
                        if (listener != null) {
                            listener.onInterstitialAdShowFailed(AdapterErrorBuilder.buildShowError("Interstitial", mAdapterName, 311, errorMsg));
                        }
                        return;
                    }
                    // Availability comes from the ready flag, and the ad object is looked up
                    // separately. A missing flag, or a set flag with no stored ad, both end in No
                    // Ad Ready.
                    if (isInterstitialAdAvailable(adUnitId)) {
                        // Clearing the flag first means a second show call for the same unit fails
                        // with No Ad Ready until another load succeeds.
                        mAdUnitReadyStatus.remove(adUnitId);
                        InterstitialAd interstitialAd = mInterstitialAds.get(adUnitId);
                        if (interstitialAd != null) {
                            // The content callback is attached before show so its paid-event
                            // listener can capture revenue before the impression is reported.
                            interstitialAd.setFullScreenContentCallback(createInterstitialListener(adUnitId, listener));
                            Activity activity = requireActivity(context);
                            if (activity != null) {
                                interstitialAd.show(activity);
                            } else {
                                if (listener != null) {
                                    listener.onInterstitialAdShowFailed(AdapterErrorBuilder.buildShowError("Interstitial", mAdapterName, 351, "Show Unknown Internal Error"));
                                }
                            }
                        } else {
                            if (listener != null) {
                                listener.onInterstitialAdShowFailed(AdapterErrorBuilder.buildShowError("Interstitial", mAdapterName, 341, "No Ad Ready"));
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onInterstitialAdShowFailed(AdapterErrorBuilder.buildShowError("Interstitial", mAdapterName, 341, "No Ad Ready"));
                        }
                    }
                } catch (Exception e) {
                    MLog.e(TAG, "Show Interstitial Error", e);
                    if (listener != null) {
                        listener.onInterstitialAdShowFailed(AdapterErrorBuilder.buildShowError("Interstitial", mAdapterName, 245, e.getMessage()));
                    }
                }
            }
        });
    }

    @Override
    public boolean isInterstitialAdAvailable(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            return false;
        }
        return mAdUnitReadyStatus.containsKey(adUnitId);
    }

    private String getRewardedAdName(boolean isRis) {
        // Used only in log text; the show-failure error always uses "Rewarded Video" as its label.
        return isRis ? "RewardedInterstitial" : "RewardedVideo";
    }

    /**
     * Builds the content callback for one rewarded show. It reads the ad stored for the unit to
     * attach the paid-event listener, so it depends on a load having stored the ad; with nothing
     * stored, no listener is attached and the impression reports a price of 0.
     */
    private FullScreenContentCallback createRvCallback(final String adUnitId, final boolean isRis, final RewardedVideoCallback listener) {
        // The paid-event listeners are attached when the show starts, so a paid event that comes
        // before the impression is kept. A one-element array is used so the anonymous paid-event
        // listeners can write to the value.
        final double[] price = {0d};
        Object rewardedAd = mRewardedAds.get(adUnitId);
        if (rewardedAd instanceof RewardedAd) {
            RewardedAd ad = (RewardedAd) rewardedAd;
            ad.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(@NonNull AdValue adValue) {
                    log("RewardedVideo onPaidEvent value=" + adValue);
                    price[0] = getShowRevenue(adValue.getValueMicros());
                }
            });
        } else if (rewardedAd instanceof RewardedInterstitialAd) {
            RewardedInterstitialAd ad = (RewardedInterstitialAd) rewardedAd;
            ad.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(@NonNull AdValue adValue) {
                    log("RewardedInterstitial onPaidEvent value=" + adValue);
                    price[0] = getShowRevenue(adValue.getValueMicros());
                }
            });
        }
        return new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                log(getRewardedAdName(isRis) + " onAdFailedToShowFullScreenContent error=" + adError);
                super.onAdFailedToShowFullScreenContent(adError);
                if (listener != null) {
                    listener.onRewardedVideoAdShowFailed(AdapterErrorBuilder.buildShowError("Rewarded Video", mAdapterName, showError2Mint(adError.getCode()), "code=" + adError.getCode() + ",message=" + adError.getMessage()));
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                log(getRewardedAdName(isRis) + " onAdShowedFullScreenContent");
                super.onAdShowedFullScreenContent();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                log(getRewardedAdName(isRis) + " onAdDismissedFullScreenContent");
                super.onAdDismissedFullScreenContent();
                // Dismissal removes the stored rewarded ad; a show failure leaves it stored.
                mRewardedAds.remove(adUnitId);
                if (listener != null) {
                    // On dismissal the listener hears ended first, then closed.
                    listener.onRewardedVideoAdEnded();
                    listener.onRewardedVideoAdClosed();
                }
            }

            @Override
            public void onAdImpression() {
                log(getRewardedAdName(isRis) + " onAdImpression");
                super.onAdImpression();
                if (listener != null) {
                    // Passes whatever revenue the paid event has set so far, or 0 if none has
                    // arrived. For example, a paid value of 1500 micros arriving first gives 1.5.
                    listener.onRewardedVideoAdShowSuccess(price[0]);
                    listener.onRewardedVideoAdStarted();
                }
            }

            @Override
            public void onAdClicked() {
                log(getRewardedAdName(isRis) + " onAdClicked");
                super.onAdClicked();
                if (listener != null) {
                    listener.onRewardedVideoAdClicked();
                }
            }
        };
    }

    /**
     * Binds one unit id and listener so that both rewarded load-callback kinds share the same
     * success and failure handling.
     */
    private class CommonRvCallback {

        private final String adUnitId;
        private final RewardedVideoCallback listener;

        private CommonRvCallback(String adUnitId, RewardedVideoCallback listener) {
            this.adUnitId = adUnitId;
            this.listener = listener;
        }

        /**
         * Both factories return SDK callbacks that only log and then delegate to handleAdLoad or
         * handleAdLoadFailed.
         */
        private RewardedAdLoadCallback createRvLoadCallback() {
            return new RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                    log("RewardedVideo onAdLoaded rewardedAd=" + rewardedAd);
                    handleAdLoad(rewardedAd);
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadError) {
                    log("RewardedVideo onAdFailedToLoad error=" + loadError);
                    handleAdLoadFailed(loadError);
                }
            };
        }

        private RewardedInterstitialAdLoadCallback createRvIsLoadCallback() {
            return new RewardedInterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull RewardedInterstitialAd rewardedAd) {
                    log("RewardedInterstitial onAdLoaded rewardedAd=" + rewardedAd);
                    handleAdLoad(rewardedAd);
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadError) {
                    log("RewardedInterstitial onAdFailedToLoad error=" + loadError);
                    handleAdLoadFailed(loadError);
                }
            };
        }

        /**
         * Stores the loaded ad, replacing any earlier one for the unit, then sets the ready flag,
         * and only then notifies the listener, so a show started from the success callback sees
         * the ad.
         */
        public void handleAdLoad(Object rewardedAd) {
            mRewardedAds.put(adUnitId, rewardedAd);
            mAdUnitReadyStatus.put(adUnitId, true);
            if (listener != null) {
                listener.onRewardedVideoLoadSuccess();
            }
        }

        public void handleAdLoadFailed(LoadAdError loadError) {
            // Removes any earlier ad stored for this unit and its ready flag. The failure code is
            // mapped through loadError2Mint, and the raw code and message are kept in the text.
            mRewardedAds.remove(adUnitId);
            mAdUnitReadyStatus.remove(adUnitId);
            if (listener != null) {
                listener.onRewardedVideoLoadFailed(AdapterErrorBuilder.buildLoadError("Rewarded Video", mAdapterName, loadError2Mint(loadError.getCode()), "code=" + loadError.getCode() + ",message=" + loadError.getMessage()));
            }
        }
    }

    /**
     * Builds the content callback for one interstitial show. Like the rewarded version, it reads
     * the stored ad, so with none stored no paid listener is attached and the impression reports
     * 0.
     */
    private FullScreenContentCallback createInterstitialListener(final String adUnitId, final InterstitialAdCallback listener) {
        // Attached when the show starts, so a paid event that comes before the impression is kept.
        final double[] price = {0d};
        InterstitialAd ad = mInterstitialAds.get(adUnitId);
        if (ad != null) {
            ad.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(@NonNull AdValue adValue) {
                    log("Interstitial onPaidEvent value=" + adValue);
                    price[0] = getShowRevenue(adValue.getValueMicros());
                }
            });
        }
        return new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                log("Interstitial onAdFailedToShowFullScreenContent error=" + adError);
                super.onAdFailedToShowFullScreenContent(adError);
                if (listener != null) {
                    listener.onInterstitialAdShowFailed(AdapterErrorBuilder.buildShowError("Interstitial", mAdapterName, showError2Mint(adError.getCode()), "code=" + adError.getCode() + ",message=" + adError.getMessage()));
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                log("Interstitial onAdShowedFullScreenContent");
                super.onAdShowedFullScreenContent();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                log("Interstitial onAdDismissedFullScreenContent");
                super.onAdDismissedFullScreenContent();
                // Dismissal drops the stored interstitial; its ready flag was already cleared when
                // the show began.
                mInterstitialAds.remove(adUnitId);
                if (listener != null) {
                    listener.onInterstitialAdClosed();
                }
            }

            @Override
            public void onAdClicked() {
                log("Interstitial onAdClicked");
                super.onAdClicked();
                if (listener != null) {
                    listener.onInterstitialAdClick();
                }
            }

            @Override
            public void onAdImpression() {
                log("Interstitial onAdImpression");
                super.onAdImpression();
                if (listener != null) {
                    // Revenue is whatever the paid event has stored so far, or 0 if none has
                    // arrived.
                    listener.onInterstitialAdShowSuccess(price[0]);
                }
            }
        };
    }

    @Override
    public void onDestroy(Activity activity) {
        try {
            // Drops every stored rewarded ad and its ready flag, leaving stored interstitials and
            // their flags as they are. Removing through the iterator is allowed on a
            // ConcurrentHashMap, and its weakly consistent iteration tolerates loads that finish
            // at the same time.
            Iterator<Map.Entry<String, Object>> adUnitIterator = mRewardedAds.entrySet().iterator();
            while (adUnitIterator.hasNext()) {
                Map.Entry<String, Object> entry = adUnitIterator.next();
                String adUnitId = entry.getKey();
                mAdUnitReadyStatus.remove(adUnitId);
                adUnitIterator.remove();
            }
        } catch (Exception e) {
            MLog.e(TAG, "onDestroy had Exception", e);
        }
    }

    @Override
    public void clearAdCache() {
        super.clearAdCache();
        try {
            // Counterpart of onDestroy for interstitials: each stored interstitial and its ready
            // flag are removed, and rewarded entries are left untouched.
            Iterator<Map.Entry<String, AdManagerInterstitialAd>> adUnitIterator = mInterstitialAds.entrySet().iterator();
            while (adUnitIterator.hasNext()) {
                Map.Entry<String, AdManagerInterstitialAd> entry = adUnitIterator.next();
                String adUnitId = entry.getKey();
                mAdUnitReadyStatus.remove(adUnitId);
                adUnitIterator.remove();
            }
        } catch (Exception e) {
            MLog.e(TAG, "clearAdCache had Exception", e);
        }
    }

    // Maps a Google load error code to the mediation's load error code.
    static int loadError2Mint(int googleErrorCode) {
        // Codes 1, 8, 10 and 11 map to 211, code 2 to 221, and codes 3 and 9 to 261; any other
        // code, such as 0, falls through to 251.
        switch (googleErrorCode) {
            case 1:
            case 8:
            case 10:
            case 11:
                return 211;
            case 2:
                return 221;
            case 3:
            case 9:
                return 261;
        }
        return 251;
    }

    static int showError2Mint(int googleErrorCode) {
        // Code 2 maps to 341, the same code used for No Ad Ready, and every other code, such as 0
        // or 3, maps to 351.
        return googleErrorCode == 2 ? 341 : 351;
    }
}
