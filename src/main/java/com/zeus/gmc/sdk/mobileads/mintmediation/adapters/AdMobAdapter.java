/*
 * Bridges the Google Mobile Ads SDK into the mediation layer for the rewarded and interstitial
 * formats. Load and show requests are posted to the UI thread, validated with check, then passed
 * to the SDK loaders with a request built by createAdRequest. Loaded ads are kept per ad unit id
 * in mRewardedAds (a RewardedAd or a RewardedInterstitialAd) or in mInterstitialAds, while
 * readiness is tracked separately in mAdUnitReadyStatus. SDK load, full-screen and paid events
 * become mediation callbacks: error codes are translated by loadError2Mint and showError2Mint, and
 * paid values are converted by getShowRevenue. A unit must load before it can show, showing clears
 * its ready flag, and dismissal removes the stored ad.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class AdMobAdapter extends BaseAdsAdapter {

    public static final String TAG = "AdMobAdapter";

    /**
     * Holds the last loaded rewarded ad for each ad unit id. It is typed Object because it may be
     * a RewardedAd or a RewardedInterstitialAd, and the show path and createRvCallback pick the
     * type with instanceof. Each successful load replaces the entry, and load failure, dismissal
     * or onDestroy removes it.
     */
    private final ConcurrentMap<String, Object> mRewardedAds = new ConcurrentHashMap<>();
    /**
     * Last loaded interstitial for each ad unit id. Each load success replaces it, and load
     * failure, dismissal or clearAdCache removes it.
     */
    private final ConcurrentMap<String, InterstitialAd> mInterstitialAds = new ConcurrentHashMap<>();
    /**
     * Shared by rewarded and interstitial units and keyed by ad unit id. Availability is read only
     * from this map, not from the ad maps, so it must be set on load success and removed on load
     * failure and before each show.
     */
    private final ConcurrentHashMap<String, Boolean> mAdUnitReadyStatus = new ConcurrentHashMap<>();

    @Override
    public int getAdNetworkId() {
        // This network id is also what initSDKInternal reports to the init callback on success.
        return 2;
    }

    @Override
    public String getAdapterVersion() {
        return "22.6.0.1.9.12.0";
    }

    @Override
    public String getMediationVersion() {
        // Returns an empty string, not null, when the version lookup yields null or throws
        // anything at all, since Throwable also covers linkage errors.
        String sdkVersion = null;
        try {
            sdkVersion = MobileAds.getVersion().toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return sdkVersion == null ? "" : sdkVersion;
    }

    @Override
    public void setAgeRestricted(Context context, boolean isAgeRestricted) {
        super.setAgeRestricted(context, isAgeRestricted);
        // Also writes the flag into the SDK's global request configuration through the static
        // overload, so it applies to every later request from the SDK.
        setAgeRestricted(isAgeRestricted);
    }

    @Override
    public void setUserAge(Context context, int age) {
        super.setUserAge(context, age);
        // Ages under 13 count as restricted: 12 gives true and 13 gives false. Going through the
        // Context overload updates the base class as well as the SDK configuration.
        setAgeRestricted(context, age < 13);
    }

    @Override
    public void setAppMuted(Context context, boolean muted) {
        super.setAppMuted(context, muted);
        // Global SDK setting, so it affects every ad from the SDK, not a single unit.
        MobileAds.setAppMuted(muted);
    }

    @Override
    public void loadRewardedVideo(final Context context, final String adUnitId, final Map<String, Object> extras, final RewardedVideoCallback callback) {
        super.loadRewardedVideo(context, adUnitId, extras, callback);
        // All SDK work runs on the UI thread, so results reach the caller only through callback.
        // Exceptions thrown inside the runnable are reported here as load failures, while SDK-side
        // failures arrive later through the load callback.
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A non-empty message from check stops the load and is reported as a check
                    // error. An empty or null message lets the load go on.
                    String errorMsg = check(context, adUnitId);
                    if (!TextUtils.isEmpty(errorMsg)) {
                        if (callback != null) {
                            callback.onRewardedVideoLoadFailed(AdapterErrorBuilder.buildLoadCheckError(
                                    "Rewarded Video",
                                    mAdapterName,
                                    errorMsg));
                        }
                        return;
                    }

                    // The extras pick the loader, rewarded interstitial or plain rewarded. Both
                    // store into mRewardedAds under the same unit id, so a later load for a unit
                    // replaces the earlier ad of either type. Each request gets a fresh
                    // CommonRvCallback that binds this unit id and this callback.
                    if (isRewardedInterstitial(extras)) {
                        RewardedInterstitialAd.load(
                                context,
                                adUnitId,
                                createAdRequest(mUSPrivacyLimit, mUserConsent, null, getDefaultContentUrls()),
                                new CommonRvCallback(adUnitId, callback).createRvIsLoadCallback());

                    } else {
                        RewardedAd.load(
                                context,
                                adUnitId,
                                createAdRequest(mUSPrivacyLimit, mUserConsent, null, getDefaultContentUrls()),
                                new CommonRvCallback(adUnitId, callback).createRvLoadCallback());
                    }
                } catch (Exception e) {
                    MLog.e(TAG, "Load RewardedVideo Error", e);
                    if (callback != null) {
                        callback.onRewardedVideoLoadFailed(AdapterErrorBuilder.buildLoadError(
                                "Rewarded Video",
                                mAdapterName,
                                245,
                                e.getMessage()));
                    }
                }
            }
        });
    }

    @Override
    public void showRewardedVideo(final Context context, final String adUnitId, final RewardedVideoCallback callback) {
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A non-empty message from check ends the show before any stored ad is
                    // touched, so the ready flag is left as it was.
                    String errorMsg = check(context, adUnitId);
                    if (!TextUtils.isEmpty(errorMsg)) {
                        if (callback != null) {
                            callback.onRewardedVideoAdShowFailed(AdapterErrorBuilder.buildShowError(
                                    "Rewarded Video",
                                    mAdapterName,
                                    311,
                                    errorMsg));
                        }
                        return;
                    }

                    // The type of the stored object decides the show path. Any other value,
                    // including no entry, is reported as no ad ready.
                    Object rewardedAd = mRewardedAds.get(adUnitId);
                    if (rewardedAd instanceof RewardedAd) {
                        // The ready flag is dropped before showing, so isRewardedVideoAvailable
                        // turns false at once and stays false even if the show fails. The ad
                        // itself stays in mRewardedAds until it is dismissed.
                        mAdUnitReadyStatus.remove(adUnitId);
                        RewardedAd ad = (RewardedAd) rewardedAd;
                        // Set before show so that full-screen events and the paid listener are in
                        // place when the SDK starts presenting. createRvCallback attaches the paid
                        // listener to this same map entry.
                        ad.setFullScreenContentCallback(createRvCallback(adUnitId, false, callback));
                        // Reward events are forwarded as onRewardedVideoAdRewarded without the
                        // amount or type from the RewardItem.
                        ad.show(requireActivity(context), new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(RewardItem item) {
                                if (callback != null) {
                                    callback.onRewardedVideoAdRewarded();
                                }
                            }
                        });

                    } else if (rewardedAd instanceof RewardedInterstitialAd) {
                        mAdUnitReadyStatus.remove(adUnitId);
                        RewardedInterstitialAd ad = (RewardedInterstitialAd) rewardedAd;
                        ad.setFullScreenContentCallback(createRvCallback(adUnitId, true, callback));
                        // With no Activity the show is reported as failed. The ready flag is
                        // already gone, so the unit reads unavailable until it is loaded again.
                        Activity activity = requireActivity(context);
                        if (activity == null) {
                            if (callback != null) {
                                callback.onRewardedVideoAdShowFailed(AdapterErrorBuilder.buildShowError(
                                        "Rewarded Video",
                                        mAdapterName,
                                        351,
                                        "Show Unknown Internal Error"));
                            }

                        } else {
                            ad.show(activity, new OnUserEarnedRewardListener() {
                                @Override
                                public void onUserEarnedReward(RewardItem item) {
                                    if (callback != null) {
                                        callback.onRewardedVideoAdRewarded();
                                    }
                                }
                            });
                        }
                    } else {
                        // Reached when nothing is stored for the unit, even if its ready flag is
                        // still set.
                        if (callback != null) {
                            callback.onRewardedVideoAdShowFailed(AdapterErrorBuilder.buildShowError(
                                    "Rewarded Video",
                                    mAdapterName,
                                    341,
                                    "No Ad Ready"));
                        }
                    }
                } catch (Exception e) {
                    // Synchronous exceptions become show failures. Failures reported by the SDK
                    // after show go through the full-screen callback instead.
                    MLog.e(TAG, "Show RewardedVideo Error", e);
                    if (callback != null) {
                        callback.onRewardedVideoAdShowFailed(AdapterErrorBuilder.buildShowError(
                                "Rewarded Video",
                                mAdapterName,
                                245,
                                e.getMessage()));
                    }
                }
            }
        });
    }

    @Override
    public boolean isRewardedVideoAvailable(String adUnitId) {
        // A null or empty id is never available. The answer comes only from the shared ready map,
        // which is set on load success and cleared on load failure, on show, in onDestroy and in
        // clearAdCache.
        if (TextUtils.isEmpty(adUnitId)) return false;
        return mAdUnitReadyStatus.containsKey(adUnitId);
    }

    /**
     * Holds the unit id and caller callback for one load request. Both load-callback factories
     * send success and failure to the same two handlers, so rewarded and rewarded interstitial
     * loads update state in the same way.
     */
    private class CommonRvCallback {

        private final String adUnitId;
        private final RewardedVideoCallback callback;

        private CommonRvCallback(String adUnitId, RewardedVideoCallback callback) {
            this.adUnitId = adUnitId;
            this.callback = callback;
        }

        private RewardedAdLoadCallback createRvLoadCallback() {
            return new RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(RewardedAd rewardedAd) {
                    log("RewardedVideo onAdLoaded rewardedAd=" + rewardedAd);
                    handleAdLoad(rewardedAd);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    log("RewardedVideo onAdFailedToLoad error=" + loadAdError);
                    handleAdLoadFailed(loadAdError);
                }
            };
        }

        private RewardedInterstitialAdLoadCallback createRvIsLoadCallback() {
            return new RewardedInterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(RewardedInterstitialAd rewardedAd) {
                    log("RewardedInterstitial onAdLoaded rewardedAd=" + rewardedAd);
                    handleAdLoad(rewardedAd);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    log("RewardedInterstitial onAdFailedToLoad error=" + loadAdError);
                    handleAdLoadFailed(loadAdError);
                }
            };
        }

        /**
         * Stores the ad before setting the ready flag, then reports success. A second successful
         * load for the same unit overwrites the earlier ad.
         */
        public void handleAdLoad(Object rewardedAd) {
            mRewardedAds.put(adUnitId, rewardedAd);
            mAdUnitReadyStatus.put(adUnitId, true);
            if (callback != null) {
                callback.onRewardedVideoLoadSuccess();
            }
        }

        /**
         * Removes the stored ad for this unit and its ready flag. The message keeps the raw AdMob
         * code and text alongside the mapped code.
         */
        public void handleAdLoadFailed(LoadAdError loadAdError) {
            // Clearing both entries means a failed reload also discards an ad that an earlier load
            // left ready for this unit.
            mRewardedAds.remove(adUnitId);
            mAdUnitReadyStatus.remove(adUnitId);
            if (callback != null) {
                // Example: AdMob code 3 is sent as mapped code 261, with a message that starts
                // with code=3,message= and continues with the SDK's text.
                callback.onRewardedVideoLoadFailed(AdapterErrorBuilder.buildLoadError(
                        "Rewarded Video",
                        mAdapterName,
                        loadError2Mint(loadAdError.getCode()),
                        "code=" + loadAdError.getCode() + ",message=" + loadAdError.getMessage()
                ));
            }
        }
    }

    /**
     * Called by the show path on each show, and isRis only chooses the name used in log lines. The
     * paid listener is attached to whichever ad is stored under the unit at this moment, which is
     * the ad about to be shown.
     */
    private FullScreenContentCallback createRvCallback(final String adUnitId, final boolean isRis, final RewardedVideoCallback callback) {
        // The paid listener is attached when the show starts, so a paid event that comes before
        // the impression is kept. A one-element array lets the anonymous listener write the price,
        // since captured locals must be effectively final. The value passed to
        // onRewardedVideoAdShowSuccess is whatever the array holds when that call runs.
        final double[] price = {0.00};
        Object rewardedAd = mRewardedAds.get(adUnitId);
        if (rewardedAd instanceof RewardedAd) {
            ((RewardedAd) rewardedAd).setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {
                    log("RewardedVideo onPaidEvent value=" + adValue);
                    price[0] = getShowRevenue(adValue.getValueMicros());
                }
            });

        } else if (rewardedAd instanceof RewardedInterstitialAd) {
            ((RewardedInterstitialAd) rewardedAd).setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {
                    log("RewardedInterstitial onPaidEvent value=" + adValue);
                    price[0] = getShowRevenue(adValue.getValueMicros());
                }
            });
        }
        return new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                log(getRewardedAdName(isRis) + " onAdFailedToShowFullScreenContent error=" + adError);
                // A show failure reported by the SDK leaves the ad stored, but the show path has
                // already removed the ready flag, so the unit is not reported available.
                super.onAdFailedToShowFullScreenContent(adError);
                if (callback != null) {
                    callback.onRewardedVideoAdShowFailed(AdapterErrorBuilder.buildShowError(
                            "Rewarded Video",
                            mAdapterName,
                            showError2Mint(adError.getCode()),
                            "code=" + adError.getCode() + ",message=" + adError.getMessage()
                    ));
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                log(getRewardedAdName(isRis) + " onAdShowedFullScreenContent");
                // No mediation event is sent here. Show success is reported on impression instead.
                super.onAdShowedFullScreenContent();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                log(getRewardedAdName(isRis) + " onAdDismissedFullScreenContent");
                super.onAdDismissedFullScreenContent();
                // Only the stored ad is removed here, because the ready flag was cleared when the
                // show began. Ended is sent before closed.
                mRewardedAds.remove(adUnitId);
                if (callback != null) {
                    callback.onRewardedVideoAdEnded();
                    callback.onRewardedVideoAdClosed();
                }
            }

            @Override
            public void onAdImpression() {
                log(getRewardedAdName(isRis) + " onAdImpression");
                super.onAdImpression();
                if (callback != null) {
                    // Reports the price captured so far, or 0.0 if no paid event has arrived yet,
                    // and sends success before started.
                    callback.onRewardedVideoAdShowSuccess(price[0]);
                    callback.onRewardedVideoAdStarted();
                }
            }

            @Override
            public void onAdClicked() {
                log(getRewardedAdName(isRis) + " onAdClicked");
                super.onAdClicked();
                if (callback != null) {
                    callback.onRewardedVideoAdClicked();
                }
            }
        };
    }

    @Override
    public void loadInterstitialAd(final Context context, final String adUnitId, final Map<String, Object> extras, final InterstitialAdCallback callback) {
        super.loadInterstitialAd(context, adUnitId, extras, callback);
        // Same flow as the rewarded load: UI thread, the check gate, then the SDK loader, with
        // synchronous exceptions reported as load failures.
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String errorMsg = check(context, adUnitId);
                    if (!TextUtils.isEmpty(errorMsg)) {
                        if (callback != null) {
                            callback.onInterstitialAdLoadFailed(AdapterErrorBuilder.buildLoadCheckError(
                                    "Interstitial",
                                    mAdapterName,
                                    errorMsg));
                        }
                        return;
                    }

                    // The load callback is inline here. Success stores the ad and then sets the
                    // ready flag, while failure clears both.
                    InterstitialAd.load(
                            context,
                            adUnitId,
                            createAdRequest(mUSPrivacyLimit, mUserConsent, null, getDefaultContentUrls()),
                            new InterstitialAdLoadCallback() {
                                @Override
                                public void onAdLoaded(InterstitialAd interstitialAd) {
                                    log("Interstitial onAdLoaded ad=" + interstitialAd);
                                    super.onAdLoaded(interstitialAd);
                                    mInterstitialAds.put(adUnitId, interstitialAd);
                                    mAdUnitReadyStatus.put(adUnitId, true);
                                    if (callback != null) {
                                        callback.onInterstitialAdLoadSuccess();
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    log("Interstitial onAdFailedToLoad error=" + loadAdError);
                                    super.onAdFailedToLoad(loadAdError);
                                    // A failure also discards any ad that an earlier load left for
                                    // this unit.
                                    mInterstitialAds.remove(adUnitId);
                                    mAdUnitReadyStatus.remove(adUnitId);
                                    if (callback != null) {
                                        callback.onInterstitialAdLoadFailed(AdapterErrorBuilder.buildLoadError(
                                                "Interstitial",
                                                mAdapterName,
                                                loadError2Mint(loadAdError.getCode()),
                                                "code=" + loadAdError.getCode() + ",message=" + loadAdError.getMessage()
                                        ));
                                    }
                                }
                            });

                } catch (Exception e) {
                    MLog.e(TAG, "Load Interstitial Error", e);
                    if (callback != null) {
                        callback.onInterstitialAdLoadFailed(AdapterErrorBuilder.buildLoadError(
                                "Interstitial",
                                mAdapterName,
                                245,
                                e.getMessage()));
                    }
                }
            }
        });
    }

    @Override
    public void showInterstitialAd(final Context context, final String adUnitId, final InterstitialAdCallback callback) {
        super.showInterstitialAd(context, adUnitId, callback);
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String errorMsg = check(context, adUnitId);
                    if (!TextUtils.isEmpty(errorMsg)) {
                        if (callback != null) {
                            callback.onInterstitialAdShowFailed(AdapterErrorBuilder.buildShowError(
                                    "Interstitial",
                                    mAdapterName,
                                    311,
                                    errorMsg));
                        }
                        return;
                    }

                    // Availability is read from the ready flag. The map lookup below still covers
                    // a flag that has no stored ad behind it.
                    if (!isInterstitialAdAvailable(adUnitId)) {
                        if (callback != null) {
                            callback.onInterstitialAdShowFailed(AdapterErrorBuilder.buildShowError(
                                    "Interstitial",
                                    mAdapterName,
                                    341,
                                    "No Ad Ready"));
                        }
                        return;
                    }

                    // Cleared before show, so the unit reads unavailable at once whether or not
                    // the show succeeds.
                    mAdUnitReadyStatus.remove(adUnitId);
                    InterstitialAd interstitialAd = mInterstitialAds.get(adUnitId);
                    if (interstitialAd != null) {
                        // Set before show. createInterstitialListener also attaches the paid
                        // listener to this same stored ad.
                        interstitialAd.setFullScreenContentCallback(createInterstitialListener(adUnitId, callback));
                        Activity activity = requireActivity(context);
                        // With no Activity the show fails, and the cleared ready flag means the
                        // unit needs a new load.
                        if (activity == null) {
                            if (callback != null) {
                                callback.onInterstitialAdShowFailed(AdapterErrorBuilder.buildShowError(
                                        "Interstitial",
                                        mAdapterName,
                                        351,
                                        "Show Unknown Internal Error"));
                            }

                        } else {
                            interstitialAd.show(activity);
                        }

                    } else {
                        // The ready flag was set but no ad is stored, so this is reported as no ad
                        // ready.
                        if (callback != null) {
                            callback.onInterstitialAdShowFailed(AdapterErrorBuilder.buildShowError(
                                    "Interstitial",
                                    mAdapterName,
                                    341,
                                    "No Ad Ready"));
                        }
                    }
                } catch (Exception e) {
                    MLog.e(TAG, "Show Interstitial Error", e);
                    if (callback != null) {
                        callback.onInterstitialAdShowFailed(AdapterErrorBuilder.buildShowError(
                                "Interstitial",
                                mAdapterName,
                                245,
                                e.getMessage()));
                    }
                }
            }
        });
    }

    @Override
    public boolean isInterstitialAdAvailable(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) return false;
        return mAdUnitReadyStatus.containsKey(adUnitId);
    }

    @Override
    protected void initSDKInternal(Context context, Map<String, Object> serverExtras,
                                   final CustomAdInitCallback callback) throws Exception {
        // Test device ids are added to the current global configuration through toBuilder, which
        // keeps other settings such as the child-directed tag.
        if (isTestMode(serverExtras)) {
            List<String> testDeviceIds = getTestDeviceList(serverExtras);
            RequestConfiguration requestConfiguration = MobileAds.getRequestConfiguration().toBuilder()
                    .setTestDeviceIds(testDeviceIds)
                    .build();
            MobileAds.setRequestConfiguration(requestConfiguration);
        }
        // Initializes with the application context. The callback is called without a null check,
        // so it must not be null. It fires on completion whatever the status holds, so success
        // here means the SDK finished initializing.
        MobileAds.initialize(context.getApplicationContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
                log("onInitializationComplete status=" + status);
                callback.onAdapterInitSucceed(getAdNetworkId());
            }
        });
    }

    /**
     * Builds the interstitial show callback. An impression reports success with the captured
     * price, dismissal removes the stored ad and reports closed, and a show failure maps the AdMob
     * code through showError2Mint. As in the rewarded version, the paid listener is attached when
     * the show starts.
     */
    private FullScreenContentCallback createInterstitialListener(final String adUnitId, final InterstitialAdCallback callback) {
        final double[] price = {0.00};
        // Read from the map when the show starts, so a paid event that comes before the
        // impression is kept. It is null when the entry has already been removed, and then no
        // paid listener is attached.
        InterstitialAd interstitialAd = mInterstitialAds.get(adUnitId);
        if (interstitialAd != null) {
            interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {
                    log("Interstitial onPaidEvent value=" + adValue);
                    price[0] = getShowRevenue(adValue.getValueMicros());
                }
            });
        }
        return new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                log("Interstitial onAdFailedToShowFullScreenContent error=" + adError);
                super.onAdFailedToShowFullScreenContent(adError);
                if (callback != null) {
                    callback.onInterstitialAdShowFailed(AdapterErrorBuilder.buildShowError(
                            "Interstitial",
                            mAdapterName,
                            showError2Mint(adError.getCode()),
                            "code=" + adError.getCode() + ",message=" + adError.getMessage()
                    ));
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
                // Only the stored ad is removed here, because the ready flag was cleared when the
                // show began.
                mInterstitialAds.remove(adUnitId);
                if (callback != null) {
                    callback.onInterstitialAdClosed();
                }
            }

            @Override
            public void onAdClicked() {
                log("Interstitial onAdClicked");
                super.onAdClicked();
                if (callback != null) {
                    callback.onInterstitialAdClick();
                }
            }

            @Override
            public void onAdImpression() {
                log("Interstitial onAdImpression");
                super.onAdImpression();
                if (callback != null) {
                    // Example: a paid event of 2500 micros arriving before the impression reports
                    // 2.5. With no paid event yet it reports 0.0.
                    callback.onInterstitialAdShowSuccess(price[0]);
                }
            }
        };
    }

    @Override
    public void onDestroy(Activity activity) {
        try {
            // Clears only the rewarded map and the ready flags of its units, leaving interstitials
            // to clearAdCache. Iterator.remove on a ConcurrentHashMap view removes the entry from
            // the map, and the weakly consistent iterator does not throw if loads add entries
            // meanwhile.
            Iterator<Map.Entry<String, Object>> iterator = mRewardedAds.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                String adUnitId = entry.getKey();
                mAdUnitReadyStatus.remove(adUnitId);
                iterator.remove();
            }
        } catch (Exception e) {
            MLog.e(TAG, "onDestroy had Exception", e);
        }
    }

    @Override
    public void clearAdCache() {
        super.clearAdCache();
        try {
            // Clears only interstitial ads and their ready flags. Rewarded ads are cleared in
            // onDestroy.
            Iterator<Map.Entry<String, InterstitialAd>> iterator = mInterstitialAds.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, InterstitialAd> entry = iterator.next();
                String adUnitId = entry.getKey();
                mAdUnitReadyStatus.remove(adUnitId);
                iterator.remove();
            }
        } catch (Exception e) {
            MLog.e(TAG, "clearAdCache had Exception", e);
        }
    }

    private String getRewardedAdName(boolean isRis) {
        return isRis ? "RewardedInterstitial" : "RewardedVideo";
    }

    /**
     * Rewrites the global request configuration from the current one, so test device ids and other
     * settings survive. True maps to the child-directed TRUE tag and false to FALSE, so this never
     * sets the tag back to unspecified.
     */
    static void setAgeRestricted(boolean isAgeRestricted) {
        RequestConfiguration configuration = MobileAds.getRequestConfiguration().toBuilder()
                .setTagForChildDirectedTreatment(isAgeRestricted ? RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE : RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE)
                .build();
        MobileAds.setRequestConfiguration(configuration);
    }

    /**
     * Shared request builder for every load here. Each caller in this class passes null adOptions,
     * so only the privacy extras and the default neighbouring URLs apply to them.
     */
    static AdRequest createAdRequest(Boolean usPrivacyLimit, Boolean userConsent, NativeAdOptions adOptions, List<String> defaultContentUrls) {
        AdRequest.Builder builder = new AdRequest.Builder();
        // The extras bundle is added only when at least one privacy value is known. With consent
        // true and no privacy limit, it is added empty.
        if (userConsent != null || usPrivacyLimit != null) {
            Bundle bundle = new Bundle();
            if (userConsent != null) {
                // Only a false consent adds npa, and true or null leave it out. Example:
                // userConsent false with usPrivacyLimit null gives a bundle holding only npa set
                // to "1".
                if (!userConsent) {
                    bundle.putString("npa", "1"); // limit
                }
            }
            if (usPrivacyLimit != null) {
                // rdp is written whenever the limit is known: 1 for true and 0 for false.
                bundle.putInt("rdp", usPrivacyLimit ? 1 : 0);
            }
            // Keyed by Google's own AdMobAdapter class, which is written fully qualified because
            // this class has the same simple name.
            builder.addNetworkExtrasBundle(com.google.ads.mediation.admob.AdMobAdapter.class, bundle);
        }
        // A non-null URL list in adOptions wins even when it is empty. The defaults apply only
        // when they are non-empty.
        if (adOptions != null && adOptions.getNeighboringContentUrls() != null) {
            builder.setNeighboringContentUrls(adOptions.getNeighboringContentUrls());
        } else if (defaultContentUrls != null && !defaultContentUrls.isEmpty()) {
            builder.setNeighboringContentUrls(defaultContentUrls);
        }
        if (adOptions != null && adOptions.getContentUrl() != null) {
            // The content URL comes only from adOptions and has no default.
            builder.setContentUrl(adOptions.getContentUrl());
        }
        return builder.build();
    }

    /**
     * Divides valueMicros by 1000, kept to 8 decimal places with half-up rounding. The division
     * works in decimal on the string form of the double. Example: 2500 gives 2.5 and 1 gives
     * 0.001. NaN or an infinite value makes the BigDecimal constructor throw, and the method then
     * returns 0.
     */
    static double getShowRevenue(double valueMicros) {
        try {
            BigDecimal micros = new BigDecimal(String.valueOf(valueMicros));
            return micros.divide(new BigDecimal("1000"), 8, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {
            MLog.e(TAG, "Instance getRevenue Error", e);
            return 0;
        }
    }

    /**
     * Maps an AdMob load error code to a mediation load error code.
     */
    static int loadError2Mint(int errorCode) {
        // Examples: 1, 8, 10 and 11 all give 211. 2 gives 221, and 3 and 9 give 261. Any other
        // code, such as 0, gives 251.
        switch (errorCode) {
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

            default:
                return 251;
        }
    }

    /**
     * Maps an AdMob show error code to a mediation show error code.
     */
    static int showError2Mint(int errorCode) {
        // Code 2 maps to 341, the same code this adapter reports when no ad is ready. Every other
        // code, for example 0 or 3, maps to 351, the code used when no Activity is available.
        if (errorCode == 2) {
            return 341;
        }
        return 351;
    }
}
