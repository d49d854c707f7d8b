// Stand-in for the MintAds SDK's app API: init (fails on an empty app key, else remembers the
// activity), the settings (logged, tag "MintAds"; GDPR consent and custom device id kept) and the impression listener
// that the stand-in ads report each show to. Callbacks are posted to the main looper.
package com.zeus.gmc.sdk.mobileads.mintmediation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zeus.gmc.sdk.mobileads.mintmediation.impression.ImpressionData;
import com.zeus.gmc.sdk.mobileads.mintmediation.impression.ImpressionDataListener;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.ContextProvider;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.error.Error;

public class MintAds {

    public enum PRELOAD_AD_TYPE { NONE, INTERSTITIAL, REWARDED_VIDEO, REWARDED_INTERSTITIAL }

    private static final String TAG = "MintAds";
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static boolean sInit;
    private static Boolean sGDPRConsent;
    private static ImpressionDataListener sImpressionDataListener;
    private static String sCustomDeviceId;

    public static void init(final Activity activity, final InitOptions options, final InitCallback callback) {
        MLog.d(TAG, "init " + options);
        HANDLER.post(() -> {
            if (TextUtils.isEmpty(options.getAppKey())) {
                callback.onError(new Error("init failed: app key is empty"));
                return;
            }
            ContextProvider.INSTANCE.setActivity(activity);
            sInit = true;
            callback.onSuccess();
        });
    }

    public static boolean isInit() {
        return sInit;
    }

    public static void setDebugEnable(boolean debug) {
        MLog.d(TAG, "setDebugEnable " + debug);
    }

    public static void setIAP(float priceAmount, String currency) {
        MLog.d(TAG, "setIAP " + priceAmount + " " + currency);
    }

    public static void setGDPRConsent(boolean consent) {
        sGDPRConsent = consent;
        MLog.d(TAG, "setGDPRConsent " + consent);
    }

    /** null until the app sets it. */
    public static Boolean getGDPRConsent() {
        return sGDPRConsent;
    }

    public static void setAgeRestricted(boolean restricted) {
        MLog.d(TAG, "setAgeRestricted " + restricted);
    }

    public static void setUserAge(int age) {
        MLog.d(TAG, "setUserAge " + age);
    }

    public static void setUserGender(String gender) {
        MLog.d(TAG, "setUserGender " + gender);
    }

    public static void setUSPrivacyLimit(boolean limit) {
        MLog.d(TAG, "setUSPrivacyLimit " + limit);
    }

    public static void setChannel(String channel) {
        MLog.d(TAG, "setChannel " + channel);
    }

    public static void setImpressionDataListener(ImpressionDataListener listener) {
        sImpressionDataListener = listener;
    }

    /** Called by the stand-in ads when one is shown. */
    public static void onImpression(ImpressionData data) {
        if (sImpressionDataListener != null) {
            sImpressionDataListener.onImpressionSuccess(data);
        }
    }

    public static void setCustomDeviceId(String customDeviceId) {
        sCustomDeviceId = customDeviceId;
    }

    /** null until the app sets it. */
    public static String getCustomDeviceId() {
        return sCustomDeviceId;
    }
}
