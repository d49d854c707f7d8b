// Stand-in for Fyber Marketplace's init listener.
package com.fyber.inneractive.sdk.external;

public interface OnFyberMarketplaceInitializedListener {

    enum FyberInitStatus {
        SUCCESSFULLY,
        FAILED
    }

    void onFyberMarketplaceInitialized(FyberInitStatus fyberInitStatus);
}
