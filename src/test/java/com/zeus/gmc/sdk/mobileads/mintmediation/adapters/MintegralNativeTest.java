/*
 * Runs the Mintegral native adapter through init, a bid load, registering the same view twice, a
 * click, destroy and a second load, then checks the recorded callback order. One Events recorder
 * backs both the init and the native callbacks. core.last is read as the AdInfo the first load
 * delivered, and that AdInfo is passed back for registering and destroying.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import static com.zeus.gmc.sdk.mobileads.mintmediation.adapters.Events.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mbridge.msdk.widget.MBAdChoice;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdInitCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.NativeAdCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.AdInfo;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.MediaView;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdOptions;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MintegralNativeTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Events core = new Events();
    private final MintegralNative adapter = new MintegralNative();

    @Test
    public void loadRegisterTwiceClickAndDestroyAsTheCoreDrivesThem() {
        adapter.initSDK(activity, "app-1#key-1", new HashMap<>(), core.of(CustomAdInitCallback.class));
        Map<String, String> extras = new HashMap<>();
        // Placement 3 is expected to put the AdChoices view at the bottom left, according to the
        // layout rules asserted below.
        extras.put("adChoicesPlacement", "3");
        extras.put("pay_load", "token");
        adapter.loadNativeAd(activity, "p#n1", extras, new NativeAdOptions(), core.of(NativeAdCallback.class));
        idle();
        AdInfo info = (AdInfo) core.last;
        // The title carries the unit part of p#n1.
        assertTrue(info.toString().contains("title=Mintegral ad n1"));

        NativeAdView view = new NativeAdView(activity);
        MediaView media = new MediaView(activity);
        TextView title = new TextView(activity);
        view.addView(media);
        view.addView(title);
        view.setMediaView(media);
        view.setTitleView(title);
        adapter.registerNativeAdView(view, info);
        // A second registration must add neither a second AdChoices view nor a second media child,
        // yet each registration still reports a show success.
        adapter.registerNativeAdView(view, info);
        idle();
        // Index 2 comes after the media and title views added above, so the AdChoices view is
        // appended last.
        View adChoice = view.getChildAt(2);
        assertEquals(3, view.getChildCount());
        assertTrue(adChoice instanceof MBAdChoice);
        int[] rules = ((RelativeLayout.LayoutParams) adChoice.getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_LEFT]);
        assertEquals(1, media.getChildCount());
        // A click on a registered child view is expected to produce onNativeAdClick.
        title.performClick();

        adapter.destroyNativeAd(info);
        // Destroy must empty the media view that registration filled.
        assertEquals(0, media.getChildCount());
        // An empty pay_load string still loads successfully.
        adapter.loadNativeAd(activity, "p#n2", Collections.singletonMap("pay_load", ""), new NativeAdOptions(),
                core.of(NativeAdCallback.class));
        idle();
        assertEquals(Arrays.asList("onAdapterInitSucceed 14", "onNativeAdLoadSuccess", "onNativeAdShowSuccess",
                "onNativeAdShowSuccess", "onNativeAdClick", "onNativeAdLoadSuccess"), core.names);
    }
}
