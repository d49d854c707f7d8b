/*
 * Drives ColumbusMaxMediationAdapter as AppLovin MAX would: one plain activity hosts every call,
 * the adapter is initialized twice, then each format is loaded and shown with a printing proxy as
 * its listener. Posted work runs only when idle moves the main-looper clock, so every load and
 * show is followed by an idle call. The interstitial's started intent is built into a real
 * ColumbusLocalAdActivity so its views can be read and clicked. onDestroy comes last, followed by
 * one more show whose listener output is printed.
 */
package com.zeus.gmc.sdk.mobileads.columbus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxAppOpenAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinSdk;
import com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.local.ColumbusLocalAdActivity;
import com.zeus.gmc.sdk.mobileads.columbus.mediationadapter.ColumbusMaxMediationAdapter;
import com.zeus.gmc.sdk.mobileads.columbus.remote.ConfigCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;

/**
 * AppLovin MAX's part: builds ColumbusMaxMediationAdapter, initializes it and runs every format,
 * printing each listener call. The interstitial opens ColumbusLocalAdActivity, which is closed.
 */
@RunWith(RobolectricTestRunner.class)
public class MaxStart {

    @Test
    public void run() {
        // The screen's animations loop for as long as it lives: frames come only as the clock moves.
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One adapter serves every format below; each show uses the same placement id as its load.
        ColumbusMaxMediationAdapter adapter = new ColumbusMaxMediationAdapter(AppLovinSdk.getInstance(activity));
        System.out.println("sdk " + adapter.getSdkVersion() + ", adapter " + adapter.getAdapterVersion());
        // One plain app id and one with a '#'-joined second part, so the initialize callback
        // prints a status for both forms.
        for (String appId : new String[]{"media42", "media42#secret"}) {
            Bundle server = new Bundle();
            server.putString("app_id", appId);
            adapter.initialize(new MaxAdapterInitializationParameters(server, true), activity,
                    (status, error) -> System.out.println("initialize(" + appId + "): " + status + " " + error));
        }

        System.out.println("-- interstitial, finger style");
        // Stored for placement inter-1 before the load and show below, which use that same id.
        ConfigCache.getInstance().putLocalConfigStyle("inter-1", 2);
        MaxInterstitialAdapterListener inter = printing(MaxInterstitialAdapterListener.class);
        adapter.loadInterstitialAd(ad("inter-1", null), activity, inter);
        // Moving the clock 20 ms delivers the posted listener calls before the next step.
        idle(20);
        adapter.showInterstitialAd(ad("inter-1", null), activity, inter);
        idle(20);
        // Robolectric records started activities instead of launching them, so the intent is taken
        // from the application's shadow and the screen is built from it by hand.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<ColumbusLocalAdActivity> screen = Robolectric.buildActivity(ColumbusLocalAdActivity.class, intent).setup();
        // With the Choreographer paused, animation frames come only as the clock moves, so this
        // one second bounds how many run before the views are read.
        idle(1000);
        ColumbusLocalAdActivity local = screen.get();
        System.out.println("screen: " + text(local, R.id.columbus_local_title) + " / " + text(local, R.id.columbus_local_summary)
                + " / [" + text(local, R.id.columbus_local_cta_des) + "], finger "
                + (local.findViewById(R.id.columbus_local_finger).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        // The call to action is clicked before close so both listener calls print in that order.
        local.findViewById(R.id.columbus_local_cta).performClick();
        local.findViewById(R.id.columbus_local_close).performClick();
        System.out.println("screen finishing after close: " + local.isFinishing());
        // finish() only marks the activity, so the controller walks it through pause, stop and
        // destroy; the 3000 ms idle then runs delayed work left behind.
        screen.pause().stop().destroy();
        idle(3000);

        System.out.println("-- rewarded");
        // Set before the load so the reward printed by any reward callback is 10 coins.
        adapter.setReward(new MaxReward("coins", 10));
        MaxRewardedAdapterListener rewarded = printing(MaxRewardedAdapterListener.class);
        adapter.loadRewardedAd(ad("reward-1", null), activity, rewarded);
        idle(20);
        adapter.showRewardedAd(ad("reward-1", null), activity, rewarded);
        idle(20);

        System.out.println("-- app open");
        // The container becomes the content and is handed to the adapter before loadAppOpenAd; its
        // child count is printed right after show and again 3000 ms later.
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        ColumbusMaxMediationAdapter.setAppOpenAdContainer(container);
        MaxAppOpenAdapterListener appOpen = printing(MaxAppOpenAdapterListener.class);
        adapter.loadAppOpenAd(ad("open-1", null), activity, appOpen);
        idle(20);
        adapter.showAppOpenAd(ad("open-1", null), activity, appOpen);
        idle(20);
        System.out.println("container holds " + container.getChildCount() + " view(s)");
        idle(3000);
        System.out.println("container holds " + container.getChildCount() + " view(s)");

        System.out.println("-- ad views");
        // describe prints each view's size in dp from its first child's layout params.
        for (MaxAdFormat format : new MaxAdFormat[]{MaxAdFormat.BANNER, MaxAdFormat.MREC}) {
            adapter.loadAdViewAd(ad("view-" + format, null), format, activity, printing(MaxAdViewAdapterListener.class));
            idle(20);
        }
        // These server parameters ask for a native template while the format stays BANNER.
        Bundle template = new Bundle();
        template.putBoolean("is_native", true);
        template.putString("template", "medium_template_1");
        adapter.loadAdViewAd(ad("view-native", template), MaxAdFormat.BANNER, activity, printing(MaxAdViewAdapterListener.class));
        idle(20);

        System.out.println("-- native");
        // A one-element array, since the lambda below can only capture effectively final locals.
        MaxNativeAd[] loaded = new MaxNativeAd[1];
        MaxNativeAdAdapterListener nativeListener = printing(MaxNativeAdAdapterListener.class);
        adapter.loadNativeAd(ad("native-1", null), activity, (MaxNativeAdAdapterListener) Proxy.newProxyInstance(
                MaxStart.class.getClassLoader(), new Class<?>[]{MaxNativeAdAdapterListener.class}, (proxy, method, args) -> {
                    // args is null for methods without parameters; only a call whose first
                    // argument is a MaxNativeAd is captured, and every call is still forwarded to
                    // the printing listener.
                    if (args != null && args[0] instanceof MaxNativeAd) loaded[0] = (MaxNativeAd) args[0];
                    return method.invoke(nativeListener, args);
                }));
        idle(20);
        TextView title = new TextView(activity);
        // If no native ad arrived within the 20 ms idle, loaded[0] is null and this throws
        // NullPointerException.
        title.setText(loaded[0].getTitle());
        FrameLayout nativeContainer = new FrameLayout(activity);
        nativeContainer.addView(title);
        // The title is registered as the clickable view; the performClick below then shows which
        // listener call a click produces.
        System.out.println("prepareForInteraction: " + loaded[0].prepareForInteraction(Arrays.asList(title), nativeContainer));
        idle(20);
        title.performClick();

        System.out.println("-- destroy");
        adapter.onDestroy();
        // Reuses the interstitial listener so whatever the destroyed adapter reports for a show is
        // printed.
        adapter.showInterstitialAd(ad("inter-1", null), activity, inter);
    }

    /**
     * Callers pass a null Bundle except for the native template load.
     */
    private static MaxAdapterResponseParameters ad(String placementId, Bundle server) {
        return new MaxAdapterResponseParameters(placementId, server, true);
    }

    /**
     * Moves the paused main looper's clock forward and runs every task due by then, delayed ones
     * included.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The id must name a TextView in the activity's layout, or this throws.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A listener that prints each call, with its arguments. */
    @SuppressWarnings("unchecked")
    private static <T> T printing(Class<T> type) {
        // Each call prints and returns null, so the proxy fits interfaces whose methods return
        // void.
        return (T) Proxy.newProxyInstance(MaxStart.class.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            StringBuilder line = new StringBuilder(method.getName()).append('(');
            // args is null for methods with no parameters, hence the guard.
            for (int i = 0; args != null && i < args.length; i++) {
                line.append(i > 0 ? ", " : "").append(describe(args[i]));
            }
            System.out.println(line.append(')'));
            return null;
        });
    }

    /**
     * MaxNativeAdView is tested first so it takes its title form rather than the generic ViewGroup
     * branch.
     */
    private static String describe(Object arg) {
        if (arg instanceof MaxNativeAdView) {
            return "MaxNativeAdView \"" + ((MaxNativeAdView) arg).getTitleTextView().getText() + "\"";
        }
        if (arg instanceof ViewGroup) {
            View ad = ((ViewGroup) arg).getChildAt(0);
            // Pixels are divided by density and rounded: 960 px at density 3.0 prints 320; a
            // MATCH_PARENT width of -1 prints 0.
            float density = ad.getResources().getDisplayMetrics().density;
            return arg.getClass().getSimpleName() + " " + Math.round(ad.getLayoutParams().width / density) + "x"
                    + Math.round(ad.getLayoutParams().height / density) + " dp";
        }
        if (arg instanceof MaxNativeAd) {
            MaxNativeAd ad = (MaxNativeAd) arg;
            return "MaxNativeAd \"" + ad.getTitle() + "\" \"" + ad.getBody() + "\" [" + ad.getCallToAction() + "] "
                    + ad.getStarRating() + " stars, icon " + ad.getIcon().getUri();
        }
        // String.valueOf prints null arguments as "null".
        return String.valueOf(arg);
    }
}
