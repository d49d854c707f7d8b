// Stand-in for the MintAds SDK's app API: the custom device id that the app may set (null until then).
package com.zeus.gmc.sdk.mobileads.mintmediation;

public class MintAds {

    private static String sCustomDeviceId;

    public static void setCustomDeviceId(String customDeviceId) {
        sCustomDeviceId = customDeviceId;
    }

    public static String getCustomDeviceId() {
        return sCustomDeviceId;
    }
}
