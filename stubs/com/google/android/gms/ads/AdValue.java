// Stand-in for Google Mobile Ads: the value of a paid event, in micros.
package com.google.android.gms.ads;

public final class AdValue {

    /** What each impression of a stand-in ad earns. */
    public static final long IMPRESSION_MICROS = 2500;

    private final long mValueMicros;

    public AdValue(long valueMicros) {
        mValueMicros = valueMicros;
    }

    public long getValueMicros() {
        return mValueMicros;
    }
}
