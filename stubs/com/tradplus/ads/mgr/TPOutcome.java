// Stand-in for the TradPlus SDK's win check. "TPW" is read as "TradPlus wins": TradPlus' eCPM is above
// the price it is given. isTPW(price, info) compares the ad's eCPM; isTPW(price, text) reads the text
// as the eCPM and answers false when it is not a number.
package com.tradplus.ads.mgr;

import com.tradplus.ads.base.bean.TPAdInfo;

public class TPOutcome {

    public boolean isTPW(double price, TPAdInfo info) {
        return info.ecpm > price;
    }

    public boolean isTPW(double price, String ecpm) {
        try {
            return Double.parseDouble(ecpm) > price;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
