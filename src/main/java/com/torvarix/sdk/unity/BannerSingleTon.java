package com.torvarix.sdk.unity;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zeus.gmc.sdk.mobileads.mintmediation.banner.AdSize;
import com.zeus.gmc.sdk.mobileads.mintmediation.banner.BannerAd;
import com.zeus.gmc.sdk.mobileads.mintmediation.banner.BannerAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide banner state, one banner per placement id. A loaded banner's view is laid over the
 * activity's content, centred at its top or bottom edge. Events go through MintBridge.sendUnityEvent.
 */
public class BannerSingleTon {

    private static final String EVENT_BANNER_LOADED = "onBannerLoaded";
    private static final String EVENT_BANNER_LOAD_FAILED = "onBannerLoadFailed";

    // sizeType values; any other value gives the 320x50 banner
    static final int SIZE_LARGE = 1;
    static final int SIZE_MEDIUM_RECTANGLE = 2;

    // position values; any other value places the banner at the bottom
    static final int POSITION_TOP = 0;

    /**
     * Only touched from the main thread: MintBridge moves every banner call onto it.
     */
    private final Map<String, BannerAd> mBanners = new HashMap<>();
    private final Map<String, View> mViews = new HashMap<>();

    public static BannerSingleTon getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private BannerSingleTon() {
    }

    /**
     * A banner already on this placement is destroyed first, so each placement holds at most one.
     * The view is shown as soon as it is loaded.
     */
    void loadBanner(final Activity activity, final String placementId, int sizeType, final int position) {
        destroyBanner(placementId);
        BannerAd bannerAd = new BannerAd(activity, placementId, new BannerAdListener() {
            @Override
            public void onBannerAdLoaded(View view) {
                int gravity = Gravity.CENTER_HORIZONTAL | (position == POSITION_TOP ? Gravity.TOP : Gravity.BOTTOM);
                activity.addContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
                mViews.put(placementId, view);
                MintBridge.sendUnityEvent(EVENT_BANNER_LOADED, placementId);
            }

            @Override
            public void onBannerAdLoadFailed(com.zeus.gmc.sdk.mobileads.mintmediation.utils.error.Error error) {
                // Placement id and error text are joined as the show failures join scene and error.
                MintBridge.sendUnityEvent(EVENT_BANNER_LOAD_FAILED, placementId + (error != null ? error.toString() : ""));
            }
        });
        if (sizeType == SIZE_LARGE) {
            bannerAd.setAdSize(AdSize.LARGE);
        } else if (sizeType == SIZE_MEDIUM_RECTANGLE) {
            bannerAd.setAdSize(AdSize.MEDIUM_RECTANGLE);
        } else {
            bannerAd.setAdSize(AdSize.BANNER);
        }
        mBanners.put(placementId, bannerAd);
        bannerAd.loadAd();
    }

    void displayBanner(String placementId) {
        setVisibility(placementId, View.VISIBLE);
    }

    void hideBanner(String placementId) {
        setVisibility(placementId, View.GONE);
    }

    void destroyBanner(String placementId) {
        BannerAd bannerAd = mBanners.remove(placementId);
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        View view = mViews.remove(placementId);
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private void setVisibility(String placementId, int visibility) {
        View view = mViews.get(placementId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    private static class SingletonHolder {
        private static final BannerSingleTon INSTANCE = new BannerSingleTon();
    }
}
