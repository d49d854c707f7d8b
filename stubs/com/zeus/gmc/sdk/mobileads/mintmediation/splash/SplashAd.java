// Stand-in for the MintAds SDK's splash ad: one ad of the app's splash placement. A load makes it
// available; a show in an activity uses it up (showed, impression, a tick each second of its 5 s,
// dismissed) or, when none is available, fails with its scene. Without an activity it cannot show
// and reports nothing. Callbacks go to the listener on the main looper.
package com.zeus.gmc.sdk.mobileads.mintmediation.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zeus.gmc.sdk.mobileads.mintmediation.MintAds;
import com.zeus.gmc.sdk.mobileads.mintmediation.impression.ImpressionData;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog;

public class SplashAd {

    private static final String TYPE = "Splash";
    private static final long SHOW_MILLIS = 5000;
    private static final long TICK_MILLIS = 1000;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static SplashAdListener sListener;
    private static boolean sReady;

    public static void setSplashAdListener(SplashAdListener listener) {
        sListener = listener;
    }

    public static void setLoadTimeout(long timeout) {
        MLog.d(TYPE, "setLoadTimeout " + timeout);
    }

    public static void loadAd() {
        HANDLER.post(() -> {
            sReady = true;
            if (sListener != null) {
                sListener.onSplashAdLoad();
            }
        });
    }

    public static boolean isReady() {
        return sReady;
    }

    public static boolean isReady(String scene) {
        return sReady;
    }

    public static void showAd(Activity activity) {
        showAd(activity, null);
    }

    public static void showAd(final Activity activity, final String scene) {
        HANDLER.post(() -> {
            final SplashAdListener l = sListener;
            if (activity == null || l == null) {
                MLog.e(TYPE, "showAd: no activity or no listener");
                return;
            }
            if (!sReady) {
                l.onSplashAdShowFailed(scene, TYPE + " not ready");
                return;
            }
            sReady = false;
            l.onSplashAdShowed(scene);
            MintAds.onImpression(new ImpressionData(TYPE, TYPE));
            for (long left = SHOW_MILLIS; left > 0; left -= TICK_MILLIS) {
                final long millis = left;
                HANDLER.postDelayed(() -> l.onSplashAdTick(millis), SHOW_MILLIS - left);
            }
            HANDLER.postDelayed(() -> l.onSplashAdDismissed(scene), SHOW_MILLIS);
        });
    }
}
