// Stand-in for FairBid's per-format placement state: a request of a non-empty placement after
// FairBid has started makes it available, else it is unavailable; a show of an available placement
// runs shown, the format's own events and hidden, else a show failure. Answers come on the main
// looper, to the format's listener.
package com.fyber.fairbid.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fyber.FairBid;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

final class Placements<L extends PlacementListener> {

    private final Set<String> mAvailable = new HashSet<>();
    L mListener;

    void request(final String placementId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (FairBid.hasStarted() && !TextUtils.isEmpty(placementId)) {
                mAvailable.add(placementId);
                mListener.onAvailable(placementId);
            } else {
                mListener.onUnavailable(placementId);
            }
        });
    }

    boolean isAvailable(String placementId) {
        return mAvailable.contains(placementId);
    }

    void show(final String placementId, final Consumer<L> shown) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ImpressionData impression = new ImpressionData(placementId);
            if (!mAvailable.remove(placementId)) {
                mListener.onShowFailure(placementId, impression);
                return;
            }
            mListener.onShow(placementId, impression);
            shown.accept(mListener);
            mListener.onHide(placementId);
        });
    }
}
