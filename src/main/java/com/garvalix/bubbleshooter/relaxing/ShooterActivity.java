package com.garvalix.bubbleshooter.relaxing;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

/**
 * The game's launcher screen: one button that counts down and closes the activity when time runs out.
 */
public class ShooterActivity extends Activity {

    static final long COUNTDOWN_MILLIS = 5000;
    static final long TICK_MILLIS = 1000;

    ButtonCountdownTimer timer;

    /**
     * The game keeps its strings hidden behind ids; this build carries no decoder, so it gives a
     * visible placeholder built from the id that still takes the label and the seconds.
     */
    static String decodeString(int id) {
        return "#" + id + " %s %d";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button button = new Button(this);
        setContentView(button);
        timer = new ButtonCountdownTimer(this, COUNTDOWN_MILLIS, TICK_MILLIS, button, getTitle());
        timer.start();
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }
}
