// Stand-in for the Columbus ad SDK's Android helpers: the layout direction.
package com.zeus.gmc.sdk.mobileads.columbus.util;

import android.content.Context;
import android.view.View;

public class AndroidUtils {

    public static boolean isRTL(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
