// Stand-in for the MintAds core's adapter side: the container a native adapter fills with its icon.
package com.zeus.gmc.sdk.mobileads.mintmediation.nativead;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdIconView extends RelativeLayout {

    public AdIconView(Context context) {
        super(context);
    }
}
