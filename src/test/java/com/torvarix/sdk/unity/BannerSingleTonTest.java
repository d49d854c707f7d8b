/*
 * Drives MintBridge's banner calls against a Robolectric activity. It checks, per placement id,
 * both the messages sent to Unity and the views added to the activity's content frame.
 */
package com.torvarix.sdk.unity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerSingleTonTest {

    private final UnityMessages mUnity = new UnityMessages();

    @Test
    public void bannersArePlacedShownHiddenReplacedAndDestroyedPerPlacement() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The bridge places banners in this activity, so it has to be set before any load.
        UnityPlayer.currentActivity = activity;
        // As the assertions below expect, the second argument sets the minimum height (1 gives
        // 100, 2 gives 250, 0 gives 50) and the third picks the edge (0 top, 1 bottom).
        MintBridge.loadBanner("top", 1, 0);
        MintBridge.loadBanner("bottom", 2, 1);
        // An empty placement id fails and adds no view.
        MintBridge.loadBanner("", 0, 0);
        assertEquals(List.of("MintEvents.onBannerLoaded(top)", "MintEvents.onBannerLoaded(bottom)",
                "MintEvents.onBannerLoadFailed(Banner load failed: no activity or placement id)"), mUnity.next(0));
        ViewGroup content = activity.findViewById(android.R.id.content);
        View top = content.getChildAt(0);
        View bottom = content.getChildAt(1);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, ((FrameLayout.LayoutParams) top.getLayoutParams()).gravity);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, ((FrameLayout.LayoutParams) bottom.getLayoutParams()).gravity);
        assertEquals(100, top.getMinimumHeight());
        assertEquals(250, bottom.getMinimumHeight());

        MintBridge.hideBanner("top");
        assertEquals(View.GONE, top.getVisibility());
        MintBridge.displayBanner("top");
        assertEquals(View.VISIBLE, top.getVisibility());

        MintBridge.destroyBanner("top");
        // Loading an existing placement replaces its view instead of adding one, so only the new
        // 50-high bottom banner remains.
        MintBridge.loadBanner("bottom", 0, 0);
        mUnity.next(0);
        assertEquals(1, content.getChildCount());
        assertEquals(50, content.getChildAt(0).getMinimumHeight());
        MintBridge.destroyBanner("bottom");
        assertEquals(0, content.getChildCount());
    }
}
