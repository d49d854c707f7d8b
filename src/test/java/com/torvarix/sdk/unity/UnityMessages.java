package com.torvarix.sdk.unity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/** Reads what the bridge sent to Unity and what the SDK stand-ins logged, in the current test. */
final class UnityMessages {

    private int mRead;

    /**
     * Runs what the main looper has due within millis, waits for MintBridge's Unity message thread
     * and returns the messages sent to Unity since the last call, as GameObject.method(payload).
     */
    List<String> next(long millis) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Field executor = MintBridge.class.getDeclaredField("UNITY_MESSAGE_EXECUTOR");
        executor.setAccessible(true);
        ((ExecutorService) executor.get(null)).submit(() -> { }).get();
        List<String> sent = log("Unity");
        List<String> next = new ArrayList<>(sent.subList(mRead, sent.size()));
        mRead = sent.size();
        return next;
    }

    static List<String> log(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    static String impression(String adType) {
        return "MintEvents.onImpressionData({\"adType\":\"" + adType + "\",\"revenue\":0,\"placementId\":\""
                + adType + "\"})";
    }
}
