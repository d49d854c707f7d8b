/*
 * Checks, on Robolectric's paused main looper, the button at the root of ShooterActivity's content
 * view. Its text must be the template that decodeString returns for 1677, with %s filled by the
 * activity title and %d by the seconds left. The activity must finish once the count runs out.
 */
package com.garvalix.bubbleshooter.relaxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShooterActivityTest {

    @Test
    public void buttonCountsDownRoundingUpAndActivityFinishesAtTheEnd() {
        ActivityController<ShooterActivity> controller = Robolectric.buildActivity(ShooterActivity.class).setup();
        ShooterActivity activity = controller.get();
        Button button = (Button) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        String label = activity.getTitle().toString();

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShooterActivity.decodeString(1677).replace("%s", label).replace("%d", "5"), button.getText().toString());
        // After 2.5 seconds the expected count is 3: 5 minus 2.5 leaves 2.5, which rounds up to 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(ShooterActivity.decodeString(1677).replace("%s", label).replace("%d", "3"), button.getText().toString());
        assertFalse(activity.isFinishing());

        // 5.5 seconds have now passed in all, beyond the count's end, so the activity must be
        // finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(activity.isFinishing());
    }
}
