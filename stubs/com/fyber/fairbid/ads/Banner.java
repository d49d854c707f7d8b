// Stand-in for FairBid's banner format: once FairBid has started, a show of a non-empty placement
// puts a banner view of the options' size in the options' container and reports loaded and shown;
// else an error. A tap on the view reports a click; destroy takes the view out again.
package com.fyber.fairbid.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.fyber.FairBid;
import com.fyber.fairbid.ads.banner.BannerError;
import com.fyber.fairbid.ads.banner.BannerListener;
import com.fyber.fairbid.ads.banner.BannerOptions;
import com.fyber.fairbid.ads.banner.BannerSize;

import java.util.HashMap;
import java.util.Map;

public class Banner {

    private static final Map<String, View> sBanners = new HashMap<>();
    private static BannerListener sListener;

    public static void setBannerListener(BannerListener listener) {
        sListener = listener;
    }

    public static void show(final String placementId, final BannerOptions options, final Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!FairBid.hasStarted() || TextUtils.isEmpty(placementId)) {
                sListener.onError(placementId, new BannerError("No banner for placement " + placementId));
                return;
            }
            destroy(placementId);
            View banner = new View(activity);
            banner.setOnClickListener(v -> sListener.onClick(placementId));
            boolean mrec = options.getSize() == BannerSize.MREC;
            banner.setLayoutParams(new ViewGroup.LayoutParams(mrec ? 300 : ViewGroup.LayoutParams.MATCH_PARENT,
                    mrec ? 250 : 50));
            if (options.getContainer() != null) {
                options.getContainer().addView(banner);
            }
            sBanners.put(placementId, banner);
            sListener.onLoad(placementId);
            sListener.onShow(placementId, new ImpressionData(placementId));
        });
    }

    public static void destroy(String placementId) {
        View banner = sBanners.remove(placementId);
        if (banner != null && banner.getParent() instanceof ViewGroup) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
    }
}
