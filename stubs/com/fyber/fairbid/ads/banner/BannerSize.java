// Stand-in for FairBid's banner sizes: SMART fills the width at 50 high, MREC is 300 x 250.
package com.fyber.fairbid.ads.banner;

public enum BannerSize {
    SMART,
    MREC
}
