/*
 * Checks AdManagerBanner through BannerAdCallback on a 400 by 800 dp screen. Loading with an
 * instance key yields an AdManagerAdView, a second load gives the same view, a load without a key
 * after destroy fails, and the banner description picks the ad size.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BannerAdCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseBannerEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class AdManagerBannerTest {

    @Test
    public void loadsShowsReloadsAndDestroys() throws Throwable {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Events core = new Events();
        AdManagerBanner banner = new AdManagerBanner();
        banner.setBannerAdCallback(core.of(BannerAdCallback.class));
        Map<String, String> params = Map.of(BaseBannerEvent.KEY_INSTANCE_KEY, "banner");
        banner.loadAd(activity, params);
        Events.idle();
        // core.last holds the view from the load callback, and its ad unit id is the instance key.
        AdManagerAdView first = (AdManagerAdView) core.last;
        banner.loadAd(activity, params);
        Events.idle();
        assertEquals("banner", first.getAdUnitId());
        assertEquals(first, core.last);

        banner.destroyBanner(activity);
        // Without an instance key the load fails at once with 211, with no idle needed.
        banner.loadAd(activity, Map.of());
        assertEquals(List.of("onBannerAdLoadSuccess", "onBannerAdShowSuccess 2.5",
                "onBannerAdLoadSuccess", "onBannerAdShowSuccess 2.5", "onBannerAdLoadFailed 211"), core.names);
    }

    @Test
    public void sizeFollowsTheBannerDescription() throws Throwable {
        // A two-item case is a description and its expected size; a three-item case first sets its
        // qualifier, so +large turns SMART into 728x90, while the empty description fills the 400
        // dp width.
        String[][] cases = {{"SMART", "320x50"}, {"BANNER", "320x50"}, {"RECTANGLE", "300x250"},
                {"LEADERBOARD", "728x90"}, {"", "400x50"}, {"+large", "SMART", "728x90"}};
        for (String[] c : cases) {
            if (c.length == 3) {
                RuntimeEnvironment.setQualifiers(c[0]);
            }
            Events core = new Events();
            AdManagerBanner banner = new AdManagerBanner();
            banner.setBannerAdCallback(core.of(BannerAdCallback.class));
            banner.loadAd(Robolectric.buildActivity(Activity.class).setup().get(), Map.of(BaseBannerEvent.KEY_INSTANCE_KEY, "banner",
                    BaseBannerEvent.KEY_BANNER_DESC, c[c.length - 2]));
            Events.idle();
            // The first item names the failing case in the assertion message.
            assertEquals(c[0], c[c.length - 1], ((AdManagerAdView) core.last).getAdSize().toString());
        }
    }
}
