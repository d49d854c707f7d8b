/*
 * Adapts an Ad Manager banner view to the mediation banner event base class. The first successful
 * loadAd builds one view with a size chosen from the banner description, a listener for load,
 * click, impression and failure, and a paid-event listener, then requests an ad; later loadAd
 * calls reuse that view. Listener callbacks are forwarded to the base class's onIns hooks unless
 * destroy has set isDestroyed. The static sizing settings are shared by all instances and are read
 * only when a view is built, and revenue from paid events is cached and reported on impression.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterErrorBuilder;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseBannerEvent;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

public class AdManagerBanner extends BaseBannerEvent {

    private static final String TAG = "AdManagerBanner";

    private AdManagerAdView mBannerView;

    /**
     * Revenue from the latest paid event, in micros divided by 1000; it stays 0 until a paid event
     * fires, so an impression that comes first reports 0.
     */
    private double mAdValue;

    /**
     * Static, so a change affects every instance, but only views built after the change; an
     * existing view keeps its size.
     */
    private static boolean sUseAnchoredAdaptiveBanner = true;

    private static boolean sUseInlineAdaptiveBanner = false;

    /**
     * A value of -1 means the width of the standard BANNER size in pixels is used instead.
     */
    private static int sAnchoredAdaptiveBannerDefaultWidthPx = -1;

    private static int sInlineAdaptiveBannerDefaultWidthPx = -1;

    public AdManagerBanner() {
        mAdValue = 0;
    }

    /**
     * Sets banner sizing to use anchored adaptive banner sizes for the "BANNER" size.
     */
    public static void setUseAnchoredAdaptiveBanner(boolean useAnchoredAdaptiveBanner) {
        sUseAnchoredAdaptiveBanner = useAnchoredAdaptiveBanner;
    }

    /**
     * Sets banner sizing to use inline adaptive banner sizes for the "RECTANGLE" size.
     */
    public static void setUseInlineAdaptiveBanner(boolean useInlineAdaptiveBanner) {
        sUseInlineAdaptiveBanner = useInlineAdaptiveBanner;
    }

    /**
     * Sets the default ad width of anchored adaptive banner.
     */
    public static void setAnchoredAdaptiveBannerDefaultWidthInPx(int
                                                                         anchoredAdaptiveBannerDefaultWidthPx) {
        sAnchoredAdaptiveBannerDefaultWidthPx = anchoredAdaptiveBannerDefaultWidthPx;
    }

    /**
     * Sets the default ad width of inline adaptive banner.
     */
    public static void setInlineAdaptiveBannerDefaultWidthInPx(int inlineAdaptiveBannerDefaultWidthPx) {
        sInlineAdaptiveBannerDefaultWidthPx = inlineAdaptiveBannerDefaultWidthPx;
    }

    @Override
    public void setAppMuted(Context ctx, boolean appMuted) {
        super.setAppMuted(ctx, appMuted);
        MobileAds.setAppMuted(appMuted);
    }

    @Override
    public void setAgeRestricted(Context ctx, boolean ageRestricted) {
        super.setAgeRestricted(ctx, ageRestricted);
        AdManagerAdapter.setAgeRestricted(ageRestricted);
    }

    @Override
    public void setUserAge(Context ctx, int userAge) {
        super.setUserAge(ctx, userAge);
        // Under 13 counts as age-restricted: 12 gives true and 13 gives false.
        setAgeRestricted(ctx, userAge < 13);
    }

    @Override
    public void loadAd(Activity ctx, Map<String, String> serviceParameters) throws Throwable {
        super.loadAd(ctx, serviceParameters);

        // If check fails, no view is created and no request is made.
        if (!check(ctx, serviceParameters, "Banner")) {
            return;
        }

        // On a reload the view keeps its original size and listeners, and only a new request is
        // sent, carrying the current privacy and consent values.
        if (mBannerView != null) {
            mBannerView.loadAd(AdManagerAdapter.createAdRequest(mUSPrivacyLimit, mUserConsent, null, null));
            return;
        }

        // The view holds the application context rather than the activity, while the activity is
        // still used for screen measurements when sizing.
        mBannerView = new AdManagerAdView(ctx.getApplicationContext());
        mBannerView.setAdUnitId(mInstancesKey);

        // The size is computed only here, when the view is first built, so it follows the static
        // settings as they stand at that moment.
        AdSize bannerSize = getAdSize(ctx, serviceParameters);
        if (bannerSize != null) {
            mBannerView.setAdSize(bannerSize);
        }
        mBannerView.setAdListener(createAdListener());
        // Registered with the view, before any impression, and kept for its reloads. It only
        // updates mAdValue when a paid event fires.
        mBannerView.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                log("Banner onPaidEvent value=" + adValue);
                mAdValue = getShowRevenue(adValue.getValueMicros());
            }
        });

        mBannerView.loadAd(AdManagerAdapter.createAdRequest(mUSPrivacyLimit, mUserConsent, null, null));
    }


    @Override
    public void destroy(Activity ctx) {
        try {
            if (mBannerView != null) {
                mBannerView.destroy();
                // Clearing the field makes a later loadAd build a fresh view instead of reloading
                // a destroyed one.
                mBannerView = null;
            }
        } catch (Exception e) {
            MLog.e(TAG, "onDestroy had Exception", e);
        }
        // This is set even if view destruction threw, so callbacks that arrive late are still
        // ignored.
        isDestroyed = true;
    }

    private AdSize getAdSize(Activity ctx, Map<String, String> serviceParameters) {
        AdSize size = null;
        switch (getBannerDesc(serviceParameters)) {
            case "SMART":
                // SMART picks LEADERBOARD on large screens and BANNER otherwise, with no adaptive
                // sizing.
                if (isLargeScreen(ctx)) {
                    size = AdSize.LEADERBOARD;
                } else {
                    size = AdSize.BANNER;
                }
                break;
            case "BANNER":
                if (sUseAnchoredAdaptiveBanner) {
                    // The width given in pixels is turned into dp by
                    // getDefaultWidthOrFullScreenWidth before the adaptive size is requested.
                    size = getAnchoredAdaptiveAdSize(ctx,
                            sAnchoredAdaptiveBannerDefaultWidthPx == -1
                                    ? AdSize.BANNER.getWidthInPixels(ctx) :
                                    sAnchoredAdaptiveBannerDefaultWidthPx);
                } else {
                    size = AdSize.BANNER;
                }
                break;
            case "RECTANGLE":
                if (sUseInlineAdaptiveBanner) {
                    size = getInlineAdaptiveAdSize(ctx,
                            sInlineAdaptiveBannerDefaultWidthPx == -1
                                    ? AdSize.MEDIUM_RECTANGLE.getWidthInPixels(ctx) :
                                    sInlineAdaptiveBannerDefaultWidthPx);
                } else {
                    size = AdSize.MEDIUM_RECTANGLE;
                }
                break;
            case "LEADERBOARD":
                size = AdSize.LEADERBOARD;
                break;
            default:
                // Passing 0 makes getDefaultWidthOrFullScreenWidth fall back to the full screen
                // width, so any unrecognised description gets a full-width anchored adaptive
                // banner.
                size = getAnchoredAdaptiveAdSize(ctx, 0);
                break;
        }
        return size;
    }

    @Override
    public int getMediation() {
        return 31;
    }

    /**
     * Divides micros by 1000 to 8 decimals with HALF_UP rounding; for example, 1,500,000 micros
     * gives 1500.0. Zero returns at once, and any exception during the conversion yields 0 rather
     * than the raw micros.
     */
    private double getShowRevenue(double valuemicros) {
        if (valuemicros == 0) {
            return 0;
        }

        double result = valuemicros;
        try {
            // Building the BigDecimal from the string form of the double avoids carrying binary
            // floating-point noise into the division.
            BigDecimal ecpmbase = new BigDecimal(String.valueOf(valuemicros));
            BigDecimal thousand = new BigDecimal("1000");
            result = ecpmbase.divide(thousand, 8, RoundingMode.HALF_UP).doubleValue();
        } catch (Exception e) {
            MLog.e(TAG, "Instance getRevenue Error", e);
            result = 0;
        }

        return result;
    }

    private AdListener createAdListener() {
        return new AdListener() {

            @Override
            public void onAdLoaded() {
                log("Banner onAdLoaded");
                if (!isDestroyed) {
                    // The view itself is handed to the base class as the ready instance.
                    onInsReady(mBannerView);
                }
            }

            @Override
            public void onAdClicked() {
                log("Banner onAdClicked");
                super.onAdClicked();
                if (!isDestroyed) {
                    onInsClicked();
                }
            }

            @Override
            public void onAdImpression() {
                log("Banner onAdImpression");
                super.onAdImpression();
                if (!isDestroyed) {
                    // The revenue reported here is whatever the last paid event cached, possibly
                    // from an earlier load of the same view.
                    onInsShowSuccess(mAdValue);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                log("Banner onAdFailedToLoad error=" + adError);

                super.onAdFailedToLoad(adError);
                if (!isDestroyed) {
                    // The code is mapped to the mediation error space by loadError2Mint, while the
                    // raw code and message are kept in the description.
                    onInsError(AdapterErrorBuilder.buildLoadError("Banner", mAdapterName,
                            AdManagerAdapter.loadError2Mint(adError.getCode()), "code=" + adError.getCode() + "," + "message=" + adError.getMessage()));
                }
            }
        };
    }

    private void log(String message) {
        MLog.v(TAG, message);
    }

    /**
     * Gets the anchored adaptive ad size for the given width in pixels, or the full screen width if it is not positive.
     */
    public static AdSize getAnchoredAdaptiveAdSize(Activity activity, int adWidth) {
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                activity, getDefaultWidthOrFullScreenWidth(activity, adWidth));
    }

    /**
     * Gets the inline adaptive ad size for the given width in pixels, or the full screen width if it is not positive.
     */
    public static AdSize getInlineAdaptiveAdSize(Activity activity, int adWidth) {
        return AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(
                activity, getDefaultWidthOrFullScreenWidth(activity, adWidth));
    }

    private static int getDefaultWidthOrFullScreenWidth(Activity activity, int
            defaultWidthPx) {
        // Converts a pixel width into dp by dividing by the display density, truncating the
        // result; for example, 1080 px at density 2.75 gives 392.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Zero or a negative value selects the current display width in pixels.
        float widthPixels = defaultWidthPx > 0 ? defaultWidthPx : outMetrics.widthPixels;
        float density = outMetrics.density;

        return (int) (widthPixels / density);
    }
}
