/*
 * Adapts the MBridge SDK's native ads to the mediation layer's BaseNativeAdapter. Initialization
 * splits the configured app key on "#" into an app id and a key, then runs MBridgeSDK.init on the
 * main thread, posting the call there first when it comes from another thread. Each load creates a
 * MintegralNativeAdImpl. That ad uses an MBBidNativeHandler when the extras carry a "pay_load" bid
 * payload and a plain MBNativeHandler otherwise. The first returned Campaign is kept and reported
 * as AdInfo. registerNativeView later fills the host NativeAdView's media, icon and ad-choice
 * views from that campaign and registers click views with the handler that loaded it.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.MBConfiguration;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.out.SDKInitStatusListener;
import com.mbridge.msdk.widget.MBAdChoice;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterErrorBuilder;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseNativeAdapter;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdInitCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.NativeAdCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.AdIconView;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.AdInfo;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.MediaView;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdOptions;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdView;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.HandlerUtil;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.imageview.NetworkImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Native adapter which represents the Mintegral sdk
 */
public class MintegralNative extends BaseNativeAdapter {
    /**
     * Tag on the MBAdChoice view this adapter adds, so a later registerNativeView on the same
     * NativeAdView can find and remove the old badge before adding a new one.
     */
    private final String TAG_EXTRA_NATIVE_AD_VIEW = "tag_extra_native_ad_view";

    @Override
    public int getAdNetworkId() {
        return 14;
    }

    @Override
    public String getAdapterVersion() {
        return "16.5.91.1.9.12.0";
    }

