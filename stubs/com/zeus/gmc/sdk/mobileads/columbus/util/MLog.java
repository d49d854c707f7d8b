// Stand-in for the Columbus ad SDK's logger: hands each line on to android.util.Log.
package com.zeus.gmc.sdk.mobileads.columbus.util;

import android.util.Log;

public class MLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
