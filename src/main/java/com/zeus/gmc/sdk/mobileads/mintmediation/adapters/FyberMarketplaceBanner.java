/*
 * Every load result goes to the caller's callback instead of being thrown. Bad input fails at once
 * with a load-check error. The SDK's answer arrives later through the spot's request listener.
 * mSpot keeps the spot of the latest load so destroyBanner can release it, and impression and
 * click events reach the callback only through the controller bound on success.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterErrorBuilder;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog;

import java.util.Arrays;
import java.util.Map;

/**
 * Marketplace-backed FyberBannerApi. Each load requests one banner spot for the unit id and shows
 * it in a new container, which is handed to the callback as the banner view. The size comes from
 * the spot, so the requested size is only logged.
 */
public class FyberMarketplaceBanner implements FyberAdApi.FyberBannerApi {

    public static final String TAG = "FyberMarketplaceBanner";

    /**
     * Names this adapter in every error built here.
     */
    private final String mAdapterName;
    /**
     * Spot of the latest load; null before any load and after destroyBanner.
     */
    private InneractiveAdSpot mSpot;

    FyberMarketplaceBanner(String adapterName) {
        mAdapterName = adapterName;
    }

    @Override
    public void loadBanner(final Activity activity, Map<String, String> serverExtras, int[] bannerSize,
                           String adUnitId, final FyberAdApi.FyberBannerCallback callback) {
        MLog.d(TAG, "loadBanner:" + adUnitId + ",size:" + Arrays.toString(bannerSize));

        String errorMsg = null;
        // The activity is checked first, so when the activity is null and the id is also empty,
        // only the activity error is reported. Either way the callback gets exactly one error and
        // no spot is created.
        if (activity == null) {
            errorMsg = "activity is null";
        } else if (TextUtils.isEmpty(adUnitId)) {
            errorMsg = "Fyber spot id is empty";
        }
        if (errorMsg != null) {
            callback.onBannerLoadError(AdapterErrorBuilder.buildLoadCheckError("Banner", mAdapterName, errorMsg));
            return;
        }

        // Kept final so the request listener can attach the events listener and bind the view once
        // the request succeeds.
        final InneractiveAdViewUnitController controller = new InneractiveAdViewUnitController();
        mSpot = InneractiveAdSpotManager.get().createSpot();
        mSpot.addUnitController(controller);
        mSpot.setRequestListener(new InneractiveAdSpot.RequestListener() {
            @Override
            public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot spot) {
                MLog.d(TAG, "onInneractiveSuccessfulAdRequest:" + spot);
                controller.setEventsListener(new InneractiveAdViewEventsListener() {
                    @Override
                    public void onAdImpression(InneractiveAdSpot spot) {
                        callback.onBannerShowSuccess();
                    }

                    @Override
                    public void onAdClicked(InneractiveAdSpot spot) {
                        callback.onBannerClick();
                    }
                });
                FrameLayout container = new FrameLayout(activity);
                // The view is bound before onBannerLoaded, so the container already shows the ad
                // when the caller receives it.
                controller.bindView(container);
                callback.onBannerLoaded(container);
            }

            @Override
            public void onInneractiveFailedAdRequest(InneractiveAdSpot spot, InneractiveErrorCode errorCode) {
                MLog.d(TAG, "onInneractiveFailedAdRequest:" + errorCode);
                // The message joins ordinal and name with no separator: an error with ordinal 3
                // yields "code=3message=" followed by its name.
                callback.onBannerLoadError(AdapterErrorBuilder.buildLoadError("Banner", mAdapterName,
                        FyberMarketplace.code2Mint(errorCode), "code=" + errorCode.ordinal() + "message=" + errorCode));
            }
        });
        mSpot.requestAd(new InneractiveAdRequest(adUnitId));
    }

    @Override
    public void destroyBanner() {
        // The null check lets destroyBanner run before any load, or twice in a row.
        if (mSpot != null) {
            mSpot.destroy();
            mSpot = null;
        }
    }
}
