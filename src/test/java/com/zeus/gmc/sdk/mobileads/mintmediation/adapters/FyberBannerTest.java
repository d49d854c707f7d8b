/*
 * Checks FyberBanner in both Fyber modes, FairBid and marketplace, from load through show and
 * click to destroy. The init helper clears the SDK's static init flag, inits through FyberAdapter
 * and then gives the banner its callback; the load helper passes the unit and size description in
 * the extras and returns the view handed to the core. The size test reads the requested sizes back
 * from FyberFairbidBanner's log lines and the widths from the loaded views.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import static com.zeus.gmc.sdk.mobileads.mintmediation.adapters.Events.idle;
import static com.zeus.gmc.sdk.mobileads.mintmediation.adapters.Events.setStatic;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BannerAdCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseBannerEvent;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdInitCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FyberBannerTest {

    /**
     * JUnit makes a new instance per test, so each test gets its own activity, recorder and
     * banner.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Events events = new Events();
    private final FyberBanner banner = new FyberBanner();

    @After
    public void backToFairBid() {
        FyberSetting.setUseMarketplace(false);
    }

    /** Inits the SDK afresh through FyberAdapter, as the core does before a banner. */
    private void init(Class<?> sdk, String initFlag) throws Exception {
        // Clears the named static init flag so initSDK really runs again; the banner callback is
        // set afterwards, so the init success is recorded first.
        setStatic(sdk, initFlag, false);
        new FyberAdapter().initSDK(activity, "fyber-app", null, events.of(CustomAdInitCallback.class));
        idle();
        banner.setBannerAdCallback(events.of(BannerAdCallback.class));
    }

    /**
     * Returns Events.last, the last non-number argument recorded, which after a successful load is
     * the container the banner view was placed in.
     */
    private Object load(String unit, String desc) throws Throwable {
        banner.loadAd(activity, Map.of(BaseBannerEvent.KEY_INSTANCE_KEY, unit, BaseBannerEvent.KEY_BANNER_DESC, desc));
        idle();
        return events.last;
    }

    @Test
    public void fairBidBannerLoadsShowsClicksAndIsDestroyed() throws Throwable {
        init(FyberFairBid.class, "sIsInitialized");
        ViewGroup container = (ViewGroup) load("fb-banner", "RECTANGLE");
        // Clicking the banner's first child must reach the core as onBannerAdClick.
        container.getChildAt(0).performClick();
        banner.destroyBanner(activity);

        // Destroy empties the container.
        assertEquals(0, container.getChildCount());
        assertEquals(List.of("onAdapterInitSucceed 30", "onBannerAdLoadSuccess", "onBannerAdShowSuccess", "onBannerAdClick"),
                events.names);
    }

    @Test
    public void fairBidBannerWithoutAnActivityReportsTheLoadCheckError() {
        // A null activity fails the load at once with 211; no idle is needed because the error is
        // reported before returning.
        new FyberFairbidBanner("Fyber").loadBanner(null, Map.of(), new int[]{320, 50}, "fb-none",
                events.of(FyberAdApi.FyberBannerCallback.class));
        assertEquals(List.of("onBannerLoadError 211"), events.names);
    }

    @Test
    @Config(qualifiers = "large")
    public void bannerSizeFollowsTheDescriptionAndOnlyRectangleIsMrec() throws Throwable {
        init(FyberFairBid.class, "sIsInitialized");
        List<Integer> widths = new ArrayList<>();
        // The empty description requests 320 by 50, SMART 728 by 90 and RECTANGLE 300 by 250.
        for (String desc : new String[]{"", "SMART", "RECTANGLE"}) {
            widths.add(((ViewGroup) load("fb-size", desc)).getChildAt(0).getLayoutParams().width);
        }
        List<String> sizes = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(FyberFairbidBanner.TAG)) {
            if (item.msg.startsWith("loadBanner:fb-size")) {
                // The 5 skips the text "size:", leaving the logged size array such as [320, 50].
                sizes.add(item.msg.substring(item.msg.indexOf("size:") + 5));
            }
        }

        assertEquals(List.of("[320, 50]", "[728, 90]", "[300, 250]"), sizes);
        // Only the rectangle gets a fixed width of 300; the other sizes fill their parent.
        assertEquals(List.of(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 300), widths);
    }

    @Test
    public void marketplaceBannerFailsBeforeInitThenLoadsShowsClicksAndIsDestroyed() throws Throwable {
        FyberSetting.setUseMarketplace(true);
        setStatic(InneractiveAdManager.class, "sInitialized", false);
        banner.setBannerAdCallback(events.of(BannerAdCallback.class));
        // A marketplace load before init fails with 242, and this failure needs no init callback
        // to be recorded.
        load("mp-banner", "BANNER");
        init(InneractiveAdManager.class, "sInitialized");
        ViewGroup container = (ViewGroup) load("mp-banner", "BANNER");
        container.getChildAt(0).performClick();
        banner.destroyBanner(activity);

        assertEquals(0, container.getChildCount());
        // After init the same unit loads normally, so the failed first load leaves nothing behind
        // that blocks a retry.
        assertEquals(List.of("onBannerAdLoadFailed 242", "onAdapterInitSucceed 30", "onBannerAdLoadSuccess",
                "onBannerAdShowSuccess", "onBannerAdClick"), events.names);
    }
}
