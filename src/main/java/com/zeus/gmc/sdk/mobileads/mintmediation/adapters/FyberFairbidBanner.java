/*
 * Loads and shows a FairBid banner for one ad unit, places it in a configured or newly created
 * container, and reports that container as the loaded view. The SDK takes a single banner
 * listener, so one static fan-out listener is installed once, and each instance registers with it
 * on load. Each instance ignores events whose ad unit id differs from its own. A per-instance flag
 * lets only the first load or error after each loadBanner reach the callback, while clicks and
 * shows are forwarded every time. destroyBanner unregisters the instance and destroys the SDK
 * banner for its unit.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fyber.fairbid.ads.Banner;
import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.banner.BannerError;
import com.fyber.fairbid.ads.banner.BannerListener;
import com.fyber.fairbid.ads.banner.BannerOptions;
import com.fyber.fairbid.ads.banner.BannerSize;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterErrorBuilder;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class FyberFairbidBanner implements FyberAdApi.FyberBannerApi, BannerListener {

    public static final String TAG = "FyberFairBidBanner";
    /**
     * Guards Banner.setBannerListener so the fan-out listener is installed on the SDK only once
     * per process.
     */
    private static final AtomicBoolean sListenerSet = new AtomicBoolean(false);
    private static final BannerListenerAdapter sListener = new BannerListenerAdapter();
    private final String mAdapterName;
    private FyberAdApi.FyberBannerCallback mCallback;
    private String mBannerAdUnitId;

    /**
     * Armed by each loadBanner and cleared by the first load or error result, so later onLoad or
     * onError events for the same unit do not report again.
     */
    private final AtomicBoolean mShouldCallback = new AtomicBoolean(true);
    /**
     * Held weakly so this object does not keep the view alive. If the view has been collected by
     * the time onLoad fires, the load is reported as failed.
     */
    private WeakReference<ViewGroup> mBannerLoadContainer;

    FyberFairbidBanner(String adapterName) {
        mAdapterName = adapterName;
    }

    @Override
    public void loadBanner(Activity activity, Map<String, String> serverExtras, int[] bannerSize, String adUnitId,
            FyberAdApi.FyberBannerCallback callback) {

        log("loadBanner:" + adUnitId + ",size:" + Arrays.toString(bannerSize));

        ViewGroup adContainer = FyberSetting.getFairBidBannerContainer();
        if (adContainer == null && activity != null) {
            // No container configured: use a detached one (without an activity the check below fails)
            adContainer = new FrameLayout(activity);
        }

        // Options are built before the activity check, so with a null activity the activity error
        // takes priority over a size error.
        BannerOptions bannerOptions = generateBannerOpt(bannerSize, adContainer);
        String errorMsg = null;
        if (activity == null) {
            errorMsg = "activity is null";
        } else if (bannerOptions == null) {
            errorMsg = "invalid banner size";
        }
        if (errorMsg != null) {
            if (callback != null) {
                callback.onBannerLoadError(AdapterErrorBuilder.buildLoadCheckError("Banner",
                        mAdapterName, errorMsg));
            }
            return;
        }

        // State is stored and the instance registered before Banner.show, so events fired by the
        // show can be matched to this unit.
        mBannerLoadContainer = new WeakReference<>(adContainer);
        mCallback = callback;
        mBannerAdUnitId = adUnitId;
        sListener.addListener(this);
        if (sListenerSet.compareAndSet(false, true)) {
            Banner.setBannerListener(sListener);
        }

        mShouldCallback.set(true);
        Banner.show(adUnitId, bannerOptions, activity);
    }

    @Override
    public void destroyBanner() {
        // Unregistering first stops this instance from receiving events for the unit being
        // destroyed.
        sListener.removeListener(this);

        Banner.destroy(mBannerAdUnitId);
    }

    /**
     * Only 300x250 maps to MREC. Any other two-element size, such as 320x50 or 728x90 from
     * FyberBanner, becomes SMART. A null array or one of any other length returns null, which
     * fails the load.
     */
    private BannerOptions generateBannerOpt(int[] bannerSize, ViewGroup container) {
        if (bannerSize == null || bannerSize.length != 2) {
            log("generateBannerOpt: invalid banner size");
            return null;
        }

        BannerOptions bannerOptions = new BannerOptions();

        bannerOptions.setAdaptive(FyberSetting.isFairBidAdaptiveBanner());
        bannerOptions.setRefreshMode(FyberSetting.getFairBidBannerRefreshMode());

        if (bannerSize[0] == 300 && bannerSize[1] == 250) {
            bannerOptions.withSize(BannerSize.MREC);
        } else {
            bannerOptions.withSize(BannerSize.SMART);
        }

        if (container != null) {
            bannerOptions.placeInContainer(container);
        }

        return bannerOptions;
    }

    public void onRequestStart(String adUnitId) {
        // Events for other units arrive through the shared listener and are dropped here.
        if (!TextUtils.equals(mBannerAdUnitId, adUnitId)) {
            return;
        }

        log("onRequestStart: " + adUnitId);
    }

    @Override
    public void onRequestStart(String adUnitId, String requestId) {
        if (!TextUtils.equals(mBannerAdUnitId, adUnitId)) {
            return;
        }

        log("onRequestStart: " + adUnitId);
    }

    @Override
    public void onClick(String adUnitId) {
        if (!TextUtils.equals(mBannerAdUnitId, adUnitId)) {
            return;
        }

        log("onClick: " + adUnitId);

        if (mCallback != null) {
            mCallback.onBannerClick();
        }
    }

    @Override
    public void onError(String adUnitId, BannerError bannerError) {
        if (!TextUtils.equals(mBannerAdUnitId, adUnitId)) {
            return;
        }

        log("onError: " + adUnitId + ", " + bannerError);

        // compareAndSet lets only one of onError and onLoad report for each load.
        if (mCallback != null && mShouldCallback.compareAndSet(true, false)) {
            String msg = bannerError == null ? "unknown" : bannerError.getErrorMessage();
            mCallback.onBannerLoadError(AdapterErrorBuilder.buildLoadError("Banner", mAdapterName, msg));
        }
    }

    @Override
    public void onLoad(String adUnitId) {
        if (!TextUtils.equals(mBannerAdUnitId, adUnitId)) {
            return;
        }

        log("onLoad: " + adUnitId);

        WeakReference<ViewGroup> containerRef = mBannerLoadContainer;
        ViewGroup adContainer = containerRef == null ? null : containerRef.get();
        // A collected or missing container turns a successful SDK load into a load error, subject
        // to the same one-result rule.
        if (adContainer == null) {
            log("onLoad: banner container is null");
            if (mCallback != null && mShouldCallback.compareAndSet(true, false)) {
                mCallback.onBannerLoadError(AdapterErrorBuilder.buildLoadCheckError("Banner",
                        mAdapterName, "banner container is null"));
            }
            return;
        }

        if (mCallback != null && mShouldCallback.compareAndSet(true, false)) {
            mCallback.onBannerLoaded(adContainer);
        }
    }

    @Override
    public void onShow(String adUnitId, ImpressionData impressionData) {
        if (!TextUtils.equals(mBannerAdUnitId, adUnitId)) {
            return;
        }

        log("onShow: " + adUnitId + ", " + impressionData);

        if (mCallback != null) {
            mCallback.onBannerShowSuccess();
        }
    }

    private static void log(String msg) {
        MLog.d(TAG, msg);
    }

    /**
     * Fans each SDK banner event out to every registered instance, except request-start events,
     * which are not forwarded. The CopyOnWriteArrayList lets instances add or remove themselves
     * while an event is being delivered.
     */
    private static class BannerListenerAdapter implements BannerListener {
        private final List<BannerListener> mListeners = new CopyOnWriteArrayList<>();

        private void addListener(BannerListener listener) {
            if (listener == null) {
                return;
            }

            // Duplicates are skipped, so an instance that loads again is still notified only once
            // per event.
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }

        private void removeListener(BannerListener listener) {
            if (listener == null) {
                return;
            }

            mListeners.remove(listener);
        }

        public void onRequestStart(String adUnitId) {
        }

        @Override
        public void onRequestStart(String adUnitId, String requestId) {

        }

        @Override
        public void onClick(String adUnitId) {
            for (BannerListener listener : mListeners) {
                listener.onClick(adUnitId);
            }
        }

        @Override
        public void onError(String adUnitId, BannerError bannerError) {
            for (BannerListener listener : mListeners) {
                listener.onError(adUnitId, bannerError);
            }
        }

        @Override
        public void onLoad(String adUnitId) {
            for (BannerListener listener : mListeners) {
                listener.onLoad(adUnitId);
            }
        }

        @Override
        public void onShow(String adUnitId, ImpressionData impressionData) {
            for (BannerListener listener : mListeners) {
                listener.onShow(adUnitId, impressionData);
            }
        }
    }
}
