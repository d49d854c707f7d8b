// Stand-in for the Yandex Mobile Ads SDK: its version, logging and consent flags, and init (always
// completes: it takes no key).
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MobileAds {

    private static boolean sLogging;
    private static boolean sDebugErrorIndicator;
    private static boolean sUserConsent;

    private MobileAds() {
    }

    public static String getLibraryVersion() {
        return "5.10.0";
    }

    public static void enableLogging(boolean enabled) {
        sLogging = enabled;
    }

    public static void enableDebugErrorIndicator(boolean enabled) {
        sDebugErrorIndicator = enabled;
    }

    public static void setUserConsent(boolean consent) {
        sUserConsent = consent;
    }

    public static void initialize(Context context, InitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onInitializationCompleted);
    }
}
