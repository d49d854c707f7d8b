// Stand-in for FairBid's banner error.
package com.fyber.fairbid.ads.banner;

public class BannerError {

    private final String mErrorMessage;

    public BannerError(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    @Override
    public String toString() {
        return "BannerError{" + mErrorMessage + "}";
    }
}
