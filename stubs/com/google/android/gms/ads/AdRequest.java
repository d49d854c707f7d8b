// Stand-in for Google Mobile Ads: an ad request with its network extras and content URLs.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdRequest {

    private final Map<Class<?>, Bundle> mNetworkExtras;
    private final List<String> mNeighboringContentUrls;
    private final String mContentUrl;

    protected AdRequest(Builder builder) {
        mNetworkExtras = new HashMap<>(builder.mNetworkExtras);
        mNeighboringContentUrls = builder.mNeighboringContentUrls;
        mContentUrl = builder.mContentUrl;
    }

    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return mNetworkExtras.get(adapterClass);
    }

    public List<String> getNeighboringContentUrls() {
        return mNeighboringContentUrls;
    }

    public String getContentUrl() {
        return mContentUrl;
    }

    public static class Builder {

        private final Map<Class<?>, Bundle> mNetworkExtras = new HashMap<>();
        private List<String> mNeighboringContentUrls;
        private String mContentUrl;

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            mNetworkExtras.put(adapterClass, networkExtras);
            return this;
        }

        public Builder setNeighboringContentUrls(List<String> urls) {
            mNeighboringContentUrls = urls;
            return this;
        }

        public Builder setContentUrl(String contentUrl) {
            // Any value is kept here; the SDK's builder rejects a null or empty content URL.
            mContentUrl = contentUrl;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
