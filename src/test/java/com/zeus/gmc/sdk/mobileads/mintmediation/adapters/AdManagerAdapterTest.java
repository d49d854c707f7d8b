/*
 * Runs AdMobAdapterTest's shared init, load and show check for each format on an AdManagerAdapter,
 * passing 31.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdManagerAdapterTest {

    @Test
    public void initLoadsAndShowsRewardedRewardedInterstitialAndInterstitial() {
        AdMobAdapterTest.initLoadAndShowEachFormat(new AdManagerAdapter(), 31);
    }
}
