// Stand-in for the MintAds SDK's init options: app key, channel and the ad types to preload.
package com.zeus.gmc.sdk.mobileads.mintmediation;

import java.util.Arrays;

public class InitOptions {

    private final String mAppKey;
    private final String mChannel;
    private final MintAds.PRELOAD_AD_TYPE[] mPreloadAdTypes;

    private InitOptions(Builder builder) {
        mAppKey = builder.mAppKey;
        mChannel = builder.mChannel;
        mPreloadAdTypes = builder.mPreloadAdTypes;
    }

    public String getAppKey() {
        return mAppKey;
    }

    @Override
    public String toString() {
        return "appKey=" + mAppKey + ", channel=" + mChannel + ", preload=" + Arrays.toString(mPreloadAdTypes);
    }

    public static class Builder {

        private String mAppKey;
        private String mChannel;
        private MintAds.PRELOAD_AD_TYPE[] mPreloadAdTypes;

        public Builder appKey(String appKey) {
            mAppKey = appKey;
            return this;
        }

        public Builder channel(String channel) {
            mChannel = channel;
            return this;
        }

        public Builder preloadAdTypes(MintAds.PRELOAD_AD_TYPE... types) {
            mPreloadAdTypes = types;
            return this;
        }

        public InitOptions build() {
            return new InitOptions(this);
        }
    }
}
