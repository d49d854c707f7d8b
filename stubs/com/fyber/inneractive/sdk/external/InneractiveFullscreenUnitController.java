// Stand-in for Fyber Marketplace's full-screen controller: a show of its ready spot runs the
// impression, the reward where a reward listener is set, and the dismiss; else an error state.
package com.fyber.inneractive.sdk.external;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InneractiveFullscreenUnitController extends InneractiveUnitController {

    private InneractiveFullscreenAdEventsListenerWithImpressionData mEventsListener;
    private InneractiveFullScreenAdRewardedListener mRewardedListener;

    public void setEventsListener(InneractiveFullscreenAdEventsListenerWithImpressionData listener) {
        mEventsListener = listener;
    }

    public void setRewardedListener(InneractiveFullScreenAdRewardedListener listener) {
        mRewardedListener = listener;
    }

    public void show(Activity activity) {
        final InneractiveAdSpot spot = mSpot;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!spot.takeReady()) {
                mEventsListener.onAdEnteredErrorState(spot, new AdDisplayError("Spot is not ready"));
                return;
            }
            mEventsListener.onAdImpression(spot, new ImpressionData(null));
            if (mRewardedListener != null) {
                mRewardedListener.onAdRewarded(spot);
            }
            mEventsListener.onAdDismissed(spot);
        });
    }
}
