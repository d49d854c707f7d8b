// Stand-in for the MintAds SDK's scene: the name the app shows an ad under.
package com.zeus.gmc.sdk.mobileads.mintmediation.utils.model;

public class Scene {

    private final String mN;

    public Scene(String n) {
        mN = n;
    }

    public String getN() {
        return mN;
    }
}
