/*
 * Picks one adapter class at run time from the adapter system property, builds it by reflection
 * with its no-argument constructor, and runs the flow that matches its type: native, full-screen,
 * or banner. Every callback is a printer proxy, which also stores the AdInfo a native load hands
 * back in nativeAdInfo for runNative to read afterwards. Main-looper work runs only at each idle
 * call. The Firebase helper part runs after the adapter part and also when no adapter is given,
 * printing the log lines ShadowLog caught for Firebase.
 */
package com.zeus.gmc.sdk.mobileads.mintmediation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BannerAdCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseAdsAdapter;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseBannerEvent;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.BaseNativeAdapter;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.CustomAdInitCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.InterstitialAdCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.NativeAdCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.RewardedVideoCallback;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.AdIconView;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.AdInfo;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.MediaController;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.MediaView;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdOptions;
import com.zeus.gmc.sdk.mobileads.mintmediation.nativead.NativeAdView;
import com.zeus.gmc.sdk.mobileads.mintmediation.utils.helper.MintFirebaseHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The MintAds core's part: loads the adapter named by -Dadapter=<SimpleClassName> from the adapters
 * package by reflection, initializes it and runs each format it offers, printing every callback;
 * then feeds MintFirebaseHelper as the core does and prints what Firebase received.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationCoreStart {

    /**
     * Joined to the simple name, so "FyberBanner" loads
     * com.zeus.gmc.sdk.mobileads.mintmediation.adapters.FyberBanner.
     */
    private static final String ADAPTERS = "com.zeus.gmc.sdk.mobileads.mintmediation.adapters.";
    /** Per class: app key, unit id, and optionally the adapter the core initializes first. */
    private static final Map<String, String[]> INPUTS = new HashMap<>();
    /**
     * Used for any name missing from INPUTS; with only two entries no other adapter is initialized
     * first.
     */
    private static final String[] DEFAULT_INPUTS = {"app-key-1", "unit-1"};

    static {
        // The third entry makes runAdapter initialize FyberAdapter before FyberBanner is used.
        INPUTS.put("FyberBanner", new String[]{"app-key-1", "unit-1", "FyberAdapter"});
        INPUTS.put("InMobiNative", new String[]{"app-key-1", "1234567890"});
        // The '#'-joined strings are passed unchanged to initSDK and the load calls.
        INPUTS.put("MintegralAdapter", new String[]{"app-1#key-1", "placement-1#unit-1"});
        INPUTS.put("MintegralNative", new String[]{"app-1#key-1", "placement-1#unit-1"});
    }

    /**
     * Set at the start of run and used as the context for every adapter call.
     */
    private Activity activity;
    /**
     * Written by printer proxies and read by runNative after its load; a later AdInfo replaces an
     * earlier one.
     */
    private AdInfo nativeAdInfo;

    @Test
    public void run() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty default skips the adapter part; the Firebase part still runs.
        String name = System.getProperty("adapter", "");
        if (name.isEmpty()) {
            System.out.println("no adapter given: -Dadapter=<SimpleClassName>");
        } else {
            runAdapter(name);
        }
        runFirebaseHelper();
    }

    private void runAdapter(String name) throws Exception {
        String[] inputs = INPUTS.getOrDefault(name, DEFAULT_INPUTS);
        // A wrong name makes Class.forName throw ClassNotFoundException, ending run before the
        // Firebase part.
        Object adapter = Class.forName(ADAPTERS + name).getDeclaredConstructor().newInstance();
        // The adapter named third is initialized first, with the same app key.
        if (inputs.length > 2) {
            init((BaseAdsAdapter) Class.forName(ADAPTERS + inputs[2]).getDeclaredConstructor().newInstance(), inputs[0]);
        }
        if (adapter instanceof BaseAdsAdapter) {
            init((BaseAdsAdapter) adapter, inputs[0]);
        }
        // Native is tested first, so a class that is both a native adapter and a BaseAdsAdapter
        // runs only the native flow; a class matching no type runs nothing after init.
        if (adapter instanceof BaseNativeAdapter) {
            runNative((BaseNativeAdapter) adapter, inputs[1]);
        } else if (adapter instanceof BaseAdsAdapter) {
            runFullScreen((BaseAdsAdapter) adapter, inputs[1]);
        } else if (adapter instanceof BaseBannerEvent) {
            runBanner((BaseBannerEvent) adapter, inputs[1]);
        }
    }

    private void init(BaseAdsAdapter adapter, String appKey) {
        Map<String, Object> extras = new HashMap<>();
        // Passed as the content-URL extra to initSDK.
        extras.put(BaseAdsAdapter.KEY_CONTENT_URLS, List.of("https://example.com/game"));
        adapter.initSDK(activity, appKey, extras, printer(CustomAdInitCallback.class, "init"));
        // Runs the posted init work so the init callback prints before the status line below.
        idle();
        System.out.println(adapter.getClass().getSimpleName() + " network " + adapter.getAdNetworkId()
                + ", init succeeded: " + adapter.isSDKInitSucceed());
    }

    /** Each format gets its own unit (the given id with the format's name), as a real app's setup does. */
    private void runFullScreen(BaseAdsAdapter adapter, String unit) {
        // With unit "unit-1" this gives "unit-1-rewarded" and "unit-1-rewarded-interstitial"; the
        // rewarded-interstitial flag is true only for the second.
        for (String label : new String[]{"rewarded", "rewarded-interstitial"}) {
            String id = unit + "-" + label;
            Map<String, Object> extras = new HashMap<>();
            extras.put(BaseAdsAdapter.KEY_REWARDED_INTERSTITIAL, label.equals("rewarded-interstitial"));
            RewardedVideoCallback callback = printer(RewardedVideoCallback.class, label);
            adapter.loadRewardedVideo(activity, id, extras, callback);
            idle();
            // Availability is printed before and after show, showing what a show does to it.
            System.out.println("[" + label + "] available: " + adapter.isRewardedVideoAvailable(id));
            adapter.showRewardedVideo(activity, id, callback);
            idle();
            System.out.println("[" + label + "] available after show: " + adapter.isRewardedVideoAvailable(id));
        }
        String id = unit + "-interstitial";
        InterstitialAdCallback callback = printer(InterstitialAdCallback.class, "interstitial");
        adapter.loadInterstitialAd(activity, id, new HashMap<>(), callback);
        idle();
        System.out.println("[interstitial] available: " + adapter.isInterstitialAdAvailable(id));
        adapter.showInterstitialAd(activity, id, callback);
        idle();
        System.out.println("[interstitial] available after show: " + adapter.isInterstitialAdAvailable(id));
    }

    private void runBanner(BaseBannerEvent banner, String unit) {
        banner.setBannerAdCallback(printer(BannerAdCallback.class, "banner"));
        Map<String, String> params = new HashMap<>();
        params.put(BaseBannerEvent.KEY_INSTANCE_KEY, unit);
        params.put(BaseBannerEvent.KEY_BANNER_DESC, "BANNER");
        // Throwable is caught so a failing load is printed and destroyBanner and the Firebase part
        // still run.
        try {
            banner.loadAd(activity, params);
        } catch (Throwable t) {
            System.out.println("[banner] loadAd threw " + t);
        }
        idle();
        banner.destroyBanner(activity);
        idle();
        System.out.println("[banner] destroyed");
    }

    private void runNative(BaseNativeAdapter adapter, String unit) {
        adapter.loadNativeAd(activity, unit, new HashMap<>(), new NativeAdOptions(), printer(NativeAdCallback.class, "native"));
        idle();
        // No callback carried an AdInfo, so there is nothing to register and the view part is
        // skipped.
        if (nativeAdInfo == null) {
            return;
        }
        MediaController controller = nativeAdInfo.getMediaController();
        // A null controller skips the video callback; the rest of the flow still runs.
        if (controller != null) {
            controller.setMediaControllerCallback(printer(MediaController.MediaControllerCallback.class, "native video"));
        }
        NativeAdView view = new NativeAdView(activity);
        TextView title = new TextView(activity);
        TextView desc = new TextView(activity);
        TextView callToAction = new TextView(activity);
        MediaView media = new MediaView(activity);
        AdIconView icon = new AdIconView(activity);
        // Children go into the NativeAdView and are then assigned their roles; setting it as
        // content attaches them before registerNativeAdView.
        for (View child : new View[]{title, desc, callToAction, media, icon}) {
            view.addView(child);
        }
        view.setTitleView(title);
        view.setDescView(desc);
        view.setCallToActionView(callToAction);
        view.setMediaView(media);
        view.setAdIconView(icon);
        activity.setContentView(view);
        adapter.registerNativeAdView(view, nativeAdInfo);
        idle();
        // The tree is printed after registering and again after destroying, showing the views each
        // step left in place.
        System.out.println("[native] registered view: " + tree(view));
        adapter.destroyNativeAd(nativeAdInfo);
        idle();
        System.out.println("[native] destroyed, view: " + tree(view));
    }

    private void runFirebaseHelper() throws Exception {
        MintFirebaseHelper.INSTANCE.init(FirebaseAnalytics.getInstance(activity));
        // Each event goes through MintFirebaseHelper as the core would send it, with JSON built in
        // place.
        MintFirebaseHelper.INSTANCE.logEvent(501, new JSONObject().put("pid", "unit-1").put("price", 1.5));
        MintFirebaseHelper.INSTANCE.logLR(3, new JSONObject().put("reportType", 9).put("pid", "unit-1"));
        MintFirebaseHelper.INSTANCE.setUserProperty("channel", "google");
        // ShadowLog keeps Android log calls by tag; only the FirebaseAnalytics ones are printed.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            System.out.println("[firebase] " + item.msg);
        }
    }

    /** A callback that prints each call; it keeps the AdInfo of a native load. */
    private <T> T printer(Class<T> type, String label) {
        // hashCode, equals and toString are answered here so the proxy behaves as an
        // identity-keyed object and prints as its label.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == args[0];
                case "toString":
                    return label;
                default:
                    // Any call whose first argument is an AdInfo overwrites nativeAdInfo.
                    if (args != null && args.length > 0 && args[0] instanceof AdInfo) {
                        nativeAdInfo = (AdInfo) args[0];
                    }
                    // Arguments are printed with Arrays.toString and null is returned, so the
                    // proxy fits void callback methods.
                    System.out.println("[" + label + "] " + method.getName() + (args == null ? "()" : Arrays.toString(args)));
                    return null;
            }
        }));
    }

    /** The view's class and its children's, nested. */
    private static String tree(View view) {
        // Before registering, runNative's view prints as NativeAdView[TextView, TextView,
        // TextView, MediaView, AdIconView].
        StringBuilder out = new StringBuilder(view.getClass().getSimpleName());
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            ViewGroup group = (ViewGroup) view;
            out.append('[');
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(i > 0 ? ", " : "").append(tree(group.getChildAt(i)));
            }
            out.append(']');
        }
        return out.toString();
    }

    /**
     * Runs only tasks already due without moving the clock, so delayed work stays queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
