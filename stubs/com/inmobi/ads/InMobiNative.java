// Stand-in for InMobi's native ad: after a successful SDK init, a load delivers a non-video ad for
// its placement id; else it fails as not initialized. Its primary view makes the impression; a
// reported click reaches the listener.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.inmobi.ads.listeners.NativeAdEventListener;
import com.inmobi.ads.listeners.VideoEventListener;
import com.inmobi.sdk.InMobiSdk;

public class InMobiNative {

    private final long mPlacementId;
    private NativeAdEventListener mListener;

    public InMobiNative(Context context, long placementId, NativeAdEventListener listener) {
        mPlacementId = placementId;
        mListener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (InMobiSdk.isSDKInitialized()) {
                // Succeeds whenever the init flag is set; the SDK can also fail a load with no
                // fill or a timeout.
                mListener.onAdLoadSucceeded(this, new AdMetaInfo(String.valueOf(mPlacementId)));
            } else {
                mListener.onAdLoadFailed(this, new InMobiAdRequestStatus(
                        InMobiAdRequestStatus.StatusCode.SDK_NOT_INITIALIZED, "InMobi SDK is not initialized"));
            }
        });
    }

    public String getAdTitle() {
        return "InMobi ad " + mPlacementId;
    }

    public String getAdDescription() {
        return "Native ad for placement " + mPlacementId;
    }

    public String getAdCtaText() {
        return "Open";
    }

    public float getAdRating() {
        return 0;
    }

    public Boolean isVideo() {
        return false;
    }

    public String getAdIconUrl() {
        return "inmobi://icon/" + mPlacementId;
    }

    public void setVideoEventListener(VideoEventListener listener) {
    }

    public View getPrimaryViewOfWidth(Context context, View convertView, ViewGroup parent, int width) {
        View view = new View(context);
        view.setMinimumWidth(width);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener != null) {
                mListener.onAdImpression(this);
            }
        });
        return view;
    }

    public void reportAdClickAndOpenLandingPage() {
        if (mListener != null) {
            // Only notifies the listener; unlike the SDK, no landing page is opened.
            mListener.onAdClicked(this);
        }
    }

    public void destroy() {
        mListener = null;
    }
}
