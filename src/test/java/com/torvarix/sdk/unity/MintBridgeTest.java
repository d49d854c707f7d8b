/*
 * Exercises MintBridge's static API end to end. Each call is checked by the messages it sends to
 * Unity, read through UnityMessages, and by the calls MintAds and the ad classes record, read
 * through log. Bridge and SDK state persist between tests, so each test starts by setting the
 * activity. Where it matters, a test also resets private static fields by reflection or runs init
 * again.
 */
package com.torvarix.sdk.unity;

import static com.torvarix.sdk.unity.UnityMessages.impression;
import static com.torvarix.sdk.unity.UnityMessages.log;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;
import com.zeus.gmc.sdk.mobileads.mintmediation.MintAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/** MintBridge and the MintAds stand-in keep their state for the whole process, as they do in the app. */
@RunWith(RobolectricTestRunner.class)
public class MintBridgeTest {

    private final UnityMessages mUnity = new UnityMessages();

    @Before
    public void setUp() {
        // A fresh activity for each test; bridge calls send nothing to Unity without one.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void init() throws Exception {
        MintBridge.init("app-key");
        // Drains the init messages so each test's assertions see only its own.
        mUnity.next(0);
    }

    private static Field field(Class<?> owner, String name) throws Exception {
        // getDeclaredField reaches private static fields; callers pass null as the target to read
        // or write them.
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @Test
    public void initFailsOnAnEmptyKeyAndSucceedsWithChannelAndDebug() throws Exception {
        MintBridge.init("");
        // An empty key is reported to Unity as a failure with its reason.
        assertEquals(List.of("MintEvents.onSdkInitFailed(init failed: app key is empty)"), mUnity.next(0));

        MintBridge.Debug(true);
        MintBridge.setChannel("googlePlay");
        MintBridge.init("app-key");
        assertTrue(mUnity.next(0).contains("MintEvents.onSdkInitSuccess()"));
        assertTrue(MintBridge.isInit());
        // Debug mode and the channel set before init are passed on, and the default preload list
        // names the three full-screen formats.
        assertTrue(log("MintAds").containsAll(List.of("setDebugEnable true", "setChannel googlePlay",
                "init appKey=app-key, channel=googlePlay, preload=[INTERSTITIAL, REWARDED_VIDEO, REWARDED_INTERSTITIAL]")));
    }

    @Test
    public void splashIsPreloadedOnceAtInitUnlessPreloadWasDisabled() throws Exception {
        Field preloaded = field(MintBridge.class, "sSplashAlreadyPreload");
        // Reset so the check below does not depend on an earlier init having preloaded the splash.
        preloaded.set(null, false);
        MintBridge.disableAdPreload();
        init();
        assertFalse((Boolean) preloaded.get(null));
        List<String> sdkLog = log("MintAds");
        // With preload disabled, init asks for NONE and the splash flag stays false.
        assertTrue(sdkLog.get(sdkLog.size() - 1).endsWith("preload=[NONE]"));

        // Forced back on by reflection, so a second init preloads the splash and sets the flag.
        field(MintBridge.class, "sPreloadAdEnable").set(null, true);
        init();
        assertTrue((Boolean) preloaded.get(null));
    }

    @Test
    public void privacyAndUserSettingsReachTheSdkAndAnUnsetConsentReadsFalse() throws Exception {
        field(MintAds.class, "sGDPRConsent").set(null, null);
        assertFalse(MintBridge.getGDPRConsent());
        MintBridge.setGDPRConsent(true);
        assertTrue(MintBridge.getGDPRConsent());
        MintBridge.setAgeRestricted(true);
        MintBridge.setUserAge(12);
        MintBridge.setUserGender("female");
        MintBridge.setUSPrivacyLimit(true);
        MintBridge.setIAP(1.5f, "EUR");
        // The whole list is compared, so the setters must reach the SDK in call order; the float
        // 1.5f prints as 1.5.
        assertEquals(List.of("setGDPRConsent true", "setAgeRestricted true", "setUserAge 12", "setUserGender female",
                "setUSPrivacyLimit true", "setIAP 1.5 EUR"), log("MintAds"));
    }

    @Test
    public void rewardedVideoLoadsAndShowsWithItsScene() throws Exception {
        init();
        MintBridge.setRewardedVideoExtId("player-1");
        MintBridge.setRewardedVideoExtId("placement", "");
        // The one-argument form records an empty placement, hence the double space; the call with
        // an empty ext id records nothing.
        assertEquals(List.of("setExtId  player-1"), log("RewardedVideo"));
        MintBridge.loadRewardedVideo();
        assertEquals(List.of("MintEvents.onRewardedVideoAvailabilityChanged(true)"), mUnity.next(0));
        assertTrue(MintBridge.isRewardedVideoReady("revive"));

        MintBridge.showRewardedVideo("revive");
        // Showing first clears availability. Each event then carries the scene name, with the
        // impression message between showed and started.
        assertEquals(List.of("MintEvents.onRewardedVideoAvailabilityChanged(false)",
                "MintEvents.onRewardedVideoShowed(revive)", impression("RewardedVideo"),
                "MintEvents.onRewardedVideoStarted(revive)", "MintEvents.onRewardedVideoEnded(revive)",
                "MintEvents.onRewardedVideoRewarded(revive)", "MintEvents.onRewardedVideoClosed(revive)"), mUnity.next(0));
        // Without a new load, the no-scene check now reads false.
        assertFalse(MintBridge.isRewardedVideoReady());
    }

    @Test
    public void rewardedInterstitialLoadsAndShowsWithoutAScene() throws Exception {
        init();
        MintBridge.setRewardedInterstitialExtId("placement", "player-1");
        assertEquals(List.of("setExtId placement player-1"), log("RewardedInterstitial"));
        MintBridge.loadRewardedInterstitial();
        assertEquals(List.of("MintEvents.onRewardedInterstitialAvailabilityChanged(true)"), mUnity.next(0));
        assertTrue(MintBridge.isRewardedInterstitialReady());

        MintBridge.showRewardedInterstitial();
        // Rewarded interstitial events carry no scene and include no started or ended events.
        assertEquals(List.of("MintEvents.onRewardedInterstitialAvailabilityChanged(false)",
                "MintEvents.onRewardedInterstitialShowed()", impression("RewardedInterstitial"),
                "MintEvents.onRewardedInterstitialRewarded()", "MintEvents.onRewardedInterstitialClosed()"), mUnity.next(0));
        assertFalse(MintBridge.isRewardedInterstitialReady("bonus"));
    }

    @Test
    public void interstitialLoadsAndShowsWithItsScene() throws Exception {
        init();
        MintBridge.loadInterstitial();
        assertEquals(List.of("MintEvents.onInterstitialAvailabilityChanged(true)"), mUnity.next(0));
        assertTrue(MintBridge.isInterstitialReady("level_end"));

        MintBridge.showInterstitial("level_end");
        assertEquals(List.of("MintEvents.onInterstitialAvailabilityChanged(false)",
                "MintEvents.onInterstitialShowed(level_end)", impression("Interstitial"),
                "MintEvents.onInterstitialClosed(level_end)"), mUnity.next(0));
        assertFalse(MintBridge.isInterstitialReady());
    }

    @Test
    public void showFailuresJoinSceneAndErrorText() throws Exception {
        init();
        MintBridge.showRewardedVideo("home");
        MintBridge.showInterstitial();
        MintBridge.showRewardedInterstitial("bonus");
        // The scene is joined to the error text with no separator; with no scene only the text
        // remains.
        assertEquals(List.of("MintEvents.onRewardedVideoShowFailed(homeRewardedVideo not ready)",
                "MintEvents.onInterstitialShowFailed(Interstitial not ready)",
                "MintEvents.onRewardedInterstitialShowFailed(bonusRewardedInterstitial not ready)"), mUnity.next(0));
    }

    @Test
    public void nothingIsSentToUnityWithoutACurrentActivity() throws Exception {
        UnityPlayer.currentActivity = null;
        MintBridge.init("");
        // Even the empty-key failure is not delivered while no activity is current.
        assertEquals(List.of(), mUnity.next(0));
    }
}
