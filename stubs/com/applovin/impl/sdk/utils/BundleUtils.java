// Stand-in for AppLovin MAX's bundle helper: a string from a bundle that may be null.
package com.applovin.impl.sdk.utils;

import android.os.Bundle;

public class BundleUtils {

    public static String getString(String key, String defaultValue, Bundle bundle) {
        return bundle == null ? defaultValue : bundle.getString(key, defaultValue);
    }
}
