/*
 * Loads a banner through the banner object created by FyberAdapter.getFyberAdApi(), passing itself
 * as the callback, and forwards that object's load, show and click results to the base event's
 * onIns methods. Each load destroys the previous banner object before creating a new one.
 * Callbacks that arrive after isDestroyed is set are dropped.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.app.Activity;
import android.view.View;

import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterError;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterErrorBuilder;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseBannerEvent;

import java.util.Map;

public class FyberBanner extends BaseBannerEvent implements FyberAdApi.FyberBannerCallback {

    private FyberAdApi.FyberBannerApi mBannerApi;

    @Override
    public void loadAd(Activity activity, Map<String, String> mediationData) throws Throwable {
        super.loadAd(activity, mediationData);

        if (!check(activity, mediationData, "Banner")) {
            return;
        }

        // Only one banner object is held at a time, so the previous one is released before the
        // reference is replaced by a new one.
        if (mBannerApi != null) {
            mBannerApi.destroyBanner();
        }

        // Any failure while creating the banner object or starting its load is reported as a load
        // error rather than thrown to the caller.
        try {
            mBannerApi = FyberAdapter.getFyberAdApi().createBanner(mAdapterName);
            mBannerApi.loadBanner(activity, mediationData, getAdSize(activity, mediationData), mInstancesKey, this);
        } catch (Throwable t) {
            t.printStackTrace();
            onInsError(AdapterErrorBuilder.buildLoadError("Banner", mAdapterName, 251, t.getMessage()));
        }
    }

    @Override
    public void destroy(Activity activity) {
        if (mBannerApi != null) {
            mBannerApi.destroyBanner();
            mBannerApi = null;
        }
    }

    /**
     * Picks the requested width and height from the banner description. The default is 320x50,
     * RECTANGLE gives 300x250, and SMART gives 728x90 only on a large screen, so SMART on a small
     * screen stays 320x50.
     */
    private int[] getAdSize(Activity activity, Map<String, String> mediationData) {
        String desc = getBannerDesc(mediationData);

        int width = 320;
        int height = 50;
        if ("RECTANGLE".equals(desc)) {
            width = 300;
            height = 250;
        } else if ("SMART".equals(desc) && isLargeScreen(activity)) {
            width = 728;
            height = 90;
        }

        return new int[]{width, height};
    }

    @Override
    public void onBannerLoaded(View view) {
        // Results for a destroyed event are ignored, so the base class is not notified after
        // destroy.
        if (isDestroyed) {
            return;
        }

        onInsReady(view);
    }

    @Override
    public void onBannerLoadError(AdapterError error) {
        if (isDestroyed) {
            return;
        }
        onInsError(error);
    }

    @Override
    public void onBannerShowSuccess() {
        if (isDestroyed) {
            return;
        }
        onInsShowSuccess();
    }

    @Override
    public void onBannerClick() {
        if (isDestroyed) {
            return;
        }
        onInsClicked();
    }

    @Override
    public int getMediation() {
        return 30;
    }
}