    /**
     * Reads MBConfiguration.SDK_VERSION by reflection at call time, so the reported version
     * follows the linked SDK; if the field cannot be read, the fixed fallback string is returned
     * instead.
     */
    @Override
    public String getMediationVersion() {
        try {
            Field field = MBConfiguration.class.getDeclaredField("SDK_VERSION");
            field.setAccessible(true);
            return (String) field.get(null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "MAL_16.5.91";
    }

    /**
     * Counts as initialized only when the SDK's plugin load status is COMPLETED; any other status,
     * including one still in progress, reports false.
     */
    @Override
    public boolean isSDKInitSucceed() {
        return MBridgeSDKFactory.getMBridgeSDK().getStatus() == MBridgeSDK
                .PLUGIN_LOAD_STATUS.COMPLETED;
    }

    @Override
    protected void initSDKInternal(final Context context, Map<String, Object> extras,
                                   final CustomAdInitCallback callback) throws Exception {
        // The checks run in order and each one overwrites errorMsg, so when several fail only the
        // last message is reported. For example, an app key "abc" with no "#" reports "get appKey
        // and placement Id failed" even if check(context) also failed.
        String errorMsg = check(context);

        String[] result = null;
        if (TextUtils.isEmpty(mAppKey)) {
            errorMsg = "get appKey failed";
        } else {
            result = mAppKey.split("#");
        }

        if (context == null) {
            errorMsg = "context is null";
        }

        // Exactly two parts are required: "id#key" splits to ["id", "key"] and passes. "a#b#c"
        // gives three parts, and an empty key leaves result null, so both are rejected.
        // String.split drops trailing empty strings, so "id#" yields a single part and is rejected
        // too.
        if (result == null || result.length != 2) {
            errorMsg = "get appKey and placement Id failed";
        }
        if (!TextUtils.isEmpty(errorMsg)) {

            if (null != callback) {
                callback.onAdapterInitFailed(getAdNetworkId(),
                        AdapterErrorBuilder.buildInitError("", mAdapterName, errorMsg));
            }
            return;
        }

        // result is non-null with two entries here, because every other case returned above.
        final String appId = result[0];
        final String appKey = result[1];

        final MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
        // The configuration map is built on the calling thread; only sdk.init itself is moved to
        // the main thread.
        final Map<String, String> configMap = sdk.getMBConfigurationMap(appId, appKey);

        // When called off the main looper, the init is posted through HandlerUtil and
        // initSDKInternal returns before init has started; the outcome reaches the callback later.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            HandlerUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initSDKOnMainThread(sdk, context, configMap, callback);
                }
            });
        } else {
            initSDKOnMainThread(sdk, context, configMap, callback);
        }
    }

    /**
     * Checks context again because a posted runnable runs later. It passes the application
     * context, not the given one, to sdk.init, and relays the listener's success or failure to the
     * callback, null-checking it on both paths.
     */
    private void initSDKOnMainThread(MBridgeSDK sdk, final Context context, Map<String, String> configMap,
                                     final CustomAdInitCallback callback) {
        if (context == null) {

            if (null != callback) {
                callback.onAdapterInitFailed(getAdNetworkId(),
                        AdapterErrorBuilder.buildInitError("", mAdapterName, 151, "context is null"));
            }
            return;
        }

        sdk.init(configMap, context.getApplicationContext(), new SDKInitStatusListener() {
            @Override
            public void onInitSuccess() {
                log("onInitSuccess");

                if (null != callback) {
                    callback.onAdapterInitSucceed(getAdNetworkId());
                }
            }

            @Override
            public void onInitFail(String msg) {
                log("onInitFail message=" + msg);

                if (null != callback) {
                    callback.onAdapterInitFailed(getAdNetworkId(), AdapterErrorBuilder.buildInitError("", mAdapterName, 151, msg));
                }
            }
        });
    }

    @Override
    protected BaseNativeAdapter.AdNetworkingNativeAd createNativeAd(Activity activity, String placementId,
                                                                    Map<String, String> extras, NativeAdOptions adOptions,
                                                                    NativeAdCallback callback) {
        // Only the activity's application context is passed on, so the handlers built in
        // internalLoad are constructed with that rather than the Activity.
        return new MintegralNativeAdImpl(activity.getApplicationContext(), placementId, extras, adOptions, callback);
    }

    /**
     * One loaded native ad, registered as the listener on its own handler, so load results, clicks
     * and impressions arrive here and are forwarded to the mediation callback. Its fields hold the
     * campaign, the views filled at registration and at most one handler of each kind; destroy
     * clears all of them.
     */
    private class MintegralNativeAdImpl extends AdNetworkingNativeAd implements
            NativeListener.NativeAdListener {
        private Campaign mCampaign;
        private MediaView mMediaView;
        private AdIconView mAdIconView;
        /**
         * Ad-choice corner code taken from the "adChoicesPlacement" extra, or -1 when absent;
         * registerNativeView places -1 at top-right.
         */
        private Integer mAdChoicePlacement;
        private MBNativeHandler mNativeHandler;
        private MBBidNativeHandler mBidNativeHandler;

        protected MintegralNativeAdImpl(Context context, String placementId, Map<String, String> extras, NativeAdOptions adOptions, NativeAdCallback callback) {
            super(context, placementId, extras, adOptions, callback);
        }

        @Override
        protected void internalLoad() {
            // A non-numeric extra makes Integer.parseInt throw NumberFormatException here. A value
            // parsed on an earlier load stays in place when a later load has no extra, since only
            // null is replaced by -1.
            if (null != extras && null != extras.get("adChoicesPlacement")) {
                mAdChoicePlacement = Integer.parseInt(extras.get("adChoicesPlacement"));
            }
            if (null == mAdChoicePlacement) {
                mAdChoicePlacement = -1;
            }

            // The two entries from splitPlacementAndUnit are used only by index, as the two
            // arguments to getNativeProperties.
            final String[] result = MintegralAdapter.splitPlacementAndUnit(mInstancesKey);

            String payLoad = null;
            if (extras != null && extras.containsKey("pay_load")) {
                payLoad = extras.get("pay_load");
            }

            // An empty or absent payload takes the non-bidding path. A previous handler of the
            // same kind is released before it is replaced. The other kind's handler is left as is,
            // so both fields can be set after mixed loads, and registerNativeView then uses the
            // bid handler.
            if (TextUtils.isEmpty(payLoad)) {
                if (mNativeHandler != null) {
                    mNativeHandler.release();
                }

                final Map<String, Object> properties = MBNativeHandler.getNativeProperties(
                        result[0], result[1]);
                mNativeHandler = new MBNativeHandler(properties, context);
                mNativeHandler.setAdListener(this);
                // Loading is asynchronous; the result arrives later in onAdLoaded or
                // onAdLoadError.
                mNativeHandler.load();
            } else {
                if (mBidNativeHandler != null) {
                    mBidNativeHandler.bidRelease();
                }

                final Map<String, Object> properties = MBBidNativeHandler.getNativeProperties(
                        result[0], result[1]);
                mBidNativeHandler = new MBBidNativeHandler(properties, context);
                mBidNativeHandler.setAdListener(this);

                mBidNativeHandler.bidLoad(payLoad);
            }

        }

        /**
         * Does nothing until onAdLoaded has stored a campaign. It fills the media and icon slots
         * with images, replaces the ad-choice badge, then registers the click views.
         */
        @Override
        protected void registerNativeView(NativeAdView nativeAdView) {
            if (null != mCampaign && null != nativeAdView) {
                // The media slot is emptied and given one NetworkImageView that fills it. A
                // drawable the campaign already holds is used directly; otherwise the image is
                // fetched from the campaign's URL.
                mMediaView = nativeAdView.getMediaView();
                if (mMediaView != null) {
                    mMediaView.removeAllViews();
                    NetworkImageView imageView = new NetworkImageView(mMediaView.getContext());
                    Drawable bigDrawable = mCampaign.getBigDrawable();
                    if (bigDrawable == null) {
                        imageView.setImageURL(mCampaign.getImageUrl());
                    } else {
                        imageView.setImageDrawable(bigDrawable);
                    }
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    mMediaView.addView(imageView, params);
                }

                // The icon slot is handled the same way as the media slot, using the campaign's
                // icon drawable or icon URL.
                mAdIconView = nativeAdView.getAdIconView();
                if (mAdIconView != null) {
                    mAdIconView.removeAllViews();
                    NetworkImageView iconView = new NetworkImageView(mAdIconView.getContext());
                    Drawable iconDrawable = mCampaign.getIconDrawable();
                    if (iconDrawable == null) {
                        iconView.setImageURL(mCampaign.getIconUrl());
                    } else {
                        iconView.setImageDrawable(iconDrawable);
                    }
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    mAdIconView.addView(iconView, params);
                }

                // Tagged children are collected first and removed in a second loop, because
                // removing them during the index loop would shift later children down and skip
                // some. Only direct children of nativeAdView are checked.
                List<View> needRemoveViews = new ArrayList<>();
                int childCount = nativeAdView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = nativeAdView.getChildAt(i);
                    if (TAG_EXTRA_NATIVE_AD_VIEW.equals(child.getTag())) {
                        needRemoveViews.add(child);
                    }
                }

                for (View view : needRemoveViews) {
                    nativeAdView.removeView(view);
                }

                // A new badge carrying the campaign is added on each call; the old one was removed
                // above, so at most one tagged badge remains.
                MBAdChoice adChoice = new MBAdChoice(nativeAdView.getContext());
                adChoice.setTag(TAG_EXTRA_NATIVE_AD_VIEW);
                adChoice.setCampaign(mCampaign);

                RelativeLayout.LayoutParams adChoiceParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Unboxes the value set in internalLoad. 0 places the badge top-left, 2
                // bottom-right and 3 bottom-left; anything else, including -1 and 1, places it
                // top-right.
                if (mAdChoicePlacement == 0) {
                    adChoiceParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    adChoiceParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                } else if (2 == mAdChoicePlacement) {
                    adChoiceParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    adChoiceParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else if (3 == mAdChoicePlacement) {
                    adChoiceParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    adChoiceParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                } else {
                    adChoiceParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    adChoiceParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
                nativeAdView.addView(adChoice, adChoiceParams);

                // Click views are gathered in the order call-to-action, media, icon, title,
                // description, each only if present. The first one present becomes
                // originClickView. For example, with no call-to-action view but a media view,
                // media is primary and the list starts with it.
                if (mNativeHandler != null || mBidNativeHandler != null) {
                    List<View> clickViews = new ArrayList<>();
                    View originClickView = nativeAdView.getCallToActionView();
                    if (originClickView != null) {
                        clickViews.add(originClickView);
                    }

                    if (null != mMediaView) {
                        clickViews.add(mMediaView);
                        if (null == originClickView) {
                            originClickView = mMediaView;
                        }
                    }

                    if (null != mAdIconView) {
                        clickViews.add(mAdIconView);
                        if (null == originClickView) {
                            originClickView = mAdIconView;
                        }
                    }

                    View titleView = nativeAdView.getTitleView();
                    if (null != titleView) {
                        clickViews.add(titleView);
                        if (null == originClickView) {
                            originClickView = titleView;
                        }
                    }

                    View descView = nativeAdView.getDescView();
                    if (null != descView) {
                        clickViews.add(descView);
                        if (null == originClickView) {
                            originClickView = descView;
                        }
                    }

                    // The bid handler is used whenever one exists. Any Throwable from registration
                    // is caught and not reported, so it never reaches the caller.
                    try {
                        if (null != mBidNativeHandler) {
                            mBidNativeHandler.registerView(originClickView, clickViews, mCampaign);
                        } else {
                            mNativeHandler.registerView(originClickView, clickViews, mCampaign);
                        }
                    } catch (Throwable e) {

                    }
                }
            }
        }

        /**
         * Releases both handlers and empties the view slots. With mCampaign cleared, a later
         * registerNativeView call does nothing.
         */
        @Override
        protected void destroy() {
            if (context != null) {
                context = null;
            }

            if (null != mNativeHandler) {
                mNativeHandler.release();
                mNativeHandler = null;
            }

            if (null != mBidNativeHandler) {
                mBidNativeHandler.bidRelease();
                mBidNativeHandler = null;
            }

            if (mMediaView != null) {
                mMediaView.removeAllViews();
                mMediaView = null;
            }

            if (mAdIconView != null) {
                mAdIconView.removeAllViews();
                mAdIconView = null;
            }

            if (mCampaign != null) {
                mCampaign = null;
            }
        }

        /**
         * Only the first campaign is used. A null or empty list returns without calling the
         * callback, while a null first element reports "no fill". mCampaign is set before
         * onNativeAdLoadSuccess, so it is already available if registration happens inside that
         * callback.
         */
        @Override
        public void onAdLoaded(List<Campaign> campaigns, int type) {
            log("onAdLoaded campaign=" + campaigns + " " + type);

            if (campaigns == null || campaigns.size() <= 0) {
                return;
            }

            final Campaign campaign = campaigns.get(0);
            if (campaign != null) {
                AdInfo nativeAdInfo = new AdInfo();
                nativeAdInfo.setDesc(campaign.getAppDesc());
                nativeAdInfo.setType(getAdNetworkId());
                nativeAdInfo.setCallToActionText(campaign.getAdCall());
                nativeAdInfo.setTitle(campaign.getAppName());
                mCampaign = campaign;
                nativeAdInfo.setAdObject(this);

                if (null != callback) {
                    callback.onNativeAdLoadSuccess(nativeAdInfo);
                }
            } else if (null != callback) {
                callback.onNativeAdLoadFailed(AdapterErrorBuilder.buildLoadError(
                        "Native",
                        mAdapterName, "no fill"));
            }
        }

        /**
         * Every load error is reported with the fixed code 251 and the SDK's message.
         */
        @Override
        public void onAdLoadError(String message) {
            log("onAdLoadError message=" + message);

            if (null != callback) {
                callback.onNativeAdLoadFailed(
                        AdapterErrorBuilder.buildLoadError(
                                "Native",
                                mAdapterName, 251,
                                message));
            }
        }

        @Override
        public void onAdClick(Campaign campaign) {
            log("onAdClick campaign=" + campaign);

            if (null != callback) {
                callback.onNativeAdClick();
            }
        }

        @Override
        public void onAdFramesLoaded(List<Frame> list) {
            log("onAdFramesLoaded frame=" + list);
        }

        /**
         * The SDK's impression log is where show success is reported; onAdFramesLoaded above only
         * logs.
         */
        @Override
        public void onLoggingImpression(int adSourceType) {
            log("onLoggingImpression " + adSourceType);

            if (null != callback) {
                callback.onNativeAdShowSuccess();
            }
        }
    }

}
