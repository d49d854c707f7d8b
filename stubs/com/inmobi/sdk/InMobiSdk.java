// Stand-in for the InMobi SDK's entry point: init fails on an empty account id, else succeeds;
// native ads load only after a successful init.
package com.inmobi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

public class InMobiSdk {

    public enum LogLevel {
        DEBUG
    }

    private static boolean sInitialized;

    public static String getVersion() {
        return "10.6.2";
    }

    public static void setLogLevel(LogLevel logLevel) {
    }

    public static void init(Context context, final String accountId, JSONObject consent,
                            final SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            sInitialized = !TextUtils.isEmpty(accountId);
            listener.onInitializationComplete(sInitialized ? null : new Error("Account id is empty"));
        });
    }

    public static boolean isSDKInitialized() {
        return sInitialized;
    }
}
