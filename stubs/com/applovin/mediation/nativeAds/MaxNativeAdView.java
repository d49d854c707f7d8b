// Stand-in for AppLovin MAX's native template view: one layout for every template, with the ad's
// icon, title, body and media view.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaxNativeAdView extends FrameLayout {

    private final ImageView mIconView;
    private final TextView mTitleView;
    private final TextView mBodyView;
    private final FrameLayout mMediaContent;

    /**
     * The template name is ignored here and every template gets this one column, unlike MAX, which
     * lays the view out by the named template. The icon is not loaded as an image; only its URI is
     * set as the content description.
     */
    public MaxNativeAdView(MaxNativeAd nativeAd, String template, Context context) {
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        mIconView = new ImageView(context);
        mIconView.setContentDescription(nativeAd.getIcon() == null ? null : String.valueOf(nativeAd.getIcon().getUri()));
        mTitleView = new TextView(context);
        mTitleView.setText(nativeAd.getTitle());
        mBodyView = new TextView(context);
        mBodyView.setText(nativeAd.getBody());
        mMediaContent = new FrameLayout(context);
        if (nativeAd.getMediaView() != null) {
            mMediaContent.addView(nativeAd.getMediaView());
        }
        column.addView(mIconView);
        column.addView(mTitleView);
        column.addView(mBodyView);
        column.addView(mMediaContent);
        addView(column);
    }

    public ImageView getIconImageView() {
        return mIconView;
    }

    public TextView getTitleTextView() {
        return mTitleView;
    }

    public TextView getBodyTextView() {
        return mBodyView;
    }

    public ViewGroup getMediaContentViewGroup() {
        return mMediaContent;
    }
}
