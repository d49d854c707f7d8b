// Stand-in for Fyber Marketplace's ad spot: a request of a non-empty spot id after init fills the
// spot (ready, its first unit controller selected); else the request fails with its error code.
package com.fyber.inneractive.sdk.external;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InneractiveAdSpot {

    public interface RequestListener {
        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot spot);

        void onInneractiveFailedAdRequest(InneractiveAdSpot spot, InneractiveErrorCode errorCode);
    }

    private InneractiveUnitController mController;
    private RequestListener mRequestListener;
    private String mSpotId;
    private boolean mReady;

    InneractiveAdSpot() {
    }

    public void addUnitController(InneractiveUnitController controller) {
        if (mController == null) {
            mController = controller;
            controller.mSpot = this;
        }
    }

    public void setRequestListener(RequestListener listener) {
        mRequestListener = listener;
    }

    public void requestAd(final InneractiveAdRequest request) {
        mSpotId = request.getSpotId();
        // No ad is fetched. After init, any non-empty spot id fills, so only these two error codes
        // are ever reported, unlike the SDK, which can also report no fill or network errors.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!InneractiveAdManager.wasInitialized()) {
                mRequestListener.onInneractiveFailedAdRequest(this, InneractiveErrorCode.SDK_NOT_INITIALIZED);
            } else if (TextUtils.isEmpty(mSpotId)) {
                mRequestListener.onInneractiveFailedAdRequest(this, InneractiveErrorCode.INVALID_INPUT);
            } else {
                mReady = true;
                mRequestListener.onInneractiveSuccessfulAdRequest(this);
            }
        });
    }

    public boolean isReady() {
        return mReady;
    }

    /** Takes the readiness: a spot is shown once. */
    boolean takeReady() {
        boolean ready = mReady;
        mReady = false;
        return ready;
    }

    public InneractiveUnitController getSelectedUnitController() {
        return mController;
    }

    public void destroy() {
        mReady = false;
        if (mController != null) {
            mController.destroy();
        }
    }

    @Override
    public String toString() {
        return "InneractiveAdSpot{" + mSpotId + "}";
    }
}
