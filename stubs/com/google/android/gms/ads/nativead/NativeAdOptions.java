// Stand-in for Google Mobile Ads: the options of a native load.
package com.google.android.gms.ads.nativead;

public final class NativeAdOptions {

    public static final class Builder {

        public Builder setRequestMultipleImages(boolean requestMultipleImages) {
            return this;
        }

        public Builder setAdChoicesPlacement(int adChoicesPlacement) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
