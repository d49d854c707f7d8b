/*
 * Opens ColumbusLocalAdActivity the way a Columbus interstitial does. show stores a style for a
 * tag id in ConfigCache, loads an InterstitialAd whose proxy listener records each called method's
 * name, registers it, and builds the activity from the intent that registration started. Tests
 * check the screen's views per style, its orientation lock, the order of listener calls and how
 * many dismiss broadcasts the application sent. The main looper's clock is moved by hand, and with
 * the Choreographer paused, animation frames advance only with it.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zeus.gmc.sdk.mobileads.columbus.R;
import com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.InterstitialAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.InterstitialAdListener;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;
import com.zeus.gmc.sdk.mobileads.columbus.internal.c222o2o2c2o.c2oc2i;
import com.zeus.gmc.sdk.mobileads.columbus.remote.ConfigCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDisplay;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ColumbusLocalAdActivityTest {

    /**
     * Action of the dismiss broadcasts that dismissals counts among the application's sent
     * intents.
     */
    private static final String DISMISS = "com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.dismiss";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Method names of the ad listener calls, in the order the proxy saw them.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // The styles' animations loop for as long as the screen lives: frames come only as the clock moves.
        ShadowChoreographer.setPaused(true);
    }

    /** Shows an ad the way the Columbus interstitial does, and opens the screen it starts. */
    private ActivityController<ColumbusLocalAdActivity> show(String tagId, int style) {
        // Stored before the ad is built so the screen reads this style for the tag: 0 shows
        // neither flash nor finger, 1 the flash, 2 the finger.
        ConfigCache.getInstance().putLocalConfigStyle(tagId, style);
        InterstitialAd ad = new InterstitialAd(app, tagId);
        ad.setAdEventListener((InterstitialAdListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{InterstitialAdListener.class}, (proxy, method, args) -> events.add(method.getName())));
        ad.loadAd();
        // Lets the load finish on the main looper before registration.
        idle(20);
        ad.registerViewForInteraction();
        // getNextStartedActivity takes the intent that registration started, so the built screen
        // gets its extras.
        return Robolectric.buildActivity(ColumbusLocalAdActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(ColumbusLocalAdActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int dismissals() {
        int count = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (DISMISS.equals(intent.getAction())) count++;
        }
        return count;
    }

    @Test
    public void showsTheAdAndItsCloseButtonClosesItsInterstitial() {
        ActivityController<ColumbusLocalAdActivity> controller = show("tag-a", 0);
        ColumbusLocalAdActivity activity = controller.get();
        idle(20);
        assertEquals("tag-a", text(activity, R.id.columbus_local_title));
        assertEquals("Ad for tag-a", text(activity, R.id.columbus_local_summary));
        assertEquals("Install", text(activity, R.id.columbus_local_cta_des));
        // The token container has exactly one child once the ad is shown.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.columbus_local_ad_token)).getChildCount());
        assertTrue(activity.findViewById(R.id.columbus_local_bg).getBackground() instanceof BitmapDrawable);
        // Style 0 leaves both the flash and the finger hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.columbus_local_flash).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.columbus_local_finger).getVisibility());

        activity.findViewById(R.id.columbus_local_cta).performClick();
        activity.findViewById(R.id.columbus_local_close).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        idle(20);
        // onAdClosed is recorded only after destroy and another 20 ms of looper time, after the
        // click on the call to action.
        assertEquals(List.of("onAdLoaded", "onLoggingImpression", "onAdClicked", "onAdClosed"), events);
    }

    @Test
    public void styleOneSweepsTheFlashAndStyleTwoLoopsTheFingerUntilTheScreenCloses() {
        ColumbusLocalAdActivity flash = show("tag-flash", 1).get();
        assertEquals(View.VISIBLE, flash.findViewById(R.id.columbus_local_flash).getVisibility());
        assertEquals(View.GONE, flash.findViewById(R.id.columbus_local_finger).getVisibility());

        ActivityController<ColumbusLocalAdActivity> controller = show("tag-finger", 2);
        ColumbusLocalAdActivity finger = controller.get();
        assertEquals(View.GONE, finger.findViewById(R.id.columbus_local_flash).getVisibility());
        assertEquals(View.VISIBLE, finger.findViewById(R.id.columbus_local_finger).getVisibility());
        // Frames come only as the clock moves, so the finger animation starts only after time
        // passes.
        idle(100);
        assertTrue(finger.findViewById(R.id.columbus_local_finger).getAnimation().hasStarted());
        // Closing cancels the running finger animation, whose end listener posts a restart.
        controller.pause().stop().destroy();
        // These 2000 ms run the restart that was posted after the screen was destroyed; the test
        // passes if that does not throw.
        idle(2000);
    }

    @Test
    public void locksTheOrientationItOpensIn() {
        // The lock follows the orientation the screen opens in, portrait by default.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, show("tag-o", 0).get().getRequestedOrientation());
        // The qualifier stays for the rest of this test, so the next two screens open in
        // landscape.
        RuntimeEnvironment.setQualifiers("+land");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, show("tag-o", 0).get().getRequestedOrientation());
        // With the display rotated 270 degrees in landscape, the screen locks to reverse
        // landscape.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_270);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, show("tag-o", 0).get().getRequestedOrientation());
    }

    @Test
    public void aMissingOrVideoAdFinishesAtOnceAndDismissGoesOutOnlyWithAnIdentifier() {
        // With null given to coo2iico on c2oc2i, a screen opened this way finishes during setup.
        c2oc2i.coi222o222().coo2iico(null);
        ActivityController<ColumbusLocalAdActivity> missing = Robolectric.buildActivity(ColumbusLocalAdActivity.class,
                new Intent(app, ColumbusLocalAdActivity.class).putExtra("broadcastIdentifier", 7L)).setup();
        assertTrue(missing.get().isFinishing());
        missing.destroy();
        // Destroying it sends one dismiss broadcast, since its intent carries a
        // broadcastIdentifier of 7.
        assertEquals(1, dismissals());

        c2oc2i.coi222o222().coo2iico(new NativeAd(app, "video") {
            @Override
            public boolean isVideoAd() {
                return true;
            }
        });
        // This screen is built with no intent extras, so when the video ad makes it finish, no
        // dismiss goes out and the count stays at 1.
        ActivityController<ColumbusLocalAdActivity> video = Robolectric.buildActivity(ColumbusLocalAdActivity.class).setup();
        assertTrue(video.get().isFinishing());
        video.destroy();
        assertEquals(1, dismissals());
    }
}
