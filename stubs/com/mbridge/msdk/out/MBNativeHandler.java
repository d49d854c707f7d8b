// Stand-in for the Mintegral SDK: the native ad of one placement and unit. A load of a non-empty unit
// id delivers one campaign; registering its views logs the impression and makes each click view
// report a click; after release no event is delivered.
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MBNativeHandler {

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final String mUnitId;
    private NativeListener.NativeAdListener mListener;

    public MBNativeHandler(Map<String, Object> properties, Context context) {
        mUnitId = (String) properties.get("unit_id");
    }

    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("placement_id", placementId);
        properties.put("unit_id", unitId);
        return properties;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        mListener = listener;
    }

    public void load() {
        deliver(true);
    }

    void deliver(boolean filled) {
        mMain.post(() -> {
            if (mListener == null) {
                return;
            }
            if (!filled || TextUtils.isEmpty(mUnitId)) {
                mListener.onAdLoadError("no fill");
            } else {
                mListener.onAdLoaded(Collections.singletonList(new Campaign(mUnitId)), 0);
            }
        });
    }

    public void registerView(View view, List<View> clickViews, Campaign campaign) {
        for (View clickView : clickViews) {
            clickView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onAdClick(campaign);
                }
            });
        }
        mMain.post(() -> {
            if (mListener != null) {
                mListener.onLoggingImpression(0);
            }
        });
    }

    public void release() {
        mListener = null;
    }
}
