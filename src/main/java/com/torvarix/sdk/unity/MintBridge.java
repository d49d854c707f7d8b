/*
 * Exposes static entry points that Unity script code calls to drive the MintAds mediation SDK, and
 * forwards the SDK's callbacks back to Unity as named messages. init registers an impression
 * listener, builds InitOptions from the preload flag and channel set earlier, and starts the SDK.
 * On success, InitListener installs the per-format listeners and may preload a splash. Load, show
 * and banner calls are posted to the UI thread via HandlerUtil, while readiness checks run on the
 * caller's thread. Every outgoing event goes through sendUnityEvent, which queues UnitySendMessage
 * calls on one background thread so they keep their order.
 */
package com.torvarix.sdk.unity;

import android.app.Activity;
import android.text.TextUtils;

import com.unity3d.player.UnityPlayer;
import com.zeus.gmc.sdk.mobileads.mintmediation.InitCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.InitOptions;
import com.zeus.gmc.sdk.mobileads.mintmediation.MintAds;
import com.zeus.gmc.sdk.mobileads.mintmediation.impression.ImpressionData;
import com.zeus.gmc.sdk.mobileads.mintmediation.impression.ImpressionDataListener;
import com.zeus.gmc.sdk.mobileads.mintmediation.interstitial.InterstitialAd;
import com.zeus.gmc.sdk.mobileads.mintmediation.interstitial.InterstitialAdListener;
import com.zeus.gmc.sdk.mobileads.mintmediation.interstitial.RewardedInterstitialAd;
import com.zeus.gmc.sdk.mobileads.mintmediation.interstitial.RewardedInterstitialListener;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.ContextProvider;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.HandlerUtil;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.Scene;
import com.zeus.gmc.sdk.mobileads.mintmediation.video.RewardedVideoAd;
import com.zeus.gmc.sdk.mobileads.mintmediation.video.RewardedVideoListener;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class MintBridge {

    /**
     * Cleared by disableAdPreload. init reads it to choose the preload types, and
     * InitListener.onSuccess reads it to decide on the splash preload, so it must be cleared
     * before init to affect either.
     */
    private static boolean sPreloadAdEnable = true;

    /**
     * Stored by setChannel so init can pass it to the builder; while it is null, init sets no
     * channel.
     */
    private static String sChannel = null;

    /**
     * Set by the first successful init that starts a splash preload, so a later onSuccess callback
     * does not start another.
     */
    private static boolean sSplashAlreadyPreload = false;

    /**
     * Each event string is the method name UnitySendMessage invokes on the receiving Unity object,
     * so renaming one requires a matching handler on the Unity side.
     */
    private static final String EVENT_IMPRESSION_DATA = "onImpressionData";
    private static final String EVENT_SDK_INIT_SUCCESS = "onSdkInitSuccess";
    private static final String EVENT_SDK_INIT_FAILED = "onSdkInitFailed";

    // RewardedVideo event string
    private static final String EVENT_RV_AVAILABLE_CHANGE = "onRewardedVideoAvailabilityChanged";
    private static final String EVENT_RV_SHOWED = "onRewardedVideoShowed";
    private static final String EVENT_RV_CLOSED = "onRewardedVideoClosed";
    private static final String EVENT_RV_SHOWED_FAILED = "onRewardedVideoShowFailed";
    private static final String EVENT_RV_CLICKED = "onRewardedVideoClicked";
    private static final String EVENT_RV_STARTED = "onRewardedVideoStarted";
    private static final String EVENT_RV_ENDED = "onRewardedVideoEnded";
    private static final String EVENT_RV_REWARDED = "onRewardedVideoRewarded";

    // Interstitial event string
    private static final String EVENT_IS_AVAILABLE_CHANGE = "onInterstitialAvailabilityChanged";
    private static final String EVENT_IS_SHOWED = "onInterstitialShowed";
    private static final String EVENT_IS_SHOWED_FAILED = "onInterstitialShowFailed";
    private static final String EVENT_IS_CLOSED = "onInterstitialClosed";
    private static final String EVENT_IS_CLICKED = "onInterstitialClicked";

    // RewardedInterstitial event string
    private static final String EVENT_RIS_AVAILABLE_CHANGE = "onRewardedInterstitialAvailabilityChanged";
    private static final String EVENT_RIS_SHOWED = "onRewardedInterstitialShowed";
    private static final String EVENT_RIS_SHOWED_FAILED = "onRewardedInterstitialShowFailed";
    private static final String EVENT_RIS_CLOSED = "onRewardedInterstitialClosed";
    private static final String EVENT_RIS_CLICKED = "onRewardedInterstitialClicked";
    private static final String EVENT_RIS_REWARDED = "onRewardedInterstitialRewarded";


    /**
     * A single thread carries all outgoing Unity messages, so they are delivered in the order
     * sendUnityEvent queued them and the SDK callback that raised them does not wait for delivery.
     */
    private static final Executor UNITY_MESSAGE_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Picks up setChannel and disableAdPreload only if they were called earlier. The impression
     * listener is registered before MintAds.init is started.
     */
    public static void init(String appKey) {
        MintAds.setImpressionDataListener(new ImpressionDataListener() {
            @Override
            public void onImpressionSuccess(ImpressionData impressionData) {
                if (impressionData == null) {
                    return;
                }
                // Stays null if any put throws, in which case the impression is logged and no
                // event is sent.
                String impressionJson = null;
                try {
                    JSONObject json = new JSONObject();
                    json.put("valueType", impressionData.getValueType());
                    json.put("adType", impressionData.getAdType());
                    json.put("country", impressionData.getCountry());
                    json.put("currency", impressionData.getCurrency());
                    json.put("revenue", impressionData.getRevenue());
                    json.put("mediationId", impressionData.getMediationId());
                    json.put("placementId", impressionData.getPlacementId());
                    impressionJson = json.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (impressionJson != null) {
                    sendUnityEvent(EVENT_IMPRESSION_DATA, impressionJson);
                }
            }
        });

        // Example: after disableAdPreload the builder gets only NONE; otherwise interstitial,
        // rewarded video and rewarded interstitial are preloaded, and splash preloading is handled
        // separately in InitListener.
        InitOptions.Builder builder = new InitOptions.Builder().appKey(appKey);
        if (sPreloadAdEnable) {
            builder.preloadAdTypes(MintAds.PRELOAD_AD_TYPE.INTERSTITIAL,
                    MintAds.PRELOAD_AD_TYPE.REWARDED_VIDEO, MintAds.PRELOAD_AD_TYPE.REWARDED_INTERSTITIAL);
        } else {
            builder.preloadAdTypes(MintAds.PRELOAD_AD_TYPE.NONE);
        }
        if (sChannel != null) {
            builder.channel(sChannel);
        }
        InitOptions options = builder.build();
        // Uses the activity Unity currently holds; InitListener reports the outcome back to Unity
        // as a success or failure event.
        MintAds.init(getActivity(), options, new InitListener());
    }

    public static boolean isInit() {
        return MintAds.isInit();
    }

    public static void Debug(boolean isDebug) {
        MintAds.setDebugEnable(isDebug);
    }

    /**
     * Set IAP(In-App Purchase)
     */
    public static void setIAP(float priceAmount, String currency) {
        MintAds.setIAP(priceAmount, currency);
    }

    /**
     * Sets whether the user consents to receive personalized advertising
     */
    public static void setGDPRConsent(boolean isAgree) {
        MintAds.setGDPRConsent(isAgree);
    }

    public static void setAgeRestricted(boolean isRestricted) {
        MintAds.setAgeRestricted(isRestricted);
    }

    public static void setUserAge(int userAge) {
        MintAds.setUserAge(userAge);
    }

    public static void setUserGender(String userGender) {
        MintAds.setUserGender(userGender);
    }

    public static void setUSPrivacyLimit(boolean usPrivacyLimit) {
        MintAds.setUSPrivacyLimit(usPrivacyLimit);
    }

    public static boolean getGDPRConsent() {
        // A null result is reported as false, so callers cannot tell an unset consent from a
        // refused one.
        Boolean gdprConsent = MintAds.getGDPRConsent();
        return gdprConsent != null && gdprConsent;
    }

    /**
     * This method should be called before init.
     *
     * @param channel example: "googlePlay"
     */
    public static void setChannel(String channel) {
        // Kept locally as well as passed to the SDK because init builds its own InitOptions and
        // sets the channel there too.
        sChannel = channel;
        MintAds.setChannel(channel);
    }

    public static void disableAdPreload() {
        sPreloadAdEnable = false;
    }

    public static void setRewardedVideoExtId(String extId) {
        setRewardedVideoExtId("", extId);
    }

    public static void setRewardedVideoExtId(String placementId, String extId) {
        // A null or empty extId is ignored, so any id set earlier for that placement is left as it
        // was.
        if (!TextUtils.isEmpty(extId)) {
            RewardedVideoAd.setExtId(placementId, extId);
        }
    }

    /**
     * Returns at once; the load result reaches Unity only as onRewardedVideoAvailabilityChanged
     * through RvListener, which exists only after init has succeeded.
     */
    public static void loadRewardedVideo() {
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RewardedVideoAd.loadAd();
            }
        });
    }

    public static void showRewardedVideo() {
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RewardedVideoAd.showAd();
            }
        });
    }

    public static void showRewardedVideo(final String scene) {
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RewardedVideoAd.showAd(scene);
            }
        });
    }

    /**
     * Runs on the caller's thread, unlike the load and show calls, and answers from the SDK's
     * current state.
     */
    public static boolean isRewardedVideoReady() {
        return RewardedVideoAd.isReady();
    }

    public static boolean isRewardedVideoReady(String scene) {
        return RewardedVideoAd.isReady(scene);
    }

    public static void setRewardedInterstitialExtId(String placementId, String extId) {
        if (!TextUtils.isEmpty(extId)) {
            RewardedInterstitialAd.setExtId(placementId, extId);
        }
    }

    public static void loadRewardedInterstitial() {
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RewardedInterstitialAd.loadAd();
            }
        });
    }

    public static void showRewardedInterstitial() {
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RewardedInterstitialAd.showAd();
            }
        });
    }

    public static void showRewardedInterstitial(final String scene) {
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RewardedInterstitialAd.showAd(scene);
            }
        });
    }

    public static boolean isRewardedInterstitialReady() {
        return RewardedInterstitialAd.isReady();
    }

    public static boolean isRewardedInterstitialReady(String scene) {
        return RewardedInterstitialAd.isReady(scene);
    }

    /**
     * Goes through SplashSingleton, which does nothing but withdraw availability until the SDK
     * reports it is initialised.
     */
    public static void loadSplash() {
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SplashSingleton.getInstance().loadSplashAd(false);
            }
        });
    }

    /**
     * Besides answering, SplashSingleton reports false while a splash is showing and starts a load
     * when none is ready and none is running.
     */
    public static boolean isSplashReady() {
        return SplashSingleton.getInstance().isSplashReady();
    }

    public static boolean isSplashReady(String scene) {
        return SplashSingleton.getInstance().isSplashReady(scene);
    }

    public static void setSplashLoadTimeout(long timeout) {
        SplashSingleton.getInstance().setSplashLoadTimeout(timeout);
    }

    public static void showSplash() {
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows on the activity held by the SDK's ContextProvider, not on
                // UnityPlayer.currentActivity, which init and banners use.
                SplashSingleton.getInstance().showSplash(ContextProvider.INSTANCE.getActivity());
            }
        });
    }

    public static void showSplash(final String scene) {
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SplashSingleton.getInstance().showSplash(ContextProvider.INSTANCE.getActivity(), scene);
            }
        });
    }

    public static void loadInterstitial() {
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InterstitialAd.loadAd();
            }
        });
    }

    public static void showInterstitial() {
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InterstitialAd.showAd();
            }
        });
    }

    public static void showInterstitial(final String scene) {
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InterstitialAd.showAd(scene);
            }
        });
    }

    public static boolean isInterstitialReady() {
        return InterstitialAd.isReady();
    }

    public static boolean isInterstitialReady(String scene) {
        return InterstitialAd.isReady(scene);
    }

    /**
     * placementId, sizeType and position are passed through unchanged to BannerSingleTon together
     * with the current Unity activity.
     */
    public static void loadBanner(final String placementId, final int sizeType, final int position) {
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BannerSingleTon.getInstance().loadBanner(getActivity(), placementId, sizeType, position);
            }
        });
    }

    public static void destroyBanner(final String placementId) {
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BannerSingleTon.getInstance().destroyBanner(placementId);
            }
        });
    }

    public static void displayBanner(final String placementId) {
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BannerSingleTon.getInstance().displayBanner(placementId);
            }
        });
    }

    public static void hideBanner(final String placementId) {
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BannerSingleTon.getInstance().hideBanner(placementId);
            }
        });
    }

    /**
     * May be null before Unity has an activity; sendUnityEvent drops events while it is null.
     */
    private static Activity getActivity() {
        return UnityPlayer.currentActivity;
    }

    /**
     * Sends the event with an empty parameter string.
     */
    static void sendUnityEvent(String event) {
        sendUnityEvent(event, "");
    }

    /**
     * The activity check is made on the calling thread before queuing, so events raised while
     * there is no activity are dropped. Null and empty params are both sent as an empty string. An
     * exception while queuing, such as a rejected task, is printed and swallowed, so the SDK
     * callback that raised the event does not fail.
     */
    static void sendUnityEvent(final String event, final String params) {
        try {
            if (getActivity() != null) {
                final String paramsStr;
                if (TextUtils.isEmpty(params)) {
                    paramsStr = "";
                } else {
                    paramsStr = params;
                }
                UNITY_MESSAGE_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Delivered to the Unity GameObject named MintEvents, where the event
                        // string selects the method that is invoked.
                        UnityPlayer.UnitySendMessage("MintEvents", event, paramsStr);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Per-format listeners are installed only here, so load and show events for rewarded video,
     * interstitial and rewarded interstitial reach Unity only after init has succeeded.
     */
    private static class InitListener implements InitCallback {

        @Override
        public void onSuccess() {
            RewardedVideoAd.setAdListener(new RvListener());
            InterstitialAd.setAdListener(new IsListener());
            RewardedInterstitialAd.setAdListener(new RisListener());
            // Example: with preload enabled, the first success sets the flag and preloads a
            // splash, and a second success skips it; after disableAdPreload no splash is preloaded
            // here.
            if (sPreloadAdEnable && !sSplashAlreadyPreload) {
                sSplashAlreadyPreload = true;
                // preload Splash
                SplashSingleton.getInstance().loadSplashAd(true);
            }
            sendUnityEvent(EVENT_SDK_INIT_SUCCESS);
        }

        @Override
        public void onError(com.zeus.gmc.sdk.mobileads.mintmediation.utils.error.Error error) {
            // A null error falls back to a fixed message, so Unity still receives a non-empty
            // reason.
            String msg = error != null ? error.toString() : "MintSdk init failed";
            sendUnityEvent(EVENT_SDK_INIT_FAILED, msg);
        }
    }

    /**
     * Maps interstitial callbacks to Unity events; each scene-bearing event sends the scene's getN
     * value, or an empty string when the scene is null.
     */
    private static class IsListener implements InterstitialAdListener {

        @Override
        public void onInterstitialAdAvailabilityChanged(boolean available) {
            sendUnityEvent(EVENT_IS_AVAILABLE_CHANGE, String.valueOf(available));
        }

        @Override
        public void onInterstitialAdShowed(Scene scene) {
            sendUnityEvent(EVENT_IS_SHOWED, scene != null ? scene.getN() : "");
        }

        @Override
        public void onInterstitialAdShowFailed(Scene scene,
                com.zeus.gmc.sdk.mobileads.mintmediation.utils.error.Error error) {
            // The scene name and error text are joined with no separator. Example: scene name
            // "main" and error text "E" arrive as "mainE", and with both null the parameter is
            // empty.
            String msg = scene != null ? scene.getN() : "";
            msg += error != null ? error.toString() : "";
            sendUnityEvent(EVENT_IS_SHOWED_FAILED, msg);
        }

        @Override
        public void onInterstitialAdClosed(Scene scene) {
            sendUnityEvent(EVENT_IS_CLOSED, scene != null ? scene.getN() : "");
        }

        @Override
        public void onInterstitialAdClicked(Scene scene) {
            sendUnityEvent(EVENT_IS_CLICKED, scene != null ? scene.getN() : "");
        }
    }

    /**
     * Rewarded video uses the same mapping as interstitials and adds started, ended and rewarded
     * events, each carrying the scene name or an empty string.
     */
    private static class RvListener implements RewardedVideoListener {

        @Override
        public void onRewardedVideoAvailabilityChanged(boolean available) {
            MintBridge.sendUnityEvent(EVENT_RV_AVAILABLE_CHANGE, String.valueOf(available));
        }

        @Override
        public void onRewardedVideoAdShowed(Scene scene) {
            MintBridge.sendUnityEvent(EVENT_RV_SHOWED, scene != null ? scene.getN() : "");
        }

        @Override
        public void onRewardedVideoAdShowFailed(Scene scene,
                com.zeus.gmc.sdk.mobileads.mintmediation.utils.error.Error error) {
            String msg = scene != null ? scene.getN() : "";
            msg += error != null ? error.toString() : "";
            MintBridge.sendUnityEvent(EVENT_RV_SHOWED_FAILED, msg);
        }

        @Override
        public void onRewardedVideoAdClicked(Scene scene) {
            MintBridge.sendUnityEvent(EVENT_RV_CLICKED, scene != null ? scene.getN() : "");
        }

        @Override
        public void onRewardedVideoAdClosed(Scene scene) {
            MintBridge.sendUnityEvent(EVENT_RV_CLOSED, scene != null ? scene.getN() : "");
        }

        @Override
        public void onRewardedVideoAdStarted(Scene scene) {
            MintBridge.sendUnityEvent(EVENT_RV_STARTED, scene != null ? scene.getN() : "");
        }

        @Override
        public void onRewardedVideoAdEnded(Scene scene) {
            MintBridge.sendUnityEvent(EVENT_RV_ENDED, scene != null ? scene.getN() : "");
        }

        @Override
        public void onRewardedVideoAdRewarded(Scene scene) {
            MintBridge.sendUnityEvent(EVENT_RV_REWARDED, scene != null ? scene.getN() : "");
        }
    }

    /**
     * Rewarded interstitial uses the same mapping, including the rewarded event; a show failure
     * sends the scene name and error text joined with no separator.
     */
    private static class RisListener implements RewardedInterstitialListener {

        @Override
        public void onRewardedInterstitialAdAvailabilityChanged(boolean available) {
            sendUnityEvent(EVENT_RIS_AVAILABLE_CHANGE, String.valueOf(available));
        }

        @Override
        public void onRewardedInterstitialAdShowed(Scene scene) {
            sendUnityEvent(EVENT_RIS_SHOWED, scene != null ? scene.getN() : "");
        }

        @Override
        public void onRewardedInterstitialAdShowFailed(Scene scene,
                com.zeus.gmc.sdk.mobileads.mintmediation.utils.error.Error error) {
            String msg = scene != null ? scene.getN() : "";
            msg += error != null ? error.toString() : "";
            sendUnityEvent(EVENT_RIS_SHOWED_FAILED, msg);
        }

        @Override
        public void onRewardedInterstitialAdClosed(Scene scene) {
            sendUnityEvent(EVENT_RIS_CLOSED, scene != null ? scene.getN() : "");
        }

        @Override
        public void onRewardedInterstitialAdClicked(Scene scene) {
            sendUnityEvent(EVENT_RIS_CLICKED, scene != null ? scene.getN() : "");
        }

        @Override
        public void onRewardedInterstitialAdRewarded(Scene scene) {
            sendUnityEvent(EVENT_RIS_REWARDED, scene != null ? scene.getN() : "");
        }
    }

}
