// Stand-in for Google Mobile Ads: the status that a finished init reports.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {

    @Override
    public String toString() {
        return "complete";
    }
}
