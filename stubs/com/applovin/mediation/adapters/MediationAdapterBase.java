// Stand-in for AppLovin MAX's adapter base class: the SDK's context, the ad unit's reward and the log.
package com.applovin.mediation.adapters;

import android.content.Context;
import android.util.Log;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.sdk.AppLovinSdk;

public abstract class MediationAdapterBase implements MaxAdapter {

    private static final String TAG = "MaxAdapter";
    private final AppLovinSdk mSdk;
    private MaxReward mReward = new MaxReward("", 0);

    public MediationAdapterBase(AppLovinSdk sdk) {
        mSdk = sdk;
    }

    protected Context getApplicationContext() {
        return mSdk.getApplicationContext();
    }

    /** MAX sets the reward of the ad unit it shows. */
    public void setReward(MaxReward reward) {
        mReward = reward;
    }

    protected MaxReward getReward() {
        return mReward;
    }

    protected void log(String message) {
        Log.d(TAG, message);
    }

    protected void userError(String message) {
        Log.e(TAG, message);
    }
}
