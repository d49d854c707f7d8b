/*
 * Checks the Unity Ads adapter against the callbacks the core expects. It covers init, rewarded
 * and interstitial load and show through UnitySingleTon, repeat and refreshed loads, a show
 * without an Activity, and the maps from Unity error enums to mediation codes. Every callback goes
 * into one Events recorder and is compared as an ordered list of names. idle() lets the reports
 * that arrive later come in. The privacy test reads back what the adapter wrote into Unity's
 * metadata preferences.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import static com.zeus.gmc.sdk.mobileads.mintmediation.adapters.Events.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.unity3d.ads.UnityAds;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseAdsAdapter;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdInitCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.InterstitialAdCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.RewardedVideoCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UnityAdapterTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Events core = new Events();
    private final RewardedVideoCallback rv = core.of(RewardedVideoCallback.class);
    private final InterstitialAdCallback is = core.of(InterstitialAdCallback.class);
    private final UnityAdapter adapter = new UnityAdapter();

    /**
     * Initializes with a plain game id and waits for the report, which each test expects as
     * onAdapterInitSucceed 4.
     */
    private void init() {
        adapter.initSDK(activity, "game-1", new HashMap<>(), core.of(CustomAdInitCallback.class));
        idle();
    }

    @Test
    public void initRewardedAndInterstitialThroughUnitySingleTon() {
        init();
        assertTrue(adapter.isSDKInitSucceed());
        adapter.loadRewardedVideo(activity, "rv-1", new HashMap<>(), rv);
        // Both loads are issued before idle(), and their success reports keep the order of the
        // calls.
        adapter.loadInterstitialAd(activity, "is-1", new HashMap<>(), is);
        idle();
        assertTrue(adapter.isRewardedVideoAvailable("rv-1"));
        assertTrue(adapter.isInterstitialAdAvailable("is-1"));
        adapter.showRewardedVideo(activity, "rv-1", rv);
        adapter.showInterstitialAd(activity, "is-1", is);
        idle();
        // A shown rewarded placement is no longer available.
        assertFalse(adapter.isRewardedVideoAvailable("rv-1"));
        // No idle() follows these calls. A repeated interstitial show (341) and a rewarded show
        // with an empty id (311) must therefore be reported synchronously.
        adapter.showInterstitialAd(activity, "is-1", is);
        adapter.showRewardedVideo(activity, "", rv);
        assertEquals(Arrays.asList("onAdapterInitSucceed 4", "onRewardedVideoLoadSuccess", "onInterstitialAdLoadSuccess",
                "onRewardedVideoAdShowSuccess", "onRewardedVideoAdStarted", "onRewardedVideoAdEnded",
                "onRewardedVideoAdRewarded", "onRewardedVideoAdClosed", "onInterstitialAdShowSuccess",
                "onInterstitialAdClosed", "onInterstitialAdShowFailed 341", "onRewardedVideoAdShowFailed 311"), core.names);
    }

    @Test
    public void aReadyPlacementLoadsAtOnceUnlessRefreshedAndNeedsAnActivityToShow() {
        init();
        adapter.loadRewardedVideo(activity, "rv-2", new HashMap<>(), rv);
        idle();
        // The placement is already ready, so the repeat load reports at once. The three entries
        // are init plus two successes, with no idle() in between.
        adapter.loadRewardedVideo(activity, "rv-2", new HashMap<>(), rv);
        assertEquals(3, core.names.size());
        Map<String, Object> refresh = Collections.singletonMap(BaseAdsAdapter.KEY_REFRESH, true);
        // KEY_REFRESH must clear the ready state immediately, and its success arrives only after
        // idle().
        adapter.loadRewardedVideo(activity, "rv-2", refresh, rv);
        assertFalse(adapter.isRewardedVideoAvailable("rv-2"));
        idle();
        // An application context rather than an Activity must fail the show with 341.
        adapter.showRewardedVideo(activity.getApplicationContext(), "rv-2", rv);
        // The singleton alone, asked for a placement that was never loaded, also fails with 341.
        UnitySingleTon.getInstance().show(activity, "never-loaded", rv);
        idle();
        assertEquals(Arrays.asList("onAdapterInitSucceed 4", "onRewardedVideoLoadSuccess", "onRewardedVideoLoadSuccess",
                "onRewardedVideoLoadSuccess", "onRewardedVideoAdShowFailed 341", "onRewardedVideoAdShowFailed 341"),
                core.names);
    }

    @Test
    public void errorMapsAndPrivacyMetadata() {
        assertEquals(133, UnityAdapter.initCode2Mint(UnityAds.UnityAdsInitializationError.INVALID_ARGUMENT));
        assertEquals(151, UnityAdapter.initCode2Mint(UnityAds.UnityAdsInitializationError.INTERNAL_ERROR));
        assertEquals(211, UnityAdapter.loadCode2Mint(UnityAds.UnityAdsLoadError.INVALID_ARGUMENT));
        assertEquals(242, UnityAdapter.loadCode2Mint(UnityAds.UnityAdsLoadError.INITIALIZE_FAILED));
        assertEquals(261, UnityAdapter.loadCode2Mint(UnityAds.UnityAdsLoadError.NO_FILL));
        // A null load error gives 251.
        assertEquals(251, UnityAdapter.loadCode2Mint(null));
        assertEquals(311, UnityAdapter.showCode2Mint(UnityAds.UnityAdsShowError.INVALID_ARGUMENT));
        assertEquals(342, UnityAdapter.showCode2Mint(UnityAds.UnityAdsShowError.NOT_INITIALIZED));
        assertEquals(341, UnityAdapter.showCode2Mint(UnityAds.UnityAdsShowError.NOT_READY));
        assertEquals(351, UnityAdapter.showCode2Mint(UnityAds.UnityAdsShowError.ALREADY_SHOWING));
        // A null show error gives 351, the same as ALREADY_SHOWING.
        assertEquals(351, UnityAdapter.showCode2Mint(null));

        // All three flags are true, but useroveragelimit and privacy.consent are expected as
        // false. The age and US-limit flags are therefore stored inverted, while GDPR consent is
        // stored as given.
        adapter.setGDPRConsent(activity, true);
        adapter.setAgeRestricted(activity, true);
        adapter.setUSPrivacyLimit(activity, true);
        SharedPreferences metadata = activity.getSharedPreferences("unityads-metadata", Context.MODE_PRIVATE);
        assertEquals("true", metadata.getString("gdpr.consent", null));
        assertEquals("false", metadata.getString("privacy.useroveragelimit", null));
        assertEquals("false", metadata.getString("privacy.consent", null));
    }
}
