// Stand-in for the Columbus ad SDK's splash ad, on NativeAdFormat: loads an ad for its tag id; showing
// it puts the ad in a container for a 3 s countdown (a tick a second), then finishes.
package com.zeus.gmc.sdk.mobileads.columbus.ad.splashad;

import android.content.Context;
import android.view.ViewGroup;

import com.zeus.gmc.sdk.mobileads.columbus.ad.MediaView;
import com.zeus.gmc.sdk.mobileads.columbus.ad.NativeAdFormat;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;
import com.zeus.gmc.sdk.mobileads.columbus.common.GlobalHolder;

import java.util.Collections;

public class SplashAd extends NativeAdFormat<SplashAdListener> {

    private static final long SHOW_MILLIS = 3000;
    private static final long TICK_MILLIS = 1000;
    private final Context mContext;
    private final long mTimeout;
    private MediaView mView;
    private final Runnable mTick = new Runnable() {
        private long mLeft = SHOW_MILLIS;

        @Override
        public void run() {
            if (mLeft <= 0) {
                mLeft = SHOW_MILLIS;
                removeView();
                mListener.onAdFinish();
                return;
            }
            mListener.onAdTick(mLeft);
            mLeft -= TICK_MILLIS;
            GlobalHolder.getUIHandler().postDelayed(this, TICK_MILLIS);
        }
    };

    public SplashAd(Context context, String tagId, SplashAdListener listener, long timeout) {
        super(context, tagId);
        mContext = context;
        mListener = listener;
        mTimeout = timeout;
    }

    /** A load that cannot finish within a timeout of 0 ms or less times out. */
    public void load() {
        if (mTimeout <= 0) {
            mListener.onAdError(new SplashAdError(NativeAdError.TIMEOUT_ERROR));
            return;
        }
        loadNative();
    }

    public void show(ViewGroup container) {
        if (!useLoaded()) {
            return;
        }
        mView = new MediaView(mContext);
        mView.setNativeAd(mNativeAd);
        container.addView(mView);
        mNativeAd.registerViewForInteraction(mView, Collections.singletonList(mView));
        GlobalHolder.getUIHandler().post(mTick);
    }

    private void removeView() {
        if (mView != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
            mView = null;
        }
    }

    @Override
    public void destroy() {
        GlobalHolder.getUIHandler().removeCallbacks(mTick);
        removeView();
        super.destroy();
    }

    @Override
    protected void failed(NativeAdError error) {
        mListener.onAdError(new SplashAdError(error));
    }
}
