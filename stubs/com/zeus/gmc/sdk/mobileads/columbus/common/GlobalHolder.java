// Stand-in for the Columbus ad SDK's holder of shared objects: the main-thread handler.
package com.zeus.gmc.sdk.mobileads.columbus.common;

import android.os.Handler;
import android.os.Looper;

public class GlobalHolder {

    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    public static Handler getUIHandler() {
        return UI_HANDLER;
    }
}
