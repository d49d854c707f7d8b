// Stand-in for the Mintegral (MBridge) SDK: the SDK object that takes the consent and do-not-track
// flags and initializes with an app id and an app key (fails when either is empty).
package com.mbridge.msdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.HashMap;
import java.util.Map;

public class MBridgeSDK {

    public enum PLUGIN_LOAD_STATUS { INITIAL, COMPLETED }

    private PLUGIN_LOAD_STATUS mStatus = PLUGIN_LOAD_STATUS.INITIAL;
    private int mConsentStatus = -1;
    private boolean mDoNotTrack;

    public PLUGIN_LOAD_STATUS getStatus() {
        return mStatus;
    }

    public int getConsentStatus() {
        return mConsentStatus;
    }

    public boolean getDoNotTrackStatus() {
        return mDoNotTrack;
    }

    public void setConsentStatus(Context context, int status) {
        // The context is unused; the value only lives in this object.
        mConsentStatus = status;
    }

    public void setDoNotTrackStatus(boolean doNotTrack) {
        mDoNotTrack = doNotTrack;
    }

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, String> config, Context context, SDKInitStatusListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Only checks that both values are non-empty; unlike the SDK, nothing is contacted.
            if (TextUtils.isEmpty(config.get("appId")) || TextUtils.isEmpty(config.get("appKey"))) {
                listener.onInitFail("appId or appKey is empty");
                return;
            }
            mStatus = PLUGIN_LOAD_STATUS.COMPLETED;
            listener.onInitSuccess();
        });
    }
}
