// Stand-in for the MintAds SDK's impression listener.
package com.zeus.gmc.sdk.mobileads.mintmediation.impression;

public interface ImpressionDataListener {

    void onImpressionSuccess(ImpressionData impressionData);
}
