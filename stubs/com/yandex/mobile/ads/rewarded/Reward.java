// Stand-in for the Yandex Mobile Ads SDK: the reward of a rewarded ad (the adapter reads none of it).
package com.yandex.mobile.ads.rewarded;

public class Reward {
}
