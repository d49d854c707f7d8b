package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import com.inmobi.ads.InMobiAdRequestStatus;

/**
 * InMobi's shared helpers for the InMobi adapters.
 */
public class InMobiAdapter {

    /**
     * Maps InMobi's request status code to the mediation load error code. Codes not listed map to
     * 251.
     */
    static int loadCode2Mint(InMobiAdRequestStatus.StatusCode code) {
        switch (code) {
            case REQUEST_INVALID:
                return 211;

            case SDK_NOT_INITIALIZED:
                return 242;

            case NETWORK_UNREACHABLE:
            case REQUEST_TIMED_OUT:
                return 221;

            case NO_FILL:
                return 261;

            default:
                return 251;
        }
    }
}
