/*
 * Drives the Mintegral adapter through the calls the mediation core makes, including init,
 * privacy, load, show and show failure, and checks the exact order of callbacks each step
 * produces. Every callback interface comes from one Events recorder, and each call lands in its
 * shared names list, so a test compares whole sequences rather than single flags. The adapter is
 * subclassed only to capture the RewardInfo that onAdClose receives, which lets the reward test
 * read the user id and extra the adapter passed down. Ids are written as placement#unit, and
 * idle() follows each step whose callbacks are checked later.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import static com.zeus.gmc.sdk.mobileads.mintmediation.adapters.Events.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.RewardInfo;
import com.zeus.gmc.sdk.mobileads.mintmediation.MintAds;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdInitCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.InterstitialAdCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.RewardedVideoCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MintegralAdapterTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test instance for each test method, so every test starts with an empty
     * recorder.
     */
    private final Events core = new Events();
    /**
     * Both are typed views of the same recorder, so their calls interleave with the init callbacks
     * in core.names.
     */
    private final RewardedVideoCallback rv = core.of(RewardedVideoCallback.class);
    private final InterstitialAdCallback is = core.of(InterstitialAdCallback.class);
    /**
     * Set only by the onAdClose override below and null until a rewarded ad closes, so
     * showRewarded needs a close to have happened.
     */
    private RewardInfo reward;
    /**
     * Records rewardInfo before delegating, so the adapter's own close handling still runs
     * unchanged.
     */
    private final MintegralAdapter adapter = new MintegralAdapter() {
        @Override
        public void onAdClose(MBridgeIds ids, RewardInfo rewardInfo) {
            reward = rewardInfo;
            super.onAdClose(ids, rewardInfo);
        }
    };

    @Test
    public void initPrivacyRewardedAndInterstitialAsTheCoreDrivesThem() {
        // An app key without '#' is expected to fail with 151. The second call with app#key must
        // then succeed, as the first two expected entries show.
        adapter.initSDK(app, "app-1", new HashMap<>(), core.of(CustomAdInitCallback.class));
        adapter.initSDK(app, "app-1#key-1", new HashMap<>(), core.of(CustomAdInitCallback.class));
        idle();
        assertTrue(adapter.isSDKInitSucceed());
        // Refusing GDPR consent must leave the SDK singleton's consent status at 0, and the US
        // privacy limit must turn its do-not-track status on.
        adapter.setGDPRConsent(app, false);
        adapter.setUSPrivacyLimit(app, true);
        MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
        assertEquals(0, sdk.getConsentStatus());
        assertTrue(sdk.getDoNotTrackStatus());

        // A loaded rewarded ad must stay available until it is shown, and must not be available
        // after.
        adapter.loadRewardedVideo(app, "p#rv", new HashMap<>(), rv);
        idle();
        assertTrue(adapter.isRewardedVideoAvailable("p#rv"));
        adapter.showRewardedVideo(app, "p#rv", rv);
        idle();
        assertFalse(adapter.isRewardedVideoAvailable("p#rv"));
        adapter.loadInterstitialAd(app, "p#is", new HashMap<>(), is);
        idle();
        assertTrue(adapter.isInterstitialAdAvailable("p#is"));
        adapter.showInterstitialAd(app, "p#is", is);
        idle();
        // For rewarded ads the expected order is show success, started, ended, rewarded, closed.
        // The interstitial reports only show success and closed.
        assertEquals(Arrays.asList("onAdapterInitFailed 14 151", "onAdapterInitSucceed 14",
                "onRewardedVideoLoadSuccess", "onRewardedVideoAdShowSuccess", "onRewardedVideoAdStarted",
                "onRewardedVideoAdEnded", "onRewardedVideoAdRewarded", "onRewardedVideoAdClosed",
                "onInterstitialAdLoadSuccess", "onInterstitialAdShowSuccess", "onInterstitialAdClosed"), core.names);
    }

    @Test
    public void splitPlacementAndUnitTakesExactlyTwoParts() {
        assertArrayEquals(new String[]{"p", "u"}, MintegralAdapter.splitPlacementAndUnit("p#u"));
        // With no '#', the placement is empty and the whole string becomes the unit.
        assertArrayEquals(new String[]{"", "u"}, MintegralAdapter.splitPlacementAndUnit("u"));
        // With more than one '#', nothing is split: the placement stays empty and the unit keeps
        // every '#'.
        assertArrayEquals(new String[]{"", "a#b#c"}, MintegralAdapter.splitPlacementAndUnit("a#b#c"));
    }

    @Test
    public void payLoadSendsTheUnitDownTheBidPathUntilALoadWithout() {
        Map<String, Object> bid = new HashMap<>();
        // A pay_load entry sends this load down the bid path.
        bid.put("pay_load", "token");
        adapter.loadInterstitialAd(app, "p#bid", bid, is);
        idle();
        assertTrue(adapter.isInterstitialAdAvailable("p#bid"));
        // A later load without pay_load must drop availability at once, since it is checked before
        // idle().
        adapter.loadInterstitialAd(app, "p#bid", new HashMap<>(), is);
        assertFalse(adapter.isInterstitialAdAvailable("p#bid"));
        idle();
        adapter.showInterstitialAd(app, "p#bid", is);
        idle();
        // Both loads report success, and the show after the plain load still succeeds.
        assertEquals(Arrays.asList("onInterstitialAdLoadSuccess", "onInterstitialAdLoadSuccess",
                "onInterstitialAdShowSuccess", "onInterstitialAdClosed"), core.names);
    }

    @Test
    public void rewardGoesToTheSetUserIdElseTheDeviceIdAndTheExtraOnlyWithAUser() {
        // With no custom device id and no user id set, the reward carries null for both the user
        // id and the extra, even though an extra is set.
        MintegralAdapter.setVideoRewardExtra("p", "user", "extra-1");
        assertEquals(Arrays.asList(null, null), showRewarded());
        // With only a device id set, it becomes the reward's user id and the extra is passed
        // along.
        MintAds.setCustomDeviceId("device-1");
        assertEquals(Arrays.asList("device-1", "extra-1"), showRewarded());
        // A set user id takes the place of the device id. Once the extra is removed, it comes back
        // null.
        MintegralAdapter.setVideoRewardUserId("p", "user", "user-1");
        MintegralAdapter.removeVideoRewardExtra("p", "user");
        assertEquals(Arrays.asList("user-1", null), showRewarded());
        // Clears the device id that was set through the static setter above, so it does not carry
        // into later tests.
        MintAds.setCustomDeviceId(null);
    }

    /**
     * Loads and then shows p#user, and returns the user id and extra of the last close. If no
     * close happened, the value returned would be left over from an earlier call.
     */
    private List<String> showRewarded() {
        adapter.loadRewardedVideo(app, "p#user", new HashMap<>(), rv);
        idle();
        adapter.showRewardedVideo(app, "p#user", rv);
        idle();
        return Arrays.asList(reward.getUserId(), reward.getExtra());
    }

    @Test
    public void showFailuresKeepTheirCodes() {
        // Loads a rewarded and an interstitial unit, so that each show below hits a different
        // case.
        adapter.loadRewardedVideo(app, "p#gone", new HashMap<>(), rv);
        adapter.loadInterstitialAd(app, "p#sdk", new HashMap<>(), is);
        idle();
        adapter.showRewardedVideo(app, "p#never", rv);
        adapter.showRewardedVideo(app, "p#gone", rv);
        idle();
        adapter.showRewardedVideo(app, "p#gone", rv);
        MBridgeIds ids = new MBridgeIds();
        ids.setPlacementId("p");
        ids.setUnitId("sdk");
        // Feeds a render failure for p#sdk straight into the adapter's listener. Because p#sdk was
        // loaded as an interstitial, it must surface as an interstitial show failure with 351.
        adapter.onShowFail(ids, "render failed");
        // Among the three rewarded shows there is only one success chain and one 341 failure,
        // which appears after the first show's close.
        assertEquals(Arrays.asList("onRewardedVideoLoadSuccess", "onInterstitialAdLoadSuccess",
                "onRewardedVideoAdShowSuccess", "onRewardedVideoAdStarted", "onRewardedVideoAdEnded",
                "onRewardedVideoAdRewarded", "onRewardedVideoAdClosed", "onRewardedVideoAdShowFailed 341",
                "onInterstitialAdShowFailed 351"), core.names);
    }
}
