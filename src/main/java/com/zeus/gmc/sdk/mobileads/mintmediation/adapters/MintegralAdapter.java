/*
 * Bridges the mediation layer's interstitial and rewarded-video requests to MBridge SDK handler
 * objects, and turns the SDK's listener events back into mediation callbacks. Placement strings of
 * the form "placement#unit" are split, and handlers and callback lists are cached under the joined
 * key built by cacheKey. A load that carries a non-empty "pay_load" extra marks the full placement
 * string in mBidAdUnits, and that mark later decides whether the bid handler maps or the plain
 * handler maps are used for availability and show. Every handler is given this adapter as its
 * listener, so each SDK event is routed here by the key rebuilt from its MBridgeIds, with
 * rewarded-video callbacks checked before interstitial ones. Showing removes the cached handler,
 * so each show needs a fresh load first, while SDK init and privacy settings are always applied on
 * the main thread.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBConfiguration;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;
import com.mbridge.msdk.out.SDKInitStatusListener;
import com.zeus.gmc.sdk.mobileads.mintmediation.MintAds;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterErrorBuilder;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseAdsAdapter;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdInitCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.InterstitialAdCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.RewardedVideoCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One instance serves as the listener for every handler it creates, so the listener methods below
 * must find the right callbacks from the ids alone.
 */
