/*
 * Checks FyberAdapter in its two modes, chosen by the static FyberSetting.setUseMarketplace flag:
 * FairBid by default and the marketplace, checked through InneractiveAdManager. Tests clear the
 * SDK's static init flag with setStatic before initSDK so init runs again in this process, and the
 * @After method puts the mode back to FairBid. Privacy, age and gender settings are read back from
 * the SDK's own static state, and the error mapping of the marketplace is checked directly through
 * FyberMarketplace.code2Mint.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import static com.zeus.gmc.sdk.mobileads.mintmediation.adapters.Events.idle;
import static com.zeus.gmc.sdk.mobileads.mintmediation.adapters.Events.setStatic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fyber.FairBid;
import com.fyber.fairbid.user.Gender;
import com.fyber.fairbid.user.UserInfo;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveUserConfig;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdInitCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.InterstitialAdCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.RewardedVideoCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class FyberAdapterTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The mode flag is static and outlives a test, so it is reset after each one.
     */
    @After
    public void backToFairBid() {
        FyberSetting.setUseMarketplace(false);
    }

    @Test
    public void fairBidInitsThenLoadsAndShowsRewardedAndInterstitial() throws Exception {
        // Without clearing this flag the earlier test's init would stand and initSDK would not run
        // the FairBid path again.
        setStatic(FyberFairBid.class, "sIsInitialized", false);
        FyberAdapter adapter = new FyberAdapter();
        Events events = new Events();
        adapter.initSDK(activity, "fairbid-app", null, events.of(CustomAdInitCallback.class));
        RewardedVideoCallback rewarded = events.of(RewardedVideoCallback.class);
        // A show before any load fails with 351, recorded just after the init success.
        adapter.showRewardedVideo(activity, "fb-rv", rewarded);
        adapter.loadRewardedVideo(activity, "fb-rv", null, rewarded);
        idle();
        assertTrue(adapter.isSDKInitSucceed() && adapter.isRewardedVideoAvailable("fb-rv"));
        // In FairBid mode the rewarded callbacks run started, ended, rewarded, and show success
        // carries no number.
        adapter.showRewardedVideo(activity, "fb-rv", rewarded);
        InterstitialAdCallback interstitial = events.of(InterstitialAdCallback.class);
        adapter.loadInterstitialAd(activity, "fb-is", null, interstitial);
        idle();
        assertTrue(adapter.isInterstitialAdAvailable("fb-is"));
        adapter.showInterstitialAd(activity, "fb-is", interstitial);
        idle();

        assertFalse(adapter.isRewardedVideoAvailable("fb-rv") || adapter.isInterstitialAdAvailable("fb-is"));
        // Init reports 30 as its number in both modes.
        assertEquals(List.of("onAdapterInitSucceed 30", "onRewardedVideoAdShowFailed 351", "onRewardedVideoLoadSuccess",
                "onRewardedVideoAdShowSuccess", "onRewardedVideoAdStarted", "onRewardedVideoAdEnded",
                "onRewardedVideoAdRewarded", "onRewardedVideoAdClosed", "onInterstitialAdLoadSuccess",
                "onInterstitialAdShowSuccess", "onInterstitialAdClosed"), events.names);
    }

    @Test
    public void marketplaceInitAppliesPrivacyThenShowsEachLoadedSpotOnce() throws Exception {
        // Marketplace mode is switched on before the adapter inits, and the privacy settings are
        // given first so init can apply them.
        FyberSetting.setUseMarketplace(true);
        setStatic(InneractiveAdManager.class, "sInitialized", false);
        FyberAdapter adapter = new FyberAdapter();
        adapter.setGDPRConsent(activity, true);
        adapter.setUSPrivacyLimit(activity, true);
        Events events = new Events();
        adapter.initSDK(activity, "marketplace-app", null, events.of(CustomAdInitCallback.class));
        idle();
        // With the privacy limit on, the third character of the string is Y; with it off it is N.
        assertEquals("1YYN", InneractiveAdManager.getUSPrivacyString());
        assertEquals(Boolean.TRUE, InneractiveAdManager.getGdprConsent());

        RewardedVideoCallback rewarded = events.of(RewardedVideoCallback.class);
        adapter.loadRewardedVideo(activity, "mp-rv", null, rewarded);
        InterstitialAdCallback interstitial = events.of(InterstitialAdCallback.class);
        adapter.loadInterstitialAd(activity, "mp-is", null, interstitial);
        idle();
        assertTrue(adapter.isRewardedVideoAvailable("mp-rv") && adapter.isInterstitialAdAvailable("mp-is"));
        adapter.showRewardedVideo(activity, "mp-rv", rewarded);
        adapter.showInterstitialAd(activity, "mp-is", interstitial);
        // The second show of a spot already shown fails with 10, recorded ahead of the callbacks
        // of the two successful shows.
        adapter.showInterstitialAd(activity, "mp-is", interstitial);
        idle();

        assertFalse(adapter.isRewardedVideoAvailable("mp-rv") || adapter.isInterstitialAdAvailable("mp-is"));
        // In marketplace mode rewarded comes before ended, the opposite of FairBid.
        assertEquals(List.of("onAdapterInitSucceed 30", "onRewardedVideoLoadSuccess", "onInterstitialAdLoadSuccess",
                "onInterstitialAdShowFailed 10", "onRewardedVideoAdShowSuccess", "onRewardedVideoAdStarted",
                "onRewardedVideoAdRewarded", "onRewardedVideoAdEnded", "onRewardedVideoAdClosed",
                "onInterstitialAdShowSuccess", "onInterstitialAdClosed"), events.names);
    }

    /**
     * Each case inits a fresh FairBid adapter: the age-restricted flag or an age of 12 marks a
     * child, and 13 does not.
     */
    @Test
    public void fairBidMarksAChildByTheFlagOrAnAgeUnder13() throws Exception {
        assertEquals(List.of(true, true, false), List.of(
                childAfterInit(adapter -> adapter.setAgeRestricted(activity, true)),
                childAfterInit(adapter -> adapter.setUserAge(activity, 12)),
                childAfterInit(adapter -> adapter.setUserAge(activity, 13))));
    }

    /**
     * Settings are applied before initSDK, and the result is read from FairBid's static child flag
     * right after init.
     */
    private boolean childAfterInit(Consumer<FyberAdapter> settings) throws Exception {
        setStatic(FyberFairBid.class, "sIsInitialized", false);
        FyberAdapter adapter = new FyberAdapter();
        settings.accept(adapter);
        adapter.initSDK(activity, "fairbid-app", null, new Events().of(CustomAdInitCallback.class));
        return FairBid.isUserAChild();
    }

    @Test
    public void marketplaceFailsALoadBeforeInitAndTakesAnAgeUnder13AsCoppa() throws Exception {
        FyberSetting.setUseMarketplace(true);
        setStatic(InneractiveAdManager.class, "sInitialized", false);
        // COPPA is cleared as well, so a true result can only come from this test's own setting.
        setStatic(InneractiveAdManager.class, "sCoppa", false);
        FyberAdapter adapter = new FyberAdapter();
        Events events = new Events();
        // Both loads run before init; one fails with 211 and one with 242, and no load success
        // follows.
        adapter.loadInterstitialAd(activity, "mp-early", null, events.of(InterstitialAdCallback.class));
        adapter.loadInterstitialAd(activity, "", null, events.of(InterstitialAdCallback.class));
        adapter.setUSPrivacyLimit(activity, false);
        // Age 13 given before init must leave COPPA off.
        adapter.setUserAge(activity, 13);
        adapter.initSDK(activity, "marketplace-app", null, events.of(CustomAdInitCallback.class));
        idle();
        assertFalse(InneractiveAdManager.isCoppa());
        assertEquals("1YNN", InneractiveAdManager.getUSPrivacyString());

        // After init a new age takes effect at once: 12 switches COPPA on.
        adapter.setUserAge(activity, 12);
        assertTrue(InneractiveAdManager.isCoppa());
        assertEquals(List.of("onInterstitialAdLoadFailed 211", "onInterstitialAdLoadFailed 242", "onAdapterInitSucceed 30"),
                events.names);
    }

    @Test
    public void genderMapsMaleAndFemaleAndKeepsTheLastForOthers() {
        FyberAdapter adapter = new FyberAdapter();
        // "other" is not mapped, so the earlier MALE stays.
        adapter.setUserGender(activity, "male");
        adapter.setUserGender(activity, "other");
        assertEquals(Gender.MALE, UserInfo.getGender());
        adapter.setUserGender(activity, "female");
        assertEquals(Gender.FEMALE, UserInfo.getGender());

        // In marketplace mode gender goes to the InneractiveUserConfig gender of the user params
        // instead of UserInfo, and "Male" with a capital leaves FEMALE in place.
        FyberSetting.setUseMarketplace(true);
        adapter.setUserGender(activity, "female");
        adapter.setUserGender(activity, "Male");
        assertEquals(InneractiveUserConfig.Gender.FEMALE, InneractiveAdManager.getUserParams().getGender());
    }

    @Test
    public void code2MintGroupsMarketplaceErrors() {
        // Several marketplace codes share one result: a missing spot gives 211, no init 242, a
        // timeout 221, no fill 261 and an unspecified error 251.
        assertEquals(List.of(211, 242, 221, 261, 251), List.of(
                FyberMarketplace.code2Mint(InneractiveErrorCode.ERROR_CONFIGURATION_NO_SUCH_SPOT),
                FyberMarketplace.code2Mint(InneractiveErrorCode.SDK_NOT_INITIALIZED),
                FyberMarketplace.code2Mint(InneractiveErrorCode.LOAD_TIMEOUT),
                FyberMarketplace.code2Mint(InneractiveErrorCode.NO_FILL),
                FyberMarketplace.code2Mint(InneractiveErrorCode.UNSPECIFIED)));
    }
}
