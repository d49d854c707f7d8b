// Stand-in for the Columbus ad SDK's native ad: loads an image ad for its tag id, registers the views
// that show it and reports their clicks and its impression. The other formats show one of these.
package com.zeus.gmc.sdk.mobileads.columbus.ad.nativead;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zeus.gmc.sdk.mobileads.columbus.common.GlobalHolder;

import java.util.ArrayList;
import java.util.List;

public class NativeAd {

    /** A loaded ad expires an hour after it loaded. */
    private static final long EXPIRE_MILLIS = 60 * 60 * 1000;
    private static final int ICON_COLOR = 0xFFFFB300;
    private final String mTagId;
    private final List<View> mClickViews = new ArrayList<>();
    private AdListener mListener;
    private long mLoadedAt = -1;

    public NativeAd(Context context, String tagId) {
        mTagId = tagId;
    }

    public void setAdEventListener(AdListener listener) {
        mListener = listener;
    }

    /** An empty tag id has no fill; any other loads an ad for that id. */
    public void loadAd() {
        GlobalHolder.getUIHandler().post(() -> {
            if (mListener == null) return;
            if (TextUtils.isEmpty(mTagId)) {
                mListener.onAdError(NativeAdError.NO_FILL);
                return;
            }
            mLoadedAt = SystemClock.elapsedRealtime();
            mListener.onAdLoaded(this);
        });
    }

    public boolean hasExpired() {
        return mLoadedAt >= 0 && SystemClock.elapsedRealtime() - mLoadedAt >= EXPIRE_MILLIS;
    }

    public boolean isVideoAd() {
        return false;
    }

    public String getRealTagId() {
        return mTagId;
    }

    public String getAdTitle() {
        return mTagId;
    }

    public String getAdBody() {
        return "Ad for " + mTagId;
    }

    public String getAdCallToAction() {
        return "Install";
    }

    public double getAdStarRating() {
        return 4.5;
    }

    public String getIconPath() {
        return null;
    }

    public String getAdIconUrl() {
        return "columbus://icon/" + mTagId;
    }

    public String getAdChoiceClickUrl() {
        return getPrivacyUrl();
    }

    public String getAdChoiceImageUrl() {
        return "columbus://adchoices";
    }

    public String getPrivacyToken() {
        return "AD";
    }

    public String getPrivacyUrl() {
        return "columbus://privacy/" + mTagId;
    }

    public void setIcon(ImageView iconView) {
        iconView.setImageDrawable(new ColorDrawable(ICON_COLOR));
    }

    /** Shows the ad in root: each click view reports a click, and the impression follows. */
    public void registerViewForInteraction(View root, List<View> clickViews) {
        if (mLoadedAt < 0) {
            throw new IllegalStateException("native ad not loaded: " + mTagId);
        }
        unregisterView();
        for (View view : clickViews) {
            view.setOnClickListener(v -> {
                if (mListener != null) mListener.onAdClicked(this);
            });
            mClickViews.add(view);
        }
        GlobalHolder.getUIHandler().post(() -> {
            if (mListener != null) mListener.onLoggingImpression(this);
        });
    }

    public void unregisterView() {
        for (View view : mClickViews) {
            view.setOnClickListener(null);
        }
        mClickViews.clear();
    }

    public void destroy() {
        unregisterView();
        mLoadedAt = -1;
        mListener = null;
    }
}
