/*
 * Holds splash-ad state for the bridge and turns SplashAd callbacks into Unity events through
 * MintBridge.sendUnityEvent. Loads run on the main thread, either inline or posted through
 * MainThreadHandler, and only after the SDK reports init. mLastAvailable remembers the last
 * availability value sent, so onSplashAvailabilityChanged is raised only on a change. mShowing
 * pairs a flag with a stamp: showSplash sets it and schedules a 3-second reset, while the show,
 * failure and dismiss callbacks bump the stamp so that a stale reset does nothing.
 */
package com.torvarix.sdk.unity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zeus.gmc.sdk.mobileads.mintmediation.splash.SplashAd;
import com.zeus.gmc.sdk.mobileads.mintmediation.splash.SplashAdListener;

import java.util.concurrent.atomic.AtomicStampedReference;

public class SplashSingleton {

    private static final String EVENT_SPLASH_AVAILABLE_CHANGE = "onSplashAvailabilityChanged";
    private static final String EVENT_SPLASH_SHOWED = "onSplashShowed";
    private static final String EVENT_SPLASH_SHOWED_FAILED = "onSplashShowFailed";
    private static final String EVENT_SPLASH_CLOSED = "onSplashClosed";
    private static final String EVENT_SPLASH_CLICKED = "onSplashClicked";
    private static final String EVENT_SPLASH_TICK = "onSplashTick";

    /**
     * Bound to the main looper, so every runnable and reset message posted through it runs on the
     * main thread.
     */
    private final MainThreadHandler mMainThreadHandler = new MainThreadHandler();
    /**
     * Read and written only on the main thread in loadAdOnMainThread, so the SplashAd listener is
     * installed once, on the first load after init.
     */
    private boolean mSplashListenerSet = false;
    /**
     * Set when a load starts and cleared by the load or failure callback; isSplashReady reads it
     * from other threads before deciding whether to start a load.
     */
    private volatile boolean mSplashLoading = false;
    /**
     * Holds the last availability value sent to Unity; each path compares against it before
     * sending, so a repeated state is not sent again.
     */
    private volatile boolean mLastAvailable = false;
    // true: showing; false: not showing
    private final AtomicStampedReference<Boolean> mShowing = new AtomicStampedReference<>(false, 0);

    public static SplashSingleton getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private SplashSingleton() {
    }

