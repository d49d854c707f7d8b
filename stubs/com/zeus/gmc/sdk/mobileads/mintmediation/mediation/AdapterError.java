// Stand-in for the MintAds core's adapter side: the error an adapter reports to the core.
package com.zeus.gmc.sdk.mobileads.mintmediation.mediation;

public class AdapterError {

    private final String mAdType;
    private final String mAdapterName;
    private final int mCode;
    private final String mMessage;

    AdapterError(String adType, String adapterName, int code, String message) {
        mAdType = adType;
        mAdapterName = adapterName;
        mCode = code;
        mMessage = message;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        return "AdapterError{" + mAdType + ", " + mAdapterName + ", code=" + mCode + ", " + mMessage + "}";
    }
}
