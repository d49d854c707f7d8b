// Stand-in for the MintAds SDK's context holder: the activity that init was given.
package com.zeus.gmc.sdk.mobileads.mintmediation.utils;

import android.app.Activity;

public enum ContextProvider {
    INSTANCE;

    private Activity mActivity;

    public Activity getActivity() {
        return mActivity;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }
}
