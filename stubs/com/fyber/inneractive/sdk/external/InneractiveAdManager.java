// Stand-in for Fyber Marketplace's SDK entry point: initialize (fails on an empty app id), the
// privacy settings and the user params, kept as given.
package com.fyber.inneractive.sdk.external;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InneractiveAdManager {

    private static boolean sInitialized;
    private static Boolean sGdprConsent;
    private static String sUSPrivacyString;
    private static boolean sCoppa;
    private static InneractiveUserConfig sUserParams;

    public static String getVersion() {
        // A fixed string, unlike the SDK, which returns its own version.
        return "stand-in";
    }

    public static void initialize(Context context, final String appId,
                                  final OnFyberMarketplaceInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // The context is ignored and nothing is fetched. Only an empty app id fails here,
            // unlike the SDK, whose initialization can also fail for other reasons.
            sInitialized = !TextUtils.isEmpty(appId);
            listener.onFyberMarketplaceInitialized(sInitialized
                    ? OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY
                    : OnFyberMarketplaceInitializedListener.FyberInitStatus.FAILED);
        });
    }

    public static boolean wasInitialized() {
        return sInitialized;
    }

    public static void setGdprConsent(boolean consent) {
        sGdprConsent = consent;
    }

    public static void clearGdprConsentData() {
        sGdprConsent = null;
    }

    public static Boolean getGdprConsent() {
        return sGdprConsent;
    }

    public static void setUSPrivacyString(String usPrivacyString) {
        sUSPrivacyString = usPrivacyString;
    }

    public static String getUSPrivacyString() {
        return sUSPrivacyString;
    }

    public static void currentAudienceAppliesToCoppa() {
        sCoppa = true;
    }

    public static boolean isCoppa() {
        return sCoppa;
    }

    public static InneractiveUserConfig getUserParams() {
        return sUserParams;
    }

    public static void setUserParams(InneractiveUserConfig userParams) {
        sUserParams = userParams;
    }
}
