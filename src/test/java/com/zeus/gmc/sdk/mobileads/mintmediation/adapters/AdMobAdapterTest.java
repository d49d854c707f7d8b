/*
 * Drives the AdMob and Ad Manager adapters as the mediation core would and checks what they report
 * back. Each test hands the adapter proxies made by an Events recorder as its callbacks. It runs
 * the main looper with Events.idle so posted callbacks fire, then compares the recorded callback
 * names, with any number or error code appended, against one exact ordered list. The static
 * mapping helpers loadError2Mint, showError2Mint, getShowRevenue and createAdRequest are called
 * directly through functional interfaces, so one loop checks both adapters with the same cases.
 * The last test checks that each Google adapter writes the child-directed tag into the
 * process-wide MobileAds configuration.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseAdsAdapter;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdInitCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdParams;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.InterstitialAdCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.RewardedVideoCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.DoubleUnaryOperator;
import java.util.function.IntUnaryOperator;

@RunWith(RobolectricTestRunner.class)
public class AdMobAdapterTest {

    /**
     * A resumed Robolectric activity, rebuilt for each test because JUnit makes a new instance per
     * test method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void initLoadsAndShowsRewardedRewardedInterstitialAndInterstitial() {
        // AdMob must pass 2 as the number in onAdapterInitSucceed, which Events appends to the
        // recorded name.
        initLoadAndShowEachFormat(new AdMobAdapter(), 2);
    }

    /** The core's run of one adapter: init, a load of each format, then a show of each. */
    static void initLoadAndShowEachFormat(BaseAdsAdapter adapter, int networkId) {
        // The helper is static, so it cannot use the instance field and builds its own activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One recorder serves every callback type, so all formats land in a single list and their
        // relative order is checked too.
        Events core = new Events();
        RewardedVideoCallback rewarded = core.of(RewardedVideoCallback.class);
        InterstitialAdCallback interstitial = core.of(InterstitialAdCallback.class);
        adapter.initSDK(activity, "app-key", new HashMap<>(), core.of(CustomAdInitCallback.class));
        adapter.loadRewardedVideo(activity, "rv", new HashMap<>(), rewarded);
        // The same RewardedVideoCallback serves this load, but KEY_REWARDED_INTERSTITIAL set to
        // true in the extras marks the unit as rewarded interstitial.
        adapter.loadRewardedVideo(activity, "ris", Map.of(BaseAdsAdapter.KEY_REWARDED_INTERSTITIAL, true), rewarded);
        adapter.loadInterstitialAd(activity, "is", new HashMap<>(), interstitial);
        // Load results arrive on the main looper; without this idle the availability checks below
        // would see nothing loaded.
        Events.idle();
        assertTrue(adapter.isSDKInitSucceed() && adapter.isRewardedVideoAvailable("rv")
                && adapter.isRewardedVideoAvailable("ris") && adapter.isInterstitialAdAvailable("is"));

        adapter.showRewardedVideo(activity, "rv", rewarded);
        adapter.showRewardedVideo(activity, "ris", rewarded);
        adapter.showInterstitialAd(activity, "is", interstitial);
        // A show consumes the ad, so all three units must report unavailable straight after
        // showing, before any idle.
        assertFalse(adapter.isRewardedVideoAvailable("rv") || adapter.isRewardedVideoAvailable("ris")
                || adapter.isInterstitialAdAvailable("is"));
        // Show callbacks are only recorded once the posted work runs.
        Events.idle();

        // The init callback comes first, then the three load successes in the order the loads were
        // issued.
        List<String> expected = new ArrayList<>(List.of("onAdapterInitSucceed " + networkId,
                "onRewardedVideoLoadSuccess", "onRewardedVideoLoadSuccess", "onInterstitialAdLoadSuccess"));
        // Both the plain rewarded unit and the rewarded-interstitial unit produce the same five
        // callbacks, and the show success carries the number 2.5.
        for (int i = 0; i < 2; i++) {
            expected.addAll(List.of("onRewardedVideoAdShowSuccess 2.5", "onRewardedVideoAdStarted",
                    "onRewardedVideoAdRewarded", "onRewardedVideoAdEnded", "onRewardedVideoAdClosed"));
        }
        // An interstitial reports only show success, again with 2.5, and close.
        expected.addAll(List.of("onInterstitialAdShowSuccess 2.5", "onInterstitialAdClosed"));
        assertEquals(expected, core.names);
    }

    @Test
    public void checkFailuresMissingAdsAndDestroyReportPerFormat() {
        // The same script runs against both adapters, each with a fresh recorder, so both must
        // produce the identical list asserted at the end.
        for (BaseAdsAdapter adapter : List.of(new AdMobAdapter(), new AdManagerAdapter())) {
            Events core = new Events();
            RewardedVideoCallback rewarded = core.of(RewardedVideoCallback.class);
            InterstitialAdCallback interstitial = core.of(InterstitialAdCallback.class);
            // An empty unit id is refused at load with 211, before any SDK work.
            adapter.loadRewardedVideo(activity, "", new HashMap<>(), rewarded);
            // A null activity fails the interstitial show with 311.
            adapter.showInterstitialAd(null, "is", interstitial);
            // Showing a unit that was never loaded fails with 341.
            adapter.showRewardedVideo(activity, "rv", rewarded);
            adapter.loadRewardedVideo(activity, "rv", new HashMap<>(), rewarded);
            adapter.loadInterstitialAd(activity, "is", new HashMap<>(), interstitial);
            Events.idle();

            // onDestroy drops rewarded ads only, clearAdCache interstitials only.
            adapter.onDestroy(activity);
            assertFalse(adapter.isRewardedVideoAvailable("rv"));
            assertTrue(adapter.isInterstitialAdAvailable("is"));
            adapter.clearAdCache();
            assertFalse(adapter.isInterstitialAdAvailable("is"));
            // After clearAdCache the interstitial is gone, so this show fails with 341 like a
            // never-loaded unit.
            adapter.showInterstitialAd(activity, "is", interstitial);

            // A show that the SDK fails reaches the core.
            adapter.loadInterstitialAd(activity, "is", new HashMap<>(), interstitial);
            Events.idle();
            // A finished activity is the case in which the SDK itself fails the show; the adapter
            // must pass that on as 351.
            Activity finishing = Robolectric.buildActivity(Activity.class).setup().get();
            finishing.finish();
            adapter.showInterstitialAd(finishing, "is", interstitial);
            Events.idle();

            // A failed reload leaves the unit unavailable.
            adapter.loadRewardedVideo(activity, "rv", new HashMap<>(), rewarded);
            adapter.loadInterstitialAd(activity, "is", new HashMap<>(), interstitial);
            Events.idle();
            // With no active network info the next loads fail with 221; the original info is put
            // back so the second adapter in the loop starts online.
            ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo online = network.getActiveNetworkInfo();
            shadowOf(network).setActiveNetworkInfo(null);
            adapter.loadRewardedVideo(activity, "rv", new HashMap<>(), rewarded);
            adapter.loadInterstitialAd(activity, "is", new HashMap<>(), interstitial);
            Events.idle();
            shadowOf(network).setActiveNetworkInfo(online);
            assertFalse(adapter.isRewardedVideoAvailable("rv") || adapter.isInterstitialAdAvailable("is"));
            // Trace for one adapter: the empty-id load, null-activity show and unloaded show fail
            // first; two loads succeed; the cleared interstitial show fails with 341; a reload
            // succeeds and the finished-activity show fails with 351; then two successful loads
            // and two offline failures.
            assertEquals(List.of("onRewardedVideoLoadFailed 211", "onInterstitialAdShowFailed 311",
                    "onRewardedVideoAdShowFailed 341", "onRewardedVideoLoadSuccess", "onInterstitialAdLoadSuccess",
                    "onInterstitialAdShowFailed 341", "onInterstitialAdLoadSuccess", "onInterstitialAdShowFailed 351",
                    "onRewardedVideoLoadSuccess", "onInterstitialAdLoadSuccess", "onRewardedVideoLoadFailed 221",
                    "onInterstitialAdLoadFailed 221"), core.names);
        }
    }

    @Test
    public void errorCodesMapAndRevenueIsMicrosOverAThousandToEightPlaces() {
        // Both adapters must map SDK load errors identically, and several SDK codes collapse onto
        // one result, for example 1, 8, 10 and 11 all giving 211.
        for (IntUnaryOperator load : List.<IntUnaryOperator>of(AdMobAdapter::loadError2Mint, AdManagerAdapter::loadError2Mint)) {
            int[][] cases = {{1, 211}, {8, 211}, {10, 211}, {11, 211}, {2, 221}, {3, 261}, {9, 261}, {0, 251}};
            for (int[] c : cases) {
                assertEquals(c[1], load.applyAsInt(c[0]));
            }
        }
        // Show errors map separately from load errors: 2 gives 341 and 1 gives 351.
        for (IntUnaryOperator show : List.<IntUnaryOperator>of(AdMobAdapter::showError2Mint, AdManagerAdapter::showError2Mint)) {
            assertEquals(341, show.applyAsInt(2));
            assertEquals(351, show.applyAsInt(1));
        }
        // The revenue is divided by a thousand and kept to eight decimal places, so 0.00001
        // becomes 0.00000001; NaN gives 0, and the zero delta demands exact equality.
        for (DoubleUnaryOperator revenue : List.<DoubleUnaryOperator>of(AdMobAdapter::getShowRevenue, AdManagerAdapter::getShowRevenue)) {
            assertEquals(0.00000001, revenue.applyAsDouble(0.00001), 0);
            assertEquals(0, revenue.applyAsDouble(Double.NaN), 0);
        }
        // A tie in the ninth place: AdMob rounds half up, Ad Manager half to even.
        assertEquals(0.00000003, AdMobAdapter.getShowRevenue(0.000025), 0);
        // 0.000025 over a thousand has a 5 in the ninth place, so half-to-even keeps the even 2
        // where half-up gives 3.
        assertEquals(0.00000002, AdManagerAdapter.getShowRevenue(0.000025), 0);
    }

    /**
     * Matches the static createAdRequest of both adapters, so one loop can build requests through
     * either; the two flags may be null, meaning unset.
     */
    interface RequestFactory {
        AdRequest create(Boolean usPrivacyLimit, Boolean userConsent, NativeAdOptions options, List<String> defaultUrls);
    }

    @Test
    public void requestsCarryNpaOnlyWithoutConsentRdpForBothValuesAndContentUrls() {
        NativeAdOptions options = new NativeAdOptions();
        options.setNeighboringContentUrls(List.of("https://a.example"));
        options.setContentUrl("https://c.example");
        List<String> defaults = List.of("https://d.example");
        // Extras are stored under the Google mediation class of the same simple name, not this
        // package's AdMobAdapter.
        Class<?> key = com.google.ads.mediation.admob.AdMobAdapter.class;
        for (RequestFactory factory : List.<RequestFactory>of(AdMobAdapter::createAdRequest, AdManagerAdapter::createAdRequest)) {
            // With both flags unset no extras bundle is made, and an empty default URL list gives
            // no neighboring URLs at all.
            AdRequest unset = factory.create(null, null, null, List.of());
            assertNull(unset.getNetworkExtrasBundle(key));
            assertNull(unset.getNeighboringContentUrls());

            // The -1 default tells an absent rdp apart from a stored 0; with consent granted npa
            // must be absent entirely.
            Bundle granted = factory.create(false, true, null, null).getNetworkExtrasBundle(key);
            assertFalse(granted.containsKey("npa"));
            assertEquals(0, granted.getInt("rdp", -1));
            // Without consent npa is stored as the string "1", while rdp is an int 1 driven by the
            // privacy limit.
            Bundle denied = factory.create(true, false, null, null).getNetworkExtrasBundle(key);
            assertEquals("1", denied.getString("npa"));
            assertEquals(1, denied.getInt("rdp", -1));

            // With no options the default URLs become the neighboring content URLs.
            assertEquals(defaults, factory.create(null, null, null, defaults).getNeighboringContentUrls());
            // Options take precedence: their neighboring URLs replace the defaults, and their
            // content URL is set on the request.
            AdRequest withOptions = factory.create(null, null, options, defaults);
            assertEquals(List.of("https://a.example"), withOptions.getNeighboringContentUrls());
            assertEquals("https://c.example", withOptions.getContentUrl());
        }
    }

    @Test
    public void usersUnder13AreAgeRestrictedInEveryGoogleAdapter() {
        // Each adapter writes to the one process-wide MobileAds configuration, so reading it back
        // after each call checks that adapter alone; 12 must tag the user as a child and 13 must
        // not.
        for (CustomAdParams adapter : List.of(new AdMobAdapter(), new AdMobNative(), new AdManagerAdapter(),
                new AdManagerBanner(), new AdManagerNative())) {
            adapter.setUserAge(activity, 12);
            assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE,
                    MobileAds.getRequestConfiguration().getTagForChildDirectedTreatment());
            adapter.setUserAge(activity, 13);
            assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE,
                    MobileAds.getRequestConfiguration().getTagForChildDirectedTreatment());
        }
    }
}
