/*
 * Exercises ColumbusMaxMediationAdapter through AppLovin Max's adapter listener interfaces for
 * initialization, interstitial, rewarded, app open, ad view and native ads, and for onDestroy.
 * Each listener is a proxy that appends the called method's name to events, adding the first
 * argument when that is an error or a reward, and keeps every argument in values. A test can
 * therefore check both the order of calls and objects such as the loaded views. Loads and shows
 * finish only as idle moves the main looper's clock, and the paused Choreographer keeps looping
 * animations tied to it.
 */
package com.zeus.gmc.sdk.mobileads.columbus.mediationadapter;

import static com.applovin.mediation.adapter.MaxAdapterError.AD_FREQUENCY_CAPPED;
import static com.applovin.mediation.adapter.MaxAdapterError.AD_NOT_READY;
import static com.applovin.mediation.adapter.MaxAdapterError.BAD_REQUEST;
import static com.applovin.mediation.adapter.MaxAdapterError.INTERNAL_ERROR;
import static com.applovin.mediation.adapter.MaxAdapterError.INVALID_LOAD_STATE;
import static com.applovin.mediation.adapter.MaxAdapterError.NO_CONNECTION;
import static com.applovin.mediation.adapter.MaxAdapterError.NO_FILL;
import static com.applovin.mediation.adapter.MaxAdapterError.SERVER_ERROR;
import static com.applovin.mediation.adapter.MaxAdapterError.UNSPECIFIED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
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
import com.zeus.gmc.sdk.mobileads.columbus.R;
import com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk;
import com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.local.ColumbusLocalAdActivity;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ColumbusMaxMediationAdapterTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * A new adapter per test, while the app open container and load timeout are set through static
     * methods, not on this instance.
     */
    private final ColumbusMaxMediationAdapter adapter = new ColumbusMaxMediationAdapter(AppLovinSdk.getInstance(app));
    private final List<String> events = new ArrayList<>();
    /**
     * Every argument of every call, in order; last returns the newest and throws if none has been
     * recorded yet.
     */
    private final List<Object> values = new ArrayList<>();

    @Before
    public void setUp() {
        // The local screen's animations loop: frames come only as the clock moves.
        ShadowChoreographer.setPaused(true);
    }

    /** Records each call by name, with its error or reward, and keeps every argument. */
    @SuppressWarnings("unchecked")
    private <T> T listener(Class<T> type) {
        return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            String call = method.getName();
            if (args != null) {
                values.addAll(Arrays.asList(args));
                // Only the first argument is named, and only when it is an error or a reward,
                // giving entries such as onUserRewarded 10 coins.
                if (args[0] instanceof MaxAdapterError || args[0] instanceof MaxReward) call += " " + args[0];
            }
            events.add(call);
            return null;
        });
    }

    private static MaxAdapterResponseParameters ad(String placementId) {
        // Only the placement id is set; the other two arguments are null, so no server parameters
        // reach the adapter.
        return new MaxAdapterResponseParameters(placementId, null, null);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private Object last() {
        return values.get(values.size() - 1);
    }

    @Test
    public void initializesOnlyFromAnAppIdOfMediaTypeAndSecret() {
        List<String> results = new ArrayList<>();
        MaxAdapter.OnCompletionListener done = (status, error) -> results.add(status + " " + error);
        // Null parameters fail with their own message, before any app id is tried.
        adapter.initialize(null, activity, done);
        // media, media# and #secret each fail as invalid; media#secret succeeds, and the final
        // media after it succeeds as well.
        for (String appId : new String[]{"media", "media#", "#secret", "media#secret", "media"}) {
            Bundle server = new Bundle();
            server.putString("app_id", appId);
            adapter.initialize(new MaxAdapterInitializationParameters(server, true), activity, done);
        }
        String invalid = "INITIALIZED_FAILURE Invalid MediaType(AppKey) or AppSecret";
        assertEquals(List.of("INITIALIZED_FAILURE No initialization parameters provided", invalid, invalid, invalid,
                "INITIALIZED_SUCCESS null", "INITIALIZED_SUCCESS null"), results);
        assertEquals(AdGlobalSdk.getColumbusVersion(), adapter.getSdkVersion());
    }

    @Test
    public void interstitialShowsOnTheLocalScreenAndHidesWhenTheScreenCloses() {
        MaxInterstitialAdapterListener listener = listener(MaxInterstitialAdapterListener.class);
        // Showing before any load fails with INTERNAL_ERROR.
        adapter.showInterstitialAd(ad("inter"), activity, listener);
        // A null placement id fails with BAD_REQUEST, unlike the empty id at the end, which fails
        // with NO_FILL and the network's no fill note.
        adapter.loadInterstitialAd(ad(null), activity, listener);
        adapter.loadInterstitialAd(ad("inter"), activity, listener);
        idle(20);
        adapter.showInterstitialAd(ad("inter"), activity, listener);
        // Showing started ColumbusLocalAdActivity; building it from that intent and idling reports
        // onInterstitialAdDisplayed.
        ActivityController<ColumbusLocalAdActivity> screen =
                Robolectric.buildActivity(ColumbusLocalAdActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        idle(20);
        // A second show while the screen is open answers AD_NOT_READY.
        adapter.showInterstitialAd(ad("inter"), activity, listener);
        screen.get().findViewById(R.id.columbus_local_close).performClick();
        screen.pause().stop().destroy();
        // Closing and destroying the screen reports onInterstitialAdHidden.
        idle(20);
        adapter.loadInterstitialAd(ad(""), activity, listener);
        idle(20);
        assertEquals(List.of("onInterstitialAdDisplayFailed " + INTERNAL_ERROR, "onInterstitialAdLoadFailed " + BAD_REQUEST,
                "onInterstitialAdLoaded", "onInterstitialAdDisplayed", "onInterstitialAdDisplayFailed " + AD_NOT_READY,
                "onInterstitialAdHidden", "onInterstitialAdLoadFailed " + NO_FILL + " (network 1010 no fill)"), events);
    }

    @Test
    public void rewardedShowGrantsTheAdUnitsReward() {
        adapter.setReward(new MaxReward("coins", 10));
        MaxRewardedAdapterListener listener = listener(MaxRewardedAdapterListener.class);
        adapter.loadRewardedAd(ad("reward"), activity, listener);
        idle(20);
        adapter.showRewardedAd(ad("reward"), activity, listener);
        // The second show fails at once with AD_NOT_READY, before the first show's display is
        // reported on idle.
        adapter.showRewardedAd(ad("reward"), activity, listener);
        idle(20);
        // The reward set on the adapter comes back through onUserRewarded, between display and
        // hide.
        assertEquals(List.of("onRewardedAdLoaded", "onRewardedAdDisplayFailed " + AD_NOT_READY, "onRewardedAdDisplayed",
                "onUserRewarded 10 coins", "onRewardedAdHidden"), events);
    }

    @Test
    public void appOpenShowsInItsContainerUntilTheAdFinishes() {
        MaxAppOpenAdapterListener listener = listener(MaxAppOpenAdapterListener.class);
        adapter.loadAppOpenAd(ad("open"), activity, listener);
        idle(20);
        // With no container set yet, this show fails with INTERNAL_ERROR.
        adapter.showAppOpenAd(ad("open"), activity, listener);
        FrameLayout container = new FrameLayout(activity);
        ColumbusMaxMediationAdapter.setAppOpenAdContainer(container);
        // Setting null after a container leaves the ad showing in that container, as the child
        // count below confirms.
        ColumbusMaxMediationAdapter.setAppOpenAdContainer(null);
        adapter.showAppOpenAd(ad("open"), activity, listener);
        idle(20);
        assertEquals(1, container.getChildCount());
        // After 3000 more ms the ad has left its container and onAppOpenAdHidden has been
        // reported.
        idle(3000);
        assertEquals(0, container.getChildCount());
        // A timeout of 0 fails the next load at once with NO_FILL and a timeout note, with no idle
        // in between; 5000 is set back afterwards because the setting is made statically.
        ColumbusMaxMediationAdapter.setAppOpenAdDefaultLoadTimeout(0);
        adapter.loadAppOpenAd(ad("open-late"), activity, listener);
        ColumbusMaxMediationAdapter.setAppOpenAdDefaultLoadTimeout(5000);
        assertEquals(List.of("onAppOpenAdLoaded", "onAppOpenAdDisplayFailed " + INTERNAL_ERROR, "onAppOpenAdDisplayed",
                "onAppOpenAdHidden", "onAppOpenAdLoadFailed " + NO_FILL + " (network 1007 timeout)"), events);
    }

    @Test
    public void adViewsLoadABannerSizedForTheirFormatOrANativeTemplate() {
        float density = app.getResources().getDisplayMetrics().density;
        MaxAdFormat[] formats = {MaxAdFormat.BANNER, MaxAdFormat.MREC, MaxAdFormat.LEADER, MaxAdFormat.NATIVE};
        // Expected widths and heights in dp; NATIVE without template parameters gets the 320 by 50
        // banner size.
        int[][] sizes = {{320, 50}, {300, 250}, {728, 90}, {320, 50}};
        for (int i = 0; i < formats.length; i++) {
            adapter.loadAdViewAd(ad("view"), formats[i], activity, listener(MaxAdViewAdapterListener.class));
            idle(20);
            // last is the container passed on load; its first child carries the size in pixels,
            // compared with dp times density to within 1 pixel.
            ViewGroup.LayoutParams size = ((ViewGroup) last()).getChildAt(0).getLayoutParams();
            assertEquals(sizes[i][0] * density, size.width, 1);
            assertEquals(sizes[i][1] * density, size.height, 1);
        }
        // Clears the loop's calls so only the template and failure calls are compared; values is
        // kept.
        events.clear();
        Bundle server = new Bundle();
        // is_native with a template name makes the load give a MaxNativeAdView instead of a
        // banner, titled with the placement id.
        server.putBoolean("is_native", true);
        server.putString("template", "medium_template_1");
        MaxAdViewAdapterListener listener = listener(MaxAdViewAdapterListener.class);
        adapter.loadAdViewAd(new MaxAdapterResponseParameters("tpl", server, null), MaxAdFormat.MREC, activity, listener);
        idle(20);
        MaxNativeAdView view = (MaxNativeAdView) last();
        assertEquals("tpl", view.getTitleTextView().getText().toString());
        // The media view was given the ad: it shows the ad's image and privacy token.
        assertEquals(2, ((ViewGroup) view.getMediaContentViewGroup().getChildAt(0)).getChildCount());
        view.getTitleTextView().performClick();
        // Both failures come back without any idle: an empty placement id and a null activity each
        // give BAD_REQUEST.
        adapter.loadAdViewAd(ad(""), MaxAdFormat.BANNER, activity, listener);
        adapter.loadAdViewAd(ad("view"), MaxAdFormat.BANNER, null, listener);
        assertEquals(List.of("onAdViewAdLoaded", "onAdViewAdDisplayed", "onAdViewAdClicked",
                "onAdViewAdLoadFailed " + BAD_REQUEST, "onAdViewAdLoadFailed " + BAD_REQUEST), events);
    }

    @Test
    public void nativeAdBindsItsViewsUntilItExpires() {
        MaxNativeAdAdapterListener listener = listener(MaxNativeAdAdapterListener.class);
        adapter.loadNativeAd(ad("native"), activity, listener);
        idle(20);
        // The first recorded argument is the MaxNativeAd from onNativeAdLoaded, and its title is
        // the placement id.
        MaxNativeAd nativeAd = (MaxNativeAd) values.get(0);
        assertEquals("native", nativeAd.getTitle());
        TextView title = new TextView(activity);
        FrameLayout container = new FrameLayout(activity);
        // Preparing binds the title and container; after idle this reports onNativeAdDisplayed,
        // and clicking the title reports onNativeAdClicked.
        assertTrue(nativeAd.prepareForInteraction(List.of(title), container));
        idle(20);
        title.performClick();
        // An hour later the ad has expired, so prepareForInteraction refuses it.
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        assertFalse(nativeAd.prepareForInteraction(List.of(title), container));
        adapter.loadNativeAd(ad(""), activity, listener);
        assertEquals(List.of("onNativeAdLoaded", "onNativeAdDisplayed", "onNativeAdClicked",
                "onNativeAdLoadFailed " + BAD_REQUEST), events);
    }

    @Test
    public void nativeErrorsMapToMaxErrors() {
        // Built directly with a placement id and a null second argument, so onAdError can be fed
        // each error without a load.
        ColumbusMaxMediationAdapter.NativeAdListener nativeListener =
                adapter.new NativeAdListener("native", null, app, listener(MaxNativeAdAdapterListener.class));
        NativeAdError[] errors = {null, NativeAdError.NETWORK_ERROR, NativeAdError.TIMEOUT_ERROR,
                NativeAdError.ADINFO_IS_INVALID, NativeAdError.ANALYTICS_ERROR, NativeAdError.INTERNAL_ERROR,
                new NativeAdError(1, "other"), NativeAdError.GOOGLE_LIMIT, NativeAdError.LITE_LIMIT,
                NativeAdError.USERS_CLOSE, NativeAdError.LOAD_TOO_FREQUENTLY, NativeAdError.SERVER_ERROR,
                NativeAdError.NO_FILL};
        // Each failure call records exactly one MaxAdapterError, so values lines up one to one
        // with errors.
        for (NativeAdError error : errors) {
            nativeListener.onAdError(error);
        }
        // null maps to UNSPECIFIED; network and timeout to NO_CONNECTION; invalid info, analytics,
        // internal and the unknown code 1 to INTERNAL_ERROR; the Google, lite and user-close
        // limits to INVALID_LOAD_STATE; too frequent loads to AD_FREQUENCY_CAPPED; server and no
        // fill to their own errors.
        assertEquals(List.of(UNSPECIFIED, NO_CONNECTION, NO_CONNECTION, INTERNAL_ERROR, INTERNAL_ERROR, INTERNAL_ERROR,
                INTERNAL_ERROR, INVALID_LOAD_STATE, INVALID_LOAD_STATE, INVALID_LOAD_STATE, AD_FREQUENCY_CAPPED,
                SERVER_ERROR, NO_FILL), values);
    }

    @Test
    public void destroyDropsEveryAd() {
        // A container is set so that the app open show below cannot fail for lack of one.
        ColumbusMaxMediationAdapter.setAppOpenAdContainer(new FrameLayout(activity));
        adapter.loadInterstitialAd(ad("inter"), activity, listener(MaxInterstitialAdapterListener.class));
        adapter.loadRewardedAd(ad("reward"), activity, listener(MaxRewardedAdapterListener.class));
        adapter.loadAppOpenAd(ad("open"), activity, listener(MaxAppOpenAdapterListener.class));
        adapter.loadAdViewAd(ad("banner"), MaxAdFormat.BANNER, activity, listener(MaxAdViewAdapterListener.class));
        adapter.loadNativeAd(ad("native"), activity, listener(MaxNativeAdAdapterListener.class));
        idle(20);
        // The test takes the banner view and the native ad as the first two recorded arguments,
        // since the other formats' load callbacks record none.
        ViewGroup banner = (ViewGroup) values.get(0);
        MaxNativeAd nativeAd = (MaxNativeAd) values.get(1);
        events.clear();

        // After destroy every show fails with INTERNAL_ERROR, the banner view is emptied and the
        // native ad can no longer be prepared.
        adapter.onDestroy();
        adapter.showInterstitialAd(ad("inter"), activity, listener(MaxInterstitialAdapterListener.class));
        adapter.showRewardedAd(ad("reward"), activity, listener(MaxRewardedAdapterListener.class));
        adapter.showAppOpenAd(ad("open"), activity, listener(MaxAppOpenAdapterListener.class));
        assertEquals(List.of("onInterstitialAdDisplayFailed " + INTERNAL_ERROR, "onRewardedAdDisplayFailed " + INTERNAL_ERROR,
                "onAppOpenAdDisplayFailed " + INTERNAL_ERROR), events);
        assertEquals(0, banner.getChildCount());
        assertFalse(nativeAd.prepareForInteraction(List.of(new View(activity)), new FrameLayout(activity)));
    }
}
