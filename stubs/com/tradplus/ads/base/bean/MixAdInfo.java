// Stand-in for the TradPlus SDK's mixed-ad bean: the ad unit id and eCPM that TPResult works from.
package com.tradplus.ads.base.bean;

public class MixAdInfo {

    public String adUnitId;
    public double ecpm;
}