    /**
     * Runs the load on the main thread, inline when already there and posted otherwise.
     * MintBridge.loadSplash, InitListener's first preload and the show-failure callback all call
     * it.
     */
    void loadSplashAd(boolean isPreload) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            loadAdOnMainThread(true);
        } else {
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadAdOnMainThread(true);
                }
            });
        }
    }

    /**
     * A null scene checks readiness with SplashAd.isReady(). While a show is in progress it
     * returns false without checking. Example: if the scene is ready it returns true and starts
     * nothing; if it is not ready and mSplashLoading is false, a non-preload load is started or
     * posted and false is returned.
     */
    boolean isSplashReady(String scene) {
        if (Boolean.TRUE.equals(mShowing.getReference())) {
            return false;
        }
        boolean isReady;
        if (scene == null) {
            isReady = SplashAd.isReady();
        } else {
            isReady = SplashAd.isReady(scene);
        }
        if (!isReady && !mSplashLoading) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                loadAdOnMainThread(false);
            } else {
                mMainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadAdOnMainThread(false);
                    }
                });
            }
        }
        return isReady;
    }

    boolean isSplashReady() {
        return isSplashReady(null);
    }

    void setSplashLoadTimeout(long timeout) {
        SplashAd.setLoadTimeout(timeout);
    }

    void showSplash(final Activity activity) {
        showSplash(activity, null);
    }

    void showSplash(final Activity activity, final String scene) {
        // Availability drops to false as soon as a show starts, because the ready splash is being
        // used.
        if (mLastAvailable) {
            MintBridge.sendUnityEvent(EVENT_SPLASH_AVAILABLE_CHANGE, "false");
            mLastAvailable = false;
        }
        // The new stamp marks this show attempt. The delayed reset clears the flag after 3000 ms
        // only if nothing has changed the stamp by then, so a show that never calls back does not
        // keep isSplashReady returning false.
        int stamp = mShowing.getStamp() + 1;
        mShowing.set(true, stamp);
        // clear the showing flag later unless a splash callback changes the stamp first
        mMainThreadHandler.delayResetShowing(stamp, 3000, mShowing);
        // Posted even when already on the main thread, so the flag and the reset are in place
        // before the SDK starts the show.
        mMainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (scene == null) {
                    SplashAd.showAd(activity);
                } else {
                    SplashAd.showAd(activity, scene);
                }
            }
        });
    }

    /**
     * Before init it only withdraws availability and returns. With isPreload, a splash that is
     * already ready is reported available instead of being loaded again; otherwise a load starts.
     * Example: a preload with a ready ad sends "true" once if availability was false and leaves
     * mSplashLoading untouched.
     */
    private void loadAdOnMainThread(boolean isPreload) {
        if (!MintBridge.isInit()) {
            if (mLastAvailable) {
                MintBridge.sendUnityEvent(EVENT_SPLASH_AVAILABLE_CHANGE, "false");
                mLastAvailable = false;
            }
            return;
        }

        if (!mSplashListenerSet) {
            mSplashListenerSet = true;
            SplashAd.setSplashAdListener(new SplashListener());
        }

        if (isPreload && SplashAd.isReady()) {
            if (!mLastAvailable) {
                mLastAvailable = true;
                MintBridge.sendUnityEvent(EVENT_SPLASH_AVAILABLE_CHANGE, "true");
            }
        } else {
            mSplashLoading = true;
            SplashAd.loadAd();
        }
    }

    /**
     * The no-argument overloads forward to the scene versions with null, which is sent to Unity as
     * an empty parameter.
     */
    private class SplashListener implements SplashAdListener {

        @Override
        public void onSplashAdLoad() {
            mSplashLoading = false;
            if (!mLastAvailable) {
                mLastAvailable = true;
                MintBridge.sendUnityEvent(EVENT_SPLASH_AVAILABLE_CHANGE, "true");
            }
        }

        @Override
        public void onSplashAdFailed(String error) {
            mSplashLoading = false;
            if (mLastAvailable) {
                mLastAvailable = false;
                MintBridge.sendUnityEvent(EVENT_SPLASH_AVAILABLE_CHANGE, "false");
            }
        }

        @Override
        public void onSplashAdClicked() {
            onSplashAdClicked(null);
        }

        @Override
        public void onSplashAdClicked(String scene) {
            MintBridge.sendUnityEvent(EVENT_SPLASH_CLICKED, scene == null ? "" : scene);
        }

        @Override
        public void onSplashAdShowed() {
            onSplashAdShowed(null);
        }

        @Override
        public void onSplashAdShowed(String scene) {
            // Bumping the stamp while keeping the flag true voids the pending 3-second reset, so a
            // splash that stays up longer is still reported as showing.
            mShowing.set(true, mShowing.getStamp() + 1);
            MintBridge.sendUnityEvent(EVENT_SPLASH_SHOWED, scene == null ? "" : scene);
        }

        @Override
        public void onSplashAdShowFailed(String error) {
            onSplashAdShowFailed(null, error);
        }

        @Override
        public void onSplashAdShowFailed(String scene, String error) {
            // Cancels the pending reset and clears the flag under a new stamp, then starts a
            // reload so a later readiness check can find an ad.
            mMainThreadHandler.cancelResetShowing();
            mShowing.set(false, mShowing.getStamp() + 1);
            MintBridge.sendUnityEvent(EVENT_SPLASH_SHOWED_FAILED, (scene == null ? "" : scene) + (error == null ? "" : error));
            // Preload
            loadSplashAd(false);
        }

        @Override
        public void onSplashAdTick(long millisUntilFinished) {
            MintBridge.sendUnityEvent(EVENT_SPLASH_TICK, String.valueOf(millisUntilFinished));
        }

        @Override
        public void onSplashAdDismissed() {
            onSplashAdDismissed(null);
        }

        @Override
        public void onSplashAdDismissed(String scene) {
            mMainThreadHandler.cancelResetShowing();
            // Clears the flag under a new stamp; the preload then runs 1000 ms later and only
            // reports availability if an ad is already ready, otherwise it loads one.
            mShowing.set(false, mShowing.getStamp() + 1);
            MintBridge.sendUnityEvent(EVENT_SPLASH_CLOSED, scene == null ? "" : scene);
            // delay to preload
            mMainThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAdOnMainThread(true);
                }
            }, 1000);
        }
    }

    /**
     * Holds at most one pending reset: delayResetShowing replaces any earlier one, and
     * cancelResetShowing drops the reference so that a message already dispatched returns early.
     */
    private static class MainThreadHandler extends Handler {

        private int mResetStamp = -1;
        private AtomicStampedReference<Boolean> mShowing;

        MainThreadHandler() {
            super(Looper.getMainLooper());
        }

        static final int MSG_RESET_SHOWING = 1;

        void delayResetShowing(int stamp, long delay, AtomicStampedReference<Boolean> showing) {
            mResetStamp = stamp;
            mShowing = showing;
            removeMessages(MSG_RESET_SHOWING);
            sendEmptyMessageDelayed(MSG_RESET_SHOWING, delay);
        }

        void cancelResetShowing() {
            mShowing = null;
            removeMessages(MSG_RESET_SHOWING);
        }

        @Override
        public void handleMessage(Message msg) {
            // Ignores other message types and resets that were cancelled, since cancelling sets
            // mShowing to null.
            if (MSG_RESET_SHOWING != msg.what || mShowing == null) {
                return;
            }
            // Clears the flag only if the stamp still matches the one recorded when the reset was
            // scheduled. Example: scheduled with stamp 4, an onSplashAdShowed moves it to 5, so
            // the reset is skipped.
            if (mResetStamp == mShowing.getStamp()) {
                mShowing.set(false, mShowing.getStamp() + 1);
            }
        }
    }

    /**
     * Creates the single instance on the first getInstance call, under the class initialisation
     * the JVM performs once.
     */
    private static class SingletonHolder {
        private static final SplashSingleton INSTANCE = new SplashSingleton();
    }
}
