// Stand-in for the MintAds core's adapter side: the privacy and user settings the core hands to
// every adapter (BaseAdsAdapter, BaseBannerEvent). null means the app has not set the value.
package com.zeus.gmc.sdk.mobileads.mintmediation.mediation;

import android.content.Context;

public abstract class CustomAdParams {

    protected String mAdapterName = getClass().getSimpleName();
    protected Boolean mUserConsent;
    protected Boolean mUSPrivacyLimit;
    protected Boolean mAgeRestricted;
    protected Integer mUserAge;
    protected String mUserGender;
    protected Boolean mMuted;

    public void setGDPRConsent(Context context, boolean consent) {
        mUserConsent = consent;
    }

    public void setUSPrivacyLimit(Context context, boolean value) {
        mUSPrivacyLimit = value;
    }

    public void setAgeRestricted(Context context, boolean restricted) {
        mAgeRestricted = restricted;
    }

    public void setUserAge(Context context, int age) {
        mUserAge = age;
    }

    public void setUserGender(Context context, String gender) {
        mUserGender = gender;
    }

    public void setAppMuted(Context context, boolean muted) {
        mMuted = muted;
    }
}
