// Stand-in for the Columbus ad SDK's AdChoices view: an icon that names the ad's AdChoices link.
package com.zeus.gmc.sdk.mobileads.columbus.ad;

import android.content.Context;
import android.widget.ImageView;

import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;

public class AdChoicesView extends ImageView {

    public AdChoicesView(Context context, NativeAd nativeAd) {
        super(context);
        setContentDescription(nativeAd.getAdChoiceClickUrl());
    }
}
