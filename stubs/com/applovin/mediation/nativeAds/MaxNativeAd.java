// Stand-in for AppLovin MAX's native ad: the assets an adapter builds it from; an adapter's
// subclass binds the views that MAX renders it in.
package com.applovin.mediation.nativeAds;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAdFormat;

import java.util.List;

public class MaxNativeAd {

    private final Builder mBuilder;

    public MaxNativeAd(Builder builder) {
        mBuilder = builder;
    }

    public String getTitle() {
        return mBuilder.mTitle;
    }

    public String getBody() {
        return mBuilder.mBody;
    }

    public String getCallToAction() {
        return mBuilder.mCallToAction;
    }

    public Double getStarRating() {
        return mBuilder.mStarRating;
    }

    public MaxNativeAdImage getIcon() {
        return mBuilder.mIcon;
    }

    public View getMediaView() {
        return mBuilder.mMediaView;
    }

    public View getOptionsView() {
        return mBuilder.mOptionsView;
    }

    /** Binds the views MAX rendered the ad in; false when not bound. */
    public boolean prepareForInteraction(List<View> clickableViews, ViewGroup container) {
        return false;
    }

    /**
     * This builder keeps fewer assets than MAX's, whose builder also takes an advertiser and a
     * main image.
     */
    public static class Builder {
        private MaxAdFormat mAdFormat;
        private String mTitle;
        private String mBody;
        private String mCallToAction;
        private Double mStarRating;
        private MaxNativeAdImage mIcon;
        private View mMediaView;
        private View mOptionsView;

        public Builder setAdFormat(MaxAdFormat adFormat) {
            mAdFormat = adFormat;
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setBody(String body) {
            mBody = body;
            return this;
        }

        public Builder setCallToAction(String callToAction) {
            mCallToAction = callToAction;
            return this;
        }

        public Builder setStarRating(Double starRating) {
            mStarRating = starRating;
            return this;
        }

        public Builder setIcon(MaxNativeAdImage icon) {
            mIcon = icon;
            return this;
        }

        public Builder setMediaView(View mediaView) {
            mMediaView = mediaView;
            return this;
        }

        public Builder setOptionsView(View optionsView) {
            mOptionsView = optionsView;
            return this;
        }

        public MaxNativeAd build() {
            return new MaxNativeAd(this);
        }
    }

    /**
     * Holds only a Uri in this stub, while MAX's image can also be built from a Drawable.
     */
    public static class MaxNativeAdImage {
        private final Uri mUri;

        public MaxNativeAdImage(Uri uri) {
            mUri = uri;
        }

        public Uri getUri() {
            return mUri;
        }
    }
}
