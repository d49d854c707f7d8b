/*
 * Runs the shared native-adapter check from AdMobNativeTest against AdManagerNative, which must
 * report 31 on init success.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdManagerNativeTest {

    @Test
    public void loadsRegistersWithEveryHostChildMovedAndDestroys() {
        AdMobNativeTest.loadRegisterAndDestroy(new AdManagerNative(), 31);
    }
}
