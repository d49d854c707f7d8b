/*
 * Bridges the Google Mobile Ads native format into the mediation layer's BaseNativeAdapter. The
 * adapter passes age and mute settings to the SDK, initializes MobileAds, and creates one
 * AdmobNativeAdImpl for each instance. Each impl builds an AdLoader in internalLoad. A loaded
 * NativeAd arrives in onNativeAdLoaded, which turns it into an AdInfo with a MediaController and
 * reports success, while load failures, clicks and impressions come through mListener.
 * registerNativeView must follow a successful load: it wraps the host view's children in a Google
 * NativeAdView so the SDK can track the assets. destroy releases the ad and each view the impl
 * kept.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterErrorBuilder;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseNativeAdapter;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdInitCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.NativeAdCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.AdIconView;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.AdInfo;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.MediaController;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdOptions;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdManagerNative extends BaseNativeAdapter {
    /**
     * Marks children of the host view that registerNativeView removes before it lays the ad out
     * again.
     */
    private final String TAG_EXTRA_NATIVE_AD_VIEW = "tag_extra_native_ad_view";

    @Override
    public void setAgeRestricted(Context context, boolean ageRestricted) {
        super.setAgeRestricted(context, ageRestricted);
        // Also hands the flag to AdManagerAdapter's static setter, not just to the base class.
        AdManagerAdapter.setAgeRestricted(ageRestricted);
    }

    @Override
    public void setUserAge(Context context, int age) {
        super.setUserAge(context, age);
        // Under 13 counts as restricted: age 12 gives true, while 13 and above give false.
        setAgeRestricted(context, age < 13);
    }

    @Override
    public void setAppMuted(Context context, boolean mute) {
        super.setAppMuted(context, mute);
        MobileAds.setAppMuted(mute);
    }

    @Override
    public String getMediationVersion() {
        String version = null;
        try {
            // Any Throwable here, or a null version, makes the method return an empty string
            // instead of failing.
            version = MobileAds.getVersion().toString();
        } catch (Throwable error) {
            error.printStackTrace();
        }
        return version == null ? "" : version;
    }

    @Override
    protected void initSDKInternal(
            Context context, Map<String, Object> map,
            final CustomAdInitCallback callback) throws Exception {
        // Test device IDs go into the request configuration before initialize. toBuilder starts
        // from the current configuration, so its other settings are kept.
        if (isTestMode(map)) {
            // 设置测试设备
            List<String> deviceIds = getTestDeviceList(map);
            RequestConfiguration requestConfiguration = MobileAds.getRequestConfiguration()
                    .toBuilder().setTestDeviceIds(deviceIds).build();
            MobileAds.setRequestConfiguration(requestConfiguration);
        }
        MobileAds.initialize(context.getApplicationContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                log("onInitializationComplete status=" + initializationStatus);
                // The status is only logged, never inspected, so success is reported whenever the
                // completion listener fires.
                callback.onAdapterInitSucceed(getAdNetworkId());
            }
        });
    }

    @Override
    protected AdNetworkingNativeAd createNativeAd(
            Activity activity, String instanceKey, Map<String, String> serverExtras,
            NativeAdOptions options, NativeAdCallback callback) {
        // Only the application context is passed on, so the impl keeps no reference to the
        // Activity.
        return new AdmobNativeAdImpl(
                activity.getApplicationContext(), instanceKey, serverExtras, options, callback);
    }

    @Override
    public int getAdNetworkId() {
        return 31;
    }

    @Override
    public String getAdapterVersion() {
        return "22.6.0.1.9.12.0";
    }

    /**
     * Divides by 1000 and rounds half-up to 8 decimals. For example, 1500 becomes 1.5 and 123456
     * becomes 123.456. On failure it returns 0.0.
     */
    private double getShowRevenue(double valueMicros) {
        double revenue = 0.0;
        try {
            // String.valueOf turns NaN or an infinite value into text that BigDecimal rejects. The
            // exception is caught, so the result stays 0.0.
            revenue = new BigDecimal(String.valueOf(valueMicros)).divide(new BigDecimal("1000"),
                    8, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {
            MLog.e(TAG, "Instance getRevenue Error", e);
        }
        return revenue;
    }

    /**
     * Holds one load and one render of a Google native ad. It is its own OnNativeAdLoadedListener,
     * so the AdLoader built in internalLoad delivers the ad straight to onNativeAdLoaded.
     */
    private class AdmobNativeAdImpl
            extends AdNetworkingNativeAd implements NativeAd.OnNativeAdLoadedListener {

        /**
         * Prefixed to the response id to form the "adid" extra in onNativeAdLoaded.
         */
        private static final String ID_PREFIX = "ADMOB_";

        /**
         * Set only by onNativeAdLoaded. registerNativeView does nothing while it is null.
         */
        private NativeAd mNativeAd;
        /**
         * Wrapper created by registerNativeView around the host view's content.
         */
        private NativeAdView mNativeAdView;
        /**
         * SDK MediaView placed inside the host's media container.
         */
        private MediaView mAdMobMediaView;
        /**
         * Host media container, kept so destroy can empty it.
         */
        private com.zeus.gmc.sdk.mobileads.mintmediation.nativead.MediaView mMediaView;
        private AdIconView mAdIconView;
        /**
         * Last converted paid-event value, or 0.0 until one arrives; read at impression time.
         */
        private double mAdValue;

        protected AdmobNativeAdImpl(Context context, String instanceId, Map<String, String> serverExtras,
                                    NativeAdOptions options, NativeAdCallback callback) {
            super(context, instanceId, serverExtras, options, callback);
        }

        private final AdListener mListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                log("Native onAdFailedToLoad error=" + adError);
                super.onAdFailedToLoad(adError);
                if (callback != null) {
                    // The SDK error code is mapped through AdManagerAdapter.loadError2Mint, and
                    // the raw code and message are kept in the text.
                    callback.onNativeAdLoadFailed(AdapterErrorBuilder.buildLoadError(
                            "Native", mAdapterName,
                            AdManagerAdapter.loadError2Mint(adError.getCode()),
                            "code=" + adError.getCode() + ",message=" + adError.getMessage()));
                }
            }

            @Override
            public void onAdOpened() {
                log("Native onAdOpened");
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                log("Native onAdClicked");
                // Clicks are forwarded only when a callback was supplied; opened, loaded and
                // closed events are not forwarded.
                if (callback != null) {
                    callback.onNativeAdClick();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            // The paid-event listener is attached when the ad loads. The value reported below is
            // whatever mAdValue holds at this point: the result of the most recent paid event, or
            // 0.0 if none has arrived yet.
            @Override
            public void onAdImpression() {
                super.onAdImpression();
                log("Native onAdImpression");
                super.onAdImpression();
                if (callback != null) {
                    callback.onNativeAdShowSuccess(mAdValue);
                }
            }
        };

        @Override
        protected void destroy() {
            // Each field is nulled after release, so a second call skips work already done. Any
            // exception is logged instead of rethrown.
            try {
                if (null != context) {
                    context = null;
                }
                if (null != mNativeAd) {
                    mNativeAd.destroy();
                    mNativeAd = null;
                }
                if (null != mNativeAdView) {
                    mNativeAdView.removeAllViews();
                    mNativeAdView.destroy();
                    mNativeAdView = null;
                }
                if (null != mAdMobMediaView) {
                    mAdMobMediaView.removeAllViews();
                    mAdMobMediaView = null;
                }
                if (null != mMediaView) {
                    mMediaView.removeAllViews();
                    mMediaView = null;
                }
                if (null != mAdIconView) {
                    mAdIconView.removeAllViews();
                    mAdIconView = null;
                }
            } catch (Exception e) {
                MLog.e(TAG, "onDestroy had exception", e);
            }
        }

        @Override
        protected void internalLoad() {
            final AdLoader.Builder builder = new AdLoader.Builder(context, mInstancesKey);
            builder.forNativeAd(this);
            com.google.android.gms.ads.nativead.NativeAdOptions.Builder opBuild =
                    new com.google.android.gms.ads.nativead.NativeAdOptions.Builder();
            // Asks the SDK not to request multiple images.
            opBuild.setRequestMultipleImages(false);
            // Placement is applied only when the server extras contain the key; the value itself
            // comes from options. Any exception leaves the builder's default placement.
            if (extras.get("adChoicesPlacement") != null) {
                try {
                    opBuild.setAdChoicesPlacement(options.getAdChoicesPlacement());
                } catch (Exception e) {

                }
            }
            // The result comes back through onNativeAdLoaded, because forNativeAd received this
            // impl, or through mListener.onAdFailedToLoad.
            AdLoader adLoader = builder.withNativeAdOptions(opBuild.build())
                    .withAdListener(mListener)
                    .build();
            // Privacy flags, options and the default content URLs all go into the one request that
            // AdManagerAdapter builds.
            adLoader.loadAd(AdManagerAdapter.createAdRequest(mUSPrivacyLimit,
                    mUserConsent, options, getDefaultContentUrls()));
        }

        @Override
        protected void registerNativeView(
                final com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdView adView) {

            // Will hold every non-SDK child of adView, so that it sits inside the Google
            // NativeAdView.
            RelativeLayout adRelativeLayout = new RelativeLayout(adView.getContext());

            // Before a load succeeds there is nothing to bind, so the host view is left untouched.
            if (mNativeAd == null) {
                return;
            }
            // Tagged children are collected first and removed afterwards, so removal doesn't shift
            // the indices being scanned.
            List<View> viewList = new ArrayList<>();
            int childCount = adView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = adView.getChildAt(i);
                if ((TAG_EXTRA_NATIVE_AD_VIEW).equals(childAt.getTag())) {
                    viewList.add(childAt);
                }
            }
            for (View v : viewList) {
                adView.removeView(v);
            }
            if (adView.getMediaView() != null) {
                // The host containers are kept in fields so that destroy can clear them later.
                mMediaView = adView.getMediaView();
                adView.setMediaView(mMediaView);
            }
            if (adView.getAdIconView() != null) {
                mAdIconView = adView.getAdIconView();
                adView.setAdIconView(mAdIconView);
            }

            mNativeAdView = new NativeAdView(adView.getContext());
            // The headline, body and call-to-action views stay where they are in the host layout;
            // they are only registered with the wrapper so the SDK tracks them.
            if (adView.getTitleView() != null) mNativeAdView.setHeadlineView(adView.getTitleView());
            if (adView.getDescView() != null) mNativeAdView.setBodyView(adView.getDescView());
            if (adView.getCallToActionView() != null) {
                mNativeAdView.setCallToActionView(adView.getCallToActionView());
            }

            if (null != mMediaView) {
                // Anything a previous bind left in the container is cleared before one centered
                // SDK MediaView is added.
                mMediaView.removeAllViews();
                MediaView mediaView = new MediaView(adView.getContext());
                mMediaView.addView(mediaView);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                mediaView.setLayoutParams(layoutParams);
                // The host's scale type is copied only when one is set; otherwise the SDK default
                // stays.
                if (null != mMediaView.getImageScaleType()) {
                    mediaView.setImageScaleType(mMediaView.getImageScaleType());
                }
                mediaView.setMediaContent(mNativeAd.getMediaContent());
                mAdMobMediaView = mediaView;
                mNativeAdView.setMediaView(mAdMobMediaView);
            }

            // An icon is bound only when the host has a container and the ad has a drawable.
            // Without both, the container is left as it was.
            if (null != mAdIconView
                    && null != mNativeAd.getIcon()
                    && null != mNativeAd.getIcon().getDrawable()) {
                mAdIconView.removeAllViews();
                ImageView iconView = new ImageView(adView.getContext());
                mAdIconView.addView(iconView);
                iconView.setImageDrawable(mNativeAd.getIcon().getDrawable());
                // addView has already given the ImageView layout params, so they can be edited in
                // place to fill the container.
                iconView.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
                iconView.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
                // The container is registered as the icon view, not the inner ImageView.
                mNativeAdView.setIconView(mAdIconView);
            }

            TextView adTag = new TextView(adView.getContext());
            // A host advertiser view is used as it is. Otherwise a 50x35 pixel "Ad" label is
            // pinned to the top of the new layout.
            if (adView.getAdvertiserView() != null) {
                mNativeAdView.setAdvertiserView(adView.getAdvertiserView());
            } else {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(50, 35);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                adTag.setLayoutParams(layoutParams);
                adTag.setBackgroundColor(Color.argb(255, 234, 234, 234));
                adTag.setGravity(Gravity.CENTER);
                adTag.setText("Ad");
                adTag.setTextSize(10);
                adTag.setTextColor(Color.argb(255, 45, 174, 201));
                adRelativeLayout.addView(adTag);
                mNativeAdView.setAdvertiserView(adTag);
            }


            // 将 adView 中非 NativeAdView 的控件重新添加到 adRelativeLayout ,从而控制层级
            int adViewChildViewCount = adView.getChildCount();
            // The count is fixed before the loop. For 3 movable children, each move plus i-- keeps
            // i at 0, adView empties after 3 moves, and i then runs from 0 to 2 on empty slots
            // where getChildAt returns null. That is why the null check is needed.
            for (int i = 0; i < adViewChildViewCount; i++) {
                View adViewChildView = adView.getChildAt(i);
                if (null != adViewChildView
                        && !(adViewChildView instanceof NativeAdView)) {
                    adView.removeView(adViewChildView);
                    adRelativeLayout.addView(adViewChildView);
                    i--; // the next child has shifted into this index
                }
            }

            // setNativeAd is called only after all asset views are assigned, so the SDK sees the
            // full set.
            mNativeAdView.setNativeAd(mNativeAd);
            // The label and the AdChoices view are raised so that moved host children can't cover
            // them.
            adTag.bringToFront();
            if (mNativeAdView.getAdChoicesView() != null) {
                mNativeAdView.getAdChoicesView().bringToFront();
            }
            // The finished hierarchy is adView, then the Google NativeAdView, then
            // adRelativeLayout holding the host's original children.
            adView.addView(mNativeAdView);
            // The host's padding moves to the inner layout and is cleared on adView, so the
            // content keeps its inset without the wrapper being inset twice.
            adRelativeLayout.setPadding(adView.getPaddingLeft(),
                    adView.getPaddingTop(), adView.getPaddingRight(), adView.getPaddingBottom());
            adView.setPadding(0, 0, 0, 0);
            mNativeAdView.addView(adRelativeLayout);
        }

        @Override
        public void onNativeAdLoaded(NativeAd ad) {
            mNativeAd = ad;
            // Each paid event overwrites mAdValue, so a later impression reports the latest
            // converted value.
            mNativeAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {
                    log("Native onPaidEvent value=" + adValue.getValueMicros());
                    mAdValue = getShowRevenue(adValue.getValueMicros());
                }
            });
            // This local map hides the inherited extras field used in internalLoad.
            Map<String, String> extras = new HashMap<>();
            if (ad.getResponseInfo() != null) {
                extras.put("adid", ID_PREFIX + ad.getResponseInfo().getResponseId());
            } else {
                // Without response info the id is just the prefix followed by the text "null".
                extras.put("adid", ID_PREFIX + "null");
            }
            extras.put("pid", mInstancesKey);
            AdInfo adInfo = new AdInfo();
            adInfo.setExtras(extras);
            adInfo.setType(getAdNetworkId());
            adInfo.setTitle(ad.getHeadline());
            adInfo.setDesc(ad.getBody());
            adInfo.setCallToActionText(ad.getCallToAction());
            final MediaContent mediaContent = ad.getMediaContent();
            final VideoController videoController = mediaContent == null ? null : mediaContent.getVideoController();
            // The ad is flagged as video only when a controller exists and reports video content.
            adInfo.setVideoAd(videoController != null && videoController.hasVideoContent());
            if (mediaContent != null) {
                // Whole seconds, truncated. For example, 15.5 s becomes 15.
                adInfo.setVideoDuration((int) mediaContent.getDuration());
            }
            adInfo.setAdObject(this);
            if (ad.getIcon() != null) {
                adInfo.setAdIconUri(ad.getIcon().getUri());
                adInfo.setAdIconDrawable(ad.getIcon().getDrawable());
            } else {
                adInfo.setAdIconUri(null);
                adInfo.setAdIconDrawable(null);
            }
            // Every control call does nothing when the ad has no video controller.
            MediaController mc = new MediaController() {
                @Override
                public void play() {
                    if (null != videoController) {
                        videoController.play();
                        // play also unmutes, so starting playback through this controller always
                        // turns sound on.
                        videoController.mute(false);
                    }
                }

                @Override
                public void pause() {
                    if (null != videoController) {
                        videoController.pause();
                    }
                }

                @Override
                public void stop() {
                    if (null != videoController) {
                        videoController.stop();
                    }
                }

                @Override
                public void bindIconView(View iconView) {
                    // Rebinding needs both a wrapper from registerNativeView and an icon on the
                    // ad.
                    if (null != mNativeAdView && null != mNativeAd.getIcon()) {
                        mNativeAdView.setIconView(iconView);
                    }
                }

                @Override
                public float getVideoDuration() {
                    if (mediaContent != null) {
                        return mediaContent.getDuration();
                    } else {
                        // Without media content, the duration and current time fall back to the
                        // base controller's values.
                        return super.getVideoDuration();
                    }
                }

                @Override
                public float getVideoCurrentTime() {
                    if (mediaContent != null) {
                        return mediaContent.getCurrentTime();
                    } else {
                        return super.getVideoCurrentTime();
                    }
                }
            };
            // Lifecycle callbacks are attached only when the ad has a video controller; otherwise
            // the host callback never receives video events.
            if (videoController != null) {
                videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoStart() {
                        super.onVideoStart();
                        // Each event is posted to the main looper, so host callbacks run on the
                        // main thread whichever thread the SDK calls from.
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Log.e(TAG, "onVideoStart: ");
                                // The callback is looked up when the posted task runs, so a
                                // callback set on the controller after the load still gets the
                                // event.
                                if (mc.getMediaControllerCallback() != null) {
                                    mc.getMediaControllerCallback().onVideoStart();
                                }
                            }
                        });
                    }

                    @Override
                    public void onVideoPlay() {
                        super.onVideoPlay();
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Log.e(TAG, "onVideoPlay: ");
                                if (mc.getMediaControllerCallback() != null) {
                                    mc.getMediaControllerCallback().onVideoPlay();
                                }
                            }
                        });
                    }

                    @Override
                    public void onVideoPause() {
                        super.onVideoPause();
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Log.e(TAG, "onVideoPause: ");
                                if (mc.getMediaControllerCallback() != null) {
                                    mc.getMediaControllerCallback().onVideoPause();
                                }
                            }
                        });
                    }

                    @Override
                    public void onVideoEnd() {
                        super.onVideoEnd();
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Log.e(TAG, "onVideoEnd: ");
                                if (mc.getMediaControllerCallback() != null) {
                                    mc.getMediaControllerCallback().onVideoEnd();
                                }
                            }
                        });
                    }

                    @Override
                    public void onVideoMute(boolean isMute) {
                        super.onVideoMute(isMute);
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mc.getMediaControllerCallback() != null) {
                                    mc.getMediaControllerCallback().onVideoMute(isMute);
                                }
                            }
                        });
                    }
                });
            }
            // The controller is attached before success is reported, so the host receives a
            // complete AdInfo.
            adInfo.setMediaController(mc);

            // Success is reported only when a callback was supplied; the ad is still stored in
            // mNativeAd for registerNativeView.
            if (callback != null) {
                callback.onNativeAdLoadSuccess(adInfo);
            }
        }
    }
}
