package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterError;

import org.robolectric.Robolectric;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Plays the core's side of the callbacks: records each call's name, with the number or error code it carries. */
final class CoreCallbacks {

    final List<String> events = new ArrayList<>();
    final List<Object> args = new ArrayList<>();

    <T> T of(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, arguments) -> {
            Object arg = arguments == null ? null : arguments[arguments.length - 1];
            args.add(arg);
            events.add(method.getName() + (arg instanceof Number ? " " + arg
                    : arg instanceof AdapterError ? " " + ((AdapterError) arg).getCode() : ""));
            return null;
        }));
    }

    static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
