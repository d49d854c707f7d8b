package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterError;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the core's side of the callbacks: records each call's name with the numbers and error codes
 * it carries, and keeps the last other argument (the view or ad it was handed).
 */
final class Events {

    final List<String> names = new ArrayList<>();
    Object last;

    <T> T of(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
            }
            String name = method.getName();
            for (Object arg : args == null ? new Object[0] : args) {
                if (arg instanceof AdapterError) {
                    name += " " + ((AdapterError) arg).getCode();
                } else if (arg instanceof Number) {
                    name += " " + arg;
                } else {
                    last = arg;
                }
            }
            names.add(name);
            return null;
        }));
    }

    /** Sets back a process-wide SDK flag, so a test starts from a fresh SDK. */
    static void setStatic(Class<?> type, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
