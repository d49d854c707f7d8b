// Stand-in helper for the MintAds SDK's full-screen ads (rewarded video, interstitial, rewarded
// interstitial): one ad of the type's placement. A load makes it available; a show uses it up
// (availability false, showed, impression, then the type's own events) or, when none is available,
// fails with its scene. Callbacks go to the app's listener on the main looper.
package com.zeus.gmc.sdk.mobileads.mintmediation;

import android.os.Handler;
import android.os.Looper;

import com.zeus.gmc.sdk.mobileads.mintmediation.impression.ImpressionData;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.MLog;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.error.Error;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.model.Scene;

import java.util.function.BiConsumer;

public class FullScreenAd<L> {

    public interface Failure<L> {
        void accept(L listener, Scene scene, Error error);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mType;
    private final BiConsumer<L, Boolean> mAvailability;
    private final BiConsumer<L, Scene> mShowed;
    private final Failure<L> mFailure;
    private L mListener;
    private boolean mReady;

    public FullScreenAd(String type, BiConsumer<L, Boolean> availability, BiConsumer<L, Scene> showed, Failure<L> failure) {
        mType = type;
        mAvailability = availability;
        mShowed = showed;
        mFailure = failure;
    }

    public void setListener(L listener) {
        mListener = listener;
    }

    public void setExtId(String placementId, String extId) {
        MLog.d(mType, "setExtId " + placementId + " " + extId);
    }

    public boolean isReady() {
        return mReady;
    }

    public void load() {
        mHandler.post(() -> {
            if (!mReady) {
                mReady = true;
                if (mListener != null) {
                    mAvailability.accept(mListener, true);
                }
            }
        });
    }

    /** after: the type's events once the impression is reported, ending with closed. */
    public void show(String scene, BiConsumer<L, Scene> after) {
        final Scene s = scene == null ? null : new Scene(scene);
        mHandler.post(() -> {
            L l = mListener;
            if (l == null) {
                return;
            }
            if (!mReady) {
                mFailure.accept(l, s, new Error(mType + " not ready"));
                return;
            }
            mReady = false;
            mAvailability.accept(l, false);
            mShowed.accept(l, s);
            MintAds.onImpression(new ImpressionData(mType, mType));
            after.accept(l, s);
        });
    }
}
