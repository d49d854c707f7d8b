// Stand-in for the Yandex Mobile Ads SDK: its version, the logging and consent settings (logged, tag
// "YandexMobileAds") and init (always completes: it takes no key).
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class MobileAds {

    private static final String TAG = "YandexMobileAds";

    private MobileAds() {
    }

    public static String getLibraryVersion() {
        return "5.10.0";
    }

    public static void enableLogging(boolean enabled) {
        Log.i(TAG, "enableLogging " + enabled);
    }

    public static void enableDebugErrorIndicator(boolean enabled) {
        Log.i(TAG, "enableDebugErrorIndicator " + enabled);
    }

    public static void setUserConsent(boolean consent) {
        Log.i(TAG, "setUserConsent " + consent);
    }

    public static void initialize(Context context, InitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onInitializationCompleted);
    }
}
