/*
 * Checks InMobiNative through load, register, show, click and destroy, and its refusal of bad
 * placement ids. A placement id must parse as a number other than -1; the loaded ad's title, ad id
 * and icon description are all built from that number. The second test clears InMobiSdk's static
 * init flag and loads without init, so a valid id fails with 242. It also checks that
 * InMobiAdapter.loadCode2Mint maps SDK status codes onto the mediation codes.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import static com.zeus.gmc.sdk.mobileads.mintmediation.adapters.Events.idle;
import static com.zeus.gmc.sdk.mobileads.mintmediation.adapters.Events.setStatic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.inmobi.ads.InMobiAdRequestStatus.StatusCode;
import com.inmobi.sdk.InMobiSdk;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdInitCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.NativeAdCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.AdIconView;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.AdInfo;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.MediaView;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdOptions;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InMobiNativeTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Events events = new Events();
    private final InMobiNative adapter = new InMobiNative();

    /**
     * Loads with empty extras and default options, then idles so the load result is recorded.
     */
    private void load(String placementId) {
        adapter.loadNativeAd(activity, placementId, new HashMap<>(), new NativeAdOptions(), events.of(NativeAdCallback.class));
        idle();
    }

    @Test
    public void loadsRegistersShowsClicksAndDestroysANativeAd() {
        // InMobi reports 23 on init success.
        adapter.initSDK(activity, "inmobi-account", null, events.of(CustomAdInitCallback.class));
        idle();
        load("1234");
        // The AdInfo is the non-number argument of onNativeAdLoadSuccess kept by Events.
        AdInfo info = (AdInfo) events.last;
        NativeAdView view = new NativeAdView(activity);
        MediaView media = new MediaView(activity);
        AdIconView icon = new AdIconView(activity);
        TextView callToAction = new TextView(activity);
        view.addView(media);
        view.addView(icon);
        view.addView(callToAction);
        view.setMediaView(media);
        view.setAdIconView(icon);
        view.setCallToActionView(callToAction);
        // The view is attached to the activity's window before register.
        activity.setContentView(view);
        adapter.registerNativeAdView(view, info);
        idle();
        // A click before destroy is reported; the click after destroy must add nothing, so exactly
        // one onNativeAdClick appears.
        callToAction.performClick();
        adapter.destroyNativeAd(info);
        callToAction.performClick();

        // Title and ad id are built from placement 1234.
        assertTrue(info.toString().contains("title=InMobi ad 1234"));
        assertTrue(info.toString().contains("adid=INMOBI_1234"));
        // Register fills the icon view with a child whose content description is the icon address
        // derived from the placement.
        assertEquals("inmobi://icon/1234", icon.getChildAt(0).getContentDescription());
        assertEquals(1, media.getChildCount());
        assertEquals(List.of("onAdapterInitSucceed 23", "onNativeAdLoadSuccess", "onNativeAdShowSuccess", "onNativeAdClick"),
                events.names);
    }

    @Test
    public void rejectsAPlacementIdThatIsNoNumberOrMinusOneAndMapsSdkErrors() throws Exception {
        // No initSDK is run in this test, so clearing the flag keeps the SDK uninitialized for all
        // three loads.
        setStatic(InMobiSdk.class, "sInitialized", false);
        load("abc");
        load("-1");
        // "abc" does not parse and -1 is refused, both with 211; only the valid 1234 reaches the
        // init check and fails with 242.
        load("1234");

        assertEquals(List.of("onNativeAdLoadFailed 211", "onNativeAdLoadFailed 211", "onNativeAdLoadFailed 242"),
                events.names);
        // Invalid request gives 211, no init 242, no network 221, no fill 261 and an internal
        // error 251.
        assertEquals(List.of(211, 242, 221, 261, 251), List.of(
                InMobiAdapter.loadCode2Mint(StatusCode.REQUEST_INVALID),
                InMobiAdapter.loadCode2Mint(StatusCode.SDK_NOT_INITIALIZED),
                InMobiAdapter.loadCode2Mint(StatusCode.NETWORK_UNREACHABLE),
                InMobiAdapter.loadCode2Mint(StatusCode.NO_FILL),
                InMobiAdapter.loadCode2Mint(StatusCode.INTERNAL_ERROR)));
    }
}
