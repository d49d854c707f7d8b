// Stand-in for AppLovin MAX's adapter error: a code and a message, with the network's own code and
// message where an adapter attaches them.
package com.applovin.mediation.adapter;

public class MaxAdapterError {

    /**
     * Codes 0 to 10 belong to this stub; MAX's own constants use other codes, such as 204 for no
     * fill.
     */
    public static final MaxAdapterError UNSPECIFIED = new MaxAdapterError(0, "unspecified");
    public static final MaxAdapterError NO_FILL = new MaxAdapterError(1, "no fill");
    public static final MaxAdapterError BAD_REQUEST = new MaxAdapterError(2, "bad request");
    public static final MaxAdapterError INTERNAL_ERROR = new MaxAdapterError(3, "internal error");
    public static final MaxAdapterError AD_NOT_READY = new MaxAdapterError(4, "ad not ready");
    public static final MaxAdapterError NO_CONNECTION = new MaxAdapterError(5, "no connection");
    public static final MaxAdapterError INVALID_LOAD_STATE = new MaxAdapterError(6, "invalid load state");
    public static final MaxAdapterError AD_FREQUENCY_CAPPED = new MaxAdapterError(7, "ad frequency capped");
    public static final MaxAdapterError SERVER_ERROR = new MaxAdapterError(8, "server error");
    public static final MaxAdapterError MISSING_REQUIRED_NATIVE_AD_ASSETS = new MaxAdapterError(9, "missing required native ad assets");
    public static final MaxAdapterError AD_EXPIRED = new MaxAdapterError(10, "ad expired");

    private final int mCode;
    private final String mMessage;
    private final String mNetworkError;

    private MaxAdapterError(int code, String message) {
        mCode = code;
        mMessage = message;
        mNetworkError = "";
    }

    public MaxAdapterError(MaxAdapterError error, int networkCode, String networkMessage) {
        mCode = error.mCode;
        mMessage = error.mMessage;
        mNetworkError = " (network " + networkCode + " " + networkMessage + ")";
    }

    @Override
    public String toString() {
        return mCode + " " + mMessage + mNetworkError;
    }
}
