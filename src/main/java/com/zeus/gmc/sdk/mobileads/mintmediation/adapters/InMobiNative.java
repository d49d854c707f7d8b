/*
 * Adapts the InMobi SDK's native ads to the mediation layer's native adapter contract.
 * initSDKInternal builds a consent JSON from mUserConsent, starts the SDK and reports the outcome
 * to the init callback. createNativeAd then makes one InmobiNativeAdImpl per request. That object
 * parses the instance key as a numeric placement and loads the InMobi ad on the main thread. Its
 * listener turns SDK events into NativeAdCallback calls and builds an AdInfo on success.
 * registerNativeView does work only after the ad object exists: it fills the icon and media views
 * and wires clicks, and destroy clears the context and releases the ad.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.listeners.NativeAdEventListener;
import com.inmobi.ads.listeners.VideoEventListener;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterErrorBuilder;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseNativeAdapter;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdInitCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.NativeAdCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.AdIconView;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.AdInfo;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.MediaController;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.MediaView;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdOptions;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdView;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.imageview.NetworkImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InMobiNative extends BaseNativeAdapter {


    public static final String TAG = "InmobiNative";

    /**
     * Marks extra views placed directly inside a NativeAdView; registerNativeView strips every
     * direct child carrying this tag before it wires the ad.
     */
    private final String TAG_EXTRA_NATIVE_AD_VIEW = "tag_extra_native_ad_view";


    @Override
    public String getMediationVersion() {
        return InMobiSdk.getVersion();
    }

    @Override
    protected void initSDKInternal(Context context, Map<String, Object> extraInfo, final CustomAdInitCallback callback) throws Exception {
        // When mUserConsent is null, neither branch adds a key, so the SDK is started with an
        // empty consent object.
        JSONObject consent = new JSONObject();
        try {
            if (Boolean.TRUE.equals(mUserConsent)) {
                consent.put("gdpr_consent_available", true);
                consent.put("gdpr", "1");
            } else if (Boolean.FALSE.equals(mUserConsent)) {
                consent.put("gdpr_consent_available", false);
                consent.put("gdpr", "0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isTestMode(extraInfo)) {
            InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
        }
        // Init completes asynchronously, so success or failure reaches the callback only from this
        // listener, never from this method's return. A non-null Error means failure and carries
        // its message.
        InMobiSdk.init(context, mAppKey, consent, new SdkInitializationListener() {
            @Override
            public void onInitializationComplete(Error error) {
                if (error != null) {
                    String errMsg = error.getMessage();
                    callback.onAdapterInitFailed(getAdNetworkId(), AdapterErrorBuilder.buildInitError("", mAdapterName, errMsg));
                } else {
                    callback.onAdapterInitSucceed(getAdNetworkId());
                }
            }
        });
    }

    @Override
    protected BaseNativeAdapter.AdNetworkingNativeAd createNativeAd(Activity activity, String placementId, Map<String, String> extrasMap, NativeAdOptions nativeOptions, NativeAdCallback callback) {
        // The application context is passed instead of the Activity, so the ad object holds no
        // reference to the Activity.
        return new InmobiNativeAdImpl(activity.getApplicationContext(), placementId, extrasMap, nativeOptions, callback);
    }

    @Override
    public int getAdNetworkId() {
        // The same id is written into each loaded AdInfo as its type.
        return 23;
    }

    @Override
    public String getAdapterVersion() {
        return "10.6.2.1.9.12.0";
    }


    private class InmobiNativeAdImpl extends BaseNativeAdapter.AdNetworkingNativeAd {
        private static final String ID_PREFIX = "INMOBI_";
        /**
         * Stays null until the main-thread runnable creates it, is reassigned on load success, and
         * is reset to null by destroy.
         */
        private com.inmobi.ads.InMobiNative mNativeAd;
        private AdInfo mAdInfo;

        protected InmobiNativeAdImpl(Context context, String placementId, Map<String, String> extrasMap, NativeAdOptions nativeOptions, NativeAdCallback callback) {
            super(context, placementId, extrasMap, nativeOptions, callback);
        }

        @Override
        protected void internalLoad() {
            // -1 is the "no valid placement" sentinel. A non-numeric or null key throws and is
            // caught, leaving -1. For example, "abc" ends in error 211. A key of exactly "-1" is
            // rejected the same way.
            long pid = -1;
            try {
                pid = Long.parseLong(InMobiNative.this.mInstancesKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (pid == -1) {
                callback.onNativeAdLoadFailed(AdapterErrorBuilder.buildLoadError("Native", InMobiNative.this.mAdapterName, 211, "Inmobi placement id illegal"));
                return;
            }
            final long adUnit = pid;
            // the InMobi native ad is created and loaded on the main thread
            Handler uiHandler = new Handler(Looper.getMainLooper());
            // internalLoad returns before the ad object exists, so the listener is the only way a
            // result comes back. Until this runnable runs, mNativeAd stays null and
            // registerNativeView does nothing. A destroy before it runs (context dropped) cancels it.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A null context here means destroy already ran, so no ad is created for a
                    // request that was abandoned.
                    if (context == null) {
                        return;
                    }
                    mNativeAd = new com.inmobi.ads.InMobiNative(context, adUnit, mListener);
                    mNativeAd.load();
                }
            });
        }

        private NativeAdEventListener mListener = new NativeAdEventListener() {
            @Override
            public void onAdLoadSucceeded(com.inmobi.ads.InMobiNative inMobiNative, AdMetaInfo adMetaInfo) {
                super.onAdLoadSucceeded(inMobiNative, adMetaInfo);
                Map<String, String> extrasMap = new HashMap<>();
                // The creative ID gets a fixed prefix, so creative "123" becomes "INMOBI_123".
                // "pid" keeps the raw instance key string.
                extrasMap.put("adid", ID_PREFIX + adMetaInfo.getCreativeID());
                extrasMap.put("pid", InMobiNative.this.mInstancesKey);
                AdInfo adInfo = new AdInfo();
                adInfo.setExtras(extrasMap);
                // Keeps the field pointing at the instance the SDK reports as loaded, which
                // registerNativeView and destroy later use.
                InmobiNativeAdImpl.this.mNativeAd = inMobiNative;
                adInfo.setAdObject(InmobiNativeAdImpl.this);
                adInfo.setDesc(inMobiNative.getAdDescription());
                adInfo.setTitle(inMobiNative.getAdTitle());
                adInfo.setCallToActionText(inMobiNative.getAdCtaText());
                adInfo.setStarRating(inMobiNative.getAdRating());
                adInfo.setType(InMobiNative.this.getAdNetworkId());
                // Boolean.TRUE.equals counts a null result the same as false, so only an explicit
                // true marks a video ad.
                adInfo.setVideoAd(Boolean.TRUE.equals(inMobiNative.isVideo()));
                adInfo.setAdIconUrl(inMobiNative.getAdIconUrl());
                // An empty MediaController whose only role here is to expose a callback that the
                // video listener can notify.
                MediaController mc = new MediaController() {
                };
                adInfo.setMediaController(mc);
                inMobiNative.setVideoEventListener(new VideoEventListener() {
                    @Override
                    public void onVideoCompleted(com.inmobi.ads.InMobiNative inMobiNative) {
                        super.onVideoCompleted(inMobiNative);
                        // The callback is checked because the media controller may have no
                        // callback registered yet. Only video completion is forwarded; skip and
                        // audio changes just call through to the base listener.
                        if (mc.getMediaControllerCallback() != null)
                            mc.getMediaControllerCallback().onVideoEnd();
                    }

                    @Override
                    public void onVideoSkipped(com.inmobi.ads.InMobiNative inMobiNative) {
                        super.onVideoSkipped(inMobiNative);
                    }

                    @Override
                    public void onAudioStateChanged(com.inmobi.ads.InMobiNative inMobiNative, boolean audioEnabled) {
                        super.onAudioStateChanged(inMobiNative, audioEnabled);
                    }
                });
                // Success is reported only after the AdInfo is filled and the video listener is
                // attached, so consumers never see a half-built ad.
                callback.onNativeAdLoadSuccess(adInfo);
            }

            @Override
            public void onAdLoadFailed(com.inmobi.ads.InMobiNative inMobiNative, InMobiAdRequestStatus inMobiAdRequestStatus) {
                // The SDK status code is mapped to a mediation code through
                // InMobiAdapter.loadCode2Mint. The raw code and message are kept in the text as
                // "code=...,message=...".
                callback.onNativeAdLoadFailed(AdapterErrorBuilder.buildLoadError("Native", InMobiNative.this.mAdapterName, InMobiAdapter.loadCode2Mint(inMobiAdRequestStatus.getStatusCode()), "code=" + inMobiAdRequestStatus.getStatusCode() + ",message=" + inMobiAdRequestStatus.getMessage()));
            }

            @Override
            public void onAdFullScreenWillDisplay(com.inmobi.ads.InMobiNative inMobiNative) {

            }

            @Override
            public void onAdFullScreenDisplayed(com.inmobi.ads.InMobiNative inMobiNative) {

            }

            @Override
            public void onAdFullScreenDismissed(com.inmobi.ads.InMobiNative inMobiNative) {

            }

            @Override
            public void onUserWillLeaveApplication(com.inmobi.ads.InMobiNative inMobiNative) {

            }

            @Override
            public void onAdImpression(com.inmobi.ads.InMobiNative inMobiNative) {
                // An SDK impression is what counts as a successful show. The mediation layer
                // receives one show success each time the SDK reports an impression.
                callback.onNativeAdShowSuccess();
            }

            @Override
            public void onAdStatusChanged(com.inmobi.ads.InMobiNative inMobiNative) {

            }

            @Override
            public void onAdClicked(com.inmobi.ads.InMobiNative inMobiNative) {
                callback.onNativeAdClick();
            }
        };


        @Override
        protected void registerNativeView(final NativeAdView nativeView) {
            try {
                // Called before the load runnable or success callback has set the ad, this
                // silently does nothing.
                if (mNativeAd == null) return;
                final com.inmobi.ads.InMobiNative nativeAd = mNativeAd;
                List<View> extraViewList = new ArrayList<>();
                final int childViewCount = nativeView.getChildCount();
                // Tagged children are first collected, then removed in a separate loop, so
                // removing views never shifts indices while the scan is still running.
                for (int i = (childViewCount - 1); i >= 0; i--) {
                    View childView = nativeView.getChildAt(i);
                    if (TAG_EXTRA_NATIVE_AD_VIEW.equals(childView.getTag())) {
                        extraViewList.add(childView);
                    }
                }
                for (View view : extraViewList) {
                    nativeView.removeView(view);
                }
                List<View> clickableViews = new ArrayList<View>();
                final AdIconView adIconView = nativeView.getAdIconView();
                if (adIconView != null) {
                    clickableViews.add(adIconView);
                    String adIconUrl = nativeAd.getAdIconUrl();
                    // Any previous icon content is removed first, so registering again does not
                    // stack several icon images.
                    NetworkImageView imageView = new NetworkImageView(nativeView.getContext());
                    imageView.setImageURL(adIconUrl);
                    adIconView.removeAllViews();
                    adIconView.addView(imageView);
                    // getLayoutParams is only non-null once the image view has been added to
                    // adIconView, which is why this follows addView.
                    imageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    imageView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                    nativeView.setAdIconView(adIconView);
                }
                final MediaView mediaView = nativeView.getMediaView();
                if (mediaView != null) {
                    clickableViews.add(mediaView);
                    // Posting defers the work until the media view has been laid out, so getWidth
                    // returns its real width rather than 0 before the SDK builds a primary view to
                    // fit it.
                    mediaView.post(new Runnable() {
                        @Override
                        public void run() {
                            View adView = nativeAd.getPrimaryViewOfWidth(mediaView.getContext(), null, mediaView, mediaView.getWidth());
                            mediaView.removeAllViews();
                            if (adView != null) {
                                // A view that already has a parent cannot be added to another
                                // ViewGroup without an IllegalStateException, so the SDK's view is
                                // detached first.
                                if (adView.getParent() instanceof ViewGroup) {
                                    ((ViewGroup) adView.getParent()).removeView(adView);
                                }
                                mediaView.addView(adView);
                            }
                        }
                    });
                }
                if (mediaView != null) {
                    clickableViews.add(mediaView);
                }
                View descView = nativeView.getDescView();
                if (descView != null) {
                    clickableViews.add(descView);
                }
                View callToActionView = nativeView.getCallToActionView();
                if (callToActionView != null) {
                    clickableViews.add(callToActionView);
                }
                if (nativeView.getClickableViews() != null) {
                    clickableViews.addAll(nativeView.getClickableViews());
                }
                // One listener is shared by every clickable view, and each click hands control to
                // the SDK to report the click and open the landing page.
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nativeAd.reportAdClickAndOpenLandingPage();
                    }
                };
                for (View view : clickableViews) {
                    view.setOnClickListener(onClickListener);
                }
            } catch (Exception e) {
                // Any exception is logged and swallowed, so a failure partway through leaves
                // registration incomplete with no error reaching the callback.
                MLog.e(TAG, "registerNativeView exception", e);
            }
        }


        @Override
        protected void destroy() {
            // Nulling the context also cancels a load runnable that is still queued, because that
            // runnable returns early when the context is null.
            if (context != null) {
                context = null;
            }
            if (mAdInfo != null) {
                mAdInfo = null;
            }
            if (mNativeAd != null) {
                // The ad is released and the field cleared, so a second destroy does nothing and
                // later registerNativeView calls return early.
                mNativeAd.destroy();
                mNativeAd = null;
            }
        }
    }

}
