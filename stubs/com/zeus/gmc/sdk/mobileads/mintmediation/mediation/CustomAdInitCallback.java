// Stand-in for the MintAds core's adapter side: how an adapter reports its SDK's init.
package com.zeus.gmc.sdk.mobileads.mintmediation.mediation;

public interface CustomAdInitCallback {

    void onAdapterInitSucceed(int adNetworkId);

    void onAdapterInitFailed(int adNetworkId, AdapterError error);
}
