// Stand-in for Fyber FairBid's entry point: configured for an app id, then started; the ad
// formats (com.fyber.fairbid.ads) serve ads only once an app id has started.
package com.fyber;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

public class FairBid {

    public static final String SDK_VERSION = "stand-in";

    private static FairBid sStarted;

    private final String mAppId;
    private boolean mUserAChild;

    private FairBid(String appId) {
        mAppId = appId;
    }

    public static FairBid configureForAppId(String appId) {
        return new FairBid(appId);
    }

    public FairBid setUserAChild(boolean userAChild) {
        mUserAChild = userAChild;
        return this;
    }

    public FairBid disableAutoRequesting() {
        return this;
    }

    public FairBid disableAdvertisingId() {
        return this;
    }

    public FairBid enableLogs() {
        return this;
    }

    /** An empty app id or a missing activity does not start the SDK. */
    public void start(Activity activity) {
        if (TextUtils.isEmpty(mAppId) || activity == null) {
            Log.e("FairBid", "not started: app id or activity missing");
            return;
        }
        sStarted = this;
    }

    public static boolean hasStarted() {
        return sStarted != null;
    }

    public static boolean isUserAChild() {
        return sStarted != null && sStarted.mUserAChild;
    }
}
