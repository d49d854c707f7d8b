// Stand-in for Fyber Marketplace's unit controller base, with its display error.
package com.fyber.inneractive.sdk.external;

public class InneractiveUnitController {

    public static class AdDisplayError extends Exception {
        public AdDisplayError(String message) {
            super(message);
        }
    }

    InneractiveAdSpot mSpot;

    void destroy() {
    }
}
