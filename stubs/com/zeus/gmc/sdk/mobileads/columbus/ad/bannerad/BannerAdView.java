// Stand-in for the Columbus ad SDK's banner view: loads an ad for its place id and shows it at its
// size; the impression follows the load.
package com.zeus.gmc.sdk.mobileads.columbus.ad.bannerad;

import android.content.Context;
import android.widget.FrameLayout;

import com.zeus.gmc.sdk.mobileads.columbus.ad.MediaView;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.AdListener;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;

import java.util.Collections;

public class BannerAdView extends FrameLayout {

    private String mPlaceId;
    private AdSize mAdSize = AdSize.BANNER;
    private BannerAdListener mListener;
    private NativeAd mNativeAd;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setPlaceId(String placeId) {
        mPlaceId = placeId;
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void setAdEventListener(BannerAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        destroy();
        mNativeAd = new NativeAd(getContext(), mPlaceId);
        mNativeAd.setAdEventListener(new AdListener() {
            @Override
            public void onAdLoaded(NativeAd nativeAd) {
                float density = getResources().getDisplayMetrics().density;
                MediaView view = new MediaView(getContext());
                view.setNativeAd(nativeAd);
                addView(view, new LayoutParams((int) (mAdSize.getWidth() * density), (int) (mAdSize.getHeight() * density)));
                mListener.onAdLoaded(mAdSize.getWidth(), mAdSize.getHeight());
                nativeAd.registerViewForInteraction(BannerAdView.this, Collections.singletonList(view));
            }

            @Override
            public void onAdError(NativeAdError error) {
                mListener.onAdError(new BannerAdError(error));
            }

            @Override
            public void onAdClicked(NativeAd nativeAd) {
                mListener.onAdClicked();
            }

            @Override
            public void onLoggingImpression(NativeAd nativeAd) {
                mListener.onLoggingImpression();
            }
        });
        mNativeAd.loadAd();
    }

    public void destroy() {
        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }
        removeAllViews();
    }
}
