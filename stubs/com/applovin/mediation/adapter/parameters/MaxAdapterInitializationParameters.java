// Stand-in for AppLovin MAX's initialization parameters: the network's server parameters and the
// user's consent (null when not given).
package com.applovin.mediation.adapter.parameters;

import android.os.Bundle;

public class MaxAdapterInitializationParameters {

    private final Bundle mServerParameters;
    private final Boolean mHasUserConsent;

    public MaxAdapterInitializationParameters(Bundle serverParameters, Boolean hasUserConsent) {
        mServerParameters = serverParameters;
        mHasUserConsent = hasUserConsent;
    }

    public Bundle getServerParameters() {
        return mServerParameters;
    }

    public Boolean hasUserConsent() {
        return mHasUserConsent;
    }
}
