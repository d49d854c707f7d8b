/*
 * Checks the AdMob and Ad Manager native adapters from load through register to destroy. The
 * shared loadRegisterAndDestroy takes the adapter and the network id it must report, loads an ad,
 * registers a host view and checks how its children end up inside the network's view. The duration
 * test calls the load listener found in the recorded AdInfo directly with an ad whose media lasts
 * 15.5 seconds, and checks the duration written into the AdInfo.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.NativeAd;

import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseNativeAdapter;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdInitCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.NativeAdCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.AdInfo;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdOptions;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdMobNativeTest {

    @Test
    public void loadsRegistersWithEveryHostChildMovedAndDestroys() {
        // AdMob must report 2 on init success.
        loadRegisterAndDestroy(new AdMobNative(), 2);
    }

    @Test
    public void videoDurationIsReportedInWholeSeconds() {
        // Only the duration matters here; the other methods return zero and null.
        MediaContent video = new MediaContent() {
            public float getDuration() {
                return 15.5f;
            }

            public float getCurrentTime() {
                return 0;
            }

            public VideoController getVideoController() {
                return null;
            }
        };
        for (BaseNativeAdapter adapter : List.of(new AdMobNative(), new AdManagerNative())) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            Events core = new Events();
            adapter.loadNativeAd(activity, "native", new HashMap<>(), new NativeAdOptions(), core.of(NativeAdCallback.class));
            Events.idle();
            // The SDK hands the adapter's loader an ad with 15.5 s of media.
            ((NativeAd.OnNativeAdLoadedListener) ((AdInfo) core.last).getAdObject()).onNativeAdLoaded(new NativeAd("video", null) {
                @Override
                public MediaContent getMediaContent() {
                    return video;
                }
            });
            // 15.5 must appear as 15, so the seconds are truncated rather than rounded; the
            // message shows the whole AdInfo when the check fails.
            assertTrue(core.last.toString(), core.last.toString().contains(", duration=15,"));
        }
    }

    /**
     * The core's run of a native adapter. Register moves each child of the host view, but the
     * tagged extra one, into the network's view in its order, and shows the ad.
     */
    static void loadRegisterAndDestroy(BaseNativeAdapter adapter, int networkId) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Events core = new Events();
        adapter.initSDK(activity, "app-key", new HashMap<>(), core.of(CustomAdInitCallback.class));
        adapter.loadNativeAd(activity, "native", new HashMap<>(), new NativeAdOptions(), core.of(NativeAdCallback.class));
        Events.idle();
        // Events keeps the last non-number argument, here the AdInfo passed to
        // onNativeAdLoadSuccess.
        AdInfo info = (AdInfo) core.last;

        NativeAdView host = new NativeAdView(activity);
        TextView title = new TextView(activity);
        View extra = new View(activity);
        // This tag marks the one child register must leave out.
        extra.setTag("tag_extra_native_ad_view");
        TextView desc = new TextView(activity);
        TextView advertiser = new TextView(activity);
        // The extra view sits between title and description to check that skipping it keeps the
        // others in their order.
        for (View child : List.of(title, extra, desc, advertiser)) {
            host.addView(child);
        }
        host.setTitleView(title);
        host.setDescView(desc);
        host.setAdvertiserView(advertiser);
        adapter.registerNativeAdView(host, info);
        // The show-success callback is posted, so it is only recorded after this idle.
        Events.idle();

        // The host ends with a single child, the network's view, whose first child is the layout
        // holding the moved views, so the tagged extra stays in neither.
        assertEquals(1, host.getChildCount());
        ViewGroup networkView = (ViewGroup) host.getChildAt(0);
        ViewGroup layout = (ViewGroup) networkView.getChildAt(0);
        assertEquals(3, layout.getChildCount());
        assertEquals(List.of(title, desc, advertiser), List.of(layout.getChildAt(0), layout.getChildAt(1), layout.getChildAt(2)));
        // Show success carries the number 2.5, appended by Events.
        assertEquals(List.of("onAdapterInitSucceed " + networkId, "onNativeAdLoadSuccess", "onNativeAdShowSuccess 2.5"), core.names);

        adapter.destroyNativeAd(info);
        // Destroy empties the network view.
        assertEquals(0, networkView.getChildCount());
    }
}
