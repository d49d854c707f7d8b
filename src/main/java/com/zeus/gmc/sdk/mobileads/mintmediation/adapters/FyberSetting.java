package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.view.ViewGroup;

import com.fyber.fairbid.ads.banner.RefreshMode;

/**
 * Static Fyber settings, read at the MintAds init. FyberAdapter reads which SDK to
 * drive; FyberFairBid reads its init options and FyberFairbidBanner its banner options.
 */
public class FyberSetting {

    private static boolean sUseMarketplace = false;
    private static final boolean sFairBidAutoLoadAd = true;
    private static final boolean sFairBidEnableAAID = true;
    private static final boolean sFairBidAdaptiveBanner = false;
    private static final RefreshMode sFairBidBannerRefreshMode = RefreshMode.AUTO;

    /**
     * False (the default) drives Fyber through FairBid, true through Marketplace.
     */
    public static void setUseMarketplace(boolean useMarketplace) {
        sUseMarketplace = useMarketplace;
    }

    public static boolean isUseMarketplace() {
        return sUseMarketplace;
    }

    public static boolean isFairBidAutoLoadAd() {
        return sFairBidAutoLoadAd;
    }

    public static boolean isFairBidEnableAAID() {
        return sFairBidEnableAAID;
    }

    public static boolean isFairBidAdaptiveBanner() {
        return sFairBidAdaptiveBanner;
    }

    public static RefreshMode getFairBidBannerRefreshMode() {
        return sFairBidBannerRefreshMode;
    }

    /**
     * The container FairBid banners show in: none is set, so each banner gets a detached container.
     */
    public static ViewGroup getFairBidBannerContainer() {
        return null;
    }
}
