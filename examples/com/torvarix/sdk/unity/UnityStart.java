/*
 * Plays Unity's side of MintBridge against a ShooterActivity set as UnityPlayer.currentActivity.
 * It walks through init, privacy settings, each full-screen format, splash and banners, calling
 * deliver after the bridge calls so the messages sent to Unity are printed under the step that
 * caused them. Banner state is read back from the activity's view tree by printBanners. The
 * TradPlus calls come last and print through their own listener.
 */
package com.torvarix.sdk.unity;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvalix.bubbleshooter.relaxing.ShooterActivity;
import com.tradplus.unity.plugin.common.tp.TPUnityCalls;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Unity's part: calls MintBridge and TPUnityResult as Unity's C# would and prints every message
 * sent to Unity and every TradPlus result.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityStart {

    private final UnityMessages mMessages = new UnityMessages();

    @Test
    public void run() throws Exception {
        // Set before any MintBridge call, as the Unity player would; printBanners reads this
        // activity's content frame too.
        UnityPlayer.currentActivity = Robolectric.buildActivity(ShooterActivity.class).setup().get();

        // An empty key is tried before the real init so whatever it sends to Unity is printed on
        // its own by deliver(0).
        step("init with an empty app key");
        MintBridge.init("");
        deliver(0);

        step("Debug, setChannel and init");
        MintBridge.Debug(true);
        MintBridge.setChannel("googlePlay");
        MintBridge.init("demo-app-key");
        deliver(0);
        System.out.println("isInit: " + MintBridge.isInit());

        step("privacy and user settings");
        // Read once before and once after setGDPRConsent(true), so the two printed values show the
        // change.
        System.out.println("getGDPRConsent before it is set: " + MintBridge.getGDPRConsent());
        MintBridge.setGDPRConsent(true);
        MintBridge.setAgeRestricted(false);
        MintBridge.setUserAge(25);
        MintBridge.setUserGender("male");
        MintBridge.setUSPrivacyLimit(false);
        MintBridge.setIAP(1.99f, "USD");
        System.out.println("getGDPRConsent: " + MintBridge.getGDPRConsent());

        step("shows before any load");
        // Each show is called with nothing loaded; deliver(0) prints all three outcomes together.
        MintBridge.showRewardedVideo("before_load");
        MintBridge.showRewardedInterstitial();
        MintBridge.showInterstitial("before_load");
        deliver(0);

        step("rewarded video");
        MintBridge.setRewardedVideoExtId("player-1");
        MintBridge.loadRewardedVideo();
        deliver(0);
        System.out.println("isRewardedVideoReady: " + MintBridge.isRewardedVideoReady());
        // After each show a fresh load runs, so the readiness checks below use the scene-taking
        // overloads and the no-argument show is exercised too.
        MintBridge.showRewardedVideo("double_coins");
        MintBridge.loadRewardedVideo();
        deliver(0);
        System.out.println("isRewardedVideoReady(\"revive\"): " + MintBridge.isRewardedVideoReady("revive"));
        MintBridge.showRewardedVideo();
        deliver(0);

        step("rewarded interstitial");
        MintBridge.setRewardedInterstitialExtId("", "player-1");
        MintBridge.loadRewardedInterstitial();
        deliver(0);
        System.out.println("isRewardedInterstitialReady: " + MintBridge.isRewardedInterstitialReady());
        MintBridge.showRewardedInterstitial("bonus_level");
        MintBridge.loadRewardedInterstitial();
        deliver(0);
        System.out.println("isRewardedInterstitialReady(\"bonus_level\"): " + MintBridge.isRewardedInterstitialReady("bonus_level"));
        MintBridge.showRewardedInterstitial();
        deliver(0);

        step("interstitial");
        MintBridge.loadInterstitial();
        deliver(0);
        System.out.println("isInterstitialReady: " + MintBridge.isInterstitialReady());
        MintBridge.showInterstitial("level_end");
        MintBridge.loadInterstitial();
        deliver(0);
        System.out.println("isInterstitialReady(\"level_end\"): " + MintBridge.isInterstitialReady("level_end"));
        MintBridge.showInterstitial();
        deliver(0);

        step("splash (preloaded at init)");
        // The 3000 ms timeout is set before the splash is checked and shown; deliver(6000) moves
        // the clock past it so timed splash work falls due within the step.
        MintBridge.setSplashLoadTimeout(3000);
        System.out.println("isSplashReady: " + MintBridge.isSplashReady());
        MintBridge.showSplash("start");
        deliver(6000);
        MintBridge.loadSplash();
        deliver(0);
        System.out.println("isSplashReady(\"resume\"): " + MintBridge.isSplashReady("resume"));
        MintBridge.showSplash();
        deliver(6000);

        step("banners: a large one at the top, a medium rectangle at the bottom");
        // sizeType 1 is SIZE_LARGE and position 0 is POSITION_TOP; the second call's sizeType 2 is
        // SIZE_MEDIUM_RECTANGLE and position 1 is not POSITION_TOP, so BannerSingleTon places it
        // at the bottom.
        MintBridge.loadBanner("banner_top", 1, 0);
        MintBridge.loadBanner("banner_bottom", 2, 1);
        deliver(0);
        printBanners();
        // hideBanner sets GONE, so the next line reports banner_top as hidden; destroyBanner
        // removes the view from its parent, so that placement drops out of the list.
        MintBridge.hideBanner("banner_top");
        printBanners();
        MintBridge.displayBanner("banner_top");
        MintBridge.destroyBanner("banner_bottom");
        printBanners();
        MintBridge.destroyBanner("banner_top");
        printBanners();

        step("TradPlus plug-in: TPUnityResult with good and malformed JSON");
        TPUnityCalls.run();
    }

    /**
     * A blank line and a "==" header separate each step's output.
     */
    private void step(String title) {
        System.out.println();
        System.out.println("== " + title);
    }

    /** Runs what the main looper has due within millis and prints the messages sent to Unity since the last call. */
    private void deliver(long millis) throws Exception {
        for (String message : mMessages.next(millis)) {
            System.out.println("  to Unity: " + message);
        }
    }

    /**
     * Starts at child 1 because child 0 is the activity's button; each banner was added beside it
     * with addContentView. Every later child must be a TextView with FrameLayout params or the
     * casts throw. The vertical mask turns CENTER_HORIZONTAL|TOP into TOP, so only the edge is
     * compared; size comes from the view's minimum width and height.
     */
    private static void printBanners() {
        ViewGroup content = UnityPlayer.currentActivity.findViewById(android.R.id.content);
        StringBuilder line = new StringBuilder("  banners in the activity:");
        for (int i = 1; i < content.getChildCount(); i++) {
            View view = content.getChildAt(i);
            int gravity = ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity;
            line.append(' ').append(((TextView) view).getText())
                    .append((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? " top " : " bottom ")
                    .append(view.getMinimumWidth()).append('x').append(view.getMinimumHeight())
                    .append(view.getVisibility() == View.VISIBLE ? " visible;" : " hidden;");
        }
        System.out.println(line);
    }
}
