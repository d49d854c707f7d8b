// Stand-in for Fyber Marketplace's banner controller: binding a filled spot puts its banner view
// in the given container and reports the impression; a tap on the view reports a click; destroy
// takes the view out.
package com.fyber.inneractive.sdk.external;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class InneractiveAdViewUnitController extends InneractiveUnitController {

    private InneractiveAdViewEventsListener mEventsListener;
    private View mBanner;

    public void setEventsListener(InneractiveAdViewEventsListener listener) {
        mEventsListener = listener;
    }

    public void bindView(ViewGroup container) {
        final InneractiveAdSpot spot = mSpot;
        mBanner = new View(container.getContext());
        mBanner.setOnClickListener(v -> mEventsListener.onAdClicked(spot));
        container.addView(mBanner);
        new Handler(Looper.getMainLooper()).post(() -> mEventsListener.onAdImpression(spot));
    }

    @Override
    void destroy() {
        if (mBanner != null && mBanner.getParent() instanceof ViewGroup) {
            ((ViewGroup) mBanner.getParent()).removeView(mBanner);
        }
        mBanner = null;
    }
}
