// Stand-in for the Columbus ad SDK's banner error: the code and message of the ad error behind it.
package com.zeus.gmc.sdk.mobileads.columbus.ad.bannerad;

import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;

public class BannerAdError extends NativeAdError {

    public BannerAdError(NativeAdError error) {
        super(error.getErrorCode(), error.getErrorMessage());
    }
}
