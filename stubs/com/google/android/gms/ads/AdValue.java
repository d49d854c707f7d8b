// Stand-in for Google Mobile Ads: the value of a paid event, in micros.
package com.google.android.gms.ads;

public final class AdValue {

    private final long mValueMicros;

    public AdValue(long valueMicros) {
        mValueMicros = valueMicros;
    }

    public long getValueMicros() {
        return mValueMicros;
    }
}
