// Stand-in for the MintAds core's adapter side: the base of banner adapters. The core sets a
// BannerAdCallback, calls loadAd with the instance key and banner description in its map, and
// destroyBanner; the adapter reports through onIns*, which reach that callback.
package com.zeus.gmc.sdk.mobileads.mintmediation.mediation;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import java.util.Map;

public abstract class BaseBannerEvent extends CustomAdParams {

    public static final String KEY_INSTANCE_KEY = "instanceKey";
    /** SMART, BANNER, RECTANGLE or LEADERBOARD. */
    public static final String KEY_BANNER_DESC = "bannerDesc";

    protected String mInstancesKey;
    protected boolean isDestroyed;
    private BannerAdCallback mBannerAdCallback;

    public abstract int getMediation();

    public abstract void destroy(Activity activity);

    public void setBannerAdCallback(BannerAdCallback callback) {
        mBannerAdCallback = callback;
    }

    public void loadAd(Activity activity, Map<String, String> params) throws Throwable {
        mInstancesKey = params.get(KEY_INSTANCE_KEY);
        isDestroyed = false;
    }

    public void destroyBanner(Activity activity) {
        isDestroyed = true;
        destroy(activity);
    }

    /** Reports a load check error and returns false when the activity or instance key is missing. */
    protected boolean check(Activity activity, Map<String, String> params, String adType) {
        String error = null;
        if (activity == null) {
            error = "activity is null";
        } else if (TextUtils.isEmpty(params.get(KEY_INSTANCE_KEY))) {
            error = "instance key is empty";
        }
        if (error != null) {
            onInsError(AdapterErrorBuilder.buildLoadCheckError(adType, mAdapterName, error));
        }
        return error == null;
    }

    /** The banner description of the load params, "" when none is given. */
    protected String getBannerDesc(Map<String, String> params) {
        String desc = params.get(KEY_BANNER_DESC);
        return desc == null ? "" : desc;
    }

    protected boolean isLargeScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    protected void onInsReady(View view) {
        mBannerAdCallback.onBannerAdLoadSuccess(view);
    }

    protected void onInsError(AdapterError error) {
        mBannerAdCallback.onBannerAdLoadFailed(error);
    }

    protected void onInsShowSuccess() {
        mBannerAdCallback.onBannerAdShowSuccess();
    }

    protected void onInsShowSuccess(double revenue) {
        mBannerAdCallback.onBannerAdShowSuccess(revenue);
    }

    protected void onInsClicked() {
        mBannerAdCallback.onBannerAdClick();
    }
}
