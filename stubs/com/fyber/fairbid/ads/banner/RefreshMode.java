// Stand-in for FairBid's banner refresh modes (the stand-in does not refresh).
package com.fyber.fairbid.ads.banner;

public enum RefreshMode {
    AUTO,
    MANUAL
}
