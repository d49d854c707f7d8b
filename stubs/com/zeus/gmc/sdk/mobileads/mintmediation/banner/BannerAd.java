// Stand-in for the MintAds SDK's banner: a load hands the listener a view of the set size (in dp, a
// 320x50 banner unless set) that reads the placement id, or fails without an activity or placement
// id. After destroy it reports nothing. Callbacks go to the listener on the main looper.
package com.zeus.gmc.sdk.mobileads.mintmediation.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.zeus.gmc.sdk.mobileads.mintmediation.utils.error.Error;

public class BannerAd {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private final Activity mActivity;
    private final String mPlacementId;
    private final BannerAdListener mListener;
    private AdSize mAdSize = AdSize.BANNER;
    private boolean mDestroyed;

    public BannerAd(Activity activity, String placementId, BannerAdListener listener) {
        mActivity = activity;
        mPlacementId = placementId;
        mListener = listener;
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void loadAd() {
        HANDLER.post(() -> {
            if (mDestroyed) {
                return;
            }
            if (mActivity == null || TextUtils.isEmpty(mPlacementId)) {
                mListener.onBannerAdLoadFailed(new Error("Banner load failed: no activity or placement id"));
                return;
            }
            float density = mActivity.getResources().getDisplayMetrics().density;
            TextView view = new TextView(mActivity);
            view.setText(mPlacementId);
            view.setMinimumWidth((int) (mAdSize.mWidth * density));
            view.setMinimumHeight((int) (mAdSize.mHeight * density));
            mListener.onBannerAdLoaded(view);
        });
    }

    public void destroy() {
        mDestroyed = true;
    }
}
