// Stand-in for Fyber Marketplace's impression data, with its pricing when known.
package com.fyber.inneractive.sdk.external;

public class ImpressionData {

    public static class Pricing {
        private final double mValue;

        public Pricing(double value) {
            mValue = value;
        }

        public double getValue() {
            return mValue;
        }
    }

    private final Pricing mPricing;

    public ImpressionData(Pricing pricing) {
        mPricing = pricing;
    }

    public Pricing getPricing() {
        return mPricing;
    }
}
