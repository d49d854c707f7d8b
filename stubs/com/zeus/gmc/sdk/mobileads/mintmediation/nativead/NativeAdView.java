// Stand-in for the MintAds core's adapter side: the app's native ad layout, naming which of its
// views are the title, description, call to action, advertiser, media and icon.
package com.zeus.gmc.sdk.mobileads.mintmediation.nativead;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;

public class NativeAdView extends RelativeLayout {

    private View mTitleView;
    private View mDescView;
    private View mCallToActionView;
    private View mAdvertiserView;
    private MediaView mMediaView;
    private AdIconView mAdIconView;
    private List<View> mClickableViews;

    public NativeAdView(Context context) {
        super(context);
    }

    public View getTitleView() {
        return mTitleView;
    }

    public void setTitleView(View view) {
        mTitleView = view;
    }

    public View getDescView() {
        return mDescView;
    }

    public void setDescView(View view) {
        mDescView = view;
    }

    public View getCallToActionView() {
        return mCallToActionView;
    }

    public void setCallToActionView(View view) {
        mCallToActionView = view;
    }

    public View getAdvertiserView() {
        return mAdvertiserView;
    }

    public void setAdvertiserView(View view) {
        mAdvertiserView = view;
    }

    public MediaView getMediaView() {
        return mMediaView;
    }

    public void setMediaView(MediaView view) {
        mMediaView = view;
    }

    public AdIconView getAdIconView() {
        return mAdIconView;
    }

    public void setAdIconView(AdIconView view) {
        mAdIconView = view;
    }

    public List<View> getClickableViews() {
        return mClickableViews;
    }

    public void setClickableViews(List<View> views) {
        mClickableViews = views;
    }
}
