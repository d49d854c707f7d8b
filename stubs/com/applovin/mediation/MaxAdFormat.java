// Stand-in for AppLovin MAX's ad formats that its ad-view and native adapters are given.
package com.applovin.mediation;

public enum MaxAdFormat {
    BANNER, MREC, LEADER, NATIVE
}
