// Stand-in for FairBid's banner listener.
package com.fyber.fairbid.ads.banner;

import com.fyber.fairbid.ads.ImpressionData;

public interface BannerListener {
    void onRequestStart(String placementId, String requestId);

    void onLoad(String placementId);

    void onError(String placementId, BannerError bannerError);

    void onShow(String placementId, ImpressionData impressionData);

    void onClick(String placementId);
}
