/*
 * Keeps one process-wide set of placement ids whose Unity ad is loaded and not yet shown. The two
 * public load overloads turn a rewarded or interstitial callback into a Unity load listener and
 * pass it through the private load, which updates the set before forwarding. The two show
 * overloads clear the placement and translate Unity's show events into the format's callback.
 * mAdapterName is read only when an error is built, so whatever setAdapterName last stored names
 * the adapter in errors, including errors from loads already in flight.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.app.Activity;
import android.text.TextUtils;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterErrorBuilder;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.InterstitialAdCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.RewardedVideoCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Unity Ads loads and shows by placement id only, so all UnityAdapter instances share this one
 * record of which placements hold a loaded ad.
 */
public class UnitySingleTon {
    private static final String TAG = "UnitySingleTon";

    private static final UnitySingleTon INSTANCE = new UnitySingleTon();

    /**
     * Backed by a ConcurrentHashMap, so SDK callbacks and callers can add, remove and query
     * placements from different threads.
     */
    private final Set<String> mReadyPlacements = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /**
     * One name for all placements; it stays null until setAdapterName is called.
     */
    private String mAdapterName;

    private UnitySingleTon() {
    }

    public static UnitySingleTon getInstance() {
        return INSTANCE;
    }

    public void setAdapterName(String adapterName) {
        mAdapterName = adapterName;
    }

    public boolean isReady(String placementId) {
        // The emptiness check also keeps null away from contains, which a ConcurrentHashMap-backed
        // set rejects with NullPointerException.
        return !TextUtils.isEmpty(placementId) && mReadyPlacements.contains(placementId);
    }

    /**
     * A null callback is allowed: the placement is still marked ready when the ad loads, and
     * nobody is told.
     */
    public void load(String placementId, boolean isRefresh, final RewardedVideoCallback callback) {
        load(placementId, isRefresh, new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                if (null != callback) {
                    callback.onRewardedVideoLoadSuccess();
                }
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                if (null != callback) {
                    // The code comes from UnityAdapter.loadCode2Mint, and the text is the SDK's
                    // error name and message joined by a comma.
                    callback.onRewardedVideoLoadFailed(AdapterErrorBuilder.buildLoadError(
                            "Rewarded Video", mAdapterName, UnityAdapter.loadCode2Mint(error), error + "," + message));
                }
            }
        });
    }

    public void load(String placementId, boolean isRefresh, final InterstitialAdCallback callback) {
        load(placementId, isRefresh, new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                if (null != callback) {
                    callback.onInterstitialAdLoadSuccess();
                }
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                if (null != callback) {
                    callback.onInterstitialAdLoadFailed(AdapterErrorBuilder.buildLoadError(
                            "Interstitial", mAdapterName, UnityAdapter.loadCode2Mint(error), error + "," + message));
                }
            }
        });
    }

    /**
     * A refresh drops the loaded ad first, so the placement is not ready until the new one arrives.
     * The placement is marked ready before the caller hears of the load.
     */
    private void load(String placementId, boolean isRefresh, final IUnityAdsLoadListener listener) {
        if (isRefresh) {
            // Without isRefresh, a placement that is already ready stays ready while the new load
            // runs.
            mReadyPlacements.remove(placementId);
        }
        // Each callback passes on the placement id that Unity reports, not the caller's argument,
        // which the callback parameter shadows.
        UnityAds.load(placementId, new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                MLog.d(TAG, "onUnityAdsAdLoaded " + placementId);
                mReadyPlacements.add(placementId);
                listener.onUnityAdsAdLoaded(placementId);
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                MLog.d(TAG, "onUnityAdsFailedToLoad " + placementId + " " + error + " " + message);
                // A failure leaves the set untouched, so a ready mark from an earlier load
                // survives a failed non-refresh load.
                listener.onUnityAdsFailedToLoad(placementId, error, message);
            }
        });
    }

    /**
     * A shown ad is used up: the placement is not ready again until a new load.
     */
    public void show(Activity activity, String placementId, final RewardedVideoCallback callback) {
        // Removal comes before the SDK call, so even a show that then fails leaves the placement
        // unready.
        mReadyPlacements.remove(placementId);
        UnityAds.show(activity, placementId, new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                if (null != callback) {
                    callback.onRewardedVideoAdShowFailed(AdapterErrorBuilder.buildShowError(
                            "Rewarded Video", mAdapterName, UnityAdapter.showCode2Mint(error), error + "," + message));
                }
            }

            @Override
            public void onUnityAdsShowStart(String placementId) {
                if (null != callback) {
                    // Unity reports only the start, so it counts both as the show succeeding and
                    // as the video starting.
                    callback.onRewardedVideoAdShowSuccess();
                    callback.onRewardedVideoAdStarted();
                }
            }

            @Override
            public void onUnityAdsShowClick(String placementId) {
                if (null != callback) {
                    callback.onRewardedVideoAdClicked();
                }
            }

            /**
             * Only a video watched to the end earns the reward; a skipped one just closes.
             */
            @Override
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                if (null != callback) {
                    if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
                        callback.onRewardedVideoAdEnded();
                        callback.onRewardedVideoAdRewarded();
                    }
                    // Closed always comes last, after Ended and Rewarded when the video was
                    // completed.
                    callback.onRewardedVideoAdClosed();
                }
            }
        });
    }

    public void show(Activity activity, String placementId, final InterstitialAdCallback callback) {
        mReadyPlacements.remove(placementId);
        UnityAds.show(activity, placementId, new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                if (null != callback) {
                    callback.onInterstitialAdShowFailed(AdapterErrorBuilder.buildShowError(
                            "Interstitial", mAdapterName, UnityAdapter.showCode2Mint(error), error + "," + message));
                }
            }

            @Override
            public void onUnityAdsShowStart(String placementId) {
                if (null != callback) {
                    // The interstitial counts as shown as soon as Unity starts it.
                    callback.onInterstitialAdShowSuccess();
                }
            }

            @Override
            public void onUnityAdsShowClick(String placementId) {
                if (null != callback) {
                    callback.onInterstitialAdClick();
                }
            }

            @Override
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                if (null != callback) {
                    // Any completion state closes the interstitial; there is no reward to decide.
                    callback.onInterstitialAdClosed();
                }
            }
        });
    }
}
