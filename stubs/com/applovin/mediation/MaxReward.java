// Stand-in for AppLovin MAX's reward: a label and an amount.
package com.applovin.mediation;

public class MaxReward {

    private final String mLabel;
    private final int mAmount;

    public MaxReward(String label, int amount) {
        mLabel = label;
        mAmount = amount;
    }

    @Override
    public String toString() {
        return mAmount + " " + mLabel;
    }
}
