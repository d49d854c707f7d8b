// Stand-in for FairBid's banner options: the size and the container to show in (adaptive and
// refresh mode are taken and not used).
package com.fyber.fairbid.ads.banner;

import android.view.ViewGroup;

public class BannerOptions {

    private BannerSize mSize = BannerSize.SMART;
    private ViewGroup mContainer;

    public BannerOptions withSize(BannerSize size) {
        mSize = size;
        return this;
    }

    public BannerOptions setAdaptive(boolean adaptive) {
        return this;
    }

    public BannerOptions setRefreshMode(RefreshMode refreshMode) {
        return this;
    }

    public BannerOptions placeInContainer(ViewGroup container) {
        mContainer = container;
        return this;
    }

    public BannerSize getSize() {
        return mSize;
    }

    public ViewGroup getContainer() {
        return mContainer;
    }
}
