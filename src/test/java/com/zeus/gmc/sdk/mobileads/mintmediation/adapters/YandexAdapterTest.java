/*
 * Exercises the Yandex adapter as the core drives it. It covers init in test mode with an empty
 * app key, rewarded and interstitial load and show, cached and refreshed loads, and a refreshed
 * load whose report must reach the new callback. It also pins the map from Yandex load error codes
 * to mediation codes. Callbacks are recorded in order by Events, and idle() releases reports that
 * come later.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import static com.zeus.gmc.sdk.mobileads.mintmediation.adapters.Events.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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

@RunWith(RobolectricTestRunner.class)
public class YandexAdapterTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Events core = new Events();
    private final RewardedVideoCallback rv = core.of(RewardedVideoCallback.class);
    private final InterstitialAdCallback is = core.of(InterstitialAdCallback.class);
    private final YandexAdapter adapter = new YandexAdapter();

    @Test
    public void initRewardedAndInterstitialAsTheCoreDrivesThem() {
        // An empty app key with test mode on is expected to succeed.
        adapter.initSDK(activity, "", Collections.singletonMap(BaseAdsAdapter.KEY_TEST_MODE, true),
                core.of(CustomAdInitCallback.class));
        // Showing before any load fails with 341, which comes ahead of the init report in the
        // expected list.
        adapter.showRewardedVideo(activity, "rv-1", rv);
        // These loads start before init has reported, and both still succeed after idle().
        adapter.loadRewardedVideo(activity, "rv-1", new HashMap<>(), rv);
        adapter.loadInterstitialAd(activity, "is-1", new HashMap<>(), is);
        idle();
        assertTrue(adapter.isSDKInitSucceed());
        assertTrue(adapter.isRewardedVideoAvailable("rv-1"));
        // The expected rewarded order here is started, show success, rewarded, ended, closed.
        adapter.showRewardedVideo(activity, "rv-1", rv);
        adapter.showInterstitialAd(activity, "is-1", is);
        idle();
        // A shown interstitial is no longer available.
        assertFalse(adapter.isInterstitialAdAvailable("is-1"));
        assertEquals(Arrays.asList("onRewardedVideoAdShowFailed 341", "onAdapterInitSucceed 24",
                "onRewardedVideoLoadSuccess", "onInterstitialAdLoadSuccess", "onRewardedVideoAdStarted",
                "onRewardedVideoAdShowSuccess", "onRewardedVideoAdRewarded", "onRewardedVideoAdEnded",
                "onRewardedVideoAdClosed", "onInterstitialAdShowSuccess", "onInterstitialAdClosed"), core.names);
    }

    @Test
    public void aCachedLoadedAdLoadsAtOnceUnlessRefreshed() {
        // No init is done, yet loading still reports success.
        adapter.loadInterstitialAd(activity, "is-2", new HashMap<>(), is);
        idle();
        // A cached loaded ad reports at once: the count reaches 2 without idle().
        adapter.loadInterstitialAd(activity, "is-2", new HashMap<>(), is);
        assertEquals(2, core.names.size());
        // With KEY_REFRESH nothing is reported until idle(), after which the third entry appears.
        adapter.loadInterstitialAd(activity, "is-2", Collections.singletonMap(BaseAdsAdapter.KEY_REFRESH, true), is);
        assertEquals(2, core.names.size());
        idle();
        assertEquals(3, core.names.size());
    }

    @Test
    public void aNewRewardedLoadReportsToItsOwnCallback() {
        adapter.loadRewardedVideo(activity, "rv-3", new HashMap<>(), rv);
        idle();
        Events next = new Events();
        // The refreshed load passes a new recorder. Its success must reach only that recorder, and
        // the first keeps its single earlier report.
        adapter.loadRewardedVideo(activity, "rv-3", Collections.singletonMap(BaseAdsAdapter.KEY_REFRESH, true),
                next.of(RewardedVideoCallback.class));
        idle();
        assertEquals(Arrays.asList("onRewardedVideoLoadSuccess"), core.names);
        assertEquals(Arrays.asList("onRewardedVideoLoadSuccess"), next.names);
    }

    @Test
    public void loadCode2MintMapsTheSdkCodes() {
        assertEquals(221, YandexAdapter.loadCode2Mint(3));
        assertEquals(261, YandexAdapter.loadCode2Mint(4));
        assertEquals(231, YandexAdapter.loadCode2Mint(5));
        // Codes 3, 4 and 5 give 221, 261 and 231. Code 0, which is not among them, gives 251.
        assertEquals(251, YandexAdapter.loadCode2Mint(0));
    }
}
