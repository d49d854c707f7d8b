// Stand-in for AppLovin MAX's SDK object: what an adapter is built with, holding the app's context.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {

    private final Context mContext;

    private AppLovinSdk(Context context) {
        mContext = context;
    }

    public static AppLovinSdk getInstance(Context context) {
        return new AppLovinSdk(context.getApplicationContext());
    }

    public Context getApplicationContext() {
        return mContext;
    }
}
