// Stand-in for FairBid's per-format placement state: a request of a non-empty placement after
// FairBid has started makes it available; a show takes the availability; both answer on the main
// looper.
package com.fyber.fairbid.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fyber.FairBid;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

final class Placements {

    private final Set<String> mAvailable = new HashSet<>();

    void request(final String placementId, final Consumer<Boolean> available) {
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean filled = FairBid.hasStarted() && !TextUtils.isEmpty(placementId);
            if (filled) {
                mAvailable.add(placementId);
            }
            available.accept(filled);
        });
    }

    boolean isAvailable(String placementId) {
        return mAvailable.contains(placementId);
    }

    void show(final String placementId, final Consumer<Boolean> shown) {
        new Handler(Looper.getMainLooper()).post(() -> shown.accept(mAvailable.remove(placementId)));
    }
}
