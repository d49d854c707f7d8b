// Stand-in for the MintAds SDK's main-thread helper: runs on the main looper.
package com.zeus.gmc.sdk.mobileads.mintmediation.utils;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Runs at once on the main thread, else posts to it. */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
