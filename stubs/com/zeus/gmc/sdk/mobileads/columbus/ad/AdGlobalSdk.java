// Stand-in for the Columbus ad SDK's entry point: keeps its settings, initializes from its keys.
package com.zeus.gmc.sdk.mobileads.columbus.ad;

import android.content.Context;
import android.text.TextUtils;

public class AdGlobalSdk {

    private static boolean sDebugOn;
    private static boolean sGDPRConsent;

    public static void setDebugOn(boolean debugOn) {
        sDebugOn = debugOn;
    }

    public static void setGDPRConsent(boolean consent) {
        sGDPRConsent = consent;
    }

    /** Fails without a context, a media type or an app secret. */
    public static void initialize(Context context, String mediaType, String appSecret) {
        if (context == null || TextUtils.isEmpty(mediaType) || TextUtils.isEmpty(appSecret)) {
            throw new IllegalArgumentException("Columbus needs a context, a media type and an app secret");
        }
    }

    public static String getColumbusVersion() {
        return "13.2.0";
    }
}
