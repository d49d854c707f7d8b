// Stand-in for the MintAds core's adapter side: the container a native adapter fills with its media.
package com.zeus.gmc.sdk.mobileads.mintmediation.nativead;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class MediaView extends RelativeLayout {

    private ImageView.ScaleType mImageScaleType;

    public MediaView(Context context) {
        super(context);
    }

    public ImageView.ScaleType getImageScaleType() {
        return mImageScaleType;
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        mImageScaleType = scaleType;
    }
}
