// Stand-in for the Mintegral SDK: the native ad loaded from a bid token (an empty token gets no fill).
package com.mbridge.msdk.out;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

public class MBBidNativeHandler extends MBNativeHandler {

    public MBBidNativeHandler(Map<String, Object> properties, Context context) {
        super(properties, context);
    }

    public void bidLoad(String token) {
        deliver(!TextUtils.isEmpty(token));
    }

    public void bidRelease() {
        release();
    }
}
