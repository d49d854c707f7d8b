/*
 * Adapts AdMob native ads to the mediation layer's native ad contract. The inner ad class requests
 * an ad through an AdLoader, turns the loaded ad into an AdInfo with a media controller, and
 * relays load failures, clicks and impressions to the NativeAdCallback. On registration, the
 * caller's NativeAdView children are moved under an AdMob NativeAdView so AdMob can track the
 * assets. The loaded ad is shared between the load handler, registration and teardown, and is kept
 * in mNativeAd. The expected order is SDK init, then internalLoad, onNativeAdLoaded,
 * registerNativeView, and finally destroy.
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

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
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

public class AdMobNative extends BaseNativeAdapter {
    /**
     * Children of the caller's view carrying this tag are removed at the start of each
     * registration, before the view hierarchy is rebuilt.
     */
    private final String TAG_EXTRA_NATIVE_AD_VIEW = "tag_extra_native_ad_view";

    @Override
    public void setAgeRestricted(Context context, boolean ageRestricted) {
        super.setAgeRestricted(context, ageRestricted);
        // Forwards the flag to the shared AdMob adapter so it can be applied when that adapter
        // builds requests.
        AdMobAdapter.setAgeRestricted(ageRestricted);
    }

    @Override
    public void setUserAge(Context context, int age) {
        super.setUserAge(context, age);
        // Under-13 counts as age restricted, so an age of 12 gives true and an age of 13 gives
        // false; the result goes through setAgeRestricted above, which also forwards it to AdMob.
        setAgeRestricted(context, age < 13);
    }

    @Override
    public void setAppMuted(Context context, boolean mute) {
        super.setAppMuted(context, mute);
        // Mutes the AdMob SDK globally, not just this adapter's ads.
        MobileAds.setAppMuted(mute);
    }

    /**
     * Holds one AdMob native ad. The loader reports success to onNativeAdLoaded through the
     * listener interface and reports other events through mListener.
     */
    private class AdmobNativeAdImpl extends AdNetworkingNativeAd implements
            NativeAd.OnNativeAdLoadedListener {

        /**
         * Prepended to the AdMob response id to form the "adid" extra reported in AdInfo.
         */
        private static final String ID_PREFIX = "ADMOB_";

        /**
         * Null until onNativeAdLoaded runs; registerNativeView does nothing while it is null.
         */
        private NativeAd mNativeAd;

        /**
         * The AdMob MediaView that registerNativeView creates inside the caller's media container;
         * kept so destroy can clear it.
         */
        private MediaView mAdMobMediaView;

        /**
         * The caller's own media container taken from the registered view; the AdMob MediaView is
         * nested inside it.
         */
        private com.zeus.gmc.sdk.mobileads.mintmediation.nativead.MediaView mMediaView;
        private AdIconView mAdIconView;
        private NativeAdView mNativeAdView;
        /**
         * Revenue from the latest paid event after getShowRevenue scaling; 0 until a paid event
         * arrives.
         */
        private double mAdValue;

        protected AdmobNativeAdImpl(
                Context context,
                String instanceId,
                Map<String, String> extras,
                NativeAdOptions options,
                NativeAdCallback callback
        ) {
            super(context, instanceId, extras, options, callback);
        }

        @Override
        protected void destroy() {
            // Each release step is guarded, and any exception is logged instead of thrown, so a
            // failure in teardown does not propagate to the caller.
            try {
                if (context != null) {
                    context = null;
                }
                if (mNativeAd != null) {
                    // Releases the AdMob ad before its views are cleared; the null assignment
                    // makes a second destroy call skip this step.
                    mNativeAd.destroy();
                    mNativeAd = null;
                }
                if (mNativeAdView != null) {
                    mNativeAdView.removeAllViews();
                    mNativeAdView.destroy();
                    mNativeAdView = null;
                }
                if (mAdMobMediaView != null) {
                    mAdMobMediaView.removeAllViews();
                    mAdMobMediaView = null;
                }
                if (mMediaView != null) {
                    mMediaView.removeAllViews();
                    mMediaView = null;
                }
                if (mAdIconView != null) {
                    mAdIconView.removeAllViews();
                    mAdIconView = null;
                }
            } catch (Exception e) {
                MLog.e(TAG, "onDestroy had exception", e);
            }
        }

        //Preloads the ad. No ads will be shown when the preload call occurs.
        @Override
        protected void internalLoad() {
            // mInstancesKey is the AdMob ad unit id, and it is also reported as "pid" once the ad
            // loads.
            AdLoader.Builder builder = new AdLoader.Builder(context, mInstancesKey);
            // A successful load is delivered to this object's onNativeAdLoaded.
            builder.forNativeAd(this);
            com.google.android.gms.ads.nativead.NativeAdOptions.Builder optionsBuilder =
                    new com.google.android.gms.ads.nativead.NativeAdOptions.Builder();
            // Asks AdMob for a single image only.
            optionsBuilder.setRequestMultipleImages(false);
            // The extras key only switches the option on; the placement value itself is read from
            // options. If that read throws, the SDK default placement stays in effect.
            if (extras.get("adChoicesPlacement") != null) {
                try {
                    optionsBuilder.setAdChoicesPlacement(options.getAdChoicesPlacement());
                } catch (Exception ignore) {
                }
            }
            // mListener receives load failures, clicks and impressions for this request.
            AdLoader adLoader = builder.withNativeAdOptions(optionsBuilder.build())
                    .withAdListener(mListener)
                    .build();
            // The request carries the privacy and consent state plus the content URLs, built by
            // the shared AdMob adapter.
            AdRequest adRequest = AdMobAdapter.createAdRequest(mUSPrivacyLimit, mUserConsent, options, getDefaultContentUrls());
            adLoader.loadAd(adRequest);
        }

        @Override
        protected void registerNativeView(com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdView adView) {

            RelativeLayout relativeLayout = new RelativeLayout(adView.getContext());

            // Registering before an ad has loaded returns here and leaves the caller's view
            // unchanged.
            if (mNativeAd == null) {
                return;
            }
            // The tagged children are collected first and removed afterwards, because removing
            // them inside the index loop would skip the child that shifts into each freed slot.
            List<View> removeViews = new ArrayList<>();
            for (int i = 0; i < adView.getChildCount(); i++) {
                View view = adView.getChildAt(i);
                if (TAG_EXTRA_NATIVE_AD_VIEW.equals(view.getTag()))
                    removeViews.add(view);
            }
            for (View view : removeViews)
                adView.removeView(view);
            if (adView.getMediaView() != null) {
                // The assignment stores the caller's media container in mMediaView so the AdMob
                // media can be nested in it below and cleared on destroy.
                adView.setMediaView(mMediaView = adView.getMediaView());
            }
            if (adView.getAdIconView() != null) {
                adView.setAdIconView(mAdIconView = adView.getAdIconView());
            }
            // A new AdMob NativeAdView is built on every registration, and the caller's title,
            // description and call-to-action views are registered on it as AdMob assets.
            mNativeAdView = new NativeAdView(adView.getContext());
            if (adView.getTitleView() != null) {
                mNativeAdView.setHeadlineView(adView.getTitleView());
            }
            if (adView.getDescView() != null) {
                mNativeAdView.setBodyView(adView.getDescView());
            }
            if (adView.getCallToActionView() != null) {
                mNativeAdView.setCallToActionView(adView.getCallToActionView());
            }
            if (mMediaView != null) {
                // Clears the container first, so registering again does not stack a second AdMob
                // MediaView inside it.
                mMediaView.removeAllViews();

                // The AdMob MediaView is placed inside the container passed in by the caller.
                MediaView adMobMediaView = new MediaView(adView.getContext());
                this.mMediaView.addView(adMobMediaView);
                RelativeLayout.LayoutParams mediaLayoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mediaLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                adMobMediaView.setLayoutParams(mediaLayoutParams);


                // The scale type is copied only when the caller set one; otherwise the AdMob
                // default applies.
                if (this.mMediaView.getImageScaleType() != null)
                    adMobMediaView.setImageScaleType(this.mMediaView.getImageScaleType());
                adMobMediaView.setMediaContent(mNativeAd.getMediaContent());
                mAdMobMediaView = adMobMediaView;
                mNativeAdView.setMediaView(adMobMediaView);
            }
            if (mAdIconView != null) {
                // The icon is shown only when the ad has an icon with a drawable; if it has none,
                // the container is left as it was and no icon view is registered.
                if (mNativeAd.getIcon() != null && mNativeAd.getIcon().getDrawable() != null) {
                    mAdIconView.removeAllViews();
                    ImageView iconImageView = new ImageView(adView.getContext());
                    mAdIconView.addView(iconImageView);
                    iconImageView.setImageDrawable(mNativeAd.getIcon().getDrawable());
                    // This read comes after addView, because the ViewGroup gives the child default
                    // layout params when it is added; before that the params would be null.
                    ViewGroup.LayoutParams layoutParams = iconImageView.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    mNativeAdView.setIconView(mAdIconView);
                }
            }
            // Used as a fallback "Ad" badge, 50 by 35 pixels at the top, only when the caller
            // supplied no advertiser view; the badge is then registered as the advertiser view.
            TextView textView = new TextView(adView.getContext());
            if (adView.getAdvertiserView() != null) {
                mNativeAdView.setAdvertiserView(adView.getAdvertiserView());
            } else {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(50, 35);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                textView.setLayoutParams(layoutParams);

                textView.setBackgroundColor(Color.argb(255, 234, 234, 234));
                textView.setGravity(Gravity.CENTER);
                textView.setText("Ad");
                textView.setTextSize(10f);
                textView.setTextColor(Color.argb(255, 45, 174, 201));

                relativeLayout.addView(textView);

                mNativeAdView.setAdvertiserView(textView);
            }
            // Moves every child that is not an AdMob NativeAdView into relativeLayout. This runs
            // before mNativeAdView is added, so the new wrapper itself is not moved; a
            // NativeAdView left from an earlier registration stays in place.
            for (int i = 0; i < adView.getChildCount(); i++) {
                View v = adView.getChildAt(i);
                if (v != null && !(v instanceof NativeAdView)) {
                    adView.removeView(v);
                    relativeLayout.addView(v);
                    // the next child has shifted into this index
                    i--;
                }
            }
            // The ad is bound only after all asset views are registered, and the badge and
            // AdChoices views are brought forward afterwards so they draw above the ad content.
            mNativeAdView.setNativeAd(mNativeAd);
            textView.bringToFront();
            if (mNativeAdView.getAdChoicesView() != null)
                mNativeAdView.getAdChoicesView().bringToFront();
            // Final hierarchy: adView holds mNativeAdView, which holds relativeLayout, which holds
            // the caller's original children.
            adView.addView(mNativeAdView);
            // The caller's padding moves to the inner layout and adView's own padding is zeroed,
            // so the content keeps the same inset once it is nested.
            relativeLayout.setPadding(adView.getPaddingLeft(), adView.getPaddingTop(), adView.getPaddingRight(), adView.getPaddingBottom());
            adView.setPadding(0, 0, 0, 0);

            mNativeAdView.addView(relativeLayout);


        }


        /**
         * Divides the micros value by 1000, keeping 8 decimal places with half-up rounding. For
         * example, 2500000 micros gives 2500.0. On any exception the method returns 0.
         */
        private double getShowRevenue(double baseAmount) {
            double revenue = 0;
            try {
                // Going through String.valueOf and BigDecimal performs the division in decimal
                // rather than binary floating point, so no binary rounding error is added before
                // the scaled result is returned.
                revenue = new BigDecimal(String.valueOf(baseAmount)).divide(new BigDecimal("1000"), 8, BigDecimal.ROUND_HALF_UP).doubleValue();
            } catch (Exception e) {
                MLog.e(TAG, "Instance getRevenue Error", e);
            }
            return revenue;
        }

        // Listens for AdMob ad events and relays them to the native ad callback.
        private final AdListener mListener = new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // A load failure is logged and then reported as a load error. The AdMob code is
                // mapped to the mediation code, and the raw code and message are kept in the error
                // text.
                log("Native onAdFailedToLoad error=" + loadAdError);
                super.onAdFailedToLoad(loadAdError);
                if (callback != null) {
                    callback.onNativeAdLoadFailed(AdapterErrorBuilder.buildLoadError("Native",
                            mAdapterName, AdMobAdapter.loadError2Mint(loadAdError.getCode()), "code=" + loadAdError.getCode() + ",message=" + loadAdError.getMessage()));
                }
            }

            @Override
            public void onAdOpened() {
                // Opening is only logged and is not forwarded to the callback.
                log("Native onAdOpened");
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
                // Called when the ad is clicked.
                super.onAdClicked();
                log("Native onAdClicked");
                if (callback != null) {
                    callback.onNativeAdClick();
                }
            }

            @Override
            public void onAdImpression() {
                // Called when an impression is recorded for an ad.
                super.onAdImpression();
                log("Native onAdImpression");
                super.onAdImpression();
                if (callback != null) {
                    // mAdValue is only set by a paid event. The listener is attached when the ad
                    // loads, so this call passes whatever the latest paid event stored, or 0 if
                    // none has arrived yet.
                    callback.onNativeAdShowSuccess(mAdValue);
                }
            }
        };

        @Override
        public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
            // Keep the loaded native ad.
            mNativeAd = nativeAd;
            // The paid listener is attached as soon as the ad loads, so a paid event that fires
            // before the impression still updates mAdValue.
            mNativeAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(@NonNull AdValue adValue) {
                    log("Native onPaidEvent value=" + adValue.getValueMicros());
                    mAdValue = getShowRevenue(adValue.getValueMicros());
                }
            });

            // Ad id and placement id reported with the ad info
            Map<String, Object> extras = new HashMap<>();
            // Without response info the id is built from a null value, so "adid" becomes the
            // literal text ADMOB_null.
            if (nativeAd.getResponseInfo() != null)
                extras.put("adid", ID_PREFIX + nativeAd.getResponseInfo().getResponseId());
            else
                extras.put("adid", ID_PREFIX + null);
            extras.put("pid", mInstancesKey);

            AdInfo adInfo = new AdInfo();
            adInfo.setExtras(extras);
            // The type is the network id returned by getAdNetworkId.
            adInfo.setType(getAdNetworkId());
            adInfo.setTitle(nativeAd.getHeadline());
            adInfo.setDesc(nativeAd.getBody());
            adInfo.setCallToActionText(nativeAd.getCallToAction());

            final MediaContent mediaContent = nativeAd.getMediaContent();
            final VideoController videoController = mediaContent == null ? null : mediaContent.getVideoController();
            // The ad counts as a video only when it has media content whose video controller
            // reports video content.
            adInfo.setVideoAd(videoController != null && videoController.hasVideoContent());
            if (mediaContent != null) {
                // The duration is in seconds and truncated, so 15.5 becomes 15.
                adInfo.setVideoDuration((int) mediaContent.getDuration());
            }
            // The AdInfo points back to this object, so registration and teardown reach the same
            // loaded ad.
            adInfo.setAdObject(this);

            if (nativeAd.getIcon() != null) {
                adInfo.setAdIconUri(nativeAd.getIcon().getUri());
                adInfo.setAdIconDrawable(nativeAd.getIcon().getDrawable());
            } else {
                adInfo.setAdIconUri(null);
                adInfo.setAdIconDrawable(null);
            }
            // Wraps the AdMob video controller. When the ad has no video controller, play, pause
            // and stop do nothing and the time getters fall back to the base implementation.
            final MediaController mc = new MediaController() {
                @Override
                public void play() {
                    if (videoController != null) {
                        videoController.play();
                        // Playing also unmutes the video.
                        videoController.mute(false);
                    }
                }

                @Override
                public void pause() {
                    if (videoController != null) {
                        videoController.pause();
                    }
                }

                @Override
                public void stop() {
                    if (videoController != null) {
                        videoController.stop();
                    }
                }

                @Override
                public void bindIconView(View iconView) {
                    // Rebinding the icon is possible only after registerNativeView has created
                    // mNativeAdView and only when the ad has an icon; otherwise the call is
                    // ignored.
                    if (mNativeAdView != null && mNativeAd.getIcon() != null) {
                        mNativeAdView.setIconView(iconView);
                    }
                }

                @Override
                public float getVideoCurrentTime() {
                    if (mediaContent != null) {
                        return mediaContent.getCurrentTime();
                    }
                    return super.getVideoCurrentTime();
                }

                @Override
                public float getVideoDuration() {
                    if (mediaContent != null) {
                        return mediaContent.getDuration();
                    }
                    return super.getVideoDuration();
                }
            };
            // Video events are re-posted to the main looper so the media controller callback runs
            // on the main thread. The callback is looked up when each event runs, so one set after
            // load still receives later events.
            if (videoController != null) {
                videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {

                    @Override
                    public void onVideoStart() {
                        super.onVideoStart();
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Log.e(TAG, "onVideoStart: ");
                                if (mc.getMediaControllerCallback() != null) {
                                    mc.getMediaControllerCallback().onVideoStart();
                                }
                            }
                        });

                    }

                    @Override
                    public void onVideoPlay() {
                        super.onVideoPlay();
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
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
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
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
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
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
                    public void onVideoMute(boolean muted) {
                        super.onVideoMute(muted);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (mc.getMediaControllerCallback() != null) {
                                    // The muted flag is captured by the Runnable and passed on
                                    // unchanged.
                                    mc.getMediaControllerCallback().onVideoMute(muted);
                                }
                            }
                        });

                    }
                });
            }

            adInfo.setMediaController(mc);

            if (callback != null) {
                // Success is reported last, after the paid listener, the media controller and the
                // video callbacks are all in place.
                callback.onNativeAdLoadSuccess(adInfo);
            }
        }
    }

    @Override
    public int getAdNetworkId() {
        // The same id is used as the AdInfo type and is reported on init success.
        return 2;
    }

    @Override
    public String getMediationVersion() {
        String version = null;
        try {
            // Any Throwable is caught here, including errors raised when the SDK class cannot be
            // used, so this method returns an empty string instead of failing.
            version = MobileAds.getVersion().toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return version == null ? "" : version;
    }

    @Override
    public String getAdapterVersion() {
        return "22.6.0.1.9.12.0";
    }

    @Override
    protected void initSDKInternal(Context context, Map<String, Object> credentials, final CustomAdInitCallback callback) throws Exception {
        // In test mode, the configured test device ids are added to the current request
        // configuration before initialization, so they apply to every request this SDK makes
        // afterwards.
        if (isTestMode(credentials)) {
            List<String> deviceIdList = getTestDeviceList(credentials);
            RequestConfiguration requestConfiguration = MobileAds.getRequestConfiguration().toBuilder()
                    .setTestDeviceIds(deviceIdList).build();
            MobileAds.setRequestConfiguration(requestConfiguration);
        }
        // Initializes with the application context. The completion listener reports success for
        // this network whatever per-adapter status AdMob returns.
        MobileAds.initialize(context.getApplicationContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                log("onInitializationComplete status=" + initializationStatus);
                callback.onAdapterInitSucceed(getAdNetworkId());
            }
        });
    }

    @Override
    protected AdNetworkingNativeAd createNativeAd(Activity activity, String instanceId, Map<String, String> extras, NativeAdOptions options, NativeAdCallback callback) {
        // The ad gets the activity's application context, so the loaded ad does not hold a
        // reference to the activity.
        return new AdmobNativeAdImpl(activity.getApplicationContext(), instanceId, extras, options, callback);
    }
}
