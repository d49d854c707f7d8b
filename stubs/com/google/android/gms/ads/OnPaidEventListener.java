// Stand-in for Google Mobile Ads: the listener of paid events.
package com.google.android.gms.ads;

public interface OnPaidEventListener {

    void onPaidEvent(AdValue adValue);
}