public class MintegralAdapter extends BaseAdsAdapter implements RewardVideoListener,
        NewInterstitialListener {

    private static final String TAG = "MintegralAdapter";

    /**
     * Key looked up in localExtras on load; a non-empty value sends the load down the bid path and
     * is handed to loadFromBid as the bid token.
     */
    static final String PAY_LOAD = "pay_load";

    /**
     * Selects the handler family in loadVideoAd, showVideoAd and isVideoAdReady; any other value
     * loads and shows nothing and is reported as not ready.
     */
    static final int AD_TYPE_INTERSTITIAL = 1;
    static final int AD_TYPE_REWARDED_VIDEO = 2;

    /**
     * Lets callback() apply one SDK event to every callback registered for a key without
     * duplicating the iteration for each callback type.
     */
    interface CallbackMapper<T> {
        void onGetCallback(T callback);
    }

    /**
     * Static and synchronized, so values set from any thread apply to all adapter instances; keys
     * are cacheKey(placement, unit) and are read only when a rewarded video is shown.
     */
    private static final Map<String, String> sVideoRewardUserIds = Collections.synchronizedMap(new HashMap<String, String>());
    private static final Map<String, String> sVideoRewardExtras = Collections.synchronizedMap(new HashMap<String, String>());

    /**
     * 奖励视频 及 插屏 CallBack
     */
    private final Handler mMainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Lists are appended to by addCallback and nothing in this class clears them, so every
     * callback added under a key receives each later event for that key.
     */
    private final Map<String, List<RewardedVideoCallback>> mRewardedVideoCallbacks = new ConcurrentHashMap<>();
    /**
     * Handlers are created lazily by loadVideoAd and taken out by showVideoAd, so an entry exists
     * only between a load and the next show for its key.
     */
    private final Map<String, MBRewardVideoHandler> mRewardedVideoHandlers = new ConcurrentHashMap<>();
    private final Map<String, MBBidRewardVideoHandler> mBidRewardedVideoHandlers = new ConcurrentHashMap<>();

    /**
     * Consulted only after the rewarded map, so a key present in both receives rewarded events
     * only.
     */
    private final Map<String, List<InterstitialAdCallback>> mInterstitialCallbacks = new ConcurrentHashMap<>();
    /**
     * Same lifecycle as the rewarded handler maps: filled on load, removed on show.
     */
    private final Map<String, MBNewInterstitialHandler> mInterstitialHandlers = new ConcurrentHashMap<>();
    private final Map<String, MBBidNewInterstitialHandler> mBidInterstitialHandlers = new ConcurrentHashMap<>();

    /**
     * adUnit:true
     * */
    private final ConcurrentHashMap<String, Boolean> mBidAdUnits = new ConcurrentHashMap<>();

    /**
     * 设置激励视频展示时使用的自定义用户 id
     *
     * @param placementId 广告代码位
     * @param unitId      视频广告单元 ID
     * @param userId      唯一的标识用户
     */
    public static void setVideoRewardUserId(String placementId, String unitId, String userId) {
        // Any empty argument rejects the call with a log line and leaves the stored map unchanged.
        if (TextUtils.isEmpty(placementId) || TextUtils.isEmpty(unitId) || TextUtils.isEmpty(userId)) {
            MLog.e(TAG, "setVideoRewardUserId failed, null value is not support");
            return;
        }
        // The key must match the one rebuilt at show time; for example placement "p1" and unit
        // "u1" give "p1#u1", which is also what splitting the placement string "p1#u1" and
        // rejoining yields.
        String key = cacheKey(placementId, unitId);
        sVideoRewardUserIds.put(key, userId);
    }

    /**
     * 移除自定义的用户 id
     *
     * @param placementId 广告代码位
     * @param unitId      视频广告单元 ID
     */
    public static void removeVideoRewardUserId(String placementId, String unitId) {
        if (TextUtils.isEmpty(placementId) || TextUtils.isEmpty(unitId)) {
            MLog.e(TAG, "removeVideoRewardUserId failed, null value is not support");
            return;
        }
        // Removing a key that was never set has no effect.
        String key = cacheKey(placementId, unitId);
        sVideoRewardUserIds.remove(key);
    }

    /**
     * 设置激励视频展示时传递的 extra 信息
     *
     * @param placementId 广告代码位
     * @param unitId      视频广告单元 ID
     * @param extra       透传的信息
     */
    public static void setVideoRewardExtra(String placementId, String unitId, String extra) {
        if (TextUtils.isEmpty(placementId) || TextUtils.isEmpty(unitId) || TextUtils.isEmpty(extra)) {
            MLog.e(TAG, "setVideoRewardExtra failed, null value is not support");
            return;
        }
        // A later call for the same placement and unit replaces the earlier extra.
        String key = cacheKey(placementId, unitId);
        sVideoRewardExtras.put(key, extra);
    }

    /**
     * 移除自定义的 extra 信息
     *
     * @param placementId 广告代码位
     * @param unitId      视频广告单元 ID
     */
    public static void removeVideoRewardExtra(String placementId, String unitId) {
        if (TextUtils.isEmpty(placementId) || TextUtils.isEmpty(unitId)) {
            MLog.e(TAG, "removeVideoRewardExtra failed, null value is not support");
            return;
        }
        String key = cacheKey(placementId, unitId);
        sVideoRewardExtras.remove(key);
    }

    @Override
    public int getAdNetworkId() {
        return 14;
    }

    @Override
    public String getAdapterVersion() {
        return "16.5.91.1.9.12.0";
    }

    @Override
    public String getMediationVersion() {
        // Returned unchanged if the reflective read below fails for any reason.
        String version = "MAL_16.5.91";
        try {
            // Reads the static SDK_VERSION field reflectively; a missing field or a non-String
            // value throws, is caught as Throwable, and leaves the fallback in place.
            Field sdkVersion = MBConfiguration.class.getDeclaredField("SDK_VERSION");
            sdkVersion.setAccessible(true);
            version = (String) sdkVersion.get(null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return version;
    }

    @Override
    public void setGDPRConsent(@NonNull final Context context, final boolean consent) {
        // The base class records the consent first; a null context then skips the SDK call.
        super.setGDPRConsent(context, consent);
        if (context == null) {
            return;
        }
        // The SDK call has to run on the main thread, so calls from other threads are posted and
        // take effect only after this method has returned.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    setGDPROnMainThread(context, consent);
                }
            });
        } else {
            setGDPROnMainThread(context, consent);
        }
    }

    /**
     * 在主线程中设置 GDPR
     *
     * @param context app context
     * @param consent true 代表允许个性化广告
     * */
    private void setGDPROnMainThread(@NonNull Context context, boolean consent) {
        if (context == null) {
            return;
        }
        MBridgeSDK mBridgeSDK = MBridgeSDKFactory.getMBridgeSDK();
        int status;
        // The SDK takes consent as an int status: true becomes 1 and false becomes 0.
        if (consent) {
            status = 1;
        } else {
            status = 0;
        }
        mBridgeSDK.setConsentStatus(context.getApplicationContext(), status);
    }

    @Override
    public void setUSPrivacyLimit(@NonNull Context context, final boolean value) {
        super.setUSPrivacyLimit(context, value);
        // Same main-thread dispatch as setGDPRConsent, but with no context check because the SDK
        // call needs only the flag.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            setUSPrivacyLimitInMainThread(value);
        } else {
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    setUSPrivacyLimitInMainThread(value);
                }
            });
        }
    }

    /**
     * 在主线程中设置 US Privacy
     *
     * @param value true 表示启用了“请勿跟踪”
     * */
    private void setUSPrivacyLimitInMainThread(final boolean value) {
        MBridgeSDK mBridgeSDK = MBridgeSDKFactory.getMBridgeSDK();
        // Skips the call when the factory returns no SDK instance.
        if (mBridgeSDK != null) {
            mBridgeSDK.setDoNotTrackStatus(value);
        }
    }

    @Override
    public boolean isSDKInitSucceed() {
        MBridgeSDK mbridgeSDK = MBridgeSDKFactory.getMBridgeSDK();
        // True only when the SDK reports the COMPLETED status; any earlier or failed status counts
        // as not initialized.
        return mbridgeSDK.getStatus() == MBridgeSDK.PLUGIN_LOAD_STATUS.COMPLETED;
    }

    /**
     * init SDK
     */
    @Override
    protected void initSDKInternal(@NonNull Context context, @NonNull Map<String, Object> localExtras, final CustomAdInitCallback callback) throws Exception {
        // Later checks overwrite this result, so the last failing check wins; an empty mAppKey
        // first sets "get appKey failed", then the null spaceId replaces it with the
        // appKey-and-placement message.
        String checkError = check(context);
        // mAppKey must hold exactly two parts separated by "#"; "app#key" splits into two and
        // passes, while "a#b#c" gives three parts and fails the length check.
        final String[] spaceId = TextUtils.isEmpty(mAppKey) ? null : mAppKey.split("#");
        if (TextUtils.isEmpty(mAppKey)) {
            checkError = "get appKey failed";
        }
        if (context == null) {
            checkError = "context is null";
        }
        if (spaceId == null || spaceId.length != 2) {
            checkError = "get appKey and placement Id failed";
        }

        if (!TextUtils.isEmpty(checkError)) {
            if (callback != null) {
                callback.onAdapterInitFailed(getAdNetworkId(), AdapterErrorBuilder.buildInitError("", mAdapterName, checkError));
            }
        } else {
            // The first part is the app id and the second part is passed as the second argument
            // when the SDK configuration map is built.
            final String appId = spaceId[0];
            final String placementId = spaceId[1];
            final MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
            // The configuration map is built on the calling thread before any posting, so only
            // sdk.init itself is deferred to the main thread.
            final Map<String, String> configMap = sdk.getMBConfigurationMap(appId, placementId);

            // init runs directly when already on the main thread, otherwise it is posted and the
            // outcome arrives later through the callback.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                initSDKOnMainThread(sdk, context, configMap, callback);
            } else {
                mMainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        initSDKOnMainThread(sdk, context, configMap, callback);
                    }
                });
            }
        }
    }

    private void initSDKOnMainThread(@NonNull MBridgeSDK sdk, @NonNull Context context,
                                     @NonNull Map<String, String> configMap, final CustomAdInitCallback callback) {
        // Checked again because this method is also reached through a posted Runnable.
        if (context == null) {
            if (callback != null) {
                callback.onAdapterInitFailed(getAdNetworkId(), AdapterErrorBuilder.buildInitError("",
                        mAdapterName, 151, "context is null"));
            }
            return;
        }
        // The result arrives asynchronously through the listener; success reports the network id,
        // and failure forwards the SDK message with code 151.
        sdk.init(configMap, context.getApplicationContext(), new SDKInitStatusListener() {
            @Override
            public void onInitSuccess() {
                log("onInitSuccess");
                if (callback != null) {
                    callback.onAdapterInitSucceed(getAdNetworkId());
                }
            }

            @Override
            public void onInitFail(String msg) {
                log("onInitFail message=" + msg);
                if (callback != null) {
                    callback.onAdapterInitFailed(getAdNetworkId(), AdapterErrorBuilder.buildInitError("",
                            mAdapterName, 151, msg));
                }
            }
        });
    }

    @Override
    public void loadInterstitialAd(@NonNull Context context, final String placementId, @NonNull Map<String, Object> localExtras, final InterstitialAdCallback callback) {
        // The base class runs first, then arguments are validated; a failed check reports a load
        // failure and does not touch the caches.
        super.loadInterstitialAd(context, placementId, localExtras, callback);
        String checkError = check(context, placementId);

        if (!TextUtils.isEmpty(checkError)) {
            if (callback != null) {
                callback.onInterstitialAdLoadFailed(
                        AdapterErrorBuilder.buildLoadCheckError("Interstitial",
                                mAdapterName, checkError));
            }
            return;
        }

        // Only a PAY_LOAD entry in localExtras is read; if it is missing the payload stays null
        // and the plain load path is used.
        String payload = null;
        if (localExtras != null) {
            if (localExtras.containsKey(PAY_LOAD)) {
                payload = String.valueOf(localExtras.get(PAY_LOAD));
            }
        }
        // "p#u" becomes ["p", "u"], while a string without "#" such as "u" becomes ["", "u"].
        String[] spaceId = splitPlacementAndUnit(placementId);
        // The callback is registered before the load starts, so SDK events raised by the load can
        // already find it.
        addCallback(spaceId[0], spaceId[1], mInterstitialCallbacks, callback);
        // The bid flag is keyed by the whole placement string rather than the split parts,
        // matching the lookups in the availability and show methods; a later load without payload
        // clears it.
        if (!TextUtils.isEmpty(payload)) {
            mBidAdUnits.put(placementId, true);
        } else {
            mBidAdUnits.remove(placementId);
        }
        loadVideoAd(context, spaceId[0], spaceId[1], payload, AD_TYPE_INTERSTITIAL);
    }

    /**
     * 插屏广告是否可用
     *
     * @return true 广告已就绪，可以显示出来；false 广告未就绪，需要重新调用请求广告接口
     */
    @Override
    public boolean isInterstitialAdAvailable(final String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            return false;
        } else {
            String[] spaceId = splitPlacementAndUnit(placementId);
            // The flag set at load time chooses between the bid and plain handler maps; asking
            // before any load finds no handler and answers false.
            boolean bid = mBidAdUnits.containsKey(placementId);
            return isVideoAdReady(spaceId[0], spaceId[1], bid, AD_TYPE_INTERSTITIAL);
        }
    }

    @Override
    public void showInterstitialAd(@NonNull Context context, final String placementId, final InterstitialAdCallback callback) {
        super.showInterstitialAd(context, placementId, callback);
        String checkError = check(context, placementId);
        if (!TextUtils.isEmpty(checkError)) {
            if (callback != null) {
                callback.onInterstitialAdShowFailed(AdapterErrorBuilder.buildShowError("Interstitial", mAdapterName, checkError));
            }
            return;
        }
        String[] spaceId = splitPlacementAndUnit(placementId);
        boolean bid = mBidAdUnits.containsKey(placementId);
        // Interstitials take no user id; showVideoAd removes the handler, so availability is false
        // until the next load.
        showVideoAd(spaceId[0], spaceId[1], bid, AD_TYPE_INTERSTITIAL, null);
    }

    /**
     * 请求激励视频广告
     *
     * @param placementId 开发者后台广告代码位 ID
     */
    @Override
    public void loadRewardedVideo(@NonNull Context context, final String placementId, @NonNull Map<String, Object> localExtras, final RewardedVideoCallback callback) {
        super.loadRewardedVideo(context, placementId, localExtras, callback);
        String checkError = check(context, placementId);

        if (!TextUtils.isEmpty(checkError)) {
            if (callback != null) {
                callback.onRewardedVideoLoadFailed(
                        AdapterErrorBuilder.buildLoadCheckError("Rewarded Video",
                                mAdapterName, checkError));
            }
            return;
        }

        String payload = null;
        if (localExtras != null) {
            if (localExtras.containsKey(PAY_LOAD)) {
                payload = String.valueOf(localExtras.get(PAY_LOAD));
            }
        }
        String[] spaceId = splitPlacementAndUnit(placementId);
        // Registered under the same split key that the SDK's MBridgeIds rebuild, which is how
        // listener events find this callback.
        addCallback(spaceId[0], spaceId[1], mRewardedVideoCallbacks, callback);
        if (!TextUtils.isEmpty(payload)) {
            mBidAdUnits.put(placementId, true);
        } else {
            mBidAdUnits.remove(placementId);
        }
        loadVideoAd(context, spaceId[0], spaceId[1], payload, AD_TYPE_REWARDED_VIDEO);
    }

    /**
     * 激励视频广告是否可用
     *
     * @param placementId 开发者后台广告代码位 ID
     * @return true 广告已就绪，可以显示出来；false 广告未就绪，需要重新调用请求广告接口
     */
    @Override
    public boolean isRewardedVideoAvailable(final String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            return false;
        } else {
            String[] spaceId = splitPlacementAndUnit(placementId);
            boolean bid = mBidAdUnits.containsKey(placementId);
            return isVideoAdReady(spaceId[0], spaceId[1], bid, AD_TYPE_REWARDED_VIDEO);
        }
    }

    @Override
    public void showRewardedVideo(@NonNull Context context, final String placementId, final RewardedVideoCallback callback) {
        super.showRewardedVideo(context, placementId, callback);
        String checkError = check(context, placementId);
        if (!TextUtils.isEmpty(checkError)) {
            if (callback != null) {
                callback.onRewardedVideoAdShowFailed(AdapterErrorBuilder.buildShowError("Rewarded Video", mAdapterName, checkError));
            }
            return;
        }
        boolean bid = mBidAdUnits.containsKey(placementId);
        // The custom device id is only a default; a user id set through setVideoRewardUserId for
        // this placement and unit overrides it in getRewardedUserId.
        String userId = MintAds.getCustomDeviceId();
        String[] spaceId = splitPlacementAndUnit(placementId);
        showVideoAd(spaceId[0], spaceId[1], bid, AD_TYPE_REWARDED_VIDEO, userId);
    }

    @Override
    public void onAdCloseWithNIReward(MBridgeIds ids, RewardInfo rewardInfo) {
        // Only logged; reward delivery for rewarded video is handled in onAdClose.
        log("onAdCloseWithIVReward id=" + ids + " rewardInfo=" + rewardInfo);
    }

    @Override
    public void onVideoLoadSuccess(MBridgeIds ids) {
        log("onVideoLoadSuccess id=" + ids);
        if (ids == null) {
            return;
        }
        // The key rebuilt from the SDK ids must equal the one used at load, since events for any
        // other key reach no callback.
        String key = cacheKey(ids.getPlacementId(), ids.getUnitId());
        if (mRewardedVideoCallbacks.containsKey(key)) {
            callback(key, mRewardedVideoCallbacks, new CallbackMapper<RewardedVideoCallback>() {
                @Override
                public void onGetCallback(RewardedVideoCallback callback) {
                    callback.onRewardedVideoLoadSuccess();
                }
            });
        } else if (mInterstitialCallbacks.containsKey(key)) {
            callback(key, mInterstitialCallbacks, new CallbackMapper<InterstitialAdCallback>() {
                @Override
                public void onGetCallback(InterstitialAdCallback callback) {
                    callback.onInterstitialAdLoadSuccess();
                }
            });
        }
    }

    @Override
    public void onLoadSuccess(MBridgeIds ids) {
        // Only logged; readiness is reported from onVideoLoadSuccess and onResourceLoadSuccess.
        log("onLoadSuccess id=" + ids);
    }

    @Override
    public void onVideoLoadFail(MBridgeIds ids, final String msg) {
        log("onVideoLoadFail id=" + ids + " message=" + msg);
        if (ids == null) {
            return;
        }
        String key = cacheKey(ids.getPlacementId(), ids.getUnitId());
        if (mRewardedVideoCallbacks.containsKey(key)) {
            callback(key, mRewardedVideoCallbacks, new CallbackMapper<RewardedVideoCallback>() {
                @Override
                public void onGetCallback(RewardedVideoCallback callback) {
                    // Load failures forward the SDK message with code 251 to whichever callback
                    // family owns the key.
                    callback.onRewardedVideoLoadFailed(AdapterErrorBuilder.buildLoadError(
                            "Rewarded Video", mAdapterName,
                            251, msg));
                }
            });
        } else if (mInterstitialCallbacks.containsKey(key)) {
            callback(key, mInterstitialCallbacks, new CallbackMapper<InterstitialAdCallback>() {
                @Override
                public void onGetCallback(InterstitialAdCallback callback) {
                    callback.onInterstitialAdLoadFailed(AdapterErrorBuilder.buildLoadError(
                            "Interstitial",
                            mAdapterName, 251, msg));
                }
            });
        }
    }

    @Override
    public void onAdShow(MBridgeIds ids) {
        log("onAdShow id=" + ids);
        if (ids == null) {
            return;
        }
        String key = cacheKey(ids.getPlacementId(), ids.getUnitId());
        if (mRewardedVideoCallbacks.containsKey(key)) {
            callback(key, mRewardedVideoCallbacks, new CallbackMapper<RewardedVideoCallback>() {
                @Override
                public void onGetCallback(RewardedVideoCallback callback) {
                    // One SDK show event produces both the show-success and the started
                    // notification for rewarded video.
                    callback.onRewardedVideoAdShowSuccess();
                    callback.onRewardedVideoAdStarted();
                }
            });
        } else if (mInterstitialCallbacks.containsKey(key)) {
            callback(key, mInterstitialCallbacks, new CallbackMapper<InterstitialAdCallback>() {
                @Override
                public void onGetCallback(InterstitialAdCallback callback) {
                    callback.onInterstitialAdShowSuccess();
                }
            });
        }
    }

    @Override
    public void onAdClose(MBridgeIds ids, final RewardInfo rewardInfo) {
        log("onAdClose id=" + ids + " rewardInfo=" + rewardInfo);
        if (ids == null) {
            return;
        }
        String key = cacheKey(ids.getPlacementId(), ids.getUnitId());
        if (mRewardedVideoCallbacks.containsKey(key)) {
            callback(key, mRewardedVideoCallbacks, new CallbackMapper<RewardedVideoCallback>() {
                @Override
                public void onGetCallback(RewardedVideoCallback callback) {
                    // The reward is sent only when reward info exists and reports a complete view,
                    // and always before the close notification; a null or incomplete view gives
                    // only the close.
                    if (rewardInfo != null && rewardInfo.isCompleteView()) {
                        callback.onRewardedVideoAdRewarded();
                    }
                    callback.onRewardedVideoAdClosed();
                }
            });
        } else if (mInterstitialCallbacks.containsKey(key)) {
            callback(key, mInterstitialCallbacks, new CallbackMapper<InterstitialAdCallback>() {
                @Override
                public void onGetCallback(InterstitialAdCallback callback) {
                    callback.onInterstitialAdClosed();
                }
            });
        }
    }

    @Override
    public void onShowFail(MBridgeIds ids, String msg) {
        log("onShowFail id=" + ids + " message=" + msg);
        // Show failures reported by the SDK use code 351, while failures raised here for a missing
        // or unready handler use 341.
        callbackShowFailed(ids, 351, msg);
    }

    @Override
    public void onAdClicked(MBridgeIds ids) {
        // Both click events from the SDK map to the same click notification for either ad type.
        log("onVideoAdClicked id=" + ids);
        if (ids == null) {
            return;
        }
        String key = cacheKey(ids.getPlacementId(), ids.getUnitId());
        if (mRewardedVideoCallbacks.containsKey(key)) {
            callback(key, mRewardedVideoCallbacks, new CallbackMapper<RewardedVideoCallback>() {
                @Override
                public void onGetCallback(RewardedVideoCallback callback) {
                    callback.onRewardedVideoAdClicked();
                }
            });
        } else if (mInterstitialCallbacks.containsKey(key)) {
            callback(key, mInterstitialCallbacks, new CallbackMapper<InterstitialAdCallback>() {
                @Override
                public void onGetCallback(InterstitialAdCallback callback) {
                    callback.onInterstitialAdClick();
                }
            });
        }
    }

    @Override
    public void onVideoAdClicked(MBridgeIds ids) {
        log("onVideoAdClicked id=" + ids);
        if (ids == null) {
            return;
        }
        String key = cacheKey(ids.getPlacementId(), ids.getUnitId());
        if (mRewardedVideoCallbacks.containsKey(key)) {
            callback(key, mRewardedVideoCallbacks, new CallbackMapper<RewardedVideoCallback>() {
                @Override
                public void onGetCallback(RewardedVideoCallback callback) {
                    callback.onRewardedVideoAdClicked();
                }
            });
        } else if (mInterstitialCallbacks.containsKey(key)) {
            callback(key, mInterstitialCallbacks, new CallbackMapper<InterstitialAdCallback>() {
                @Override
                public void onGetCallback(InterstitialAdCallback callback) {
                    callback.onInterstitialAdClick();
                }
            });
        }
    }

    @Override
    public void onVideoComplete(MBridgeIds ids) {
        log("onVideoComplete id=" + ids);
    }

    @Override
    public void onEndcardShow(MBridgeIds ids) {
        log("onEndcardShow id=" + ids);
        if (ids == null) {
            return;
        }
        final String key = cacheKey(ids.getPlacementId(), ids.getUnitId());
        // No ownership check is needed here because callback() does nothing when the key has no
        // rewarded callbacks, so only rewarded video receives the ended event.
        callback(key, mRewardedVideoCallbacks, new CallbackMapper<RewardedVideoCallback>() {
            @Override
            public void onGetCallback(RewardedVideoCallback callback) {
                callback.onRewardedVideoAdEnded();
            }
        });
    }

    @Override
    public void onLoadCampaignSuccess(MBridgeIds ids) {

    }

    @Override
    public void onResourceLoadSuccess(MBridgeIds ids) {
        // Routes only to interstitial callbacks; rewarded keys are ignored by this event.
        log("onInterstitialLoadSuccess id=" + ids);
        if (ids == null) {
            return;
        }
        String key = cacheKey(ids.getPlacementId(), ids.getUnitId());
        if (mInterstitialCallbacks.containsKey(key)) {
            callback(key, mInterstitialCallbacks, new CallbackMapper<InterstitialAdCallback>() {
                @Override
                public void onGetCallback(InterstitialAdCallback callback) {
                    callback.onInterstitialAdLoadSuccess();
                }
            });
        }
    }

    @Override
    public void onResourceLoadFail(MBridgeIds ids, final String msg) {
        // Forwards the failure with the same code 251 used by onVideoLoadFail.
        log("onInterstitialLoadFail id=" + ids + " message=" + msg);
        if (ids == null) {
            return;
        }
        String key = cacheKey(ids.getPlacementId(), ids.getUnitId());
        if (mInterstitialCallbacks.containsKey(key)) {
            callback(key, mInterstitialCallbacks, new CallbackMapper<InterstitialAdCallback>() {
                @Override
                public void onGetCallback(InterstitialAdCallback callback) {
                    callback.onInterstitialAdLoadFailed(AdapterErrorBuilder.buildLoadError("Interstitial",
                            mAdapterName, 251, msg));
                }
            });
        }
    }

    /**
     * 统一分发 onShowFailed 回调到插屏或者激励视频
     */
    private void callbackShowFailed(MBridgeIds ids, final int errorCode,
                                    final String msg) {
        // Ids without a value cannot be routed to any callback and are dropped.
        if (ids == null) {
            return;
        }
        String key = cacheKey(ids.getPlacementId(), ids.getUnitId());
        if (mRewardedVideoCallbacks.containsKey(key)) {
            callback(key, mRewardedVideoCallbacks, new CallbackMapper<RewardedVideoCallback>() {
                @Override
                public void onGetCallback(RewardedVideoCallback callback) {
                    callback.onRewardedVideoAdShowFailed(AdapterErrorBuilder.buildShowError("Rewarded Video", mAdapterName, errorCode, msg));
                }
            });
        } else if (mInterstitialCallbacks.containsKey(key)) {
            callback(key, mInterstitialCallbacks, new CallbackMapper<InterstitialAdCallback>() {
                @Override
                public void onGetCallback(InterstitialAdCallback callback) {
                    callback.onInterstitialAdShowFailed(AdapterErrorBuilder.buildShowError("Interstitial", mAdapterName, errorCode, msg));
                }
            });
        }
    }

    /**
     * "p#u" gives ["p", "u"] and "#u" gives ["", "u"]; "a#b#c" splits into three parts and is kept
     * whole as the unit with an empty placement; "p#" splits into one part because trailing
     * empties are dropped, so it also becomes ["", "p#"]; a null or empty key is returned as the
     * unit beside an empty placement.
     */
    static String[] splitPlacementAndUnit(String key) {
        if (TextUtils.isEmpty(key)) {
            return new String[]{"", key};
        }
        if (key.contains("#")) {
            String[] array = key.split("#");
            String unitId;
            String placementId;
            if (array.length == 2) {
                placementId = array[0];
                unitId = array[1];
            } else {
                placementId = "";
                unitId = key;
            }
            return new String[]{placementId, unitId};
        }
        return new String[]{"", key};
    }

    /**
     * A null callback is ignored; the contains check relies on equals, so registering the same
     * callback for one key twice still delivers each event only once.
     */
    private <T> void addCallback(final String placementId, final String unitId, Map<String, List<T>> callbacksMap, T callback) {
        if (callback == null) {
            return;
        }

        final String key = cacheKey(placementId, unitId);
        // The list starts with capacity 1 because usually one callback is registered per key.
        List<T> callbacks = callbacksMap.get(key);
        if (callbacks == null) {
            callbacks = new ArrayList<>(1);
            callbacksMap.put(key, callbacks);
        }
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * 加载广告
     */
    void loadVideoAd(@NonNull Context context, final String placementId, final String unitId,
                     final String bid, final int adType) {
        // A null context returns without notifying anyone, so the callback registered just before
        // gets no load result.
        if (context == null) {
            return;
        }
        String key = cacheKey(placementId, unitId);
        // A non-empty bid token selects the bid handler classes; null or empty selects the plain
        // ones.
        if (!TextUtils.isEmpty(bid)) {
            if (adType == AD_TYPE_INTERSTITIAL) {

                MBBidNewInterstitialHandler iv = mBidInterstitialHandlers.get(key);
                // Handlers are created once per key with this adapter as listener and reused by
                // later loads until a show removes them.
                if (iv == null) {
                    iv = new MBBidNewInterstitialHandler(context, placementId, unitId);
                    iv.setInterstitialVideoListener(this);
                    mBidInterstitialHandlers.put(key, iv);
                }
                // The bid token obtained earlier is passed straight to the SDK, which reports the
                // outcome through the listener methods.
                iv.loadFromBid(bid);

            } else if (adType == AD_TYPE_REWARDED_VIDEO) {

                MBBidRewardVideoHandler rv = mBidRewardedVideoHandlers.get(key);
                if (rv == null) {
                    rv = new MBBidRewardVideoHandler(context, placementId, unitId);
                    rv.setRewardVideoListener(this);
                    mBidRewardedVideoHandlers.put(key, rv);
                }
                rv.loadFromBid(bid);

            }
        } else {
            if (adType == AD_TYPE_INTERSTITIAL) {

                MBNewInterstitialHandler iv = mInterstitialHandlers.get(key);
                if (iv == null) {
                    iv = new MBNewInterstitialHandler(context, placementId, unitId);
                    iv.setInterstitialVideoListener(this);
                    mInterstitialHandlers.put(key, iv);
                }
                // The plain load needs no token; its result also arrives through the listener
                // methods.
                iv.load();

            } else if (adType == AD_TYPE_REWARDED_VIDEO) {

                MBRewardVideoHandler rv = mRewardedVideoHandlers.get(key);
                if (rv == null) {
                    rv = new MBRewardVideoHandler(context, placementId, unitId);
                    rv.setRewardVideoListener(this);
                    mRewardedVideoHandlers.put(key, rv);
                }
                rv.load();
            }
        }
    }

    /**
     * 显示广告
     */
    void showVideoAd(String placementId, String unitId, boolean isBid, int adType, String userId) {
        String cacheKey = cacheKey(placementId, unitId);
        if (isBid) {
            if (adType == AD_TYPE_INTERSTITIAL) {
                // The handler is removed before readiness is checked, so even a failed show drops
                // it and a new load is needed before the next attempt.
                MBBidNewInterstitialHandler iv = mBidInterstitialHandlers.remove(cacheKey);
                if (iv != null && iv.isBidReady()) {
                    // mMuted is a nullable Boolean from the base class, and only an explicit true
                    // mutes; null and false leave sound on.
                    if (Boolean.TRUE.equals(mMuted)) {
                        iv.playVideoMute(1);
                    }
                    iv.showFromBid();
                } else {
                    // Routed through the same failure path as SDK show failures, so the owning
                    // callbacks receive code 341.
                    showFailedWithNotReady(placementId, unitId);
                }
            } else if (adType == AD_TYPE_REWARDED_VIDEO) {
                MBBidRewardVideoHandler rv = mBidRewardedVideoHandlers.remove(cacheKey);
                if (rv != null && rv.isBidReady()) {
                    if (Boolean.TRUE.equals(mMuted)) {
                        rv.playVideoMute(1);
                    }
                    // The show overload is chosen by what is available: no user id gives the bare
                    // show, a user id alone gives the one-argument show, and an extra is passed
                    // only together with a user id.
                    String user = getRewardedUserId(placementId, unitId, userId);
                    if (TextUtils.isEmpty(user)) {
                        rv.showFromBid();
                    } else {
                        String extra = getRewardedExtra(placementId, unitId);
                        if (TextUtils.isEmpty(extra)) {
                            rv.showFromBid(user);
                        } else {
                            rv.showFromBid(user, extra);
                        }
                    }
                } else {
                    showFailedWithNotReady(placementId, unitId);
                }
            }
        } else {
            if (adType == AD_TYPE_INTERSTITIAL) {
                MBNewInterstitialHandler iv = mInterstitialHandlers.remove(cacheKey);
                if (iv != null && iv.isReady()) {
                    if (Boolean.TRUE.equals(mMuted)) {
                        iv.playVideoMute(1);
                    }
                    iv.show();
                } else {
                    showFailedWithNotReady(placementId, unitId);
                }
            } else if (adType == AD_TYPE_REWARDED_VIDEO) {
                MBRewardVideoHandler rv = mRewardedVideoHandlers.remove(cacheKey);
                if (rv != null && rv.isReady()) {
                    if (Boolean.TRUE.equals(mMuted)) {
                        rv.playVideoMute(1);
                    }
                    String user = getRewardedUserId(placementId, unitId, userId);
                    if (TextUtils.isEmpty(user)) {
                        rv.show();
                    } else {
                        String extra = getRewardedExtra(placementId, unitId);
                        if (TextUtils.isEmpty(extra)) {
                            rv.show(user);
                        } else {
                            rv.show(user, extra);
                        }
                    }
                } else {
                    showFailedWithNotReady(placementId, unitId);
                }
            }
        }
    }

    /**
     * 检查广告是否已就绪
     */
    boolean isVideoAdReady(String placementId, String unitId, boolean isBid, int adType) {
        String key = cacheKey(placementId, unitId);
        // Uses get rather than remove, so checking readiness never discards a loaded handler.
        if (isBid) {
            if (adType == AD_TYPE_INTERSTITIAL) {
                MBBidNewInterstitialHandler iv = mBidInterstitialHandlers.get(key);
                if (iv == null) {
                    return false;
                } else {
                    return iv.isBidReady();
                }
            } else if (adType == AD_TYPE_REWARDED_VIDEO) {
                MBBidRewardVideoHandler rv = mBidRewardedVideoHandlers.get(key);
                if (rv == null) {
                    return false;
                } else {
                    return rv.isBidReady();
                }
            }
        } else {
            if (adType == AD_TYPE_INTERSTITIAL) {
                MBNewInterstitialHandler iv = mInterstitialHandlers.get(key);
                if (iv == null) {
                    return false;
                } else {
                    return iv.isReady();
                }
            } else if (adType == AD_TYPE_REWARDED_VIDEO) {
                MBRewardVideoHandler rv = mRewardedVideoHandlers.get(key);
                if (rv == null) {
                    return false;
                } else {
                    return rv.isReady();
                }
            }
        }

        // Reached only for an ad type other than the two constants.
        return false;
    }

    /**
     * 获取预留的自定义用户id
     */
    private String getRewardedUserId(@NonNull String placementId, @NonNull String unitId, String userId) {
        // A custom id stored for this placement and unit wins over the passed id; for example
        // stored "u42" with device id "d1" gives "u42", and with nothing stored an empty device id
        // gives null so the bare show is used.
        String key = cacheKey(placementId, unitId);
        String customUserId = sVideoRewardUserIds.get(key);
        if (!TextUtils.isEmpty(customUserId)) {
            userId = customUserId;
        } else if (TextUtils.isEmpty(userId)) {
            userId = null;
        }
        return userId;
    }

    /**
     * 获取预留的自定义 extra
     */
    private String getRewardedExtra(@NonNull String placementId, @NonNull String unitId) {
        final String key = cacheKey(placementId, unitId);
        // Returns null when no extra was set, and showVideoAd then omits it.
        return sVideoRewardExtras.get(key);
    }

    /**
     * 传递显示失败
     */
    private void showFailedWithNotReady(String placementId, String unitId) {
        // Builds ids by hand so a local failure reuses the routing in callbackShowFailed exactly
        // as an SDK failure would.
        MBridgeIds ids = new MBridgeIds();
        ids.setPlacementId(placementId);
        ids.setUnitId(unitId);
        callbackShowFailed(ids, 341, "No Ad Ready");
    }

    private static String cacheKey(String placementId, String unitId) {
        // Joining with "#" mirrors the split format; an empty placement with unit "u" gives "#u",
        // which splits back into ["", "u"], and a null part appears as the text "null" by string
        // concatenation.
        return placementId + "#" + unitId;
    }

    private <T> void callback(String key, Map<String, List<T>> callbacksMap, CallbackMapper<T> callbackMapper) {
        if (key == null || callbacksMap == null || callbackMapper == null) {
            return;
        }
        // A key with no registered list, or an empty one, makes the event a no-op; otherwise every
        // callback in the list receives it in registration order.
        final List<T> callbacks = callbacksMap.get(key);
        if (callbacks == null || callbacks.isEmpty()) {
            return;
        }
        for (T cb : callbacks) {
            callbackMapper.onGetCallback(cb);
        }
    }
}
