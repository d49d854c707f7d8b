/*
 * Checks MintBridge's splash flow as Unity sees it. setUp starts the SDK and a splash load, and
 * each test then moves the main looper by a chosen number of milliseconds and reads the messages
 * sent to Unity since the previous read. The tests pin when availability messages go out, the
 * ticks and close of a shown splash, and the 3000 ms limit on waiting for a show callback.
 */
package com.torvarix.sdk.unity;

import static com.torvarix.sdk.unity.UnityMessages.impression;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashSingletonTest {

    /**
     * setUp moves its read position past the setup messages, so each assertion sees only what its
     * own steps produced.
     */
    private final UnityMessages mUnity = new UnityMessages();

    /** Inits the SDK and loads a splash; the availability it reports depends on earlier tests. */
    @Before
    public void setUp() throws Exception {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        MintBridge.init("app-key");
        MintBridge.loadSplash();
        mUnity.next(0);
    }

    @Test
    public void splashShowsTicksAndClosesThenAskingReadyStartsALoad() throws Exception {
        assertTrue(MintBridge.isSplashReady("start"));
        MintBridge.showSplash("start");
        // A shown splash ticks once per 1000 ms, from 5000 down to 1000, so the whole sequence
        // through the close fits in next(5000).
        assertEquals(List.of("MintEvents.onSplashAvailabilityChanged(false)", "MintEvents.onSplashShowed(start)",
                impression("Splash"), "MintEvents.onSplashTick(5000)", "MintEvents.onSplashTick(4000)",
                "MintEvents.onSplashTick(3000)", "MintEvents.onSplashTick(2000)", "MintEvents.onSplashTick(1000)",
                "MintEvents.onSplashClosed(start)"), mUnity.next(5000));

        // Right after the close the splash is not ready, and this call starts the load whose
        // availability message the next read picks up.
        assertFalse(MintBridge.isSplashReady());
        assertEquals(List.of("MintEvents.onSplashAvailabilityChanged(true)"), mUnity.next(0));
        assertTrue(MintBridge.isSplashReady());
        // the reload 1000 ms after the close finds the splash ready and reports nothing
        assertEquals(List.of(), mUnity.next(1000));
    }

    @Test
    public void availabilityIsSentOnlyWhenItFlips() throws Exception {
        // The splash is already ready from setUp, so loading again flips nothing and sends
        // nothing.
        MintBridge.loadSplash();
        assertTrue(MintBridge.isSplashReady());
        assertEquals(List.of(), mUnity.next(0));
    }

    @Test
    public void showingFlagClearsAfter3000MsWhenNoCallbackFollows() throws Exception {
        // The SDK cannot show without an activity and reports nothing back.
        SplashSingleton.getInstance().showSplash(null);
        assertEquals(List.of("MintEvents.onSplashAvailabilityChanged(false)"), mUnity.next(2999));
        assertFalse(MintBridge.isSplashReady());
        // 2999 plus this 1 ms reaches the 3000 ms limit, and only then is the splash reported
        // ready again.
        mUnity.next(1);
        assertTrue(MintBridge.isSplashReady());
    }

    @Test
    public void showWithoutAReadySplashFailsWithItsSceneAndLoadsAgain() throws Exception {
        MintBridge.showSplash();
        mUnity.next(5000);
        // The first show used the splash, so this one fails; its payload is the scene followed
        // directly by the reason, and a new load follows.
        MintBridge.showSplash("resume");
        assertEquals(List.of("MintEvents.onSplashShowFailed(resumeSplash not ready)",
                "MintEvents.onSplashAvailabilityChanged(true)"), mUnity.next(0));
    }
}
