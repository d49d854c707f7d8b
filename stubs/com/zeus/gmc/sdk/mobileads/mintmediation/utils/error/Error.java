// Stand-in for the MintAds SDK's error: its text.
package com.zeus.gmc.sdk.mobileads.mintmediation.utils.error;

public class Error {

    private final String mMessage;

    public Error(String message) {
        mMessage = message;
    }

    @Override
    public String toString() {
        return mMessage;
    }
}
