package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterError;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The core's side of the callbacks: records each call's name, with ":code" for an error, and its last argument. */
final class RecordingCallbacks {

    final List<String> events = new ArrayList<>();
    Object lastArg;

    <T> T of(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("equals")) {
                return proxy == args[0];
            }
            if (method.getName().equals("hashCode")) {
                return System.identityHashCode(proxy);
            }
            lastArg = args == null ? null : args[args.length - 1];
            events.add(method.getName() + (lastArg instanceof AdapterError ? ":" + ((AdapterError) lastArg).getCode() : ""));
            return null;
        }));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
