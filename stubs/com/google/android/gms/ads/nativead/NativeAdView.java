// Stand-in for Google Mobile Ads: the view that shows a native ad; taking the ad records its
// impression. The stand-in tracks no clicks and draws no AdChoices.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public final class NativeAdView extends FrameLayout {

    public NativeAdView(Context context) {
        super(context);
    }

    public void setHeadlineView(View view) {
    }

    public void setBodyView(View view) {
    }

    public void setCallToActionView(View view) {
    }

    public void setIconView(View view) {
    }

    public void setAdvertiserView(View view) {
    }

    public void setMediaView(MediaView mediaView) {
    }

    public View getAdChoicesView() {
        return null;
    }

    public void setNativeAd(NativeAd nativeAd) {
        nativeAd.recordImpression();
    }

    /** The stand-in holds nothing to release. */
    public void destroy() {
    }
}
