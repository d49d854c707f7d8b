// Stand-in for the Columbus ad SDK's media view: shows a native ad's image (a solid placeholder, as
// nothing is fetched), with its privacy token unless told not to, and hands the image to its
// bitmap listener.
package com.zeus.gmc.sdk.mobileads.columbus.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;
import com.zeus.gmc.sdk.mobileads.columbus.common.GlobalHolder;
import com.zeus.gmc.sdk.mobileads.columbus.internal.c222o2o2c2o.coo2iico;
import com.zeus.gmc.sdk.mobileads.columbus.internal.c2cciooo.coiio2;

public class MediaView extends FrameLayout {

    private static final int IMAGE_COLOR = 0xFF1E4F7A;
    private boolean mShowToken = true;
    private coo2iico mBitmapListener;

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShouldShowToken(boolean showToken) {
        mShowToken = showToken;
    }

    public void setBitmapLoadListener(coo2iico listener) {
        mBitmapListener = listener;
    }

    public void setNativeAd(NativeAd nativeAd) {
        removeAllViews();
        final Bitmap bitmap = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(IMAGE_COLOR);
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setImageBitmap(bitmap);
        addView(image, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (mShowToken) {
            addView(coiio2.coo2iico(getContext(), nativeAd.getPrivacyToken(), nativeAd.getPrivacyUrl(), 0));
        }
        GlobalHolder.getUIHandler().post(() -> {
            if (mBitmapListener != null) mBitmapListener.coo2iico(bitmap);
        });
    }
}
