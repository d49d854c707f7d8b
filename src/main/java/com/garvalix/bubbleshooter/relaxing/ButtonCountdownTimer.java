package com.garvalix.bubbleshooter.relaxing;

import android.os.CountDownTimer;
import android.widget.Button;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Shows the remaining seconds on a button next to its label and finishes the activity when the time runs out.
 */
class ButtonCountdownTimer extends CountDownTimer {
    final ShooterActivity activity;
    final Button button;
    final CharSequence label;

    ButtonCountdownTimer(ShooterActivity activity, long millisInFuture, long countDownInterval, Button button, CharSequence label) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.button = button;
        this.label = label;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Seconds are truncated, so adding 1 rounds up: 2500 ms left shows 3, and the last partial
        // second shows 1 rather than 0.
        button.setText(String.format(Locale.getDefault(), ShooterActivity.decodeString(1677),
                label, TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + 1));
    }

    @Override
    public void onFinish() {
        // Closes the activity once the full time has elapsed.
        activity.finish();
    }
}
