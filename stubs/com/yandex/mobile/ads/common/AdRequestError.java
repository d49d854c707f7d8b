// Stand-in for the Yandex Mobile Ads SDK: a load error with its code and description.
package com.yandex.mobile.ads.common;

public class AdRequestError {

    private final int mCode;
    private final String mDescription;

    public AdRequestError(int code, String description) {
        mCode = code;
        mDescription = description;
    }

    public int getCode() {
        return mCode;
    }

    public String getDescription() {
        return mDescription;
    }

    @Override
    public String toString() {
        return "AdRequestError{code=" + mCode + ", description=" + mDescription + "}";
    }
}
