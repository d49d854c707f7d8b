// Stand-in for the TradPlus SDK's ad info bean: the ad unit id and eCPM that TPResult and TPOutcome work from.
package com.tradplus.ads.base.bean;

public class TPAdInfo {

    public String adUnitId;
    public double ecpm;
}
