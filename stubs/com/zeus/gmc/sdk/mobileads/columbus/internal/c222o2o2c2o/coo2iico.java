// Stand-in for the Columbus ad SDK's bitmap listener: told the image a MediaView has loaded.
package com.zeus.gmc.sdk.mobileads.columbus.internal.c222o2o2c2o;

import android.graphics.Bitmap;

public interface coo2iico {

    void coo2iico(Bitmap bitmap);
}
