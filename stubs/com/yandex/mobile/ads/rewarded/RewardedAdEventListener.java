// Stand-in for the Yandex Mobile Ads SDK: the rewarded ad listener, the shared events and the reward.
package com.yandex.mobile.ads.rewarded;

import com.yandex.mobile.ads.common.FullScreenAdEventListener;

public interface RewardedAdEventListener extends FullScreenAdEventListener {

    void onRewarded(Reward reward);
}
