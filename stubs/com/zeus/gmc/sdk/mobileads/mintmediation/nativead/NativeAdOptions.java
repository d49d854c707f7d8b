// Stand-in for the MintAds core's adapter side: the app's options for a native request.
package com.zeus.gmc.sdk.mobileads.mintmediation.nativead;

import java.util.List;

public class NativeAdOptions {

    private int mAdChoicesPlacement;
    private String mContentUrl;
    private List<String> mNeighboringContentUrls;

    public int getAdChoicesPlacement() {
        return mAdChoicesPlacement;
    }

    public void setAdChoicesPlacement(int placement) {
        mAdChoicesPlacement = placement;
    }

    public String getContentUrl() {
        return mContentUrl;
    }

    public void setContentUrl(String contentUrl) {
        mContentUrl = contentUrl;
    }

    public List<String> getNeighboringContentUrls() {
        return mNeighboringContentUrls;
    }

    public void setNeighboringContentUrls(List<String> urls) {
        mNeighboringContentUrls = urls;
    }
}
