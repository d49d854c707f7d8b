package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BannerAdCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseBannerEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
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
        Activity activity = CoreCallbacks.activity();
        CoreCallbacks core = new CoreCallbacks();
        AdManagerBanner banner = new AdManagerBanner();
        banner.setBannerAdCallback(core.of(BannerAdCallback.class));
        Map<String, String> params = Map.of(BaseBannerEvent.KEY_INSTANCE_KEY, "banner");
        banner.loadAd(activity, params);
        CoreCallbacks.idle();
        banner.loadAd(activity, params);
        CoreCallbacks.idle();
        assertEquals("banner", ((AdManagerAdView) core.args.get(0)).getAdUnitId());
        assertEquals(core.args.get(0), core.args.get(2));

        banner.destroyBanner(activity);
        banner.loadAd(activity, Map.of());
        assertEquals(List.of("onBannerAdLoadSuccess", "onBannerAdShowSuccess 0.0",
                "onBannerAdLoadSuccess", "onBannerAdShowSuccess 0.0", "onBannerAdLoadFailed 211"), core.events);
    }

    @Test
    public void sizeFollowsTheBannerDescription() throws Throwable {
        String[][] cases = {{"SMART", "320x50"}, {"BANNER", "320x50"}, {"RECTANGLE", "300x250"},
                {"LEADERBOARD", "728x90"}, {"", "400x50"}, {"+large", "SMART", "728x90"}};
        for (String[] c : cases) {
            if (c.length == 3) {
                RuntimeEnvironment.setQualifiers(c[0]);
            }
            CoreCallbacks core = new CoreCallbacks();
            AdManagerBanner banner = new AdManagerBanner();
            banner.setBannerAdCallback(core.of(BannerAdCallback.class));
            banner.loadAd(CoreCallbacks.activity(), Map.of(BaseBannerEvent.KEY_INSTANCE_KEY, "banner",
                    BaseBannerEvent.KEY_BANNER_DESC, c[c.length - 2]));
            CoreCallbacks.idle();
            assertEquals(c[0], c[c.length - 1], ((AdManagerAdView) core.args.get(0)).getAdSize().toString());
        }
    }
}
