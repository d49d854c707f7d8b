// Stand-in for the MintAds core's adapter side: what a native adapter tells the core of its ad.
package com.zeus.gmc.sdk.mobileads.mintmediation.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.util.Map;

public class AdInfo {

    private Map<String, ?> mExtras;
    private int mType;
    private String mTitle;
    private String mDesc;
    private String mCallToActionText;
    private double mStarRating;
    private boolean mVideoAd;
    private int mVideoDuration;
    private Uri mAdIconUri;
    private String mAdIconUrl;
    private Drawable mAdIconDrawable;
    private MediaController mMediaController;
    private Object mAdObject;

    public void setExtras(Map<String, ?> extras) {
        mExtras = extras;
    }

    public void setType(int type) {
        mType = type;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public void setCallToActionText(String callToActionText) {
        mCallToActionText = callToActionText;
    }

    public void setStarRating(double starRating) {
        mStarRating = starRating;
    }

    public void setVideoAd(boolean videoAd) {
        mVideoAd = videoAd;
    }

    public void setVideoDuration(int seconds) {
        mVideoDuration = seconds;
    }

    public void setAdIconUri(Uri uri) {
        mAdIconUri = uri;
    }

    public void setAdIconUrl(String url) {
        mAdIconUrl = url;
    }

    public void setAdIconDrawable(Drawable drawable) {
        mAdIconDrawable = drawable;
    }

    public MediaController getMediaController() {
        return mMediaController;
    }

    public void setMediaController(MediaController mediaController) {
        mMediaController = mediaController;
    }

    /** The adapter's ad (a BaseNativeAdapter.AdNetworkingNativeAd). */
    public Object getAdObject() {
        return mAdObject;
    }

    public void setAdObject(Object adObject) {
        mAdObject = adObject;
    }

    @Override
    public String toString() {
        return "AdInfo{type=" + mType + ", title=" + mTitle + ", desc=" + mDesc + ", cta=" + mCallToActionText
                + ", rating=" + mStarRating + ", video=" + mVideoAd + ", duration=" + mVideoDuration
                + ", icon=" + (mAdIconUri != null ? mAdIconUri : mAdIconUrl) + ", iconDrawable=" + (mAdIconDrawable != null)
                + ", extras=" + mExtras + "}";
    }
}
