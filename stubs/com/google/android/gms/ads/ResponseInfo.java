// Stand-in for Google Mobile Ads: what a loaded ad's response was (its id).
package com.google.android.gms.ads;

public final class ResponseInfo {

    private final String mResponseId;

    public ResponseInfo(String responseId) {
        mResponseId = responseId;
    }

    public String getResponseId() {
        return mResponseId;
    }
}
