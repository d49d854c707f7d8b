// Stand-in for InMobi's request status: a status code and its message.
package com.inmobi.ads;

public class InMobiAdRequestStatus {

    /**
     * A subset of the SDK's codes, which also include NO_ERROR and SERVER_ERROR.
     */
    public enum StatusCode {
        SDK_NOT_INITIALIZED,
        REQUEST_INVALID,
        NETWORK_UNREACHABLE,
        REQUEST_TIMED_OUT,
        NO_FILL,
        INTERNAL_ERROR
    }

    private final StatusCode mStatusCode;
    private final String mMessage;

    public InMobiAdRequestStatus(StatusCode statusCode, String message) {
        mStatusCode = statusCode;
        mMessage = message;
    }

    public StatusCode getStatusCode() {
        return mStatusCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
