package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.view.ViewGroup;

import com.fyber.fairbid.ads.banner.RefreshMode;

import java.lang.ref.WeakReference;

/**
 * Static Fyber settings that the app sets before the MintAds init. FyberAdapter reads which SDK to
 * drive; FyberFairBid reads its init options and FyberFairbidBanner its banner options.
 */
public class FyberSetting {

    private static boolean sUseMarketplace = false;
    private static boolean sFairBidAutoLoadAd = true;
    private static boolean sFairBidEnableAAID = true;
    private static boolean sFairBidAdaptiveBanner = false;
    private static RefreshMode sFairBidBannerRefreshMode = RefreshMode.AUTO;
    /**
     * Held weakly, as FyberFairbidBanner holds it, so a setting does not keep a screen alive.
     */
    private static WeakReference<ViewGroup> sFairBidBannerContainer;

    /**
     * False (the default) drives Fyber through FairBid, true through Marketplace.
     */
    public static void setUseMarketplace(boolean useMarketplace) {
        sUseMarketplace = useMarketplace;
    }

    public static boolean isUseMarketplace() {
        return sUseMarketplace;
    }

    public static void setFairBidAutoLoadAd(boolean autoLoadAd) {
        sFairBidAutoLoadAd = autoLoadAd;
    }

    public static boolean isFairBidAutoLoadAd() {
        return sFairBidAutoLoadAd;
    }

    public static void setFairBidEnableAAID(boolean enableAAID) {
        sFairBidEnableAAID = enableAAID;
    }

    public static boolean isFairBidEnableAAID() {
        return sFairBidEnableAAID;
    }

    public static void setFairBidAdaptiveBanner(boolean adaptiveBanner) {
        sFairBidAdaptiveBanner = adaptiveBanner;
    }

    public static boolean isFairBidAdaptiveBanner() {
        return sFairBidAdaptiveBanner;
    }

    public static void setFairBidBannerRefreshMode(RefreshMode refreshMode) {
        sFairBidBannerRefreshMode = refreshMode;
    }

    public static RefreshMode getFairBidBannerRefreshMode() {
        return sFairBidBannerRefreshMode;
    }

    /**
     * The container FairBid banners show in; without one each banner gets a detached container.
     */
    public static void setFairBidBannerContainer(ViewGroup container) {
        sFairBidBannerContainer = container == null ? null : new WeakReference<>(container);
    }

    public static ViewGroup getFairBidBannerContainer() {
        return sFairBidBannerContainer == null ? null : sFairBidBannerContainer.get();
    }
}
