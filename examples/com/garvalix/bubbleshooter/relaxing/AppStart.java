/*
 * Runs ShooterActivity under Robolectric and prints its button's label once per tick until the
 * activity is finishing. Each pass runs the main-looper work that is due, prints the label, then
 * moves the clock on by ShooterActivity.TICK_MILLIS so the next countdown step becomes due.
 */
package com.garvalix.bubbleshooter.relaxing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Starts the app: launches ShooterActivity and prints its countdown until the activity finishes. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() {
        ShooterActivity activity = Robolectric.buildActivity(ShooterActivity.class).setup().get();
        // The button is the content frame's first child because ShooterActivity.onCreate passes it
        // to setContentView.
        Button button = (Button) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        while (!activity.isFinishing()) {
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("button: " + button.getText());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ShooterActivity.TICK_MILLIS));
        }
        System.out.println("activity finished: " + activity.isFinishing());
    }
}
