// Stand-in for AppLovin MAX's ad parameters: those of initialization plus the network's placement id.
package com.applovin.mediation.adapter.parameters;

import android.os.Bundle;

public class MaxAdapterResponseParameters extends MaxAdapterInitializationParameters {

    private final String mThirdPartyAdPlacementId;

    public MaxAdapterResponseParameters(String thirdPartyAdPlacementId, Bundle serverParameters, Boolean hasUserConsent) {
        super(serverParameters, hasUserConsent);
        mThirdPartyAdPlacementId = thirdPartyAdPlacementId;
    }

    public String getThirdPartyAdPlacementId() {
        return mThirdPartyAdPlacementId;
    }
}
